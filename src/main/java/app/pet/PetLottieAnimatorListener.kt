/*
 * Sets the translationY of the dialog's pet Lottie view to each animated float. The lookup isn't
 * null-checked, so the view must exist in the dialog's layout.
 */
package app.pet

import android.animation.ValueAnimator
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.common.view.LottieView

internal class PetLottieAnimatorListener(private val dialog: NewPetDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val yPos = animation.animatedValue as Float
        val petLottieView = dialog.findViewById<LottieView>(R.id.petLottieView)
        petLottieView.translationY = yPos
    }
}
