package com.calvidex.waterreminder.main.weight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import app.util.AppUtils;

public final class WeightGuideBMIView extends FrameLayout {

    public float guideWidth;

    public float guideSpacing;

    public WeightGuideBMIView(@NonNull Context context,
                                            @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        guideWidth = AppUtils.getDisplayMetrics2(context, "context").density * 68.0f;
        guideSpacing = AppUtils.getDisplayMetrics2(context, "context").density * 2.3f;
        float value = AppUtils.getDisplayMetrics2(context, "context").density;

        inflate(context, 2131558549, this);
    }

    public final int getBmiColor(float bmi) {
        int color;
        if (bmi <= 18.4f) {
            color = 2131099706;
        } else if (bmi <= 23.9f) {
            color = 2131099707;
        } else if (bmi <= 27.9f) {
            color = 2131099709;
        } else {
            color = 2131099708;
        }
        return AppUtils.getContextColor(AppContextHolder.Companion, color);
    }

}
