/*
 * Runnable that hands a stored record list to an OnRecordsLoadedListener when run, so a loaded
 * result can be posted to another thread; its steps match DrinkRecordListNotifier exactly.
 */
package app.drink.data;

import app.drink.main.data.record.DrinkRecord;

import java.util.List;

public final class DrinkRecordListDeliverer implements Runnable {
    public final DrinkDataManager.OnRecordsLoadedListener mListener;
    public final List<DrinkRecord> mList;

    public DrinkRecordListDeliverer(final DrinkDataManager.OnRecordsLoadedListener listener, final List<DrinkRecord> list) {
        this.mListener = listener;
        this.mList = list;
    }

    @Override
    public final void run() {
        this.mListener.onLoaded(this.mList);
    }
}
