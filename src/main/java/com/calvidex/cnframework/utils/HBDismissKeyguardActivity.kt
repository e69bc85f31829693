/*
 * An activity that asks the system to drop the lock screen as soon as it is created. It does this
 * with window flags on every version and with KeyguardManager.requestDismissKeyguard on API 26 and
 * above. It then hooks a KeyguardSecureCheckListener into the decor view's pre-draw pass.
 */
package com.calvidex.cnframework.utils

import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import android.view.WindowManager

import app.common.FinishActivityRunnable
import app.common.KeyguardSecureCheckListener
import app.core.BaseActivity

class HBDismissKeyguardActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Built when the activity is constructed and bound to this instance.
     */
    val dismissRunnable: Runnable = FinishActivityRunnable(this)
    lateinit var keyguardDrawListener: ViewTreeObserver.OnPreDrawListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismiss the keyguard and show full screen
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                WindowManager.LayoutParams.FLAG_FULLSCREEN)


        // requestDismissKeyguard exists only from API 26. The null callback means the outcome of
        // the request is never reported back here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        }

        // This must be assigned before anything reads the lateinit field; here that happens within
        // onCreate.
        keyguardDrawListener = KeyguardSecureCheckListener(this)
        window.decorView.viewTreeObserver.addOnPreDrawListener(keyguardDrawListener)
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for an
     * activity is the main thread.
     */
    val handler = Handler()
}
