/*
 * Decides when and how a drink reminder tied to the user's alarm list is shown. The constructor
 * loads the alarms into `alarms` and reloads them whenever the alarm content provider reports a
 * change, and each load asks `RemindAlarmScheduler` to reschedule. `getLastTimestamp` walks those
 * alarms day by day to pick the next reminder time. `addObserver` runs a chain of guards, then
 * either opens a full-screen unlock activity or posts a custom notification, depending on the
 * trigger type. Settings are read from a multi-process MMKV store and from `PreferenceStore`, so
 * other processes may change them between calls.
 */
package app.remind.alarm

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.alarm.data.AlarmLoader
import app.alarm.data.AlarmCallbacks
import app.animation.CompositionUtils
import app.common.ProviderCaller
import app.core.AppContextHolder
import app.drink.data.DrinkDataManager
import app.health.settings.DrinkStorage
import app.reminder.schedule.TimeOfDay
import app.reminder.schedule.WeekdayMask
import app.storage.PreferenceStore
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.guide.SettingGuideActivity
import com.calvidex.waterreminder.module.remind.NotificationCancelReceiver
import com.calvidex.waterreminder.module.remind.RemindProvider
import com.calvidex.waterreminder.module.remind.data.AlarmDataProvider
import com.calvidex.waterreminder.module.remind.ui.ExternalUnlockRemindActivity
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

/**
 * Alarm-based reminder scheduler.
 * Handles reminder logic based on alarm schedules and notification triggers.
 */
class AlarmReminderScheduler : DrinkStateProvider {

    /**
     * Starts empty and is replaced as a whole by each load callback rather than mutated in place.
     * Loops read whichever list is current when they begin, and until the first load finishes
     * `getLastTimestamp` sees no alarms.
     */
    @JvmField
    var alarms: MutableList<TimeOfDay> = CopyOnWriteArrayList()

    /**
     * Registration happens once per instance, so each instance adds its own content observer for
     * the lifetime of the process.
     */
    init {
        val context = AppContextHolder.getContext()
        // Stores the loaded list first and only then triggers rescheduling, so `updateRemindAlarm`
        // already sees the new alarms.
        val callback = object : AlarmCallbacks.AlarmListCallback {
            override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
                alarmList.sort()
                alarms = alarmList
                RemindAlarmScheduler.updateRemindAlarm()
            }
        }
        // Loading runs on `AlarmCallbacks.workerHandler`; when that handler is null the safe call skips
        // the post and `alarms` stays as it was.
        AlarmCallbacks.workerHandler?.post(AlarmLoader(context, null, callback))

