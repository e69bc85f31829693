/*
 * Lays the cup gallery out in one row and keeps a cup centred: the first and last items get
 * margins that let them reach the centre, a fling or drag comes to rest on the nearest cup, and a
 * scroll to a position centres that position. While it moves, each item is handed to the
 * transform callback with its distance from the centre in item widths (0 centred, 1 one item
 * away); when it comes to rest on another item, the selection listener is told that position.
 */
package com.calvidex.waterreminder.main2.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class CupGalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    interface CupTransformCallback {
        fun transformItem(layoutManager: CupGalleryLayoutManager?, view: View?, fraction: Float)
    }

    interface OnCupSelectedListener {
        fun onCupSelected(recyclerView: RecyclerView?, item: View?, position: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var transformCallback: CupTransformCallback? = null
    private var selectedListener: OnCupSelectedListener? = null
    // Snaps on the item's own centre: the first and last items' margins are not part of them.
    private val snapHelper = object : LinearSnapHelper() {
        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray =
            intArrayOf(centerOf(targetView) - width / 2, 0)

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? =
            (0 until childCount).mapNotNull { getChildAt(it) }.minByOrNull { Math.abs(centerOf(it) - width / 2) }
    }
    private var selectedPosition = RecyclerView.NO_POSITION

    fun attachToRecyclerView(recyclerView: RecyclerView?, selectedPosition: Int) {
        val view = recyclerView ?: return
        this.recyclerView = view
        this.selectedPosition = selectedPosition
        view.layoutManager = this
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, item: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(item)
                val width = if (item.layoutParams.width > 0) item.layoutParams.width else item.measuredWidth
                val edge = (parent.width - width) / 2
                if (position == 0) outRect.left = edge
                if (position == state.itemCount - 1) outRect.right = edge
            }
        })
        snapHelper.attachToRecyclerView(view)
        scrollToPosition(selectedPosition)
    }

    fun setTransformCallback(callback: CupTransformCallback?) {
        transformCallback = callback
    }

    fun setOnCupSelectedListener(listener: OnCupSelectedListener?) {
        selectedListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        transformItems()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformItems()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val item = snapHelper.findSnapView(this) ?: return
        val position = getPosition(item)
        if (position == selectedPosition) return
        selectedPosition = position
        selectedListener?.onCupSelected(recyclerView, item, position)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int = width / 2 - centerOf(view)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private fun transformItems() {
        val callback = transformCallback ?: return
        val center = width / 2f
        for (i in 0 until childCount) {
            val item = getChildAt(i) ?: continue
            val fraction = if (item.width > 0) (centerOf(item) - center) / item.width else 0f
            callback.transformItem(this, item, fraction)
        }
    }

    private fun centerOf(item: View): Int = (item.left + item.right) / 2
}
