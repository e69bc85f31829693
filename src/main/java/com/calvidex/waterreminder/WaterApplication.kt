/*
 * The process-wide Application that sets up whichever process it starts in. On API 26 and above it
 * first creates the notification channels. The main process then registers for EventBus restart
 * events, starts analytics, ads and feedback only after the policy has been agreed, and watches
 * the calendar alarm data and the weight reminder preferences. The ":work" process configures the
 * reminder alarm, records a missed reminder, reschedules, and listens for screen state. Every
 * process then configures and starts KeepAliveHelper, and only after that marks CompositionUtils
 * as initialized.
 */
package com.calvidex.waterreminder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils

import app.account.ActivityRestartEvent
import app.account.UserManager
import app.ads.AdConfigLoader
import app.ads.AdFlags
import app.ads.NoopSettingConfigCallback
import app.alarm.data.AlarmCallbacks
import app.animation.CompositionUtils
import app.calendar.CalendarChangeObserver
import app.calendar.CalendarReminder
import app.common.DeviceIdUtils
import app.common.ProcessUtils
import app.core.AppContextHolder
import app.keepalive.task.KeepAliveHelper
import app.remind.alarm.AlarmReminderScheduler
import app.remind.alarm.RemindAlarmScheduler
import app.screen.receiver.ScreenStateMonitor
import app.storage.PreferenceStore
import app.waterreminder.runtime.ActivityLifecycleTracker
import app.waterreminder.runtime.KeepAliveNotifier
import app.waterreminder.runtime.UserPresenceReminderListener
import app.weight.reminder.ReminderChangeObserver
import app.weight.reminder.ReminderEnabledObserver
import app.weight.reminder.ReminderSyncObserver
import app.weight.reminder.WeightReminderScheduler

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.Locale

open class WaterApplication: AppContextHolder() {

    /**
     * onEvent walks this list by index, finishing each activity in it.
     */
    @JvmField val activities: MutableList<Activity> = ArrayList()

