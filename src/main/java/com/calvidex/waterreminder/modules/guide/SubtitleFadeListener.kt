/*
 * At animation end, unless shown is true, this listener makes the subtitle transparent and sets
 * subtitleLabel to GONE.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * shown 为 false 时在动画结束后隐藏副标题。
 */
class SubtitleFadeListener(
    private val shown: Boolean,
    private val activity: SettingGuideActivity,
) : StepAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (shown) return
        activity.mSubtitle?.alpha = 0f
        // Clearing the alpha happens before this check, so it is applied even when the layout has
        // no subtitleLabel.
        activity.findViewById<View>(R.id.subtitleLabel) ?: return
        activity.findViewById<View>(R.id.subtitleLabel).visibility = View.GONE
    }
}
