/*
 * Drives a light sweep: each animator frame sets the translationX of the activity's
 * lightSweepImageView to the animated value, which must be a Float.
 */
package app.removead.anim

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity

class LightSweepListener(
    private val activity: RemoveAdsActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.findViewById<AppCompatImageView>(R.id.lightSweepImageView).translationX = animator.animatedValue as Float
    }
}
