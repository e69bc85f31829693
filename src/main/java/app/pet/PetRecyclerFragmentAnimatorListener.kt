/*
 * Sets the translationY of the pet fragment's snapping recycler to each animated float. When the
 * fragment has no view or the recycler is absent, the frame is skipped without reading the value.
 */
package app.pet

import android.animation.ValueAnimator
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.calvidex.waterreminder.R

class PetRecyclerFragmentAnimatorListener(private val fragment: PetFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val petRecyclerView = fragment.view?.findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView)
        if (petRecyclerView != null) {
            val yPos = animation.animatedValue as Float
            petRecyclerView.translationY = yPos
        }
    }
}
