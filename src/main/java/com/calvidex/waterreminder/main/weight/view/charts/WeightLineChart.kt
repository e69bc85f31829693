/*
 * A LineChart that swaps in custom renderers for the left axis, the X axis, the legend and the
 * data lines. It also exposes the axis renderers with their concrete types so callers can
 * configure them.
 */
package com.calvidex.waterreminder.main.weight.view.charts

import android.content.Context
import android.util.AttributeSet

import app.chart.renderer.EmptyLegendRenderer
import app.chart.renderer.LineValueRenderer
import app.chart.renderer.XAxisLabelRenderer
import app.chart.renderer.YAxisGridRenderer

import com.github.mikephil.charting.charts.LineChart

class WeightLineChart(context: Context?, attrs: AttributeSet?) : LineChart(context, attrs) {

    public override fun init() {
        // The custom renderers are assigned after super.init(), which installs the defaults; doing
        // it before would let the defaults overwrite them.
        super.init()
        mAxisRendererLeft = YAxisGridRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer = XAxisLabelRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = EmptyLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = LineValueRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * The cast succeeds only while init() has installed these renderer types; anything else
     * assigned later throws ClassCastException here.
     */
    val weightLineChartXAxisRenderer: XAxisLabelRenderer
        get() = mXAxisRenderer as XAxisLabelRenderer

    val weightLineChartYAxisRenderer: YAxisGridRenderer
        get() = mAxisRendererLeft as YAxisGridRenderer
}
