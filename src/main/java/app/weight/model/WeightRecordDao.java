package app.weight.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface WeightRecordDao {

    @Query("SELECT * FROM weight_record")
    LiveData<List<WeightRecord>> getAllRecords();

    @Query("DELETE FROM weight_record WHERE record_time = :recordTime")
    void deleteByRecordTime(long recordTime);
    @Transaction
    void upsert(WeightRecord weightRecord);
}
