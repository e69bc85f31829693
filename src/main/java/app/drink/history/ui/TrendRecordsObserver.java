/*
 * Feeds each new drink record list to the history screen's day and week trend charts. The week
 * chart is refreshed right away from the records. The day chart gets the records now and its
 * schedule data later, from a histories query posted to DrinkDataManager's work handler and
 * delivered through DayTrendDataListener.
 */
package app.drink.history.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.drink.data.DrinkDataManager;
import app.drink.data.DrinkHistoryQuery;
import app.drink.main.data.record.DrinkRecord;
import app.history.chart.day.DayTrendDataListener;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;
import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrendRecordsObserver implements Observer<List<? extends DrinkRecord>> {
    public final HistoryTrendFragment fragment;

    public TrendRecordsObserver(HistoryTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<? extends DrinkRecord> records) {
        Fragment hostFragment = this.fragment;
        int dayTab = HistoryTrendFragment.DAY_TAB;
        Intrinsics.checkNotNullParameter(hostFragment, "this$0");
        DayHistoryTrendView dayHistoryTrendView = (DayHistoryTrendView) hostFragment.getView().findViewById(R.id.dayHistoryTrendView);
        Intrinsics.checkNotNullExpressionValue(records, "drinkRecords");
        // Clearing first makes each change replace the chart's records instead of adding to them.
        dayHistoryTrendView.records.clear();
        dayHistoryTrendView.records.addAll(records);
        DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
        DayTrendDataListener listener = new DayTrendDataListener(dayHistoryTrendView);
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Each change posts a fresh query, so the day chart's history data arrives asynchronously
        // after this method returns.
        DrinkDataManager.workHandler.post(new DrinkHistoryQuery(null, listener));
        WeekHistoryTrendView weekHistoryTrendView = (WeekHistoryTrendView) hostFragment.getView().findViewById(R.id.weekHistoryTrendView);
        weekHistoryTrendView.records.clear();
        weekHistoryTrendView.records.addAll(records);
        // The week chart has no query of its own; refreshData is called right after its records
        // are replaced.
        weekHistoryTrendView.refreshData();
    }
}
