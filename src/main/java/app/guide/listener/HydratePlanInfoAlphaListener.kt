/*
 * Fades four views of the hydrate plan screen together: the info layout, the skip text, the top
 * background image and the card blur image all get the same animated float as alpha on each frame.
 */
package app.guide.listener

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity

class HydratePlanInfoAlphaListener(private val activity: GenerateHydratePlanActivity) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Float
        // Each view is looked up again on every frame rather than cached.
        activity.findViewById<ConstraintLayout>(R.id.generateHydratePlanInfoLayout).alpha =
            animatedValue
        activity.findViewById<AppCompatTextView>(R.id.skipTextView).alpha = animatedValue
        activity.findViewById<AppCompatImageView>(R.id.topBgImageView).alpha = animatedValue
        activity.findViewById<AppCompatImageView>(R.id.cardBlurImageView).alpha = animatedValue
    }
}
