/*
 * Keeps the app's processes alive the ways WaterApplication switches on: the PermanentService in the
 * foreground with the notification of the provider set by setServiceCallback, a repeating alarm
 * and a periodic job that start the service again, and the provider's refresh (sync) on start.
 */
package app.keepalive.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.animation.CompositionUtils;
import app.core.AppContextHolder;

import com.calvidex.keepalive.PermanentService;

/**
 * Call the setters before startKeepAlive, because it reads the flags once. Changing them later
 * only matters to KeepAliveJob's restarts, which check foregroundEnabled.
 */
public final class KeepAliveHelper {
    /**
     * The alarm's request code and the job's id share this value. A repeated startKeepAlive
     * therefore replaces the existing alarm and job instead of adding new ones.
     */
    private static final int JOB_ID = 10001;

    /**
     * Shared static state with no locking; it is written by the setters and by startKeepAlive.
     */
    public static final class State {
        public static boolean initialized;
        /**
         * Set only by startKeepAlive. PermanentServiceConnector.bind reads it, so binding before
         * the start hits a null context.
         */
        public static Context context;
        public static PermanentService.NotificationProvider provider;
        public static boolean foregroundEnabled;
        public static boolean refreshOnBind;
        static boolean jobServiceEnabled;
        static boolean alarmEnabled;
        /**
         * 900,000 ms, the first delay and the interval of the alarm, and the job's period.
         * JobScheduler raises any period shorter than 15 minutes up to 15 minutes.
         */
        static long jobPeriodMillis = 15 * 60 * 1000L;
        static boolean syncEnabled;
        public static boolean debugLogEnabled;
        static boolean overlayEnabled;

        public static void reportException(Throwable throwable) {
            CompositionUtils.reportException(throwable);
        }
    }

    /** Restarts the service whenever the system runs it. */
    public static final class KeepAliveJob extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            KeepAliveHelper.startService(this);
            // Returning false says the work is finished, so the system keeps no wakelock for this
            // run.
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            // Returning false asks for no extra retry; the periodic schedule still goes on.
            return false;
        }
    }

    public static void setForegroundEnabled(boolean enabled) {
        State.foregroundEnabled = enabled;
    }

    public static void setRefreshOnBindFlag(boolean enabled) {
        State.refreshOnBind = enabled;
    }

    public static void setJobServiceEnabled(boolean enabled) {
        State.jobServiceEnabled = enabled;
    }

    public static void setAlarmEnabled(boolean enabled) {
        State.alarmEnabled = enabled;
    }

    public static void setJobPeriodMillis(long millis) {
        State.jobPeriodMillis = millis;
    }

    public static void setSyncEnabled(boolean enabled) {
        State.syncEnabled = enabled;
    }

    public static void setDebugLogEnabled(boolean enabled) {
        State.debugLogEnabled = enabled;
    }

    public static void setOverlayEnabled(boolean enabled) {
        State.overlayEnabled = enabled;
    }

    public static void setServiceCallback(PermanentService.NotificationProvider provider) {
        State.provider = provider;
    }

    public static void startKeepAlive() {
        Context context = AppContextHolder.getContext();
        State.context = context;
        State.initialized = true;
        // The refresh needs both the flag and a provider; without a provider it is skipped.
        if (State.syncEnabled && State.provider != null) {
            State.provider.refresh();
        }
        // startService checks this flag again, because KeepAliveJob reaches it as well.
        if (State.foregroundEnabled) {
            startService(context);
        }
        Intent intent = new Intent(context, PermanentService.class);
        if (State.alarmEnabled) {
            // From API 26 the alarm must start the service as a foreground service. The first
            // alarm fires one period from now, and the RTC type does not wake the device.
            PendingIntent pending = Build.VERSION.SDK_INT >= 26
                    ? PendingIntent.getForegroundService(context, JOB_ID, intent, PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getService(context, JOB_ID, intent, PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
                    AlarmManager.RTC, System.currentTimeMillis() + State.jobPeriodMillis, State.jobPeriodMillis, pending);
        }
        if (State.jobServiceEnabled) {
            // The job only calls startService, so it does nothing while foregroundEnabled is off.
            JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepAliveJob.class))
                    .setPeriodic(State.jobPeriodMillis).build();
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        }
        if (State.debugLogEnabled) {
            Log.d("KeepAliveHelper", "started, foreground=" + State.foregroundEnabled);
        }
    }

    static void startService(Context context) {
        // This guard stops both callers from starting the service while foreground mode is off.
        if (!State.foregroundEnabled) {
            return;
        }
        Intent intent = new Intent(context, PermanentService.class);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Android 12+ refuses a foreground start from the background; the next alarm or job retries.
            State.reportException(e);
        }
    }
}
