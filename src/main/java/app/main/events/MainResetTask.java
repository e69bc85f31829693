/*
 * Clears MainActivity's backPressedOnce flag when run, so the next back press starts the
 * double-press check over; the not-null check throws if the held activity is null.
 */
package app.main.events;

import com.calvidex.waterreminder.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * 重置双击返回标记的任务类
 */
@SuppressWarnings("all")
public final class MainResetTask implements Runnable {
    public final MainActivity activity;

    public MainResetTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 重置双击返回标记
     */
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.backPressedOnce = false;
    }
}
