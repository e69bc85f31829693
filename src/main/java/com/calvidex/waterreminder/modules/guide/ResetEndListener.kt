/*
 * When the animation it listens to ends, this listener makes the progress ring and icon fully
 * transparent, cancels the guide activity's animator set, and then calls onRingAnimationEnd on the
 * activity.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import com.calvidex.waterreminder.modules.guide.view.ProgressRing

/**
 * 动画结束：隐藏圆环与图标，取消 Activity 的动画组并通知 Activity。
 */
class ResetEndListener(
    private val ring: ProgressRing,
    private val icon: ImageView,
    private val activity: InstructionGuideActivity,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        ring.alpha = 0f
        icon.alpha = 0f
        // This needs guideAnimatorSet to be assigned before the animation ends, because a null
        // value makes the !! throw.
        activity.guideAnimatorSet!!.cancel()
        activity.onRingAnimationEnd()
    }
}
