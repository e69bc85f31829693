/*
 * Posts the weight-record reminder notification when its broadcast arrives, then sets up the next
 * one. It does nothing if weight reminders are disabled. The reminder type from the incoming
 * intent is copied into a click intent for TransferReceiver. The notification itself is silent:
 * sound and vibration are requested through RemindProvider. Finally the scheduler's current
 * reminder is cancelled and the next one is scheduled.
 */
package com.calvidex.waterreminder.main.weight.remind

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import app.core.AppContextHolder
import app.common.ProviderCaller
import app.weight.reminder.WeightReminderScheduler

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.TransferReceiver
import com.calvidex.waterreminder.module.remind.NotificationCancelReceiver
import com.calvidex.waterreminder.module.remind.RemindProvider

class WeightReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Returning here skips the rescheduling at the end as well, so no further reminder is
        // queued from this receiver while disabled.
        if (!WeightReminderScheduler.isWeightReminderEnabled()) return

        val scheduler = WeightReminderScheduler.getInstance()
        // Defaults to 0 when the extra is absent, and is passed through unchanged so the click
        // handler knows which reminder was tapped.
        val type = intent.getIntExtra("EXTRA_WEIGHT_RECORD_REMIND_TYPE", 0)

        val remindAppContext = AppContextHolder.Companion
        // This shadows the received intent from here on. The explicit package keeps the click
        // broadcast inside this app.
        val intent = Intent(remindAppContext.context, TransferReceiver::class.java).apply {
            this.setPackage(remindAppContext.context.packageName)
            setAction("com.calvidex.waterreminder.weight.ACTION_WEIGHT_RECORD_REMIND_NOTIFICATION_CLICKED")
            putExtra("EXTRA_WEIGHT_RECORD_REMIND_TYPE", type)
        }

        val remoteViews =
            RemoteViews(
                remindAppContext.context.packageName,
                R.layout.notification_view
            )

        // With a fixed request code of 10002 and FLAG_UPDATE_CURRENT, each new reminder reuses the
        // same PendingIntent and replaces its type extra.
        val contentIntent =
            PendingIntent.getBroadcast(
                remindAppContext.context,
                10002,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        remoteViews.setOnClickPendingIntent(R.id.notification_remind_view, contentIntent)
        val builder = NotificationCompat
            .Builder(
                remindAppContext.context,
                "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000"
            )
            .apply {
                setPriority(NotificationCompat.PRIORITY_MAX)
                setSmallIcon(R.drawable.icon_water_drop)
                setContentIntent(contentIntent)
                setContentTitle(
                    remindAppContext.context.getString(
                        R.string.weight_record_remind_title
                    )
                )
                setContentText(
                    remindAppContext.context.getString(
                        R.string.weight_record_remind_desc
                    )
                )

                // The custom layout's clickable view and the notification body both fire the same
                // contentIntent.
                setContent(remoteViews)
                setAutoCancel(true)
                setWhen(0)
            }

        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // The posted notification carries no sound and a zero-length vibration pattern; alerting
        // is done by the provider call below.
        notification.vibrate = longArrayOf(0)
        notification.sound = null

        val deleteIntent = Intent(remindAppContext.context, NotificationCancelReceiver::class.java).apply {
            action = "notification_cancelled"
        }

        // FLAG_CANCEL_CURRENT discards any earlier delete intent under request code 10000 before
        // creating this one.
        notification.deleteIntent = PendingIntent.getBroadcast(
            remindAppContext.context,
            10000,
            deleteIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manager = remindAppContext.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifyId = 10002
        // Clears any earlier weight reminder with the same id before posting, so only one is ever
        // shown.
        manager.cancel(notifyId)
        manager.notify(notifyId, notification)

        ProviderCaller.instance
            .call(
                RemindProvider.URI_BASE,
                "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION",
                null,
                null
            )

        // The cancel must run before the schedule, or the newly scheduled reminder could be
        // cancelled.
        WeightReminderScheduler.getInstance().cancelReminder()
        WeightReminderScheduler.getInstance().scheduleNextReminder()
    }
}
