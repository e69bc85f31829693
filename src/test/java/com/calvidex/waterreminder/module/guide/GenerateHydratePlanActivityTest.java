/*
 * Sets an 80 kg weight, goes through the setting guide choosing female and heavy exercise, and
 * checks that finishing starts the plan screen. It then builds that screen from the same intent
 * and checks that its texts show a 3350 ml target and 7 bottles.
 */
package com.calvidex.waterreminder.module.guide;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.health.settings.BodyProfile;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenerateHydratePlanActivityTest {

    @Test
    public void planShowsTheTargetAndBottlesComputedFromTheProfileSetInTheGuide() {
        // The weight is set before the guide opens, so both the guide and the plan read 80 kg from
        // the profile.
        BodyProfile.setWeight(80f);
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.femaleTextView).performClick();
        guide.findViewById(R.id.heavyExerciseButton).performClick();
        // Lets the work posted by the two choices run before finish is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.finishButton).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(GenerateHydratePlanActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, so any extras the guide sent reach the plan screen.
        GenerateHydratePlanActivity plan = Robolectric.buildActivity(GenerateHydratePlanActivity.class, next).setup().get();

        // 80 kg: log10(80) * 5798.8 - 8375.5 = 2660; female * 0.9, heavy exercise * 1.4, to tens: 3350 ml, 7 bottles
        String target = ((TextView) plan.findViewById(R.id.drinkWaterVolumeDescTextView)).getText().toString();
        // Commas are stripped so a grouped "3,350" still matches; the full text is the failure
        // message.
        assertTrue(target, target.replace(",", "").contains("3350"));
        assertEquals(plan.getString(R.string.guide_explanation_page_drink_water_bottles_desc, "7"),
                ((TextView) plan.findViewById(R.id.drinkWaterBottlesDescTextView)).getText().toString());
    }
}
