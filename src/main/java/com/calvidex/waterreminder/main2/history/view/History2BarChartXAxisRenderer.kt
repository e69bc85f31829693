/*
 * The history chart's x-axis renderer: A's axis drawing, told which year and month (0-based) the
 * chart shows.
 */
package com.calvidex.waterreminder.main2.history.view

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class History2BarChartXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    var year = 0
        private set
    var month = 0
        private set

    fun setYearMonth(year: Int, month: Int) {
        this.year = year
        this.month = month
    }
}
