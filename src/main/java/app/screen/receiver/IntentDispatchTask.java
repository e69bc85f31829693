/*
 * Handles one screen broadcast on the monitor's work handler while holding the monitor's lock.
 * SCREEN_OFF tells each listener the screen went off and resets the user-present state to 0.
 * SCREEN_ON with the keyguard unlocked, or USER_PRESENT while the state is not 1, reports the user
 * as present through the monitor.
 */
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
        ScreenStateMonitor screenStateMonitor = ScreenStateMonitor.INSTANCE;
        // Holding the monitor's lock keeps the state checks and listener calls atomic with respect
        // to other code locking the monitor.
        synchronized (screenStateMonitor) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action != null) {
                // Each case matches on the string hash, and equals confirms the action before
                // anything runs.
                switch (action.hashCode()) {
                    case -2128145023:
                        // Listeners get onScreenOff only when the state is not already 0, so
                        // repeated screen-off broadcasts do not notify them again.
                        if (action.equals("android.intent.action.SCREEN_OFF") && screenStateMonitor.getUserPresent() != 0) {
                            for (ScreenStateMonitor.ScreenStateCallback screenStateCallback : screenStateMonitor.getListeners()) {
                                screenStateCallback.onScreenOff();
                            }
                            screenStateMonitor.setUserPresent(0);
                            break;
                        }
                        break;
                    case -1454123155:
                        // The screen turning on with no keyguard counts as the user being present,
                        // because no USER_PRESENT broadcast will follow an unlock.
                        if (action.equals("android.intent.action.SCREEN_ON") && !screenStateMonitor.isKeyguardLocked()) {
                            screenStateMonitor.notifyUserPresent(screenStateMonitor);
                            break;
                        }
                        break;
                    case 823795052:
                        if (action.equals("android.intent.action.USER_PRESENT") && screenStateMonitor.getUserPresent() != 1) {
                            screenStateMonitor.notifyUserPresent(screenStateMonitor);
                            break;
                        }
                        break;
                }
            }
        }
    }
}
