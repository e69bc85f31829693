/*
 * Schedules the reminder alarm and stores related reminder state. rescheduleAlarm cancels any
 * alarm matching RemindReceiver and config's drinkTarget request code. If config is enabled, it
 * then sets an exact wake-up alarm at config's lastTimestamp and notifies observers of
 * alarmSetUri. The other methods read or write values through PreferenceStore, a multi-process
 * MMKV file, or calls to RemindProvider.
 */
package app.remind.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import app.common.ProviderCaller
import app.core.AppContextHolder
import app.storage.PreferenceStore
import com.calvidex.waterreminder.module.remind.RemindProvider
import com.calvidex.waterreminder.module.remind.RemindReceiver
import com.tencent.mmkv.MMKV

object RemindAlarmScheduler {

    @JvmField
    val succeedUri: Uri = Uri.parse(RemindProvider.URI_BASE.toString() + "/remind_succeed")
    @JvmField
    val alarmSetUri: Uri =
        Uri.parse(RemindProvider.URI_BASE.toString() + "/set_alarm_succeed")


    /**
     * While this is null, rescheduleAlarm returns at once and getExistingAlarmIntent throws at its
     * !! assertion.
     */
    @JvmField
    var config: DrinkStateProvider? = null


    /** Whether the new home still owes the user the unmonitored-apps alert. */
    @JvmStatic fun isUnmonitoredAlertPending() = PreferenceStore.getBool("MMKV_UNMONITORED_ALERT_PENDING", false)

    @JvmStatic fun setUnmonitoredAlertPending(pending: Boolean) = PreferenceStore.putBool("MMKV_UNMONITORED_ALERT_PENDING", pending)

    /**
     * A null Bundle from the provider call and a missing key both give Long.MAX_VALUE.
     */
    @JvmStatic fun getNextRemindTime() = ProviderCaller.instance.call(
        RemindProvider.URI_BASE,
        "METHOD_NEXT_REMIND_TIME",
        null,
        null
    )?.getLong(
        "EXTRA_NEXT_REMIND_TIME",
        Long.MAX_VALUE
    )
        ?: Long.MAX_VALUE

    @JvmStatic fun saveLastRemindTime(time: Long) {
        // Multi-process mode lets other processes that open this file see the stored value.
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putLong("MMKV_LAST_REMIND_TIME", time)
    }

    fun updateRemindAlarm() {
        ProviderCaller.instance.call(
            RemindProvider.URI_BASE,
            "METHOD_UPDATE_REMIND_ALARM", null, null
        )
    }

    @JvmStatic fun rescheduleAlarm() {
        var conf = config ?: return
        val oldIntent = getExistingAlarmIntent()
        if (oldIntent != null) {
            val am = AppContextHolder.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(oldIntent)
            // The PendingIntent is cancelled as well, so the FLAG_NO_CREATE lookup below returns
            // null and a fresh alarm is created.
            oldIntent.cancel()
        }
        if (conf.isEnabled) {
            if (getExistingAlarmIntent() == null) {
                val intent = Intent(AppContextHolder.context, RemindReceiver::class.java)
                // This request code must equal the one in getExistingAlarmIntent, or later
                // reschedules would not find and cancel this alarm.
                val pendingIntent = PendingIntent.getBroadcast(
                    AppContextHolder.context, conf.drinkTarget, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val am =
                    AppContextHolder.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // From API 23, this call can fire during Doze idle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        getNextAlarmTime(), pendingIntent
                    )
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, getNextAlarmTime(), pendingIntent)
                }
                val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                mmkv.putLong("MMKV_EXPECTED_NEXT_REMIND_TIME", getNextAlarmTime())
            }
            // The notification is sent whenever config is enabled, even when an existing alarm was
            // left in place.
            AppContextHolder.context.contentResolver.notifyChange(alarmSetUri, null)
        }
    }


    /** Returns the already scheduled alarm intent, or null if there is none. */
    fun getExistingAlarmIntent(): PendingIntent? {
        val intent = Intent(AppContextHolder.context, RemindReceiver::class.java)
        // FLAG_NO_CREATE returns null, rather than creating an intent, when no matching one
        // exists.
        return PendingIntent.getBroadcast(
            AppContextHolder.context, config!!.drinkTarget, intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun getNextAlarmTime(): Long {
        // A null config gives Long.MAX_VALUE, a time that in practice never arrives.
        return config?.lastTimestamp ?: Long.MAX_VALUE
    }

    interface Callback {
        fun onComplete()
    }

}
