/*
 * Maps a tapped point of the weekly weight chart to a week, stores its start as weekStartMillis,
 * moves the x-axis highlight to the tapped column and refreshes the summary.
 */
package app.weight.week.events

import app.chart.renderer.XAxisLabelRenderer
import app.util.AppUtils
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView
import java.util.Calendar

/**
 * 选中weightHistoryChart中的某个数据。
 */
class WeekTrendChartListener(private val trendView: WeightWeekHistoryTrendView) :
    OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if (e == null) return
        if (trendView.allRecords.isEmpty()) {
            return
        }
        val today = Calendar.getInstance()
        today.firstDayOfWeek = Calendar.MONDAY

        // Builds the current week's reference time; with Monday as first day of the week, Sunday
        // counts as the last day of the week that began six days earlier.
        val weekCalendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            // 当天是周日，则日期减一。
            if (Calendar.SUNDAY == this[Calendar.DAY_OF_WEEK]) {
                add(Calendar.DAY_OF_MONTH, -1)
            }
            firstDayOfWeek = Calendar.MONDAY
            AppUtils.shiftCalendar(
                this, this[Calendar.DAY_OF_WEEK], Calendar.DAY_OF_MONTH,
                Calendar.HOUR_OF_DAY, 0
            )
            set(Calendar.MINUTE, 0)
        }
        today.timeInMillis = AppUtils.calendarMillis(
            weekCalendar, Calendar.SECOND, 0,
            Calendar.MILLISECOND, 0
        )
        val displayedSize = trendView.displayedWeightRecordDataSize
        // The current week sits at x equal to the displayed count, never below 7: with 9 weeks
        // shown, x 7 gives two weeks before the current one.
        val middleXCount = displayedSize.let { if (it >= 7) it else 7 }
        if (displayedSize < 4) {
            // With fewer than 4 weeks shown, the axis shifts forward by 4 - size weeks, so with 3
            // weeks shown x 7 gives one week ahead.
            today.add(Calendar.WEEK_OF_YEAR, 4 - displayedSize)
        }
        today.add(Calendar.WEEK_OF_YEAR, (e.x - middleXCount).toInt())
        trendView.weekStartMillis = today.timeInMillis
        val rendererXAxis =
            trendView.findViewById<WeightLineChart>(R.id.weightHistoryChart)
                .rendererXAxis as XAxisLabelRenderer
        // The renderer's highlight index is one below the entry's x.
        rendererXAxis.highlightIndex = e.x - 1
        trendView.updateSummary()
    }

    override fun onNothingSelected() {
    }
}
