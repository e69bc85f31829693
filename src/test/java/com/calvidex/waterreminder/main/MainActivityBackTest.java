/*
 * Checks that a back press on the home tab shows the press-again toast and the exit animation, and
 * that the activity is finishing once the animation has played through.
 */
package com.calvidex.waterreminder.main;

import android.view.View;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBackTest {

    @Test
    public void backOnTheHomeTabPlaysTheExitAnimationAndLeaves() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.onBackPressed();

        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.backLottieAnimationViewContainer).getVisibility());
        // The animation is read from the assets off the main thread; wait for it, then let it play to its end.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            // The real sleep gives the background load time to finish. At most 100 rounds of 20 ms
            // sleep plus 100 ms of looper time bound the wait.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.isFinishing());
    }
}
