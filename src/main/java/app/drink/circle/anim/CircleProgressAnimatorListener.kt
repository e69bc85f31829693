/*
 * On each frame, stores the animated fraction as progress, rebuilds the ring-segment path from the
 * outer and inner bounds, turns that path into the clip region and invalidates the view.
 */
package app.drink.circle.anim

import android.animation.ValueAnimator
import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress

internal class CircleProgressAnimatorListener(private val circleView: CircleDrinkProgress) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        circleView.progress = animation.animatedValue as Float
        circleView.progressPath.reset()
        circleView.progressPath.addArc(
            circleView.outerBounds,
            -90.0f,
            360 * circleView.progress - 1F
        )
        // Sweeping backward from the outer arc's end closes a filled band. At progress 0.5 the
        // outer arc sweeps 179° from -90°, and the inner arc sweeps -179° from 90°.
        circleView.progressPath.arcTo(
            circleView.innerBounds,
            -90.0f + 360 * circleView.progress,
            -360 * circleView.progress + 1F
        )
        circleView.progressPath.close()
        circleView.clipRegion.setPath(circleView.progressPath, circleView.viewRegion)
        circleView.invalidate()
    }
}
