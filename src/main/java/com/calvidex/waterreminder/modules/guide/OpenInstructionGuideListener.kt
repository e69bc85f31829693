/*
 * Once the animation ends, this listener opens InstructionGuideActivity with no transition
 * animation and finishes the current activity.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.content.Intent

/**
 * 动画结束后跳转 InstructionGuideActivity 并关闭当前页面。
 */
class OpenInstructionGuideListener(private val activity: SettingGuideActivity) : StepAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // CLEAR_TOP with SINGLE_TOP reuses an InstructionGuideActivity already in the task,
        // delivering this intent to it and closing the activities above it, rather than creating a
        // new instance.
        val intent = Intent(activity, InstructionGuideActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(intent)
        // Passing 0 for both resources turns off the enter and exit transitions for this switch.
        activity.overridePendingTransition(0, 0)
        activity.finish()
    }
}
