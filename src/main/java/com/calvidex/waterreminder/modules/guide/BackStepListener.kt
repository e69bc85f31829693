/*
 * At animation start, this listener shows the wake-up time and back label when the activity can go
 * back. At end, unless showBack is true, it makes both INVISIBLE at alpha 0, sets weekendLabel to
 * GONE and makes the title transparent.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * 动画开始时按 canGoBack 显示起床时间与返回文字；showBack 为 false 时在动画结束后隐藏它们。
 */
class BackStepListener(
    private val activity: SettingGuideActivity,
    private val showBack: Boolean,
) : StepAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (activity.canGoBack) {
            activity.mWakeUpTime?.visibility = View.VISIBLE
            activity.mBackLabel?.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // With showBack true, this listener only runs the visibility step at start.
        if (showBack) return
        activity.mWakeUpTime?.visibility = View.INVISIBLE
        activity.mBackLabel?.visibility = View.INVISIBLE
        activity.mWakeUpTime?.alpha = 0f
        activity.mBackLabel?.alpha = 0f
        activity.findViewById<View>(R.id.weekendLabel).visibility = View.GONE
        activity.mTitle?.alpha = 0f
    }
}
