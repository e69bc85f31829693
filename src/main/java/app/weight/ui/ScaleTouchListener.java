/*
 * Touch listener that gives a press effect. On press it animates 1.0 to 0.9, and on release or
 * cancel 0.9 back to 1.0; each animation lasts 100 ms and goes through the fragment's
 * animatorUpdateListener. Only a real release attaches a GuideAnimatorListener, so lifting the
 * finger leads to the guide or the weight editor once the animation ends, while a cancel does not.
 * It returns true for every event, consuming the whole gesture.
 */
package app.weight.ui;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final WeightFragment fragment;

    public ScaleTouchListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WeightFragment weightFragment = this.fragment;
        int initialIndex = WeightFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(weightFragment, "this$0");
        ValueAnimator releaseAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);
        ValueAnimator pressAnimator = ValueAnimator.ofFloat(1.0f, 0.9f);
        int action = motionEvent.getAction();
        // The codes are MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and ACTION_CANCEL (3); moves
        // and any other action return true without animating.
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return true;
                }
            } else {
                releaseAnimator.addListener(new GuideAnimatorListener(weightFragment));
            }
            AppUtils.startAnimator(releaseAnimator, weightFragment.animatorUpdateListener, 100L);
        } else {
            AppUtils.startAnimator(pressAnimator, weightFragment.animatorUpdateListener, 100L);
        }
        return true;
    }
}
