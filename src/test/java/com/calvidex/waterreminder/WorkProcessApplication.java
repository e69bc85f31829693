/*
 * Test application that starts WaterApplication as its ":work" process, setting the process name
 * and the running-process list first.
 */
package com.calvidex.waterreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Process;

import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

/** The app started as its ":work" process, where reminders are scheduled and shown. */
public class WorkProcessApplication extends WaterApplication {
    @Override
    public void onCreate() {
        String name = getPackageName() + ":work";
        ShadowApplication.setProcessName(name);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        // The parent runs last so it sees the process name and list already set.
        super.onCreate();
    }
}
