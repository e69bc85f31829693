/*
 * This listener mirrors SubtitleFadeListener with the condition reversed: only when shown is true
 * does it set subtitleLabel to GONE and make the subtitle transparent at animation end.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * shown 为 true 时在动画结束后隐藏副标题。
 */
class SubtitleHideListener(
    private val shown: Boolean,
    private val activity: SettingGuideActivity,
) : StepAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!shown) return
        activity.findViewById<View>(R.id.subtitleLabel).visibility = View.GONE
        activity.mSubtitle?.alpha = 0f
    }
}
