// Stand-in for MPAndroidChart's Easing, written from the app's callers.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutCubic = input -> {
        input *= 2f;
        if (input < 1f) {
            return 0.5f * input * input * input;
        }
        input -= 2f;
        return 0.5f * (input * input * input + 2f);
    };
}
