/*
 * Looks up process and package facts through Android system services: the running process's name,
 * found by matching its pid in the ActivityManager list, and whether the PackageManager resolves
 * any activity for a package.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import java.util.List;

import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessUtils {
    public static final String getCurrentProcessName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        int pid = Process.myPid();
        Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing or unexpected ActivityManager service leads to null here and makes the method
        // return null instead of throwing.
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            // Returns the name from the first entry whose pid equals this process's pid; the
            // result is null when the list is null or has no match.
            for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                if (next.pid == pid) {
                    return next.processName;
                }
            }
        }
        return null;
    }

    @SuppressLint({"WrongConstant"})
    public static final boolean hasLaunchActivity(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        // Uses the app-wide context from AppContextHolder, so no caller context is needed.
        PackageManager packageManager = AppContextHolder.Companion.getContext().getPackageManager();
        // The intent names only the package, with no action or category, and the method returns
        // true as soon as the query yields at least one activity.
        Intent intent = new Intent().setPackage(packageName);
        Intrinsics.checkNotNullExpressionValue(intent, "Intent().setPackage(packageName)");
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 32);
        Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "manager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS)");
        return queryIntentActivities.size() >= 1;
    }
}
