/*
 * Paints the pet fragment's background view with each animated Int color. The lookup is null-safe,
 * so frames that arrive after the fragment's view is destroyed are ignored.
 */
package app.pet

import android.animation.ValueAnimator
import android.view.View
import com.calvidex.waterreminder.R

class PetBackgroundFragmentListener(private val fragment: PetFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val newColor = animation.animatedValue as Int
        val petBgView = fragment.view?.findViewById<View>(R.id.petBgView)
        petBgView?.setBackgroundColor(newColor)
    }
}
