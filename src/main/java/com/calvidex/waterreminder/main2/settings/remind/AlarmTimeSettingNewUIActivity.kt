/*
 * Shows the drink-reminder alarm times as a sorted list in which one row can be expanded at a
 * time, and lets the user add, retime, switch on or off, and delete alarms. Row 0 of the adapter
 * is a header, and adapter position p shows alarms[p - 1]. Row taps reach a single
 * ItemActionListener as action codes. The activity changes the alarms list, tells the adapter
 * about it with payloads (100 expand, 101 collapse, 102 switch), and writes each change through
 * AlarmCallbacks.INSTANCE. Loading goes through AlarmLoader on AlarmCallbacks.workerHandler.
 * Selection state lives in selectedPosition and is shared with the companion accessors.
 */
package com.calvidex.waterreminder.main2.settings.remind

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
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
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main2.settings.remind.view.DaysOfWeekSettingNewUIView
import com.calvidex.waterreminder.modules.water.setting.view.SmoothScrollGridLayoutManager
import app.core.BaseActivity
import app.alarm.data.AlarmCallbacks
import app.alarm.data.AlarmLoader
import app.common.DisplayUtils
import app.common.TimeUtils
import app.core.Analytics
import app.core.DialogDismissListener
import app.dialog.CustomTypefaceSpan
import app.reminder.schedule.TimeOfDay
import java.util.Collections
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Single-screen editor. selectedPosition, alarms and adapter must stay in step, because every
 * index conversion assumes the one-row header offset.
 */
class AlarmTimeSettingNewUIActivity : BaseActivity() {
    /**
     * Assigned in onCreate after the first loader is posted; the load callback and the receiver
     * both touch it afterwards.
     */
    private lateinit var adapter: AlarmListAdapter
    /**
     * Kept in ascending TimeOfDay order: the loader result is sorted, and the FAB path inserts in
     * place. alarms[i] is drawn at adapter position i + 1.
     */
    private val alarms: MutableList<TimeOfDay> = ArrayList()
    private var recyclerView: RecyclerView? = null
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded. Because it is an
     * adapter position, 1 means the first alarm.
     */
    private var selectedPosition = -1

    /**
     * Reloads the alarms when the system closes dialogs with reason "homekey", so a Home press
     * goes through the same reload as back and up navigation. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val alarmReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = intent.getStringExtra("reason")
                // The reason extra can be missing; the null check keeps other close-dialog
                // broadcasts from triggering a reload.
                if (reason != null && reason == "homekey") {
                    reloadAlarms()
                }
            }
        }
    }

    /**
     * Posts the reload before the default back handling finishes the activity. The loader only
     * runs later, on the worker handler.
     */
    override fun onBackPressed() {
        reloadAlarms()
        super.onBackPressed()
    }

    /**
     * If workerHandler is null, nothing is posted and no reload happens. The loader gets this
     * activity and a fresh AlarmListCallback.
     */
    private fun reloadAlarms() {
        AlarmCallbacks.workerHandler?.post(AlarmLoader(this, null, AlarmListCallback()))
    }

