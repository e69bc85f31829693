/*
 * Builds a FAQ screen whose texts are filled with the app name and whose buttons are wired to
 * click listeners for notification settings, battery optimization and ad removal. onCreate sets up
 * the toolbar, fills the strings, shows the permission groups, attaches the listeners and logs a
 * page view event. onResume checks the live system state each time the screen comes to the front,
 * and setButtonState turns a finished setting into a disabled "has set" button. The battery group
 * and its check run only on API 23 and above, where PowerManager.isIgnoringBatteryOptimizations
 * exists.
 */
package com.calvidex.waterreminder.main.me

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.core.AppContextHolder
import app.dialog.ImmersionActivity
import app.main.settings.BatteryOptimizationClickListener
import app.main.settings.FaqCloseListener
import app.main.settings.NotificationSettingsClickListener
import app.main.settings.FaqRemoveAdsClickListener
import com.calvidex.waterreminder.R
import com.umeng.analytics.MobclickAgent

class FAQActivity : ImmersionActivity() {
    companion object {
        const val DEFAULT_CODE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        // The toolbar becomes the action bar with its built-in title hidden, because the title is
        // shown in the separate toolbarTitle view set below.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The close vector replaces the default up arrow, and FaqCloseListener receives the
        // navigation clicks.
        val closeButton = VectorDrawableCompat.create(
            resources, R.drawable.close_24px, null
        )
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = closeButton
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(
            FaqCloseListener(this)
        )
        findViewById<AppCompatTextView>(R.id.toolbarTitle).text = getString(R.string.faq_title)
        // The app name is looked up once and reused as a format argument. faq_content_1 and the
        // notification description receive it twice.
        val appName = getString(R.string.app_name)
        findViewById<AppCompatTextView>(R.id.faqTitle1).text = getString(R.string.faq_like, appName)
        findViewById<AppCompatTextView>(R.id.faqTitle2).text = getString(R.string.faq_disturb, appName)
        findViewById<AppCompatTextView>(R.id.faqContent1).text = getString(R.string.faq_content_1, appName, appName)
        findViewById<AppCompatTextView>(R.id.enableNotificationPermissionDesc).text = getString(R.string.faq_enable_notification_permission_desc, appName, appName)
        findViewById<AppCompatTextView>(R.id.enableBatteryPermissionDesc).text = getString(R.string.faq_enable_battery_permission_desc, appName)
        // Both branches make the notification group visible and attach the same listener, so the
        // outcome does not depend on the API level.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                findViewById<Group>(R.id.enableNotificationPermissionGroup).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.enableNotificationPermissionButton).setOnClickListener(
                    NotificationSettingsClickListener(this)
                )
            }
            else -> {
                findViewById<Group>(R.id.enableNotificationPermissionGroup).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.enableNotificationPermissionButton).setOnClickListener(
                    NotificationSettingsClickListener(this)
                )
            }
        }

        when {
            // Below API 23 the battery group keeps the layout's visibility and its button gets no
            // listener, matching the version check in onResume.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                findViewById<Group>(R.id.enableBatteryPermissionGroup).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.enableBatteryPermissionButton).setOnClickListener(
                    BatteryOptimizationClickListener(this)
                )
            }
        }

        findViewById<AppCompatButton>(R.id.removeAds).setOnClickListener(
            FaqRemoveAdsClickListener(this)
        )

        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change, so one visit can log more than one event.
        MobclickAgent.onEvent(this, "faq_page_viewed",
            "faq_page_viewed")
    }

    /**
     * Refreshing here rather than in onCreate lets a permission granted in a system settings
     * screen show up as soon as the user returns.
     */
    override fun onResume() {
        super.onResume()
        setButtonState(
            findViewById(R.id.enableNotificationPermissionButton),
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both the power service and the package name come from the application context
            // holder, not from this activity.
            val pm: PowerManager = AppContextHolder.context.getSystemService(
                Context.POWER_SERVICE
            ) as PowerManager
            setButtonState(
                findViewById(R.id.enableBatteryPermissionButton),
                pm.isIgnoringBatteryOptimizations(
                    AppContextHolder.context.packageName
                )
            )
        }
    }

    /**
     * A true flag makes the button unclickable, with the durable border, "has set" text and a
     * regular typeface. A false flag restores a clickable, bold "set" button with the normal
     * border. The text colour is the same in both states.
     */
    fun setButtonState(button: Button, finished: Boolean) {
        if (finished) {
            button.isClickable = false
            button.setBackgroundResource(R.drawable.durable_button_border)
            button.text = getString(R.string.setting_state_has_set)
            button.typeface = Typeface.DEFAULT
        } else {
            button.isClickable = true
            button.setBackgroundResource(R.drawable.button_border)
            button.text = getString(R.string.action_set)
            button.typeface = Typeface.DEFAULT_BOLD
        }
        button.setTextColor(
            resources.getColor(R.color.toolbar_title_color)
        )
    }
}
