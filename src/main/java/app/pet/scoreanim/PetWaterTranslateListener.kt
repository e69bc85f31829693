/*
 * Update callback that moves the lottie view and the add-score view at one index vertically by the
 * same animated float, keeping the pair aligned.
 */
package app.pet.scoreanim

import android.animation.ValueAnimator
import com.calvidex.waterreminder.main.pet.view.PetScoreWaterView

class PetWaterTranslateListener(private val waterView: PetScoreWaterView, private val index: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The index must be valid for both lists, or indexing throws.
        waterView.lottieViews[index].translationY = animation.animatedValue as Float
        waterView.addScoreViews[index].translationY = animation.animatedValue as Float
    }
}
