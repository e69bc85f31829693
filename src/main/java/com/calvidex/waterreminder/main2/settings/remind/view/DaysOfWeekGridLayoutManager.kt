/*
 * Lays out weekday cells in a seven-column vertical grid, so the seven days fill one row, and
 * refuses vertical scrolling so that row stays put.
 */
package com.calvidex.waterreminder.main2.settings.remind.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DaysOfWeekGridLayoutManager(context: Context?) :
    GridLayoutManager(context, 7, RecyclerView.VERTICAL, false) {
    /**
     * 禁止滑动
     *
     * @return 禁止
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
