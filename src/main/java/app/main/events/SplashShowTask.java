/*
 * Restarts a bottom tab's Lottie animation from the start: it makes the holder's lottieView
 * visible, rewinds its progress to 0 and plays it. Any exception goes to
 * CompositionUtils.reportException instead of reaching the thread that posted this task.
 */
package app.main.events;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;

import app.animation.CompositionUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * 显示 LottieView 动画的执行任务
 */
@SuppressWarnings("all")
public final class SplashShowTask implements Runnable {
    public final MainActivity.TabAdapter.TabViewHolder holder;

    public SplashShowTask(MainActivity.TabAdapter.TabViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 显示动画
     */
    @Override
    public final void run() {
        MainActivity.TabAdapter.TabViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        try {
            holder.lottieView.setVisibility(View.VISIBLE);
            holder.lottieView.setProgress(0);
            holder.lottieView.playAnimation();
        } catch (Exception e) {
            CompositionUtils.reportException(e);
        }
    }
}
