/*
 * Brings the reminder setting view's editWeightCardLayout in from an offset of maxTranslation and
 * fades backgroundView in as a Float animator runs; SettingCardHideListener applies the mirror
 * mapping.
 */
package app.weight.ui2

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView

class SettingCardShowListener(
    private val view: WeightReminderSettingView,
    private val maxTranslation: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // At value 0 the card sits maxTranslation away with a transparent background; at 1 it is
        // in place at full alpha, e.g. 0.25 of 600 leaves 450.
        view.findViewById<ConstraintLayout>(R.id.editWeightCardLayout).translationY = (1 - value) * maxTranslation
        view.findViewById<View>(R.id.backgroundView).alpha = value
    }
}
