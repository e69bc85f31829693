/*
 * Supplies Room with the open helper, invalidation tracker, table clearing and DAO for
 * WeightRecordDatabase. createOpenHelper wires up the delegate that creates the weight_record
 * table on first open and hands each opened database to the invalidation tracker. The DAO is built
 * once per database and shared.
 */
package com.calvidex.waterreminder.main.weight.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.weight.model.WeightRecordDao;
import app.weight.model.WeightRecordDaoImpl;

/** Written in place of the class Room's annotation processor generates for WeightRecordDatabase. */
public final class WeightRecordDatabase_Impl extends WeightRecordDatabase {
    /**
     * Passed as both the identity hash and the legacy hash; Room stores it in the database and
     * compares it on later opens.
     */
    private static final String IDENTITY_HASH = "weight_record:record_time,weight:1";

    private volatile WeightRecordDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // record_time is the primary key, so the table holds at most one weight per
                // timestamp.
                db.execSQL("CREATE TABLE IF NOT EXISTS `weight_record` (`record_time` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`record_time`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_weight_record_record_time` ON `weight_record` (`record_time`)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `weight_record`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            // The tracker has to be initialised with the open database before it can report
            // changes to weight_record.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Reports the schema as matching without reading the tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // This table name has to match the one created above, or change notifications will not
        // cover it.
        return new InvalidationTracker(this, "weight_record");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The delete runs in a transaction: if execSQL throws, setTransactionSuccessful is
        // skipped, and endTransaction in finally rolls the transaction back.
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `weight_record`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public WeightRecordDao weightRecordDao() {
        // The volatile field plus a second check under the lock give one DAO per database, even
        // when several threads first ask for it at once.
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new WeightRecordDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
