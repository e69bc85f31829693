/*
 * Shows the user's drink history as a bar chart by week, month or year, with summary figures for
 * average volume, drink count and goal completion. Each load from DrinkHistoryLoader replaces
 * drinkHistories and recomputes the navigable bounds in startCalendar and endCalendar. It then
 * redraws the date label, the arrows and the chart. The x-axis label count (7, 5 or 12) serves as
 * the current mode: the click handlers, updateDateLabel and refreshChart all branch on it. The
 * shared calendar field holds the period being viewed, and chart data built while the window lacks
 * focus is queued until focus returns.
 */
package com.calvidex.waterreminder.main2.history

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main2.history.calendar.DrinkRecordCalendarView
import com.calvidex.waterreminder.main2.history.view.History2BarChart
import app.common.TimeUtils as TimeFormatter
import app.core.Analytics
import app.core.base.utils.FontHelper
import app.core.BaseActivity
import app.dialog.OnWindowFocusChangedListener as WindowFocusCallback
import app.drink.data.DrinkDataManager
import app.drink.data.DrinkHistoryQuery
import app.drink.main.data.record.ScheduleEntry as DrinkHistory
import app.health.settings.VolumeUnit
import com.calvidex.waterreminder.main2.history.view.BarChartRenderer
import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

class DrinkHistoryActivity : BaseActivity() {
    private lateinit var barChart: History2BarChart
    private lateinit var xAxis: XAxis
    private lateinit var calendar: Calendar
    /**
     * Callbacks queued by showChartData while the window has no focus; onWindowFocusChanged runs
     * each once and removes it.
     */
    private val pendingWindowListeners = ArrayList<WindowFocusCallback>()

    /**
     * Navigation bounds, assigned only in updateDateRange; updateDateLabel and the arrow handlers
     * read them, so a history load must have completed before they run.
     */
    private lateinit var startCalendar: Calendar
    private lateinit var endCalendar: Calendar
    /**
     * Replaced wholesale on every load; each build method scans the whole list and picks the
     * records that fall in the viewed period.
     */
    private val drinkHistories = ArrayList<DrinkHistory>()

    private lateinit var dateText: TextView
    private lateinit var averageText: TextView
    private lateinit var percentText: TextView
    private lateinit var countText: TextView
    private lateinit var prevButton: ImageView
    private lateinit var nextButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        // Runs before any load is started, because the load callbacks use xAxis, calendar and the
        // views that init and setupChart assign.
        init()

