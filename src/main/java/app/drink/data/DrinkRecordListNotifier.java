/*
 * Runnable that carries a listener and a record list, so the onLoaded call can be posted to a
 * Handler and run on that handler's thread.
 */
package app.drink.data;

import app.drink.main.data.record.DrinkRecord;

import java.util.List;

/**
 * Delivers a loaded list of drink records to the listener.
 */
public final class DrinkRecordListNotifier implements Runnable {

    public final DrinkDataManager.OnRecordsLoadedListener mListener;
    public final List<DrinkRecord> mList;

    public DrinkRecordListNotifier(DrinkDataManager.OnRecordsLoadedListener listener,
                                   List<DrinkRecord> list) {
        mListener = listener;
        mList = list;
    }

    @Override
    public final void run() {

        // The stored list object itself is passed on, with no copy made here.
        mListener.onLoaded(mList);

    }
}
