/*
 * Every redraw goes through renderWidget, which reads today's total and the target afresh, so each
 * instance always shows the stored values of that moment. onUpdate draws each id at full scale.
 * onReceive handles the two custom actions: the + button's broadcast saves a record and refreshes
 * with animation, and UPDATE_DRINK_INFO refreshes with or without it. refresh either draws every
 * instance directly or runs one 480 ms animator per instance whose updates are handed to
 * WidgetScaleListener.
 */
package com.calvidex.waterreminder.module.widget

import android.animation.ValueAnimator
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.account.UserManager
import app.drink.data.DrinkDataManager
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.widget.anim.WidgetScaleListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.SplashActivity

/**
 * Home-screen widget: today's total against the target and a progress bar. Its + adds a drink of the drink type
 * and cup chosen for it (a non-member is sent to the app, which shows the purchase page); a tap elsewhere opens the
 * app. Redrawn on UPDATE_DRINK_INFO; with EXTRA_UPDATE_WITH_ANIMATION the bar grows through WidgetScaleListener.
 */
class WaterAppWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { renderWidget(this, context, appWidgetManager, it, 1f) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super.onReceive runs first so the standard widget broadcasts still reach onUpdate; the
        // custom actions are then matched below.
        super.onReceive(context, intent)
        when (intent.action) {
            ACTION_UPDATE_DRINK_INFO -> refresh(context, intent.getBooleanExtra(EXTRA_UPDATE_WITH_ANIMATION, false))
            // Membership is read when the + is tapped, not when the widget was drawn.
            ACTION_ADD_DRINK -> if (UserManager.readMemberFlag()) {
                // Time, volume and drink type are all read at the moment of the tap, so a later
                // change of cup or drink type affects the next tap without a redraw.
                val record = DrinkRecord(
                    0, System.currentTimeMillis(), DrinkStorage.INSTANCE.drinkVolume,
                    DrinkStorage.INSTANCE.selectedDrinkType.id
                )
                // The widget is refreshed, with animation, only after the save reports success; if
                // onSucceed is never called the widget keeps its old total.
                DrinkDataManager.INSTANCE.saveRecord(record, object : DrinkDataManager.OnInsertSucceedListener {
                    override fun onSucceed(drinkRecord: DrinkRecord) = refresh(context, true)
                }, DrinkDataManager.ChangeType.EXTERNAL)
            } else {
                // Started from a broadcast, not an activity, which is why openApp adds
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(openApp(context, "EXTRA_VALUE_START_FROM_APP_WIDGET_PLUS_BUTTON_CLICKED"))
            }
        }
    }

    private fun refresh(context: Context, withAnimation: Boolean) {
        val manager = AppWidgetManager.getInstance(context)
        // Redraws every placed instance of this provider found by component name, not only the one
        // whose button was tapped.
        for (id in manager.getAppWidgetIds(ComponentName(context, WaterAppWidget::class.java))) {
            if (withAnimation) {
                // One animator per widget id, running from 0 to 1 over 480 ms.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 480L
                    addUpdateListener(WidgetScaleListener(this@WaterAppWidget, context, manager, id))
                    start()
                }
            } else {
                renderWidget(this, context, manager, id, 1f)
            }
        }
    }

    companion object {
        const val ACTION_UPDATE_DRINK_INFO = "com.calvidex.waterreminder.widget.UPDATE_DRINK_INFO"
        const val ACTION_ADD_DRINK = "com.calvidex.waterreminder.widget.ADD_DRINK"
        const val EXTRA_UPDATE_WITH_ANIMATION = "EXTRA_UPDATE_WITH_ANIMATION"

        /**
         * Shared by the + fallback and the root tap; the two differ only in the
         * EXTRA_KEY_START_FROM value.
         */
        private fun openApp(context: Context, startFrom: String) = Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("EXTRA_KEY_START_FROM", startFrom)

        /** Draws one widget; [scale] (0..1) is the share of today's progress the bar shows. */
        fun renderWidget(widget: WaterAppWidget, context: Context, manager: AppWidgetManager, appWidgetId: Int, scale: Float) {
            val total = DrinkDataManager.INSTANCE.todayTotalVolume
            val target = DrinkStorage.INSTANCE.target
            val views = RemoteViews(context.packageName, R.layout.widget_water)
            views.setTextViewText(
                R.id.widgetVolumeTextView,
                VolumeUnit.formatVolumeWithUnitSpacing(context, total, false) + " / " +
                    VolumeUnit.formatVolumeWithUnitSpacing(context, target, false)
            )
            // Progress is 100 × min(1, total / target) × scale, truncated: total 1500, target
            // 2000, scale 0.5 gives 37.5, shown as 37; a total over target is capped at 100 before
            // the scale applies.
            views.setProgressBar(R.id.widgetProgressBar, 100, (100 * minOf(1f, total / target) * scale).toInt(), false)
            // The explicit class makes the broadcast come back to this provider's onReceive, where
            // ACTION_ADD_DRINK is handled.
            val add = Intent(context, widget.javaClass).setAction(ACTION_ADD_DRINK)
            // Request codes 0 here and 1 below keep the two pending intents apart;
            // FLAG_UPDATE_CURRENT makes each redraw overwrite the earlier intent's extras.
            views.setOnClickPendingIntent(
                R.id.widgetAddButton,
                PendingIntent.getBroadcast(context, 0, add, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            views.setOnClickPendingIntent(
                R.id.widgetRootLayout,
                PendingIntent.getActivity(
                    context, 1, openApp(context, "EXTRA_VALUE_START_FROM_WIDGET_CLICKED"),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // Replaces the whole layout for this id, so every view set above must be set on each
            // draw.
            manager.updateAppWidget(appWidgetId, views)
        }
    }
}
