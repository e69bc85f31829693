/*
 * Keeps one process-wide database, opened from weight_record.db on the first call; getInstance and
 * getDatabase return the same instance.
 */
package com.calvidex.waterreminder.main.weight.room

import android.app.Application
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.weight.model.WeightRecord
import app.weight.model.WeightRecordDao

/** The Room database of weight records (table weight_record); WeightRecordDatabase_Impl is its Room-style implementation. */
@Database(entities = [WeightRecord::class], version = 1, exportSchema = false)
abstract class WeightRecordDatabase : RoomDatabase() {

    abstract fun weightRecordDao(): WeightRecordDao

    companion object {
        @Volatile
        private var instance: WeightRecordDatabase? = null

        // The callers read and write on the main thread.
        fun getDatabase(context: Context): WeightRecordDatabase =
            instance ?: synchronized(this) {
                // Double-checked: @Volatile lets readers skip the lock once the instance is set,
                // and the second null check stops two threads from building two databases. The
                // application context keeps the singleton from holding an activity.
                instance ?: Room.databaseBuilder(context.applicationContext, WeightRecordDatabase::class.java, "weight_record.db")
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }

        fun getInstance(application: Application): WeightRecordDatabase = getDatabase(application)
    }
}
