/*
 * Each animation frame writes one Float value to both scaleX and scaleY of purchaseButtonLayout,
 * so the button grows and shrinks evenly.
 */
package app.removead.anim

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity

class PurchasePulseListener(
    private val activity: RemoveAdsActivity
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // A non-Float animated value fails this cast; findViewById runs anew for each axis on
        // every frame.
        activity.findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX = animator.animatedValue as Float
        activity.findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY = animator.animatedValue as Float
    }
}
