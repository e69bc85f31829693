/*
 * Shows the FAQ screen. The toolbar's back arrow closes the activity, and the question texts get
 * the app's name filled in. A button opens the vendor app-optimization settings screen, and it is
 * shown only when FeatureChecker reports that screen available.
 */
package com.calvidex.waterreminder.main2.settings.custom

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calvidex.waterreminder.R
import app.core.Analytics
import shared.platform.device.vendor.FeatureChecker
import app.core.BaseActivity

class FAQNewUIActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_faq_new)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Only the up arrow is shown; the action bar draws no title text.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        toolbar.navigationIcon = VectorDrawableCompat.create(resources,
            R.drawable.ic_chevron_left_black_24dp, null)

        toolbar.setNavigationOnClickListener { onNavigationClick(it)  }
        val appName = getString(R.string.app_name)
        // Each format string takes the app name as its argument, so the wording follows
        // R.string.app_name.
        findViewById<TextView>(R.id.question_3).text = getString(R.string.faq_q3, appName)
        findViewById<TextView>(R.id.question_32).text = getString(R.string.faq_q32, appName)
        // The text holds a literal "%%s" placeholder for the app name
        findViewById<TextView>(R.id.question_9).text =
            getString(R.string.faq_content1).replace("%%s".toRegex(), appName)

        findViewById<TextView>(R.id.question_10).text = getString(R.string.faq_q10, appName)

        val openSamsung = findViewById<Button>(R.id.open_optimize_setting)
        // When the check fails the button is removed from layout entirely (GONE), but its click
        // listener is still set below.
        if (!FeatureChecker.isAvailable()) {
            openSamsung.visibility = View.GONE
        }
        openSamsung.setOnClickListener {
            openOptimizationSettings(it)
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun openOptimizationSettings(view: View) {
        val intent = Intent()
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen on the back
        // stack instead of stacking a new one.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.action = "com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW"
        startActivity(intent)
        Analytics.logEvent(this, "settings_faq_unmonitoredapps_btn_clicked")
    }
}
