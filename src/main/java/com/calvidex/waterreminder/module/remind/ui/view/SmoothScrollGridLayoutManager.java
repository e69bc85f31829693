/*
 * Grid layout manager that sends every smooth scroll through a single DaysScroller, created
 * together with the manager.
 */
package com.calvidex.waterreminder.module.remind.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remind.days.DaysScroller;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("WrongConstant")
public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    public final RecyclerView.SmoothScroller smoothScroller;

    // Bits in defaultsMask select the default orientation (4) and reverseLayout (8)
    public SmoothScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, int defaultsMask) {
        // For example, a defaultsMask of 4 gives orientation 1 (vertical) whatever was passed. A
        // mask of 12 also forces reverseLayout to false, and a mask of 0 keeps both arguments.
        super(context, spanCount, (defaultsMask & 4) != 0 ? 1 : orientation, (defaultsMask & 8) != 0 ? false : reverseLayout);

        smoothScroller = new DaysScroller(context, this);

    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state,
                                       int position) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(state, "state");

        // The one scroller is reused, so its target is reset before each start. The Intrinsics
        // checks above throw on a null recyclerView or state.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(this.smoothScroller);
    }
}
