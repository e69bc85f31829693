/*
 * Posts a drink reminder notification as A's alarm reminder posts its own
 * (app.remind.alarm.AlarmReminderScheduler): the given custom view on the reminder channel, the
 * given intent on a tap of the body, a dismissal that stops a playing reminder sound. A supplement
 * stands in for a reminder that was never seen, so it sounds and vibrates as A's reminder does in
 * mode 302 (RemindProvider); one sent after a seen reminder is dismissed stays silent.
 */
package common.app.water.punch.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.common.ProviderCaller
import app.core.AppContextHolder
import app.health.settings.ReminderSettings
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.remind.NotificationCancelReceiver
import com.calvidex.waterreminder.module.remind.RemindProvider

object DrinkNotifier {
    @JvmStatic
    fun showNotification(contentIntent: PendingIntent, views: RemoteViews, id: Int, supply: Boolean) {
        val context = AppContextHolder.getContext()
        val notification = NotificationCompat.Builder(context, "WATER_PAL_NOTIFICATION_CHANNEL_ID_1000")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ic_notify_drink)
            .setContentIntent(contentIntent)
            .setContent(views)
            .setAutoCancel(true)
            .setWhen(0)
            .build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        notification.vibrate = longArrayOf(0)
        notification.sound = null
        val deleteIntent = Intent(context, NotificationCancelReceiver::class.java).setAction("notification_cancelled")
        notification.deleteIntent = PendingIntent.getBroadcast(context, id, deleteIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(id)
        manager.notify(id, notification)
        if (supply && ReminderSettings.getReminderMode() == 302) {
            ProviderCaller.instance.call(RemindProvider.URI_BASE, "METHOD_TRY_TO_MAKE_SOUND_AND_VIBRATION", null, null)
        }
    }
}
