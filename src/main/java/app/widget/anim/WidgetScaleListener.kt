/*
 * Forwards each animator frame to WaterAppWidget.renderWidget with the stored widget, context,
 * manager and widget id, plus the current animated Float, so one widget instance is redrawn at
 * every step.
 */
package app.widget.anim

import android.animation.ValueAnimator
import android.appwidget.AppWidgetManager
import android.content.Context
import com.calvidex.waterreminder.module.widget.WaterAppWidget

class WidgetScaleListener(
    private val widget: WaterAppWidget,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val appWidgetId: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        WaterAppWidget.renderWidget(widget, context, appWidgetManager, appWidgetId, animator.animatedValue as Float)
    }
}
