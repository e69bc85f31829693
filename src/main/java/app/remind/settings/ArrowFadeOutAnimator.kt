/*
 * Applies each Float frame of a ValueAnimator to detailSettingLayout's alpha; a non-Float animated
 * value makes the cast throw.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ArrowFadeOutAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        holder.detailSettingLayout.alpha = (valueAnimator.animatedValue as Float)
    }

}
