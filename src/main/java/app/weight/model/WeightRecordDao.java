/*
 * Declares the Room access methods for weight_record: a live list of every row, delete by time, an
 * insert that replaces a row with the same time, an update by primary key, and an upsert run as
 * one transaction.
 */
package app.weight.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WeightRecordDao {

    @Query("SELECT * FROM weight_record")
    LiveData<List<WeightRecord>> getAllRecords();

    @Query("DELETE FROM weight_record WHERE record_time = :recordTime")
    void deleteByRecordTime(long recordTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(WeightRecord weightRecord);

    @Update
    void update(WeightRecord weightRecord);

    @Transaction
    void upsert(WeightRecord weightRecord);
}
