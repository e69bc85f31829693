/*
 * Builds the water-reminder settings screen as a one-column RecyclerView whose rows come from a
 * flat list of SettingItem entries, each tied to a string key in a position map. buildItems fills
 * the list and the map together, the inner adapter draws each entry by its view type, and one
 * click listener acts on the tapped row's key: it opens other screens, shows dialogs or time
 * pickers, or flips a stored switch. Every handler that changes a stored setting also writes the
 * new text or check state into the matching list entry, then redraws that index, so the map must
 * stay in step with the list. A key-value observer, onResume and onActivityResult bring outside
 * changes back into the rows, and two inner dialogs edit gender and reminder mode.
 */
package com.calvidex.waterreminder.modules.settings

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity
import com.calvidex.waterreminder.modules.backupandrestore.BackupAndRestoreActivity
import com.calvidex.waterreminder.modules.water.setting.AlarmSoundSettingActivity
import com.calvidex.waterreminder.modules.water.setting.AlarmTimeSettingActivity
import com.calvidex.waterreminder.modules.water.setting.SettingLanguageActivity
import com.calvidex.waterreminder.modules.water.setting.view.SmoothScrollGridLayoutManager

import app.core.AppContextHolder
import app.core.BaseActivity
import app.dialog.NewTaskIntent as IntentBuilder
import app.remind.alarm.RemindAlarmScheduler as ReminderController
import app.setting.ui.ValuePickerDialog as NumberPickerDialog
import core.app.base.modules.setting.OnItemClickListener
import core.app.base.modules.setting.SettingItem
import core.app.base.modules.water.common.DrinkFormatter
import app.health.settings.BodyProfile
import app.health.settings.DrinkStorage
import app.health.settings.ReminderSettings
import app.health.settings.UnitSettings
import app.health.settings.VolumeUnit
import app.setting.ui.VolumeUnitDialog as DrinkTargetDialog
import com.calvidex.waterreminder.main.me.FAQActivity as FaqActivity
import app.core.Analytics
import app.storage.PreferenceStore as KeyValueStore
import app.common.DisplayUtils
import app.common.TimeUtils as TimeFormatter
import core.common.system.keepalive.ReminderChecker

import java.util.Locale

/**
 * [SettingActivity]
 *
 * 设置页面
 */
class SettingActivity : BaseActivity() {

    /**
     * The adapter's only data source. Entries are changed in place and then redrawn with
     * notifyItemChanged, so an entry's index must always match its row on screen.
     */
    val items = mutableListOf<SettingItem>()
    private var recyclerView : RecyclerView? = null
    /**
     * Assigned in onCreate. Handlers reach it through ?., so a redraw requested before that point
     * is silently skipped.
     */
    var adapter : SettingAdapter? = null
    /**
     * Watches the further-reminder flag in the key-value store. It is created and registered once
     * in onCreate, then unregistered and cleared in onDestroy.
     */
    private var contentObserver : ContentObserver? = null
    /**
     * Maps each row's ITEM_TYPE key to its current index in items. buildItems fills it alongside
     * the list, and onResume shifts it when the troubleshooting row is removed.
     */
    private val itemPositions = mutableMapOf<String, Int>()
    /**
     * Returns the same mutable map object, not a copy, so callers read and can change the live
     * positions.
     */
    val itemTypeIndexes get() = itemPositions
    /**
     * Built when the activity object is constructed on the main thread, so it posts to the main
     * looper. Observer callbacks and the deferred scroll therefore run on the thread that may
     * touch views.
     */
    private val handler = Handler()
    /**
     * Set when the screen is opened or re-targeted from the unlock alert. The next onResume reads
     * it to choose the analytics source, then clears it.
     */
    private var fromUnlockAlert = false

