/*
 * Sets the translationY of the pet dialog's snapping recycler to each animated float. The lookup
 * isn't null-checked, so the recycler must be in the dialog's layout.
 */
package app.pet

import android.animation.ValueAnimator
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.calvidex.waterreminder.R

internal class PetRecyclerAnimatorListener(private val dialog: PetDialog) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val yPos = animation.animatedValue as Float
        val petRecyclerView = dialog.findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView)
        petRecyclerView.translationY = yPos
    }
}
