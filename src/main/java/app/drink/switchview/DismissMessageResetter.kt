/*
 * Dismiss listener that uses reflection to clear the object held by Dialog's private dismiss
 * message, then removes itself as the dialog's listener.
 */
package app.drink.switchview

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils

object DismissMessageResetter : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        (dialog as Dialog).apply {
            // Clear the object carried by the dialog's pending dismiss message
            try {
                val dismissMessageField = Dialog::class.java.getDeclaredField("mDismissMessage")
                dismissMessageField.isAccessible = true
                // A missing field or a null message makes this throw, and the error is reported
                // through CompositionUtils rather than rethrown.
                val dismissMessage = dismissMessageField.get(this) as Message
                dismissMessage.obj = null
            } catch (e: Exception) {
                CompositionUtils.reportException(e)
            }

            // This sits outside the try, so the listener is detached whether or not the reflective
            // step worked.
            setOnDismissListener(null)
        }
    }
}
