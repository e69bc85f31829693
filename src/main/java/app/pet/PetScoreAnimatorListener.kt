/*
 * Shows each animated Int score as "value/maxScore" text and as progress on the bar. Both lookups
 * are null-safe, so frames after the fragment's view is gone do nothing.
 */
package app.pet

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatTextView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.pet.view.PetScoreProgressView

class PetScoreAnimatorListener(
    private val fragment: PetFragment,
    private val maxScore: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        val scoreTextView = fragment.view?.findViewById<AppCompatTextView>(R.id.scoreTextView)
        scoreTextView?.text = "${animatedValue}/${maxScore}"
        val scoreProgressView = fragment.view?.findViewById<PetScoreProgressView>(R.id.scoreProgressView)
        // Float division gives the fraction: for example, 30 with a maxScore of 120 shows "30/120"
        // and progress 0.25.
        scoreProgressView?.setProgress(animatedValue.toFloat() / maxScore)
    }
}
