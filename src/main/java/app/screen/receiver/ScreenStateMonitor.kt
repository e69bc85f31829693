/*
 * Singleton that tracks screen and unlock state. On first access it starts a worker HandlerThread
 * and registers a ScreenBroadcastReceiver for screen-on, screen-off and user-present broadcasts,
 * which are delivered on that thread. Callbacks added with addListener hear about the first unlock
 * through notifyUserPresent. The two properties query KeyguardManager and DisplayManager afresh on
 * every read.
 */
package app.screen.receiver

import android.app.KeyguardManager
import android.content.Context.DISPLAY_SERVICE
import android.content.Context.KEYGUARD_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Display
import app.animation.CompositionUtils
import app.core.AppContextHolder

object ScreenStateMonitor {
    /** 用户是否存在手机 */
    var userPresent = -1
    /** 监听列表 */
    val listeners = kotlin.collections.ArrayList<ScreenStateCallback>()

    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val workHandler: Handler

    /**
     * Passing workHandler to registerReceiver makes the receiver's onReceive run on the worker
     * thread, not the main thread.
     */
    init {
        val handlerThread = HandlerThread("UserPresentMonitorWorkThread")
        handlerThread.start()
        workHandler = Handler(handlerThread.looper)

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)

        AppContextHolder.context.registerReceiver(ScreenBroadcastReceiver(), filter, null, workHandler)
    }

    fun notifyUserPresent(monitor: ScreenStateMonitor) = run {
        // Listeners are told only while the flag is not 1, so repeated calls after the first do
        // nothing.
        if (userPresent != 1) {
            listeners.forEach {
                it.onUserPresent()
            }
            userPresent = 1
        }
    }

    /**
     * 添加监听，同一个对象只会被回调一次
     */
    fun addListener(callback: ScreenStateCallback) = synchronized(this) {
        // Adding is locked on the object, and a callback already in the list is not added twice.
        val l = listeners
        if (!l.contains(callback))
            l.add(callback)
    }

    /** 当前屏幕是否锁定 */
    val isKeyguardLocked: Boolean
        get() = try {
            val kgm = AppContextHolder.context.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            // A failure while getting the service or reading the state is reported, and the screen
            // is treated as unlocked.
            kgm.inKeyguardRestrictedInputMode()
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
            false
        }

    /** 当前屏幕是否打开 */
    val isScreenOn: Boolean
        get() {
            val dm = AppContextHolder.context.getSystemService(DISPLAY_SERVICE) as DisplayManager
            // Returns true as soon as any display reports STATE_ON; with no display on, or no
            // displays at all, the result is false.
            dm.displays.forEach {
                if (it.state == Display.STATE_ON)
                    return true
            }
            return false
        }

    /**
     * 锁屏状态监听回调
     */
    interface ScreenStateCallback {
        /**
         * 当用户解锁手机后回调（只会回调一次）
         */
        fun onUserPresent()

        /**
         * Called after the screen turns off
         */
        fun onScreenOff()
    }
}
