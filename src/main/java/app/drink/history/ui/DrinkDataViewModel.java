/*
 * Holds the drink records and daily schedule entries for the history screen, each as a plain list
 * copy plus a LiveData that observers watch; the load callbacks fill both sides together.
 */
package app.drink.history.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;

import java.util.ArrayList;
import java.util.List;

public final class DrinkDataViewModel extends ViewModel {
    public final List<DrinkRecord> records = new ArrayList<>();

    public final List<ScheduleEntry> histories = new ArrayList<>();

    public final MutableLiveData<List<ScheduleEntry>> historiesLiveData = new MutableLiveData<>();

    public final MutableLiveData<List<DrinkRecord>> recordsLiveData = new MutableLiveData<>();
}
