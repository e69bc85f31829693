// Stand-in for MPAndroidChart's BarDataSet, written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mStackSize = 1;
    private float mBarBorderWidth;
    private int mBarBorderColor = Color.BLACK;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
        mHighLightColor = Color.rgb(0, 0, 0);
        for (BarEntry e : mEntries) {
            if (e != null && e.getYVals() != null && e.getYVals().length > mStackSize) {
                mStackSize = e.getYVals().length;
            }
        }
    }

    /** A stacked bar spans from minus its negative sum to its positive sum. */
    @Override
    protected void calcMinMax(BarEntry e) {
        // An entry whose y is NaN is not skipped here, unlike the library's BarDataSet, so
        // Math.min and Math.max turn the y range into NaN.
        if (e == null || !e.isStacked()) {
            super.calcMinMax(e);
            return;
        }
        mXMin = Math.min(mXMin, e.getX());
        mXMax = Math.max(mXMax, e.getX());
        mYMin = Math.min(mYMin, -e.getNegativeSum());
        mYMax = Math.max(mYMax, e.getPositiveSum());
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }
}
