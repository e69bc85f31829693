/*
 * Drives the droplet effect of a CircleDrinkProgress on each animation frame. With roughly a
 * one-in-ten chance per frame, and only while padded bounds exist and fewer than 30 droplets are
 * alive, it builds a Droplet with random radius and speed at a random horizontal spot on the
 * bottom of the bounds. It then advances all droplets and requests a redraw, keeping all state in
 * the shared view's droplet list.
 */
package app.drink.circle.anim;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import app.util.AppUtils;

import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress;

import kotlin.jvm.internal.Intrinsics;

public final class DropSpawnUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final CircleDrinkProgress progress;

    public DropSpawnUpdater(CircleDrinkProgress this$0) {
        this.progress = this$0;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CircleDrinkProgress this$0 = progress;
        int defaultColor = CircleDrinkProgress.defaultColor;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Now and then spawn a new droplet at the bottom of the bounds
        if (this$0.paddedBounds != null && this$0.droplets.size() < 30 && this$0.random.nextFloat() >= 0.9) {
            try {
                // nextInt(n) returns 0 to n-1, so radius falls in [small, medium); small 4 and
                // medium 8 give 4 to 7. If medium is not above small, nextInt throws and the outer
                // catch skips this frame's spawn.
                int radius = this$0.random.nextInt(this$0.dropletRadiusMedium - this$0.dropletRadiusSmall) + this$0.dropletRadiusSmall;
                float speed = this$0.random.nextInt(this$0.dropletRadiusLarge - this$0.dropletRadiusMediumLarge) + this$0.dropletRadiusMediumLarge;
                CircleDrinkProgress.Droplet droplet = this$0.new Droplet();
                droplet.radius = radius;
                droplet.speed = speed;
                try {
                    RectF rectF = this$0.paddedBounds;
                    Intrinsics.checkNotNull(rectF);
                    float centerX = rectF.centerX();
                    RectF rectF2 = this$0.paddedBounds;
                    Intrinsics.checkNotNull(rectF2);
                    droplet.x = AppUtils.interpolate(this$0.random.nextFloat(), 0.5f, rectF2.width(), centerX);
                    try {
                        RectF rectF3 = this$0.paddedBounds;
                        Intrinsics.checkNotNull(rectF3);
                        // y sits one radius above the bottom edge; a radius of 5 with bottom 300
                        // gives y 295.
                        droplet.y = rectF3.bottom - radius;
                        this$0.droplets.add(droplet);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
        // Runs on every frame, whether or not a droplet spawned, so existing droplets keep moving
        // and the view redraws.
        this$0.updateDroplets();
        this$0.invalidate();
    }
}
