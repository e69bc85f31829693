/*
 * Update listener that copies each Float frame of an animator into the alpha of daysOfWeekTextView and
 * bottomLine, so both fade together.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class HideTextAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The animator must yield Floats, as ofFloat does; other value types throw
        // ClassCastException.
        holder.daysOfWeekTextView.alpha = (valueAnimator.animatedValue as Float)
        holder.bottomLine.alpha = (valueAnimator.animatedValue as Float)
    }

}
