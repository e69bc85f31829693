/*
 * Opens the weight editor in edit-record mode for the record tapped in the week history list.
 */
package app.weight.week.events;

import android.view.View;

import app.dialog.OnItemClickListener;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.WeightEditView;
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView;

public final class WeekRecordItemListener implements OnItemClickListener {
    public final WeightWeekHistoryTrendView trendView;

    @Override
    public void onItemClick(View view, int position) {
        MainActivity activity = trendView.getActivity();
        // With no activity the tap does nothing. The position indexes weekRecords directly, so it
        // must fall within that list's bounds.
        if (activity != null) {
            MainActivity.showWeightEdit(activity, WeightEditView.WeightEditMode.EDIT_WEIGHT_RECORD, trendView.weekRecords.get(position), null);
        }
    }

    public WeekRecordItemListener(WeightWeekHistoryTrendView trendView) {
        this.trendView = trendView;
    }
}
