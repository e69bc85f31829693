/*
 * Implements the weight_record DAO directly on Room's helper classes. The constructor builds the
 * insert and update adapters and a shared delete statement once, and they are reused on every
 * call. Each write runs in its own transaction, and reads map cursor columns back into
 * WeightRecord objects. upsert joins findByRecordTime with insert or update inside one outer
 * transaction, so the lookup and the write commit or roll back together, with the inner
 * transactions nested in the outer one.
 */
package app.weight.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class WeightRecordDaoImpl implements WeightRecordDao {

        public final RoomDatabase database;

        /**
         * Writes with INSERT OR REPLACE, so inserting a record whose recordTime already exists
         * overwrites that row instead of failing.
         */
        public final EntityInsertionAdapter<WeightRecord> insertionAdapter;

        public final EntityDeletionOrUpdateAdapter<WeightRecord> updateAdapter;

        /**
         * One compiled DELETE reused across calls; every acquire must be paired with a release, as
         * deleteByRecordTime does.
         */
        public final SharedSQLiteStatement deleteStatement;

        /**
         * If any step throws, setTransactionSuccessful is skipped and endTransaction rolls back,
         * leaving the row as it was.
         */
        public void upsert(WeightRecord weightRecord) {
            this.database.beginTransaction();

            try {
                // Insert when no record exists for this time, otherwise update it
                if (findByRecordTime(weightRecord.recordTime) == null) {
                    insert(weightRecord);
                } else {
                    update(weightRecord);
                }
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        }

        public WeightRecordDaoImpl(RoomDatabase database) {
            this.database = database;
            this.insertionAdapter = new EntityInsertionAdapter<WeightRecord>(database) {
                public String createQuery() {
                    return "INSERT OR REPLACE INTO `weight_record` (`record_time`,`weight`) VALUES (?,?)";
                }

                public void bind(SupportSQLiteStatement statement, WeightRecord value) {
                    statement.bindLong(1, value.recordTime);
                    // The float weight is widened to double because the statement binds only
                    // doubles; getFloat narrows it again on read.
                    statement.bindDouble(2, (double) value.weight);
                }
            };
            this.updateAdapter = new EntityDeletionOrUpdateAdapter<WeightRecord>(database) {
                public String createQuery() {
                    return "UPDATE OR ABORT `weight_record` SET `record_time` = ?,`weight` = ? WHERE `record_time` = ?";
                }

                public void bind(SupportSQLiteStatement statement, WeightRecord value) {
                    // recordTime fills both SET and WHERE, so an update can change only the weight
                    // of the row with that time; a record with no matching row changes nothing.
                    statement.bindLong(1, value.recordTime);
                    statement.bindDouble(2, (double) value.weight);
                    statement.bindLong(3, value.recordTime);
                }
            };
            this.deleteStatement = new SharedSQLiteStatement(database) {
                public String createQuery() {
                    return "DELETE FROM weight_record WHERE record_time = ?";
                }
            };
        }

        public LiveData<List<WeightRecord>> getAllRecords() {
            // The query is held for the life of the LiveData's callable instead of being released
            // after each run, because the callable runs again every time weight_record is
            // invalidated.
            final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weight_record", 0);
            return this.database.getInvalidationTracker().createLiveData(new String[]{"weight_record"}, false, new Callable<List<WeightRecord>>() {

                public List<WeightRecord> call() {
                    // There is no ORDER BY, so rows come in whatever order SQLite returns;
                    // WeightRecord's compareTo sorts them by time.
                    Cursor kursor = DBUtil.query(database, query, false, null);

                    try {
                        int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(kursor, "record_time");
                        int weightIndex = CursorUtil.getColumnIndexOrThrow(kursor, "weight");
                        ArrayList result = new ArrayList(kursor.getCount());

                        while (kursor.moveToNext()) {
                            long recordTime = kursor.getLong(recordTimeIndex);
                            float weight = kursor.getFloat(weightIndex);
                            result.add(new WeightRecord(recordTime, weight));
                        }

                        return (List) result;
                    } finally {
                        kursor.close();
                    }
                }

                public void finalize() {
                    query.release();
                }
            });
        }

        public void deleteByRecordTime(long recordTime) {
            this.database.assertNotSuspendingTransaction();
            // The shared statement is released in finally even when the delete throws, so the next
            // caller can acquire it.
            SupportSQLiteStatement statement = this.deleteStatement.acquire();
            statement.bindLong(1, recordTime);
            this.database.beginTransaction();

            try {
                // Deleting a time that has no row affects zero rows and does not throw.
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
                this.deleteStatement.release(statement);
            }

        }

        /**
         * Returns null when no row has this time; because record_time is the primary key,
         * moveToFirst reads the only possible match.
         */
        public WeightRecord findByRecordTime(long recordTime) {
            final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM weight_record WHERE record_time = ?", 1);
            query.bindLong(1, recordTime);
            this.database.assertNotSuspendingTransaction();
            WeightRecord weightRecord = null;

            Cursor kursor =  DBUtil.query(this.database, query, false, null);

            try {
                int recordTimeIndex = CursorUtil.getColumnIndexOrThrow(kursor, "record_time");
                int weightIndex = CursorUtil.getColumnIndexOrThrow(kursor, "weight");
                if (kursor.moveToFirst()) {
                    long time = kursor.getLong(recordTimeIndex);
                    float weight = kursor.getFloat(weightIndex);
                    weightRecord = new WeightRecord(time, weight);

                }
            } finally {
                kursor.close();
                // Unlike in getAllRecords, the query is released here because it runs only once.
                query.release();
            }

            return (WeightRecord) weightRecord;
        }

        public void insert(WeightRecord weightRecord) {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            try {
                this.insertionAdapter.insert(weightRecord);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

        }

        public void update(WeightRecord weightRecord) {
            this.database.assertNotSuspendingTransaction();
            this.database.beginTransaction();

            try {
                this.updateAdapter.handle(weightRecord);
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }

        }
    }
