/*
 * Smooth-scrolls a grid list toward a target position along its orientation, then snaps the target
 * to the list's start.
 */
package com.calvidex.waterreminder.module.remind.ui.view

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

//方法其实就是 找出 要 返回的位 主要用于 recycleView 也是分位 指令和scroll 指令的 方法返回后一切交给schelloer 的对应实现类
class TopSnappedSmoothScroller(context: Context, layoutManager: RecyclerView.LayoutManager) : LinearSmoothScroller(context) {

    /**
     * Any other layout manager makes this cast throw.
     */
    val layoutManager: GridLayoutManager = layoutManager as GridLayoutManager
    /**
     * One vector is reused and overwritten on every call.
     */
    val scrollVector = PointF()

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel shrink as density grows, so at 480 dpi this is about 0.104.
        return 50f / displayMetrics.densityDpi
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // Targets before the first fully visible item scroll back, and all others scroll forward.
        val scrollDistance = targetPosition - layoutManager.findFirstCompletelyVisibleItemPosition()
        val direction = if (scrollDistance < 0) -1 else 1

            if (layoutManager.orientation == GridLayoutManager.HORIZONTAL){
                scrollVector.set(direction.toFloat(), 0f)
                return scrollVector
            }else {
                scrollVector.set(0f, direction.toFloat())
                return scrollVector
            }

    }

    /**
     * Aligns the target's top with the list's top once it comes into view.
     */
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
