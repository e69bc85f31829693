/*
 * Guides the user through reminder setup and confirms when it is done. The guide button opens
 * ReminderChecker's guide and arms a one-shot focus callback; when the window regains focus, the
 * setup is rechecked, and on success a toast is shown, the success is logged and the activity
 * closes a second later. Analytics events mark showing, clicking and succeeding.
 */
package com.calvidex.waterreminder.modules.settings

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.calvidex.waterreminder.R
import app.core.Analytics
import core.common.system.keepalive.ReminderChecker
import app.core.BaseActivity
import app.dialog.OnWindowFocusChangedListener as WindowFocusCallback

class ReminderTroubleshootingActivity : BaseActivity() {

    /**
     * Armed by the guide button and consumed at most once on the next focus gain.
     */
    private var focusListener: WindowFocusCallback? = null

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminder_troubleshooting)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        findViewById<TextView>(R.id.text).text = getString(R.string.tip_reminder_troubleshooting)
        findViewById<Button>(R.id.guide_button).setOnClickListener { onGuideButtonClick(it) }

        Analytics.logEvent(this, "living_setting_guide_show", "occasion", "troubleshooting")
    }

    fun onNavigationClick(view: View) {
        finish()
    }

    fun onGuideButtonClick(view: View) {
        // Nothing to guide when setup is already complete, so no callback is armed and no click is
        // tracked.
        if (ReminderChecker.isSetUp()) {
            return
        }
        ReminderChecker.openGuide(this)

        focusListener = object : WindowFocusCallback {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (!hasFocus) {
                    return
                }
                if (!ReminderChecker.isSetUp()) {
                    return
                }
                Toast.makeText(this@ReminderTroubleshootingActivity, R.string.done_reminder_troubleshooting, Toast.LENGTH_SHORT).show()
                Analytics.logEvent(this@ReminderTroubleshootingActivity, "living_setting_succeed", "occasion", "troubleshooting")

                // Delay finish for a while.
                handler.postDelayed({ finish() }, 1000L)
            }
        }

        Analytics.logEvent(this, "living_setting_guide_clicked", "occasion", "troubleshooting")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only focus gains matter: focus is lost when the guide opens, and checking then would be
        // too early.
        if (!hasFocus) {
            return
        }
        // The callback runs once and is cleared even when setup is still incomplete, so the user
        // must press the guide button again to retry.
        focusListener?.run {
            onWindowFocusChanged(true)
            focusListener = null
        }
    }

}
