/*
 * Hosts one child that slides in from above and can then be dragged sideways or upward to dismiss
 * it. Interception locks a gesture to one axis, and onTouchEvent scrolls the layout by finger
 * deltas. On release, a Scroller animates either back to zero or out to a full child width or
 * height, stepped through computeScroll. onScrollChanged fades the view by distance travelled,
 * reports a state once a full width or height is reached, then clears canSlide. Child size comes
 * from onLayout, so layout must happen before showing or swiping.
 */
package com.calvidex.waterreminder.modules.water.remind.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.abs

/**
 * 实现侧滑功能的布局，同时支持上下滑动。
 */
class ScrollerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var scroller: Scroller? = null

    /**
     * Paging touch slop in pixels: movement on either axis must exceed it before a drag is
     * claimed.
     */
    private var touchSlop: Int = 0
    private var downX: Float = 0.0f
    private var downY: Float = 0.0f
    private var currentX: Float = 0.0f
    private var currentY: Float = 0.0f
    private var lastX: Float = 0.0f
    private var lastY: Float = 0.0f

    /**
     * Fractions of the child height bounding the raw screen-Y band in which a press may start a
     * drag. Presses outside it are intercepted and never reach the child.
     */
    private var touchMinFactor: Float = 0.0f
    private var touchMaxFactor: Float = 1.0f


    private var childLeft: Int = 0
    private var childRight: Int = 0
    private var childTop: Int = 0
    private var childBottom: Int = 0
    private var childWidth: Int = 0
    private var childHeight: Int = 0

    /**
     * Axis lock for the gesture. It is set once during interception and cleared only when a
     * release snaps back under a third of the distance.
     */
    private var isDraggingHorizontal: Boolean = false
    private var isDraggingVertical: Boolean = false

    private var canSlide: Boolean = false

    private var slideListener: OnSlideListener? = null

    companion object {
        private var state_center: Int = 0
        var state_left: Int = 1
            private set
        var state_right: Int = 2
            private set
    }

    interface OnSlideListener {
        fun onSlide(state: Int)
    }

    init {
        setupScroller(context)
    }

    override fun computeScroll() {
        // Steps the Scroller started on release. Each invalidate schedules another call until the
        // animation ends.
        if (scroller!!.computeScrollOffset()) {
            scrollTo(scroller!!.currX, scroller!!.currY)
            invalidate()
        }
    }

    private fun setupScroller(context: Context) {
        scroller = Scroller(context)
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
        visibility = View.INVISIBLE
    }


    fun showWithAnimation() {
        // Starts the child one full height above its place and animates translationY to 0 over 300
        // ms. Sliding is enabled only at the end, so a drag cannot interrupt the entrance.
        getChildAt(0).translationY = (-childHeight).toFloat()

        val animator =
            ValueAnimator.ofInt(getChildAt(0).translationY.toInt(), 0)

        animator.duration = 300

        animator.addUpdateListener {
            getChildAt(0).translationY = (it.animatedValue as Int).toFloat()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                canSlide = true
            }
        })

        animator.start()

        visibility = View.VISIBLE
    }

    fun setTouchRange(minFactor: Float, maxFactor: Float) {
        touchMinFactor = minFactor
        touchMaxFactor = maxFactor
    }

    /**
     * 拦截触摸事件，按下时判断触摸点是否在触摸范围内
     */

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Until sliding is enabled, every event is taken from the children and consumed by
        // onTouchEvent.
        if (!canSlide) {
            return true
        } else {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {

                    if (ev.rawY < childHeight * touchMinFactor || ev.rawY > childHeight * touchMaxFactor) return true

                    downX = ev.rawX
                    downY = ev.rawY

                    lastX = downX
                    lastY = downY
                }

                MotionEvent.ACTION_MOVE -> {
                    currentX = ev.rawX
                    currentY = ev.rawY

                    var xDis = Math.abs(currentX - downX)
                    var yDis = Math.abs(currentY - downY)

                    lastX = currentX
                    lastY = currentY

                    // Example: with slop 16, xDis 30 and yDis 10 lock horizontal, and the lock
                    // holds for later moves even if the direction changes.
                    if (xDis > touchSlop || yDis > touchSlop) {

                        if (!(isDraggingHorizontal || isDraggingVertical)) {
                            if (xDis > yDis) {
                                isDraggingHorizontal = true
                            } else {
                                isDraggingVertical = true
                            }
                        }

                        return true
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The first child's width and height are the travel needed to dismiss it.
        if (changed) {
            childLeft = getChildAt(0).left
            childRight = getChildAt(0).right
            childTop = getChildAt(0).top
            childBottom = getChildAt(0).bottom

            childWidth = childRight - childLeft
            childHeight = childBottom - childTop
        }


    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (!canSlide) {
            return
        }

        // Example: with width 1000, scrollX 250 gives alpha 0.75, and 1000 or more reports left
        // once because canSlide goes false. The listener must be set before then, since !! throws
        // on null.
        if (l > 0 && abs(l) >= childWidth) {
            slideListener!!.onSlide(state_left)
            canSlide = false
        } else if (l < 0 && abs(l) >= childWidth) {
            slideListener!!.onSlide(state_right)
            canSlide = false
        } else if (l != 0) {
            alpha = (childWidth - abs(l)).toFloat() / childWidth
        }

        // Vertical checks run after horizontal ones. Alpha returns to 1 only when both offsets are
        // zero.
        if ((abs(t) >= childHeight)) {
            slideListener!!.onSlide(state_center)
            canSlide = false
        } else if (t > 0) {
            alpha = (childHeight - abs(t)).toFloat() / childHeight
        } else if (t == 0 && l == 0) {
            alpha = 1.0f
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canSlide) {
            return true
        } else {
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    currentX = event.rawX
                    currentY = event.rawY

                    // Offsets are last minus current, so moving the finger left or up gives
                    // positive scroll.
                    var xOffset = (lastX - currentX).toInt()
                    var yOffset = (lastY - currentY).toInt()

                    if (isDraggingHorizontal) {
                        scrollBy(xOffset, 0)
                        lastX = currentX
                    } else {
                        // Stops content being dragged down past where it started. lastY is not
                        // advanced in this case.
                        if (scrollY + yOffset < childTop) {
                            scrollTo(0, childTop)
                            return true
                        }

                        scrollBy(0, yOffset)
                        lastY = currentY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // Past a third of the width, the scroll finishes at ±childWidth in the
                    // direction already taken, otherwise it returns to 0. Example: width 900,
                    // scrollX 400 passes 300 and scrolls 500 more to 900, which triggers the left
                    // report.
                    var dx = if (scrollX > 0) childWidth - scrollX else -childWidth - scrollX
                    if (abs(scrollX) < childWidth / 3) {
                        dx = -scrollX
                        isDraggingHorizontal = false
                    }

                    // Vertical dismissal exists only upward. Only one axis is animated: vertical
                    // whenever scrollY is positive.
                    var dy: Int = childHeight - scrollY
                    if (scrollY < childHeight / 3) {
                        dy = -scrollY
                        isDraggingVertical = false
                    }

                    if (scrollY > 0) {
                        scroller!!.startScroll(0, scrollY, 0, dy)
                    } else {
                        scroller!!.startScroll(scrollX, 0, dx, 0)
                    }

                    invalidate()
                }
            }
        }

        return super.onTouchEvent(event)
    }

    fun setOnSlideListener(listener: OnSlideListener?) {
        slideListener = listener
    }
}
