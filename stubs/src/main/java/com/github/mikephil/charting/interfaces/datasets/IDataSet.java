// Stand-in for MPAndroidChart's IDataSet, written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public interface IDataSet<T extends Entry> {
    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is nearest xValue, or the nearest one on the given side; null when there are none. */
    T getEntryForXValue(float xValue, DataSet.Rounding rounding);

    int getEntryIndex(Entry e);

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    boolean isHighlightEnabled();

    int getHighLightColor();

    IValueFormatter getValueFormatter();

    int getValueTextColor(int index);

    Typeface getValueTypeface();

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    boolean isDrawIconsEnabled();

    MPPointF getIconsOffset();
}
