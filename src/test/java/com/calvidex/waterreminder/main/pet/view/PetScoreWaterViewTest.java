/*
 * Drives the pet score view twice through show-score and then collect. Each collect's callback is
 * counted in its own slot of calls, and after every round the first Lottie view must end
 * invisible.
 */
package com.calvidex.waterreminder.main.pet.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.core.AppContextHolder;

import com.airbnb.lottie.LottieTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import kotlin.Unit;

/** Each collect calls back its own listener once (earlier collects' callbacks used to fire again). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class PetScoreWaterViewTest {
    /**
     * Holds one counter per collect round; slot i is incremented only by the callback passed in
     * round i.
     */
    private final int[] calls = new int[2];

    @Test
    public void eachCollectCallsBackOnce() {
        // Makes Lottie load compositions on the calling thread, so animations are ready without
        // waiting on a background executor.
        LottieTask.EXECUTOR = Runnable::run;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PetScoreWaterView view = new PetScoreWaterView(activity, null);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < 2; i++) {
            final int collect = i;
            view.showAddScore(0, 10, v -> { });
            view.playCollectAnimation(0, () -> { calls[collect]++; return Unit.INSTANCE; });
            // Advancing the clock by two seconds lets the collect animation run to its end and
            // fire its callback.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(View.INVISIBLE, view.lottieViews.get(0).getVisibility());
        }
        // Each slot must hold exactly one; a second count in slot 0 would mean round two ran round
        // one's callback again.
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
