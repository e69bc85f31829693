/*
 * A FrameLayout that inflates the add-score animation layout into itself when constructed.
 */
package com.calvidex.waterreminder.main.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.AppContextHolder;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

public final class PetAddScoreAnimView extends FrameLayout {

    public PetAddScoreAnimView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.view_pet_add_score_anim, this);
    }

    /**
     * 30 dp converted to pixels with the application's density, computed once when the class
     * loads.
     */
    public final static float itemSize = AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density * 30f;
}
