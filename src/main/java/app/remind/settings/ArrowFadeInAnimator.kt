/*
 * Fades the detail panel in on expand by writing the animator's current Float value to
 * detailSettingLayout's alpha on every frame.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class ArrowFadeInAnimator(val holder: AlarmViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // A non-Float animated value fails this cast and throws.
        holder.detailSettingLayout.alpha = (valueAnimator.animatedValue as Float)
    }
}
