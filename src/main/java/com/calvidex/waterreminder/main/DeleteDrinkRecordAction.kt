/*
 * Deletes one drink record when called as a no-argument function, using the record and main
 * activity it was built with; a null record does nothing. It finds the drink tab by looking up the
 * home tab in the activity and the drink tab inside it. It then removes the record from the data
 * manager and from that tab's list, and refreshes the adapter, empty state, progress and calendar
 * reminder.
 */
package com.calvidex.waterreminder.main

import androidx.recyclerview.widget.RecyclerView
import app.drink.data.DrinkDataManager
import app.drink.main.data.record.DrinkRecord
import app.home.HomeFragment
import app.home.drink.DrinkHomeFragment
import com.calvidex.waterreminder.main.view.DrinkRecordAdapter
import com.calvidex.waterreminder.R

class DeleteDrinkRecordAction(
    private val drinkRecord: DrinkRecord?,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        drinkRecord?.let {
            val mainHomeFragment = activity.fragments[activity.getTabIndex("TAB_HOME")] as HomeFragment
            val drinkHomeFragment = mainHomeFragment.tabFragments[mainHomeFragment.getTabIndex("TAB_DRINK")] as DrinkHomeFragment
            val index = drinkHomeFragment.drinkRecords.indexOf(it)
            // The element at the found index goes to the data manager before removeAt, because
            // after removal that index no longer holds it.
            DrinkDataManager.deleteDrinkRecord(drinkHomeFragment.drinkRecords[index], DrinkDataManager.ChangeType.NORMAL)
            drinkHomeFragment.drinkRecords.removeAt(index)
            // The view is null before the tab has built its layout; the adapter refresh is then
            // skipped, but the later updates still run.
            val recyclerView  = drinkHomeFragment.view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
            (recyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkHomeFragment.drinkRecords)
            drinkHomeFragment.updateEmptyState()
            drinkHomeFragment.updateDrinkProgress(true)
            drinkHomeFragment.ensureCalendarReminder()
        }
    }
}
