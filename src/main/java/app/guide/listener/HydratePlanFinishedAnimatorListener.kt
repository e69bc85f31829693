/*
 * Drives the finished layout from a float animator: the animated value becomes its vertical offset
 * and the animation fraction its alpha, so it fades in while it slides.
 */
package app.guide.listener

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity

class HydratePlanFinishedAnimatorListener(private val activity: GenerateHydratePlanActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce floats, or this cast fails.
        val animatedValue = animation.animatedValue as Float
        activity.findViewById<LinearLayout>(R.id.generateHydratePlanFinishedLayout).translationY =
            animatedValue
        activity.findViewById<LinearLayout>(R.id.generateHydratePlanFinishedLayout).alpha =
            animation.animatedFraction
    }
}
