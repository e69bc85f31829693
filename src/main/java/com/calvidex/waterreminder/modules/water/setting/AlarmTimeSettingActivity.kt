/*
 * Lets the user view, add, retime, switch on or off, and delete a list of TimeOfDay reminder
 * times. They are shown in a RecyclerView whose row 0 is a header and whose row n shows alarms[n -
 * 1]. The list is filled by posting an AlarmLoader to AlarmCallbacks.workerHandler. Each edit is
 * written through AlarmCallbacks.INSTANCE, while the in-memory list and the adapter are updated by
 * hand. selectedPosition is shared by the action listener, the add dialog and the adapter, and
 * notifyItemChanged payloads make the adapter animate a row open or closed. Leaving by back, the
 * toolbar arrow or the home key posts a reload of the alarms.
 */
package com.calvidex.waterreminder.modules.water.setting

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.modules.water.setting.view.DaysOfWeekSettingView
import com.calvidex.waterreminder.modules.water.setting.view.SmoothScrollGridLayoutManager
import app.alarm.data.AlarmCallbacks
import app.alarm.data.AlarmLoader
import app.common.DisplayUtils
import app.common.TimeUtils
import app.core.Analytics
import app.core.base.utils.FontHelper
import app.reminder.schedule.TimeOfDay
import app.core.BaseActivity
import app.dialog.CustomTypefaceSpan
import java.util.Collections
import java.util.Locale

/**
 * Hosts the alarm list. Every adapter position used here is one more than the matching index into
 * alarms, because of the header row.
 */
