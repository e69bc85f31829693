/*
 * Opens over the lock screen, asks the system to dismiss the keyguard, and finishes itself right
 * after its first frame.
 */
package com.prinotec.cnframework.utils

import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import android.view.WindowManager
import app.core.BaseActivity
import lib.framework.core.utils.AnimationUtils

/**
 * 用于解除锁屏的页面，首次绘制后即关闭。
 */
class HBDismissKeyguardActivity : BaseActivity() {

    private val handler = Handler()
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // FLAG_DISMISS_KEYGUARD is set for every API level; from API 26 the KeyguardManager
        // request below is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(KEYGUARD_SERVICE) as KeyguardManager).requestDismissKeyguard(
                this,
                null
            )
        }

        preDrawListener = ViewTreeObserver.OnPreDrawListener {
            val activityAnimateDisabled = AnimationUtils.isActivityAnimationDisabled(this)
            // When activity animations are turned off, finishing waits 1000 ms; otherwise it
            // happens at once.
            val delayOffsetTime = if (activityAnimateDisabled) {
                1000L
            } else {
                0L
            }

            // The listener removes itself, so only the first pre-draw schedules the finish.
            window.decorView.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            handler.postDelayed(finishRunnable, delayOffsetTime)
            // Returning true lets the frame draw.
            true
        }
        window.decorView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    /**
     * Declared after onCreate, but property initialisers run while the object is built, so this
     * runnable exists before any pre-draw can use it.
     */
    private val finishRunnable: Runnable =
        Runnable { finishActivity() }

    private fun finishActivity() {
        finish()
    }

}
