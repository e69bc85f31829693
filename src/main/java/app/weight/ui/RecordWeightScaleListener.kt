/*
 * Applies each Float frame of a ValueAnimator as an equal X and Y scale of the fragment's
 * recordWeightLayout.
 */
package app.weight.ui

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R

class RecordWeightScaleListener(private val fragment: WeightFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scaleValue = animation.animatedValue as Float
        // A frame that arrives once the fragment's view is null makes the !! throw
        // NullPointerException.
        fragment.view?.findViewById<LinearLayout>(R.id.recordWeightLayout)!!.scaleX = scaleValue
        fragment.view?.findViewById<LinearLayout>(R.id.recordWeightLayout)!!.scaleY = scaleValue
    }
}