    /**
     * Sets up the toolbar, starts the first load, wires the adapter and its action listener, then
     * the list, the FAB and the Home-key receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarmtimesetting_new)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_back, null)
        // Up navigation does the same as back: reload first, then finish.
        toolbar.setNavigationOnClickListener({
            reloadAlarms()
            finish()
        })

        // load alarms
        AlarmCallbacks.workerHandler?.post(AlarmLoader(this, null, object : AlarmCallbacks.AlarmListCallback {
            // Runs with the loaded list. If the activity is already finishing, the result is
            // dropped so a closing screen is never refreshed.
            override fun onAlarmsLoaded(alarmList: MutableList<TimeOfDay>) {
                if (isFinishing) {
                    return
                }
                // Sorting here sets up the ordering rule that the FAB insertion scan depends on.
                Collections.sort<TimeOfDay>(alarmList)
                alarms.clear()
                alarms.addAll(alarmList)

                // A full rebind with no payload, so every row takes its expanded or collapsed
                // state straight from selectedPosition, without animation.
                adapter.notifyDataSetChanged()
            }
        }))


        // Must be created before the listener is set and before the RecyclerView gets it.
        adapter = AlarmListAdapter()

        adapter.setOnItemActionListener(object : ItemActionListener {

            override fun onItemAction(view: View?, action: Int, position: Int) {
                // Handle item action: view with action at pos
                if (position < 1 || position > alarms.size) {
                    return
                }
                // The codes come from AlarmViewHolder.onClick. 0 toggles expansion, 1 flips the
                // switch, 2 deletes, 3 opens the time picker. Positions outside 1..alarms.size,
                // including the header at 0, were already rejected above.
                when (action) {
                    // When a different row is tapped, the old one collapses (101), the new one
                    // expands (100) and is scrolled into view. Tapping the expanded row again
                    // collapses it and leaves nothing selected.
                    0 -> if (selectedPosition != position) {
                        // When selectedPosition is -1, this notifies position -1.
                        adapter.notifyItemChanged(selectedPosition, 101)
                        adapter.notifyItemChanged(position, 100)
                        selectedPosition = position
                        scrollToAlarm(position)
                    } else {
                        adapter.notifyItemChanged(position, 101)
                        selectedPosition = -1
                    }

                    // Switch toggle: the in-memory flag is flipped first, so the record update and
                    // the analytics branch below both see the new value.
                    1 -> {
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        alarms[position - 1].enabled = !alarms[position - 1].enabled
                        adapter.notifyItemChanged(position, 102)
                        // The second argument is a new TimeOfDay built from the same hour and
                        // minute, so the stored record keeps its time while its enabled flag
                        // changes.
                        AlarmCallbacks.INSTANCE.updateAlarmRecord(
                            this@AlarmTimeSettingNewUIActivity,
                            alarms[position - 1],
                            TimeOfDay(alarms[position - 1].hour, alarms[position - 1].minute)
                        )
                        if (alarms[position - 1].enabled) {
                            Analytics.logEvent(
                                this@AlarmTimeSettingNewUIActivity,
                                "reminder_schedule_time_modified",
                                "type", "open"
                            )
                        } else {
                            Analytics.logEvent(
                                this@AlarmTimeSettingNewUIActivity,
                                "reminder_schedule_time_modified",
                                "type", "close"
                            )
                        }
                    }

                    // Delete: the adapter is told about the removal and AlarmCallbacks receives
                    // the alarm before it leaves the list, so alarms[position - 1] still points at
                    // the deleted item in both calls.
                    2 -> {
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        adapter.notifyItemRemoved(position)
                        AlarmCallbacks.INSTANCE.notifyAlarmTime(
                            this@AlarmTimeSettingNewUIActivity,
                            alarms[position - 1]
                        )
                        // After this, every later alarm shifts down by one index, which keeps the
                        // header offset mapping correct for the positions RecyclerView shifted.
                        alarms.removeAt(position - 1)
                        // Selection is cleared outright, even when the deleted row was not the
                        // selected one.
                        selectedPosition = -1
                        Analytics.logEvent(
                            this@AlarmTimeSettingNewUIActivity,
                            "reminder_schedule_time_modified",
                            "type", "delete"
                        )
                    }

                    // Retime: the tapped row becomes selected (expanded if it wasn't already)
                    // before the picker opens. TimeSetHandler gets the adapter position, not the
                    // list index.
                    3 -> {
                        if (selectedPosition != position) {
                            adapter.notifyItemChanged(selectedPosition, 101)
                            adapter.notifyItemChanged(position, 100)
                        }
                        selectedPosition = position
                        AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                        val string = Settings.System.getString(
                            getContentResolver(),
                            "time_12_24"
                        )
                        // Counts as 24-hour only when the system setting is exactly "24". An empty
                        // or missing value, or any other value, falls back to 12-hour. The same
                        // test appears in the FAB handler and in onBindViewHolder.
                        val is24HourFormat = !TextUtils.isEmpty(string) && string == "24"
                        // The picker starts at the alarm's current hour and minute.
                        val dialog: TimePickerDialog = TimePickerDialog(
                            this@AlarmTimeSettingNewUIActivity,
                            TimeSetHandler(this@AlarmTimeSettingNewUIActivity, position),
                            alarms.get(position - 1).hour,
                            alarms.get(position - 1).minute,
                            is24HourFormat
                        )
                        dialog.show()
                    }
                }
            }
        })

        recyclerView = findViewById<RecyclerView>(R.id.mNRecyclerView)
        recyclerView?.adapter = adapter

        // A one-column grid. scrollToVisible casts this manager to GridLayoutManager.
        recyclerView?.layoutManager = SmoothScrollGridLayoutManager(this, 1)

        val fab = findViewById<FloatingActionButton>(R.id.fab)
        fab.setOnClickListener({
            val string = Settings.System.getString(
                getContentResolver(),
                "time_12_24"
            )
            // Despite its name, this flag is the 24-hour choice passed to the picker.
            val isOffset = !TextUtils.isEmpty(string) && string == "24"
            // Whole hours in the time elapsed since TimeUtils.getDefaultTimeMillis(). For example,
            // a difference of 5,400,000 ms gives 5,400,000 / 3,600,000 = 1.
            val hour = ((System.currentTimeMillis() - TimeUtils.getDefaultTimeMillis()) / (3600 * 1000)).toInt()
            // Whole minutes left over after those hours. For 5,400,000 ms, the remainder modulo
            // 3,600,000 is 1,800,000, and dividing by 60,000 gives 30. With the line above, the
            // picker opens at 1:30.
            val minute = ((System.currentTimeMillis() - TimeUtils.getDefaultTimeMillis()) % (3600 * 1000) / (60 * 1000)).toInt()

            // Adding a new time. The picked time is either merged into an alarm at the same time
            // or inserted in sorted position, and the affected row ends up selected.
            val dialog = TimePickerDialog(
                this@AlarmTimeSettingNewUIActivity,
                TimePickerDialog.OnTimeSetListener({ view, hourOfDay, minute ->
                    AlarmCallbacks.INSTANCE.markDrinkAlarmAdjusted()
                    val item = TimeOfDay(hourOfDay, minute)

                    Analytics.logEvent(
                        this@AlarmTimeSettingNewUIActivity,
                        "reminder_schedule_time_modified",
                        "type", "add"
                    )

                    // Skipped when the list is empty; the code then goes straight to appending at
                    // the end.
                    if (alarms.size - 1 >= 0) {
                        var i = 0
                        val step = 1
                        // A linear scan of the sorted list. restart turns false once i has reached
                        // the last index without a match, which drops out to the append below.
                        var restart = true
                        while (restart) {
                            when {
                                // The first alarm later than the picked time: the new item goes
                                // before it. For example, with [08:00, 12:00] and 10:00, 08:00 is
                                // passed over, then at i = 1 the item is inserted at list index 1,
                                // which is adapter position 2.
                                item.compareTo(alarms.get(i)) < 0 -> {
                                    AlarmCallbacks.INSTANCE.addAlarmRecord(this@AlarmTimeSettingNewUIActivity, item)
                                    alarms.add(i, item)
                                    // The adapter position is one ahead of the list index because
                                    // of the header.
                                    adapter.notifyItemInserted(i + 1)
                                    // Refreshes from the new row to the end: positions i + 1
                                    // through alarms.size. In the 10:00 example that is positions
                                    // 2 and 3, count 3 - 1 = 2.
                                    adapter.notifyItemRangeChanged(i + 1, alarms.size - i)
                                    scrollToAlarm(i + 1)
                                    if (selectedPosition != i + 1) {
                                        adapter.notifyItemChanged(selectedPosition, 101)
                                        adapter.notifyItemChanged(i + 1, 100)
                                    }
                                    selectedPosition = i + 1
                                    return@OnTimeSetListener
                                }

                                // Same time as an existing alarm: nothing is inserted. The stored
                                // record is updated from the new item, the existing entry takes
                                // its enabled and days values, and that row is selected without
                                // scrolling.
                                item.compareTo(alarms.get(i)) == 0 -> {
                                    // This path calls updateAlarmRecord instead of addAlarmRecord,
                                    // so no second record is created for a time that already
                                    // exists.
                                    AlarmCallbacks.INSTANCE.updateAlarmRecord(
                                        this@AlarmTimeSettingNewUIActivity,
                                        item,
                                        alarms[i]
                                    )
                                    alarms[i].enabled = item.enabled
                                    alarms[i].days = item.days
                                    if (selectedPosition != i + 1) {
                                        adapter.notifyItemChanged(selectedPosition, 101)
                                        adapter.notifyItemChanged(i + 1, 100)
                                    }
                                    selectedPosition = i + 1
                                    return@OnTimeSetListener
                                }

                                else -> {
                                    // Decided before i advances: the loop runs again only if
                                    // another index exists.
                                    restart = i + step <= alarms.size - 1
                                    i += step
                                    continue
                                }
                            }
                        }
                    }

                    // Reached when the list was empty or every alarm is earlier than the picked
                    // time. The new row is appended at adapter position alarms.size, which
                    // accounts for the header.
                    alarms.add(item)
                    // alarms.size is read after the add, so it equals the new row's adapter
                    // position.
                    adapter.notifyItemInserted(alarms.size)
                    adapter.notifyItemChanged(alarms.size, 100)
                    // Collapses the previously selected row. If that was -1, position -1 is
                    // notified.
                    adapter.notifyItemChanged(selectedPosition, 101)
                    selectedPosition = alarms.size
                    scrollToAlarm(alarms.size)
                    AlarmCallbacks.INSTANCE.addAlarmRecord(this@AlarmTimeSettingNewUIActivity, item)
                }),
                hour,
                minute,
                isOffset
            )
            // Dismissal does nothing extra; the listener body is empty.
            dialog.setOnDismissListener(DialogDismissListener { })
            dialog.show()
        })

        // Pairs with unregisterReceiver in onDestroy. Registering twice or not unregistering would
        // leak this receiver.
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(alarmReceiver, intentFilter)
    }

    /**
     * Posting to the RecyclerView delays the scroll until after queued work such as the layout
     * pass for insertions or expansions, so the visible-position lookups see the updated list.
     */
    private fun scrollToAlarm(position: Int) {
        recyclerView!!.post { scrollToVisible(position) }
    }

