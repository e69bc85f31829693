/*
 * Opens the FAQ screen with no setup and checks that the third question's text contains the
 * app_name string and that the open_optimize_setting view is GONE.
 */
package com.calvidex.waterreminder.main2.settings.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-UI FAQ: the answers name the app; without the vendor screen the optimisation button is hidden. */
@RunWith(RobolectricTestRunner.class)
public class FAQNewUIActivityTest {

    @Test
    public void fillsAppNameAndHidesVendorButton() {
        FAQNewUIActivity activity = Robolectric.buildActivity(FAQNewUIActivity.class).setup().get();
        String appName = activity.getString(R.string.app_name);
        // The check uses contains, so the rest of the answer's wording can change without breaking
        // the test.
        assertTrue(((TextView) activity.findViewById(R.id.question_3)).getText().toString().contains(appName));
        assertEquals(View.GONE, activity.findViewById(R.id.open_optimize_setting).getVisibility());
    }
}
