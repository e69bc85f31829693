/*
 * Runs the wrapped callback on dismiss, then reflectively clears the obj of the dialog's internal
 * mDismissMessage; reflection failures are reported, not thrown.
 */
package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import app.animation.CompositionUtils

class DialogDismissListener(private val listener: (DialogInterface) -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        listener(di)
        try {
            // 清除 Dialog 内部 dismiss 消息对其回调对象的引用
            val messagemField = Dialog::class.java.getDeclaredField("mDismissMessage")
            messagemField.isAccessible = true
            // The cast throws if the message is null, and the catch then reports it.
            val message = messagemField[di] as Message
            message.obj = null
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
    }
}
