package com.calvidex.waterreminder.modules.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.BodyProfile;
import app.health.settings.DrinkStorage;
import app.health.settings.UnitSettings;

import com.airbnb.lottie.LottieTask;
import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The plan shows the stored goal and its share per waking hour, then "Let's go" opens the new home. */
@RunWith(RobolectricTestRunner.class)
public class InstructionGuideActivityTest {

    /** Animation frames run as the paused clock moves on in small steps. */
    private static void play(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Plays on until the step counter reads the given step (checked every 100 ms). */
    private static void playUntilStep(InstructionGuideActivity activity, int step) {
        String wanted = activity.getString(R.string.step, step);
        TextView counter = activity.findViewById(R.id.tv_goal);
        for (int i = 0; i < 200 && !wanted.contentEquals(counter.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(wanted, counter.getText().toString());
    }

    private static ActivityController<InstructionGuideActivity> startGuide() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        ShadowChoreographer.setPaused(true);
        LottieTask.EXECUTOR = Runnable::run;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionGuideActivity.class);
        return Robolectric.buildActivity(InstructionGuideActivity.class, intent).setup();
    }

    /** A pause while a page animates leaves one advance: the next page comes, not the one after. */
    @Test
    public void pauseDuringPageOneSkipsNoPage() {
        ActivityController<InstructionGuideActivity> guide = startGuide();
        InstructionGuideActivity activity = guide.get();
        playUntilStep(activity, 1);
        guide.pause().resume();
        play(3_500);
        assertEquals(activity.getString(R.string.step, 2),
                ((TextView) activity.findViewById(R.id.tv_goal)).getText().toString());
    }

    /** A pause as the last page comes in still plays its closing animation and shows "Let's go". */
    @Test
    public void pauseOnLastPageStillShowsLetsGo() {
        ActivityController<InstructionGuideActivity> guide = startGuide();
        InstructionGuideActivity activity = guide.get();
        playUntilStep(activity, 4);
        guide.pause().resume();
        play(6_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_lets_go).getVisibility());
        assertEquals(activity.getString(R.string.step, 4),
                ((TextView) activity.findViewById(R.id.tv_goal)).getText().toString());
    }

    @Test
    public void showsStoredPlanThenOpensNewHome() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        UnitSettings.setVolumeUnit(104);
        DrinkStorage.INSTANCE.setTarget(2400f);
        BodyProfile.setWakeUpTime(7 * 3_600_000L);
        BodyProfile.setSleepTime(23 * 3_600_000L);
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        ShadowChoreographer.setPaused(true);
        LottieTask.EXECUTOR = Runnable::run; // the closing animation loads in line

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionGuideActivity.class);
        InstructionGuideActivity activity = Robolectric.buildActivity(InstructionGuideActivity.class, intent).setup().get();
        play(6_000);
        assertEquals("2400", ((TextView) activity.findViewById(R.id.tv_daily_goal_num)).getText().toString());
        // 16 waking hours: 2400 / 16 = 150 ml an hour
        assertEquals("150ml", ((TextView) activity.findViewById(R.id.tv_everyhournum_unit)).getText().toString());

        play(10_000); // the drink-regularly page, the last page and its closing animation
        View letsGo = activity.findViewById(R.id.tv_lets_go);
        assertEquals(View.VISIBLE, letsGo.getVisibility());
        letsGo.performClick();
        assertEquals("com.calvidex.waterreminder.main2.MainNewUIActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
