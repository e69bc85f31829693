/*
 * A bar chart built on the MPAndroidChart bar/line base that supplies its own bar data and swaps
 * in custom renderers for the left axis, x axis, legend and bars. The base calls init during
 * construction and calcMinMax when data changes. The renderer reads the flags set here through the
 * BarDataProvider methods, so setFitBars only takes effect at the next range calculation.
 */
package com.calvidex.waterreminder.main.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import lib.water.app.main.chart.ChartRenderer
import lib.water.app.main.chart.HistoryLegendRenderer
import lib.water.app.main.chart.HistoryXAxisRenderer
import lib.water.app.main.chart.LeftAxisRenderer

/**
 * Chart that draws bars.
 */
class HistoryBarChart(context: Context?, attrs: AttributeSet?) :
    BarLineChartBase<BarData?>(context, attrs), BarDataProvider {
    private var drawBarShadow = false
    private val drawValueAboveBar = true
    private var fitBars = false

    override fun calcMinMax() {
        // with fitBars, widen the x range by half a bar on each side
        if (fitBars) {
            // Example: xMin 0, xMax 6 and bar width 0.8 give an x range of -0.4 to 6.4, so the
            // outer bars are not cut in half.
            mXAxis.calculate(mData!!.xMin - mData!!.barWidth / 2f, mData!!.xMax + mData!!.barWidth / 2f)
        } else {
            mXAxis.calculate(mData!!.xMin, mData!!.xMax)
        }

        // calculate axis range (min / max) according to provided data
        mAxisLeft.calculate(mData!!.getYMin(YAxis.AxisDependency.LEFT), mData!!.getYMax(YAxis.AxisDependency.LEFT))
        mAxisRight.calculate(mData!!.getYMin(YAxis.AxisDependency.RIGHT), mData!!.getYMax(YAxis.AxisDependency.RIGHT))
    }

    override fun getBarData(): BarData {
        // Throws if no data has been set.
        return mData!!
    }

    override fun isDrawBarShadowEnabled(): Boolean {
        return drawBarShadow
    }

    override fun isDrawValueAboveBarEnabled(): Boolean {
        return drawValueAboveBar
    }

    /**
     * Highlights always target single entries, never the whole stacked bar.
     */
    override fun isHighlightFullBarEnabled(): Boolean {
        return false
    }

    fun setDrawBarShadow(drawBarShadow: Boolean) {
        this.drawBarShadow = drawBarShadow
    }

    fun setFitBars(fitBars: Boolean) {
        this.fitBars = fitBars
    }

    override fun init() {
        // super.init creates the default renderers and transformers first. The replacements below
        // reuse its viewport handler, axes and left transformer.
        super.init()
        mAxisRendererLeft = LeftAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer = HistoryXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = HistoryLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = ChartRenderer(this, mAnimator, mViewPortHandler)
        // Pads the x axis by half a unit on each side.
        xAxis.spaceMin = 0.5f
        xAxis.spaceMax = 0.5f
    }

    val historyBarChartRendererXAxis: HistoryXAxisRenderer
        get() {
            // The cast holds as long as the renderer installed in init is not replaced.
            return mXAxisRenderer as HistoryXAxisRenderer
        }
}
