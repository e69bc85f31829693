// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataProvider (with ChartInterface), written from the app's callers.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

/** What a data renderer asks of its chart. */
public interface BarLineScatterCandleBubbleDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();

    ChartData<?> getData();

    /** Above this many entries (times the x zoom) values are not drawn. */
    int getMaxVisibleCount();
}
