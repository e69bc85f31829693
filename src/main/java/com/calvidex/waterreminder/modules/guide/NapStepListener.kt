/*
 * This listener sets how the nap hint and nap time views look around one step animation. At start
 * it makes them visible when the activity allows skipping. Unless hideNap is true, it also sets
 * their alpha to 0. At end, when hideNap is true, it makes both invisible and transparent, sets
 * napHintLabel to GONE and clears the subtitle's alpha.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * 控制小睡提示与时间在动画开始和结束时的显示状态。
 */
class NapStepListener(
    private val activity: SettingGuideActivity,
    private val hideNap: Boolean,
) : StepAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        // canSkip 时在动画开始前显示小睡提示与时间。
        if (activity.canSkip) {
            activity.mNapHint?.visibility = View.VISIBLE
            activity.mNapTime?.visibility = View.VISIBLE
        }
        // When hideNap is false, the views start this step at alpha 0, and nothing here raises the
        // alpha again.
        if (!hideNap) {
            activity.mNapHint?.alpha = 0f
            activity.mNapTime?.alpha = 0f
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (hideNap) {
            activity.mNapHint?.visibility = View.INVISIBLE
            activity.mNapTime?.visibility = View.INVISIBLE
            activity.mNapHint?.alpha = 0f
            activity.mNapTime?.alpha = 0f
            activity.findViewById<View>(R.id.napHintLabel).visibility = View.GONE
            activity.mSubtitle?.alpha = 0f
        }
    }
}
