// Stand-in for MPAndroidChart's IBarDataSet, written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    boolean isStacked();

    int getStackSize();

    float getBarBorderWidth();

    int getBarBorderColor();

    int getHighLightAlpha();
}
