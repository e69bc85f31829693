// Stand-in for MPAndroidChart's ChartData, written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of a chart with their joint x range and y range per axis. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected float mYMax;
    protected float mYMin;
    protected float mXMax;
    protected float mXMin;
    protected float mLeftAxisMax;
    protected float mLeftAxisMin;
    protected float mRightAxisMax;
    protected float mRightAxisMin;
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
        calcMinMax();
    }

    public ChartData(List<T> dataSets) {
        // A null list makes calcMinMax throw NullPointerException here; the library's ChartData
        // checks for a null list and returns early instead.
        mDataSets = dataSets;
        calcMinMax();
    }

    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        mYMax = mXMax = mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        mYMin = mXMin = mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        for (T set : mDataSets) {
            calcMinMax(set);
        }
    }

    protected void calcMinMax(T set) {
        mXMin = Math.min(mXMin, set.getXMin());
        mXMax = Math.max(mXMax, set.getXMax());
        mYMin = Math.min(mYMin, set.getYMin());
        mYMax = Math.max(mYMax, set.getYMax());
        if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
            mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
        } else {
            mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
            mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
        }
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** The lowest y of the axis's data sets, or of the other axis's when it has none. */
    public float getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftAxisMin == Float.MAX_VALUE ? mRightAxisMin : mLeftAxisMin;
        }
        return mRightAxisMin == Float.MAX_VALUE ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftAxisMax == -Float.MAX_VALUE ? mRightAxisMax : mLeftAxisMax;
        }
        return mRightAxisMax == -Float.MAX_VALUE ? mLeftAxisMax : mRightAxisMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public IDataSet<? extends Entry> getDataSetByHighlight(Highlight h) {
        return getDataSetByIndex(h.getDataSetIndex());
    }

    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        // The entry is picked by x alone with CLOSEST rounding; the library's getEntryForHighlight
        // also passes the highlight's y and picks the entry nearest it among those at that x.
        return set == null ? null : set.getEntryForXValue(h.getX(), DataSet.Rounding.CLOSEST);
    }

    public void addDataSet(T d) {
        if (d == null) {
            return;
        }
        calcMinMax(d);
        mDataSets.add(d);
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}
