/*
 * Holds weight records for the UI. The constructor gets a DAO from the shared WeightRecordDatabase
 * instance for the application and asks it once for all records. It keeps the returned LiveData so
 * observers see later changes.
 */
package app.weight.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.weight.model.WeightRecord;
import app.weight.model.WeightRecordDao;

import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WeightRecordViewModel extends AndroidViewModel {

    public final WeightRecordDao dao;
    public LiveData<List<WeightRecord>> records;

    public WeightRecordViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        dao = WeightRecordDatabase.Companion.getInstance(application).weightRecordDao();
        records = dao.getAllRecords();
    }
}
