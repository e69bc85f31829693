/*
 * Copies each animated float into both scaleX and scaleY of the given view, so it grows or shrinks
 * uniformly about its pivot.
 */
package app.pet

import android.animation.ValueAnimator
import android.view.View

internal class ViewScaleAnimatorListenerB(private val view: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        view.scaleX = value
        view.scaleY = value
    }
}
