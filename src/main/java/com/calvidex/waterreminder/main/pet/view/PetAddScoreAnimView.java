package com.calvidex.waterreminder.main.pet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.AppContextHolder;
import app.util.AppUtils;

public final class PetAddScoreAnimView extends FrameLayout {

    public PetAddScoreAnimView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, 2131558531, this);
    }

    public final static float itemSize = AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density * 30f;
}
