/*
 * Bar chart built on the chart library's bar-line base that acts as its own bar data provider and
 * swaps in custom renderers for the left axis, x axis and legend. The base class calls init while
 * constructing and calcMinMax when data is set or refreshed. Those two calls fix the renderers and
 * axis ranges that the inherited drawing then uses. Shadow and bar fitting are toggled by setters
 * and read back through the provider methods.
 */
package com.calvidex.waterreminder.main2.history.view

import android.content.Context
import android.util.AttributeSet

import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider

import app.chart.renderer.EmptyLegendRenderer as LegendRenderer
import app.chart.renderer.YAxisGridRenderer as LeftAxisRenderer

class History2BarChart : BarLineChartBase<BarData>, BarDataProvider {

    private var drawBarShadow = false
    private val drawValueAboveBar = true
    private var fitBars = false

    override fun isHighlightFullBarEnabled(): Boolean {
        return false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * With fitBars, the x range widens by half a bar on each side so edge bars are not cut off: x
     * from 0 to 6 with bar width 0.8 gives -0.4 to 6.4. Each y axis takes the range of the data
     * bound to it.
     */
    override fun calcMinMax() {
        val data: BarData = this.mData
        if (fitBars) {
            mXAxis.calculate(
                data.getXMin() - data.barWidth / 2f, (data.getXMax()
                        + data.barWidth / 2f)
            )
        } else {
            mXAxis.calculate(data.getXMin(), data.getXMax())
        }
        mAxisLeft.calculate(
            data.getYMin(YAxis.AxisDependency.LEFT),
            data.getYMax(YAxis.AxisDependency.LEFT)
        )
        mAxisRight.calculate(
            data.getYMin(YAxis.AxisDependency.RIGHT),
            data.getYMax(YAxis.AxisDependency.RIGHT)
        )
    }

    override fun getBarData(): BarData {
        return this.mData as BarData
    }

    /**
     * Runs from the base constructor after super.init builds the axes, so these renderers replace
     * the defaults before any drawing. The x-axis renderer shares the left axis transformer. The
     * 0.5 spacing leaves half a unit before the first and after the last x value.
     */
    override fun init() {
        super.init()
        mAxisRendererLeft =
            LeftAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer =
            History2BarChartXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = LegendRenderer(mViewPortHandler, mLegend)
        mRenderer =
            BarChartRenderer(this, mAnimator, mViewPortHandler)
        xAxis.spaceMin = 0.5f
        xAxis.spaceMax = 0.5f
    }

    override fun isDrawBarShadowEnabled(): Boolean {
        return drawBarShadow
    }

    override fun isDrawValueAboveBarEnabled(): Boolean {
        return drawValueAboveBar
    }

    fun setFitBars(enabled: Boolean) {
        fitBars = enabled
    }

    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    /**
     * The cast holds only while mXAxisRenderer is still the renderer set in init.
     */
    val historyBarChartRendererXAxis get() =
        mXAxisRenderer as History2BarChartXAxisRenderer

}
