/*
 * Shows a reminder dialog over a full-screen, transparent-bar window and closes itself when either
 * the dialog is dismissed or RemindAlarmScheduler.succeedUri changes. The inner UnlockDialog picks
 * its image and message from how close the current time is to today's stored wake-up time and how
 * long ago the latest drink was. On display it also cancels notification 10000, saves the next
 * remind time and asks the scheduler to update the alarm.
 */
package com.calvidex.waterreminder.module.remind.ui

import android.app.NotificationManager
import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.core.BaseDialog
import app.dialog.ImmersionActivity
import app.drink.data.DrinkDataManager
import app.remind.alarm.RemindAlarmScheduler
import app.remind.settings.UnlockAlertDismissListener
import app.remind.settings.UnlockAlertDrinkClickListener
import app.remind.settings.UnlockAlertSettingClickListener
import app.util.AppUtils
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.Calendar

class ExternalUnlockRemindActivity : ImmersionActivity() {
    /**
     * Set in onCreate before anything else can use it.
     */
    lateinit var unlockDialog: UnlockDialog

    /**
     * Registered in onCreate and unregistered in onDestroy; the non-null assertion in onDestroy
     * relies on onCreate having run first.
     */
    var contentObserver: ContentObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // The layout extends under the status and navigation bars, which the window draws itself
        // with the transparent colours set below.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        unlockDialog = UnlockDialog(this)
        showDialog(unlockDialog)

        // Any change notified on succeedUri closes the activity, whatever the change carries.
        contentObserver = object : ContentObserver(Handler()) {
            override fun onChange(selfChange: Boolean) {
                finish()
            }
        }
        contentResolver.registerContentObserver(RemindAlarmScheduler.succeedUri, false, contentObserver!!)
    }

    public override fun onDestroy() {
        super.onDestroy()
        contentResolver.unregisterContentObserver(contentObserver!!)
    }

    inner class UnlockDialog(context: Context) : BaseDialog(context) {
        /**
         * Captured once when the dialog is built, so the elapsed-time checks below measure from
         * the latest drink known at that moment.
         */
        val startTime: Long = DrinkDataManager.INSTANCE.getLatestDrinkTime()

        public override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.remind_screen_on_content)
            window?.setWindowAnimations(R.style.AppThemeExternalUnlockRemindActivity)
            val layoutParams = window?.attributes
            if (layoutParams != null) {
                // Only the width is changed, stretching the dialog to the full screen width.
                layoutParams.width = context.resources.displayMetrics.widthPixels
            }

            window?.attributes = layoutParams

            findViewById<AppCompatButton>(R.id.drinkWaterButton).text = getString(R.string.unclock_alert_drink_to_target)
            findViewById<AppCompatButton>(R.id.drinkWaterButton).setOnClickListener(UnlockAlertDrinkClickListener(this@ExternalUnlockRemindActivity, this))
            findViewById<AppCompatImageView>(R.id.settingImage).setOnClickListener(UnlockAlertSettingClickListener(this@ExternalUnlockRemindActivity, this))
            findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener(UnlockAlertDismissListener(this))
            val now = System.currentTimeMillis()
            // start of today
            val todayStart = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
            // The stored wake-up time is a millisecond offset from midnight, default 8 h. E.g.
            // stored 28,800,000 with now at 08:30 gives a distance of 30 minutes.
            val wakeDelta = Math.abs(now - (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_WAKE_UP_TIME", 1000 * 60 * 60 * 8L) + todayStart))
            // Branches are checked in order: within an hour of wake-up wins, then a drink under 40
            // minutes ago, then under 60 minutes; anything else shows the plain alert.
            when {
                wakeDelta < 1000 * 60 * 60L -> {
                    findViewById<AppCompatImageView>(R.id.waterbabyIcon).setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
                    findViewById<AppCompatTextView>(R.id.desc).text = getString(R.string.unlock_alert_content_text_good_status)
                }
                System.currentTimeMillis() - startTime < 1000 * 60 * 40 -> {
                    findViewById<AppCompatImageView>(R.id.waterbabyIcon).setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
                    findViewById<AppCompatTextView>(R.id.desc).text = getString(R.string.unlock_alert_content_good_status)
                }
                System.currentTimeMillis() - startTime < 1000 * 60 * 60 -> {
                    findViewById<AppCompatImageView>(R.id.waterbabyIcon).setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status_no_content)
                    findViewById<AppCompatTextView>(R.id.desc).text = getString(R.string.what_a_pity)
                }
                else -> {
                    findViewById<AppCompatImageView>(R.id.waterbabyIcon).setImageResource(R.drawable.src_drawable_bf_remind_unlock_alert)
                    findViewById<AppCompatTextView>(R.id.desc).text = getString(R.string.unlock_alert_content_text)
                }
            }
            // Closing the dialog by any route also finishes the host activity.
            setDismissCallback {
                this@ExternalUnlockRemindActivity.finish()
            }
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(10000)
            // The next remind time is read and saved under MMKV_ALLOWED_USER_PRESENT_REMIND_TIME
            // before the alarm is updated.
            val nextRemindTime = RemindAlarmScheduler.getNextRemindTime()
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", nextRemindTime)
            RemindAlarmScheduler.updateRemindAlarm()

            // Logs an analytics event each time the dialog is created.
            MobclickAgent.onEvent(this@ExternalUnlockRemindActivity, "unlock_remind_alert_viewed", "unlock_remind_alert_viewed")
        }
    }
}
