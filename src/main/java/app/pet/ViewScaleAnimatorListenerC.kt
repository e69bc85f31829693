/*
 * Writes each animated float to the given view's scaleX and scaleY together, keeping its aspect
 * ratio while it scales about its pivot.
 */
package app.pet

import android.animation.ValueAnimator
import android.view.View

internal class ViewScaleAnimatorListenerC(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
}
