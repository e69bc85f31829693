/*
 * Writes each animated Float frame into the view's scaleY, then invalidates the view.
 */
package app.guide.plan.anim

import android.animation.ValueAnimator

import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView

/**
 * [ValueAnimator.AnimatorUpdateListener] for the water level.
 */
class ScaleUpdateListener(val view: GeneratePlanProgressView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast fails unless the animator produces Float values.
        view.scaleY = animator.animatedValue as Float
        view.invalidate()
    }
}
