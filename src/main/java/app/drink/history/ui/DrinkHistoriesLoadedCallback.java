/*
 * Receives the loaded daily schedule entries and publishes them into DrinkDataViewModel, replacing
 * its histories copy and then notifying historiesLiveData observers.
 */
package app.drink.history.ui;

import app.drink.data.DrinkDataManager;
import app.drink.main.data.record.ScheduleEntry;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DrinkHistoriesLoadedCallback implements DrinkDataManager.OnDailyListLoadedListener {
    public final DrinkDataViewModel viewModel;

    public DrinkHistoriesLoadedCallback(DrinkDataViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onLoaded(List<ScheduleEntry> drinkHistories) {
        Intrinsics.checkNotNullParameter(drinkHistories, "drinkHistories");
        DrinkDataViewModel drinkDataViewModel = viewModel;
        // Clearing first makes each load replace rather than append. The LiveData receives the
        // incoming list itself, and setValue must run on the main thread.
        drinkDataViewModel.histories.clear();
        drinkDataViewModel.histories.addAll(drinkHistories);
        drinkDataViewModel.historiesLiveData.setValue(drinkHistories);
    }
}
