/*
 * Update callback that fades the add-score layout and lifts it upward, with both effects driven by
 * one animated float.
 */
package app.pet.scoreanim

import android.animation.ValueAnimator
import android.widget.LinearLayout
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.pet.view.PetAddScoreAnimView

class AddScoreTranslateListener(private val animView: PetAddScoreAnimView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        animView.findViewById<LinearLayout>(R.id.addScoreLayout).alpha = value
        // A negative translation moves the layout up: value 1 raises it by one
        // PetAddScoreAnimView.itemSize, and value 0.5 raises it by half that.
        animView.findViewById<LinearLayout>(R.id.addScoreLayout).translationY = -value * PetAddScoreAnimView.itemSize
    }

}
