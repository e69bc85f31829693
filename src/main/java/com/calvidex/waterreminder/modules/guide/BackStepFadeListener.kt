/*
 * At start, this listener shows the wake-up time and back label when the activity can go back, and
 * zeroes their alpha when showBack is false. Its end cleanup runs in the reverse case from
 * BackStepListener: only when showBack is true does it hide both views, set weekendLabel to GONE
 * and clear the title's alpha.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * showBack 为 false 时在动画开始前把起床时间与返回文字设为透明；为 true 时在动画结束后隐藏它们。
 */
class BackStepFadeListener(
    private val activity: SettingGuideActivity,
    private val showBack: Boolean,
) : StepAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        if (activity.canGoBack) {
            activity.mWakeUpTime?.visibility = View.VISIBLE
            activity.mBackLabel?.visibility = View.VISIBLE
        }
        // The start and end branches are exclusive, so a single instance does either the alpha
        // reset or the end cleanup, never both.
        if (showBack) return
        activity.mWakeUpTime?.alpha = 0f
        activity.mBackLabel?.alpha = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!showBack) return
        activity.mWakeUpTime?.visibility = View.INVISIBLE
        activity.mBackLabel?.visibility = View.INVISIBLE
        activity.mWakeUpTime?.alpha = 0f
        activity.mBackLabel?.alpha = 0f
        activity.findViewById<View>(R.id.weekendLabel).visibility = View.GONE
        activity.mTitle?.alpha = 0f
    }
}
