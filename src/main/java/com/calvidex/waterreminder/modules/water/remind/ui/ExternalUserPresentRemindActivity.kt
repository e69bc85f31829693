/*
 * Hosts a reminder dialog shown on unlock. The activity itself only makes its bars transparent,
 * shows a RemindDialog that ignores outside touches, and closes when the remind config URI
 * changes. The dialog chooses its image and message by the same time rules as the half-screen
 * reminder, then clears notification 10000 and records the remind as shown. Every exit (drink,
 * close, settings, back) dismisses the dialog, and the dismiss listener finishes the activity, so
 * closing the dialog also ends the activity. onDestroy unregisters the observer and logs the
 * close.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.ContentObserver
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.SplashActivity
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main2.MainNewUIActivity
import app.core.BaseActivity
import app.common.TimeUtils
import app.core.Analytics
import app.core.DialogDismissListener
import app.drink.data.DrinkDataManager
import app.health.settings.BodyProfile
import app.remind.alarm.RemindAlarmScheduler
import app.storage.PreferenceStore
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Locale

class ExternalUserPresentRemindActivity : BaseActivity() {
    private var contentObserver: ContentObserver? = null
    private var dialog: RemindDialog? = null
    /**
     * Sent as the type parameter of the close event logged in onDestroy; nothing in the class
     * changes it.
     */
    private val takePlaceTag = "withouttakeplace"

    inner class RemindDialog(context: Context) : AlertDialog(context) {
        /**
         * Read once, when the dialog is constructed, so the last-drink comparisons in onCreate
         * measure from that moment's value.
         */
        private val startTime: Long = DrinkDataManager.INSTANCE.latestDrinkTime

        /**
         * Mirrors the half-screen drink action: SplashActivity when punch-in is unavailable, the
         * add-drink animation otherwise. Either way the dismiss reaches onDialogDismissed, which
         * finishes the activity. The click is logged with the current hour range.
         */
        fun onDrinkClick(activity: ExternalUserPresentRemindActivity, view: View?) {
            Analytics.logEvent(activity, "unlockreminder_alert_btn_clicked", "time", activity.getHourRange())
            if (!MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
                val intent = Intent(activity, SplashActivity::class.java)
                intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                dismiss()
                return
            }
            val intent2 = Intent(activity, ExternalAddDrinkAnimActivity::class.java)
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent2.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK")
            activity.startActivity(intent2)
            dismiss()
        }

        fun onCloseClick(view: View?) {
            dismiss()
            Analytics.logEvent(this@ExternalUserPresentRemindActivity, "unlockreminder_alert_exit")
        }

        /**
         * Opens MainNewUIActivity or MainActivity depending on whether the new UI is enabled, then
         * dismisses, which also finishes the host activity.
         */
        fun onSettingClick(activity: ExternalUserPresentRemindActivity, view: View?) {
            if (WaterApplication.isNewUiEnabled()) {
                val intent = Intent(activity, MainNewUIActivity::class.java)
                intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } else {
                val intent2 = Intent(activity, MainActivity::class.java)
                intent2.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING")
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent2)
            }
            dismiss()
            Analytics.logEvent(activity, "unlockreminder_alert_exit")
        }

        /**
         * Installed as the dismiss listener, so every dismissal path ends here: it releases the
         * dialog through DialogHelper and finishes the host activity.
         */
        fun onDialogDismissed(activity: ExternalUserPresentRemindActivity, dialogInterface: DialogInterface?) {
            onDismissed()
            DialogDismissListener {}.onDismiss(dialogInterface as Dialog)
            activity.finish()
        }

        /**
         * Runs onDismissed before the default back handling, which cancels a cancelable dialog and
         * so leads to the dismiss listener.
         */
        override fun onBackPressed() {
            onDismissed()
            super.onBackPressed()
        }

        @SuppressLint("ClickableViewAccessibility")
        public override fun onCreate(bundle: Bundle?) {
            super.onCreate(bundle)
            setContentView(R.layout.dialog_user_present_remind)
            val button = findViewById<Button>(R.id.drink_now_button)!!
            button.setText(this@ExternalUserPresentRemindActivity.getString(R.string.unclock_alert_drink_to_target))
            val activity = this@ExternalUserPresentRemindActivity
            button.setOnClickListener { view -> onDrinkClick(activity, view) }
            findViewById<ImageView>(R.id.close_image)!!.setOnClickListener { view -> onCloseClick(view) }
            val activity2 = this@ExternalUserPresentRemindActivity
            findViewById<ImageView>(R.id.setting_image)!!.setOnClickListener { view -> onSettingClick(activity2, view) }
            onShown()
            val imageView = findViewById<ImageView>(R.id.remind_image)
            val textView = findViewById<TextView>(R.id.remind_desc)
            // Same first-match rules as the half-screen reminder: within an hour of today's remind
            // offset first, then last drink under 40 minutes, under 60 minutes, or older, measured
            // against startTime.
            if (Math.abs(System.currentTimeMillis() - (TimeUtils.getDefaultTimeMillis() + BodyProfile.getWakeUpTime())) < 3600000L) {
                imageView!!.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
                textView!!.setText(this@ExternalUserPresentRemindActivity.getString(R.string.unlock_alert_content_text_good_status))
            } else if (System.currentTimeMillis() - startTime < 2400000L) {
                imageView!!.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status)
                textView!!.setText(this@ExternalUserPresentRemindActivity.getString(R.string.unlock_alert_content_good_status))
            } else if (System.currentTimeMillis() - startTime < 3600000L) {
                imageView!!.setImageResource(R.drawable.src_drawable_bf_remind_unlock_good_status_no_content)
                textView!!.setText(this@ExternalUserPresentRemindActivity.getString(R.string.what_a_pity))
            } else {
                imageView!!.setImageResource(R.drawable.src_drawable_bf_remind_unlock_alert)
                textView!!.setText(this@ExternalUserPresentRemindActivity.getString(R.string.unlock_alert_content_text))
            }
            val activity3 = this@ExternalUserPresentRemindActivity
            setOnDismissListener { dialogInterface -> onDialogDismissed(activity3, dialogInterface) }
            val window = this.window
            if (window != null) {
                // An empty BitmapDrawable replaces the window background, so only the layout's own
                // drawing shows.
                window.setBackgroundDrawable(BitmapDrawable())
            }
            (this@ExternalUserPresentRemindActivity.getSystemService("notification") as NotificationManager).cancel(10000)
            // Once the dialog content is set up, this saves the current allowed remind time and
            // marks the unlock reminder shown before logging the view; the cancel above first
            // clears notification 10000.
            PreferenceStore.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindAlarmScheduler.getNextRemindTime())
            PreferenceStore.putLong("MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME", System.currentTimeMillis())
            val activity4 = this@ExternalUserPresentRemindActivity
            Analytics.logEvent(activity4, "unlockreminder_alert_viewed", "time", activity4.getHourRange())
        }

        fun onDismissed() {
        }

        fun onShown() {
        }
    }

    /**
     * Formats a Calendar field and that value plus one as two-digit numbers: 9 gives "09-10".
     * Nothing wraps, so 23 gives "23-24".
     */
    fun getHourRange(): String {
        val instance = Calendar.getInstance()
        return String.format(Locale.ENGLISH, "%1\$02d-%2\$02d", instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.HOUR_OF_DAY) + 1)
    }

    /**
     * From API 21 this makes the status and navigation bars transparent. It then builds and shows
     * the dialog before registering the observer, and from then on the dialog's dismissal decides
     * when the activity finishes.
     */
    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val window = this.window
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(134217728)
            window.decorView.setSystemUiVisibility(1792)
            window.addFlags(Int.MIN_VALUE)
            window.setStatusBarColor(0)
            window.setNavigationBarColor(0)
        }
        val remindDialog = RemindDialog(this)
        dialog = remindDialog
        val window2 = remindDialog.window
        if (window2 != null) {
            window2.setWindowAnimations(R.style.AppThemeExternalUnlockRemindActivity)
        }
        // Outside touches do not dismiss the dialog, so it ends only through its buttons, back or
        // the content observer.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
        if (contentObserver == null) {
            val contentResolver = this.contentResolver
            val uri = RemindAlarmScheduler.succeedUri
            // Closes the reminder as soon as the remind data changes.
            val observer = object : ContentObserver(null) {
                override fun onChange(z: Boolean) {
                    this@ExternalUserPresentRemindActivity.finish()
                }
            }
            contentObserver = observer
            contentResolver.registerContentObserver(uri, false, observer)
        }
    }

    /**
     * Calls onDismissed if a dialog was created, unregisters the observer registered in onCreate
     * and logs the close with takePlaceTag.
     */
    public override fun onDestroy() {
        super.onDestroy()
        val remindDialog = dialog
        if (remindDialog != null) {
            remindDialog.onDismissed()
            if (remindDialog.isShowing) {
                remindDialog.dismiss()
            }
        }
        contentResolver.unregisterContentObserver(contentObserver!!)
        contentObserver = null
        Analytics.logEvent(this, "unlock_alert_close_state", "type", takePlaceTag)
    }
}
