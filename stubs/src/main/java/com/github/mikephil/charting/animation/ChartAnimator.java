// Stand-in for MPAndroidChart's ChartAnimator, written from the app's callers.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    // The animation applies at once: the phase is at its end value, so the chart shows the finished state.
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mPhaseY = 1f;
    }
}