    /**
     * Scrolls only when the target row is not comfortably in view, using completely visible
     * positions from the grid manager.
     */
    private fun scrollToVisible(position: Int) {
        val recyclerView = this.recyclerView!!
        val firstPosition = (recyclerView.layoutManager as GridLayoutManager?)!!.findFirstCompletelyVisibleItemPosition()
        val lastPosition =
            (recyclerView.layoutManager as GridLayoutManager?)!!.findLastCompletelyVisibleItemPosition()
        // Positive when the target is at or past the last fully visible row. For example, with
        // first = 1, last = 4 and position 5, need = 2; position 4 gives need = 1 and still
        // scrolls.
        val need = position - lastPosition + 1
        // The target is first + min(position - first, need), clamped to 0..itemCount - 1. With
        // first = 1, last = 4, position 5, that is 1 + min(4, 2) = 3.
        if (need > 0) {
            recyclerView.smoothScrollToPosition(
                min(max(0, firstPosition + min(position - firstPosition, max(0, need))), adapter.itemCount - 1)
            )
        } else if (position < firstPosition) {
            // Rows above the viewport are scrolled to directly, clamped to the adapter's range.
            recyclerView.smoothScrollToPosition(min(max(0, position), adapter.itemCount - 1))
        }
    }

    /**
     * Unregisters the Home-key receiver that onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(alarmReceiver)
    }

    /**
     * Rows use this to report what was tapped: the action code and the adapter position at the
     * time of the click.
     */
    interface ItemActionListener {
        fun onItemAction(view: View?, action: Int, position: Int)
    }

