/*
 * Fades the splash ad container by applying each animator frame's value as its alpha; the animator
 * must produce Float values or the cast fails.
 */
package app.main.events

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.MainActivity

class SplashAlphaListener(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        activity.findViewById<FrameLayout>(R.id.splashAdContainer)
            .setAlpha(valueAnimator.animatedValue as Float)
    }
}
