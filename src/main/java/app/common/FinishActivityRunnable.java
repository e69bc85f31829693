/*
 * Runnable that calls finish() on the activity given to its constructor, so the finish can be
 * posted to a handler or view and run later; it keeps a strong reference to that activity.
 */
package app.common;

import com.calvidex.cnframework.utils.HBDismissKeyguardActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityRunnable implements Runnable {
    public final HBDismissKeyguardActivity activity;

    @Override
    public final void run() {
        HBDismissKeyguardActivity activity = this.activity;
        int defaultValue = HBDismissKeyguardActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    public FinishActivityRunnable(HBDismissKeyguardActivity activity) {
        this.activity = activity;
    }
}
