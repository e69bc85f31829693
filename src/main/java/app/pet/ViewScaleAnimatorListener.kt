/*
 * Scales the given view uniformly by copying each animated float into both scaleX and scaleY. A
 * value of 1 is natural size and 0 is invisible.
 */
package app.pet

import android.animation.ValueAnimator
import android.view.View

internal class ViewScaleAnimatorListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
}
