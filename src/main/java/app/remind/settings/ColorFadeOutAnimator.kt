/*
 * Update listener that paints contentView's background with each Int frame, read as a packed ARGB
 * color; the animator must yield Ints, as ofArgb does.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ColorFadeOutAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        holder.contentView.setBackgroundColor((valueAnimator.animatedValue as Int))
    }

}
