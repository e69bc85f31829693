/*
 * Runs when the main message queue goes idle and starts the history screen's data load: it posts a
 * records query and then a histories query to DrinkDataManager's work handler. Each query carries
 * a callback that writes its result into the fragment's DrinkDataViewModel, so the queries begin
 * only after pending main-thread messages are handled.
 */
package app.drink.history.ui;

import android.os.Handler;
import android.os.MessageQueue;

import app.drink.data.DrinkDataManager;
import app.drink.data.DrinkHistoryQuery;
import app.drink.data.DrinkRecordQuery;

import kotlin.jvm.internal.Intrinsics;

public final class IdleLoadHandler implements MessageQueue.IdleHandler {
    public final HistoryTrendFragment fragment;

    public IdleLoadHandler(HistoryTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean queueIdle() {
        HistoryTrendFragment this$0 = fragment;
        int dayTab = HistoryTrendFragment.DAY_TAB;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        DrinkDataViewModel drinkDataViewModel = this$0.drinkDataViewModel;
        // drinkDataViewModel must be assigned before the queue goes idle; otherwise the
        // uninitialized-property exception is thrown and nothing is posted.
        if (drinkDataViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drinkDataViewModel");
            throw null;
        }
        // Queue loading of the records and the histories on the data handler
        DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
        DrinkRecordsLoadedCallback recordsCallback = new DrinkRecordsLoadedCallback(drinkDataViewModel);
        Intrinsics.checkNotNullParameter(recordsCallback, "listener");
        Handler workHandler = DrinkDataManager.workHandler;
        // Both queries go to the same handler, records first, then histories.
        workHandler.post(new DrinkRecordQuery(null, recordsCallback));
        DrinkHistoriesLoadedCallback historiesCallback = new DrinkHistoriesLoadedCallback(drinkDataViewModel);
        Intrinsics.checkNotNullParameter(historiesCallback, "listener");
        workHandler.post(new DrinkHistoryQuery(null, historiesCallback));
        // Returning false removes this idle handler after its first run, so one registration loads
        // once.
        return false;
    }
}
