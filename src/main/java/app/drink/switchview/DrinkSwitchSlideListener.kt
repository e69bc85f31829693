/*
 * Animator update callback that slides the drink type switch layout toward its resting position
 * while fading in the background view, with both driven by one animated float.
 */
package app.drink.switchview

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView

class DrinkSwitchSlideListener(private val drinkSwitchView: SwitchDrinkView, private val distance: Float) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // The layout moves by the remaining fraction of distance, so with distance 600 and value
        // 0.25 it sits 450 pixels down, and at value 1 it rests at 0.
        drinkSwitchView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout).translationY = (1 - value) * distance
        drinkSwitchView.findViewById<View>(R.id.backgroundView).alpha = value
    }
}
