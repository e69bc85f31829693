/*
 * The drink report's value bubble: shows the highlighted day's goal percentage, rounded.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import android.content.Context
import android.widget.TextView
import com.calvidex.waterreminder.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import kotlin.math.roundToInt

/**
 * values holds one goal percentage per day, the first day at index 0.
 */
class DrinkReportMarkerView(context: Context, private val values: List<Float>) :
    MarkerView(context, R.layout.layout_volume_marker) {
    private val text: TextView = findViewById(R.id.markerTextView)

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        // Chart x counts from 1, so x 3 reads values[2].
        val index = e.x.toInt() - 1
        // Outside the list the entry's own y is shown instead.
        val value = if (index in values.indices) values[index] else e.y
        // roundToInt rounds halves up: 66.5 shows as 67%.
        text.text = "${value.roundToInt()}%"
        // super runs after the text is set so the marker is measured with the new text.
        super.refreshContent(e, highlight)
    }
}
