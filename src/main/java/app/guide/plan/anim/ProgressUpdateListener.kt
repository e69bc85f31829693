/*
 * Writes each animated Float frame into the view's progress, then invalidates the view so it
 * redraws.
 */
package app.guide.plan.anim

import android.animation.ValueAnimator

import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView

/**
 * [ValueAnimator.AnimatorUpdateListener] for the progress.
 */
class ProgressUpdateListener(val view: GeneratePlanProgressView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast fails unless the animator produces Float values, such as from ofFloat.
        view.progress = animator.animatedValue as Float
        view.invalidate()
    }
}