    //!!! New Day Of Week UI
    inner class AlarmListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * There is one listener; setting a new one replaces the old. With no listener, clicks are
         * ignored.
         */
        private var listener: ItemActionListener? = null

        fun setOnItemActionListener(listener: ItemActionListener) {
            this.listener = listener
        }

        /**
         * Only position 0 uses the header type; every other position is an alarm row.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) 0 else 1
        }

        /**
         * Header and alarm rows use different layouts, and onBindViewHolder tells them apart by
         * holder class.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                val v = LayoutInflater.from(this@AlarmTimeSettingNewUIActivity)
                    .inflate(R.layout.item_alarmlist_header, parent, false)
                return HeaderViewHolder(v)
            }
            val v = LayoutInflater.from(this@AlarmTimeSettingNewUIActivity)
                .inflate(R.layout.item_drink_reminder_alarm_setting_new_ui, parent, false)
            val holder = AlarmViewHolder(v)
            return holder
        }

        /**
         * Left empty because RecyclerView calls the payload overload below, and all binding
         * happens there.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

        /**
         * One more than the alarm count, for the header. An empty list still shows the header.
         */
        override fun getItemCount(): Int {
            return alarms.size + 1
        }

        /**
         * Every call rebinds the days view, the switch, the time text and the days text. With no
         * payloads the row snaps to its expanded or collapsed state from selectedPosition. With
         * payloads, only the first one is read: 100 animates expansion, 101 animates collapse, and
         * any other value, such as 102 from the switch, runs only the common rebinding.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (holder is HeaderViewHolder) {
                return
            }
            // Any holder that is not a header was made in onCreateViewHolder as an
            // AlarmViewHolder.
            val alarmViewHolder = holder as AlarmViewHolder
            alarmViewHolder.daysOfWeekView.setWeekInfo(alarms.get(position - 1).days)
            alarmViewHolder.switchButton.isChecked = alarms.get(position - 1).enabled
            // The alarm's millis are reduced modulo one day (86,400,000 ms) and then added to
            // TimeUtils.getDefaultTimeMillis() before formatting.
            val offset =
                alarms.get(position - 1).toMillis() % (24 * 3600 * 1000) + TimeUtils.getDefaultTimeMillis()
            val string = Settings.System.getString(
                getContentResolver(),
                "time_12_24"
            )
            val is24HourFormat = !TextUtils.isEmpty(string) && string == "24"
            val offsetFormatted = TimeUtils.formatTimeLocalized(offset, Locale.getDefault())

            if (is24HourFormat) {
                alarmViewHolder.timeText.setText(offsetFormatted)
            } else {
                val spannableStringBuilder = SpannableStringBuilder()

                // 检查是否包含空格
                val spaceIndex = offsetFormatted.indexOf(" ")
                // In 12-hour output, everything from the first space onward, the space included,
                // is styled separately: Barlow font, 13.3sp, color_3f6385. Text without a space is
                // shown unchanged.
                if (spaceIndex >= 0) {
                    // 分割时间和 AM/PM
                    val timePart = offsetFormatted.substring(0, spaceIndex)
                    // Begins at spaceIndex, so the separating space stays inside the styled part.
                    val periodPart = offsetFormatted.substring(spaceIndex, offsetFormatted.length)

                    // 为 AM/PM 设置特殊样式
                    val periodSpannable = SpannableString(periodPart)

                    // 设置字体
                    val typeface = Typeface.createFromAsset(resources.assets, "fonts/Barlow-Regular.ttf")
                    val typefaceSpan = CustomTypefaceSpan("", typeface)
                    periodSpannable.setSpan(
                        typefaceSpan,
                        0,
                        periodSpannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置字号
                    val smallerSize = DisplayUtils.spToPx(
                        this@AlarmTimeSettingNewUIActivity,
                        13.3f
                    )
                    // AbsoluteSizeSpan takes pixels here, so the sp value is converted first and
                    // truncated to an Int.
                    periodSpannable.setSpan(
                        AbsoluteSizeSpan(smallerSize.toInt()),
                        0,
                        periodSpannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置颜色
                    val color = getResources().getColor(R.color.color_3f6385)
                    val colorSpan = ForegroundColorSpan(color)
                    periodSpannable.setSpan(
                        colorSpan,
                        0,
                        periodSpannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 拼接时间和样式化的 AM/PM
                    spannableStringBuilder.append(timePart).append(periodSpannable)
                } else {
                    // 如果没有空格，直接使用原始字符串
                    spannableStringBuilder.append(offsetFormatted)
                }

                // 设置最终样式的文本
                alarmViewHolder.timeText.setText(spannableStringBuilder)
            }

            // A new handler is set on every bind, so a recycled holder reports changes through a
            // handler tied to that holder.
            alarmViewHolder.daysOfWeekView.setOnDaysOfWeekSettingChangedListener(
                DaysOfWeekChangeHandler(
                    this@AlarmTimeSettingNewUIActivity,
                    alarmViewHolder
                )
            )
            // If days is null, the text is set to null.
            alarmViewHolder.daysOfWeekText.text =
                alarms.get(position - 1).days?.toText(this@AlarmTimeSettingNewUIActivity)
            if (payloads.isEmpty()) {
                // full update
                if (position == selectedPosition) {
                    // Expanded end state, with no animation: details shown, days text hidden, and
                    // the arrow moved down by 72dp × 0.944 and turned 180°. 72dp is the 172dp −
                    // 100dp height difference, matching the endpoint of the expand animation.
                    alarmViewHolder.detailLayout.visibility = View.VISIBLE
                    alarmViewHolder.daysOfWeekText.visibility = View.GONE
                    alarmViewHolder.daysOfWeekText.visibility = View.GONE
                    alarmViewHolder.detailLayout.alpha = 1f
                    alarmViewHolder.daysOfWeekText.alpha = 0f
                    alarmViewHolder.bottomLine.alpha = 0f
                    alarmViewHolder.arrowImage.setTranslationY(
                        DisplayUtils.dpToPx(
                            this@AlarmTimeSettingNewUIActivity,
                            72f
                        ) * 0.944f
                    )
                    alarmViewHolder.arrowImage.setRotation(180f)
                    alarmViewHolder.contentView.setBackgroundColor(
                        resources.getColor(R.color.color_ebf2f8)
                    )
                    // The layout params are changed in place; requestLayout below is what applies
                    // the new height.
                    alarmViewHolder.contentView.getLayoutParams().height = DisplayUtils.dpToPx(
                        this@AlarmTimeSettingNewUIActivity,
                        172f
                    ).toInt()
                    alarmViewHolder.contentView.requestLayout()
                } else {
                    alarmViewHolder.detailLayout.visibility = View.GONE
                    alarmViewHolder.daysOfWeekText.visibility = View.VISIBLE
                    alarmViewHolder.daysOfWeekText.visibility = View.VISIBLE
                    alarmViewHolder.detailLayout.alpha = 0f
                    alarmViewHolder.daysOfWeekText.alpha = 1f
                    alarmViewHolder.bottomLine.alpha = 1f
                    alarmViewHolder.arrowImage.setTranslationY(0f)
                    alarmViewHolder.arrowImage.setRotation(0f)
                    alarmViewHolder.contentView.setBackgroundColor(
                        resources.getColor(R.color.item_alarm_collapsed_bg)
                    )
                    alarmViewHolder.contentView.getLayoutParams().height = DisplayUtils.dpToPx(
                        this@AlarmTimeSettingNewUIActivity,
                        100f
                    ).toInt()
                    alarmViewHolder.contentView.requestLayout()
                }
            } else {
                // partially update
                val payload = payloads.get(0) as Int
                // 100 comes from a row being selected and 101 from one losing selection. Both
                // animate over about 200ms from the opposite end state.
                when (payload) {
                    100 -> {
                        // expand selected alarm item
                        alarmViewHolder.detailLayout.visibility = View.VISIBLE
                        alarmViewHolder.daysOfWeekText.visibility = View.GONE
                        alarmViewHolder.daysOfWeekText.visibility = View.GONE
                        run {
                            // The days text and bottom line fade out in 50ms, before most of the
                            // height change.
                            val anim = ValueAnimator.ofFloat(1f, 0f)
                            anim.setInterpolator(LinearInterpolator())
                            anim.setDuration(50)
                            anim.addUpdateListener({ animation ->
                                val value =
                                    animation.getAnimatedValue() as Float
                                alarmViewHolder.daysOfWeekText.alpha = value
                                alarmViewHolder.bottomLine.alpha = value
                            })
                            anim.start()
                        }
                        // Height goes from 100dp to 172dp. On each frame the arrow moves down by
                        // 0.944 × (current height − 100dp), so at the end it sits where the full
                        // expanded bind places it.
                        val anim = ValueAnimator.ofInt(
                            DisplayUtils.dpToPx(
                                this@AlarmTimeSettingNewUIActivity, 100f
                            )
                                .toInt(), DisplayUtils.dpToPx(this@AlarmTimeSettingNewUIActivity, 172f)
                                .toInt()
                        )
                        anim.setInterpolator(FastOutSlowInInterpolator())
                        anim.setDuration(200)
                        // Runs on every animation frame, setting a new height and requesting
                        // layout each time.
                        anim.addUpdateListener({ animation ->
                            alarmViewHolder.arrowImage.setTranslationY(
                                (animation.getAnimatedValue() as Int - DisplayUtils.dpToPx(
                                    this@AlarmTimeSettingNewUIActivity,
                                    100f
                                ).toInt()) * 0.944f
                            )
                            alarmViewHolder.contentView.getLayoutParams().height =
                                animation.getAnimatedValue() as Int
                            alarmViewHolder.contentView.requestLayout()
                        })
                        anim.start()
                        // The background blends from the collapsed color to item_alarm_selected_bg
                        // over 200ms.
                        run {
                            val anim = ValueAnimator.ofObject(
                                ArgbEvaluator(),
                                resources.getColor(R.color.item_alarm_collapsed_bg),
                                resources.getColor(R.color.item_alarm_selected_bg)
                            )
                            anim.setDuration(200)
                            anim.setInterpolator(LinearInterpolator())
                            anim.addUpdateListener({ animation ->
                                val value: Int = animation.getAnimatedValue() as Int
                                alarmViewHolder.contentView.setBackgroundColor(value)
                            })
                            anim.start()
                        }
                        run {
                            val anim = ValueAnimator.ofFloat(0f, 1f)
                            anim.setInterpolator(LinearInterpolator())
                            anim.setDuration(200)
                            anim.addUpdateListener({ animation ->
                                alarmViewHolder.detailLayout.setAlpha(
                                    animation.getAnimatedValue() as Float
                                )
                            })
                            anim.start()
                        }
                        // The arrow turns from 0° to 180°. Unlike the other animators here, this
                        // one is given no duration.
                        ObjectAnimator.ofFloat(
                            alarmViewHolder.arrowImage,
                            "rotation",
                            0f,
                            180f
                        ).start()
                    }

                    101 -> {
                        // collapse unselected alarm item
                        alarmViewHolder.detailLayout.visibility = View.GONE
                        alarmViewHolder.daysOfWeekText.visibility = View.VISIBLE
                        alarmViewHolder.daysOfWeekText.visibility = View.VISIBLE
                        run {
                            // The mirror of the expand animation: the height shrinks from 172dp to
                            // 100dp, and the arrow offset shrinks with it to 0.
                            val anim = ValueAnimator.ofInt(
                                DisplayUtils.dpToPx(
                                    this@AlarmTimeSettingNewUIActivity,
                                    172f
                                ).toInt(),
                                DisplayUtils.dpToPx(this@AlarmTimeSettingNewUIActivity, 100f).toInt()
                            )
                            anim.setInterpolator(FastOutSlowInInterpolator())
                            anim.setDuration(200)
                            // Here the 100dp value is subtracted without truncation, so the arrow
                            // offset can differ by a fraction of a pixel from the expand path.
                            anim.addUpdateListener({ animation ->
                                alarmViewHolder.arrowImage.setTranslationY(
                                    (animation.getAnimatedValue() as Int - DisplayUtils.dpToPx(
                                        this@AlarmTimeSettingNewUIActivity,
                                        100f
                                    )) * 0.944f
                                )
                                alarmViewHolder.contentView.getLayoutParams().height =
                                    animation.getAnimatedValue() as Int
                                alarmViewHolder.contentView.requestLayout()
                            })
                            anim.start()
                        }

                        // The background blends from item_alarm_selected_bg back to
                        // item_alarm_collapsed_bg over 200ms.
                        ValueAnimator.ofObject(
                            ArgbEvaluator(),
                            resources.getColor(R.color.item_alarm_selected_bg),
                            resources.getColor(R.color.item_alarm_collapsed_bg)
                        ).apply {
                            duration = 200
                            interpolator = LinearInterpolator()
                            addUpdateListener { animation ->
                                val value: Int = animation.getAnimatedValue() as Int
                                alarmViewHolder.contentView.setBackgroundColor(value)
                            }
                            start()
                        }

                        // detailLayout is already GONE from above, and this only lowers its alpha
                        // to 0 for the next expansion.
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            interpolator = LinearInterpolator()
                            duration = 200
                            addUpdateListener { animation ->
                                alarmViewHolder.detailLayout.setAlpha(
                                    animation.getAnimatedValue() as Float
                                )
                            }
                            start()
                        }

                        // Starts after 150ms and runs 50ms, so the days text and bottom line are
                        // fully back at 200ms, when the height animation finishes.
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            interpolator = LinearInterpolator()
                            duration = 50
                            startDelay = 150
                            addUpdateListener { animation ->
                                val value: Float = animation.getAnimatedValue() as Float
                                alarmViewHolder.daysOfWeekText.alpha = value
                                alarmViewHolder.bottomLine.alpha = value
                            }
                            start()
                        }
                        // Starts at −180° and ends at 0°, so the arrow turns the opposite way from
                        // the expand animation.
                        ObjectAnimator.ofFloat(
                            alarmViewHolder.arrowImage,
                            "rotation",
                            -180f,
                            0f
                        ).start()
                    }
                }
            }
        }

        /**
         * Holds the views of one alarm row and routes taps on five of them into action codes for
         * the adapter's listener.
         */
        inner class AlarmViewHolder(view: View) : RecyclerView.ViewHolder(view),
            View.OnClickListener {
            val arrowImage: ImageView = view.findViewById<ImageView>(R.id.arrow_image)
            val bottomLine: ViewGroup =
                view.findViewById<ViewGroup>(R.id.bottom_line)
            val contentView: ViewGroup = view.findViewById<ViewGroup>(R.id.content_view)
            val daysOfWeekText: TextView = view.findViewById<TextView>(R.id.days_of_week_text_view)
            val daysOfWeekView: DaysOfWeekSettingNewUIView =
                view.findViewById<DaysOfWeekSettingNewUIView>(R.id.days_of_week_setting_view)
            val deleteText: TextView = view.findViewById<TextView>(R.id.delete_text_view)
            val detailLayout: ViewGroup =
                view.findViewById<ViewGroup>(R.id.detail_setting_layout)
            val switchButton: SwitchCompat =
                view.findViewById<SwitchCompat>(R.id.switch_button)
            val timeText: TextView = view.findViewById<TextView>(R.id.time_text_view)

            /**
             * The holder itself handles all five views' clicks; onClick tells them apart by view
             * id.
             */
            init {
                contentView.setOnClickListener(this)
                arrowImage.setOnClickListener(this)
                deleteText.setOnClickListener(this)
                timeText.setOnClickListener(this)
                switchButton.setOnClickListener(this)
            }

            /**
             * layoutPosition is the adapter position including the header. The listener subtracts
             * 1 to index alarms.
             */
            override fun onClick(v: View) {
                // -1 means the holder has no position, for example during removal, so such clicks
                // are dropped.
                if (this@AlarmListAdapter.listener != null && layoutPosition != -1) {
                    // switch → 1, time text → 3, arrow and row body → 0, delete text → 2.
                    when (v.id) {
                        R.id.switch_button -> this@AlarmListAdapter.listener!!.onItemAction(
                            v,
                            1,
                            layoutPosition
                        )

                        R.id.time_text_view -> this@AlarmListAdapter.listener!!.onItemAction(
                            v,
                            3,
                            layoutPosition
                        )

                        R.id.arrow_image -> this@AlarmListAdapter.listener!!.onItemAction(
                            v,
                            0,
                            layoutPosition
                        )

                        R.id.content_view -> this@AlarmListAdapter.listener!!.onItemAction(
                            v,
                            0,
                            layoutPosition
                        )

                        R.id.delete_text_view -> this@AlarmListAdapter.listener!!.onItemAction(
                            v,
                            2,
                            layoutPosition
                        )

                        else -> {}
                    }
                }
            }
        }

