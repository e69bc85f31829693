/*
 * The home screen's "I drank" button. playSuccessAnimation() presses it in and lets it spring
 * back over ANIM_DURATION ms: the listener hears onAnimationStart, then onWaterAdded once, half
 * way, when the button is pressed furthest (the drink goes in), then onAnimationEnd.
 */
package com.calvidex.waterreminder.main2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.sin

class DrinkSuccessButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    interface AnimationListener {
        fun onAnimationEnd()
        fun onWaterAdded()
        fun onAnimationStart()
    }

    private var listener: AnimationListener? = null
    private var animator: ValueAnimator? = null

    fun setAnimationListener(listener: AnimationListener?) {
        this.listener = listener
    }

    fun isAnimating(): Boolean = animator?.isRunning == true

    fun getAnimDuration(): Long = ANIM_DURATION

    fun playSuccessAnimation() {
        animator?.cancel()
        var waterAdded = false
        val press = ValueAnimator.ofFloat(0f, 1f)
        press.duration = ANIM_DURATION
        press.addUpdateListener {
            val fraction = it.animatedFraction
            // Scale 1 at both ends and 0.85 half way.
            val scale = 1f - 0.15f * sin(Math.PI * fraction).toFloat()
            scaleX = scale
            scaleY = scale
            if (!waterAdded && fraction >= 0.5f) {
                waterAdded = true
                listener?.onWaterAdded()
            }
        }
        press.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                listener?.onAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                scaleX = 1f
                scaleY = 1f
                listener?.onAnimationEnd()
            }
        })
        animator = press
        press.start()
    }

    fun release() {
        listener = null
        animator?.cancel()
        animator = null
    }

    private companion object {
        const val ANIM_DURATION = 1000L
    }
}
