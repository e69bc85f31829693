/*
 * Controls the home screen's side drawer: the toggle follows the drawer's slides, Back asks
 * whether it is open and closes it, and resuming re-syncs the toggle. The drawer's menu is not in
 * the tree, so the history count and the menu position handed in are only kept for it.
 */
package lib.app.base.home

import android.app.Activity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

class DrinkRecordPresenter(
    private val activity: Activity,
    private val drawer: DrawerLayout,
    private val toggle: ActionBarDrawerToggle
) {
    var historyCount = 0
        private set
    var selectedPosition = 0
        private set

    init {
        drawer.addDrawerListener(toggle)
    }

    fun refresh() {
        toggle.syncState()
    }

    fun setHistoryCount(count: Int) {
        historyCount = count
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
    }

    fun isDrawerOpen(): Boolean = drawer.isDrawerOpen(GravityCompat.START)

    fun closeDrawer() {
        drawer.closeDrawer(GravityCompat.START)
    }
}