        // Reload the alarms whenever the alarm data changes
        AppContextHolder.getContext().contentResolver.registerContentObserver(
            AlarmDataProvider.alarmUri,
            true,
            object : ContentObserver(null) {
                // The observer is built with a null handler, so this callback runs on whatever
                // thread the resolver delivers it on. It only posts a reload to the alarm handler,
                // and descendant URIs also trigger it because the second argument is true.
                override fun onChange(selfChange: Boolean) {
                    val changeContext = AppContextHolder.getContext()
                    val changeCallback = object : AlarmCallbacks.AlarmListCallback {
                        override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
                            alarmList.sort()
                            alarms = alarmList
                            RemindAlarmScheduler.updateRemindAlarm()
                        }
                    }
                    AlarmCallbacks.workerHandler?.post(AlarmLoader(changeContext, null, changeCallback))
                }
            }
        )
    }

    /**
     * Returns the time of the next alarm-based reminder.
     */
    override fun getLastTimestamp(): Long {
        // Day loops start at today's midnight and add each alarm's `toMillis()` offset, so an
        // alarm at 09:30 on the third day is midnight of that day plus its offset.
        val sevenDaysStart = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val sevenDaysEnd = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The search window ends at midnight seven days after today.
        sevenDaysEnd.add(Calendar.DAY_OF_MONTH, 7)
        // Ten years from now is returned when no enabled alarm falls inside the window, including
        // when `alarms` is empty.
        val defaultTime = Calendar.getInstance().apply {
            add(Calendar.YEAR, 10)
        }.timeInMillis

        // Reminders count as enabled only when the stored flag (default true) is set and the
        // system also allows notifications for the app.
        val userEnabledNotification = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getBoolean("MMKV_FURTHER_REMINDER_ENABLE", true) &&
                NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()

        // Reminders are off and today's target is reached: schedule by the first alarm after today
        if (!userEnabledNotification && DrinkDataManager.INSTANCE.getTodayTotalVolume() >= DrinkStorage.INSTANCE.getTarget()) {
            // `<=` makes this loop also visit the day that starts exactly at `sevenDaysEnd`, so
            // eight days are examined.
            while (sevenDaysStart.timeInMillis <= sevenDaysEnd.timeInMillis) {
                for (alarm in alarms) {
                    // `!alarm.enabled` is checked first, so only enabled alarms must carry a
                    // non-null weekday mask; a null mask on an enabled alarm throws.
                    if (!alarm.enabled || !alarm.days!!.days.contains(WeekdayMask.CREATOR.dayBit(sevenDaysStart[Calendar.DAY_OF_WEEK]))) continue

                    val todayEnd = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 23)
                        set(Calendar.MINUTE, 59)
                        set(Calendar.SECOND, 59)
                        set(Calendar.MILLISECOND, 999)
                    }.timeInMillis
                    // Only times after the end of today qualify, so this branch returns the
                    // earliest enabled alarm on a later day, in list order within each day.
                    if (sevenDaysStart.timeInMillis + alarm.toMillis() > todayEnd) {
                        return sevenDaysStart.timeInMillis + alarm.toMillis()
                    }
                }
                sevenDaysStart.add(Calendar.DAY_OF_MONTH, 1)
            }
            // No enabled alarm matched any weekday in the window.
            return defaultTime
        }

        val latestDrinkTime = DrinkDataManager.INSTANCE.getLatestDrinkTime()
        // A missing key reads as 0, which makes the gap check below pass for any alarm time.
        val lastShownRemindTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getLong("MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME", 0L)

        // Take the next upcoming alarm, or the one after it when a drink or a reminder was too recent
        var lastAlarmTime = defaultTime
        // Set once the first upcoming alarm is rejected; the next enabled future alarm is then
        // returned with no further checks.
        var includeMorning = false
        // Unlike the loop above, `<` limits this search to today and the six following days.
        while (sevenDaysStart.timeInMillis < sevenDaysEnd.timeInMillis) {
            for (alarm in alarms) {
                // Alarms already in the past are skipped, so the first candidate is the next alarm
                // still to go off.
                if (!alarm.enabled || !alarm.days!!.days.contains(WeekdayMask.CREATOR.dayBit(sevenDaysStart[Calendar.DAY_OF_WEEK])) || sevenDaysStart.timeInMillis + alarm.toMillis() < System.currentTimeMillis()) continue

                if (includeMorning) {
                    return sevenDaysStart.timeInMillis + alarm.toMillis()
                }

                lastAlarmTime = sevenDaysStart.timeInMillis + alarm.toMillis()

                // Find the latest alarm of the past seven days that has already gone off
                val todayStart = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                // Scans from seven days ago through today to find the latest alarm time before
                // now.
                val previousDays = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                    add(Calendar.DAY_OF_MONTH, -7)
                }
                var lastEnd = 0L
                // `lastEnd` stays 0 when no enabled alarm went off in that span.
                while (previousDays.timeInMillis <= todayStart.timeInMillis) {
                    for (alarm2 in alarms) {
                        if (!alarm2.enabled ||
                            !alarm2.days!!.days.contains(WeekdayMask.CREATOR.dayBit(previousDays[Calendar.DAY_OF_WEEK]))
                        ) continue
                        // Leaves only the current day's inner loop once an alarm is at or after
                        // now; later days keep being scanned but only reach alarms that are still
                        // in the future.
                        if (previousDays.timeInMillis + alarm2.toMillis() >= System.currentTimeMillis()) break
                        lastEnd = previousDays.timeInMillis + alarm2.toMillis()
                    }
                    previousDays.add(Calendar.DAY_OF_MONTH, 1)
                }

                // The gap from the previous alarm to this one, capped at two hours. With a 10:00
                // alarm followed by 11:00 it is 3600000, and with `lastEnd` at 0 it is 7200000.
                var secondReminderInterval = min(lastAlarmTime - lastEnd, 7200000L)

                // With a one-hour gap the next alarm is kept only if the latest drink was at least
                // 15 minutes earlier and the last shown unlock reminder at least 10 minutes
                // earlier. A drink at 10:50 before an 11:00 alarm pushes the answer to the
                // following alarm.
                if (lastAlarmTime - latestDrinkTime >= secondReminderInterval / 4 && lastAlarmTime - lastShownRemindTime >= secondReminderInterval / 6) {
                    return lastAlarmTime
                } else {
                    includeMorning = true
                }
            }
            sevenDaysStart.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Reached when at most one upcoming alarm exists in the window: returns that rejected
        // alarm, or the ten-year default.
        return lastAlarmTime
    }

    /**
     * A missing mode reads as 302, so only a stored value of exactly 300 disables reminders.
     */
    override fun isEnabled(): Boolean {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getInt("MMKV_REMINDER_MODE", 302) != 300
    }

    /**
     * Shows the reminder for the given trigger type and notifies the listener once it is shown.
     * @param triggerType The type of trigger that activated this reminder
     */
    override fun addObserver(triggerType: String, listener: RemindAlarmScheduler.Callback) {
        // All triggers stop here while disabled, and `listener` is not called on any early return.
        if (!isEnabled()) return

        // Check whether this ":work" process belongs to an app whose main process is visible
        val activityManager = AppContextHolder.getContext().applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks for a visible-or-more-important process whose name plus ":work" matches this
        // process's name. This is true only when the call runs in that companion process while the
        // related main process is visible. A null process list counts as false.
        val isAppAliveForeground = activityManager.runningAppProcesses?.any { info ->
            info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && run {
                val context = AppContextHolder.getContext()
                val myPid = Process.myPid()
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                val currentProcessName = manager?.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
                currentProcessName == info.processName + ":work"
            }
        } ?: false
        if (isAppAliveForeground) {
            // Stay quiet while the setting guide is running
            val context = AppContextHolder.getContext()
            // If the setting guide activity cannot be resolved, it is treated as not running.
            val launchIntent = Intent(context, SettingGuideActivity::class.java)
            val settingActivityComponent = launchIntent.resolveActivity(context.packageManager)
            var isSettingGuideRunning = false
            if (settingActivityComponent != null) {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                try {
                    // Matches the guide against each task's base activity. Any exception is
                    // reported and treated as the guide not running, so the reminder continues.
                    val runningTasks = manager.getRunningTasks(Int.MAX_VALUE)
                    if (runningTasks != null) {
                        isSettingGuideRunning = runningTasks.any { settingActivityComponent == it.baseActivity }
                    }
                } catch (e: Exception) {
                    CompositionUtils.reportException(e)
                }
            }
            if (isSettingGuideRunning) {
                return
            }
        }

        var userEnabledNotification = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getBoolean("MMKV_FURTHER_REMINDER_ENABLE", true) &&
                NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()

        // Same rule as in `getLastTimestamp`: with reminders off and today's target reached,
        // nothing is shown for any trigger.
        if (!userEnabledNotification && DrinkDataManager.INSTANCE.getTodayTotalVolume() >= DrinkStorage.INSTANCE.getTarget()) return

        when (triggerType) {
            "REMIND_TRIGGER_TYPE_USER_PRESENT" -> {
                // The unlock reminder needs the mode check, its own toggle (default true) and,
                // from API 23 on, the draw-over-other-apps permission.
                val isOverlayReminding =
                    isEnabled() && MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getBoolean("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", true) &&
                            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppContextHolder.getContext()))
                if (!isOverlayReminding) return

                // Compute actual interval, add a max limit to avoid too infrequent reminds
                val interval = run {
                    // The gap between the next scheduled reminder and the last one, capped at two
                    // hours. A missing last time (0) makes the gap huge, so the cap applies.
                    val nextTime = RemindAlarmScheduler.getNextRemindTime()
                    val lastTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getLong("MMKV_LAST_REMIND_TIME", 0L)
                    // With a one-hour gap, an alarm reminder due within the next 10 minutes
                    // suppresses this one.
                    val calculatedInterval = nextTime - lastTime
                    min(calculatedInterval, 7200000L)
                }

                // If the next alarm reminder is close, quit
                if (getLastTimestamp() - System.currentTimeMillis() < interval / 6) return

                // If user present reminds are not allowed yet, quit
                if (System.currentTimeMillis() < PreferenceStore.getLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", 0L)) return

                // If user interact with alert one minute ago, quit
                if (System.currentTimeMillis() - PreferenceStore.getLong("MMKV_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME", 0L) < 60 * 1000) return

                // If last shown user present remind in 20 minutes ago, quit
                if (System.currentTimeMillis() - PreferenceStore.getLong("MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME", 0L) < 20 * 60 * 1000) return

                // If no adjusting and bed time before wake time, don't show between bed time and wake time
                val hasAdjusted = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", false)
                // Times are offsets from today's midnight; the defaults fall at 08:00 for waking
                // and 22:00 for sleep.
                val wakeTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getLong("MMKV_WAKE_UP_TIME", 28800000L)
                val sleepTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getLong("MMKV_SLEEP_TIME", 79200000L)
                // The sleep-before-wake case covers a bedtime after midnight, such as sleep at
                // 01:00 and wake at 07:00; a reminder at 03:00 is suppressed.
                if (!hasAdjusted && sleepTime < wakeTime &&
                    System.currentTimeMillis() > Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis + sleepTime &&
                    System.currentTimeMillis() < Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis + wakeTime
                ) {
                    return
                }

                // If no adjusting and bed time after wake time, only show when now is after wake time
                if (!hasAdjusted && sleepTime > wakeTime &&
                    System.currentTimeMillis() < Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis + wakeTime
                ) {
                    // With the defaults, an unlock at 07:30 ends here because it is before the
                    // 08:00 wake time.
                    return
                }

                // If no adjusting and bed time after wake time, only show when now is before bed time
                if (!hasAdjusted && sleepTime > wakeTime &&
                    System.currentTimeMillis() > Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis + sleepTime
                ) {
                    // With the defaults, an unlock at 22:30 ends here because it is after the
                    // 22:00 sleep time.
                    return
                }

                // `NEW_TASK` is required to start an activity from a non-activity context;
                // `SINGLE_TOP` and `CLEAR_TOP` reuse an existing instance instead of stacking a
                // new one.
                val intent = Intent(AppContextHolder.getContext(), ExternalUnlockRemindActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
                AppContextHolder.getContext().startActivity(intent)
                // This timestamp drives the 20-minute guard above and the 10-minute check in
                // `getLastTimestamp`.
                PreferenceStore.putLong("MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME", System.currentTimeMillis())
                listener.onComplete()
            }
            "REMIND_TRIGGER_TYPE_ALARM" -> {
                // The same id is used for cancelling, for posting and as the request code of every
                // PendingIntent below.
                val notificationId = 10000
                val manager = AppContextHolder.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(notificationId)

                // The listener is notified before the notification is built, so it runs even if
                // building or posting fails afterwards.
                listener.onComplete()

                // Broadcast for the drink button
                val drinkIntent = Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED")
                drinkIntent.setPackage(AppContextHolder.getContext().packageName)
                // Drink, body and delete intents share request code 10000 but have different
                // actions, so they remain separate PendingIntents. `FLAG_UPDATE_CURRENT` refreshes
                // the extras of an existing match.
                val drinkPendingIntent = PendingIntent.getBroadcast(
                    AppContextHolder.getContext(),
                    notificationId,
                    drinkIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val views = RemoteViews(AppContextHolder.getContext().packageName, R.layout.layout_rtwp)
                val timeToHydrate = AppContextHolder.getContext().getString(R.string.time_to_hydrate)

                views.setOnClickPendingIntent(
                    R.id.bt_remind_window_drink,
                    drinkPendingIntent
                )
                // This text is picked separately from the one used for `setContentText` below, so
                // the two places can show different messages.
                val subTitle = GoodStatusMessages.pickGoodStatusText(AppContextHolder.getContext())
                views.setTextViewText(R.id.tv_sub_title, subTitle)
                // Smaller subtitle on narrow screens
                val screenWidth = AppContextHolder.getContext().resources.displayMetrics.widthPixels
                // Width is in raw pixels, so any screen narrower than 1000 px gets an 11sp
                // subtitle.
                if (screenWidth < 1000) {
                    views.setTextViewTextSize(R.id.tv_sub_title, TypedValue.COMPLEX_UNIT_SP, 11F)
                }

                views.setTextViewText(R.id.bt_remind_window_drink, AppContextHolder.getContext().getString(R.string.drink_water))
                views.setTextViewText(R.id.tv_title, timeToHydrate)

                // Broadcast for clicks on the notification body
                val contentIntent = Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED")
                contentIntent.setPackage(AppContextHolder.getContext().packageName)
                val contentPendingIntent = PendingIntent.getBroadcast(
                    AppContextHolder.getContext(),
                    notificationId,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Priority and vibrate/sound fields only matter before API 26; from then on the
                // channel's settings apply.
                val builder = NotificationCompat.Builder(
                    AppContextHolder.getContext(),
                    "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000"
                )

                builder.setPriority(NotificationCompat.PRIORITY_MAX)

                builder.setSmallIcon(R.drawable.ic_notify_drink)
                    .setContentIntent(contentPendingIntent)
                    .setContentTitle(AppContextHolder.getContext().getString(R.string.time_to_hydrate))
                    .setContentText(GoodStatusMessages.pickGoodStatusText(AppContextHolder.getContext()))
                    .setContent(views)
                    .setAutoCancel(true)
                    .setWhen(0)
                val notification = builder.build()

                // Auto-cancel is set again on the built notification, alongside the builder call.
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                // A zero-length vibration pattern and null sound keep the notification silent;
                // audible alerting is left to the provider call below.
                notification.vibrate = longArrayOf(0)
                notification.sound = null
                // Listen for the notification dismissal event
                val deleteIntent =
                    Intent(AppContextHolder.getContext(), NotificationCancelReceiver::class.java)
                deleteIntent.action = "notification_cancelled"
                // `FLAG_CANCEL_CURRENT` replaces any earlier delete intent with this request code,
                // so the receiver gets the current one.
                notification.deleteIntent = PendingIntent.getBroadcast(
                    AppContextHolder.getContext(),
                    notificationId,
                    deleteIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val manager2 = AppContextHolder.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Cancelling first makes the notify post the reminder anew instead of updating an
                // existing one in place.
                manager2.cancel(notificationId)
                manager2.notify(notificationId, notification)

                // Only the default mode 302 asks the remind provider to sound and vibrate; the
                // provider call goes through `ProviderCaller`, which can reach another process.
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_REMINDER_MODE", 302) == 302) {
                    // In this mode the remind provider plays the sound and vibration
                    ProviderCaller.instance.call(RemindProvider.URI_BASE, "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION", null, null)
                }
            }
            "REMIND_TRIGGER_TYPE_USER_ABSENT" -> {
                // Nothing is shown for this trigger
            }
        }
    }

    /**
     * Always reports 0.
     */
    override fun getDrinkTarget(): Int {
        return 0
    }
}
