/*
 * Animator listener that runs an optional callback once an animation ends. A null callback makes
 * the end event a no-op, and other animation events are ignored.
 */
package app.dialog.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimatorEndListener extends AnimatorListenerAdapter {

    public final Function0<Unit> onEnd;

    @Override
    public void onAnimationEnd(Animator animation) {
        Function0<Unit> callback = this.onEnd;
        if (callback != null) {
            callback.invoke();
        }

    }

    public AnimatorEndListener(Function0<Unit> onEnd) {
        this.onEnd = onEnd;
    }
}
