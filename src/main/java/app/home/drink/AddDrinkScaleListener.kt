/*
 * Scales the fragment's add-drink layout uniformly to each animated float, so X and Y grow or
 * shrink together. Both lookups are null-safe, so frames that arrive after the fragment's view is
 * gone do nothing.
 */
package app.home.drink

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R

internal class AddDrinkScaleListener(private val fragment: DrinkHomeFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val scale: Float = animation.animatedValue as Float
        val addDrinkLayout: LinearLayout? = fragment.view?.findViewById<LinearLayout>(R.id.addDrinkLayout)
        addDrinkLayout?.scaleX = scale
        val addDrinkLayoutY: LinearLayout? = fragment.view?.findViewById<LinearLayout>(R.id.addDrinkLayout)
        addDrinkLayoutY?.scaleY = scale
    }

}
