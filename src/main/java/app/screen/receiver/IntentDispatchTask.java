package app.screen.receiver;

import android.content.Intent;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

public final class IntentDispatchTask implements Runnable {
    public final Intent intent;

    public IntentDispatchTask(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void run() {
        Intent intent = this.intent;
        Intrinsics.checkNotNullParameter(intent, "$intent");
        ScreenStateMonitor screenStateMonitor = ScreenStateMonitor.instance;
        synchronized (screenStateMonitor) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action != null) {
                switch (action.hashCode()) {
                    case -2128145023:
                        if (action.equals("android.intent.action.SCREEN_OFF") && ScreenStateMonitor.screenOffCount != 0) {
                            for (ScreenStateMonitor.ScreenStateCallback screenStateCallback : ScreenStateMonitor.callbacks) {
                                screenStateCallback.onScreenOff();
                            }
                            ScreenStateMonitor.screenOffCount = 0;
                            break;
                        }
                        break;
                    case -1454123155:
                        if (action.equals("android.intent.action.SCREEN_ON") && !screenStateMonitor.isScreenOn()) {
                            ScreenStateMonitor.notifyScreenOn(screenStateMonitor);
                            break;
                        }
                        break;
                    case 823795052:
                        if (action.equals("android.intent.action.USER_PRESENT") && screenStateMonitor.isUnlockPending()) {
                            ScreenStateMonitor.notifyScreenOn(screenStateMonitor);
                            break;
                        }
                        break;
                }
            }
        }
    }
}
