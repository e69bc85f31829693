/*
 * Measures the BMI view inside a plain activity, with an exact width and an at-most height. It
 * checks both the measured size and the stored BMI value.
 */
package com.calvidex.waterreminder.main.weight.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.core.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The BMI bar takes the size its layout gives it (it used to set none and throw). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class WeightMainBMIViewTest {

    @Test
    public void measuresToAnExactSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeightMainBMIView view = new WeightMainBMIView(activity, null);
        // An input of 22.46 comes back as 22.5 under a zero-delta comparison below, so the view
        // stores a rounded value, not the value as given.
        view.setBmi(22.46f);

        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.AT_MOST));

        assertEquals(300, view.getMeasuredWidth());
        // Under AT_MOST 80 the view still reports the full 80, so it takes the largest height
        // allowed.
        assertEquals(80, view.getMeasuredHeight());
        assertEquals(22.5f, view.bmi, 0f);
    }
}
