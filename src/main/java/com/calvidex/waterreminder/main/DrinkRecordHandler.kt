/*
 * Handles a drink record returned from the switch-drink view, with the work chosen by the view
 * mode given at construction. In add mode it hands the record to the activity's
 * showHomeDrinkRecord with "normal", but only when the stored drink mode equals 700. In update
 * mode it reaches the drink tab through the home tab and refreshes its list adapter from the tab's
 * current records. It then saves the record through the data manager and refreshes progress and
 * the calendar reminder. Other modes, and a null record in update mode, do nothing.
 */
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
            SwitchDrinkView.ViewMode.ADD_DRINK -> {
                if (DrinkStorage.INSTANCE.getDrinkMode() == 700) {
                    activity.showHomeDrinkRecord("normal", record)
                }
            }

            SwitchDrinkView.ViewMode.UPDATE_DRINK_RECORD -> {
                record?.let {
                    val mainHomeFragment = activity.fragments[activity.getTabIndex("TAB_HOME")] as HomeFragment
                    val drinkHomeFragment = mainHomeFragment.tabFragments[mainHomeFragment.getTabIndex("TAB_DRINK")] as DrinkHomeFragment
                    val recyclerView  = drinkHomeFragment.view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
                    (recyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkHomeFragment.drinkRecords)

                    DrinkDataManager.updateDrinkRecord(it, DrinkDataManager.ChangeType.NORMAL)
                    drinkHomeFragment.updateDrinkProgress(true)
                    drinkHomeFragment.ensureCalendarReminder()
                }
            }

            else -> {}
        }
    }
}
