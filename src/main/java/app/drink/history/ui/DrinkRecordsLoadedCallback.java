/*
 * Receives loaded drink records, reverses their order, and stores the reversed list in both
 * DrinkDataViewModel's records copy and recordsLiveData, so observers see them opposite to the
 * loader's order.
 */
package app.drink.history.ui;

import app.drink.data.DrinkDataManager;
import app.drink.main.data.record.DrinkRecord;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;

public final class DrinkRecordsLoadedCallback implements DrinkDataManager.OnRecordsLoadedListener {
    public final DrinkDataViewModel viewModel;

    public DrinkRecordsLoadedCallback(DrinkDataViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLoaded(List<DrinkRecord> drinkRecords) {
        Intrinsics.checkNotNullParameter(drinkRecords, "drinkRecords");
        Intrinsics.checkNotNullParameter(drinkRecords, "$this$reversed");
        List<DrinkRecord> reversed;
        // Zero or one element is copied unchanged; longer lists are copied into a mutable list and
        // reversed in place, so the incoming list is left untouched; [a, b, c] becomes [c, b, a].
        if (drinkRecords.size() <= 1) {
            reversed = CollectionsKt.toList(drinkRecords);
        } else {
            reversed = CollectionsKt.toMutableList(drinkRecords);
            Intrinsics.checkNotNullParameter(reversed, "$this$reverse");
            Collections.reverse(reversed);
        }
        DrinkDataViewModel drinkDataViewModel = viewModel;
        // The same reversed list becomes both the records content and the LiveData value.
        drinkDataViewModel.records.clear();
        drinkDataViewModel.records.addAll(reversed);
        drinkDataViewModel.recordsLiveData.setValue(reversed);
    }
}