    /**
     * The static instance is set in onCreate. Because the field is lateinit, calling getInstance
     * before onCreate throws.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: WaterApplication

        @JvmStatic
        fun getInstance(): WaterApplication {
            return instance
        }

        /** The other version's home switch: this app's home is main.MainActivity, not its new UI. */
        @JvmStatic
        fun isNewUiEnabled() = false
    }
    lateinit var locale: Locale

    /**
     * Starts as the system default at construction. onConfigurationChanged replaces it.
     */
    init {
        locale = Locale.getDefault()
    }

    /**
     * Called from onCreate only in the main process, and only once the policy flag is true. Umeng
     * analytics is initialized on every call, with its logging turned on only in debug builds.
     */
    fun initSdks() {
        val context = getContext()
        if (getConfig().isTestMode) {
            UMConfigure.setLogEnabled(true)
        }
        UMConfigure.init(
            context,
            getConfig().umengAppKey,
            getChannelName(),
            UMConfigure.DEVICE_TYPE_PHONE, null
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // AdFlags.adsEnabled is set to true once the setup finishes, so a later call skips the
        // config loader thread and the ad SDK initialization.
        if (!AdFlags.adsEnabled) {
            // The ad config loader runs on its own new thread, not on the calling one.
            Thread(AdConfigLoader.instance).start()
            val adConfig = GMAdConfig.Builder().apply {
                this.setAppId(getConfig().adId)
                this.setAppName(context.getString(R.string.app_name))
                this.setDebug(getConfig().isTestMode)
                // The same device UUID is used both as the publisher DID and as the segment user
                // id.
                this.setPublisherDid(DeviceIdUtils.getDeviceUuid())
                this.setOpenAdnTest(getConfig().isTestMode)
                this.setConfigUserInfoForSegment(GMConfigUserInfoForSegment().apply {
                    this.setUserId(DeviceIdUtils.getDeviceUuid())
                    this.setChannel(getChannelName())
                })

                this.setPangleOption(
                    GMPangleOption.Builder()
                        // 穿山甲是否为付费用户，默认0非，1是
                        .setIsPaid(false)
                        // 标题栏主色调，默认白色字体（0），白色（1）黑色（2）
                        .setTitleBarTheme(1)
                        //设置通知栏是否可点击，默认false，开发者设置为true时，剩余Pangle相关的配置可以生效
                        .setAllowShowNotify(true)
                        //当开发者设置setAllowShowNotify(true)时，该参数控制在锁屏时是否弹出落地页广告详情页
                        // (注意：关掉此开关，App会对所有Activity调用setShowWhenLocked(false)，部分采用singleTask启动方式的Activity可能导致一些异常情况)
                        .setAllowShowPageWhenScreenLock(false)
                        //穿山甲广告是否使用TextureView渲染视频，默认false
                        .setIsUseTextureView(false)
                        //是否清除穿山甲落地页广告详情页从下载二次打开还原的问题，默认false不清除，true为清除
                        .setNeedClearTaskReset()
                        .build()
                )
            }.build()
            GMMediationAdSdk.initialize(context, adConfig)
            GMMediationAdSdk.registerConfigCallback(NoopSettingConfigCallback.instance)
            AdFlags.adsEnabled = true
        }
        // User info refresh and the feedback SDK run on every call, whatever the state of the ad
        // flag.
        UserManager.refreshUserInfo()
        FeedbackAPI.init(
                this,
                getConfig().feedbackAppKey,
                getConfig().feedbackAppSecret
        )
    }

    /**
     * Two values are read from the shared MMKV file: the stored language id and the stored
     * country. Whenever resources exist, the configuration is set to that language (the system
     * default when none is stored) and that locale is stored in `locale`. Otherwise `locale` falls
     * back to the system default.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val context = getContext().applicationContext
        val mmkv= MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
        )
        // A null string is turned into "", so the isEmpty check below sees either text or "".
        val id = mmkv.getString("MMKV_LANGUAGE_LOCALE", "") ?: ""
        val mmkv2= MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
        )
        val storedCountry = mmkv2.getString("MMKV_LANGUAGE_COUNTRY", "") ?: ""
        val chosen = if (TextUtils.isEmpty(id)) Locale.getDefault() else Locale(id, storedCountry)
        val resources = context.resources
        if (resources != null) {
            //获取res资源管理器
            val config = resources.configuration
            //获取设置对象
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(chosen)
            } else {
                config.locale = chosen
            }
            // updateConfiguration pushes the changed locale into the application's resources, so
            // strings that load after this point use it.
            resources.updateConfiguration(config, resources.displayMetrics)
            // The value of the if/else expression becomes the new `locale` through the trailing
            // let.
            chosen
        } else {
            Locale.getDefault()
        }.let { locale = it }

    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so getInstance works for everything that runs after this line.
        instance = this
        // the stored language, if any, replaces the system one
        onConfigurationChanged(resources.configuration)

       // Notification channels exist only from API 26. All three are created with no sound and no
       // vibration. Any failure is printed and does not stop startup.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val context = getContext()
                val channel = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000",
                    context.getString(R.string.main_label),
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setSound(null, null)
                channel.enableVibration(false)

                val channel2 = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1002",
                    context.getString(R.string.main_label),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel2.setSound(null, null)
                channel2.enableVibration(false)

                val channel3 = NotificationChannel(
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001",
                    context.getString(R.string.toggle_label),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel3.setSound(null, null)
                // Only this channel turns off the launcher badge.
                channel3.setShowBadge(false)
                channel3.enableVibration(false)
                val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                notificationManager.createNotificationChannels(
                    listOf(
                        channel,
                        channel2,
                        channel3
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The main process is the one whose name equals the package name, compared without case.
        // The ":work" process is handled in the else branch. Any other process skips both branches
        // and only runs the keep-alive setup below.
        if (
            ProcessUtils.getCurrentProcessName(this).equals(packageName, true)
        ) {
            // Registering here lets onEvent receive ActivityRestartEvent, which only happens in
            // the main process.
            EventBus.getDefault().register(this)
            val mmkv = MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
            )
            // When the key is missing it reads as false, so the SDKs stay off until the policy is
            // agreed.
            val hasAgreed = mmkv.getBoolean(
                "MMKV_HAS_AGREED_POLICY",
                false
            )
            if (hasAgreed) {
                initSdks()
            }

            AlarmCallbacks.INSTANCE.initialize("main_process_alarm_work_thread")

            val handlerThread = HandlerThread("main_process_calendar_work_thread")
            // The thread must be started before its looper is read for the handler.
            handlerThread.start()
            CalendarReminder.handler = Handler(
                handlerThread.looper
            )
            // Calendar change callbacks run on that worker thread. The observer is registered for
            // alarmUri with descendant notifications turned on, so changes under that URI are
            // reported too.
            val contentObserver = CalendarChangeObserver(
                CalendarReminder.handler
            )

            val context = getContext()
            context.getContentResolver().registerContentObserver(
                AlarmDataProvider.alarmUri, true, contentObserver
            )

            val weightReminderScheduler = WeightReminderScheduler.getInstance()
            val isWeightReminderEnabled = WeightReminderScheduler.isWeightReminderEnabled()
            // The reminder is cancelled and then scheduled again, so each start of the main
            // process recomputes the next weight reminder.
            if (isWeightReminderEnabled) {
                weightReminderScheduler.cancelReminder()
                weightReminderScheduler.scheduleNextReminder()
            }
            val contentObserverA = ReminderChangeObserver(
                weightReminderScheduler,
                weightReminderScheduler.handler
            )
            val contentObserverB = ReminderEnabledObserver(
                weightReminderScheduler,
                weightReminderScheduler.handler
            )
            val contentObserverC = ReminderSyncObserver(
                weightReminderScheduler,
                weightReminderScheduler.handler
            )
            // The first two observers share the reminder-time key, and the third watches the
            // enabled key. All of them post to the scheduler's handler.
            PreferenceStore.registerObserver(
                context,
                contentObserverA,
                "MMKV_WEIGHT_REMINDER_TIME"
            )
            PreferenceStore.registerObserver(
                context,
                contentObserverB,
                "MMKV_WEIGHT_REMINDER_TIME"
            )
            PreferenceStore.registerObserver(
                context,
                contentObserverC,
                "MMKV_WEIGHT_REMINDER_ENABLED"
            )

            registerActivityLifecycleCallbacks(
                ActivityLifecycleTracker(this)
            )
        } else if (ProcessUtils.getCurrentProcessName(this).equals("$packageName:work", true)) {
            // The work process uses its own alarm thread name, which keeps it apart from the main
            // process thread.
            AlarmCallbacks.INSTANCE.initialize("work_process_alarm_work_thread")

            val remindContentStrategy = AlarmReminderScheduler()
            RemindAlarmScheduler.config = remindContentStrategy
            val isEnabled = remindContentStrategy.isEnabled()
            if (isEnabled) {
                val mmkv = MMKV.mmkvWithID(
                    "hbmmkv_file_default",
                    MMKV.MULTI_PROCESS_MODE
                )
                // Long.MAX_VALUE is the default, so a missing expected time never counts as
                // missed. Example: with an expected time of 1_000 and a current time of 1_500,
                // MMKV_HAS_MISSED_REMIND is set to true.
                val next = mmkv.getLong(
                    "MMKV_EXPECTED_NEXT_REMIND_TIME",
                    Long.MAX_VALUE
                )
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis > next) {
                    MMKV.mmkvWithID(
                        "hbmmkv_file_default",
                        MMKV.MULTI_PROCESS_MODE
                    ).putBoolean("MMKV_HAS_MISSED_REMIND", true)
                }
            }
            // Rescheduling runs whether or not reminders are enabled, after the missed check has
            // read the old expected time.
            RemindAlarmScheduler.rescheduleAlarm()

            ScreenStateMonitor.addListener(
                UserPresenceReminderListener()
            )
        }

        // Everything from here runs in every process, including those that matched neither branch
        // above.
        val notifier = KeepAliveNotifier()
        CompositionUtils.setApplication(this)
        CompositionUtils.setDebugMode(false)
        KeepAliveHelper.setForegroundEnabled(true)
        KeepAliveHelper.setRefreshOnBindFlag(true)
        KeepAliveHelper.setJobServiceEnabled(true)
        KeepAliveHelper.setAlarmEnabled(true)
        // 15 * 60 * 1000 = 900,000 ms, which is a job period of 15 minutes.
        KeepAliveHelper.setJobPeriodMillis(15 * 60 * 1000L)
        KeepAliveHelper.setSyncEnabled(true)
        KeepAliveHelper.setDebugLogEnabled(false)
        KeepAliveHelper.setOverlayEnabled(false)
        KeepAliveHelper.setServiceCallback(notifier)
        KeepAliveHelper.startKeepAlive()
        // The initialized flag is set only after keep-alive has started.
        CompositionUtils.setInitialized(true)
    }

    /**
     * Runs on the main thread. Every activity in the list is finished, and each MainActivity first
     * starts a new MainActivity. Example: with [SplashActivity, MainActivity], the splash screen
     * is finished, and the main screen launches a fresh copy and then finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityRestartEvent) {
        for (i in 0 until activities.size) {
            if (activities[i] is MainActivity) {
                activities[i].startActivity(
                    Intent(
                        activities[i],
                        MainActivity::class.java
                    )
                )
                // restart without a transition animation
                activities[i].overridePendingTransition(0, 0)
            }
            activities[i].finish()
        }
    }
}
