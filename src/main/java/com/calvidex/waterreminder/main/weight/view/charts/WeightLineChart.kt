package com.calvidex.waterreminder.main.weight.view.charts

import android.content.Context
import android.util.AttributeSet

import app.chart.renderer.EmptyLegendRenderer
import app.chart.renderer.LineValueRenderer
import app.water.feature.main.weight.view.chart.WeightLineChartXAxisRenderer
import app.water.feature.main.weight.view.chart.WeightLineChartYAxisRenderer

import com.github.mikephil.charting.charts.LineChart

class WeightLineChart(context: Context?, attrs: AttributeSet?) : LineChart(context, attrs) {

    public override fun init() {
        super.init()
        mAxisRendererLeft = WeightLineChartYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
        mXAxisRenderer = WeightLineChartXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        mLegendRenderer = EmptyLegendRenderer(mViewPortHandler, mLegend)
        mRenderer = LineValueRenderer(this, mAnimator, mViewPortHandler)
    }

    fun getWeightLineChartXAxisRenderer(): WeightLineChartXAxisRenderer {
        return mXAxisRenderer as WeightLineChartXAxisRenderer
    }

    fun getWeightLineChartYAxisRenderer(): WeightLineChartYAxisRenderer {
        return mAxisRendererLeft as WeightLineChartYAxisRenderer
    }
}
