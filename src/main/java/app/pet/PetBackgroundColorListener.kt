/*
 * Paints the pet dialog's background view with each animated Int as its color. The animator must
 * produce Ints, or the cast throws.
 */
package app.pet

import android.animation.ValueAnimator
import android.view.View
import com.calvidex.waterreminder.R

internal class PetBackgroundColorListener(private val dialog: PetDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newColor = animation.animatedValue as Int
        val petBgView = dialog.findViewById<View>(R.id.petBgView)
        petBgView.setBackgroundColor(newColor)
    }
}
