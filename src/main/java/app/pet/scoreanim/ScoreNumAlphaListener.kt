/*
 * Update callback that fades the score number layout by giving the animated float straight to its
 * alpha.
 */
package app.pet.scoreanim

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.pet.view.PetAddScoreAnimView

class ScoreNumAlphaListener(private val animView: PetAddScoreAnimView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        animView.findViewById<LinearLayout>(R.id.scoreNumLayout).alpha = animation.animatedValue as Float
    }

}
