/*
 * On every frame of its animator, advances the shared CircleDrinkProgress droplets and invalidates
 * the view; unlike DropSpawnUpdater it never adds droplets, so the existing ones just play out.
 */
package app.drink.circle.anim;

import android.animation.ValueAnimator;

import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress;

import kotlin.jvm.internal.Intrinsics;

public final class RedrawOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircleDrinkProgress progress;

    public RedrawOnUpdateListener(CircleDrinkProgress this$0) {
        this.progress = this$0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        CircleDrinkProgress this$0 = progress;
        int defaultColor = CircleDrinkProgress.defaultColor;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The frame's animated value is ignored; the tick alone drives the update.
        this$0.updateDroplets();
        this$0.invalidate();
    }
}
