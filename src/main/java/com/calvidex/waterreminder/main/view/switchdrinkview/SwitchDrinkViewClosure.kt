package com.calvidex.waterreminder.main.view.switchdrinkview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A four-column vertical grid layout manager that never reports vertical scrolling, so the
 * RecyclerView it drives does not scroll itself.
 */
class SwitchDrinkViewClosure(context: Context) : GridLayoutManager(context, 4, RecyclerView.VERTICAL, false) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
