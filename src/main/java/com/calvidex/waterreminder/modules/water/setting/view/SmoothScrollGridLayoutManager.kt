/*
 * A GridLayoutManager whose smoothScrollToPosition reuses one TopSnappedSmoothScroller built for this
 * manager. Each call sets that scroller's target position and starts it, instead of creating a new
 * scroller every time.
 */
package com.calvidex.waterreminder.modules.water.setting.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.waterreminder.module.remind.ui.view.TopSnappedSmoothScroller

class SmoothScrollGridLayoutManager @JvmOverloads constructor(
    context: Context?,
    spanCount: Int,
    orientation: Int = VERTICAL,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    private val smoothScroller: RecyclerView.SmoothScroller = TopSnappedSmoothScroller(context!!, this)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView, state: RecyclerView.State, position: Int
    ) {
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
