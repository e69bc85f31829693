/*
 * Supplies the notification and refresh hook used by the keep-alive PermanentService.
 * buildNotification checks a multi-process preference toggle and the system notification
 * permission. It then fills a custom RemoteViews layout with today's drunk amount against the
 * daily target and attaches two broadcast PendingIntents. refresh turns on sync, initialises
 * SyncManager, checks required string resources when debug is on, and logs an analytics event.
 */
package app.waterreminder.runtime;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.keepalive.task.KeepAliveHelper;
import app.util.AppUtils;
import app.core.AppContextHolder;
import app.waterreminder.keepalive.sync.SyncManager;
import app.keepalive.sync.SyncState;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;
import app.remind.alarm.DrinkStateManager;

import com.calvidex.keepalive.PermanentService;
import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class KeepAliveNotifier implements PermanentService.NotificationProvider {
    @Override
    public int getNotificationId() {
        return 10001;
    }

    @Override
    public Notification buildNotification() {
        boolean enabled = false;
        // The toggle defaults to true when the preference is unset. The app-level notification
        // permission is only consulted when the toggle is on.
        if (AppUtils.getBooleanPref("MMKV_NOTIFICATION_TOGGLE_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_NOTIFICATION_TOGGLE_ENABLE", true)) {
            Context context = AppContextHolder.Companion.getContext();
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                enabled = true;
            }
        }
        if (!enabled) {
            // Returning null means no notification is built when the user turned the toggle off or
            // notifications are blocked for the app.
            return null;
        }
        float totalTarget = DrinkStorage.INSTANCE.getTarget();
        float totalDrinked = DrinkStateManager.INSTANCE.getTodayDrinkAmount();
        Context context2 = AppContextHolder.Companion.getContext();
        RemoteViews remoteViews = new RemoteViews(context2.getPackageName(), R.layout.layout_notification);
        String dStr = VolumeUnit.formatVolumeValue(totalDrinked);
        String tStr = VolumeUnit.formatVolumeValue(totalTarget);
        // Progress is the drunk share of the target as a 0–100 integer; for example, 1500 of 2000
        // gives 75. The result is not clamped, so an amount above the target exceeds 100. A target
        // of 0 makes the float division Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        remoteViews.setProgressBar(R.id.notification_progress_bar, 100, (int) ((totalDrinked / totalTarget) * 100.0f), false);
        remoteViews.setTextViewText(R.id.notification_total_drinked, dStr);
        StringBuilder it = new StringBuilder();
        it.append("/");
        it.append(tStr);
        // The unit suffix is always the literal "ml", whatever VolumeUnit produced for the
        // numbers.
        it.append("ml");
        remoteViews.setTextViewText(R.id.notification_total_to_drink, it.toString());
        context2 = AppContextHolder.Companion.getContext();
        Intent intent = new Intent("com.calvidex.waterreminder.toggle.ACTION_NOTIFICATION_TOGGLE_DRINK_CLICKED");
        intent.setPackage(context2.getPackageName());
        // Request codes 4 and 5 keep the two broadcasts' PendingIntents apart. FLAG_UPDATE_CURRENT
        // refreshes an existing one in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context2, 4, intent, 134217728 /* flags FLAG_UPDATE_CURRENT */ | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.notification_bottom_quick, pendingIntent);
        context2 = AppContextHolder.Companion.getContext();
        intent = new Intent("com.calvidex.waterreminder.toggle.ACTION_NOTIFICATION_TOGGLE_BACKGROUND_CLICKED");
        intent.setPackage(context2.getPackageName());
        // This reassigned intent, not the drink-click one, becomes the content intent below, so
        // tapping the notification body sends the background-click broadcast.
        pendingIntent = PendingIntent.getBroadcast(context2, 5, intent, 134217728 /* flags FLAG_UPDATE_CURRENT */ | PendingIntent.FLAG_IMMUTABLE);

        Context context3 = AppContextHolder.Companion.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context3, "WATER_PAL_NOTIFICATION_CHANNEL_ID_1001");
        builder.setSmallIcon(R.drawable.ic_notification_small).setContent(remoteViews).setContentIntent(pendingIntent).setWhen(0);
        // The notification is left non-ongoing only when the channel name is "huawei".
        if (!Intrinsics.areEqual(AppContextHolder.Companion.getChannelName(), "huawei")) {
            builder.setOngoing(true);
        }
        Notification notification = builder.build();
        return notification;
    }

    @Override
    public void refresh() {
        // Sync must be flagged enabled before SyncManager.init runs.
        SyncState.syncEnabled = true;
        SyncManager.init();
        // Verifies that the keep-alive string resources were configured
        if (KeepAliveHelper.State.debugLogEnabled) {
            String appName = KeepAliveHelper.State.context.getString(R.string.app_name);
            if (TextUtils.equals(appName, "1234567890")) {
                throw new AssertionError("PermanentService need app_name in string.xml");
            }
            String accountType = KeepAliveHelper.State.context.getString(R.string.sync_account_type);
            // With app_name already checked, this fails when sync_account_type does not contain
            // the app's package name.
            if (TextUtils.equals(appName, "1234567890") || !accountType.contains(KeepAliveHelper.State.context.getPackageName())) {
                throw new AssertionError(AppUtils.newBuilder("PermanentService need sync_account_type in string.xml, sync_account_type must contains '")
                        .append(KeepAliveHelper.State.context.getPackageName()).append("'").toString());
            }
        }
        Context context = AppContextHolder.Companion.getContext();
        MobclickAgent.onEvent(context, "keep_alive_service_create", "keep_alive_service_create");
    }
}
