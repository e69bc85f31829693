/*
 * Maps a tapped point of the daily weight chart to a calendar day, stores it as the view's
 * selected date, moves the x-axis highlight to that column and refreshes the record list.
 */
package app.weight.chart.listener

import app.chart.renderer.XAxisLabelRenderer
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView
import java.util.Calendar

class DayTrendChartListener(private val trendView: WeightDayHistoryTrendView) :
    OnChartValueSelectedListener {
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e == null) {
            return
        }
        if (trendView.weightRecords.isEmpty()) {
            return
        }
        val today = Calendar.getInstance()
        today.firstDayOfWeek = Calendar.MONDAY
        val size = trendView.getDisplayedWeightRecordDataSize()
        // Today sits at x equal to the displayed count, never below 7: with 10 records, x 10 is
        // today and x 8 is two days earlier.
        var firstXDate = 7
        if (size >= 7) {
            firstXDate = size
        }
        if (size < 4) {
            // With fewer than 4 records the days shift forward by 4 - size, so with 2 records x 7
            // lands two days after today.
            today.add(Calendar.DAY_OF_MONTH, 4 - size)
        }
        today.add(Calendar.DAY_OF_MONTH, (e.x - firstXDate).toInt())
        trendView.selectedDateMillis = today.timeInMillis
        val historyChartRenderer =
            trendView.findViewById<WeightLineChart>(R.id.weightHistoryChart)
                .rendererXAxis as XAxisLabelRenderer
        // The renderer's highlight index is one below the entry's x.
        historyChartRenderer.highlightIndex = e.x - 1
        trendView.updateRecordList()
    }

    override fun onNothingSelected() {
    }
}
