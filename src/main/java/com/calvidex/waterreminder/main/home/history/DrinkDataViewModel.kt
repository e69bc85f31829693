package com.calvidex.waterreminder.main.home.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvidex.waterreminder.data.bean.DrinkHistory
import com.calvidex.waterreminder.data.bean.DrinkRecord

class DrinkDataViewModel : ViewModel() {
    // The live data of drink histories.
    val drinkHistoriesLiveData = MutableLiveData<List<DrinkHistory>>()

    // The live data of drink records.
    val drinkRecordsLiveData = MutableLiveData<List<DrinkRecord>>()

    val drinkHistories = mutableListOf<DrinkHistory>()
    val drinkRecords = mutableListOf<DrinkRecord>()
}
