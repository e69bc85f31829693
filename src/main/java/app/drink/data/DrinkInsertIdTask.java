/*
 * Runnable that writes a new row id into a DrinkRecord and then reports that record to the insert
 * listener, on whatever thread runs it.
 */
package app.drink.data;

import app.drink.main.data.record.DrinkRecord;

public final class DrinkInsertIdTask implements Runnable {

    public final DrinkRecord mRecord;
    public final long mId;
    public final DrinkDataManager.OnInsertSucceedListener mListener;

    public DrinkInsertIdTask(final DrinkRecord record, long id, final DrinkDataManager.OnInsertSucceedListener listener) {
        mRecord = record;
        mId = id;
        mListener = listener;

    }

    @Override
    public final void run() {

        // The id is assigned before onSucceed, so the listener sees the record with its row id
        // set.
        mRecord.recordId = mId;
        mListener.onSucceed(mRecord);

    }
}
