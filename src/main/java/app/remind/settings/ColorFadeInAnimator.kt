/*
 * Update listener that sets contentView's background color to each animated Int value, read as
 * packed ARGB, on every frame.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ColorFadeInAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        holder.contentView.setBackgroundColor(valueAnimator.animatedValue as Int)
    }

}
