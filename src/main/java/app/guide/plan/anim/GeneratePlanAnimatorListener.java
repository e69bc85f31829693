/*
 * Forwards the end of an animation to a GeneratePlanProgressView.ProgressCompleteListener.
 */
package app.guide.plan.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView;

//动画执行完之后通知回调
public final class GeneratePlanAnimatorListener extends AnimatorListenerAdapter {
    /**
     * This is called without a null check, so it must be non-null.
     */
    public final GeneratePlanProgressView.ProgressCompleteListener callback;

    /**
     * Animator also calls onAnimationEnd after cancel(), so a cancelled animation still triggers
     * onComplete.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.callback.onComplete();
    }

    public GeneratePlanAnimatorListener(GeneratePlanProgressView.ProgressCompleteListener callback) {
        this.callback = callback;
    }
}
