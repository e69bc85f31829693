/*
 * Performs the same hand-off as DrinkHistoryDelivery, for the case where no Handler was given.
 * DrinkHistoryQuery posts it to DrinkDataManager.mainHandler, so the listener's onLoaded receives
 * the per-day summary list on that handler's thread.
 */
package app.drink.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkHistoryPostDelivery implements Runnable {
    public final List drinkHistories;
    public final DrinkDataManager.OnDailyListLoadedListener listener;

    public DrinkHistoryPostDelivery(DrinkDataManager.OnDailyListLoadedListener onDailyListLoadedListener, List list) {
        this.listener = onDailyListLoadedListener;
        this.drinkHistories = list;
    }

    @Override
    public final void run() {
        DrinkDataManager.OnDailyListLoadedListener onDailyListLoadedListener = this.listener;
        List drinkHistories = this.drinkHistories;
        Intrinsics.checkNotNullParameter(onDailyListLoadedListener, "$listener");
        Intrinsics.checkNotNullParameter(drinkHistories, "$drinkHistories");
        onDailyListLoadedListener.onLoaded(drinkHistories);
    }
}
