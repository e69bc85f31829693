/*
 * The keep-alive foreground service. It shows the notification its NotificationProvider builds
 * (KeepAliveHelper hands the provider over) and rebuilds it on ACTION_REFRESH_NOTIFICATION.
 */
package com.calvidex.keepalive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.keepalive.task.KeepAliveHelper;

public class PermanentService extends Service {
    public static final String ACTION_REFRESH_NOTIFICATION = "ACTION_REFRESH_NOTIFICATION";

    public interface NotificationProvider {
        int getNotificationId();

        Notification buildNotification();

        void refresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationProvider provider = KeepAliveHelper.State.provider;
        if (provider == null || !KeepAliveHelper.State.foregroundEnabled) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (KeepAliveHelper.State.refreshOnBind) {
            provider.refresh();
        }
        Notification notification = provider.buildNotification();
        if (notification != null) {
            startForeground(provider.getNotificationId(), notification);
        } else {
            // The provider shows nothing (toggle off or notifications blocked): drop the old one.
            stopForeground(true);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(provider.getNotificationId());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
