/*
 * At animation end, after the base step handling, this listener sets the skip button to GONE
 * unless skippable is true. It does nothing when the layout has no btnSkip view.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.view.View
import com.calvidex.waterreminder.R

/**
 * 动画结束时，若 skippable 为 false 则隐藏跳过按钮。
 */
class HideSkipListener(
    private val skippable: Boolean,
    private val activity: SettingGuideActivity,
) : StepAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (skippable) return
        activity.findViewById<View>(R.id.btnSkip) ?: return
        activity.findViewById<View>(R.id.btnSkip).visibility = View.GONE
    }
}
