/*
 * Dismiss listener that reflectively reaches Dialog's private dismiss Message, nulls the object it
 * carries, then unregisters itself from the dialog.
 */
package app.remind.settings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils

object DismissMessageClearer : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val dlg = dialog as Dialog
        try {
            val dismissField = Dialog::class.java.getDeclaredField("mDismissMessage")
            dismissField.isAccessible = true
            // A missing field or null value throws, and the catch reports it; the listener is
            // still removed below.
            val dismissMsg = dismissField.get(dlg) as Message
            dismissMsg.obj = null
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
        dlg.setOnDismissListener(null)
    }
}
