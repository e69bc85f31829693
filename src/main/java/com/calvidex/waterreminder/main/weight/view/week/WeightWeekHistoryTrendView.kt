/*
 * Shows a weight history as a line chart of weekly averages, using weeks that start on Monday,
 * plus a summary and record list for one selected week. refreshChart groups allRecords into week
 * slots, keeps one record per calendar day, averages each week into chartEntries and sizes the Y
 * axis from those averages and the target weight. It then calls updateSummary, which copies the
 * records of the week at weekStartMillis into weekRecords, fills the date and low, high and
 * average texts, and refreshes the list adapter that reads weekRecords. weekStartMillis,
 * allRecords, chartEntries and weekRecords are state shared by these methods, and MMKV settings
 * are read again on each call. allRecords must be filled, with index 0 as its earliest record,
 * before refreshChart or scrollToToday runs.
 */
package com.calvidex.waterreminder.main.weight.view.week

import android.content.Context
import android.graphics.Matrix
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.AppContextHolder
import app.common.TimeUtils
import app.dialog.OnItemClickListener
import app.health.settings.BodyProfile
import app.weight.model.WeightRecord
import app.chart.renderer.XAxisLabelRenderer
import app.chart.renderer.YAxisGridRenderer
import app.weight.week.events.WeekAxisFormatter
import app.weight.week.events.WeekChartGestureListener
import app.weight.week.events.WeekEntryComparator
import app.weight.week.events.WeekRecordItemListener
import app.weight.week.events.WeekTrendChartListener
import app.weight.week.events.WeekTrendClickListener
import app.weight.week.events.WeekValueFormatter
import app.keepalive.sync.UnitConverter
import app.util.AppUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Weight History Trend View
 * Shows weekly data with chart and record statistics
 */
