/*
 * Performs the same hand-off as DrinkRecordListDelivery, used by DrinkRecordQuery when no Handler
 * was supplied. It is posted to DrinkDataManager.mainHandler, so onLoaded receives the record list
 * on that handler's thread.
 */
package app.drink.data;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordListPostDelivery implements Runnable {
    public final List drinkRecordList;
    public final DrinkDataManager.OnRecordsLoadedListener listener;

    public DrinkRecordListPostDelivery(DrinkDataManager.OnRecordsLoadedListener onRecordsLoadedListener, List list) {
        this.listener = onRecordsLoadedListener;
        this.drinkRecordList = list;
    }

    @Override
    public final void run() {
        DrinkDataManager.OnRecordsLoadedListener onRecordsLoadedListener = this.listener;
        List drinkRecordList = this.drinkRecordList;
        Intrinsics.checkNotNullParameter(onRecordsLoadedListener, "$listener");
        Intrinsics.checkNotNullParameter(drinkRecordList, "$drinkRecordList");
        onRecordsLoadedListener.onLoaded(drinkRecordList);
    }
}
