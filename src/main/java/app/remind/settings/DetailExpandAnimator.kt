/*
 * Per-frame listener that resizes contentView to the animator's Int value and keeps arrowImage
 * offset to match; requestLayout is needed for the new height to show.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class DetailExpandAnimator(val holder: AlarmViewHolder,val activity:RemindTimeSettingActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Offset is (height − 100dp in pixels) × 0.944; at density 3, height 600 gives 283.2 and
        // height 300 gives 0.
        holder.arrowImage.translationY =
                ((valueAnimator.animatedValue as Int).toFloat() - activity.resources.displayMetrics.density * 100.0f) * 0.944f
        val params = holder.contentView.layoutParams
        params.height = (valueAnimator.animatedValue as Int)
        holder.contentView.requestLayout()
    }
}
