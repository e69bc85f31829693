/*
 * Value bubble of the drinking report's chart: the highlighted day's goal percentage.
 */
package shared.water.app.modules.drink.report.chart

import android.content.Context
import android.widget.TextView
import com.calvidex.waterreminder.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import kotlin.math.roundToInt

/**
 * Shows the value at the 1-based day the highlighted entry carries, so x of 1 reads values[0].
 */
class DrinkReportMarkerView(context: Context, private val values: List<Float>) :
    MarkerView(context, R.layout.layout_volume_marker) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // With no entry the index falls on the last value.
        val index = (e?.x ?: values.size.toFloat()).toInt() - 1
        // The index is clamped into the list, and a value of 54.6 shows as "55%".
        findViewById<TextView>(R.id.markerTextView).text = values[index.coerceIn(0, values.size - 1)].roundToInt().toString() + "%"
        // Text is set first because the base call measures and lays out the marker to fit it.
        super.refreshContent(e, highlight)
    }
}
