/*
 * Update listener that sets the days text's and bottom line's alpha from each frame of a
 * Float-valued ValueAnimator, so they fade back in on collapse.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ShowTextAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        holder.daysOfWeekTextView.alpha = (valueAnimator.animatedValue as Float)
        holder.bottomLine.alpha = (valueAnimator.animatedValue as Float)
    }

}
