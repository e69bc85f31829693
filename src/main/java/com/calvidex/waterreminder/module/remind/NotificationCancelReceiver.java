/*
 * Handles the broadcast sent when a reminder notification is dismissed. It looks up the name of
 * the process it runs in by matching this pid against the running app processes. Only in the
 * package's ":work" process does it stop and free the shared GoodStatusMessages player, and only
 * if that player is playing.
 */
package com.calvidex.waterreminder.module.remind;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AppContextHolder;
import app.remind.alarm.GoodStatusMessages;

import java.util.List;

/**
 * 通知栏取消广播
 */
public final class NotificationCancelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 查找当前进程名
        Context appContext = AppContextHolder.Companion.getContext();
        int myPid = android.os.Process.myPid();
        // "activity" is the service name for ActivityManager; if the lookup yields nothing, the
        // name stays null and nothing is stopped.
        Object systemService = appContext.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager
                ? (ActivityManager) systemService : null;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null
                ? null : activityManager.getRunningAppProcesses();
        String currentProcessName = null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid) {
                    currentProcessName = info.processName;
                    break;
                }
            }
        }
        // The player field is static, so each process sees only its own copy; the name match
        // ignores case, and a player that exists but is not playing is left as is.
        if (currentProcessName != null
            && currentProcessName.
                equalsIgnoreCase(AppContextHolder.Companion.getContext().getPackageName() + ":work")
            && GoodStatusMessages.player != null
            && GoodStatusMessages.player.isPlaying()){
            GoodStatusMessages.player.stop();
            GoodStatusMessages.player.release();
            GoodStatusMessages.player = null;
        }
    }
}
