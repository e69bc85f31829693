/*
 * Per-frame listener that sets contentView's height to the animator's Int value and shifts
 * arrowImage so it moves with that height.
 */
package app.remind.settings

import android.animation.ValueAnimator
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity.AlarmAdapter.AlarmViewHolder

class DetailCollapseAnimator(val holder: AlarmViewHolder, val activity: RemindTimeSettingActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Offset is (height − 100dp in pixels) × 0.944; at density 2, height 200 gives 0 and
        // height 100 gives −94.4.
        holder.arrowImage.translationY =
                ((valueAnimator.animatedValue as Int).toFloat() - activity.resources.displayMetrics.density * 100.0f) * 0.944f

        val params = holder.contentView.layoutParams
        params.height = (valueAnimator.animatedValue as Int)
        holder.contentView.requestLayout()
    }

}
