/*
 * Shows the week trend view's date selector mask, or its left and right chart buttons, depending
 * on the selected bar. Each selection scans all bar entries for those with the selected x and
 * checks the first stacked value. For example, yVals[0] = 1.5 makes the mask visible and both
 * buttons GONE, while 0 does the reverse. onNothingSelected returns to the mask-hidden,
 * buttons-visible state.
 */
package com.calvidex.waterreminder.main.home.history.view.week

import android.view.View
import android.widget.Button
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.calvidex.waterreminder.R
import java.util.ArrayList

class WeekChartSelectionListener(private val barEntries: ArrayList<BarEntry>, private val trendView: WeekHistoryTrendView) : OnChartValueSelectedListener {
    /**
     * A null entry leaves every view as it was. A selected x that matches no bar also changes
     * nothing.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        e?.let { v ->
            barEntries.forEach { entry ->
                if (entry.x == v.x) {
                    // The selector mask is shown only for bars that hold a value
                    val showMask = entry.yVals[0] != 0f
                    trendView.findViewById<View>(R.id.chartDateSelectorMaskView).visibility = if (showMask) View.VISIBLE else View.GONE
                    trendView.findViewById<Button>(R.id.actualChartLeftClickedButton).visibility = if (showMask) View.GONE else View.VISIBLE
                    trendView.findViewById<Button>(R.id.actualChartRightClickedButton).visibility = if (showMask) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun onNothingSelected() {
        trendView.findViewById<View>(R.id.chartDateSelectorMaskView).visibility = View.GONE
        trendView.findViewById<Button>(R.id.actualChartLeftClickedButton).visibility = View.VISIBLE
        trendView.findViewById<Button>(R.id.actualChartRightClickedButton).visibility = View.VISIBLE
    }
}