    /**
     * The steps run in a fixed order. Rows are built before the adapter exists, the click listener
     * and the observer both look up keys that buildItems put into itemPositions, and the
     * unlock-alert scroll is posted only after the RecyclerView has its adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Hides the action bar's own title and shows the up arrow; tapping the arrow just finishes
        // this screen.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // Must come before the adapter is attached, because getItemCount reads items.size and the
        // listener below looks up indexes in itemPositions.
        buildItems()

        val tf12Or24 = Settings.System
            .getString(contentResolver, Settings.System.TIME_12_24)
        // Only an exact "24" from the system 12/24-hour setting gives 24-hour time pickers. An
        // unset value or "12" both give 12-hour pickers, and the result is captured once for the
        // whole lifetime of this screen.
        val is24 = !TextUtils.isEmpty(tf12Or24) && tf12Or24 == "24"

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.setHasFixedSize(true)
        // A span count of 1 makes the grid a plain single-column list.
        val layoutManager = SmoothScrollGridLayoutManager(this, 1)
        recyclerView?.layoutManager = layoutManager
        // Inside apply, a bare adapter refers to the RecyclerView's property, so the activity
        // field needs the this@SettingActivity qualifier. The adapter is created once, stored in
        // the field, then installed on the view.
        recyclerView?.apply {
            this@SettingActivity.adapter = SettingAdapter()
            adapter = this@SettingActivity.adapter
        }

        // The listener ignores the view and type arguments and acts only on the key of the entry
        // at position. Any holder kind reporting a tap on the same entry therefore gets the same
        // behaviour.
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, type: Int, position: Int) {
                // Drops taps whose position no longer fits the list, for example one reported just
                // after the troubleshooting row was removed.
                if (position < 0 || position > items.size - 1) {
                    return
                }
                when (items[position].itemType) {
                    ITEM_TYPE_REMINDER_SCHEDULE -> {
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the
                        // target screen in this task instead of stacking a second copy. Several
                        // branches below use the same pair.
                        startActivity(
                            Intent(this@SettingActivity, AlarmTimeSettingActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                        )
                        Analytics.logEvent(this@SettingActivity, "setting_reminderschedule_clicked")
                    }
                    ITEM_TYPE_REMINDER_SOUND -> {
                        startActivity(
                            Intent(this@SettingActivity, AlarmSoundSettingActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                        )
                        Analytics.logEvent(this@SettingActivity, "setting_remindersound_clicked")
                    }
                    ITEM_TYPE_REMINDER_MODE -> {
                        showNotificationModeDialog()
                        Analytics.logEvent(this@SettingActivity, "settings_remindmode_clicked")
                    }
                    ITEM_TYPE_REMINDER_ALERT -> {
                        // A switch row flips the in-memory state first, stores it, then redraws.
                        // Binding reads isChecked, so skipping either step leaves the switch and
                        // the stored value out of step.
                        val open = !items[position].isChecked
                        items[position].isChecked = open
                        ReminderSettings.setUnlockAlertReminderEnabled(open)
                        adapter?.notifyItemChanged(position)
                        Analytics.logEvent(this@SettingActivity, "setting_reminderalert_changed" , "enable" , if (open) "on" else "off")
                    }
                    ITEM_TYPE_FURTHER_REMINDER -> {
                        val newFurtherReminderEnable = !items[position].isChecked
                        items[position].isChecked = newFurtherReminderEnable
                        ReminderSettings.setFurtherReminderEnabled(newFurtherReminderEnable)
                        // Marks the change as made by the user, then reschedules the reminder
                        // alarm so the new flag is applied.
                        ReminderSettings.setFurtherReminderChangedByUser(true)
                        ReminderController.updateRemindAlarm()
                        adapter?.notifyItemChanged(position)
                        Analytics.logEvent(this@SettingActivity, "setting_furtherreminder_changed" , "enable" , if (newFurtherReminderEnable) "on" else "off")
                    }
                    ITEM_TYPE_RATE_US -> {

                    }
                    ITEM_TYPE_REMINDER_TROUBLESHOOTING -> {
                        startActivity(Intent(this@SettingActivity, ReminderTroubleshootingActivity::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    }
                    ITEM_TYPE_DEBUG_DORAEMON_KIT -> {

                    }
                    ITEM_TYPE_DRINK_TARGET -> {
                        // The dialog is handed a listener built around this activity. This branch
                        // itself neither stores a value nor redraws a row.
                        DrinkTargetDialog(this@SettingActivity, DrinkTargetClickListener(this@SettingActivity)).show()
                    }
                    ITEM_TYPE_GENDER -> {
                        // Mode 1 selects GenderDialog's two-choice setup. Tapping outside does not
                        // close it, so the user leaves through Cancel or OK.
                        val dialog = GenderDialog(this@SettingActivity, 1)
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.show()
                        Analytics.logEvent(this@SettingActivity, "settings_gender_clicked")
                    }
                    // The unit code passed is 102 only when the stored weight unit is exactly 102,
                    // and 103 for any other stored value. The picker starts at the stored weight
                    // after DrinkFormatter.convertWeight.
                    ITEM_TYPE_WEIGHT -> {
                        // Mended: A's picker leaves saving to its listener, and the lambdas here only redrew the row; the split-off listeners save and redraw
                        NumberPickerDialog(
                            this@SettingActivity,
                            if (UnitSettings.getWeightUnit() == 102) 102 else 103,
                            DrinkFormatter.convertWeight(BodyProfile.getWeight()),
                            getString(R.string.weight), WeightChangeListener(this@SettingActivity))
                            .show()
                        Analytics.logEvent(this@SettingActivity, "settings_weight_clicked")
                    }
                    ITEM_TYPE_HEIGHT -> {
                        // The unit code passed is 106 only when the stored height unit is exactly
                        // 106, and 107 otherwise. Unlike weight, the stored height is passed
                        // without conversion.
                        NumberPickerDialog(
                            this@SettingActivity,
                            if (UnitSettings.getHeightUnit() == 106) 106 else 107,
                            BodyProfile.getHeight(),
                            getString(R.string.height), HeightChangeListener(this@SettingActivity))
                            .show()
                    }
                    ITEM_TYPE_WAKE_UP_TIME -> {
                        // The stored value is a millisecond offset split into hour and minute for
                        // the picker. For example, 27,000,000 gives hour 27,000,000 / 3,600,000 =
                        // 7 and minute 1,800,000 / 60,000 = 30, so the picker opens at 7:30.
                        val wakeUpTime = BodyProfile.getWakeUpTime()
                        val hour = (wakeUpTime / 3600000L).toInt()
                        val minute = (wakeUpTime % 3600000L / 60000L).toInt()
                        // The callback receives the index captured at tap time and writes to that
                        // index directly, without a fresh itemPositions lookup.
                        TimePickerDialog(this@SettingActivity, { _, h, m ->
                            run { onWakeUpTimeSet(position, h, m) }
                        }, hour, minute, is24).show()
                        Analytics.logEvent(this@SettingActivity, "settings_awake_clicked")
                    }
                    ITEM_TYPE_SLEEP_TIME -> {
                        // Same split as the wake-up time. A stored 81,000,000 gives 22 hours and a
                        // remainder of 1,800,000, so the picker opens at 22:30.
                        val sleepTime = BodyProfile.getSleepTime()
                        val hour = (sleepTime / 3600000L).toInt()
                        val minute = (sleepTime % 3600000L / 60000L).toInt()
                        TimePickerDialog(this@SettingActivity, { _, h, m ->
                            run { onSleepTimeSet(position, h, m) }
                        }, hour, minute, is24).show()
                        Analytics.logEvent(this@SettingActivity, "settings_sleep_clicked")
                    }
                    ITEM_TYPE_BACKUP_AND_RESTORE ->{
                        val intent = Intent(this@SettingActivity, BackupAndRestoreActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // Started for a result so that a successful restore can be passed back,
                        // through onActivityResult, to whatever opened this screen.
                        startActivityForResult(intent, REQUEST_RESTORE)
                        Analytics.logEvent(this@SettingActivity, "backup_restore_clicked")
                    }
                    ITEM_TYPE_PRIVACY_POLICY -> {
                        // The page title and the address from the app config reach the web view
                        // screen as two string extras. The terms branch below does the same with
                        // its own title and address.
                        startActivity(IntentBuilder(this@SettingActivity, CommonWebViewActivity::class.java)
                                            .putExtra("EXTRA_KEY_TITLE", getString(R.string.privacy_policy))
                                            .putExtra("EXTRA_KEY_URL", AppContextHolder.getConfig().policyUrl))
                        Analytics.logEvent(this@SettingActivity, "settings_privacypolicy_clicked")
                    }
                    ITEM_TYPE_TERMS_OF_SERVICE -> {
                        startActivity(IntentBuilder(this@SettingActivity, CommonWebViewActivity::class.java)
                                            .putExtra("EXTRA_KEY_TITLE", getString(R.string.terms_of_service))
                                            .putExtra("EXTRA_KEY_URL", AppContextHolder.getConfig().serviceUrl))
                        Analytics.logEvent(this@SettingActivity, "settings_termsofservice_clicked")
                    }
                    ITEM_TYPE_FAQ -> {
                        startActivity(
                            Intent(this@SettingActivity, FaqActivity::class.java).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                        )
                        Analytics.logEvent(this@SettingActivity, "settings_fqa_clicked")
                    }
                    ITEM_TYPE_LANGUAGE -> {
                        val intent = Intent(this@SettingActivity, SettingLanguageActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)

                    }
                    ITEM_TYPE_UNIT -> {
                        val intent = Intent(this@SettingActivity,
                            SettingUnitActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // Started for a result; only RESULT_OK makes onActivityResult rewrite the
                        // rows whose text depends on units.
                        startActivityForResult(intent, REQUEST_SETTING_UNIT)
                        Analytics.logEvent(this@SettingActivity, "settings_unit_clicked")
                    }
                    ITEM_TYPE_NOTIFICATION_TOGGLE -> {
                        val open = !items[position].isChecked
                        items[position].isChecked = open
                        DrinkFormatter.PrefsStore.setNotificationToggleEnabled(open)
                        adapter?.notifyItemChanged(position)
                    }
                    ITEM_TYPE_DRINK_REPORT -> {
                        val open = !items[position].isChecked
                        items[position].isChecked = open
                        DrinkFormatter.setDrinkReportEnabled(open)
                        adapter?.notifyItemChanged(position)
                        Analytics.logEvent(this@SettingActivity, "setting_drinkingreport_clicked" , "status" , if (open) {"turnon"} else {"turnoff"})
                    }
                }
            }
        })

        // The callback finds the further-reminder row through itemPositions. buildItems adds that
        // key unconditionally, and the callback rereads the stored flag instead of using
        // selfChange.
        if (contentObserver == null) {
            contentObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val furtherReminderPos = itemPositions[ITEM_TYPE_FURTHER_REMINDER]!!
                    items[furtherReminderPos].isChecked = ReminderSettings.getFurtherReminderEnabled()
                    adapter?.notifyItemChanged(furtherReminderPos)
                }
            }
            // Mended: the key lacked the underscore that A writes ("MMKV_FURTHER_REMINDER_ENABLE"), so it never fired
            KeyValueStore.registerObserver(this, contentObserver!!, "MMKV_FURTHER_REMINDER_ENABLE")
        }

        // Opening from the unlock alert scrolls to the reminder section and sets the flag that
        // onResume uses for its analytics event.
        if (intent?.getBooleanExtra(EXTRA_START_FROM_UNLOCK_ALERT, false) == true) {
            scrollToReminderSetting()
        }
    }

    /**
     * Each row stores items.size in itemPositions just before it is appended, which equals its
     * index. The header gets 0, schedule 1, sound 2, mode 3, alert 4 and further reminder 5.
     * Troubleshooting gets 6 only when ReminderChecker.isSetUp() is false, and then GENERAL moves
     * from 6 to 7 and every later row from there on is one higher.
     */
    private fun buildItems() {
        itemPositions[ITEM_TYPE_REMINDER_SETTING] = items.size
        items.add(SettingItem(VIEW_TYPE_FIRST_HEADER, ITEM_TYPE_REMINDER_SETTING, getString(R.string.drink_water_reminder)))

        itemPositions[ITEM_TYPE_REMINDER_SCHEDULE] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_REMINDER_SCHEDULE, getString(R.string.reminder_schedule)))

        itemPositions[ITEM_TYPE_REMINDER_SOUND] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_REMINDER_SOUND, getString(R.string.reminder_sound)))

        itemPositions[ITEM_TYPE_REMINDER_MODE] = items.size
        // Rows without isSwitch show contentText at the right edge, so values such as the reminder
        // mode go in contentText rather than the subtitle.
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_REMINDER_MODE, getString(R.string.reminder_mode), contentText = DrinkFormatter.PrefsStore.getReminderModeText(this)))

        itemPositions[ITEM_TYPE_REMINDER_ALERT] = items.size
        // The fourth argument is the subtitle. A non-empty subtitle makes the bound row taller,
        // and isSwitch swaps the content text for a SwitchCompat showing isChecked.
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_REMINDER_ALERT, getString(R.string.reminder_alert), getString(R.string.reminder_alert_subtitle), isSwitch = true, isChecked = ReminderSettings.getUnlockAlertReminderEnabled()))

        itemPositions[ITEM_TYPE_FURTHER_REMINDER] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_FURTHER_REMINDER, getString(R.string.further_reminder), getString(R.string.further_reminder_subtitle), isSwitch = true, isChecked = ReminderSettings.getFurtherReminderEnabled()))

        // Added only while the reminder check reports not set up. onResume removes it once that
        // check passes.
        if (!ReminderChecker.isSetUp()) {
            itemPositions[ITEM_TYPE_REMINDER_TROUBLESHOOTING] = items.size
            items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_REMINDER_TROUBLESHOOTING, getString(R.string.reminder_troubleshooting)))
        }

        itemPositions[ITEM_TYPE_GENERAL] = items.size
        // GROUP headers keep their split line; only the very first header uses
        // VIEW_TYPE_FIRST_HEADER, which has a fixed height and no line.
        items.add(SettingItem(VIEW_TYPE_GROUP, ITEM_TYPE_GENERAL, getString(R.string.general)))

        itemPositions[ITEM_TYPE_UNIT] = items.size
        // Starts with no content text. onActivityResult fills it with getDrinkSummary after the
        // unit screen returns RESULT_OK.
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_UNIT, getString(R.string.unit)))


        itemPositions[ITEM_TYPE_DRINK_TARGET] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_DRINK_TARGET,
                // Mended: the target went in as the 4th argument (the subtitle) while every update writes contentText
                getString(R.string.intake_goal), contentText = VolumeUnit.formatVolumeWithUnit(this, DrinkStorage.INSTANCE.target)
            )
        )

        itemPositions[ITEM_TYPE_BACKUP_AND_RESTORE] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_BACKUP_AND_RESTORE, getString(R.string.backup_and_restore)
            )
        )

        itemPositions[ITEM_TYPE_PERSONAL_DATA] = items.size
        items.add(SettingItem(VIEW_TYPE_GROUP, ITEM_TYPE_PERSONAL_DATA, getString(R.string.personal_data)))

        itemPositions[ITEM_TYPE_GENDER] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_GENDER, getString(R.string.gender),
                contentText = DrinkFormatter.PrefsStore.getGenderText(this)
            )
        )

        itemPositions[ITEM_TYPE_WEIGHT] = items.size
        items.add(
            SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_WEIGHT, getString(R.string.weight),
            contentText = DrinkFormatter.PrefsStore.formatWeight(this,
                BodyProfile.getWeight()))
        )

        itemPositions[ITEM_TYPE_HEIGHT] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_HEIGHT, getString(R.string.height),
                contentText = DrinkFormatter.PrefsStore.getHeightText(this)
            )
        )

        itemPositions[ITEM_TYPE_WAKE_UP_TIME] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_WAKE_UP_TIME, getString(R.string.wake_up_time),
                contentText = TimeFormatter.formatTimeLocalized(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getWakeUpTime(), Locale.getDefault())
            )
        )

        itemPositions[ITEM_TYPE_SLEEP_TIME] = items.size
        items.add(
            SettingItem(
                VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_SLEEP_TIME, getString(R.string.sleep_time),
                contentText = TimeFormatter.formatTimeLocalized(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getSleepTime(), Locale.getDefault())
            )
        )

        itemPositions[ITEM_TYPE_OTHERS] = items.size
        items.add(SettingItem(VIEW_TYPE_GROUP, ITEM_TYPE_OTHERS, getString(R.string.others)))

        itemPositions[ITEM_TYPE_FAQ] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_FAQ, getString(R.string.faq)))

        itemPositions[ITEM_TYPE_PRIVACY_POLICY] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_PRIVACY_POLICY, getString(R.string.privacy_policy)))

        itemPositions[ITEM_TYPE_TERMS_OF_SERVICE] = items.size
        items.add(SettingItem(VIEW_TYPE_DEFAULT_ITEM, ITEM_TYPE_TERMS_OF_SERVICE, getString(R.string.terms_of_service)))

    }

    /**
     * With SINGLE_TOP, an instance already on top gets the new intent here instead of a fresh
     * onCreate. The same extra then triggers the same scroll.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra(EXTRA_START_FROM_UNLOCK_ALERT, false) == true) {
            scrollToReminderSetting()
        }
    }

    /**
     * The flag is set right away so the following onResume sees it. The scroll itself is posted,
     * so it runs only after the current lifecycle callback returns and the list can be laid out.
     * Its target is the reminder header, which buildItems always puts at index 0.
     */
    private fun scrollToReminderSetting() {
        fromUnlockAlert = true
        handler.post {
            recyclerView?.smoothScrollToPosition(itemPositions[ITEM_TYPE_REMINDER_SETTING]!!)
        }
    }

    /**
     * Runs on every return to this screen, so finishing the reminder setup elsewhere removes the
     * troubleshooting row as soon as the user comes back.
     */
    override fun onResume() {
        super.onResume()

        if (ReminderChecker.isSetUp()
            && itemPositions.containsKey(ITEM_TYPE_REMINDER_TROUBLESHOOTING)) {
            // The troubleshooting entry is no longer needed, so drop it from the list
            val position = itemPositions[ITEM_TYPE_REMINDER_TROUBLESHOOTING]!!
            items.removeAt(position)
            itemPositions.remove(ITEM_TYPE_REMINDER_TROUBLESHOOTING)
            // Mended: the rows below move up one, so their stored positions must too
            itemPositions.replaceAll { _, p -> if (p > position) p - 1 else p }
            // The removal is announced only after the list and the map agree. Any rebinding it
            // triggers therefore reads corrected positions; for example, a removed row at 6 moves
            // GENERAL from 7 to 6, while rows 0 to 5 keep their index.
            recyclerView?.adapter?.notifyItemRemoved(position)
        }

        // onResume follows both onCreate and onNewIntent, so the flag set by
        // scrollToReminderSetting is consumed here. It is cleared so that later resumes report
        // "app".
        if (fromUnlockAlert) {
            fromUnlockAlert = false
            Analytics.logEvent(this, "setting_page_viewed", "from" , "unlockalert")
        } else {
            Analytics.logEvent(this, "setting_page_viewed", "from" , "app")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on onCreate having created and registered the observer; the field is nulled
        // afterwards.
        KeyValueStore.unregisterObserver(this, contentObserver!!)
        contentObserver = null
    }

    private fun showNotificationModeDialog() {
        // Tapping outside does not close it. The stored mode changes only when its OK button is
        // pressed.
        NotificationModeDialog(this).apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Rereads the mode text from storage and redraws only that row. Nothing happens while the
     * adapter is still null.
     */
    private fun refreshReminderMode() {
        adapter?.apply {
            val pos = itemPositions[ITEM_TYPE_REMINDER_MODE]!!
            items[pos].contentText = DrinkFormatter.PrefsStore.getReminderModeText(this@SettingActivity)
            notifyItemChanged(pos)
        }
    }

    /**
     * The picked hour and minute go through TimeFormatter.toMillis both for storage and for the
     * text. The text is formatted on the same default time base that buildItems uses, and position
     * is the tapped row's index.
     */
    private fun onWakeUpTimeSet(position: Int, hour: Int, minute: Int) {
        BodyProfile.setWakeUpTime(TimeFormatter.toMillis(hour, minute))
        items[position].contentText = TimeFormatter.formatTime(TimeFormatter.getDefaultTimeMillis() + TimeFormatter.toMillis(hour, minute))
        adapter?.notifyItemChanged(position)
    }

    /**
     * Mirrors onWakeUpTimeSet for the sleep time, using the same conversion and the same row
     * redraw.
     */
    private fun onSleepTimeSet(position: Int, hour: Int, minute: Int) {
        BodyProfile.setSleepTime(TimeFormatter.toMillis(hour, minute))
        items[position].contentText = TimeFormatter.formatTime(TimeFormatter.getDefaultTimeMillis() + TimeFormatter.toMillis(hour, minute))
        adapter?.notifyItemChanged(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful restore is passed on, by setting this screen's own result to RESULT_OK
        // for its caller.
        if (requestCode == REQUEST_RESTORE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
        }

        if (requestCode == REQUEST_SETTING_UNIT && resultCode == RESULT_OK) {
            // Each row's index is looked up fresh in itemPositions, so the right rows are updated
            // even after the troubleshooting row has been removed. Every unit-dependent row gets
            // new text and a redraw.
            items[itemPositions[ITEM_TYPE_UNIT]!!].contentText = getDrinkSummary()
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_UNIT]!!)
            items[itemPositions[ITEM_TYPE_WEIGHT]!!].contentText = DrinkFormatter.PrefsStore.formatWeight(this, BodyProfile.getWeight())
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_WEIGHT]!!)
            items[itemPositions[ITEM_TYPE_HEIGHT]!!].contentText = DrinkFormatter.PrefsStore.getHeightText(this)
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_HEIGHT]!!)
            items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].contentText = VolumeUnit.formatVolumeWithUnit(this,
                DrinkStorage.INSTANCE.target)
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
            items[itemPositions[ITEM_TYPE_WAKE_UP_TIME]!!].contentText = TimeFormatter.formatTime(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getWakeUpTime())
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_WAKE_UP_TIME]!!)
            items[itemPositions[ITEM_TYPE_SLEEP_TIME]!!].contentText = TimeFormatter.formatTime(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getSleepTime())
            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_SLEEP_TIME]!!)
        }
    }
    /**
     * Joins three labels with ", " in a fixed order: weight unit, volume unit, height unit.
     */
    private fun getDrinkSummary(): String{
        return "${DrinkFormatter.getWeightUnitText(this)}, ${VolumeUnit.getVolumeUnitLabel(this)}, ${DrinkFormatter.PrefsStore.getHeightUnitText(this)}"
    }

    /**
     * An inner class, so it reads the activity's items list directly. Nothing is copied, which is
     * why every change to items must be followed by a notify call.
     */
    inner class SettingAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds a single listener. Holders check it for null before reporting a tap, so taps made
         * before it is set are dropped.
         */
        var listener : OnItemClickListener? = null

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Maps view types to holders. DEFAULT and CUSTOM share one layout but differ in which
            // parts take clicks, FIRST_HEADER reuses the group layout, and any unknown type falls
            // back to a default item.
            return when(viewType) {
                VIEW_TYPE_DEFAULT_ITEM -> {
                    val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.item_setting_custom, parent, false)
                    ItemViewHolder(view)
                }
                VIEW_TYPE_GROUP -> {
                    val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.item_setting_group, parent, false)
                    GroupViewHolder(view)
                }
                VIEW_TYPE_CUSTOM_ITEM -> {
                    val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.item_setting_custom, parent, false)
                    CustomItemViewHolder(view)
                }
                VIEW_TYPE_FIRST_HEADER -> {
                    val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.item_setting_group, parent, false)
                    // Only the first header has its inflated height overwritten with 48dp. Other
                    // group headers keep the height their layout gives them.
                    view.layoutParams.height = DisplayUtils.dpToPx(this@SettingActivity, 48f).toInt()
                    GroupViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.item_setting_custom, parent, false)
                    ItemViewHolder(view)
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * The view type comes straight from each entry, so onCreateViewHolder sees whatever
         * buildItems assigned.
         */
        override fun getItemViewType(position: Int): Int = items[position].viewType

        /**
         * Each branch sets both the shown and the hidden state of every part. Holders are
         * recycled, so a view last bound to a switch row may come back as a text row.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when(holder) {
                is GroupViewHolder ->
                {
                    // Compares the holder's own view type, since FIRST_HEADER and GROUP both bind
                    // as GroupViewHolder; only the first header hides its split line.
                    if (holder.itemViewType == VIEW_TYPE_FIRST_HEADER) {
                        holder.splitLine.visibility = View.GONE
                    } else {
                        holder.splitLine.visibility = View.VISIBLE
                    }
                    holder.title.text = items[position].title
                }
                is ItemViewHolder -> {
                    val item = items[position]
                    holder.title.text = item.title
                    if (item.isSwitch) {
                        holder.switchButton.isChecked = item.isChecked
                        holder.switchButton.visibility = View.VISIBLE
                        holder.contentText.visibility = View.GONE
                    } else {
                        holder.contentText.text = item.contentText
                        holder.contentText.visibility = View.VISIBLE
                        holder.switchButton.visibility = View.GONE
                    }

                    // With no subtitle, the row gets a fixed 50dp height and no padding. With a
                    // subtitle, it wraps its content and gets 17dp of padding at top and bottom.
                    // New LayoutParams are set on every bind, which replaces whatever a recycled
                    // view carried.
                    if (TextUtils.isEmpty(item.subtitle)) {
                        holder.contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this@SettingActivity, 50f).toInt())
                        holder.contentView.setPadding(0,0,0,0)
                        holder.subtitle.visibility = View.GONE
                    } else {
                        holder.contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        holder.contentView.setPadding(0,DisplayUtils.dpToPx(this@SettingActivity, 17f).toInt(),0,DisplayUtils.dpToPx(this@SettingActivity, 17f).toInt())
                        holder.subtitle.text = item.subtitle
                        holder.subtitle.visibility = View.VISIBLE
                    }
                }
                is CustomItemViewHolder -> {
                    val item = items[position]
                    holder.title.text = item.title
                    // Custom rows always get a fixed 72dp height, whether or not they have a
                    // subtitle, and always show the title tap area.
                    holder.titleClickArea.visibility = View.VISIBLE
                    holder.contentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this@SettingActivity, 72f).toInt())
                    holder.contentView.setPadding(0,0,0,0)
                    if (item.isSwitch) {
                        holder.switchButton.isChecked = item.isChecked
                        holder.switchButton.visibility = View.VISIBLE
                        holder.contentText.visibility = View.GONE
                    } else {
                        holder.contentText.text = item.contentText
                        holder.contentText.visibility = View.VISIBLE
                        holder.switchButton.visibility = View.GONE
                    }
                    if (TextUtils.isEmpty(item.subtitle)) {
                        holder.subtitle.visibility = View.GONE
                    } else {
                        holder.subtitle.text = item.subtitle
                        holder.subtitle.visibility = View.VISIBLE
                    }

                }
            }

        }

        /**
         * The whole content area takes the click, reported with type 1000. The activity's listener
         * does not look at that type value.
         */
        inner class ItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) , View.OnClickListener {
            val contentView : View = itemView.findViewById(R.id.content_view)
            val title : TextView = itemView.findViewById(R.id.title)
            val subtitle : TextView = itemView.findViewById(R.id.sub_title)
            val contentText : TextView = itemView.findViewById(R.id.content)
            val switchButton : SwitchCompat = itemView.findViewById(R.id.switch_button)
            init {
                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View?) {
                listener?.apply {
                    // layoutPosition is NO_POSITION while the row is being removed or before
                    // layout; a click in that state is dropped.
                    if (layoutPosition != RecyclerView.NO_POSITION) {
                        onItemClick(itemView, 1000, layoutPosition)
                    }
                }
            }

        }

        /**
         * Holds no click handling, so tapping a header never reaches the listener.
         */
        inner class GroupViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
            val title : TextView = itemView.findViewById(R.id.title)
            val splitLine : View = itemView.findViewById(R.id.split_line)
        }

        /**
         * Only the switch and the title area report taps. The content view is made neither
         * clickable nor focusable, so taps elsewhere on the row do nothing.
         */
        inner class CustomItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val title : TextView = itemView.findViewById(R.id.title)
            val subtitle : TextView = itemView.findViewById(R.id.sub_title)
            val contentText : TextView = itemView.findViewById(R.id.content)
            val switchButton : SwitchCompat = itemView.findViewById(R.id.switch_button)
            val titleClickArea : View = itemView.findViewById(R.id.title_click_area)
            val contentView : View = itemView.findViewById(R.id.content_view)

            init {
                switchButton.setOnClickListener(this)
                titleClickArea.setOnClickListener(this)
                contentView.isClickable = false
                contentView.isFocusable = false
            }

            override fun onClick(v: View?) {
                listener?.apply {
                    if (layoutPosition != RecyclerView.NO_POSITION) {
                        // A tap on the switch reports 1001 and a tap on the title area reports
                        // 1002. Any other view id is ignored.
                        if (v?.id == R.id.switch_button) {
                            onItemClick(v, 1001, layoutPosition)
                        } else if (v?.id == R.id.title_click_area) {
                            onItemClick(v, 1002, layoutPosition)
                        }
                    }
                }
            }


        }

    }

    /**
     * All gender-specific setup is guarded by mode == 1. In any other mode, only Cancel, OK and
     * the window background are set up.
     */
    private inner class GenderDialog(context: Context, private val mode:Int) : AlertDialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_gender)
            val man = findViewById<RadioButton>(R.id.man)
            val woman = findViewById<RadioButton>(R.id.woman)
            val defaultButton = findViewById<RadioButton>(R.id.default_button)
            val never_set = findViewById<RadioButton>(R.id.never_set)
            val title = findViewById<TextView>(R.id.title)


            // Any stored gender other than 201 pre-selects the woman button, including a value
            // that was never set.
            if (mode == 1) {
                title!!.text = getString(R.string.gender)
                // Mended: A stores 201 for male and 200 for female (BodyProfile, GenderOptionListener); this read and wrote them swapped
                if (BodyProfile.getGender() == 201) {
                    man!!.isChecked = true
                } else {
                    woman!!.isChecked = true
                }
                man!!.text = getString(R.string.man)
                woman!!.text = getString(R.string.woman)
                // The shared layout has four radio buttons; this mode hides the two extra ones.
                defaultButton!!.visibility = View.GONE
                never_set!!.visibility = View.GONE
            }


            val cancelBtn = findViewById<Button>(R.id.cancel_button)
            cancelBtn!!.setOnClickListener { dismiss() }
            val ensureBtn = findViewById<Button>(R.id.ensure_button)
            // In mode 1, OK stores the chosen code and updates the gender text. It then always
            // resets the intake target to DrinkStorage's default, even when the same gender is
            // picked again, and redraws both rows.
            ensureBtn!!.setOnClickListener {
                if (mode == 1) {
                    if (man!!.isChecked) {
                        DrinkFormatter.PrefsStore.setGender(201)
                        items[itemPositions[ITEM_TYPE_GENDER]!!].contentText = getString(R.string.man)
                    } else {
                        DrinkFormatter.PrefsStore.setGender(200)
                        items[itemPositions[ITEM_TYPE_GENDER]!!].contentText = getString(R.string.woman)
                    }
                    DrinkStorage.INSTANCE.target = DrinkStorage.INSTANCE.defaultTarget
                    items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].contentText = VolumeUnit.formatVolumeWithUnit(this@SettingActivity, DrinkStorage.INSTANCE.target)
                    adapter?.apply {
                        notifyItemChanged(itemPositions[ITEM_TYPE_GENDER]!!)
                        notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                    }
                }
                if (DrinkFormatter.PrefsStore.getReminderInterval() == 1800000L) {
                    man!!.isChecked = true
                } else if (DrinkFormatter.PrefsStore.getReminderInterval() == 2700000L) {
                    woman!!.isChecked = true
                } else if (DrinkFormatter.PrefsStore.getReminderInterval() == 3600000L) {
                    defaultButton!!.isChecked = true
                } else {
                    never_set!!.isChecked = true
                }
                dismiss()
            }
            val window = this.window
            // An empty BitmapDrawable replaces the window's default background, so only the dialog
            // layout's own background is visible.
            window?.setBackgroundDrawable(BitmapDrawable())
        }

    }

    private inner class NotificationModeDialog(context: Context) : AlertDialog(context) {

        /**
         * Starts from the stored mode and changes only on taps. It is written back only on OK, so
         * Cancel discards the choice.
         */
        private var mode : Int = ReminderSettings.getReminderMode()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_notification_mode)

            // Takes a colour and icon pair for each of the vibrate, silent and auto rows. Every
            // caller passes theme_color and the "on" icon for the selected row and the plain
            // colour with the "off" icon for the other two.
            fun applyStyle(
                @ColorRes vibrator: Int, @DrawableRes vibratorIcon : Int,
                @ColorRes silent:Int, @DrawableRes silentIcon : Int,
                @ColorRes auto:Int, @DrawableRes autoIcon : Int
            ) {
                val vibratorTitle = findViewById<TextView>(R.id.vibrator_title)
                vibratorTitle!!.setTextColor(this@SettingActivity.resources.getColor(vibrator))
                val vibratorImage = findViewById<ImageView>(R.id.vibrator_image)
                vibratorImage!!.setImageResource(vibratorIcon)
                val silentTitle = findViewById<TextView>(R.id.silent_title)
                silentTitle!!.setTextColor(this@SettingActivity.resources.getColor(silent))
                val silentImage = findViewById<ImageView>(R.id.silent_image)
                silentImage!!.setImageResource(silentIcon)
                val autoTitle = findViewById<TextView>(R.id.auto_title)
                autoTitle!!.setTextColor(this@SettingActivity.resources.getColor(auto))
                val autoImage = findViewById<ImageView>(R.id.auto_image)
                autoImage!!.setImageResource(autoIcon)
            }

            // Highlights the current mode when the dialog opens. A stored value that matches none
            // of the three constants hits no branch and leaves the layout's default look.
            when(mode) {
                MODE_OFF -> {
                    applyStyle(R.color.theme_color, R.drawable.ring_on,
                        R.color.fixed_text_major_color, R.drawable.silent_off,
                        R.color.fixed_text_major_color, R.drawable.auto_off)
                }
                MODE_SILENT -> {
                    applyStyle(R.color.fixed_text_major_color, R.drawable.ring_off,
                        R.color.theme_color, R.drawable.silent_on,
                        R.color.fixed_text_major_color, R.drawable.auto_off)
                }
                MODE_AUTO -> {
                    applyStyle(R.color.fixed_text_major_color, R.drawable.ring_off,
                        R.color.fixed_text_major_color, R.drawable.silent_off,
                        R.color.theme_color, R.drawable.auto_on)
                }
            }

            val notificationVibrator = findViewById<View>(R.id.notification_vibrator)
            // Each of the three taps restyles the rows and updates the local mode only; nothing is
            // stored until OK.
            notificationVibrator!!.setOnClickListener {
                applyStyle(R.color.theme_color, R.drawable.ring_on,
                    R.color.fixed_text_major_color, R.drawable.silent_off,
                    R.color.fixed_text_major_color, R.drawable.auto_off)
                mode = MODE_OFF
            }
            val notificationSilent = findViewById<View>(R.id.notification_silent)
            notificationSilent!!.setOnClickListener {
                applyStyle(R.color.fixed_text_major_color, R.drawable.ring_off,
                    R.color.theme_color, R.drawable.silent_on,
                    R.color.fixed_text_major_color, R.drawable.auto_off)
                mode = MODE_SILENT
            }
            val notificationAuto = findViewById<View>(R.id.notification_auto)
            notificationAuto!!.setOnClickListener {
                applyStyle(R.color.fixed_text_major_color, R.drawable.ring_off,
                    R.color.fixed_text_major_color, R.drawable.silent_off,
                    R.color.theme_color, R.drawable.auto_on)
                mode = MODE_AUTO
            }
            val cancelBtn = findViewById<Button>(R.id.cancel_button)
            cancelBtn!!.setOnClickListener {
                dismiss()
            }
            val ensureBtn = findViewById<Button>(R.id.ensure_button)
            ensureBtn!!.setOnClickListener {
                // The mode is stored before refreshReminderMode runs, so the row reads the new
                // text. The auto flag is then true only for MODE_AUTO and false for off and
                // silent, and a mode outside the three leaves the flag untouched and logs nothing.
                ReminderSettings.setReminderMode(mode)
                refreshReminderMode()
                dismiss()
                when(mode) {
                    MODE_OFF -> {
                        DrinkFormatter.PrefsStore.setAutoModeEnabled(false)
                        Analytics.logEvent(this@SettingActivity, "home_notificationmode_modified", "mode" , "turn off")
                    }
                    MODE_SILENT -> {
                        DrinkFormatter.PrefsStore.setAutoModeEnabled(false)
                        Analytics.logEvent(this@SettingActivity, "home_notificationmode_modified", "mode" , "mute")
                    }
                    MODE_AUTO -> {
                        DrinkFormatter.PrefsStore.setAutoModeEnabled(true)
                        Analytics.logEvent(this@SettingActivity, "home_notificationmode_modified", "mode" , "auto")
                    }
                }
            }
            val window = this.window
            window?.setBackgroundDrawable(BitmapDrawable())
        }

    }

}

