/*
 * Dismiss listener that nulls the object held by the Dialog's private dismiss Message via
 * reflection, then removes itself from the dialog.
 */
package app.remind.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils

object TimePickerDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val dlg = dialog as Dialog
        try {
            val dismissField = Dialog::class.java.getDeclaredField("mDismissMessage")
            dismissField.isAccessible = true
            // Any reflection or cast failure is caught and reported, and removing the listener
            // still runs.
            val dismissMsg = dismissField.get(dlg) as Message
            dismissMsg.obj = null
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
        dlg.setOnDismissListener(null)
    }
}
