/*
 * Fills the bubble for a highlighted bar from the stacked entries it was given. It finds the entry
 * at the highlighted x, shows that entry's second stacked value as a volume, and turns its
 * negative first value back into a count of drinks or days.
 */
package app.history.chart.week;

import android.content.Context;
import android.widget.TextView;

import com.calvidex.waterreminder.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.health.settings.VolumeUnit;

import java.util.ArrayList;

/* 选中柱子上方的气泡：饮水量，以及饮水次数（周）或饮水天数（月） */
public class VolumeMarkerView extends MarkerView {
    private final boolean isWeek;
    private final ArrayList<BarEntry> entries;
    private final int divisor;
    private final TextView markerTextView;

    public VolumeMarkerView(Context context, int layoutResource, boolean isWeek, ArrayList<BarEntry> entries, int divisor) {
        super(context, layoutResource);
        this.isWeek = isWeek;
        this.entries = entries;
        // The divisor is floored at 1 so the count below never divides by zero or by a negative
        // number.
        this.divisor = Math.max(divisor, 1);
        markerTextView = findViewById(R.id.markerTextView);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        for (BarEntry entry : entries) {
            // The x values are compared exactly. If no entry matches, the old text stays; if
            // several match, the last one wins.
            if (entry.getX() == e.getX()) {
                float[] values = entry.getYVals();
                // The count is stored below zero, scaled by the divisor. With a divisor of 100, a
                // value of -300 gives round(300 / 100) = 3.
                int count = Math.round(-values[0] / divisor);
                String countText = isWeek ? getContext().getString(R.string.history_marker_drinks, count)
                        : count + " " + getContext().getString(R.string.number_of_days);
                markerTextView.setText(VolumeUnit.formatVolumeWithUnit(getContext(), values[1]) + "\n" + countText);
            }
        }
        // This must come after setText, because the base call measures and lays out the marker
        // with the new text.
        super.refreshContent(e, highlight);
    }

    // Centred above the bar.
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-getWidth() / 2f, -getHeight());
    }
}
