/*
 * On dismiss, reads Dialog's private mDismissMessage through reflection, sets its obj to null, and
 * then removes itself as the dialog's dismiss listener.
 */
package app.guide.listener

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils
import java.lang.reflect.Field

object DismissMessageResetListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        val alertDialog = dialog as Dialog
        try {
            val field: Field = Dialog::class.java.getDeclaredField("mDismissMessage")
            field.isAccessible = true
            // A missing field or a null message throws inside the try and is reported, so the
            // listener is still removed below.
            val obj = field.get(alertDialog)
            (obj as Message).obj = null
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
        alertDialog.setOnDismissListener(null)
    }
}