class AlarmTimeSettingActivity : BaseActivity() {
    /**
     * Stays null until onCreate assigns it. scrollToPosition dereferences it with !!, so that
     * method must not run before onCreate has set it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onCreate after the load is posted. Both the load callback and the action
     * listener call into it.
     */
    internal lateinit var adapter: AlarmAdapter
    /**
     * Kept sorted ascending by TimeOfDay's compareTo. The load callback sorts it, and the add
     * dialog inserts in order, which lets the add scan stop at the first larger element.
     */
    internal val alarms: MutableList<TimeOfDay> = mutableListOf()
    /**
     * Adapter position of the expanded row, from 1 to alarms.size, or FLAG_NONE_SELECTED. A full
     * bind compares each row against it to choose the expanded or collapsed layout.
     */
    internal var selectedPosition = FLAG_NONE_SELECTED
    internal var editingPosition = FLAG_NONE_SELECTED

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS only when its "reason" extra equals "homekey". Other
     * causes of the same broadcast do nothing.
     */
    private val homeKeyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason")
                if (reason != null && reason == "homekey") { //点击home键
                    reloadAlarms()
                }
            }
        }
    }

    /**
     * The reload is posted before the default back handling runs.
     */
    override fun onBackPressed() {
        reloadAlarms()
        super.onBackPressed()
    }

    /**
     * Steps run in this order: layout and toolbar, posting the async load, building the adapter
     * and its listener, wiring the RecyclerView and the add button, and registering the home-key
     * receiver that onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm_time_setting)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The toolbar arrow reloads and then finishes, the same as onBackPressed.
        toolbar.setNavigationOnClickListener {
            reloadAlarms()
            finish()
        }

        //load
        AlarmCallbacks.workerHandler?.post(AlarmLoader(this@AlarmTimeSettingActivity, null, object : AlarmCallbacks.AlarmListCallback {
            // Replaces the whole list with the sorted loaded one and rebinds everything. Nothing
            // is applied if the activity is already finishing.
            override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
                if (isFinishing) {
                    return
                }
                Collections.sort(alarmList)
                alarms.clear()
                alarms.addAll(alarmList)
                adapter.notifyDataSetChanged()
            }
        }))

        adapter = AlarmAdapter()
        adapter.setListener(object : AlarmItemActionListener {
            // Receives row events from AlarmViewHolder.onClick. The position is the holder's
            // layout position, including the header offset.
            override fun onAction(view: View, action: Int, position: Int) {
                // Position 0 is the header, and positions above alarms.size have no alarm behind
                // them, so both are ignored.
                if (position < 1 || position > alarms.size) {
                    return
                }
                when (action) {
                    AlarmItemActionListener.ACTION_TYPE_CLICK -> {
                        // Tapping a different row collapses the old one and expands the new one
                        // with animation payloads, then scrolls to it. Tapping the expanded row
                        // again collapses it and clears the selection.
                        if (selectedPosition != position) {
                            adapter.notifyItemChanged(selectedPosition, PAYLOAD_PRETEND_UNSELECTED) //AlarmAdapter.unselect
                            adapter.notifyItemChanged(position, PAYLOAD_PRETEND_SELECTED) //AlarmAdapter.select
                            selectedPosition = position
                            scrollToPosition(position)
                        } else {
                            adapter.notifyItemChanged(position, PAYLOAD_PRETEND_UNSELECTED) //AlarmAdapter.unselect
                            selectedPosition = FLAG_NONE_SELECTED
                        }
                    }

                    AlarmItemActionListener.ACTION_TYPE_SWITCH -> {
                        // Flips enabled in place and rebinds the row with PAYLOAD_SWITCH. That
                        // payload matches no animation branch, so only the common fields, such as
                        // the switch, are refreshed. The change is saved through updateAlarmRecord
                        // with the item and a new TimeOfDay of the same hour and minute. The
                        // logged type, "open" or "close", follows the new state.
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        alarms[position - 1].enabled = !alarms[position - 1].enabled
                        adapter.notifyItemChanged(position, PAYLOAD_SWITCH)
                        AlarmCallbacks.INSTANCE.updateAlarmRecord(
                            this@AlarmTimeSettingActivity,
                            alarms[position - 1],
                            TimeOfDay(alarms[position - 1].hour, alarms[position - 1].minute)
                        )
                        if (alarms[position - 1].enabled) {
                            Analytics.logEvent(
                                this@AlarmTimeSettingActivity,
                                "reminder_schedule_time_modified",
                                "type",
                                "open"
                            )
                        } else {
                            Analytics.logEvent(
                                this@AlarmTimeSettingActivity,
                                "reminder_schedule_time_modified",
                                "type",
                                "close"
                            )
                        }
                    }

                    AlarmItemActionListener.ACTION_TYPE_DELETE -> {
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        // The adapter is told of the removal, and notifyAlarmTime is handed the
                        // item, before it leaves alarms. So alarms[position - 1] still refers to
                        // the deleted entry at that point. The selection is then cleared.
                        adapter.notifyItemRemoved(position)
                        AlarmCallbacks.INSTANCE.notifyAlarmTime(this@AlarmTimeSettingActivity, alarms[position - 1])
                        alarms.removeAt(position - 1)
                        selectedPosition = FLAG_NONE_SELECTED
                        Analytics.logEvent(
                            this@AlarmTimeSettingActivity,
                            "reminder_schedule_time_modified",
                            "type",
                            "delete"
                        )
                    }

                    AlarmItemActionListener.ACTION_TYPE_TIME -> {
                        // Editing the time also selects the row, animating only if it was not
                        // already selected, and scrolls to it. The picker starts at the alarm's
                        // hour and minute, and AlarmTimeSetListener receives the result with this
                        // adapter position.
                        if (selectedPosition != position) {
                            adapter.notifyItemChanged(selectedPosition, PAYLOAD_PRETEND_UNSELECTED) //AlarmAdapter.unselect
                            adapter.notifyItemChanged(position, PAYLOAD_PRETEND_SELECTED) //AlarmAdapter.select
                        }
                        selectedPosition = position
                        scrollToPosition(position)
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        val timeFormatStr = Settings.System.getString(
                            contentResolver,
                            Settings.System.TIME_12_24
                        )
                        // The 24-hour picker is used only when the system TIME_12_24 setting reads
                        // exactly "24". A null, empty or "12" value gives the 12-hour picker. The
                        // add button and the row binding use the same test.
                        val is24HourView = !TextUtils.isEmpty(timeFormatStr) && timeFormatStr == "24"
                        TimePickerDialog(
                            this@AlarmTimeSettingActivity,
                            AlarmTimeSetListener(this@AlarmTimeSettingActivity, position),
                            alarms[position - 1].hour,
                            alarms[position - 1].minute,
                            is24HourView
                        ).show()
                    }
                }
            }
        })
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.adapter = adapter
        // One span gives a single column. scrollToPosition casts this manager to
        // GridLayoutManager, so it must stay a GridLayoutManager.
        recyclerView?.layoutManager = SmoothScrollGridLayoutManager(this, 1)
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        // Opens a time picker that starts from the current time. The callback below decides
        // whether to insert, update or append.
        fab.setOnClickListener {
            val context: Context = this@AlarmTimeSettingActivity
            val timeFormatStr = Settings.System.getString(contentResolver, Settings.System.TIME_12_24)
            val is24HourView = !TextUtils.isEmpty(timeFormatStr) && timeFormatStr == "24"
            //获取系统时间
            var hour: Int = ((System.currentTimeMillis() - TimeUtils.getDefaultTimeMillis()) / ((60 * 60 * 1000).toLong())).toInt()
            // hour and minute come from the milliseconds between now and
            // TimeUtils.getDefaultTimeMillis(): first whole hours, then whole minutes of the
            // remainder. For example, 5,430,000 ms gives hour 1 and minute 30 (1,830,000 / 60,000
            // = 30.5, truncated). The hour is not reduced modulo 24.
            var minute: Int = (((System.currentTimeMillis() - TimeUtils.getDefaultTimeMillis()) % ((60 * 60 * 1000).toLong())) / ((60 * 1000).toLong())).toInt()
            val timePickerDialog = TimePickerDialog(
                context,
                { _, hourOfDay, minuteOfHour ->
                    AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                    // Only hour and minute come from the picker. The other fields of the new item
                    // are whatever TimeOfDay's two-argument constructor sets.
                    val alarmItem = TimeOfDay(hourOfDay, minuteOfHour)
                    Analytics.logEvent(
                        context,
                        "reminder_schedule_time_modified",
                        "type",
                        "add"
                    )
                    // Linear scan of the sorted list. Inserting before the first larger alarm
                    // keeps the order, and an equal alarm is updated in place instead of adding a
                    // duplicate. If neither happens, because the list is empty or the new time is
                    // the latest, the item is appended further down.
                    val lastPosition = alarms.size - 1
                    if (lastPosition >= 0) {
                        for (i in 0..lastPosition) {
                            if (alarmItem < alarms[i]) {
                                //在该位置插入
                                AlarmCallbacks.INSTANCE.addAlarmRecord(context, alarmItem)
                                alarms.add(i, alarmItem)
                                // The row's adapter position is i + 1. For example, with [07:00,
                                // 09:00], adding 08:00 stops at i = 1 and inserts at index 1. It
                                // then notifies an insertion at position 2 and rebinds positions 2
                                // and 3 (count alarms.size - i = 2), which covers the new row
                                // through the end.
                                adapter.notifyItemInserted(i + 1)
                                adapter.notifyItemRangeChanged(i + 1, alarms.size - i)
                                scrollToPosition(i + 1)
                                // The selection moves to the new row: the old row is collapsed and
                                // the new one expanded unless it already held the selection.
                                if (selectedPosition != i + 1) {
                                    adapter.notifyItemChanged(selectedPosition, PAYLOAD_PRETEND_UNSELECTED) //AlarmAdapter.unselect
                                    adapter.notifyItemChanged(i + 1, PAYLOAD_PRETEND_SELECTED) //AlarmAdapter.select
                                }
                                selectedPosition = i + 1
                                return@TimePickerDialog
                            } else if (alarmItem.compareTo(alarms[i]) == 0) {
                                // For an equal time, updateAlarmRecord receives the new item and
                                // the existing one. Then enabled and days are copied from the new
                                // item onto the existing entry, so the list size and order stay
                                // the same.
                                AlarmCallbacks.INSTANCE.updateAlarmRecord(context, alarmItem, alarms[i])
                                alarms[i].enabled = alarmItem.enabled
                                alarms[i].days = alarmItem.days
                                if (selectedPosition != i + 1) {
                                    adapter.notifyItemChanged(selectedPosition, PAYLOAD_PRETEND_UNSELECTED) //AlarmAdapter.unselect
                                    adapter.notifyItemChanged(i + 1, PAYLOAD_PRETEND_SELECTED) //AlarmAdapter.select
                                }
                                selectedPosition = i + 1
                                return@TimePickerDialog
                            }
                        }
                    }
                    // Append path. After add, alarms.size equals the new row's adapter position,
                    // so 2 alarms become 3 and the row sits at position 3. Here the record is
                    // saved after the list changes, while the insert path saves before.
                    alarms.add(alarmItem)
                    adapter.notifyItemInserted(alarms.size)
                    adapter.notifyItemChanged(alarms.size, PAYLOAD_PRETEND_SELECTED)
                    adapter.notifyItemChanged(selectedPosition, PAYLOAD_PRETEND_UNSELECTED)
                    selectedPosition = alarms.size
                    scrollToPosition(alarms.size)
                    //save
                    AlarmCallbacks.INSTANCE.addAlarmRecord(context, alarmItem)
                }, hour, minute, is24HourView
            )
            timePickerDialog.show()
        }
        //注册监听home键事件
        registerReceiver(
            homeKeyReceiver,
            IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        )
    }

    /**
     * Balances the registerReceiver call in onCreate. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the two calls must stay paired.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(homeKeyReceiver)
    }

    /**
     * Posts a fresh AlarmLoader with an AlarmEmptyListListener callback, leaving alarms and the
     * adapter untouched here. If workerHandler is null, the safe call skips the post.
     */
    internal fun reloadAlarms() {
        AlarmCallbacks.workerHandler?.post(AlarmLoader(this, null, AlarmEmptyListListener()))
    }

    /**
     * index is an adapter position. The work is posted so the visible range is read after pending
     * layout.
     */
    internal fun scrollToPosition(index: Int) {
        recyclerView!!.post(Runnable {
            val firstPosition = (recyclerView!!.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
            val lastPosition = (recyclerView!!.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
            // scrollSize is one more than how far index lies past the last fully visible row. For
            // example, first = 0, last = 4 and index = 6 give scrollSize 3 and a target of 0 +
            // min(6, 3) = 3, kept within 0..itemCount - 1. A row above the first fully visible one
            // is scrolled to directly; any other case does not scroll.
            val scrollSize = index - lastPosition + 1
            if (scrollSize > 0) {
                //防越界
                recyclerView!!.smoothScrollToPosition(
                    Math.min(Math.max(0, firstPosition + Math.min(index - firstPosition, Math.max(0, scrollSize))), adapter.itemCount - 1)
                )
            } else if (index < firstPosition) {
                //防越界
                recyclerView!!.smoothScrollToPosition(Math.min(Math.max(0, index), adapter.itemCount - 1))
            }
        })
    }

    /**
     * Shows one header plus one row per alarm, reading alarms and selectedPosition straight from
     * the activity.
     */
    internal inner class AlarmAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        internal var actionListener: AlarmItemActionListener? = null

        fun setListener(listener: AlarmItemActionListener) {
            actionListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // View type 0, which is only position 0, gets the header layout; every other
                // position gets an alarm row.
                VIEW_TYPE_HEADER -> AddAlarmViewHolder(LayoutInflater.from(this@AlarmTimeSettingActivity).inflate(R.layout.item_alarm_top, parent, false))
                else -> AlarmViewHolder(LayoutInflater.from(this@AlarmTimeSettingActivity).inflate(R.layout.item_drink_reminder_alarm_setting, parent, false))
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
        }

        /**
         * Left empty because the payload overload below is overridden and does all the binding.
         * RecyclerView calls that overload, whose default would otherwise delegate here.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
        }

        /**
         * Common fields are bound on every call. After that comes either the static expanded or
         * collapsed layout when payloads is empty, or an animation chosen by the first payload.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            //header无需绑定
            if (holder is AddAlarmViewHolder) {
                return
            }
            val context: Context = this@AlarmTimeSettingActivity
            // The cast holds because onCreateViewHolder makes an AlarmViewHolder for every
            // position except 0.
            val viewHolder = holder as AlarmViewHolder
            viewHolder.daysOfWeekView
                .setWeekInfo(alarms[position - 1].days)
            viewHolder.switchButton.isChecked = alarms[position - 1].enabled
            //时间字符串
            val timeMillis = TimeUtils.getDefaultTimeMillis() + alarms[position - 1].toMillis() % (24*60*60*1000)
            val timeFormatStr = Settings.System.getString(contentResolver, Settings.System.TIME_12_24)
            val is24HourView = !TextUtils.isEmpty(timeFormatStr) && timeFormatStr == "24"
            // timeMillis is TimeUtils.getDefaultTimeMillis() plus the alarm's toMillis() reduced
            // modulo 86,400,000 ms (one day), formatted for the default locale.
            val formattedString = TimeUtils.formatTimeLocalized(timeMillis, Locale.getDefault())

            if (is24HourView) {
                viewHolder.timeTextView.text = formattedString
            } else {
                // In 12-hour mode, the text from the first space onward is styled. For example,
                // "8:30 PM" becomes plain "8:30" followed by " PM" in Barlow-Medium at 13.3 sp in
                // the medium-emphasis colour. Text without a space is shown unstyled.
                val spannableStringBuilder = SpannableStringBuilder()
                val indexOfSpace = formattedString.indexOf(" ")
                if (indexOfSpace >= 0) {
                    //有AM PM
                    val hourMinute = formattedString.substring(0, indexOfSpace)
                    val ampm = formattedString.substring(indexOfSpace)
                    val ampmSpannableStr = SpannableString(ampm)
                    // The !! below requires FontHelper to return a typeface for this asset.
                    val typeface = FontHelper.getTypeface(this@AlarmTimeSettingActivity, "fonts/Barlow-Medium.ttf")
                    ampmSpannableStr.setSpan(CustomTypefaceSpan("", typeface!!), 0, ampmSpannableStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ampmSpannableStr.setSpan(AbsoluteSizeSpan(DisplayUtils.spToPx(this@AlarmTimeSettingActivity, 13.3f).toInt()), 0, ampmSpannableStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ampmSpannableStr.setSpan(ForegroundColorSpan(this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_text_medium_emphasis)), 0, ampmSpannableStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append(hourMinute).append(ampmSpannableStr)
                } else {
                    //没有，一般不可能
                    spannableStringBuilder.append(formattedString)
                }
                viewHolder.timeTextView.text = spannableStringBuilder
            }
            // A new DaysOfWeekChangeListener tied to this holder is set on every bind. The days
            // text below uses !!, so days must be non-null for every alarm.
            viewHolder.daysOfWeekView
                .setOnDaysOfWeekSettingChangedListener(DaysOfWeekChangeListener(this@AlarmTimeSettingActivity, viewHolder))
            viewHolder.daysTextView
                .text = alarms[position - 1].days!!.toText(context)
            // A full bind sets the end state directly. Expanded means 172 dp tall, the arrow moved
            // down 72 dp (172 - 100) and rotated 180 degrees, details shown and the days text
            // hidden. Collapsed means 100 dp with the arrow reset. These values must match where
            // the payload animations finish.
            if (payloads.isEmpty()) {
                //基本信息
                if (position == selectedPosition) {
                    //select
                    holder.detailLayout.visibility = View.VISIBLE
                    holder.daysTextView.visibility = View.GONE
                    holder.daysTextView.visibility = View.GONE
                    holder.detailLayout.alpha = 1.0f
                    holder.daysTextView.alpha = 0.0f
                    holder.bottomLine.alpha = 0.0f
                    holder.arrowImage.translationY = DisplayUtils.dpToPx(
                        context,
                        72.0f
                    )
                    holder.arrowImage.rotation = 180.0f
                    holder.contentView.setBackgroundColor(
                        this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_alarm_background_selected)
                    )
                    holder.contentView.getLayoutParams().height = DisplayUtils.dpToPx(context, 172.0f).toInt()
                    holder.contentView.requestLayout()
                } else {
                    //unselect
                    holder.detailLayout.visibility = View.GONE
                    holder.daysTextView.visibility = View.VISIBLE
                    holder.daysTextView.visibility = View.VISIBLE
                    holder.detailLayout.alpha = 0.0f
                    holder.daysTextView.alpha = 1.0f
                    holder.bottomLine.alpha = 1.0f
                    holder.arrowImage.translationY = 0.0f
                    holder.arrowImage.rotation = 0.0f
                    holder.contentView.setBackgroundColor(
                        this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_alarm_background_unselected)
                    )
                    holder.contentView.getLayoutParams().height = DisplayUtils.dpToPx(context, 100.0f).toInt()
                    holder.contentView.requestLayout()
                }
            } else {
                // Only the first payload is read, and it must be an Int. PAYLOAD_SWITCH or any
                // other value matches no branch, leaving just the common fields bound above.
                when (payloads[0] as Int) {
                    // Collapse: the row shrinks, the background fades, the details fade out and
                    // the arrow turns back.
                    PAYLOAD_PRETEND_UNSELECTED -> {
                        //返回原来状态
                        holder.detailLayout.visibility = View.GONE
                        holder.daysTextView.visibility = View.VISIBLE
                        holder.daysTextView.visibility = View.VISIBLE
                        //高度插值器
                        val objectAnimator = ValueAnimator.ofInt(
                            DisplayUtils.dpToPx(context, 172.0f).toInt(),
                            DisplayUtils.dpToPx(context, 100.0f).toInt()
                        )
                        // Height runs from 172 dp to 100 dp over 200 ms. The arrow's translationY
                        // tracks height minus 100 dp, moving from 72 dp to 0 so it stays at the
                        // row's bottom edge.
                        objectAnimator.interpolator = FastOutSlowInInterpolator()
                        objectAnimator.duration = 200
                        objectAnimator.addUpdateListener { animation: ValueAnimator ->
                            holder.arrowImage.translationY = (animation.animatedValue as Int) - DisplayUtils.dpToPx(
                                context,
                                100.0f
                            )
                            holder.contentView.getLayoutParams().height = (animation.animatedValue as Int)
                            holder.contentView.requestLayout()
                        }
                        objectAnimator.start()
                        //color动画
                        val colorAnimator = ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_alarm_background_selected),
                            this@AlarmTimeSettingActivity.getResources().getColor(
                                R.color.color_alarm_background_unselected
                            )
                        )
                        // The background colour is blended from the selected to the unselected
                        // colour over the same 200 ms.
                        colorAnimator.duration = 200
                        colorAnimator.interpolator = LinearInterpolator()
                        colorAnimator.addUpdateListener { animation: ValueAnimator ->
                            holder.contentView.setBackgroundColor((animation.animatedValue as Int))
                        }
                        colorAnimator.start()
                        //透明度动画
                        val objectAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f)
                        // Details fade out over 200 ms. The days text and bottom line fade in over
                        // 50 ms after a 150 ms delay, so all of them end together at 200 ms.
                        objectAnimator1.interpolator = LinearInterpolator()
                        objectAnimator1.duration = 200
                        objectAnimator1.addUpdateListener { animation: ValueAnimator ->
                            holder.detailLayout.alpha = (animation.animatedValue as Float)
                        }
                        objectAnimator1.start()
                        val animator1 = ValueAnimator.ofFloat(0.0f, 1.0f)
                        animator1.interpolator = LinearInterpolator()
                        animator1.duration = 50
                        animator1.startDelay = 150
                        animator1.addUpdateListener { animation: ValueAnimator ->
                            holder.daysTextView.alpha = (animation.animatedValue as Float)
                            holder.bottomLine.alpha = (animation.animatedValue as Float)
                        }
                        animator1.start()
                        //旋转动画
                        val objectAnimator2 = ObjectAnimator.ofFloat(holder.arrowImage, "rotation", -180.0f, 0.0f)
                        // Rotation from -180 to 0 degrees uses ObjectAnimator's default duration
                        // and interpolator.
                        objectAnimator2.start()
                    }

                    PAYLOAD_PRETEND_SELECTED -> {
                        // Expand: the days text and bottom line fade out in the first 50 ms, while
                        // the row grows and the details fade in.
                        holder.detailLayout.visibility = View.VISIBLE
                        holder.daysTextView.visibility = View.GONE
                        holder.daysTextView.visibility = View.GONE
                        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
                        animator.interpolator = LinearInterpolator()
                        animator.duration = 50
                        animator.addUpdateListener { animation: ValueAnimator ->
                            holder.daysTextView.alpha = (animation.animatedValue as Float)
                            holder.bottomLine.alpha = (animation.animatedValue as Float)
                        }
                        animator.start()
                        //高度插值器
                        val objectAnimator = ValueAnimator.ofInt(
                            DisplayUtils.dpToPx(context, 100.0f).toInt(),
                            DisplayUtils.dpToPx(context, 172.0f).toInt()
                        )
                        // Height runs from 100 dp to 172 dp. The arrow's translationY follows as
                        // height minus 100 dp, ending at 72 dp as in the static expanded state.
                        objectAnimator.interpolator = FastOutSlowInInterpolator()
                        objectAnimator.duration = 200
                        objectAnimator.addUpdateListener { animation: ValueAnimator ->
                            holder.arrowImage.translationY = (animation.animatedValue as Int) - DisplayUtils.dpToPx(
                                context,
                                100.0f
                            )
                            holder.contentView.getLayoutParams().height = (animation.animatedValue as Int)
                            holder.contentView.requestLayout()
                        }
                        objectAnimator.start()
                        //color动画
                        val colorAnimator = ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_alarm_background_unselected),
                            this@AlarmTimeSettingActivity.getResources().getColor(R.color.color_alarm_background_selected)
                        )
                        // The background colour is blended from unselected to selected over 200
                        // ms.
                        colorAnimator.duration = 200
                        colorAnimator.interpolator = LinearInterpolator()
                        colorAnimator.addUpdateListener { animation: ValueAnimator ->
                            holder.contentView.setBackgroundColor((animation.animatedValue as Int))
                        }
                        colorAnimator.start()
                        //透明度动画
                        val objectAnimator1 = ValueAnimator.ofFloat(0.0f, 1.0f)
                        // Details fade in over 200 ms, matching the height animation.
                        objectAnimator1.interpolator = LinearInterpolator()
                        objectAnimator1.duration = 200
                        objectAnimator1.addUpdateListener { animation: ValueAnimator ->
                            holder.detailLayout.alpha = (animation.animatedValue as Float)
                        }
                        objectAnimator1.start()
                        //旋转动画
                        val objectAnimator2 = ObjectAnimator.ofFloat(holder.arrowImage, "rotation", 0.0f, 180.0f)
                        // Arrow turns from 0 to 180 degrees, the static expanded rotation.
                        objectAnimator2.start()
                    }
                }
            }
        }

        /**
         * One extra item for the header at position 0.
         */
        override fun getItemCount(): Int {
            return alarms.size + 1
        }

        /**
         * The !! requires a non-null inflated view.
         */
        internal inner class AddAlarmViewHolder(itemView: View?) :
            RecyclerView.ViewHolder(
                itemView!!
            )

        internal inner class AlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            /**
             * Maps the tapped view to an action and passes layoutPosition, which the activity
             * treats as header-offset. A holder with position -1 (RecyclerView.NO_POSITION), or a
             * missing listener, ignores the click.
             */
            override fun onClick(view: View) {
                val listener = actionListener
                if (listener != null && layoutPosition != -1) {
                    when (view.id) {
                        // Tapping the row body and tapping the arrow both toggle the selection.
                        R.id.content_view, R.id.arrow_image -> listener.onAction(
                            view, AlarmItemActionListener.ACTION_TYPE_CLICK, layoutPosition
                        )

                        R.id.delete_text_view -> listener.onAction(
                            view, AlarmItemActionListener.ACTION_TYPE_DELETE, layoutPosition
                        )

                        R.id.switch_button -> listener.onAction(
                            view, AlarmItemActionListener.ACTION_TYPE_SWITCH, layoutPosition
                        )

                        R.id.time_text_view -> listener.onAction(
                            view, AlarmItemActionListener.ACTION_TYPE_TIME, layoutPosition
                        )

                        else -> {}
                    }
                }
            }

            /**
             * Looked up once in init and reused on every bind of this holder.
             */
            val switchButton: SwitchCompat
            val bottomLine: ViewGroup
            val contentView: ViewGroup
            val daysOfWeekView: com.calvidex.waterreminder.modules.water.setting.view.DaysOfWeekSettingView
            val daysTextView: TextView
            val timeTextView: TextView
            val deleteView: TextView
            val detailLayout: ViewGroup
            val arrowImage: ImageView

            init {
                contentView = itemView.findViewById(R.id.content_view)
                daysOfWeekView = itemView.findViewById(R.id.days_of_week_setting_view)
                timeTextView = itemView.findViewById(R.id.time_text_view)
                daysTextView = itemView.findViewById(R.id.days_of_week_text_view)
                switchButton = itemView.findViewById(R.id.switch_button)
                deleteView = itemView.findViewById(R.id.delete_text_view)
                detailLayout = itemView.findViewById(R.id.detail_setting_layout)
                arrowImage = itemView.findViewById(R.id.arrow_image)
                bottomLine = itemView.findViewById(R.id.bottom_line)
                // The holder handles clicks for these five views. The days-of-week view reports
                // through its own listener, set on each bind.
                contentView.setOnClickListener(this)
                arrowImage.setOnClickListener(this)
                deleteView.setOnClickListener(this)
                timeTextView.setOnClickListener(this)
                switchButton.setOnClickListener(this)
            }
        }
    }

    /**
     * Carries row events from the holders to the activity. position is the holder's layout
     * position, header included.
     */
    internal interface AlarmItemActionListener {
        /**
         * @param action @See AlarmItemActionListener#ACTION_TYPE_*
         */
        fun onAction(view: View, action: Int, position: Int)

        companion object {
            // Values of onAction's action argument, handled by the activity's when.
            const val ACTION_TYPE_CLICK = 0
            const val ACTION_TYPE_SWITCH = 1
            const val ACTION_TYPE_DELETE = 2
            const val ACTION_TYPE_TIME = 3
        }
    }

    companion object {
        /**
         * Marks that no row is selected; no valid row position is negative.
         */
        private const val FLAG_NONE_SELECTED = -1
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
        /**
         * Passed as notifyItemChanged payloads and read back as Int by onBindViewHolder.
         */
        private const val PAYLOAD_PRETEND_SELECTED = 100
        private const val PAYLOAD_PRETEND_UNSELECTED = 101
        private const val PAYLOAD_SWITCH = 102
    }
}