class WeightWeekHistoryTrendView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    var activity: MainActivity? = null
    /**
     * Highest weekly average in chartEntries, rebuilt by refreshChart; 0 together with minEntryY
     * means no entries.
     */
    var maxEntryY = 0.0f
    var minEntryY = 0.0f
    var isChartInitialized = false
    /**
     * Records of the selected week only, rebuilt as copies by updateSummary; this is the list
     * WeightRecordAdapter binds.
     */
    @JvmField val weekRecords: MutableList<WeightRecord> = java.util.ArrayList()
    /**
     * Full history that the chart is built from; displayedWeightRecordDataSize takes index 0 as
     * the earliest record.
     */
    @JvmField val allRecords: MutableList<WeightRecord> = java.util.ArrayList()
    /**
     * One Entry per week that has a positive average: x is the week slot (weekIndex + 1) and y is
     * the rounded average weight.
     */
    val chartEntries: MutableList<Entry> = java.util.ArrayList()
    /**
     * Start of the week shown in the summary; the end of that week is taken as this value plus six
     * days.
     */
    var weekStartMillis: Long = 0


    // ==================== Initialization ====================

    init {
        // Initialize with current week (Monday to Sunday)
        val todayMillis = System.currentTimeMillis()
        // Finds the start of the current Monday-first week, the same steps scrollToToday and
        // refreshChart repeat.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(todayMillis)

        // On Sunday, step back into the week that started on Monday
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            // Calendar counts Sunday as the first day of the week, so a Sunday is moved back to
            // Saturday to stay in the Monday-started week that it closes.
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY)
        // AppUtils.shiftCalendar and calendarMillis take the calendar fields to change, with 0 for
        // hour, second and millisecond, so weekStartMillis lands at midnight.
        AppUtils.shiftCalendar(calendar, calendar.get(Calendar.DAY_OF_WEEK), Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        weekStartMillis = AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)

        // Inflate layout
        View.inflate(context, R.layout.item_weight_history_trend, this)

        // ==================== Chart Setup ====================

        // Configure right axis
        findViewById<WeightLineChart>(R.id.weightHistoryChart).axisRight.isEnabled = false

        // Configure left Y axis
        val yAxis = findViewById<WeightLineChart>(R.id.weightHistoryChart).axisLeft
        // The left axis draws only its grid, with no axis line or labels.
        yAxis.removeAllLimitLines()
        yAxis.setDrawAxisLine(false)
        yAxis.setDrawLabels(false)
        yAxis.setDrawGridLines(true)
        yAxis.gridColor = AppContextHolder.Companion.context.resources.getColor(R.color.color_line)
        yAxis.gridLineWidth = 1.0f
        // The font resource must exist, because the non-null assertion throws otherwise.
        val typefaceNormal = ResourcesCompat.getFont(context, R.font.jost_book)!!
        yAxis.typeface = typefaceNormal

        // Configure X axis
        val xAxis = findViewById<WeightLineChart>(R.id.weightHistoryChart).xAxis
        xAxis.setDrawGridLines(true)
        xAxis.gridLineWidth = 0.33f
        xAxis.setDrawAxisLine(false)
        xAxis.textSize = 10f
        xAxis.axisLineColor = AppContextHolder.Companion.context.resources.getColor(R.color.color_chart_line)
        xAxis.axisLineWidth = 0.33f
        xAxis.textColor = AppContextHolder.Companion.context.resources.getColor(R.color.color_assist)
        val typefaceXAxis = ResourcesCompat.getFont(context, R.font.jost_book)!!
        xAxis.typeface = typefaceXAxis
        xAxis.setDrawGridLines(true)
        // Dash length and gap are 1.33 and 2.66 dp, turned into pixels with the display density.
        xAxis.enableGridDashedLine(context.resources.displayMetrics.density * 1.33f, context.resources.displayMetrics.density * 2.66f, 0f)
        xAxis.gridColor = AppContextHolder.Companion.context.resources.getColor(R.color.color_line)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.isEnabled = true
        // The X labels come from WeekAxisFormatter, which is given this view.
        xAxis.valueFormatter = WeekAxisFormatter(this)

        // Pass the target weight to the Y axis renderer
        findViewById<WeightLineChart>(R.id.weightHistoryChart).weightLineChartYAxisRenderer.maxEntry = transformedUserTargetWeight

        // Configure chart settings
        findViewById<WeightLineChart>(R.id.weightHistoryChart).description = null
        // Scaling, pinch and double-tap zoom are off, so the only change to the X scale is the
        // matrix that refreshChart and scrollToToday apply; horizontal drag stays on for panning
        // across weeks.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).isScaleXEnabled = false
        findViewById<WeightLineChart>(R.id.weightHistoryChart).isScaleYEnabled = false
        findViewById<WeightLineChart>(R.id.weightHistoryChart).isDragXEnabled = true
        findViewById<WeightLineChart>(R.id.weightHistoryChart).isDragYEnabled = false
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setPinchZoom(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).isDoubleTapToZoomEnabled = false
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setHighlightPerTapEnabled(true)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setDrawMarkers(false)

        // Set listeners
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setOnChartValueSelectedListener(WeekTrendChartListener(this))
        // Taps highlight values but markers are off, so selection is handled by
        // WeekTrendChartListener, which receives this view.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setOnChartGestureListener(WeekChartGestureListener())

        // ==================== RecyclerView Setup ====================

        findViewById<RecyclerView>(R.id.weightRecordsRecyclerView).isNestedScrollingEnabled = false
        // Nested scrolling is off and the list is vertical.
        findViewById<RecyclerView>(R.id.weightRecordsRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val weightRecordAdapter = WeightRecordAdapter()
        weightRecordAdapter.listener = WeekRecordItemListener(this@WeightWeekHistoryTrendView)
        findViewById<RecyclerView>(R.id.weightRecordsRecyclerView).adapter = weightRecordAdapter

        // Set click listener for back to today button
        findViewById<LinearLayout>(R.id.backTodayLayout).setOnClickListener(WeekTrendClickListener(this))
    }

    // ==================== Utility Methods ====================

    private val todayIndex: Int
        get() {
            // Gives the X slot of the current week, searched in the same slot layout that
            // refreshChart uses for chartEntries. At least 7 slots are walked, from the newest
            // down to 0. With fewer than 4 weeks of history the walk starts 4 - totalWeeks weeks
            // ahead of today.
            val totalWeeks = this.displayedWeightRecordDataSize
            val minWeeks = if (totalWeeks < 7) 7 else totalWeeks
            val currentWeek = Calendar.getInstance()
            currentWeek.setFirstDayOfWeek(Calendar.MONDAY)
            // Start value; when no slot has a record in allRecords, the result is 4 - 1 = 3.
            var weekNum = 4
            if (totalWeeks < 4) {
                currentWeek.add(Calendar.WEEK_OF_YEAR, 4 - totalWeeks)
            }
            // Each slot is checked against every record, newest index first, and the inner break
            // stops at the first match. The outer loop keeps going, so weekNum ends up set by the
            // last matching slot reached, which is the lowest weekIndex that has a record.
            for (weekIndex in minWeeks - 1 downTo 0) {
                for (j in allRecords.indices.reversed()) {
                    val record = allRecords[j]
                    val isSameWeek = TimeUtils.isSameWeek(currentWeek.getTimeInMillis(), record.recordTime)
                    if (isSameWeek) {
                        val startOfWeek = TimeUtils.getStartOfWeek(currentWeek.getTimeInMillis())
                        val startOfCurrentWeek = TimeUtils.getStartOfWeek(System.currentTimeMillis())
                        val daysBetween = TimeUtils.daysBetween(startOfWeek, startOfCurrentWeek)
                        val weeksDiff = daysBetween / 7
                        // The weeks between that slot's week and the current week are added to its
                        // slot number, for example slot index 2, with weeksDiff computed as 3,
                        // gives weekNum 6 and a result of 5.
                        weekNum = weekIndex + 1 + weeksDiff
                        break
                    }
                }
                currentWeek.add(Calendar.WEEK_OF_YEAR, -1)
            }
            return weekNum - 1
        }

    /**
     * Target weight for the chart: the stored MMKV_USER_TARGET_WEIGHT, and when none is stored,
     * the weight at a BMI of 21 for the profile height.
     */
    private val transformedUserTargetWeight: Float
        get() {
            // Weight at a BMI of 21 for the stored height
            val ratioWeight = BodyProfile.getHeight() * 21.0f
            // Works out to 21 × height² / 10000; for a height of 170 this is 170 × 3570 / 10000 =
            // 60.69, shown as 60.7.
            val weightKg = roundToFloat((BodyProfile.getHeight() * ratioWeight / 10000).toDouble())
            // A height of 0 would give 0, so the default is clamped to at least 1.
            val result = if (weightKg < 1.0f) 1.0f else weightKg
            val userWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_TARGET_WEIGHT", result)
            return roundToFloat(userWeight.toDouble())
        }

    /**
     * Round to one decimal place; NaN gives 0 unless in debug mode
     */
    private fun roundToFloat(value: Double): Float {
        // Only NaN is caught here; other values go straight to AppUtils.roundToFloat.
        if (value.isNaN()) {
            if (AppContextHolder.Companion.config.isTestMode) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0.0f
        }
        return AppUtils.roundToFloat(value, 1, 4)
    }

    // ==================== Data Display Methods ====================

    /**
     * Format weight for display
     */
    fun formatWeight(weight: Float, unitString: String): SpannableString {
        // The number is rounded before it is joined to the unit, so for 71.5 and a unit string of
        // kg the text is 71.5kg.
        val resultBuilder = java.lang.StringBuilder()
        val finalResult = resultBuilder.append(roundToFloat(weight.toDouble())).append(unitString).toString()
        val spannableString = SpannableString(finalResult)
        // The span is placed on the first occurrence of the unit text, which in this example
        // covers characters 4 to 6.
        val unitStartIndex = finalResult.indexOf(unitString, 0, false)
        if (unitStartIndex >= 0) {
            val unitEndIndex = unitString.length + unitStartIndex
            val scaledDensity = context.resources.displayMetrics.scaledDensity
            // 12 is scaled by scaledDensity, so the unit is drawn 12sp tall in pixels and the
            // digits keep the TextView's own size.
            val fontSize = (scaledDensity * 12.0f).toInt()
            spannableString.setSpan(AbsoluteSizeSpan(fontSize), unitStartIndex, unitEndIndex, 33)
        }
        return spannableString
    }

    /**
     * Scroll to current week
     */
    fun scrollToToday() {
        (findViewById<WeightLineChart>(R.id.weightHistoryChart).onTouchListener as BarLineChartTouchListener).stopDeceleration()
        // Stops any fling still moving the chart before the viewport is changed.
        val totalWeeks = this.displayedWeightRecordDataSize
        (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererXAxis as XAxisLabelRenderer).threshold = this.todayIndex.toFloat()
        (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererXAxis as XAxisLabelRenderer).highlightIndex = this.todayIndex.toFloat()

        // Calculate week start date
        val todayMillis = System.currentTimeMillis()
        // weekStartMillis is reset to the current week, so the summary goes back to this week
        // before the chart is rebuilt.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(todayMillis)
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY)
        AppUtils.shiftCalendar(calendar, calendar.get(Calendar.DAY_OF_WEEK), Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        weekStartMillis = AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
        // refreshChart must run before the zoom below, because it rebuilds the data and the X
        // entry count that the scale depends on.
        this.refreshChart()

        if (totalWeeks <= 7) {
            return
        }
        // Show seven weeks per screen and move to the latest week
        val matrix = Matrix()
        // Scaling X by weeks / 7 leaves seven week slots on screen, for example 14 weeks gives a
        // scale of 2.
        matrix.postScale(this.displayedWeightRecordDataSize.toFloat() / 7.0f, 1.0f)
        // The shift of chartWidth × totalWeeks is larger than the scaled content, and refresh
        // limits the translation to the content bounds, so the view ends at the right-most weeks.
        matrix.postTranslate(-findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.chartWidth * totalWeeks, 0.0f)
        // Passing true makes the chart redraw with the new matrix.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.refresh(matrix, findViewById<WeightLineChart>(R.id.weightHistoryChart), true)
    }

    // ==================== Data Update Methods ====================

    /**
     * Update weekly summary statistics
     */
    fun updateSummary() {
        // Rebuilt on every call, so the list shows only the week that weekStartMillis points at.
        weekRecords.clear()
        for (weightRecord in this.allRecords) {
            val recordCalendar = AppUtils.createCalendarAt(Calendar.MONDAY, weightRecord.recordTime)
            // Both the week number and the week year must match, otherwise week 1 of two different
            // years would count as the same week.
            val isSameWeek = AppUtils.getCalendarField(Calendar.MONDAY, weekStartMillis, Calendar.WEEK_OF_YEAR) == recordCalendar.get(Calendar.WEEK_OF_YEAR) &&
                AppUtils.createCalendarAt(Calendar.MONDAY, weekStartMillis).weekYear == recordCalendar.weekYear
            if (isSameWeek) {
                // Each matching record is copied into a new WeightRecord, so the list does not
                // share objects with allRecords.
                weekRecords.add(WeightRecord(weightRecord.recordTime, weightRecord.weight))
            }
        }
        // Sorted by the natural order of WeightRecord before the list and the per-day statistics
        // are built.
        weekRecords.sort()

        // Update date range display
        val numbersTimeFormat = java.text.SimpleDateFormat("yyyy/M/dd", WaterApplication.getInstance().locale)
        // The top label reads start date, a dash, then end date, with the year only on the start
        // date.
        val dateRangeBuilder = java.lang.StringBuilder(numbersTimeFormat.format(Date(weekStartMillis)))
        val sdf3 = java.text.SimpleDateFormat("M/dd", WaterApplication.getInstance().locale)
        val sundayCalendar = Calendar.getInstance()
        sundayCalendar.setFirstDayOfWeek(Calendar.MONDAY)
        sundayCalendar.setTimeInMillis(weekStartMillis)
        // Six days after the Monday start gives the Sunday that ends the week.
        sundayCalendar.add(Calendar.DAY_OF_MONTH, 6)
        dateRangeBuilder.append(" - ").append(sdf3.format(Date(sundayCalendar.getTimeInMillis())))
        findViewById<TextView>(R.id.dateTextView).setText(dateRangeBuilder)

        // The list title repeats the range without the year, after the week_weight_title string.
        val summaryText = context.getString(R.string.week_weight_title) + " " + sdf3.format(Date(weekStartMillis)) + " - " + sdf3.format(
            Date(sundayCalendar.getTimeInMillis())
        )
        findViewById<TextView>(R.id.weightRecordTitle).setText(summaryText)

        // Update summary statistics
        if (weekRecords.isEmpty()) {
            // An empty week shows the first-weight prompt and the stored body weight as low, high
            // and average.
            findViewById<LinearLayout>(R.id.thisWeekFirstWeightLayout).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.weightRecordsDescTextView).setText(context.getString(R.string.units_unrecorded_weight))
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            val userGender = mmkv.getInt("MMKV_USER_GENDER", 200)
            // The default weight is 60 when MMKV_USER_GENDER holds 201 and 50 for any other value,
            // including the default of 200.
            val userWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_WEIGHT", if (userGender == 201) 60.0f else 50.0f)
            findViewById<TextView>(R.id.lowWeightTextView).setText(formatWeight(userWeight, context.getString(R.string.kg)))
            findViewById<TextView>(R.id.highWeightTextView).setText(formatWeight(userWeight, context.getString(R.string.kg)))
            findViewById<TextView>(R.id.averageWeightTextView).setText(formatWeight(userWeight, context.getString(R.string.kg)))
        } else {
            findViewById<LinearLayout>(R.id.thisWeekFirstWeightLayout).setVisibility(View.GONE)
            // Float.MAX_VALUE and 0 work as start values, so the first record becomes both the low
            // and the high.
            var minWeight = Float.MAX_VALUE
            val lastDate = Calendar.getInstance()
            lastDate.setFirstDayOfWeek(Calendar.MONDAY)
            if (weekRecords.isNotEmpty()) {
                // Starting one day before the first record makes sure that record is never taken
                // as a repeat of lastDate's day.
                lastDate.setTimeInMillis(weekRecords.first().recordTime)
                lastDate.add(Calendar.DAY_OF_MONTH, -1)
            }
            var sumWeight = 0.0f
            var maxWeight = 0.0f

            // Only the first record of each day is counted
            var validRecords = 0
            for (weightRecord2 in weekRecords) {
                val currentDate = weightRecord2.recordTime
                val dayFormat = java.text.SimpleDateFormat("yyyy-MM-dd")
                // A record is skipped when AppUtils.matchesDate reports that its yyyy-MM-dd day
                // matches the day held in lastDate. Only the last counted record is compared, so
                // repeats of a day are dropped only while they sit next to each other in the
                // sorted order.
                val isSameDay = AppUtils.matchesDate(lastDate.getTimeInMillis(), dayFormat, dayFormat.format(currentDate))
                if (!isSameDay) {
                    lastDate.setTimeInMillis(weightRecord2.recordTime)
                    val weight = weightRecord2.weight
                    if (weight < minWeight) {
                        minWeight = weight
                    }
                    if (weight > maxWeight) {
                        maxWeight = weight
                    }
                    sumWeight += weight
                    validRecords++
                }
            }
            // If no record is counted the sum of 0 is shown; otherwise the average is rounded, for
            // example 70.2 and 71.0 average to 70.6.
            var finalResult = sumWeight
            if (validRecords > 0) {
                val numbersLong = sumWeight / validRecords
                finalResult = roundToFloat(numbersLong.toDouble())
            }
            // Summary values are always labelled with the kg string.
            findViewById<TextView>(R.id.lowWeightTextView).setText(
                formatWeight(
                    roundToFloat(minWeight.toDouble()), context.getString(R.string.kg)
                )
            )
            findViewById<TextView>(R.id.highWeightTextView).setText(formatWeight(roundToFloat(maxWeight.toDouble()), context.getString(R.string.kg)))
            findViewById<TextView>(R.id.averageWeightTextView).setText(formatWeight(finalResult, context.getString(R.string.kg)))
        }

        // Update RecyclerView
        val adapter = findViewById<RecyclerView>(R.id.weightRecordsRecyclerView).adapter
        // The adapter reads weekRecords directly, so notifying it is enough to show the new week.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Refresh chart data
     */
    fun refreshChart() {
        // Update current date line position
        val axisRenderer = findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererXAxis as XAxisLabelRenderer
        // The highlight follows today when it has not been set (threshold below 0) or when it
        // still sits on the old today slot; a highlight the user moved elsewhere is kept.
        if (axisRenderer.threshold < 0.0f || axisRenderer.highlightIndex == axisRenderer.threshold) {
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererXAxis as XAxisLabelRenderer).highlightIndex = this.todayIndex.toFloat()
        }
        (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererXAxis as XAxisLabelRenderer).threshold = this.todayIndex.toFloat()
        // Week count taken before the rebuild and used for the zoom decision at the end.
        val totalWeeks = this.displayedWeightRecordDataSize

        // Use the stored user weight when there are no records
        if (allRecords.isEmpty()) {
            val randomTime = System.currentTimeMillis()
            val dataSize2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200)
            val defaultWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_WEIGHT", if (dataSize2 == 201) 60.0f else 50.0f)
            val weightRecord = WeightRecord(randomTime, defaultWeight)
        }
        val latestWeight = allRecords.lastOrNull()?.weight
        if (allRecords.size > 1) {
            allRecords[allRecords.size - 2].weight
        }

        // Rebuild chart entries
        chartEntries.clear()
        // With no history the chart gets no data entries, and the summary texts show the stored
        // body weight.
        if (allRecords.isEmpty()) {
            val dataSize3 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200)
            val defaultWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat("MMKV_USER_WEIGHT", if (dataSize3 == 201) 60.0f else 50.0f)
            findViewById<TextView>(R.id.lowWeightTextView).setText(formatWeight(defaultWeight, context.getString(R.string.kg)))
            findViewById<TextView>(R.id.highWeightTextView).setText(formatWeight(defaultWeight, context.getString(R.string.kg)))
            findViewById<TextView>(R.id.averageWeightTextView).setText(formatWeight(defaultWeight, context.getString(R.string.kg)))
        } else {
            // Process each week of data
            val displayWeeks = this.displayedWeightRecordDataSize
            // At least seven slots are built so the chart never has fewer than a week of columns.
            val minWeeks2 = if (displayWeeks < 7) 7 else displayWeeks
            // currentWeek2 starts at the Monday of the current week and steps back one week per
            // slot.
            val currentWeek2 = Calendar.getInstance()
            currentWeek2.setFirstDayOfWeek(Calendar.MONDAY)
            val calendar3 = Calendar.getInstance()
            calendar3.setTimeInMillis(System.currentTimeMillis())
            if (Calendar.SUNDAY == calendar3.get(Calendar.DAY_OF_WEEK)) {
                calendar3.add(Calendar.DAY_OF_MONTH, -1)
            }
            calendar3.setFirstDayOfWeek(Calendar.MONDAY)
            AppUtils.shiftCalendar(calendar3, calendar3.get(Calendar.DAY_OF_WEEK), Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, 0)
            calendar3.set(Calendar.MINUTE, 0)
            currentWeek2.setTimeInMillis(AppUtils.calendarMillis(calendar3, Calendar.SECOND, 0, Calendar.MILLISECOND, 0))
            // With fewer than 4 weeks of history the start moves ahead, for example 2 weeks moves
            // it 2 weeks forward, so this week falls in slot 5 instead of 7.
            if (displayWeeks < 4) {
                currentWeek2.add(Calendar.WEEK_OF_YEAR, 4 - displayWeeks)
            }
            // lastDate2 is shared by all weeks and starts one day before allRecords[0], so the
            // first record is never treated as a repeat.
            val lastDate2 = Calendar.getInstance()
            lastDate2.setFirstDayOfWeek(Calendar.MONDAY)
            if (allRecords.isNotEmpty()) {
                lastDate2.setTimeInMillis(allRecords.first().recordTime)
                lastDate2.add(Calendar.DAY_OF_MONTH, -1)
            }
            // Reused buffer holding the per-day records of one week; it is cleared at the start of
            // each slot.
            val weightRecords = java.util.ArrayList<WeightRecord>()
            // Slots go from the newest (weekIndex minWeeks - 1) to the oldest (0); with 10 weeks
            // of history, x = 10 is this week and x = 1 is nine weeks back.
            for (weekIndex in minWeeks2 - 1 downTo 0) {
                weightRecords.clear()

                // Collect records for current week, one per day
                for (recordIndex in allRecords.indices.reversed()) {
                    // Every record in allRecords is tested against this slot's week, newest index
                    // first.
                    val weekCalendar = AppUtils.createCalendarAt(Calendar.MONDAY, currentWeek2.getTimeInMillis())
                    val isSameWeek2 = AppUtils.getCalendarField(Calendar.MONDAY, allRecords[recordIndex].recordTime, Calendar.WEEK_OF_YEAR) == weekCalendar.get(Calendar.WEEK_OF_YEAR) &&
                        AppUtils.createCalendarAt(Calendar.MONDAY, allRecords[recordIndex].recordTime).weekYear == weekCalendar.weekYear
                    if (isSameWeek2) {
                        val currentDate2 = allRecords[recordIndex].recordTime
                        val dayFormat = java.text.SimpleDateFormat("yyyy-MM-dd")
                        // The same day rule as in updateSummary: a record is kept only when its
                        // day differs from the last kept record's day.
                        val isSameDay = AppUtils.matchesDate(lastDate2.getTimeInMillis(), dayFormat, dayFormat.format(currentDate2))
                        if (!isSameDay) {
                            lastDate2.setTimeInMillis(allRecords[recordIndex].recordTime)
                            weightRecords.add(allRecords[recordIndex])
                        }
                    }
                }

                // Calculate statistics for current week
                var minWeight = Float.MAX_VALUE
                // An empty week keeps MAX_VALUE and 0 here and an average of 0.
                var maxWeight = 0.0f
                var avgWeight = 0.0f
                for (weightRecord in weightRecords) {
                    val weight = weightRecord.weight
                    if (weight < minWeight) {
                        minWeight = weight
                    }
                    if (weight > maxWeight) {
                        maxWeight = weight
                    }
                    avgWeight += weight
                }
                // The average is rounded only when the week has records, for example 70.0, 71.0
                // and 72.5 average to 71.2.
                if (weightRecords.size > 0) {
                    val totalWeight = avgWeight / weightRecords.size
                    avgWeight = roundToFloat(totalWeight.toDouble())
                }

                // Round values for display
                val finalMinWeight = roundToFloat(minWeight.toDouble())
                val finalMaxWeight = roundToFloat(maxWeight.toDouble())

                // If current week is this week, update statistics display
                val thisWeekCalendar = AppUtils.createCalendarAt(Calendar.MONDAY, currentWeek2.getTimeInMillis())
                // When this slot is the summary week its values are written to the low, high and
                // average texts; updateSummary runs later in this method and writes the same three
                // texts from weekRecords.
                val isThisWeek = AppUtils.getCalendarField(Calendar.MONDAY, weekStartMillis, Calendar.WEEK_OF_YEAR) == thisWeekCalendar.get(Calendar.WEEK_OF_YEAR) &&
                    AppUtils.createCalendarAt(Calendar.MONDAY, weekStartMillis).weekYear == thisWeekCalendar.weekYear
                if (isThisWeek) {
                    findViewById<TextView>(R.id.lowWeightTextView).setText(formatWeight(finalMinWeight, context.getString(R.string.kg)))
                    findViewById<TextView>(R.id.highWeightTextView).setText(formatWeight(finalMaxWeight, context.getString(R.string.kg)))
                    findViewById<TextView>(R.id.averageWeightTextView).setText(formatWeight(avgWeight, context.getString(R.string.kg)))
                }

                // Add to chart if average weight exists
                if (avgWeight > 0.0f) {
                    // Weeks with no records have an average of 0 and get no point, so the line
                    // joins only the weeks that have data.
                    chartEntries.add(Entry((weekIndex + 1).toFloat(), avgWeight))
                }
                // Steps back one week for the next, lower slot.
                currentWeek2.add(Calendar.WEEK_OF_YEAR, -1)
            }

            // Sort chart entries
            Collections.sort(chartEntries, WeekEntryComparator.INSTANCE)
        }

        // Calculate chart data range
        this.maxEntryY = 0.0f
        // Both limits start at 0; the first entry sets them and later entries widen them, so 0 in
        // both means there were no entries.
        this.minEntryY = 0.0f
        val iterator = chartEntries.iterator()
        while (iterator.hasNext()) {
            val newEntry = iterator.next()
            // Averages are always above 0, so 0 can mark unset without hiding any data.
            if (this.maxEntryY == 0.0f && this.minEntryY == 0.0f) {
                this.maxEntryY = newEntry.y
                this.minEntryY = newEntry.y
            } else {
                if (this.minEntryY > newEntry.y) {
                    this.minEntryY = newEntry.y
                }
                if (this.maxEntryY < newEntry.y) {
                    this.maxEntryY = newEntry.y
                }
            }
        }

        // Determine Y axis range
        var minYAxis = 0.0f
        var maxYAxis = 0.0f
        // With no entries both ends of the range fall back to the target weight, so the target
        // line stays in view.
        val targetWeight = this.transformedUserTargetWeight

        // Set minimum Y value
        minYAxis = if (this.minEntryY == 0.0f) {
            targetWeight
        } else {
            // The lowest average is rounded, then lowered to the target when the target is below
            // it.
            var minWeight = this.minEntryY

            // Round to one decimal
            val minWeightDouble = minWeight.toDouble()
            minWeight = roundToFloat(minWeightDouble)

            // Ensure min won't exceed target weight
            val targetWeight2 = this.transformedUserTargetWeight
            // The rounded lowest average or the target, whichever is smaller.
            Math.min(minWeight, targetWeight2)
        }

        // Set maximum Y value
        maxYAxis = if (this.maxEntryY == 0.0f) {
            // The highest average is rounded, then raised to the target when the target is above
            // it.
            targetWeight
        } else {
            var maxWeight = this.maxEntryY

            // Round to one decimal
            val maxWeightDouble = maxWeight.toDouble()
            maxWeight = roundToFloat(maxWeightDouble)

            // Ensure max won't be less than target weight
            Math.max(maxWeight, targetWeight)
        }
        // Widen the axis range around the data and the target weight
        if ((if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEIGHT_UNIT", 102) == 102) minYAxis else UnitConverter.roundWeight(minYAxis * 2.2046225f)) == (if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEIGHT_UNIT", 102) == 102) maxYAxis else UnitConverter.roundWeight(2.2046225f * maxYAxis))) {
            // A flat range, equal after conversion and rounding to pounds when MMKV_WEIGHT_UNIT is
            // not 102, gets a fixed margin of 10 on each side; with 60 everywhere the axis is 50
            // to 70 and axisOffset is 60 - 50 = 10.
            val diffMinY = minYAxis - 10.0f
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererLeftYAxis as YAxisGridRenderer).axisOffset = targetWeight - diffMinY
            findViewById<WeightLineChart>(R.id.weightHistoryChart).axisLeft.axisMinimum = diffMinY
            findViewById<WeightLineChart>(R.id.weightHistoryChart).axisLeft.axisMaximum = maxYAxis + 10.0f
        } else {
            // Otherwise the data span is set to 55% of the axis height, with 20% of the axis below
            // it and 25% above.
            val diffMaxY = maxYAxis - minYAxis
            // Example: from 60 to 71 the span is 11, and 11 / 0.55 = 20 units of axis.
            val ratio1 = 0.55f
            val ratio2 = 0.2f
            // Top margin is 25% of the axis height, 5 in the example, so the top is 71 + 5 = 76.
            val ratio3 = (diffMaxY / ratio1) * 0.25f
            // Bottom margin is 20% of the axis height, 4 in the example, so the bottom is 60 - 4 =
            // 56 and axisOffset is the target minus 56.
            val diffMinY2 = minYAxis - ratio2 * (diffMaxY / ratio1)
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).rendererLeftYAxis as YAxisGridRenderer).axisOffset = targetWeight - diffMinY2
            findViewById<WeightLineChart>(R.id.weightHistoryChart).axisLeft.axisMinimum = diffMinY2
            findViewById<WeightLineChart>(R.id.weightHistoryChart).axisLeft.axisMaximum = ratio3 + maxYAxis

        }
        // postInvalidate is used to request the redraw.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).postInvalidate()

        // Update X axis entry count
        val dataSize = this.displayedWeightRecordDataSize
        // One more than the number of weeks, for example 6 for 5 weeks of history.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).xAxis.mEntryCount = dataSize + 1

        // Create target weight line
        val userTargetWeight1 = this.transformedUserTargetWeight
        // Points on the target weight at x = 0.5, each whole slot from 1 to dataSize, and dataSize
        // + 0.5, so for 3 weeks x is 0.5, 1, 2, 3 and 3.5.
        val targetEntries = java.util.ArrayList<Entry>()
        targetEntries.add(Entry(0.5f, userTargetWeight1))
        // The do-while adds slots 1 through dataSize, and dataSize is always at least 1.
        if (dataSize > 0) {
            var index = 0
            do {
                index += 1
                targetEntries.add(Entry(index.toFloat(), userTargetWeight1))
            } while (index < dataSize)
        }
        targetEntries.add(Entry(dataSize + 0.5f, userTargetWeight1))

        // The target line is styled below with color 0, which is fully transparent for an Android
        // color int, so it draws nothing but still sets the X range of the data from 0.5 to
        // dataSize + 0.5.
        val targetLine = LineDataSet(targetEntries, "")


        // Create actual data line
        val dataLine = LineDataSet(chartEntries, "")
        // The weekly average line shows a point with a white centre at each week and the average
        // as a label formatted by WeekValueFormatter.
        dataLine.setDrawIcons(false)
        dataLine.color = AppContextHolder.Companion.context.resources.getColor(R.color.color_assist_line)
        dataLine.setDrawFilled(false)
        dataLine.setDrawCircles(true)
        dataLine.setDrawCircleHole(true)
        dataLine.circleRadius = 3.5f
        dataLine.circleHoleRadius = 1.5f
        dataLine.setCircleColorHole(AppContextHolder.Companion.context.resources.getColor(R.color.color_white))
        dataLine.setCircleColor(AppContextHolder.Companion.context.resources.getColor(R.color.color_assist_line))
        dataLine.setDrawValues(true)
        dataLine.valueTextSize = 11.0f
        dataLine.lineWidth = 1.0f
        dataLine.valueFormatter = WeekValueFormatter.INSTANCE
        val typefaceValue = ResourcesCompat.getFont(context, R.font.jost_book)!!
        dataLine.valueTypeface = typefaceValue
        dataLine.valueTextColor = resources.getColor(R.color.color_assist_line)
        // A highlight color of 0 is transparent, so a tap draws no crosshair on the average line.
        dataLine.highLightColor = 0

        // Configure target line

        targetLine.setDrawIcons(false)
        // Highlighting is off on the target line, so taps can only select weekly averages.
        targetLine.setDrawFilled(false)
        targetLine.setDrawCircles(false)
        targetLine.setDrawValues(false)
        targetLine.color = 0
        targetLine.lineWidth = 1.0f
        targetLine.isHighlightEnabled = false

        // Update chart data
        if ((findViewById<WeightLineChart>(R.id.weightHistoryChart).data != null) && (findViewById<WeightLineChart>(R.id.weightHistoryChart).data as LineData).dataSetCount > 0) {
            // Old data is cleared and the new data is set, then a redraw is requested.
            findViewById<WeightLineChart>(R.id.weightHistoryChart).clear()
            val lineDataSets = java.util.ArrayList<ILineDataSet>()
            // The average line is added only when it has entries, while the target line is always
            // added, so LineData never has zero data sets.
            if (dataLine.entryCount > 0) {
                lineDataSets.add(dataLine)
            }
            lineDataSets.add(targetLine)
            val lineData = LineData(lineDataSets)
            findViewById<WeightLineChart>(R.id.weightHistoryChart).data = lineData
            findViewById<WeightLineChart>(R.id.weightHistoryChart).postInvalidate()
        } else {
            // First data set: the same build with nothing to clear.
            val lineDataSets = java.util.ArrayList<ILineDataSet>()
            if (dataLine.entryCount > 0) {
                lineDataSets.add(dataLine)
            }
            lineDataSets.add(targetLine)
            val lineData = LineData(lineDataSets)
            findViewById<WeightLineChart>(R.id.weightHistoryChart).data = lineData
        }
        // Update summary statistics
        updateSummary()
        // Zoom step: a first build moves to the newest weeks, later builds keep the current pan.
        val matrix: Matrix
        var translateX: Float

        // Apply zoom and pan transformations
        if (!isChartInitialized) {
            // The bottom offset of 32 dp leaves room for the X labels, and the other sides use the
            // full view.
            findViewById<WeightLineChart>(R.id.weightHistoryChart).setViewPortOffsets(0.0f, 0.0f, 0.0f, (context).resources.displayMetrics.density * 32.0f)

            // Seven or fewer weeks fit on one screen, so no zoom is applied.
            if (totalWeeks <= 7) {
                return
            }
            matrix = Matrix()
            matrix.postScale(this.displayedWeightRecordDataSize.toFloat() / 7.0f, 1.0f)
            // Same overshooting shift as in scrollToToday, which the viewport limits to the
            // right-most weeks.
            translateX = -findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.chartWidth * totalWeeks
        } else {
            // Already set up: the same seven-week scale is applied, and the zoom is skipped when
            // the weeks fit on one screen.
            if (totalWeeks <= 7) {
                return
            }
            matrix = Matrix()
            matrix.postScale(this.displayedWeightRecordDataSize.toFloat() / 7.0f, 1.0f)
            // Reuses the current horizontal offset, so a refresh does not move the week the user
            // has panned to.
            translateX = findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.transX
        }
        matrix.postTranslate(translateX, 0.0f)
        // Applying the matrix through the viewport handler limits the translation to the new
        // content width.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.refresh(matrix, findViewById<WeightLineChart>(R.id.weightHistoryChart), true)
    }

    /**
     * Number of weeks from the week of allRecords[0] up to the current week, counting both ends;
     * for example 21 days between the week starts gives 21 / 7 + 1 = 4.
     */
    val displayedWeightRecordDataSize: Int
        get() {
            // An empty history counts as one week.
            var weeks = 1
            if (!allRecords.isEmpty()) {
                val firstRecordTime = allRecords[0].recordTime
                val todayTime = System.currentTimeMillis()
                val startOfFirstWeek = TimeUtils.getStartOfWeek(firstRecordTime)
                val startOfToday = TimeUtils.getStartOfWeek(todayTime)
                weeks = TimeUtils.daysBetween(startOfFirstWeek, startOfToday) / 7 + 1
            }
            // If the first record's week is after the current week, the count can go below 1, and
            // max clamps it back to 1.
            return Math.max(weeks, 1)
        }


    /**
     * List of the selected week's records, read from weekRecords of the enclosing view, one row
     * per record.
     */
    inner class WeightRecordAdapter : RecyclerView.Adapter<WeightRecordAdapter.WeightRecordViewHolder>() {
        /**
         * Set in init to a WeekRecordItemListener for this view, and called by the row click
         * handler with the row position.
         */
        var listener: OnItemClickListener? = null

        override fun getItemCount(): Int = weekRecords.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeightRecordViewHolder {
            val view = LayoutInflater.from(this@WeightWeekHistoryTrendView.getContext()).inflate(R.layout.item_weight_record_record, parent, false)
            val viewHolder = WeightRecordViewHolder(view)
            return viewHolder
        }

        /**
         * Binds date, time and weight for one record of weekRecords.
         */
        override fun onBindViewHolder(holder: WeightRecordViewHolder, position: Int) {
            val weightRecord = weekRecords[position]
            // The time text is larger in 24-hour format than in 12-hour format, which adds an
            // AM/PM marker.
            if (DateFormat.is24HourFormat(this@WeightWeekHistoryTrendView.getContext())) {
                holder.timeTextView.textSize = 23.0f
            } else {
                holder.timeTextView.textSize = 18.0f
            }
            // Dates are always formatted with Locale.CHINESE in yyyy/MM/dd.
            holder.dateTextView.text = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE).format(Date(weightRecord.recordTime))
            val timeSetting = Settings.System.getString(AppContextHolder.Companion.context.contentResolver, "time_12_24")
            // A system time_12_24 value of 24 forces 24-hour text; an empty value falls back to
            // DateFormat.is24HourFormat; any other value uses the 12-hour pattern.
            holder.timeTextView.text = if (timeSetting == "24" || (TextUtils.isEmpty(timeSetting) && DateFormat.is24HourFormat(this@WeightWeekHistoryTrendView.getContext()))) {
                AppUtils.formatDate(weightRecord.recordTime, SimpleDateFormat("HH:mm", Locale.CHINESE))
            } else {
                AppUtils.formatDate(weightRecord.recordTime, SimpleDateFormat("a h:mm", Locale.CHINESE))
            }
            // When MMKV_WEIGHT_UNIT holds 102, also its default, the stored weight is shown with
            // the kg string; any other value multiplies by 2.2046225, rounds through
            // UnitConverter.roundWeight and uses the lbs string.
            val weight = if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEIGHT_UNIT", 102) == 102) weightRecord.weight else UnitConverter.roundWeight(weightRecord.weight * 2.2046225f)
            val unitString = this@WeightWeekHistoryTrendView.getContext().getString(
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_WEIGHT_UNIT", 102) == 102) R.string.kg else R.string.lbs
            )
            holder.weightTextView.text = formatWeight(weight, unitString)
        }

        /**
         * Holds the three text views of a record row and forwards clicks on its contentView to the
         * adapter's listener.
         */
        inner class WeightRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var timeTextView: TextView
            var dateTextView: TextView
            var weightTextView: TextView

            override fun onClick(view: View) {
                // -1 is RecyclerView.NO_POSITION, so clicks while the row has no layout position
                // are ignored.
                if (layoutPosition != -1) {
                    val itemListener = listener
                    if (itemListener != null) {
                        itemListener.onItemClick(itemView, layoutPosition)
                    }
                }
            }

            init {
                timeTextView = itemView.findViewById<TextView>(R.id.weightRecordTimeTextView)
                dateTextView = itemView.findViewById<TextView>(R.id.weightRecordDateTextView)
                weightTextView = itemView.findViewById<TextView>(R.id.weightTextView)
                // Only contentView gets the click handler, so taps elsewhere on the row are not
                // reported.
                itemView.findViewById<RelativeLayout>(R.id.contentView).setOnClickListener(this)
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
