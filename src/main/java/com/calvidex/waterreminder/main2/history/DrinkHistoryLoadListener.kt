/*
 * Receives loaded drink histories and pushes them to the history screen. The activity's list is
 * cleared and refilled before redrawChart is called, and then the calendar view is given the same
 * list.
 */
package com.calvidex.waterreminder.main2.history

import com.calvidex.waterreminder.main2.history.calendar.DrinkRecordCalendarView
import lib.water.app.data.drink.history.DrinkHistoryLoader
import lib.water.app.data.drink.history.model.DrinkHistory

class DrinkHistoryLoadListener(
    private val activity: DrinkHistoryActivity,
    private val view: DrinkRecordCalendarView
) : DrinkHistoryLoader.DrinkHistoryCallback {
    override fun onHistoriesLoaded(drinkHistories: List<DrinkHistory>) {
        activity.drinkHistories.clear()
        activity.drinkHistories.addAll(drinkHistories)
        activity.redrawChart()
        view.setDrinkHistories(drinkHistories)
    }
}
