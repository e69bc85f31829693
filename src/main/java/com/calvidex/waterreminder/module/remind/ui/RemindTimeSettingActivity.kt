/*
 * Shows the stored drink-reminder times as a sorted list in which one row at a time can expand
 * into a detail panel. Alarms arrive through AlarmLoader on AlarmCallbacks.workerHandler, are
 * sorted and then copied into alarms. A tap on a row goes from AlarmViewHolder.onClick to the
 * ItemActionListener built in onCreate. That listener edits alarms, saves the change through
 * AlarmCallbacks or a posted AlarmDeleter, and notifies the adapter with a payload that
 * onBindViewHolderBasic turns into expand or collapse animations. A time chosen in the picker is
 * applied by AlarmTimeSetListener, which either merges the row into an alarm with the same time or
 * moves it into its sorted slot and scrolls to it.
 */
package com.calvidex.waterreminder.module.remind.ui

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.alarm.data.AlarmDeleter
import app.alarm.data.AlarmLoader
import app.alarm.data.AlarmCallbacks
import app.alarm.data.AlarmListRefresher
import app.common.TimeUtils
import app.dialog.ImmersionActivity
import app.remind.settings.AddReminderClickListener
import app.remind.settings.ArrowFadeInAnimator
import app.remind.settings.ArrowFadeOutAnimator
import app.remind.settings.ColorFadeInAnimator
import app.remind.settings.ColorFadeOutAnimator
import app.remind.settings.DetailCollapseAnimator
import app.remind.settings.DetailExpandAnimator
import app.remind.settings.HideTextAnimator
import app.remind.settings.ShowTextAnimator
import app.remind.settings.TimePickerDismissListener
import app.remind.settings.TimeScrollRunnable
import app.remind.settings.TimeSettingDoneClickListener
import app.reminder.schedule.TimeOfDay
import app.reminder.schedule.WeekdayMask
import app.util.AppUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.module.remind.ui.view.DaysOfWeekSettingView
import com.calvidex.waterreminder.module.remind.ui.view.SmoothScrollGridLayoutManager
import com.umeng.analytics.MobclickAgent
import java.text.DateFormatSymbols
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

/**
 * Adapter position 0 is a blank header, so adapter position p always shows alarms[p - 1]. Every
 * listener here converts positions with that offset, and selectedPosition is always stored as an
 * adapter position.
 */
class RemindTimeSettingActivity : ImmersionActivity() {

    /**
     * AlarmTimeSetListener reads this field directly to post its scroll. It is null until onCreate
     * assigns it.
     */
    @JvmField var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreate. The load callback, the row listener and AlarmTimeSetListener all call
     * notify methods on it, and Kotlin throws if a lateinit is read before it is assigned.
     */
    lateinit var adapter: AlarmAdapter

    /**
     * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. Only the reason
     * "homekey" triggers reloadAlarms, and a missing extra or any other reason is ignored.
     */
    val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason")
                if (reason != null) {
                    if ("homekey" == reason) {
                        reloadAlarms()
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Action codes passed from AlarmViewHolder.onClick to onItemAction. They are separate from
         * the adapter's own TYPE_HEADER and TYPE_ITEM view types, even though the values overlap.
         */
        private const val TYPE_CONTENT = 0
        private const val TYPE_TOGGLE = 1
        private const val TYPE_DELETE = 2
        private const val TYPE_TIME = 3

        /**
         * Passed as payloads to notifyItemChanged. onBindViewHolderBasic reads only the first
         * payload and animates only for EXPAND and COLLAPSE. TOGGLE_UPDATE, and the raw 103 used
         * by AlarmTimeSetListener, just refresh the switch, time and day texts.
         */
        private const val PAYLOAD_EXPAND = 100
        private const val PAYLOAD_COLLAPSE = 101
        private const val PAYLOAD_TOGGLE_UPDATE = 102

        /**
         * Used by both the row listener and AlarmTimeSetListener. It delegates to
         * scrollToPosition, which posts a TimeScrollRunnable so the scroll runs after the pending
         * adapter changes.
         */
        fun scrollActivityToPosition(
            activity: RemindTimeSettingActivity,
            position: Int
        ) = activity.scrollToPosition(position)
    }

    /**
     * Adapter position of the expanded row, or -1 when no row is expanded. A full bind compares
     * each position with it to decide whether to draw the row expanded or collapsed.
     */
    @JvmField var selectedPosition = -1
    /**
     * Kept in TimeOfDay's natural order: the load callback sorts it, and AlarmTimeSetListener
     * re-sorts it after moving a time.
     */
    @JvmField val alarms: MutableList<TimeOfDay> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_setting)

