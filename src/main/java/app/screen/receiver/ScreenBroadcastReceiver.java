/*
 * Receives screen broadcasts and hands each intent to the monitor's work handler, so handling runs
 * there one intent at a time in arrival order rather than in onReceive.
 */
package app.screen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ScreenStateMonitor.INSTANCE.workHandler.post(new IntentDispatchTask(intent));
    }
}