        val calendarView = findViewById<DrinkRecordCalendarView>(R.id.calendarView)
        calendarView.setOnTodayDrinkRecordsChangedListener(
            object : DrinkRecordCalendarView.OnTodayDrinkRecordsChangedListener {
                override fun onTodayRecordClicked() {
                    // Gives the caller an OK result once this screen finishes.
                    setResult(RESULT_OK)
                }

                override fun onDayItemClicked() {
                    // Reloads every history after a day is tapped and handles the result the same
                    // way as the initial load, so bounds, chart and calendar stay in step.
                    DrinkDataManager.workHandler.post(DrinkHistoryQuery(null, object : DrinkDataManager.OnDailyListLoadedListener {
                        override fun onLoaded(histories: List<DrinkHistory>) {
                            drinkHistories.clear()
                            drinkHistories.addAll(histories)
                            updateDateRange()
                            calendarView.setDrinkHistories(drinkHistories)
                        }
                    }))
                }
            })
        // Initial load: fills drinkHistories, derives the date bounds and chart, then hands the
        // same list to the calendar view.
        val listener = object : DrinkDataManager.OnDailyListLoadedListener {
            override fun onLoaded(histories: List<DrinkHistory>) {
                drinkHistories.clear()
                drinkHistories.addAll(histories)
                updateDateRange()
                calendarView.setDrinkHistories(drinkHistories)
            }
        }
        DrinkDataManager.workHandler.post(DrinkHistoryQuery(null, listener))
    }

    /**
     * Applies chart data that arrived before the window was focused; losing focus leaves the queue
     * untouched.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) return
        val iterator = pendingWindowListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onWindowFocusChanged(true)
            // Removing through the iterator while draining keeps each queued data set from being
            // applied twice on later focus changes.
            iterator.remove()
        }
    }
    private fun init() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(
            resources, R.drawable.ic_clear, null
        )
        toolbar.setNavigationOnClickListener { finish() }

        val monthStart = Calendar.getInstance()
        monthStart.timeInMillis = System.currentTimeMillis()
        monthStart[Calendar.DAY_OF_MONTH] = 1
        // The viewed period starts at the current time; the tabs reset it to now and the arrows
        // move it.
        calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        barChart = findViewById(R.id.bar_chart)
        dateText = findViewById(R.id.tv_date)
        averageText = findViewById(R.id.tv_average)
        percentText = findViewById(R.id.tv_percent)
        countText = findViewById(R.id.tv_count)
        prevButton = findViewById(R.id.ic_arrow_left)
        nextButton = findViewById(R.id.ic_arrow_right)

        // Steps the view back by one unit of the current mode (5 is month, 12 is year, anything
        // else is week), returning early when the view already sits in the period of
        // startCalendar. For example, with history starting in March and the view in April, month
        // mode moves to March, and the next click returns without changes.
        prevButton.setOnClickListener {
            when (xAxis.labelCount) {
                5 -> {
                    if (TimeFormatter.isSameMonth(
                            startCalendar.timeInMillis,
                            calendar.timeInMillis
                        )
                    ) {
                        return@setOnClickListener
                    }
                    calendar.add(Calendar.MONTH, -1)
                }
                12 -> {
                    if (TimeFormatter.isSameYear(
                            startCalendar.timeInMillis,
                            calendar.timeInMillis
                        )
                    ) {
                        return@setOnClickListener
                    }
                    calendar.add(Calendar.YEAR, -1)
                }
                else -> {
                    // In week mode, the view moves back unless it shares both the year and the
                    // week with startCalendar.
                    if (!TimeFormatter.isSameYear(
                            startCalendar.timeInMillis,
                            calendar.timeInMillis
                        ) || !TimeFormatter.isSameWeek(
                            startCalendar.timeInMillis,
                            calendar.timeInMillis
                        )
                    ) {
                        calendar.add(Calendar.WEEK_OF_YEAR, -1)
                    } else {
                        return@setOnClickListener
                    }
                }
            }
            // The label and arrow states are refreshed before the chart is rebuilt for the new
            // period.
            updateDateLabel()
            refreshChart()
            Analytics.logEvent(this, "history_date_button_clicked")
        }

        // Mirror of the back button, bounded by endCalendar, which is never earlier than the
        // current time.
        nextButton.setOnClickListener {
            when (xAxis.labelCount) {
                5 -> {
                    if (TimeFormatter.isSameMonth(endCalendar.timeInMillis, calendar.timeInMillis)) {
                        return@setOnClickListener
                    }
                    calendar.add(Calendar.MONTH, 1)
                }
                12 -> {
                    if (TimeFormatter.isSameYear(endCalendar.timeInMillis, calendar.timeInMillis)) {
                        return@setOnClickListener
                    }
                    calendar.add(Calendar.YEAR, 1)
                }
                else -> {
                    if (!TimeFormatter.isSameYear(endCalendar.timeInMillis, calendar.timeInMillis) || !TimeFormatter.isSameWeek(
                            endCalendar.timeInMillis, calendar.timeInMillis
                        )
                    ) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 1)
                    } else {
                        return@setOnClickListener
                    }
                }
            }
            updateDateLabel()
            refreshChart()
            Analytics.logEvent(this, "history_date_button_clicked")
        }

        // The week tab writes 7 to both the axis and the custom renderer, so later handlers see
        // week mode, then jumps back to the current week.
        findViewById<View>(R.id.btn_week).setOnClickListener {
            highlightTab(7)
            xAxis.setLabelCount(7, true)
            val renderer = barChart.renderer
            if (renderer is BarChartRenderer) renderer.setLabelCount(7)
            calendar.timeInMillis = System.currentTimeMillis()
            updateDateLabel()
            refreshChart()
            Analytics.logEvent(this, "history_tab_clicked")
        }
        // The month tab writes label count 5, which is also the mode set in setupChart, and jumps
        // to the current month.
        findViewById<View>(R.id.btn_month).setOnClickListener {
            highlightTab(5)
            if (calendar[Calendar.YEAR] == endCalendar[Calendar.YEAR]) {
                calendar[Calendar.MONTH] = endCalendar[Calendar.MONTH]
            } else if (calendar[Calendar.YEAR] == startCalendar[Calendar.YEAR]) {
                calendar[Calendar.MONTH] = startCalendar[Calendar.MONTH]
            }
            xAxis.setLabelCount(5, true)
            val renderer = barChart.renderer
            if (renderer is BarChartRenderer) renderer.setLabelCount(5)
            calendar.timeInMillis = System.currentTimeMillis()
            updateDateLabel()
            refreshChart()
            Analytics.logEvent(this, "history_tab_clicked")
        }
        findViewById<View>(R.id.btn_year).setOnClickListener {
            highlightTab(12)
            xAxis.setLabelCount(12, true)
            val renderer = barChart.renderer
            if (renderer is BarChartRenderer) renderer.setLabelCount(12)
            calendar.timeInMillis = System.currentTimeMillis()
            updateDateLabel()
            refreshChart()
            Analytics.logEvent(this, "history_tab_clicked")
        }
        // Starts in month mode, matching the label count 5 that setupChart gives the x-axis.
        highlightTab(5)
        setupChart()
    }

    private fun setupChart() {
        // Installs 32 zero bars so the chart has data to draw before the first history load
        // finishes.
        barChart.data = createEmptyBarData()
        barChart.description.isEnabled = false
        barChart.setDrawGridBackground(false)
        barChart.setDrawBarShadow(false)

        // Y軸
        barChart.axisRight.isEnabled = false

        // 禁止與圖表做互動
        barChart.setTouchEnabled(false)
        barChart.setFitBars(true)

        // The x-axis renderer is told which year and month are shown; every build method repeats
        // this for the period it draws.
        val xAxisRenderer = barChart.historyBarChartRendererXAxis
        xAxisRenderer.setYearMonth(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )

        // 建立細線
        val outValue = TypedValue()
        // Reads a dimension resource as a raw float through TypedValue, resolving references, for
        // use as a line width.
        resources.getValue(R.dimen.thinnest_line_weight, outValue, true)
        val thinnestLineWeight = outValue.float

        // X軸樣式
        xAxis = barChart.xAxis
        xAxis.setDrawAxisLine(true)
        // Starting the axis at 1 leaves bar 0 out of view, and every build method keeps that entry
        // at zero.
        xAxis.axisMinimum = 1f
        xAxis.axisLineWidth = thinnestLineWeight
        xAxis.axisLineColor = resources.getColor(R.color.axisLine)
        xAxis.textColor = resources.getColor(R.color.axisLineText)
        xAxis.typeface = FontHelper.getTypeface(this, "fonts/Barlow-SemiBold.ttf")
        xAxis.setDrawGridLines(false)
        xAxis.gridLineWidth = thinnestLineWeight
        xAxis.gridColor = resources.getColor(R.color.axisLine)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        // This label count is the initial mode marker that refreshChart and the click handlers
        // read.
        xAxis.setLabelCount(5, true)

        // Y軸
        val yAxis = barChart.axisLeft
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawZeroLine(false)
        // Bars are completion percentages capped at 100, so a 0 to 120 range leaves headroom, and
        // seven forced labels fall at 0, 20, 40 through 120.
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 120f
        yAxis.axisLineWidth = thinnestLineWeight
        yAxis.axisLineColor = resources.getColor(R.color.axisLine)
        yAxis.enableGridDashedLine(10f, 10f, 0f)
        yAxis.textColor = resources.getColor(R.color.axisLineText)
        yAxis.typeface = FontHelper.getTypeface(this, "fonts/Barlow-Medium.ttf")
        yAxis.gridLineWidth = thinnestLineWeight
        yAxis.gridColor = resources.getColor(R.color.axisLine)
        yAxis.setLabelCount(7, true)


        // Legend標籤
        val l = barChart.legend
        l.typeface = FontHelper.getTypeface(this, "fonts/Barlow-SemiBold.ttf")
        l.textColor = resources.getColor(R.color.axisLineText)
    }

    /**
     * Recomputes the bounds from the loaded list, then redraws the label and chart. With no
     * records, both bounds are the current time, so both arrows end up disabled.
     */
    private fun updateDateRange() {
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        if (drinkHistories.size == 0) {
            startCalendar.timeInMillis = System.currentTimeMillis()
            endCalendar.timeInMillis = System.currentTimeMillis()
        } else {
            var min = drinkHistories[0]
            var max = drinkHistories[0]
            var i = 0
            val j = drinkHistories.size - 1
            if (i <= j) {
                // Linear scan for the earliest and latest record; because of >= and <=, ties
                // resolve to the later element in the list.
                do {
                    val record = drinkHistories[i++]
                    if (min.timestamp >= record.timestamp) min = record
                    if (max.timestamp <= record.timestamp) max = record
                } while (i <= j)
            }
            if (drinkHistories.size == 0) {
                startCalendar.timeInMillis = System.currentTimeMillis()
                endCalendar.timeInMillis = System.currentTimeMillis()
            } else {
                startCalendar.timeInMillis = min.timestamp
                // The end bound is the later of now and the newest record, so forward navigation
                // always reaches the current period.
                endCalendar.timeInMillis =
                    if (System.currentTimeMillis() > max.timestamp) System.currentTimeMillis() else max.timestamp
            }
        }
        updateDateLabel()
        refreshChart()
    }

    /**
     * Builds the header text for the current mode, then sets the arrow images using the same bound
     * tests the click handlers use.
     */
    private fun updateDateLabel() {
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        dateText.text = when (xAxis.labelCount) {
            5 -> {
                val monthString =
                    DateFormatSymbols(Locale.getDefault()).months[month]
                getString(R.string.history_month_date, monthString, year)
            }
            12 -> getString(R.string.history_year_date, year)
            else -> {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7. Subtracting day minus 1 gives the Sunday,
                // and adding 7 minus day gives the Saturday. A Wednesday (4) moves 3 days back and
                // 3 days forward.
                val day = calendar[Calendar.DAY_OF_WEEK]
                // This changes the shared calendar's first weekday to Sunday, which affects its
                // later WEEK_OF_YEAR values.
                calendar.firstDayOfWeek = 1
                val start = Calendar.getInstance()
                start.time = calendar.time
                val end = Calendar.getInstance()
                end.time = calendar.time
                start.add(Calendar.DAY_OF_MONTH, 1 - day)
                end.add(Calendar.DAY_OF_MONTH, 7 - day)
                val monthNames = resources.getStringArray(R.array.monthsArr)
                (monthNames[start[Calendar.MONTH]] + " "
                        + start[Calendar.DATE] + " - " + monthNames[end[Calendar.MONTH]] + " "
                        + end[Calendar.DATE])
            }
        }
        when (xAxis.labelCount) {
            5 -> updateArrows(
                !TimeFormatter.isSameMonth(startCalendar.timeInMillis, calendar.timeInMillis),
                !TimeFormatter.isSameMonth(endCalendar.timeInMillis, calendar.timeInMillis)
            )
            12 -> updateArrows(
                !TimeFormatter.isSameYear(startCalendar.timeInMillis, calendar.timeInMillis),
                !TimeFormatter.isSameYear(endCalendar.timeInMillis, calendar.timeInMillis)
            )
            else -> updateArrows(
                !TimeFormatter.isSameYear(startCalendar.timeInMillis, calendar.timeInMillis) || !TimeFormatter.isSameWeek(
                    startCalendar.timeInMillis,
                    calendar.timeInMillis
                ),
                !TimeFormatter.isSameYear(endCalendar.timeInMillis, calendar.timeInMillis) || !TimeFormatter.isSameWeek(
                    endCalendar.timeInMillis,
                    calendar.timeInMillis
                )
            )
        }
    }

    /**
     * Dispatches on the mode stored in the axis label count; any value other than 5 or 12 is
     * treated as week.
     */
    private fun refreshChart() {
        when (xAxis.labelCount) {
            5 -> buildMonthData()
            12 -> buildYearData()
            else -> buildWeekData()
        }
    }

    /**
     * Marks the left tab for 7, the middle tab for 5 and the right tab for 12 by text colour and
     * indicator visibility; other values change nothing.
     */
    private fun highlightTab(numko: Int) {
        val tvL = this.findViewById<TextView>(R.id.tv_left)
        val tvM = this.findViewById<TextView>(R.id.tv_middle)
        val tvR = this.findViewById<TextView>(R.id.tv_right)
        val l = this.findViewById<View>(R.id.view_left)
        val m = this.findViewById<View>(R.id.view_middle)
        val r = this.findViewById<View>(R.id.view_right)
        when (numko) {
            7 -> {
                tvL.setTextColor(resources.getColor(R.color.text_tab_selected))
                tvM.setTextColor(resources.getColor(R.color.text_tab_unselected))
                tvR.setTextColor(resources.getColor(R.color.text_tab_unselected))
                l.visibility = View.VISIBLE
                m.visibility = View.INVISIBLE
                r.visibility = View.INVISIBLE
            }
            5 -> {
                tvL.setTextColor(resources.getColor(R.color.text_tab_unselected))
                tvM.setTextColor(resources.getColor(R.color.text_tab_selected))
                tvR.setTextColor(resources.getColor(R.color.text_tab_unselected))
                m.visibility = View.VISIBLE
                l.visibility = View.INVISIBLE
                r.visibility = View.INVISIBLE
            }
            12 -> {
                tvL.setTextColor(resources.getColor(R.color.text_tab_unselected))
                tvM.setTextColor(resources.getColor(R.color.text_tab_unselected))
                tvR.setTextColor(resources.getColor(R.color.text_tab_selected))
                r.visibility = View.VISIBLE
                m.visibility = View.INVISIBLE
                l.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * p controls the back arrow and n the forward arrow; true selects the enable drawable.
     */
    private fun updateArrows(p: Boolean, n: Boolean) {
        prevButton.setImageResource(if (p) R.drawable.arrow_left_enable else R.drawable.arrow_left_disable)
        nextButton.setImageResource(if (n) R.drawable.arrow_left_enable else R.drawable.arrow_left_disable)
    }

    /**
     * With focus, the data is applied and animated for 600 ms at once. Otherwise, a callback
     * capturing this data set is queued, and each queued callback applies its own data in turn
     * when focus returns.
     */
    private fun showChartData(data: BarData) {
        if (hasWindowFocus()) {
            barChart.data = data
            barChart.animateY(600, Easing.EaseInOutCubic)
        } else {
            pendingWindowListeners.add(object : WindowFocusCallback {
                override fun onWindowFocusChanged(focus: Boolean) {
                    if (!focus) return
                    barChart.data = data
                    barChart.animateY(600, Easing.EaseInOutCubic)
                }
            })
        }
    }

    /**
     * n1 is an average volume formatted with the user's unit, n2 an average count and n3 a
     * completion percentage, each placed into its string resource.
     */
    private fun updateSummary(n1: Int, n2: Int, n3: Int) {
        averageText.text = VolumeUnit.formatVolumeValue(n1.toFloat()) + VolumeUnit.getVolumeUnitLabel(this)
        countText.text = getString(R.string.text_history_count, n2)
        percentText.text = getString(R.string.text_history_percent, n3)
    }

    /**
     * 32 zero entries at x 0 to 31 cover the longest month plus the hidden slot 0.
     */
    private fun createEmptyBarData(): BarData {
        val barEntries = ArrayList<BarEntry>()
        for (i in 0..31) {
            barEntries.add(BarEntry(i.toFloat(), 0f))
        }
        val dataSets = ArrayList<IBarDataSet>()
        val dataSet = BarDataSet(
            barEntries, DateFormatSymbols(Locale.getDefault()).months[calendar[Calendar.MONTH]]
        )
        dataSets.add(dataSet)
        val data = BarData(dataSets)
        data.barWidth = 0.7f
        data.setDrawValues(false)
        return data
    }

    /**
     * Fills one bar per day slot 1 to 31 with the day's completion percentage and computes
     * averages over the viewed month.
     */
    private fun buildMonthData() {
        val target = Calendar.getInstance()
        // The six-argument Calendar.set places target at midnight on the first of the viewed
        // month, and the next line clears milliseconds.
        target[calendar[Calendar.YEAR], calendar[Calendar.MONTH], 1, 0, 0] = 0
        target[Calendar.MILLISECOND] = 0
        val xAxisRenderer = barChart.historyBarChartRendererXAxis
        xAxisRenderer.setYearMonth(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )
        // The range runs past the month end so that all 31 bars are filled
        val nextMonth = Calendar.getInstance()
        nextMonth[calendar[Calendar.YEAR], calendar[Calendar.MONTH], 1, 0, 0] = 0
        nextMonth[Calendar.MILLISECOND] = 0
        nextMonth.add(Calendar.MONTH, 1)
        // The end of the range is moved past the next month's first day by the number of slots the
        // month lacks. For February in a 28-day year, it becomes 4 March, so 1 to 3 March fill
        // slots 29 to 31.
        nextMonth.add(Calendar.DAY_OF_MONTH, 31 - target.getActualMaximum(Calendar.DAY_OF_MONTH))
        val barEntries = ArrayList<BarEntry>()
        val completion = FloatArray(32)
        for (i in 0..31) {
            barEntries.add(BarEntry(i.toFloat(), 0f))
            completion[i] = 0f
        }
        var totalMl = 0f
        var totalPercent = 0f
        var totalCount = 0
        val tempCalendar = Calendar.getInstance()
        for (k in drinkHistories.indices) {
            // Day and range checks use the time one second after the stored date.
            tempCalendar.timeInMillis = drinkHistories[k].timestamp + 1000
            val day = tempCalendar[Calendar.DAY_OF_MONTH]
            if (tempCalendar.timeInMillis >= target.timeInMillis && tempCalendar.timeInMillis < nextMonth.timeInMillis) {
                if (TimeFormatter.isSameMonth(tempCalendar.timeInMillis, target.timeInMillis)) {
                    // Completion is drinkVolume divided by targetVolume, capped at 1. For example,
                    // 1500 of 2000 gives 0.75, while 2500 of 2000 gives 1.
                    val p =
                        if (drinkHistories[k].volume / drinkHistories[k].target < 1f) drinkHistories[k].volume / drinkHistories[k].target else 1f
                    completion[day] = p
                    totalMl += drinkHistories[k].volume
                    totalCount += drinkHistories[k].flags
                    totalPercent += p
                } else {
                    // Days from the following month go to slot day plus the month length (2 March
                    // after a 28-day February goes to slot 30) and are left out of the totals.
                    completion[day + target.getActualMaximum(Calendar.DAY_OF_MONTH)] =
                        if (drinkHistories[k].volume / drinkHistories[k].target < 1f) drinkHistories[k].volume / drinkHistories[k].target else 1f
                }
            }
        }
        // Averages divide by the days where the viewed month overlaps the history bounds; adding 1
        // counts both end days. Recent history makes this smaller than the month length.
        val dayCount = (TimeFormatter.daysBetween(
            startCalendar.timeInMillis.coerceAtLeast(target.timeInMillis),
            endCalendar.timeInMillis.coerceAtMost(nextMonth.timeInMillis)
        ) + 1).toFloat()
        val averageCount = totalCount / dayCount
        updateSummary(
            (totalMl / dayCount).roundToInt(),
            if (averageCount < 1f) ceil(averageCount.toDouble()).toInt() else averageCount.roundToInt(),
            (totalPercent * 100f / dayCount).roundToInt()
        )
        for (j in 1..31) {
            // Completion is scaled to percent; slot 0 keeps the zero entry added above.
            barEntries[j] = BarEntry(j.toFloat(), completion[j] * 100f)
        }
        val dataSets = ArrayList<IBarDataSet>()
        val dataSet = BarDataSet(
            barEntries, DateFormatSymbols(Locale.getDefault()).months[calendar[Calendar.MONTH]]
        )
        dataSets.add(dataSet)
        val data = BarData(dataSets)
        data.barWidth = 0.4f
        data.setDrawValues(false)
        showChartData(data)
    }

    /**
     * Fills bars 1 to 7, Sunday to Saturday, for the week containing calendar, using the same
     * clamped-days averaging as the month view.
     */
    private fun buildWeekData() {
        val target = Calendar.getInstance()
        target.timeInMillis = calendar.timeInMillis
        val day = target[Calendar.DAY_OF_WEEK]
        // target counts weeks from Sunday when its WEEK_OF_YEAR is compared with each record's.
        target.firstDayOfWeek = Calendar.SUNDAY
        val startD = Calendar.getInstance()
        startD.time = calendar.time
        startD.add(Calendar.DAY_OF_MONTH, 1 - day)
        val endD = Calendar.getInstance()
        endD.time = calendar.time
        endD.add(Calendar.DAY_OF_MONTH, 7 - day)
        val xAxisRenderer = barChart.historyBarChartRendererXAxis
        xAxisRenderer.setYearMonth(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )
        val barEntries = ArrayList<BarEntry>()
        val completion = FloatArray(8)
        for (i in 0..7) {
            barEntries.add(BarEntry(i.toFloat(), 0f))
            completion[i] = 0f
        }
        var totalMl = 0f
        var totalPercent = 0f
        var totalCount = 0
        val temp = Calendar.getInstance()
        for (k in drinkHistories.indices) {
            temp.timeInMillis = drinkHistories[k].timestamp
            if (TimeFormatter.isSameYear(
                    temp.timeInMillis,
                    target.timeInMillis
                ) && target[Calendar.WEEK_OF_YEAR] == temp[Calendar.WEEK_OF_YEAR]
            ) {
                val p =
                    if (drinkHistories[k].volume / drinkHistories[k].target < 1f) drinkHistories[k].volume / drinkHistories[k].target else 1f
                // DAY_OF_WEEK values 1 to 7 index completion directly, so slot 0 stays empty. A
                // second record on the same day overwrites the bar but still adds to the totals.
                completion[temp[Calendar.DAY_OF_WEEK]] = p
                totalMl += drinkHistories[k].volume
                totalCount += drinkHistories[k].flags
                totalPercent += p
            }
        }
        // The week's Sunday and Saturday are clamped to the history bounds before the days are
        // counted.
        val dayCount = (TimeFormatter.daysBetween(
            max(startCalendar.timeInMillis, startD.timeInMillis), endCalendar.timeInMillis.coerceAtMost(endD.timeInMillis)
        ) + 1).toFloat()
        val averageCount = totalCount / dayCount
        updateSummary(
            (totalMl / dayCount).roundToInt(),
            if (averageCount < 1f) ceil(averageCount.toDouble()).toInt() else averageCount.roundToInt(),
            (totalPercent * 100f / dayCount).roundToInt()
        )
        for (j in 1..7) {
            barEntries[j] = BarEntry(j.toFloat(), completion[j] * 100f)
        }
        val dataSets = ArrayList<IBarDataSet>()
        val dataSet = BarDataSet(barEntries, "")
        dataSets.add(dataSet)
        val data = BarData(dataSets)
        data.barWidth = 0.2f
        data.setDrawValues(false)
        showChartData(data)
    }

    /**
     * Fills bars 1 to 12 with each month's average daily completion for the viewed year.
     */
    private fun buildYearData() {
        val target = Calendar.getInstance()
        // Three-argument set moves target to the first of the viewed month; only its year matters
        // for the matching below.
        target[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
        val xAxisRenderer = barChart.historyBarChartRendererXAxis
        xAxisRenderer.setYearMonth(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH]
        )
        val barEntries = ArrayList<BarEntry>()
        val completion = FloatArray(13)
        val startD = Calendar.getInstance()
        // startD and endD are 1 January and 31 December of the viewed year, keeping the current
        // time of day, and bound the day count used for averages.
        startD[calendar[Calendar.YEAR], 0] = 1
        val endD = Calendar.getInstance()
        endD[calendar[Calendar.YEAR], 11] = 31
        for (i in 0..12) {
            barEntries.add(BarEntry(i.toFloat(), 0f))
            completion[i] = 0f
        }
        var totalMl = 0f
        var totalPercent = 0f
        var totalCount = 0
        val temp = Calendar.getInstance()
        for (k in drinkHistories.indices) {
            temp.timeInMillis = drinkHistories[k].timestamp
            // Calendar.MONTH is zero-based, so adding 1 maps January to bar 1 and December to bar
            // 12.
            val month = temp[Calendar.MONTH] + 1
            if (TimeFormatter.isSameYear(temp.timeInMillis, target.timeInMillis)) {
                val p =
                    if (drinkHistories[k].volume / drinkHistories[k].target < 1f) drinkHistories[k].volume / drinkHistories[k].target else 1f
                // Daily completions are summed per month here and turned into a monthly average in
                // the loop below.
                completion[month] += p
                totalMl += drinkHistories[k].volume
                totalPercent += p
                totalCount += drinkHistories[k].flags
            }
        }
        for (m in 1..12) {
            // Each month's sum is divided by the day count from getDaysOfMonth and capped at 1.
            // For example, 15 fully met days in a 30-day month give 0.5, which becomes a 50 bar.
            completion[m] = if (completion[m] / TimeFormatter.getDaysOfMonth(
                    calendar[Calendar.YEAR],
                    m
                ) < 1
            ) completion[m] / TimeFormatter.getDaysOfMonth(calendar[Calendar.YEAR], m) else 1f
            barEntries[m] = BarEntry(m.toFloat(), completion[m] * 100f)
        }
        val dayCount = (TimeFormatter.daysBetween(
            startCalendar.timeInMillis.coerceAtLeast(startD.timeInMillis),
            endCalendar.timeInMillis.coerceAtMost(endD.timeInMillis)
        ) + 1).toFloat()
        val averageCount = totalCount / dayCount
        updateSummary(
            (totalMl / dayCount).roundToInt(),
            if (averageCount < 1f) ceil(averageCount.toDouble()).toInt() else averageCount.roundToInt(),
            (totalPercent * 100f / dayCount).roundToInt()
        )
        val dataSets = ArrayList<IBarDataSet>()
        val dataSet = BarDataSet(barEntries, "")
        dataSets.add(dataSet)
        val data = BarData(dataSets)
        data.barWidth = 0.4f
        data.setDrawValues(false)
        showChartData(data)
    }
}
