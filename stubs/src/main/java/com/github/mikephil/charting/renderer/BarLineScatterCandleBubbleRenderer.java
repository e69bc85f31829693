// Stand-in for MPAndroidChart's BarLineScatterCandleBubbleRenderer, written from the app's callers.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() || set.isDrawIconsEnabled();
    }

    /** True when the entry is within the part of the data set the x animation has reached. */
    protected boolean isInBoundsX(Entry e, IDataSet<?> set) {
        return e != null && set.getEntryIndex(e) < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Index range of the entries in view (one more each side), and its length as far as phaseX goes. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet<?> dataSet) {
            float phaseX = Math.max(0f, Math.min(1f, mAnimator.getPhaseX()));
            Entry from = dataSet.getEntryForXValue(chart.getLowestVisibleX(), DataSet.Rounding.DOWN);
            Entry to = dataSet.getEntryForXValue(chart.getHighestVisibleX(), DataSet.Rounding.UP);
            min = from == null ? 0 : dataSet.getEntryIndex(from);
            max = to == null ? 0 : dataSet.getEntryIndex(to);
            range = (int) ((max - min) * phaseX);
        }
    }
}
