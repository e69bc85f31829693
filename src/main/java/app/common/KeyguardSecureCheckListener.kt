/*
 * A one-shot pre-draw hook: it unregisters the activity's keyguardDrawListener, asks
 * KeyguardManager through reflection whether the keyguard is secure, then posts the activity's
 * dismissRunnable on its handler, one second later when secure and at once otherwise.
 */
package app.common

import android.app.KeyguardManager
import android.content.Context
import android.view.ViewTreeObserver
import app.animation.CompositionUtils
import com.calvidex.cnframework.utils.HBDismissKeyguardActivity

class KeyguardSecureCheckListener(
    private val activity: HBDismissKeyguardActivity
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        activity.window.decorView.viewTreeObserver.removeOnPreDrawListener(activity.keyguardDrawListener)
        // Stays false if the reflective call fails, so any error falls back to a zero delay.
        var secure = false
        try {
            val mKeyguardMgr = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val method = KeyguardManager::class.java.getDeclaredMethod("isKeyguardSecure")
            method.isAccessible = true // 私有化函数也能使用
            secure = method.invoke(mKeyguardMgr) as Boolean
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }
        // 有安全锁时延迟 1 秒执行
        activity.handler.postDelayed(activity.dismissRunnable, if (secure) 1000L else 0L)
        // Returning true lets the current frame go on drawing.
        return true
    }
}
