package com.calvidex.waterreminder.main

import androidx.recyclerview.widget.RecyclerView
import app.drink.data.DrinkDataManager
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.home.HomeFragment
import app.home.drink.DrinkHomeFragment
import com.calvidex.waterreminder.main.view.DrinkRecordAdapter
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView

class DrinkRecordHandler(
    private val viewMode: SwitchDrinkView.ViewMode,
    private val activity: MainActivity,
) : (DrinkRecord?) -> Unit {
    override fun invoke(record: DrinkRecord?) {
        when (viewMode) {
            SwitchDrinkView.ViewMode.Home -> {
                if (DrinkStorage.INSTANCE.getDrinkMode() == 700) {
                    activity.handleDrinkRecord("normal", record)
                }
            }

            SwitchDrinkView.ViewMode.HOME -> {
                record?.let {
                    val mainHomeFragment = activity.fragments[activity.getTabIndex("TAB_HOME")] as HomeFragment
                    val drinkHomeFragment = mainHomeFragment.tabFragments[mainHomeFragment.getTabIndex("TAB_HOME")] as DrinkHomeFragment
                    val recyclerView  = drinkHomeFragment.view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
                    (recyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkHomeFragment.drinkRecords)

                    DrinkDataManager.updateDrinkRecord(it, DrinkDataManager.ChangeType.NORMAL)
                    drinkHomeFragment.updateDrinkProgress(true)
                    drinkHomeFragment.ensureCalendarReminder()
                }
            }
        }
    }
}
