/*
 * Inflates a BMI guide layout, keeps two density-scaled pixel sizes in public fields, and maps a
 * BMI value to one of four category colors resolved through the app context.
 */
package com.calvidex.waterreminder.main.weight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

public final class WeightGuideBMIView extends FrameLayout {

    public float guideWidth;

    public float guideSpacing;

    public WeightGuideBMIView(@NonNull Context context,
                                            @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        // dp times density gives pixels, so a density of 3 makes guideWidth 204 px.
        guideWidth = AppUtils.getDisplayMetrics2(context, "context").density * 68.0f;
        guideSpacing = AppUtils.getDisplayMetrics2(context, "context").density * 2.3f;
        float value = AppUtils.getDisplayMetrics2(context, "context").density;

        inflate(context, R.layout.view_weight_guide_bmi, this);
    }

    public final int getBmiColor(float bmi) {
        int color;
        // Upper bounds are inclusive, so 18.4 counts as underweight and 18.5 as healthy. NaN fails
        // every test and gets the obese color.
        if (bmi <= 18.4f) {
            color = R.color.bmi_underweight_color;
        } else if (bmi <= 23.9f) {
            color = R.color.bmi_healthy_color;
        } else if (bmi <= 27.9f) {
            color = R.color.bmi_overweight_color;
        } else {
            color = R.color.bmi_obese_color;
        }
        return AppUtils.getContextColor(AppContextHolder.Companion, color);
    }

}
