/*
 * Animator update listener that gives every one of its views the animator's current value as alpha.
 */
package app.dialog.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewsAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View[] views;

    public ViewsAlphaUpdateListener(View[] views) {
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }
}
