/*
 * When the animator it listens to ends, starts a second 0-to-1 ValueAnimator whose frames keep
 * advancing and redrawing the same CircleDrinkProgress through RedrawOnUpdateListener, so droplets
 * go on moving after the first animation stops.
 */
package app.drink.circle.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress;

import kotlin.jvm.internal.Intrinsics;

public final class RedrawLoopStarter extends AnimatorListenerAdapter {
    public final CircleDrinkProgress progress;

    public final long durationMillis;

    public RedrawLoopStarter(long durationMillis, CircleDrinkProgress progress) {
        this.durationMillis = durationMillis;
        this.progress = progress;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        ValueAnimator redrawAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        ValueAnimator redrawAnimator = redrawAnim;
        // Three times the finished animation's length; 1000 ms gives a 3000 ms redraw phase. The
        // animated value itself is never read, only the frame ticks matter.
        redrawAnim.setDuration(durationMillis * 3);
        redrawAnimator.addUpdateListener(new RedrawOnUpdateListener(progress));
        redrawAnim.start();
    }
}
