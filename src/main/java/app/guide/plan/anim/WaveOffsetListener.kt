/*
 * Moves the top edge of the view's bounds up from the bottom as the animated value grows.
 */
package app.guide.plan.anim

import android.animation.ValueAnimator

import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView

/**
 * [ValueAnimator.AnimatorUpdateListener] for the top of the wave border.
 */
class WaveOffsetListener(val view: GeneratePlanProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val t = animator.animatedValue as Float
        // For example, viewHeight 400 and value 150 give top 250, and a value of 0 puts the top at
        // the bottom edge.
        view.bounds.top = view.viewHeight - t
        view.invalidate()
    }
}
