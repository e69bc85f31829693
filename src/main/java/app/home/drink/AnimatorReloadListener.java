/*
 * When one animation ends, this listener starts a second, stored animator that drives the
 * fragment's shared update listener for a short run.
 */
package app.home.drink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorReloadListener extends AnimatorListenerAdapter {
    public final ValueAnimator animator;
    public final DrinkHomeFragment owner;

    public AnimatorReloadListener(ValueAnimator animator, DrinkHomeFragment owner) {
        super();
        this.animator = animator;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The update listener is attached only at end time, so the fragment receives updates for
        // this follow-up run; ValueAnimator takes the 100 as milliseconds.
        animator.addUpdateListener(owner.animatorUpdateListener);
        animator.setDuration(100);
        animator.start();
    }
}
