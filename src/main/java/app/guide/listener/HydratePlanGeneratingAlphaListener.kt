/*
 * Sets the generating layout's alpha to each frame's animated value; the animator must produce
 * floats, since the value is cast and applied unchanged.
 */
package app.guide.listener

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity

class HydratePlanGeneratingAlphaListener(private val activity: GenerateHydratePlanActivity) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.findViewById<LinearLayout>(R.id.generatingHydratePlanLayout).alpha =
            (animation.animatedValue as Float)
    }
}
