/*
 * Shows the widget guide screen: the back button finishes it, and the add button asks the launcher
 * to pin WaterAppWidget; on systems or launchers where pinning is not available the button is
 * hidden.
 */
package com.calvidex.waterreminder.module.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import android.view.View
import app.core.BaseActivity
import com.calvidex.waterreminder.R

/** How to put the water widget on the home screen; where the launcher allows it, its button pins the widget. */
class WidgetGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_guide)
        findViewById<View>(R.id.widgetGuideBackButton).setOnClickListener { finish() }
        val manager = AppWidgetManager.getInstance(this)
        val addButton = findViewById<View>(R.id.widgetGuideAddButton)
        // isRequestPinAppWidgetSupported exists only from Android O, so the version check must
        // come first in the condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported) {
            addButton.setOnClickListener {
                // No extras and no success callback are passed, so this screen is not told whether
                // the widget was placed.
                manager.requestPinAppWidget(ComponentName(this, WaterAppWidget::class.java), null, null)
            }
        } else {
            addButton.visibility = View.GONE
        }
    }
}
