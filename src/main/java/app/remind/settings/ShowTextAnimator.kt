/*
 * Update listener that sets detailSettingLayout's alpha from each frame of a Float-valued
 * ValueAnimator, so the detail area fades with the animation.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ShowTextAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        holder.detailSettingLayout.alpha = (valueAnimator.animatedValue as Float)
    }

}
