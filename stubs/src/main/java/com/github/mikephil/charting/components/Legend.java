// Stand-in for MPAndroidChart's Legend, written from the app's callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** Style of the legend row below the chart; the entries come from the data (see LegendRenderer). */
public class Legend extends ComponentBase {
    /** Height the legend takes, worked out by LegendRenderer.computeLegend. */
    public float mNeededHeight;

    public Legend() {
        mYOffset = Utils.convertDpToPixel(3f);
    }

    /** Side of the colour square, in px. */
    public float getFormSize() {
        return Utils.convertDpToPixel(8f);
    }
}
