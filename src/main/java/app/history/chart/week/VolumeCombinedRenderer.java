/*
 * Draws the week and month charts with only two kinds of sub-renderer, built in the chart's draw
 * order. Bars use the library renderer, and the line uses WeekLineChartRenderer, which receives
 * the drawTarget flag.
 */
package app.history.chart.week;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/* 周/月图：柱子（上为饮水量，下为饮水次数）加一条横线（WeekLineChartRenderer 在左侧标出它的值） */
public class VolumeCombinedRenderer extends CombinedChartRenderer {
    private boolean drawTarget;

    public VolumeCombinedRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                                  boolean drawTarget) {
        super(chart, animator, viewPortHandler);
        // The superclass constructor already built the renderers while drawTarget still held its
        // default false. Calling createRenderers again after the flag is set rebuilds them with
        // the real value.
        this.drawTarget = drawTarget;
        createRenderers();
    }

    @Override
    public void createRenderers() {
        // Clearing first keeps a rebuild from doubling the renderers.
        mRenderers.clear();
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            // A draw-order type with no data, or of any kind other than bar or line, gets no
            // renderer.
            if (order == CombinedChart.DrawOrder.BAR && mChart.getBarData() != null) {
                mRenderers.add(new BarChartRenderer(mChart, mAnimator, mViewPortHandler));
            } else if (order == CombinedChart.DrawOrder.LINE && mChart.getLineData() != null) {
                mRenderers.add(new WeekLineChartRenderer(mChart, mAnimator, mViewPortHandler, drawTarget));
            }
        }
    }
}
