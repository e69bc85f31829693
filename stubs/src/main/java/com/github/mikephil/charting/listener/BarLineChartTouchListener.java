// Stand-in for MPAndroidChart's BarLineChartTouchListener, written from the app's callers.
package com.github.mikephil.charting.listener;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.BarLineChartBase;

/** A tap highlights the value under it; a drag moves a zoomed-in chart along the enabled directions. */
public class BarLineChartTouchListener extends ChartTouchListener<BarLineChartBase<?>> {
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        super(chart);
        mTouchSlop = ViewConfiguration.get(chart.getContext()).getScaledTouchSlop();
    }

    /**
     * Handles only a one-finger tap and drag. MPAndroidChart also handles pinch and double-tap
     * zoom, fling deceleration, long press and highlighting while dragging, and this stub does
     * none of these.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = mLastX = x;
                mStartY = mLastY = y;
                mDragging = false;
                mLastGesture = ChartGesture.NONE;
                startAction(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canDrag() && Math.hypot(x - mStartX, y - mStartY) > mTouchSlop) {
                    mDragging = true;
                    mLastGesture = ChartGesture.DRAG;
                    ViewParent parent = mChart.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    float dX = mChart.isDragXEnabled() ? x - mLastX : 0f;
                    float dY = mChart.isDragYEnabled() ? y - mLastY : 0f;
                    Matrix matrix = new Matrix(mChart.getViewPortHandler().getMatrixTouch());
                    matrix.postTranslate(dX, dY);
                    mChart.getViewPortHandler().refresh(matrix, mChart, true);
                    if (l != null) {
                        l.onChartTranslate(event, dX, dY);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (l != null) {
                        l.onChartSingleTapped(event);
                    }
                    if (mChart.isHighlightPerTapEnabled()) {
                        performHighlight(mChart.getHighlightByTouchPoint(x, y), event);
                    }
                }
                endAction(event);
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                endAction(event);
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean canDrag() {
        return (mChart.isDragXEnabled() || mChart.isDragYEnabled())
                && !mChart.getViewPortHandler().isFullyZoomedOut();
    }

    // A drag stops with the finger here (there is no fling), so nothing is left moving to stop.
    public void stopDeceleration() {
    }
}
