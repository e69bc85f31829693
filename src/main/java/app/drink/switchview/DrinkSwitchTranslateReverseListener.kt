/*
 * Update callback that places the switch layout offset pixels to the left of the setting layout,
 * and moves both by the animated integer.
 */
package app.drink.switchview

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView

class DrinkSwitchTranslateReverseListener(private val drinkSwitchView: SwitchDrinkView, private val offset: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // With offset 1080, value 0 puts the switch and setting layouts at -1080 and 0, and value
        // 1080 puts them at 0 and 1080.
        drinkSwitchView.findViewById<ConstraintLayout>(R.id.drinkTypeSwitchLayout).translationX = (animation.animatedValue as Int).toFloat() - offset
        drinkSwitchView.findViewById<RelativeLayout>(R.id.drinkTypeSettingLayout).translationX = (animation.animatedValue as Int).toFloat()
    }

}
