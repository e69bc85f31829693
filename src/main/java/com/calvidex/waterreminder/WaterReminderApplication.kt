/*
 * Sets up each process of the app when it starts and picks the work by process name. The main
 * process records first launch, starts analytics or the SDKs depending on policy consent, and
 * schedules alarms. It also tracks its activities and closes them all five minutes after the last
 * one stops. The ":work" process schedules its own alarms and observes user-data changes. Every
 * process starts the keep-alive framework once: the main process at the end of initMainProcess,
 * and every other process straight from onCreate.
 */
package com.calvidex.waterreminder

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.os.Bundle
import android.os.Handler
import com.prinotec.keepalive.PermanentService
import com.calvidex.waterreminder.main.MainActivity
import lib.app.core.AppConfig
import lib.app.core.AppFlags
import lib.app.core.AppStartup
import lib.app.core.modules.notification.NotificationHelper
import lib.app.core.modules.reminder.process.WorkProcessListener
import lib.app.core.modules.reminder.process.alarm.AlarmRepository
import lib.app.core.modules.sdk.SdkInitializer
import lib.app.core.modules.userdata.UserDataRepository
import app.core.AppContextHolder
import lib.framework.core.analytics.Analytics
import lib.framework.core.storage.KeyValueStore
import lib.framework.core.utils.AppInstallInfo
import lib.framework.keepalive.KeepAlive
import lib.framework.keepalive.support.KeepAliveMonitor

class WaterReminderApplication : AppContextHolder() {
    companion object {
        /**
         * Set in onCreate, so calling getInstance before the Application is created throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: WaterReminderApplication

        fun getInstance() = instance

        fun isEnabled() = true
    }

    /**
     * Activities that have been created and not yet destroyed in the main process; only the
     * lifecycle callback registered in initMainProcess fills it.
     */
    private val activities = mutableListOf<Activity>()
    /**
     * Goes up on each onActivityStarted and down on each onActivityStopped, so 0 means no activity
     * is visible. For example, A starts (1), B starts (2), A stops (1), B stops (0).
     */
    var startedActivityCount = 0
        private set

    override fun onCreate() {
        super.onCreate()
        AppStartup.init()
        instance = this
        NotificationHelper.init(this)
        // The ":work" suffix checked below tells the second process apart from the main one, which
        // runs under the bare package name. Both comparisons ignore case.
        val processName = AppInstallInfo.getProcessName(this)
        if (processName.equals(packageName, true)) {  // 主进程
            initMainProcess()
        } else if (processName.equals("$packageName:work", true)) { // 工作进程
            initWorkProcess()
        }
        // Covers the ":work" process and any other non-main process. The main process is left out
        // here because initMainProcess already started keep-alive, so each process calls
        // initKeepAlive exactly once.
        if (!processName.equals(packageName, true)) {
            initKeepAlive()
        }
    }

    fun initMainProcess() {
        // The key defaults to true and is set to false on the first run, so "app_launch" is logged
        // only once for as long as the stored value lasts.
        if (KeyValueStore.getBoolean("MMKV_APPLICATION_IS_FIRST_TIME_LAUNCH", true)) {
            // 首次安装第一次打开
            KeyValueStore.set("MMKV_APPLICATION_IS_FIRST_TIME_LAUNCH", false)
            Analytics.event(AppContextHolder.getContext(), "app_launch", "app_launch", "application")
        }
        // The full analytics and the other SDKs start only after the stored consent flag is true;
        // until then analytics is only pre-initialised.
        if (KeyValueStore.getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
            initSdks()
        } else {
            Analytics.preInit(
                AppConfig.mainChannelName,
                AppConfig.applicationId
            )
        }
        AlarmRepository.setupAlarm("main_process_work_thread")
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Created on the main thread during onCreate, so the delayed finish below runs on the
            // main looper.
            private val handler: Handler = Handler()
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                bundle: Bundle
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Any activity starting again cancels a pending close-everything task, so
                // returning within the delay keeps the activity stack.
                handler.removeCallbacksAndMessages(null)
                if (AppFlags.myTargetActivity() && activity is MainActivity) {
                    resetIdleTimer()
                }
                startedActivityCount++
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
                if (startedActivityCount == 0) {
                    // 5 * 60 * 1000 = 300000 ms, so every tracked activity is finished five
                    // minutes after the count reaches 0, unless another activity starts first.
                    handler.postDelayed({ finishAllActivities(this@WaterReminderApplication) }, 5 * 60 * 1000L)
                }
            }

            private fun resetIdleTimer() {
            }

            private fun finishAllActivities(app: WaterReminderApplication) {
                app.activities.forEach {
                    it.finish()
                }
            }
        })
        initKeepAlive()
    }

    fun initKeepAlive() {
        val options = KeepAlive.Options.Builder().apply {
            pollingSensor(true)
            musicBgm(true)
            publishNotification(true)
            // 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
            foregroundGuard(true, 15 * 60 * 1000L)
            invisibleActivity(true)
        }
        KeepAlive.init(
            this,
            options.build(),
            object : PermanentService.Callback() {
                override fun onServiceCreated() {
                    KeepAliveMonitor.onServiceCreated()
                    Analytics.event(
                        AppContextHolder.getContext(),
                        "permanent_service",
                        "service_create"
                    )
                }

                // When the daily health notification is switched off this returns null, and the
                // keep-alive framework gets no notification from this callback.
                override fun onNotificationCreate(): Notification? {
                    return if (NotificationHelper.isEnableEveryDayHealthNotification()) {
                        NotificationHelper.getEveryDayHealthNotification(
                            this@WaterReminderApplication
                        )
                    } else {
                        null
                    }
                }

                // The fixed id under which the keep-alive service's notification is posted.
                override fun getNotificationId() = 1000
            },
            false
        )
        KeepAlive.start()
    }

    fun initWorkProcess() {
        // The work process schedules its alarms under its own tag and reacts to user-data changes
        // through WorkProcessListener.
        AlarmRepository.setupAlarm("work_process_work_thread")
        UserDataRepository.observeUserDataChange(WorkProcessListener())
    }

    fun initSdks() {
        Analytics.init(AppConfig.mainChannelName, AppConfig.applicationId, false)
        SdkInitializer.startInitSdks(this)
    }
}