        /**
         * Nothing is bound to the header; onBindViewHolder returns early for it.
         */
        inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    // What TimeSetHandler and DaysOfWeekChangeHandler reach through; the highlight scrolls to the row, as A's time screen does
    companion object {
        /**
         * Returns the activity's own list, so changes made through it are the same changes the
         * adapter shows.
         */
        fun getAlarmList(activity: AlarmTimeSettingNewUIActivity) = activity.alarms
        /**
         * Gives the adapter, so callers can send the same position and payload notifications that
         * the activity uses.
         */
        fun getAdapter(activity: AlarmTimeSettingNewUIActivity) = activity.adapter
        /**
         * Writes selectedPosition directly without notifying the adapter, so rows change their
         * expanded state only when next rebound.
         */
        fun setPendingPosition(activity: AlarmTimeSettingNewUIActivity, position: Int) { activity.selectedPosition = position }
        /**
         * Returns selectedPosition: the adapter position of the expanded row, or -1.
         */
        fun getFirstItemPosition(activity: AlarmTimeSettingNewUIActivity) = activity.selectedPosition
        /**
         * Goes through scrollToAlarm, so the scroll waits for the next posted frame of the
         * RecyclerView.
         */
        fun setHighlightPosition(activity: AlarmTimeSettingNewUIActivity, position: Int) = activity.scrollToAlarm(position)
    }
}
