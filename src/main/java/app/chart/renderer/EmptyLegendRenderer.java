/*
 * Legend renderer that keeps the base class setup from the view port handler and legend but
 * replaces the drawing step with an empty body, leaving every legend setting without visible
 * effect.
 */
package app.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class EmptyLegendRenderer extends LegendRenderer {
    public EmptyLegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler, legend);
    }

    // Draws nothing, so the chart shows no legend.
    @Override
    public void renderLegend(Canvas canvas) {
    }
}
