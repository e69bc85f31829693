/*
 * Writes each animated Float frame into the view's verticalOffset, then invalidates the view so it
 * redraws.
 */
package app.guide.plan.anim

import android.animation.ValueAnimator

import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView

/**
 * [ValueAnimator.AnimatorUpdateListener] for the vertical offset.
 */
class AmplitudeUpdateListener(val view: GeneratePlanProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast fails unless the animator produces Float values, as ValueAnimator.ofFloat does.
        val t = animator.animatedValue as Float
        view.verticalOffset = t
        view.invalidate()
    }
}
