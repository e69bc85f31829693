/*
 * Shows a month of drink history as a fixed seven-column grid: a row of weekday headers followed
 * by six weeks of day cells, starting on the Sunday on or before the month's first day.
 * calendarStartTime is the shared state. initView sets it for the current month, and the previous
 * and next buttons move it by one month. Every change rebuilds the cells through buildCalendarDays
 * and refreshes the title and arrow icons. setDrinkHistories supplies the records, which
 * buildCalendarDays walks in step with the days to mark days with positive volume, today, and runs
 * of consecutive drinking days; tapping a day cell opens DailyRecordActivity for that day and
 * notifies the optional listener.
 */
package com.calvidex.waterreminder.main2.history.calendar

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main2.history.DailyRecordActivity
import com.calvidex.waterreminder.main2.history.DailyRecordActivity.OnItemClickListener
import app.core.AppContextHolder
import android.graphics.BitmapFactory
import app.common.DisplayUtils
import app.common.TimeUtils as TimeFormatter
import app.drink.main.data.record.ScheduleEntry as DrinkHistory
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Collections
import java.util.Locale

/**
 * 历史页面中的日历控件
 */
class DrinkRecordCalendarView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Holds 49 items: seven weekday headers, then 42 day cells.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Copy of the records last passed to setDrinkHistories, reused on each month change;
     * buildCalendarDays sorts it in place at that point.
     */
    private val drinkHistories = mutableListOf<DrinkHistory>()
    /**
     * Time of the grid's first cell: the Sunday on or before the displayed month's 1st, at the
     * clock time the calendar was created with. Adding 604800000 ms (seven days) always lands on
     * day 2 to 8 of the displayed month, so that sum is used throughout as the month's reference
     * date.
     */
    private var calendarStartTime: Long = 0L
    private var previousMonthButton: ImageView? = null
    private var nextMonthButton: ImageView? = null
    private var monthTitle: TextView? = null
    private var todayRecordsListener: OnTodayDrinkRecordsChangedListener? = null
    private lateinit var adapter: DrinkRecordAdapter

    /**
     * Two-argument constructor used for XML inflation; delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        initView()
    }

    fun setOnTodayDrinkRecordsChangedListener(onTodayDrinkRecordsChangedListener: OnTodayDrinkRecordsChangedListener?) {
        todayRecordsListener = onTodayDrinkRecordsChangedListener
    }

    /**
     * Runs from init, so adapter and the buttons exist before setDrinkHistories or any click can
     * use them.
     */
    fun initView() {
        inflate(context, R.layout.layout_drink_record_calendar, this)
        recyclerView = findViewById(R.id.today_drink_record_list)
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar[Calendar.DAY_OF_MONTH] = 1
        // Steps back (DAY_OF_WEEK - 1) days from the 1st, with Sunday counted as 1. For example, a
        // 1st on a Wednesday (4) gives a start three days earlier, on the Sunday before.
        calendarStartTime = calendar.timeInMillis - (calendar[Calendar.DAY_OF_WEEK] - 1) * 24 * 60 * 60 * 1000
        // Seven columns match the seven weekday headers; the grid never scrolls by itself.
        recyclerView?.layoutManager = object : GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = DrinkRecordAdapter(context)
        adapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only day cells register a click handler, so a valid position here points at a
                // day item that carries a timestamp.
                if (position >= 0 && position <= adapter.getItemCount() - 1) {
                    val timestamp = adapter.items[position].timestamp
                    val intent = Intent(context, DailyRecordActivity::class.java)
                    // Brings an existing DailyRecordActivity in the task forward, clearing
                    // activities above it, instead of adding another instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    intent.putExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", timestamp)
                    context.startActivity(intent)
                    // The today callback fires first; onDayItemClicked then fires for every tapped
                    // day, today included.
                    if (todayRecordsListener != null && TimeFormatter.isToday(timestamp)) {
                        todayRecordsListener!!.onTodayRecordClicked()
                    }
                    if (todayRecordsListener != null) {
                        todayRecordsListener!!.onDayItemClicked()
                    }
                }
            }
        })
        recyclerView?.adapter = adapter
        // Lets an enclosing scroll container handle scroll gestures instead of the grid.
        recyclerView?.isNestedScrollingEnabled = false
        previousMonthButton = findViewById(R.id.calendar_previous_month_btn)
        nextMonthButton = findViewById(R.id.calendar_next_month_btn)
        monthTitle = findViewById(R.id.calendar_month_title)
        // The title uses the reference date rather than the grid start, because the start can fall
        // in the previous month.
        calendar.timeInMillis = calendarStartTime + 604800000L
        val locale = Locale.getDefault()
        val symbols = DateFormatSymbols(locale)
        if (monthTitle != null) {
            // Calendar.MONTH is zero-based, matching the order of DateFormatSymbols.months.
            monthTitle!!.setText(symbols.months[calendar[Calendar.MONTH]] + " " + calendar[Calendar.YEAR])
        }
        previousMonthButton?.setOnClickListener(View.OnClickListener { view -> onPreviousMonthClick(view) })
        nextMonthButton?.setOnClickListener(View.OnClickListener { view -> onNextMonthClick(view) })
        updateNavigationIcons(isPreviousMonthDisabled(), isNextMonthDisabled())
    }

    /**
     * Blocks going back when the app was installed in the displayed month. The install time must
     * be later than one day after the grid start, and it must share a month with the reference
     * date. Example: an install on the 10th of the displayed month passes both tests and returns
     * true; an install in an earlier month fails the second test and returns false.
     */
    fun isPreviousMonthDisabled(): Boolean {
        val isInstallInSameMonth = calendarStartTime + 86400000L < context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        if (isInstallInSameMonth) {
            if (TimeFormatter.isSameMonth(
                    context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime,
                    calendarStartTime + 604800000L
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * True when the reference date (grid start plus seven days) is now or later.
     */
    fun isNextMonthDisabled(): Boolean {
        return calendarStartTime + 604800000L >= System.currentTimeMillis()
    }

    /**
     * Keeps a copy for later month changes but builds the grid from the argument itself, which
     * buildCalendarDays sorts in place, so the caller's list is reordered.
     */
    fun setDrinkHistories(drinkHistories: MutableList<DrinkHistory>) {
        this.drinkHistories.clear()
        this.drinkHistories.addAll(drinkHistories)
        adapter.setItems(buildCalendarDays(drinkHistories, calendarStartTime))
        adapter.notifyDataSetChanged()
        requestLayout()
    }

    /**
     * The grid start minus one day always lies in the previous month, because the start is on or
     * before the 1st. From there the start is recomputed as in initView, and the disabled checks
     * rerun against the new month to set the arrows.
     */
    private fun onPreviousMonthClick(view: View) {
        if (isPreviousMonthDisabled()) {
            return
        }
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(calendarStartTime - 86400000L)
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendarStartTime =
            calendar.timeInMillis - (calendar[Calendar.DAY_OF_WEEK] - 1) * 24 * 60 * 60 * 1000L
        adapter.setItems(buildCalendarDays(drinkHistories, calendarStartTime))
        adapter.notifyDataSetChanged()
        updateNavigationIcons(isPreviousMonthDisabled(), isNextMonthDisabled())
        calendar.setTimeInMillis(calendarStartTime + 604800000L)
        val locale = Locale.getDefault()
        val symbols = DateFormatSymbols(locale)
        if (monthTitle != null) {
            monthTitle!!.setText(symbols.months[calendar[Calendar.MONTH]] + " " + calendar[Calendar.YEAR])
        }
    }

    private fun onNextMonthClick(view: View) {
        if (isNextMonthDisabled()) {
            return
        }
        val calendar = Calendar.getInstance()
        // Forty-two days after the grid start is 36 to 42 days after the displayed month's 1st.
        // That always falls in the next month, so setting DAY_OF_MONTH to 1 gives the next month's
        // first day.
        calendar.setTimeInMillis(calendarStartTime + 3628800000L)
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendarStartTime =
            calendar.timeInMillis - (calendar[Calendar.DAY_OF_WEEK] - 1) * 24 * 60 * 60 * 1000L
        adapter.setItems(buildCalendarDays(drinkHistories, calendarStartTime))
        adapter.notifyDataSetChanged()
        updateNavigationIcons(isPreviousMonthDisabled(), isNextMonthDisabled())
        calendar.setTimeInMillis(calendarStartTime + 604800000L)
        val locale = Locale.getDefault()
        val symbols = DateFormatSymbols(locale)
        if (monthTitle != null) {
            monthTitle!!.setText(symbols.months[calendar[Calendar.MONTH]] + " " + calendar[Calendar.YEAR])
        }
    }

    /**
     * ic_arrow_type6 marks a disabled arrow and ic_arrow_type5 an enabled one; both buttons must
     * exist in the layout, or the !! throws.
     */
    fun updateNavigationIcons(previousMonthDisabled: Boolean, nextMonthDisabled: Boolean) {
        previousMonthButton!!.setImageResource(if (previousMonthDisabled) R.drawable.ic_arrow_type6 else R.drawable.ic_arrow_type5)
        nextMonthButton!!.setImageResource(if (nextMonthDisabled) R.drawable.ic_arrow_type6 else R.drawable.ic_arrow_type5)
    }

    /**
     * Returns 49 items: seven weekday headers, then one cell per day for 42 days from startTime.
     * Sorts drinkHistories in place and walks it with index j alongside the days, so records are
     * scanned forward only. A day gets drink styling only if it is not in the future and not
     * before the first record, or if there are no records; other days become plain cells.
     */
    fun buildCalendarDays(
        drinkHistories: MutableList<DrinkHistory>,
        startTime: Long
    ): MutableList<CalendarDayItem> {
        val calendarDays = mutableListOf<CalendarDayItem>()
        Collections.sort(drinkHistories)
        val calendar = Calendar.getInstance()
        var weekdayNames = this.context.getResources()
            .getStringArray(R.array.week_single_character_name_array)
        // Falls back to English initials when the resource has fewer than seven names.
        if (weekdayNames.size < 7) {
            weekdayNames = arrayOf("S", "M", "T", "W", "T", "F", "S")
        }
        // Header items use 100 where day cells use 101; onCreateViewHolder picks the weekday
        // header layout for view type 100.
        for (i in 0..<weekdayNames.size) {
            calendarDays.add(
                CalendarDayItem(
                    weekdayNames[i],
                    0,
                    10,
                    false,
                    100
                )
            )
        }
        // j is the record index carried from one day to the next; historyIndex counts the day
        // cells from 0 to 41.
        var j = 0
        var historyIndex = 0

        // 6 行 × 7 天
        while (historyIndex < 42) {
            val timeInMillis =
                startTime + historyIndex.toLong() * 86400000L
            calendar.setTimeInMillis(timeInMillis)
            // Advances j to the first record on this day, or leaves it unchanged when the day has
            // none.
            j = findHistoryByTimestamp(drinkHistories, timeInMillis, j)
            // Element 0 is read as the earliest record, so days before it, and days after the
            // current time, take the plain branch below.
            if ((drinkHistories.isEmpty() || timeInMillis >= drinkHistories.get(0).timestamp) && timeInMillis <= System
                    .currentTimeMillis()
            ) {
                // Today's cell gets type 2 and drinkData 10, and it neither links to nor restyles
                // the previous cell.
                if (TimeFormatter.isSameDay(System.currentTimeMillis(), timeInMillis)) {
                    calendarDays.add(
                        CalendarDayItem(
                            timeInMillis,
                            calendar.get(Calendar.DAY_OF_MONTH).toString(),
                            2,
                            10,
                            !TimeFormatter.isSameMonth(
                                calendarStartTime + 604800000L,
                                timeInMillis
                            ),
                            101
                        )
                    )
                } else {
                    var isDrunk: Boolean = false
                    // A day links to the day before when record j-1 falls on the previous day and
                    // both record j-1 and record j have positive volume.
                    if (j > 0 && timeInMillis > drinkHistories.get(j - 1).timestamp && TimeFormatter.isSameDay(
                            drinkHistories.get(j - 1).timestamp,
                            timeInMillis - 86400000L
                        ) && drinkHistories.get(j - 1).volume > 0f && drinkHistories.get(
                            j
                        ).volume > 0f
                    ) {
                        isDrunk = true
                    }
                    if (isDrunk) {
                        // 与前一天连线：调整前一个格子的样式
                        val lastIndex: Int = calendarDays.size - 1
                        val lastType: Int = calendarDays.get(lastIndex).getDrinkData()
                        var lastDrinkData = 12
                        // Rewrites the previous cell's drinkData. An unlinked 10 becomes 11,
                        // except on a Saturday, where it stays 10. An already linked cell becomes
                        // 11 on a Sunday, 13 on a Saturday and 12 elsewhere.
                        if (lastType == 10 && !isSaturday(lastIndex)) {
                            lastDrinkData = 11
                        } else if (lastType == 10 && isSaturday(lastIndex)) {
                            lastDrinkData = 10
                        } else if (isSunday(lastIndex)) {
                            lastDrinkData = 11
                        } else if (isSaturday(lastIndex)) {
                            lastDrinkData = 13
                        }
                        calendarDays.get(lastIndex).setDrinkData(lastDrinkData)
                    }

                    // True when record j lies on this day with positive volume; such a day gets
                    // type 1.
                    val isAfterToday: Boolean =
                        drinkHistories.isNotEmpty() && TimeFormatter.isSameDay(
                            timeInMillis,
                            drinkHistories.get(j).timestamp
                        ) && drinkHistories.get(j).volume > 0f
                    var type: Int = 0
                    if (isAfterToday) {
                        type = 1
                    }
                    if (TimeFormatter.isToday(timeInMillis)) {
                        type = 2
                    }
                    var drinkData: Int = 10
                    // A linked day gets 13 unless it starts a row (a Sunday, historyIndex % 7 ==
                    // 0). In that case it keeps 10, mirroring the Saturday case above.
                    if (isDrunk && historyIndex % 7 != 0) {
                        drinkData = 13
                    }
                    calendarDays.add(
                        CalendarDayItem(
                            timeInMillis, calendar.get(Calendar.DAY_OF_MONTH).toString(),
                            type,
                            drinkData,
                            !TimeFormatter.isSameMonth(
                                calendarStartTime + 604800000L, timeInMillis
                            ),
                            101
                        )
                    )
                }
            } else {
                // Future days and days before the first record become type 0 with drinkData 10.
                val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
                // Despite its name, this is true when the day lies outside the displayed month.
                val isWithinCurrentWeek = !TimeFormatter.isSameMonth(
                    calendarStartTime + 604800000L, timeInMillis
                )
                calendarDays.add(
                    CalendarDayItem(
                        timeInMillis, day,
                        0,
                        10,
                        isWithinCurrentWeek,
                        101
                    )
                )
            }

            historyIndex++
        }
        return calendarDays
    }

    /**
     * Scans linearly from startIndex for the first record on the same day as timestamp. It returns
     * startIndex when none matches, so the caller keeps its place. With records in day order,
     * passing back the previous result makes the whole grid a single forward pass.
     */
    private fun findHistoryByTimestamp(
        drinkHistories: MutableList<DrinkHistory>,
        timestamp: Long,
        startIndex: Int
    ): Int {
        for (i in startIndex..<drinkHistories.size) {
            if (TimeFormatter.isSameDay(drinkHistories.get(i).timestamp, timestamp)) {
                return i
            }
        }
        return startIndex
    }

    /**
     * Column test on an index into calendarDays. It also works for day cells because the seven
     * headers shift every index by exactly one row.
     */
    private fun isSunday(index: Int): Boolean {
        return index % 7 == 0
    }

    private fun isSaturday(index: Int): Boolean {
        return index % 7 == 6
    }

    /**
     * Renders the flat item list as weekday headers and day cells, and forwards day-cell taps to
     * the listener set by the calendar view.
     */
    private inner class DrinkRecordAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One 30 dp cup bitmap and two typefaces are loaded once here and handed to every day cell
         * on bind.
         */
        private val markerBitmap: Bitmap
        val items = mutableListOf<CalendarDayItem>()
        private val montTypeface: Typeface
        private val barlowTypeface: Typeface
        private var itemClickListener: OnItemClickListener? = null

        init {
            montTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Mont-SemiBold.ttf")
            barlowTypeface =
                Typeface.createFromAsset(context.getAssets(), "fonts/Barlow-SemiBold.ttf")
            markerBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.resources, R.drawable.icon_cup_type1),
                DisplayUtils.dpToPx(AppContextHolder.getContext(), 30f).toInt(),
                DisplayUtils.dpToPx(AppContextHolder.getContext(), 30f).toInt(), true
            )
        }

        /**
         * Replaces the items, and a null list throws at !!. Callers must call notifyDataSetChanged
         * afterwards, as every caller in this class does.
         */
        fun setItems(days: List<CalendarDayItem>?) {
            items.clear()
            items.addAll(days!!)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The item type picks the layout in onCreateViewHolder; only 100 selects the weekday
         * header.
         */
        override fun getItemViewType(position: Int): Int {
            return items.get(position).getType()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 100) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_drink_record_calendar_title, parent, false)
                return WeekdayViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_drink_record_calendar, parent, false)
                return DrinkRecordViewHolder(itemView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WeekdayViewHolder) {
                holder.weekdayText.setText(items.get(position).getText())

                // Every header gets a 12 dp top margin. The first and last columns also get an
                // outer side margin of one twenty-second of the screen width.
                val layoutParams = holder.splitLine.getLayoutParams() as LinearLayout.LayoutParams
                when (position) {
                    0 -> layoutParams.setMargins(
                        DisplayUtils.getScreenWidth(
                            context
                        ) / 22,
                        DisplayUtils.dpToPx(context, 12f).toInt(), 0, 0
                    )

                    6 -> layoutParams.setMargins(
                        0,
                        DisplayUtils.dpToPx(context, 12f).toInt(),
                        DisplayUtils.getScreenWidth(
                            context
                        ) / 22, 0
                    )

                    else -> layoutParams.setMargins(
                        0,
                        DisplayUtils.dpToPx(context, 12f).toInt(), 0, 0
                    )
                }
                holder.splitLine.setLayoutParams(layoutParams)
            } else {
                val drinkRecordHolder = holder as DrinkRecordViewHolder
                // Data is bound before the shared typefaces and bitmap are set on the cell view.
                drinkRecordHolder.calendarItemView.bindDrinkData(items.get(position))
                drinkRecordHolder.calendarItemView.setResources(
                    montTypeface,
                    barlowTypeface,
                    markerBitmap
                )
            }
        }

        fun setItemClickListener(itemClickListener: OnItemClickListener?) {
            this.itemClickListener = itemClickListener
        }

        private inner class WeekdayViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val weekdayText: TextView = itemView.findViewById(R.id.weekday)
            val splitLine: View = itemView.findViewById(R.id.split_line)
        }

        private inner class DrinkRecordViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val calendarItemView: DrinkRecordCalendarItemView = itemView.findViewById(R.id.drink_record_calendar_item)

            init {
                // The click target is the container view inside the cell, while the listener
                // receives the holder's item view.
                itemView.findViewById<View>(R.id.container).setOnClickListener(this)
            }

            override fun onClick(view: View) {
                // Skips taps that arrive while the holder has no layout position, for example
                // during a data change.
                if (itemClickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener!!.onItemClick(this.itemView, getLayoutPosition())
                }
            }
        }
    }

    /**
     * Callbacks from day-cell taps, fired after DailyRecordActivity has been started.
     */
    interface OnTodayDrinkRecordsChangedListener {
        fun onTodayRecordClicked()

        //日历页面点击
        fun onDayItemClicked()
    }
}
