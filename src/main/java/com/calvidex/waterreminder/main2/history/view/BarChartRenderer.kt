/*
 * The history chart's bar renderer: it is told the period's label count (7 week, 5 month, 12 year)
 * when the period changes and otherwise draws as the chart library's bar renderer does.
 */
package com.calvidex.waterreminder.main2.history.view

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.utils.ViewPortHandler

class BarChartRenderer(chart: BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {
    var labelCount = 5
        private set

    fun setLabelCount(count: Int) {
        labelCount = count
    }
}
