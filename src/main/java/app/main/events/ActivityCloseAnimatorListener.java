/*
 * Finishes the held MainActivity only when the exit animation ends, so the activity stays on
 * screen until the whole animation has played instead of closing first.
 */
package app.main.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.main.MainActivity;

/**
 * 监听退出动画播放完成的事件通知类
 */
@SuppressWarnings("all")
public final class ActivityCloseAnimatorListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public ActivityCloseAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 动画播放完成时触发执行
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.finish();
    }
}
