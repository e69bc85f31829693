/*
 * Handles a dialog's dismissal by clearing the payload of Dialog's private mDismissMessage through
 * reflection, then removes itself as the dismiss listener so it runs only once.
 */
package app.guide.listener

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils
import java.lang.reflect.Field

object DismissMessageClearListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // A non-Dialog argument fails this cast outside the try.
        val dialog: Dialog = di as Dialog
        try {
            val mDismissMessage: Field = Dialog::class.java.getDeclaredField("mDismissMessage")
            mDismissMessage.isAccessible = true
            val msg: Message = mDismissMessage.get(dialog) as Message
            msg.obj = null
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
        dialog.setOnDismissListener(null)
    }
}