        val mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(mToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        mToolbar.setNavigationIcon(
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_back, null
            )
        )
        // The navigation arrow is handled by TimeSettingDoneClickListener instead of the default
        // up navigation.
        mToolbar.setNavigationOnClickListener(TimeSettingDoneClickListener(this))
        val toolbarTitle: TextView = findViewById<AppCompatTextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.app_item_title_time_setting)

        val alarmListCallback = object : AlarmCallbacks.AlarmListCallback {
            override fun onAlarmsLoaded(newAlarmList: MutableList<TimeOfDay>) {
                // Results that arrive while the activity is finishing are dropped. Otherwise the
                // list is sorted first so that adapter positions follow time order. The contents
                // are then replaced in place, so the adapter keeps reading the same list object.
                if (!isFinishing) {
                    Collections.sort(newAlarmList)
                    alarms.clear()
                    alarms.addAll(
                        newAlarmList
                    )
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // workerHandler is nullable, so when it is null nothing is loaded and the list shows only
        // the header.
        AlarmCallbacks.workerHandler
                ?.post(AlarmLoader(this, null, alarmListCallback))

        adapter = AlarmAdapter()
        adapter.listener = object : ItemActionListener {
            override fun onItemAction(
                view: View,
                type: Int,
                position: Int
            ) {
                // Rejects the header (position 0) and any position beyond the last alarm. This
                // keeps every alarms[position - 1] below in range.
                if (position < 1 || position > alarms.size) {
                    return
                }
                when (type) {
                    // Tapping a different row collapses the old one and expands the new one. For
                    // example, with row 2 open, tapping row 4 collapses 2, expands 4, records 4
                    // and scrolls to it. Tapping the open row again collapses it and sets the
                    // selection to -1.
                    TYPE_CONTENT -> if (selectedPosition != position) {
                        adapter.notifyItemChanged(selectedPosition, PAYLOAD_COLLAPSE)
                        adapter.notifyItemChanged(position, PAYLOAD_EXPAND)
                        selectedPosition = position
                        scrollActivityToPosition(this@RemindTimeSettingActivity, position)
                    } else {
                        adapter.notifyItemChanged(position, PAYLOAD_COLLAPSE)
                        selectedPosition = -1
                    }
                    TYPE_DELETE -> {
                        // Sets the same flag that the toggle branch sets through
                        // markDrinkAlarmAdjusted.
                        AppUtils.putBooleanPref("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                        // The stored alarm is deleted by hour and minute on the worker handler.
                        // The in-memory entry is removed at index position - 1, and the selection
                        // is cleared because positions after it shift up by one.
                        adapter.notifyItemRemoved(position)
                        val timeOfDay =
                            alarms[position - 1]
                        if (timeOfDay != null) {
                            val hourDelete = timeOfDay.hour
                            val minuteDelete = timeOfDay.minute
                            AlarmCallbacks.workerHandler
                                    ?.post(
                                        AlarmDeleter(
                                            this@RemindTimeSettingActivity,
                                            hourDelete,
                                            minuteDelete
                                        )
                                    )
                        }
                        alarms.removeAt(position - 1)
                        selectedPosition = -1
                        MobclickAgent.onEvent(
                            this@RemindTimeSettingActivity,
                            "reminder_schedule_page_action",
                            "delete_button_clicked"
                        )
                    }
                    // Flips enabled in memory and redraws only the switch state. The record is
                    // then rewritten, with an old key built from the same hour and minute because
                    // the time has not changed.
                    TYPE_TOGGLE -> {
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        alarms[position - 1].enabled =
                            !alarms[position - 1].enabled
                        adapter.notifyItemChanged(position, PAYLOAD_TOGGLE_UPDATE)
                        AlarmCallbacks.INSTANCE.updateAlarmRecord(
                            this@RemindTimeSettingActivity,
                            alarms[position - 1],
                            TimeOfDay(
                                alarms[position - 1].hour, alarms[position - 1].minute
                            )
                        )
                        var state: String
                        // The analytics value reports the state after the flip.
                        state = if (alarms[position - 1].enabled) {
                            "enable"
                        } else {
                            "disable"
                        }
                        val eventMap: MutableMap<String, String> = HashMap()
                        eventMap["turn_off_button_clicked"] = state
                        MobclickAgent.onEvent(
                            this@RemindTimeSettingActivity,
                            "reminder_schedule_page_action",
                            eventMap
                        )
                    }
                    // Expands the row if it is not already open and always makes it the selection.
                    // This way the row stays open whether or not the picker changes the time.
                    TYPE_TIME -> {
                        if (selectedPosition != position) {
                            adapter.notifyItemChanged(selectedPosition, PAYLOAD_COLLAPSE)
                            adapter.notifyItemChanged(position, PAYLOAD_EXPAND)
                        }
                        selectedPosition = position
                        AppUtils.putBooleanPref("MMKV_HAS_ADJUSTED_DRINK_ALARM", true)
                        val format24: String? = Settings.System.getString(
                            contentResolver,
                            Settings.System.TIME_12_24
                        )
                        // 24-hour mode is used only when the system setting is exactly "24". A
                        // null, empty or "12" value gives a 12-hour picker.
                        val is24 = !TextUtils.isEmpty(format24) && TextUtils.equals(
                            format24,
                            "24"
                        )
                        // The picker starts at the alarm's current time. AlarmTimeSetListener
                        // receives the adapter position so it can find the same entry when the
                        // time is set.
                        val timePickerDialog = TimePickerDialog(
                            this@RemindTimeSettingActivity,
                            AlarmTimeSetListener(
                                this@RemindTimeSettingActivity,
                                position
                            ),
                            alarms[position - 1].hour,
                            alarms[position - 1].minute,
                            is24
                        )
                        timePickerDialog.setOnDismissListener(TimePickerDismissListener)
                        showDialog(timePickerDialog)
                    }
                    else -> {
                    }
                }
            }
        }
        recyclerView = findViewById<RecyclerView>(R.id.list_recycler_view)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = SmoothScrollGridLayoutManager(
            this,
            1,
            0,
            false,
            12
        )
        val mFabButton = findViewById<FloatingActionButton>(R.id.fab)
        mFabButton.setOnClickListener(AddReminderClickListener(this))
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or
        // unregisterReceiver throws or the receiver is left registered.
        registerReceiver(
            homeKeyReceiver,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        )
        MobclickAgent.onEvent(
            this,
            "reminder_schedule_page_viewed",
            "reminder_schedule_page_viewed"
        )
    }

    /**
     * Posts a fresh AlarmLoader to the worker handler. Its callback does not apply the returned
     * list to alarms or the adapter.
     */
    fun reloadAlarms() {
        val alarmListListener = object : AlarmCallbacks.AlarmListCallback {
            override fun onAlarmsLoaded(newAlarmList: MutableList<TimeOfDay>) {
            }
        }
        AlarmCallbacks.workerHandler?.post(
            AlarmLoader(
                this, null,
                alarmListListener
            )
        )
    }

    /**
     * recyclerView must already be set by onCreate. The scroll is posted so it runs after the
     * current layout pass.
     */
    fun scrollToPosition(position: Int) {
        recyclerView!!.post(TimeScrollRunnable(this, position))
    }

    /**
     * The exit transition is set after super.finish so it applies to this activity's closing
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.lib_nice_picker_enter_anim, R.anim.lib_nice_picker_exit_anim)
    }

    override fun onBackPressed() {
        // Reloads before the normal back handling closes the screen.
        reloadAlarms()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(homeKeyReceiver)
    }

    inner class AlarmAdapter : RecyclerView.Adapter<ViewHolder>() {
        public var listener: ItemActionListener? = null
        private val TYPE_HEADER = 0
        private val TYPE_ITEM = 1

        /**
         * Position 0 is the header, and every other position is an alarm row.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return TYPE_HEADER
            }
            return TYPE_ITEM
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == TYPE_HEADER) {
                val view = LayoutInflater.from(this@RemindTimeSettingActivity).inflate(
                    R.layout.view_time_setting_header,
                    parent, false
                )
                return HeaderViewHolder(view)
            } else {
                val view = LayoutInflater.from(this@RemindTimeSettingActivity).inflate(
                    R.layout.item_drink_reminder_setting,
                    parent, false
                )
                return AlarmViewHolder(view)
            }
        }

        /**
         * RecyclerView routes every bind through this overload. The header has nothing to bind,
         * and an alarm row gets both its data and its layout state from onBindViewHolderBasic.
         */
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (holder is HeaderViewHolder) {
                return
            }
            onBindViewHolderBasic(holder as AlarmViewHolder, position, payloads)
        }

        /**
         * One extra item for the header, so an empty alarm list still shows one row.
         */
        override fun getItemCount(): Int = alarms.size + 1

        inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView)

        /**
         * Left empty because the payload overload above handles every bind, including binds with
         * no payloads.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        }

        private fun onBindViewHolderBasic(
            holder: AlarmViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // These fields are refreshed on every bind, payload or not. A toggle or time change
            // therefore updates the switch and the time text without touching the expand state.
            holder.daysOfWeekSettingView.setWeekInfo(alarms[position - 1].days)
            holder.switchButton.isChecked = alarms[position - 1].enabled

            val timeInfo = TimeUtils.getDefaultTimeMillis()
            // Only the time of day is kept: toMillis is reduced modulo 86,400,000 ms and added to
            // the base from TimeUtils.getDefaultTimeMillis. For example, a toMillis of 90,000,000
            // adds 3,600,000 to the base before formatting.
            val timeOfSampleTime = timeInfo + (alarms[position - 1].toMillis() % (24 * 60 * 60 * 1000L))
            val time = TimeUtils.formatTimeWithScaledSuffix(timeOfSampleTime,
                WaterApplication.getInstance().locale, 13.3f)
            holder.timeTextView.text = time
            // A new handler is attached on each bind. It looks up the holder's adapter position
            // when a day is toggled, so a recycled or moved row edits the right alarm.
            holder.daysOfWeekSettingView.setOnDaysOfWeekSettingChangedListener(
                DaysOfWeekSelectionHandler(
                    this@RemindTimeSettingActivity,
                    holder
                )
            )
            // Three exact mask values map to shared labels. Any other mask lists short weekday
            // names. When days is null, the text becomes null.
            holder.daysOfWeekTextView.text = alarms[position - 1]?.days?.let {
                when {
                    it.mask == 127 -> getString(R.string.every_day)
                    it.mask == 31 -> getString(R.string.every_workday)
                    it.mask == 96 -> getString(R.string.every_weekend)
                    else -> {
                        val result = StringBuilder()
                        val weekDayName = DateFormatSymbols(WaterApplication.getInstance().locale)
                        // Index i of dayBits is paired with short weekday name i + 1, because
                        // DateFormatSymbols indexes weekday names by Calendar day constants, which
                        // start at 1.
                        for (i in WeekdayMask.dayBits.indices) {
                            if (it.getDays().contains(WeekdayMask.dayBits[i])) {
                                // 周日 - 周六
                                result.append(weekDayName.getShortWeekdays()[i + 1]).append(" ")
                            }
                        }
                        result.toString()
                    }
                }
            }
            // A full rebind snaps straight to the final collapsed or expanded look with no
            // animation, so recycled views never keep a half-finished animation state.
            if (payloads.isEmpty()) {
                if (position != selectedPosition) {
                    holder.detailSettingLayout.visibility = View.GONE
                    holder.daysOfWeekTextView.visibility = View.VISIBLE
                    holder.daysOfWeekTextView.visibility = View.VISIBLE
                    holder.detailSettingLayout.alpha = 0.0f
                    holder.daysOfWeekTextView.alpha = 1.0f
                    holder.bottomLine.alpha = 1.0f
                    holder.arrowImage.translationY = 0f
                    holder.arrowImage.rotation = 0f
                    holder.contentView.setBackgroundColor(
                        resources.getColor(R.color.white)
                    )
                    // Collapsed rows are 100 dp tall and expanded rows are 172 dp. At density 3.0
                    // that is 300 px and 516 px.
                    holder.contentView.layoutParams.height =
                        (100 * resources.displayMetrics.density).toInt()
                    holder.contentView.requestLayout()
                } else {
                    holder.detailSettingLayout.visibility = View.VISIBLE
                    holder.daysOfWeekTextView.visibility = View.GONE
                    holder.daysOfWeekTextView.visibility = View.GONE
                    holder.detailSettingLayout.alpha = 1.0f
                    holder.daysOfWeekTextView.alpha = 0.0f
                    holder.bottomLine.alpha = 0.0f
                    // Moves the arrow down by 72 × 0.944 ≈ 67.97 dp, about 136 px at density 2.0,
                    // and flips it to point up.
                    holder.arrowImage.translationY = 72 * resources.displayMetrics.density * 0.944f
                    holder.arrowImage.rotation = 180f
                    holder.contentView.setBackgroundColor(
                        resources.getColor(R.color.schedule_detail_bg_color)
                    )
                    holder.contentView.layoutParams.height =
                        (172 * resources.displayMetrics.density).toInt()
                    holder.contentView.requestLayout()
                }
                return
            }

            // Only the first payload counts. When several payloads are coalesced into one bind,
            // the later ones are ignored.
            when (payloads[0] as Int) {
                // The day text fades out in 50 ms, while the height (100 to 172 dp), the
                // background colour and the arrow run together for 200 ms.
                PAYLOAD_EXPAND -> {
                    holder.detailSettingLayout.visibility = View.VISIBLE
                    holder.daysOfWeekTextView.visibility = View.GONE
                    holder.daysOfWeekTextView.visibility = View.GONE
                    val hideTextAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).also {
                        it.interpolator = LinearInterpolator()
                        it.duration = 50
                        it.addUpdateListener(
                            HideTextAnimator(holder)
                        )
                        it.start()
                    }

                    // These are converted to whole pixels before animating, for example 300 to 516
                    // px at density 3.0.
                    val startD = 100 * resources.displayMetrics.density
                    val endD = 172 * resources.displayMetrics.density
                    val valueAnimator: ValueAnimator =
                        ValueAnimator.ofInt(startD.toInt(), endD.toInt())
                    valueAnimator.interpolator = FastOutSlowInInterpolator()
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener(
                        DetailExpandAnimator(holder, this@RemindTimeSettingActivity)
                    )
                    valueAnimator.start()

                    val colorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        resources.getColor(R.color.white),
                        resources.getColor(R.color.schedule_detail_bg_color)
                    )
                    colorAnimator.duration = 200
                    colorAnimator.interpolator = LinearInterpolator()
                    colorAnimator.addUpdateListener(
                        ColorFadeInAnimator(holder)
                    )
                    colorAnimator.start()

                    val showArrowAnimator = ValueAnimator.ofFloat(0.0f,
                        1.0f).also {
                        it.interpolator = LinearInterpolator()
                        it.duration = 200
                        it.addUpdateListener(
                            ArrowFadeInAnimator(holder)
                        )
                        it.start()
                    }
                    // No duration is set, so ObjectAnimator uses its default of 300 ms, which
                    // outlasts the 200 ms animators above.
                    val arrowRotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(holder.arrowImage,
                        "rotation", 0f, 180f)
                    arrowRotationAnimator.start()
                }
                // The reverse of expand: the height goes from 172 to 100 dp, the colour returns to
                // white and the arrow fades back, all over 200 ms.
                PAYLOAD_COLLAPSE -> {
                    holder.detailSettingLayout.visibility = View.GONE
                    holder.daysOfWeekTextView.visibility = View.VISIBLE
                    holder.daysOfWeekTextView.visibility = View.VISIBLE

                    val startD = 172 * resources.displayMetrics.density
                    val endD = 100 * resources.displayMetrics.density
                    val valueAnimator: ValueAnimator =
                        ValueAnimator.ofInt(startD.toInt(), endD.toInt())
                    valueAnimator.interpolator = FastOutSlowInInterpolator()
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener(
                        DetailCollapseAnimator(holder, this@RemindTimeSettingActivity)
                    )
                    valueAnimator.start()

                    val colorAnimator = ValueAnimator.ofObject(
                        ArgbEvaluator(),
                        resources.getColor(R.color.schedule_detail_bg_color),
                        resources.getColor(R.color.white)
                    )
                    colorAnimator.duration = 200
                    colorAnimator.interpolator = LinearInterpolator()
                    colorAnimator.addUpdateListener(
                        ColorFadeOutAnimator(holder)
                    )
                    colorAnimator.start()

                    val showArrowAnimator = ValueAnimator.ofFloat(1.0f, 0.0f).also {
                        it.interpolator = LinearInterpolator()
                        it.duration = 200
                        it.addUpdateListener(
                            ArrowFadeOutAnimator(holder)
                        )
                        it.start()
                    }

                    // The day text starts at 150 ms and takes 50 ms, so it finishes together with
                    // the 200 ms collapse.
                    val showTextAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).also {
                        it.interpolator = LinearInterpolator()
                        it.duration = 50
                        it.startDelay = 150
                        it.addUpdateListener(
                            ShowTextAnimator(holder)
                        )
                        it.start()
                    }
                    // Starts from -180 rather than 180, so the arrow turns back the other way to
                    // its rest angle of 0.
                    val arrowRotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
                        holder.arrowImage,
                        "rotation", -180f, 0f
                    )
                    arrowRotationAnimator.start()

                }
                else -> {

                }
            }
        }

        /**
         * A single click handler serves all five clickable views and maps each view id to an
         * action code.
         */
        inner class AlarmViewHolder(itemView: View) : ViewHolder(itemView), OnClickListener {
            val contentView: ViewGroup = itemView.findViewById(R.id.content_view)
            val detailSettingLayout: ViewGroup = itemView.findViewById(R.id.detail_setting_layout)
            val bottomLine: ViewGroup = itemView.findViewById(R.id.bottom_line)
            val daysOfWeekSettingView: DaysOfWeekSettingView =
                itemView.findViewById(R.id.days_of_week_setting_view)
            val arrowImage: ImageView = itemView.findViewById(R.id.arrow_image)
            val daysOfWeekTextView: TextView = itemView.findViewById(R.id.days_of_week_text_view)
            val deleteTextView: TextView = itemView.findViewById(R.id.delete_text_view)
            val timeTextView: TextView = itemView.findViewById(R.id.time_text_view)
            val switchButton: SwitchCompat = itemView.findViewById(R.id.switch_button)

            init {
                contentView.setOnClickListener(this)
                arrowImage.setOnClickListener(this)
                deleteTextView.setOnClickListener(this)
                timeTextView.setOnClickListener(this)
                switchButton.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // layoutPosition is -1 while the row has no position, for example during removal,
                // so those clicks are dropped.
                if (listener != null && layoutPosition != -1) {
                    val type =
                        when (v.id) {
                            R.id.delete_text_view -> TYPE_DELETE
                            R.id.switch_button -> TYPE_TOGGLE
                            // Tapping the arrow behaves the same as tapping the row body.
                            R.id.arrow_image,
                            R.id.content_view -> TYPE_CONTENT
                            R.id.time_text_view -> TYPE_TIME
                            else -> return
                        }
                    listener?.onItemAction(v, type, layoutPosition)
                }
            }
        }

        /**
         * Writes a day change straight to the matching alarm entry and to storage.
         */
        inner class DaysOfWeekSelectionHandler(
            private val activity: RemindTimeSettingActivity, private val alarmViewHolder: AlarmViewHolder
        ) : DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener {
            override fun onDayToggled(days: Int) {
                // The position is read at toggle time, not at bind time, so moves since the last
                // bind are followed.
                val alarm = activity.alarms[alarmViewHolder.getAdapterPosition() - 1]
                // When days is null the mask is left unchanged, but the record is still rewritten
                // and the alarm is marked adjusted.
                alarm.days?.mask = days
                // The old key uses the same hour and minute because only the days changed.
                AlarmCallbacks.INSTANCE.updateAlarmRecord(activity, alarm, TimeOfDay(alarm.hour, alarm.minute))
                AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
            }
        }
    }

    interface ItemActionListener {
        fun onItemAction(view: View, actionType: Int, position: Int)
    }

    /**
     * Applies a time chosen in the picker to the alarm at adapter position alarmPosition. It then
     * keeps alarms sorted and the adapter consistent.
     */
    class AlarmTimeSetListener(
        private val activity: RemindTimeSettingActivity, private val alarmPosition: Int
    ) : TimePickerDialog.OnTimeSetListener {
        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            // First pass: look for another alarm that already has the chosen time. The edited
            // alarm itself, at index alarmPosition - 1, is skipped.
            var i = 0
            while (i < this.activity.alarms.size) {
                if (i != alarmPosition - 1) {
                    if (activity.alarms[i].hour == hourOfDay && activity.alarms[i].minute == minute) {
                        val alarmEnabled = activity.alarms[alarmPosition - 1].enabled
                        val alarmDays = activity.alarms[alarmPosition - 1].days

                        // Another alarm already has this time: merge into it and scroll to it
                        activity.selectedPosition = i + 1
                        // The matching record is overwritten with the chosen time plus the edited
                        // alarm's enabled flag and days.
                        AlarmCallbacks.INSTANCE.updateAlarmRecord(
                            activity, TimeOfDay(hourOfDay, minute).also { it.enabled = alarmEnabled; it.days = alarmDays },
                            activity.alarms[i]
                        )
                        // Called with the edited entry before it is removed from the list.
                        AlarmCallbacks.INSTANCE.notifyAlarmTime(activity, activity.alarms[alarmPosition - 1])
                        activity.alarms[i].enabled = activity.alarms[alarmPosition - 1].enabled
                        activity.alarms[i].days = activity.alarms[alarmPosition - 1].days
                        // The match takes over the edited alarm's settings, and the edited entry
                        // is removed. The payload 100 equals PAYLOAD_EXPAND, so the match animates
                        // open before the old row is removed.
                        activity.alarms.removeAt(alarmPosition - 1)
                        activity.adapter.notifyItemChanged(
                            activity.selectedPosition,
                            100
                        )
                        activity.adapter.notifyItemRemoved(alarmPosition)
                        // Removing an entry above the match shifts it up by one. For example,
                        // editing adapter position 2 (index 1) to match index 3 first selects
                        // position 4, which becomes position 3 after the removal.
                        if (i > alarmPosition - 1) activity.selectedPosition = i
                        activity.recyclerView?.post(
                            TimeScrollRunnable(
                                activity, activity.selectedPosition
                            )
                        )
                        return
                    }
                }
                i++
            }

            // If no other existing alarms are set at the new time:
            val timeOfDay = TimeOfDay(hourOfDay, minute)
            // The old key is captured from the entry before its hour and minute are overwritten,
            // so updateAlarmRecord can find the stored record.
            val oldTimeOfDay = TimeOfDay(activity.alarms[alarmPosition - 1].toMillis())
            oldTimeOfDay.enabled = activity.alarms[alarmPosition - 1].enabled
            oldTimeOfDay.days = activity.alarms[alarmPosition - 1].days
            activity.alarms[alarmPosition - 1].hour = hourOfDay
            activity.alarms[alarmPosition - 1].minute = minute
            AlarmCallbacks.INSTANCE.updateAlarmRecord(
                activity, activity.alarms[alarmPosition - 1], oldTimeOfDay
            )
            // Compared against the current first entry. If the edited alarm is itself first, the
            // comparison is 0 and this branch is skipped.
            if (timeOfDay.compareTo(activity.alarms[0]) < 0) {
                Collections.sort(activity.alarms)
                activity.selectedPosition = 1
                // The row moves to position 1, and every position it passed is rebound. For
                // example, moving from 4 to 1 rebinds positions 1 to 4, a count of |4 - 1| + 1.
                activity.adapter.notifyItemMoved(alarmPosition, 1)
                activity.adapter.notifyItemRangeChanged(
                    min(alarmPosition, 1),
                    abs(alarmPosition - 1) + 1
                )
                scrollActivityToPosition(activity, 1)
                return
            }

            // If the new time is later than every alarm in the list:
            if (timeOfDay.compareTo(activity.alarms[activity.alarms.size - 1]) > 0) {
                // The list length did not change, so alarms.size is the last adapter position. For
                // example, with five alarms a row at position 2 moves to 5, and positions 2 to 5
                // are rebound.
                Collections.sort(activity.alarms)
                activity.selectedPosition = activity.alarms.size
                activity.adapter.notifyItemMoved(alarmPosition, activity.alarms.size)
                activity.adapter.notifyItemRangeChanged(
                    min(alarmPosition, activity.alarms.size),
                    abs(alarmPosition - activity.alarms.size) + 1
                )
                scrollActivityToPosition(activity, activity.alarms.size)
                return
            }

            // If there are just 2 alarms:
            if (activity.alarms.size == 2) {
                // The list is not sorted yet, so a positive result means the two entries are out
                // of order.
                val time0 = activity.alarms[0].compareTo(activity.alarms[1])
                if (time0 > 0) {
                    Collections.sort(activity.alarms)
                    activity.selectedPosition = 1
                    activity.adapter.notifyItemMoved(0, 1)
                    activity.adapter.notifyItemRangeChanged(1, 2)
                } else {
                    // The order already holds, so only the open row is refreshed. The payload 103
                    // matches no animation branch.
                    activity.adapter.notifyItemChanged(
                        activity.selectedPosition,
                        103
                    )
                }
                return
            }

            // Otherwise find the two neighbouring alarms the new time falls between:
            for (i in 0 until activity.alarms.size) {
                // The match is strict on both sides, and the list still holds the edited entry at
                // its old index. For example, with times 7, 9, 11, 13 and 15, changing index 3
                // from 13 to 10 matches i = 1, so the entry lands at index 2, adapter position 3,
                // which is i + 2.
                if (i < activity.alarms.size - 1 && timeOfDay.compareTo(activity.alarms[i]) > 0
                    && timeOfDay.compareTo(activity.alarms[i + 1]) < 0
                ) {
                    Collections.sort(activity.alarms)
                    if (i < alarmPosition - 1) {
                        activity.selectedPosition = i + 2
                        activity.adapter.notifyItemMoved(alarmPosition, i + 2)
                        activity.adapter.notifyItemRangeChanged(
                            min(
                                alarmPosition,
                                i + 2
                            ), abs(alarmPosition - i - 2) + 1
                        )
                    } else if (i > alarmPosition - 1) {
                        // When the entry sat above the gap, removing it shifts the gap up by one.
                        // For example, changing index 0 from 7 to 12 matches i = 2, so it lands at
                        // index 2, adapter position 3, which is i + 1.
                        activity.selectedPosition = i + 1
                        activity.adapter.notifyItemMoved(alarmPosition, i + 1)
                        activity.adapter.notifyItemRangeChanged(
                            min(
                                alarmPosition,
                                i + 1
                            ), abs(alarmPosition - i - 1) + 1
                        )
                    }
                    // Scrolls to i + 1 in both cases, which can differ from the new
                    // selectedPosition.
                    scrollActivityToPosition(activity, i + 1)
                    return
                }
            }

            // The alarm keeps its place in the list: refresh it and scroll to it
            activity.adapter.notifyItemChanged(
                alarmPosition,
                103
            )
            // Reached when the new time still sits between the same neighbours, or at the same end
            // of the list.
            scrollActivityToPosition(activity, alarmPosition)
        }
    }

    /**
     * Unlike the callback in onCreate, this one never touches the activity or the adapter.
     */
    class AlarmListListener : AlarmCallbacks.AlarmListCallback {
        override fun onAlarmsLoaded(alarms: List<TimeOfDay>) {
            // Nothing stored yet: post the refresher on the worker handler
            if (alarms.isEmpty()) {
                AlarmCallbacks.workerHandler?.post(AlarmListRefresher())
            }
        }
    }
}