/**
 * These keys serve both as itemPositions keys and as the SettingItem.itemType values matched in
 * the click listener, so each must be distinct.
 */
private const val ITEM_TYPE_REMINDER_SETTING = "ITEM_TYPE_REMINDER_SETTING"
private const val ITEM_TYPE_REMINDER_SCHEDULE = "ITEM_TYPE_REMINDER_SCHEDULE"
private const val ITEM_TYPE_REMINDER_SOUND = "ITEM_TYPE_REMINDER_SOUND"
private const val ITEM_TYPE_REMINDER_MODE = "ITEM_TYPE_REMINDER_MODE"
private const val ITEM_TYPE_REMINDER_ALERT = "ITEM_TYPE_REMINDER_ALERT"
private const val ITEM_TYPE_FURTHER_REMINDER = "ITEM_TYPE_FURTHER_REMINDER"
private const val ITEM_TYPE_REMINDER_TROUBLESHOOTING = "ITEM_TYPE_REMINDER_TROUBLESHOOTING"
private const val ITEM_TYPE_GENERAL = "ITEM_TYPE_GENERAL"
private const val ITEM_TYPE_UNIT = "ITEM_TYPE_UNIT"
private const val ITEM_TYPE_DRINK_TARGET = "ITEM_TYPE_DRINK_TARGET"
private const val ITEM_TYPE_BACKUP_AND_RESTORE = "ITEM_TYPE_BACKUP_AND_RESTORE"
private const val ITEM_TYPE_PERSONAL_DATA = "ITEM_TYPE_PERSONAL_DATA"
private const val ITEM_TYPE_GENDER = "ITEM_TYPE_GENDER"
private const val ITEM_TYPE_WEIGHT = "ITEM_TYPE_WEIGHT"
private const val ITEM_TYPE_HEIGHT = "ITEM_TYPE_HEIGHT"
private const val ITEM_TYPE_WAKE_UP_TIME = "ITEM_TYPE_WAKE_UP_TIME"
private const val ITEM_TYPE_SLEEP_TIME = "ITEM_TYPE_SLEEP_TIME"
private const val ITEM_TYPE_OTHERS = "ITEM_TYPE_OTHERS"
private const val ITEM_TYPE_FAQ = "ITEM_TYPE_FAQ"
private const val ITEM_TYPE_PRIVACY_POLICY = "ITEM_TYPE_PRIVACY_POLICY"
private const val ITEM_TYPE_TERMS_OF_SERVICE = "ITEM_TYPE_TERMS_OF_SERVICE"
private const val ITEM_TYPE_RATE_US = "ITEM_TYPE_RATE_US"
private const val ITEM_TYPE_DEBUG_DORAEMON_KIT = "ITEM_TYPE_DEBUG_DORAEMON_KIT"
private const val ITEM_TYPE_DRINK_REPORT = "ITEM_TYPE_DRINK_REPORT"
private const val ITEM_TYPE_LANGUAGE = "ITEM_TYPE_LANGUAGE"
private const val ITEM_TYPE_NOTIFICATION_TOGGLE = "ITEM_TYPE_NOTIFICATION_TOGGLE"

/**
 * Returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder; any value
 * not listed falls back to a default item.
 */
private const val VIEW_TYPE_DEFAULT_ITEM = 100
private const val VIEW_TYPE_FIRST_HEADER = 101
private const val VIEW_TYPE_GROUP = 102
private const val VIEW_TYPE_CUSTOM_ITEM = 103

/**
 * Matched in onActivityResult; each code selects which rows get refreshed or whether a result is
 * passed on.
 */
private const val REQUEST_SETTING_UNIT = 1
private const val REQUEST_RESTORE = 100

/**
 * A boolean extra that opens the screen scrolled to the reminder section and makes the next
 * onResume log the unlock-alert source.
 */
private const val EXTRA_START_FROM_UNLOCK_ALERT = "EXTRA_START_FROM_UNLOCK_ALERT"

/**
 * Stored through ReminderSettings.setReminderMode and compared against getReminderMode when the
 * mode dialog opens.
 */
private const val MODE_OFF = 300
private const val MODE_SILENT = 301
private const val MODE_AUTO = 302
