/*
 * Wraps a Kotlin no-argument function as an Animator listener that runs it each time an animation
 * ends.
 */
package app.pet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationEndCallback extends AnimatorListenerAdapter {
    public final Function0<Unit> onEnd;

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // A null animator throws Kotlin's null-check exception here, before the callback runs.
        Intrinsics.checkNotNullParameter(animator, "animation");
        this.onEnd.invoke();
    }

    public AnimationEndCallback(Function0<Unit> function0) {
        this.onEnd = function0;
    }
}
