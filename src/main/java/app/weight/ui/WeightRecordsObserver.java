/*
 * LiveData observer that spreads a new list of weight records across the weight screen. It
 * replaces the fragment's weightRecords with the emitted list and sorts it by WeightRecord's
 * natural order. It then copies that sorted list into the record lists of the day, week and month
 * trend views, and each view redraws at once only if it is VISIBLE. Finally it asks the fragment
 * to refresh its other weight views.
 */
package app.weight.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.keepalive.sync.UnitConverter;
import app.weight.model.WeightRecord;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView;
import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView;
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class WeightRecordsObserver implements Observer {
    public final WeightFragment fragment;

    public WeightRecordsObserver(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override
    public final void onChanged(Object value) {
        WeightFragment weightFragment = this.fragment;
        List list = (List) value;
        int initialIndex = WeightFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(weightFragment, "this$0");
        // Clearing and refilling keeps the fragment's existing list object, and the sort happens
        // before any view copies from it.
        weightFragment.weightRecords.clear();
        weightFragment.weightRecords.addAll(list);
        // Collections.sort uses WeightRecord's compareTo, so the record type must be Comparable or
        // this throws ClassCastException.
        java.util.Collections.sort(weightFragment.weightRecords);
        WeightDayHistoryTrendView weightDayHistoryTrendView = (WeightDayHistoryTrendView) weightFragment.getView().findViewById(R.id.dayHistoryTrendView);
        ArrayList<WeightRecord> dayRecords = weightFragment.weightRecords;
        Objects.requireNonNull(weightDayHistoryTrendView);
        Intrinsics.checkNotNullParameter(dayRecords, "weightRecords");
        weightDayHistoryTrendView.weightRecords.clear();
        weightDayHistoryTrendView.weightRecords.addAll(dayRecords);
        // A hidden view only gets its data replaced; its chart is not redrawn here.
        if (weightDayHistoryTrendView.getVisibility() == View.VISIBLE) {
            weightDayHistoryTrendView.updateChart();
        }
        WeightWeekHistoryTrendView weightWeekHistoryTrendView = (WeightWeekHistoryTrendView) weightFragment.getView().findViewById(R.id.weekHistoryTrendView);
        ArrayList<WeightRecord> weekRecords = weightFragment.weightRecords;
        Objects.requireNonNull(weightWeekHistoryTrendView);
        Intrinsics.checkNotNullParameter(weekRecords, "weightRecords");
        weightWeekHistoryTrendView.allRecords.clear();
        weightWeekHistoryTrendView.allRecords.addAll(weekRecords);
        if (weightWeekHistoryTrendView.getVisibility() == View.VISIBLE) {
            weightWeekHistoryTrendView.refreshChart();
        }
        WeightMonthHistoryTrendView weightMonthHistoryTrendView = (WeightMonthHistoryTrendView) weightFragment.getView().findViewById(R.id.monthHistoryTrendView);
        ArrayList<WeightRecord> monthRecords = weightFragment.weightRecords;
        Objects.requireNonNull(weightMonthHistoryTrendView);
        Intrinsics.checkNotNullParameter(monthRecords, "weightRecords");
        weightMonthHistoryTrendView.records.clear();
        weightMonthHistoryTrendView.records.addAll(monthRecords);
        if (weightMonthHistoryTrendView.getVisibility() == View.VISIBLE) {
            weightMonthHistoryTrendView.refreshChart();
        }
        // This runs only after all three trend views hold the new sorted records.
        weightFragment.updateWeightViews();
    }
}
