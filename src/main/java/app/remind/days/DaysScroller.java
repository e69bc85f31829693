/*
 * Smooth-scrolls a grid-based RecyclerView toward a target item at a fixed slower pace and lines
 * the item up with the start edge. RecyclerView calls computeScrollVectorForPosition to decide
 * which way to move, and that method reads the grid's first fully visible item and its
 * orientation.
 */
package app.remind.days;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DaysScroller extends LinearSmoothScroller {
    /**
     * The cast in the constructor throws ClassCastException for any layout manager that is not a
     * GridLayoutManager.
     */
    public final GridLayoutManager gridManager;
    /**
     * One PointF is reused and overwritten by every call to computeScrollVectorForPosition, so
     * callers must not keep the returned vector.
     */
    public final PointF scrollVector = new PointF(0.0f, 0.0f);

    public DaysScroller(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context);
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        this.gridManager = (GridLayoutManager) layoutManager;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
        // The result is milliseconds per pixel. At densityDpi 400 it gives 0.125 ms, so a
        // 1000-pixel scroll takes about 125 ms.
        return 50.0f / displayMetrics.densityDpi;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.SmoothScroller
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int direction;
        // Targets before the first fully visible item scroll backward (-1). All others, including
        // that item itself, scroll forward (+1).
        if (targetPosition < this.gridManager.findFirstCompletelyVisibleItemPosition()) {
            direction = -1;
        } else {
            direction = 1;
        }
        // Orientation 0 is horizontal, so the direction goes on the x axis; otherwise it goes on
        // the y axis.
        if (this.gridManager.getOrientation() == 0) {
            this.scrollVector.set(direction, 0.0f);
        } else {
            this.scrollVector.set(0.0f, direction);
        }
        return this.scrollVector;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public int getVerticalSnapPreference() {
        // -1 is SNAP_TO_START, which aligns the target with the top edge.
        return -1;
    }
}
