/*
 * Opens the weight editor in edit-record mode for the record tapped in the day history list.
 */
package app.weight.chart.listener;

import android.view.View;

import app.dialog.OnItemClickListener;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.WeightEditView;
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView;

public final class DayRecordItemListener implements OnItemClickListener {
    public final WeightDayHistoryTrendView trendView;

    @Override
    public void onItemClick(View view, int position) {
        MainActivity activity = trendView.getActivity();
        // Without an activity the tap is ignored. The position indexes displayedRecords directly,
        // so it must lie within that list's bounds.
        if (activity != null) {
            MainActivity.showWeightEdit(activity, WeightEditView.WeightEditMode.EDIT_WEIGHT_RECORD, trendView.displayedRecords.get(position), null);
        }
    }

    public DayRecordItemListener(WeightDayHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
