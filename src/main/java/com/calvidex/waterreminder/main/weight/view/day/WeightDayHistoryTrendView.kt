/*
 * Draws a horizontally scrollable day-by-day weight line chart above a list of the records that
 * fall on one selected day. Records are placed one point per calendar day, with x slots counted
 * back from today, and shifted forward when the span is under four days.
 * getDisplayedWeightRecordDataSize gives the span length that sizes the slots, today's index, the
 * zoom and the loops. updateChart rebuilds the y range, the points, an invisible target-weight
 * line and the scroll position, then calls updateRecordList, which fills displayedRecords for
 * RecordAdapter from selectedDateMillis. The x-axis renderer's threshold and highlightIndex carry
 * today's slot and the highlighted slot from one call to the next.
 */
package com.calvidex.waterreminder.main.weight.view.day

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chart.renderer.XAxisLabelRenderer
import app.chart.renderer.YAxisGridRenderer
import app.weight.chart.listener.DayEntryComparator
import app.weight.chart.listener.DayAxisFormatter
import app.weight.chart.listener.DayChartGestureListener
import app.weight.chart.listener.DayValueFormatter
import app.weight.chart.listener.DayRecordItemListener
import app.weight.chart.listener.DayTrendChartListener
import app.weight.chart.listener.DayTrendClickListener
import app.weight.model.WeightRecord
import app.core.AppContextHolder
import app.dialog.OnItemClickListener
import app.health.settings.BodyProfile
import app.util.AppUtils
import app.keepalive.sync.UnitConverter

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.main.MainActivity
import com.tencent.mmkv.MMKV

import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Takes the two-argument constructor used for XML inflation; the inflated layout must contain
 * every id looked up in the getters below.
 */
class WeightDayHistoryTrendView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * Each getter runs findViewById on every access, so these work only after the inflate call at
     * the top of init.
     */
    private val weightHistoryChart get() = findViewById<WeightLineChart>(R.id.weightHistoryChart)
    private val weightRecordsRecyclerView get() = findViewById<RecyclerView>(R.id.weightRecordsRecyclerView)
    private val backTodayLayout get() = findViewById<View>(R.id.backTodayLayout)
    private val dateTextView get() = findViewById<TextView>(R.id.dateTextView)
    private val todayFirstWeightLayout get() = findViewById<View>(R.id.todayFirstWeightLayout)
    private val weightRecordsDescTextView get() = findViewById<TextView>(R.id.weightRecordsDescTextView)

    /**
     * Day whose records fill the list; updateRecordList compares it by yyyy-MM-dd, and
     * scrollToToday resets it to now.
     */
    var selectedDateMillis = System.currentTimeMillis()
    /**
     * After updateChart these two are swapped against their names: maxWeight ends holding the
     * smallest daily weight and minWeight the largest.
     */
    var minWeight: Float = 0F
    var maxWeight: Float = 0F
    /**
     * Rebuilt on every updateChart call; x is the day slot (1-based) and y the weight in the
     * display unit, rounded to one decimal.
     */
    val chartEntries = mutableListOf<Entry>()
    @JvmField val weightRecords = mutableListOf<WeightRecord>()
    /**
     * Backing list of RecordAdapter; it holds copies of the selected day's records, reordered by
     * reversing weightRecords' order.
     */
    @JvmField val displayedRecords = mutableListOf<WeightRecord>()
    var activity: MainActivity? = null
    /**
     * When true, updateChart keeps the current horizontal translation and leaves the viewport
     * offsets unchanged instead of jumping to the right end.
     */
    var pinnedToToday = false
    init {
        // Must run before any of the view getters above, since they look up children of this
        // layout.
        inflate(context, R.layout.view_weight_trend, this)

        //曲线图
        weightHistoryChart.axisRight.isEnabled = false
        // The left axis shows only horizontal grid lines: no labels, no axis line and no limit
        // lines.
        weightHistoryChart.axisLeft.apply {
            removeAllLimitLines()
            this.setDrawAxisLine(false)
            this.setDrawLabels(false)
            this.setDrawGridLines(true)
            this.gridColor =
                AppContextHolder.context.resources.getColor(R.color.chart_line)
            this.gridLineWidth = 1f
            typeface = ResourcesCompat.getFont(context, R.font.inter)!!
        }
        weightHistoryChart.xAxis.apply {
            this.setDrawGridLines(true)
            this.gridLineWidth = 0.33f
            this.setDrawAxisLine(false)
            this.textSize = 10f
            this.axisLineColor =
                AppContextHolder.context.resources.getColor(R.color.chart_axis)
            this.axisLineWidth = 0.33f
            this.textColor =
                AppContextHolder.context.resources.getColor(R.color.chart_normal_text)
            typeface = ResourcesCompat.getFont(context, R.font.inter)!!
            this.setDrawGridLines(true) // 绘制垂直网格线
            // Dash and gap lengths are in dp, so they are multiplied by the screen density to get
            // pixels.
            this.enableGridDashedLine(1.33f * resources.displayMetrics.density, 2.66f * resources.displayMetrics.density, 0f)
            this.gridColor = AppContextHolder.context.resources.getColor(R.color.chart_line)
            this.position = XAxis.XAxisPosition.BOTTOM
            this.setEnabled(true)  // 显示X轴
            this.valueFormatter = DayAxisFormatter(this@WeightDayHistoryTrendView)
        }
        // Set once here from the stored target weight; updateChart does not refresh it.
        weightHistoryChart.weightLineChartYAxisRenderer.maxEntry =
            getTransformedUserTargetWeight()
        weightHistoryChart.description = null // 不显示描述文本
        // Only horizontal drag is enabled; zoom gestures are off, so the x scale changes only
        // through the matrices set in scrollToToday and updateChart.
        weightHistoryChart.isScaleXEnabled = false
        weightHistoryChart.isScaleYEnabled = false
        weightHistoryChart.isDragXEnabled = true
        weightHistoryChart.isDragYEnabled = false
        weightHistoryChart.setPinchZoom(false) // 设置为false以分开X和Y的方向感应。
        weightHistoryChart.isDoubleTapToZoomEnabled = false
        weightHistoryChart.setHighlightPerTapEnabled(true)
        weightHistoryChart.setDrawMarkers(false)
        weightHistoryChart.setOnChartValueSelectedListener(DayTrendChartListener(this))
        weightHistoryChart.onChartGestureListener = DayChartGestureListener()
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        weightRecordsRecyclerView.isNestedScrollingEnabled = false
        weightRecordsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = RecordAdapter().apply {
            onItemClickListener = DayRecordItemListener(this@WeightDayHistoryTrendView)
        }
        weightRecordsRecyclerView.adapter = adapter
        backTodayLayout.setOnClickListener(DayTrendClickListener(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Zero-based slot of today, built the same way as the point positions in updateChart. For any
     * matched day on or before today, i + 1 + numberOfDays always comes out to positionCount minus
     * the forward shift. With a 10-day span there is no shift, so the result is 10 - 1 = 9. With a
     * 2-day span the slots are 7 and the shift is 2, so the result is 7 - 2 - 1 = 4. With no
     * records and no matches, the default 4 gives 3.
     */
    private val todayIndex: Int
        get() {
            val hasDataNum = getDisplayedWeightRecordDataSize()
            val positionCount = if (hasDataNum < 7) 7 else hasDataNum
            var todayOfPosition = 4
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            // With fewer than four days of span, today is moved forward from the last slot so the
            // few points sit nearer the middle of the seven visible slots.
            if (hasDataNum < 4) {
                //若小于四条数据，将当前日期向后偏移差值
                calendar.add(Calendar.DATE, 4 - hasDataNum)
            }
            // Walks the slots from last to first while the calendar steps back one day per slot.
            // Each day with a record overwrites todayOfPosition, so the earliest matched day gives
            // the final value.
            for (i in positionCount - 1 downTo 0) {
                for (j in this@WeightDayHistoryTrendView.weightRecords.size - 1 downTo 0) {
                    val millis: Long = calendar.timeInMillis
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    if (AppUtils.matchesDate(this@WeightDayHistoryTrendView.weightRecords[j].recordTime, format, format.format(millis))) {
                        val todayMillis: Long = calendar.timeInMillis
                        val currentTimeMillis = System.currentTimeMillis()
                        // number of days between the matched day and now
                        val todayCalendar = Calendar.getInstance().apply { timeInMillis = todayMillis }
                        val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTimeMillis }
                        val isTodayAfterCurrent = todayCalendar.after(currentCalendar)
                        val newCalendar = if (isTodayAfterCurrent) todayCalendar else currentCalendar
                        val oldCalendar = if (isTodayAfterCurrent) currentCalendar else todayCalendar
                        // Calendar-day difference between the two dates. Across a year boundary it
                        // adds each spanned year's length: 30 Dec (day 364 of a 365-day year) to 2
                        // Jan gives 2 - 364 + 365 = 3.
                        var numberOfDays = newCalendar.get(Calendar.DAY_OF_YEAR) - oldCalendar.get(Calendar.DAY_OF_YEAR)
                        val newYear = newCalendar.get(Calendar.YEAR)
                        if (oldCalendar.get(Calendar.YEAR) != newYear) {
                            val yearCalendar = oldCalendar.clone() as Calendar
                            do {
                                numberOfDays += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                                yearCalendar.add(Calendar.YEAR, 1)
                            } while (yearCalendar.get(Calendar.YEAR) != newYear)
                        }
                        // Slot i is x = i + 1, and adding the days from that slot to now lands on
                        // today's x position.
                        todayOfPosition = i + 1 + numberOfDays
                        break
                    }
                }
                calendar.add(Calendar.DATE, -1)
            }
            return todayOfPosition - 1
        }
    /**
     * Default target is 21 × height² / 10000, rounded to one decimal. A height of 170 gives 170 ×
     * 3570 / 10000 = 60.69, which becomes 60.7.
     */
    private fun getTransformedUserTargetWeight(): Float {
        val userHeightGain = BodyProfile.getHeight() * 21f
        val recountUserTargetWeight = BodyProfile.getHeight() * userHeightGain / 10000
        val roundedInitUserTargetWeight = recountUserTargetWeight.roundTo(1)
        // A stored target takes precedence over the computed default; a default below 1 is raised
        // to 1.
        val userTargetWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getFloat("MMKV_USER_TARGET_WEIGHT", if (roundedInitUserTargetWeight < 1f) 1f else roundedInitUserTargetWeight)
        return userTargetWeight.roundTo(1)
    }

    // Rounds to the given scale; NaN gives 0, or throws in debug mode
    private fun Float.roundTo(scale: Int): Float {
        val value = this.toDouble()
        if (value.isNaN()) {
            if (AppContextHolder.getConfig().isTestMode()) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0F
        }
        // Non-NaN values go to AppUtils.roundToFloat with the given scale.
        return AppUtils.roundToFloat(value, scale, 4)
    }

    /**
     * Returns the chart to today. It sets today's slot as both threshold and highlight and selects
     * today for the list, then rebuilds through updateChart and scrolls to the newest seven days.
     */
    fun scrollToToday() {
        (weightHistoryChart.getOnTouchListener() as BarLineChartTouchListener).stopDeceleration()
        val dataSize = getDisplayedWeightRecordDataSize()
        val xAxisRenderer = weightHistoryChart.rendererXAxis as XAxisLabelRenderer
        xAxisRenderer.threshold = todayIndex.toFloat()
        xAxisRenderer.highlightIndex = todayIndex.toFloat()
        selectedDateMillis=System.currentTimeMillis()
        // 更新图表的数据
        updateChart()
        //改个滚动位置
        if (dataSize > 7) {
            val matrix = Matrix()  // 缩放矩阵对象
            val recentDays = 7  // 要显示的最近天数
            // Scaling x by span/7 makes seven day slots fill the visible width; a 14-day span
            // gives a scale of 2.
            val scaleX = getDisplayedWeightRecordDataSize().toFloat() / recentDays.toFloat()  // X 轴缩放比例
            matrix.postScale(scaleX, 1f)
            // Shifts left by far more than the content width. ViewPortHandler.refresh limits the
            // translation to the content bounds, so the view ends at the right end, where today's
            // slot sits.
            matrix.postTranslate(-weightHistoryChart.viewPortHandler.chartWidth * dataSize,0f) // 按矩阵缩放对象平移
            weightHistoryChart.viewPortHandler.refresh(matrix, weightHistoryChart, true) // 按矩阵缩放对象缩放
        }
    }

    /**
     * Refreshes the list for selectedDateMillis: filters records, sets the date heading, toggles
     * the empty-state view and notifies the adapter.
     */
    fun updateRecordList() {
        this.displayedRecords.clear()
        this.weightRecords.forEach {
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Formats the record time as yyyy-MM-dd and matches it against the selected millis, so
            // only records on the same calendar day are kept.
            if (AppUtils.matchesDate(this.selectedDateMillis, format, format.format(it.recordTime))) {
                // Adds new WeightRecord objects built from time and weight, so the list items are
                // separate from the entries in weightRecords.
                this.displayedRecords.add((WeightRecord(it.recordTime,it.weight)))
            }
        }
        // Reverses the kept records, so the record last in weightRecords comes first in the list.
        this.displayedRecords.reverse()
        // The heading uses the application locale, with the weekday name spelled out by EEEE.
        val givenDateTextFormat = SimpleDateFormat("yyyy/MM/dd EEEE", WaterApplication.getInstance().locale).format(Date(this.selectedDateMillis))
        dateTextView.text = givenDateTextFormat
        if (this.displayedRecords.isEmpty()){
            todayFirstWeightLayout.visibility = View.VISIBLE
            val todayMillis = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Chooses the empty-state text by whether the selected day is today.
            if (AppUtils.matchesDate(todayMillis, format, format.format(this.selectedDateMillis))){
                weightRecordsDescTextView.text = context.getString(R.string.weight_day_list_today_desc_title)

            }else{
                weightRecordsDescTextView.text = context.getString(R.string.weight_day_list_desc_title)
            }
        }else{
            todayFirstWeightLayout.visibility = View.GONE
        }

        this.weightRecordsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Rebuilds the chart. It updates today's slot, derives the y range from one record per day,
     * builds the points and the target line, replaces the chart data, refreshes the list and sets
     * the horizontal scale and scroll.
     */
    fun updateChart() {
        val dataSizeNow = getDisplayedWeightRecordDataSize()
        val xAxisRenderer = weightHistoryChart.rendererXAxis as XAxisLabelRenderer
        // the highlight stays on today while today moves as records come in
        if (xAxisRenderer.threshold < 0f || xAxisRenderer.highlightIndex == xAxisRenderer.threshold){
            xAxisRenderer.highlightIndex = todayIndex.toFloat()
        }
        // The threshold is always moved to today's current slot after the highlight check, so the
        // next call compares against the new value.
        xAxisRenderer.threshold = todayIndex.toFloat()
        val weight = if (this.weightRecords.isEmpty()) {
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                    "MMKV_USER_WEIGHT",
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201) 60f else 50f
                )
        } else this.weightRecords[this.weightRecords.size - 1].weight
        val prevWeight =
            if (this.weightRecords.size > 1) this.weightRecords[this.weightRecords.size - 2].weight else 0F
        // 获取日历对象并设置每周的起始日期为周一
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // 获取所选天对应的数据记录
        val selectedWeekDataRecordList = mutableListOf<WeightRecord>()
        // Takes one record per calendar day across the span, counting back from now with no
        // forward shift. For each day it keeps the record nearest the end of weightRecords.
        for (i in dataSizeNow - 1 downTo 0) {
            for (j in this.weightRecords.size - 1 downTo 0) {
                val millis = calendar.timeInMillis
                val format = SimpleDateFormat("yyyy-MM-dd")
                if (AppUtils.matchesDate(this.weightRecords[j].recordTime, format, format.format(millis))) {
                    selectedWeekDataRecordList.add(this.weightRecords[j])
                    break
                }
            }
            calendar.add(Calendar.DATE, -1)
        }
        // With no record in the span, one placeholder is added. It uses the stored user weight, or
        // 60 when the stored gender value is 201 and 50 otherwise, so the range below always has a
        // value.
        if (selectedWeekDataRecordList.isEmpty()){
            val weight =
                MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                    "MMKV_USER_WEIGHT",
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201) 60f else 50f
                )
            selectedWeekDataRecordList.add(WeightRecord(System.currentTimeMillis(), weight))
        }

        // 为 Y 轴设置最小和最大范围
        this@WeightDayHistoryTrendView.minWeight = selectedWeekDataRecordList[0].weight
        this@WeightDayHistoryTrendView.maxWeight = selectedWeekDataRecordList[0].weight
        // Despite the names, this loop leaves the smallest weight in maxWeight and the largest in
        // minWeight. If both start at zero, the next record's weight seeds them.
        for (dataRecord in selectedWeekDataRecordList) {
            val maxWeight = this@WeightDayHistoryTrendView.maxWeight
            val minWeight = this@WeightDayHistoryTrendView.minWeight
            if (minWeight == 0f && maxWeight == 0f) {
                this@WeightDayHistoryTrendView.minWeight = dataRecord.weight
                this@WeightDayHistoryTrendView.maxWeight = dataRecord.weight
                continue
            }
            if (maxWeight > dataRecord.weight) {
                this@WeightDayHistoryTrendView.maxWeight = dataRecord.weight
            }
            if (minWeight < dataRecord.weight) {
                this@WeightDayHistoryTrendView.minWeight = dataRecord.weight
            }
        }
        val transformedUserTargetWeight = this.getTransformedUserTargetWeight()
        // The lower bound is the smaller of the smallest daily weight (converted to pounds when
        // the unit setting is not 102) and the target weight, so the target line stays in range.
        var yAxisMinimumValue = if (this.maxWeight == 0f) {
            transformedUserTargetWeight
        } else {
            val MaxWeightNow = if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getInt("MMKV_WEIGHT_UNIT", 102) == 102
            ) {
                maxWeight
            } else {
                UnitConverter.normalize(maxWeight * 2.2046225F)
            }
            MaxWeightNow.roundTo(1).toFloat().coerceAtMost(this.getTransformedUserTargetWeight())
        }
        // The upper bound is the larger of the largest daily weight (converted the same way) and
        // the target weight.
        var yAxisMaximumValue = if (this.minWeight == 0F) {
            transformedUserTargetWeight
        } else {
            val MinWeightNow = if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getInt("MMKV_WEIGHT_UNIT", 102) == 102
            ) {
                minWeight
            } else {
                UnitConverter.normalize(minWeight * 2.2046225F)
            }
            MinWeightNow.roundTo(1).toFloat().coerceAtLeast(transformedUserTargetWeight)
        }
        val isKgMode = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getInt("MMKV_WEIGHT_UNIT", 102) == 102
        val yAxisVisibleSegmentMaximumValue = if (isKgMode) yAxisMaximumValue else UnitConverter.normalize(yAxisMaximumValue * 2.2046225F)
        val yAxisVisibleSegmentMinimumValue = if (isKgMode) yAxisMinimumValue else UnitConverter.normalize(yAxisMinimumValue * 2.2046225F)

        // Equal bounds, for example a single weight equal to the target, would give a zero-height
        // axis, so 10 is added below and above.
        if (yAxisVisibleSegmentMaximumValue == yAxisVisibleSegmentMinimumValue) {
            yAxisMinimumValue = yAxisMinimumValue - 10F
            // The grid renderer receives the distance from the axis minimum up to the target
            // weight.
            val axisOffset = transformedUserTargetWeight - yAxisMinimumValue
            (weightHistoryChart.rendererLeftYAxis as YAxisGridRenderer).axisOffset =
                axisOffset
            weightHistoryChart.axisLeft.axisMinimum = yAxisMinimumValue
            weightHistoryChart.axisLeft.axisMaximum = yAxisMaximumValue + 10F
        } else {
            // The data range fills 55% of the axis, with 20% padding below and 25% above. Bounds
            // of 55 and 66 give a total of 11 / 0.55 = 20, so the axis runs from 51 to 71.
            val yAxisVisibleSegmentTotalRangeValue = (yAxisMaximumValue - yAxisMinimumValue) / 0.55F
            yAxisMinimumValue = yAxisMinimumValue - yAxisVisibleSegmentTotalRangeValue * 0.2F
            val axisOffset = transformedUserTargetWeight - yAxisMinimumValue
            (weightHistoryChart.rendererLeftYAxis as YAxisGridRenderer).axisOffset =
                axisOffset
            weightHistoryChart.axisLeft.axisMinimum = yAxisMinimumValue
            weightHistoryChart.axisLeft.axisMaximum = yAxisMaximumValue + yAxisVisibleSegmentTotalRangeValue * 0.25F
        }
        weightHistoryChart.postInvalidate() // 刷新视图
        // 清空数据集合
        chartEntries.clear()
        // 添加数据记录到图表数据集合中
        if (this@WeightDayHistoryTrendView.weightRecords.isNotEmpty()) {
            val dataSize = getDisplayedWeightRecordDataSize()
            // Uses at least seven slots and the same forward shift as todayIndex, so each point's
            // x agrees with today's slot.
            var index = if (dataSize < 7) 7 else dataSize
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            if (dataSize < 4) {
                //若小于4条数据，将当前日期向后偏移差值
                calendar.add(Calendar.DATE, 4 - dataSize)
            }
            // The loop range is fixed when the loop starts, so reassigning index inside it does
            // not change the iteration.
            for (i in index - 1 downTo 0) {
                for (j in this@WeightDayHistoryTrendView.weightRecords.size - 1 downTo 0) {
                    val millis = calendar.timeInMillis
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    if (AppUtils.matchesDate(this@WeightDayHistoryTrendView.weightRecords[j].recordTime,
                            format,
                            format.format(millis))
                    ) {
                        index = i + 1
                        val weight = this@WeightDayHistoryTrendView.weightRecords[j].weight
                        val posFloat = index.toFloat()
                        // The weight is converted to pounds by 2.2046225 and passed through
                        // UnitConverter.normalize when the unit setting is not 102, then rounded
                        // to one decimal.
                        val weightFloat = (if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                                .getInt("MMKV_WEIGHT_UNIT", 102) == 102
                        ) {
                            weight
                        } else {
                            UnitConverter.normalize(weight * 2.2046225F)
                        }).roundTo(1).toFloat()
                        this@WeightDayHistoryTrendView.chartEntries.add(Entry(posFloat, weightFloat))
                        break
                    }
                }
                calendar.add(Calendar.DATE, -1)
            }
            // Points were appended from the highest x downward, so they are reordered with
            // DayEntryComparator before being handed to the dataset.
            chartEntries.sortWith(DayEntryComparator.INSTANCE)
        }
        val entryDataSize = getDisplayedWeightRecordDataSize()
        val xAxis = weightHistoryChart.xAxis
        // The axis entry count is the span plus one, whatever the number of slots used for the
        // points.
        xAxis.mEntryCount = entryDataSize + 1
        val transformedUserTargetWeightLine = this.getTransformedUserTargetWeight()
        val userTargetWeightEntryLine = mutableListOf<Entry>()
        // The target line runs from x = 0.5 through every whole slot up to span + 0.5 at the
        // target weight. It adds half a step past position 1 and past the span to the data extent.
        val entryWeightUserTargetLine1 = Entry(0.5F,transformedUserTargetWeightLine)
        userTargetWeightEntryLine.add(entryWeightUserTargetLine1)
        if (entryDataSize>0){
            for (i in 0 until entryDataSize) {
                val entryWeightUserTargetLine = Entry((i+1).toFloat(),transformedUserTargetWeightLine)
                userTargetWeightEntryLine.add(entryWeightUserTargetLine)
            }
        }
        val entryWeightUserTargetLine2 = Entry(entryDataSize.toFloat()+0.5F,transformedUserTargetWeightLine)
        userTargetWeightEntryLine.add(entryWeightUserTargetLine2)
        //目标线
        val targetLine = LineDataSet(
            userTargetWeightEntryLine,
            ""
        ) // add entries to dataset
        //曲线图
        val weightSet = LineDataSet(chartEntries, "")
        weightSet.apply {
            setDrawIcons(false)
            color = AppContextHolder.context.resources.getColor(R.color.chart_pointer_text)
            setDrawFilled(false)
            setDrawCircles(true)
            setDrawCircleHole(true)
            circleRadius = 3.5f
            circleHoleRadius = 1.5f
            setCircleColorHole(AppContextHolder.context.resources.getColor(R.color.app_bg))
            setCircleColor(AppContextHolder.context.resources.getColor(R.color.chart_pointer_text))
            setDrawValues(true)
            valueTextSize = 11f
            lineWidth = 1f
            valueFormatter = DayValueFormatter.INSTANCE
            valueTypeface = ResourcesCompat.getFont(context, R.font.inter)!!
            valueTextColor = resources.getColor(R.color.chart_pointer_text)
            highLightColor =Color.TRANSPARENT

        }
        targetLine.apply {
            setDrawIcons(false)
            setDrawFilled(false)
            setDrawCircles(false)
            setDrawValues(false)
            // The target line is drawn transparent and cannot be highlighted, so it adds only to
            // the data extent and never appears or reacts to taps.
            color = Color.TRANSPARENT
            lineWidth = 1f
            setHighlightEnabled(false)
        }
        val lineChart = weightHistoryChart
        // Both branches build the same datasets. The existing data is cleared first only when the
        // chart already holds data.
        if (lineChart.data != null && lineChart.data.dataSetCount > 0) {
            lineChart.clear()
            val dataSets = mutableListOf<ILineDataSet>()
            // An empty weight set is left out, so the chart always holds at least the target line.
            if (weightSet.entryCount>0){
                dataSets.add(weightSet)
            }
            dataSets.add(targetLine)
            val lineData = LineData(dataSets)
            lineChart.data = lineData
            lineChart.postInvalidate()
        } else {
            val dataSets = mutableListOf<ILineDataSet>()
            if (weightSet.entryCount>0){
                dataSets.add(weightSet)
            }
            dataSets.add(targetLine)
            val lineData = LineData(dataSets)
            lineChart.data = lineData
        }
        updateRecordList()
        this@WeightDayHistoryTrendView.weightRecordsRecyclerView.adapter?.notifyDataSetChanged()
        if (!pinnedToToday){
            // Reserves 32dp at the bottom for the x-axis labels and no other margins.
            lineChart.setViewPortOffsets(0f,0f,0f,32f* resources.displayMetrics.density)
            // Zooms so seven slots fill the width, then jumps to the right end as in
            // scrollToToday.
            if (dataSizeNow>7){
                val matrix = Matrix()  // 缩放矩阵对象
                val recentDays = 7  // 要显示的最近天数
                val scaleX = getDisplayedWeightRecordDataSize().toFloat() / recentDays.toFloat()  // X 轴缩放比例
                matrix.postScale(scaleX, 1f)
                matrix.postTranslate(-weightHistoryChart.viewPortHandler.chartWidth * dataSizeNow,0f) // 按矩阵缩放对象平移
                weightHistoryChart.viewPortHandler.refresh(matrix, weightHistoryChart, true) // 按矩阵缩放对象缩放
            }
        }else{
            if (dataSizeNow>7){
                val matrix = Matrix()  // 缩放矩阵对象
                matrix.postScale(getDisplayedWeightRecordDataSize().toFloat() / 7f , 1f)
                // Keeps the current horizontal translation while re-applying the seven-slot scale,
                // so a pinned view does not jump.
                matrix.postTranslate(weightHistoryChart.viewPortHandler.transX,0f) // 按矩阵缩放对象平移
                weightHistoryChart.viewPortHandler.refresh(matrix, weightHistoryChart, true) // 按矩阵缩放对象缩放
            }
        }
    }

    /**
     * Span in calendar days from the first record to now, counting both ends; it returns 1 when
     * there are no records. A first record three days ago gives 1 + 3 = 4, and the order of the
     * two dates does not matter.
     */
    fun getDisplayedWeightRecordDataSize(): Int {
        var dataSize = 1
        if (this.weightRecords.isNotEmpty()) {
            val dataRecordFirstTime = weightRecords[0].recordTime
            val currentTimeMillis = System.currentTimeMillis()
            val recentCalendar = Calendar.getInstance().apply { timeInMillis = dataRecordFirstTime }
            val currentCalendar = Calendar.getInstance().apply { timeInMillis = currentTimeMillis }
            val isRecentDayAfterCurrentDay = recentCalendar.after(currentCalendar)
            val oldCalendar = if (isRecentDayAfterCurrentDay) currentCalendar else recentCalendar
            val newCalendar = if (isRecentDayAfterCurrentDay) recentCalendar else currentCalendar
            val recentDayOfYear = oldCalendar.get(Calendar.DAY_OF_YEAR)
            val currentDayOfYear = newCalendar.get(Calendar.DAY_OF_YEAR)
            val currentYear = newCalendar.get(Calendar.YEAR)
            val oldYear = oldCalendar.get(Calendar.YEAR)
            // Counts by day of year rather than 24-hour periods, so records late yesterday and
            // early today differ by one. Across years, each earlier year's length is added.
            var dayCount = currentDayOfYear - recentDayOfYear
            if (currentYear != oldYear) {
                val oldFixedCalendar = oldCalendar.clone() as Calendar
                do {
                    dayCount += oldFixedCalendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                    oldFixedCalendar.add(Calendar.YEAR, 1)
                } while (oldFixedCalendar.get(Calendar.YEAR) != currentYear)
            }
            dataSize += dayCount
        }
        return dataSize
    }

    /**
     * Binds displayedRecords to rows showing date, time and weight, and passes row taps to
     * onItemClickListener with the row's position.
     */
    inner class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var onItemClickListener: OnItemClickListener? = null

        inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
            val timeTextView: TextView
            val dateTextView: TextView
            val weightTextView: TextView

            init {
                timeTextView = itemView.findViewById(R.id.weightRecordTimeTextView)
                dateTextView = itemView.findViewById(R.id.weightRecordDateTextView)
                weightTextView = itemView.findViewById(R.id.weightTextView)

                itemView.findViewById<RelativeLayout>(R.id.contentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Ignores taps on a row that has no layout position, for example while the list is
                // being rebuilt.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    this@RecordAdapter.onItemClickListener?.onItemClick(
                        itemView,
                        layoutPosition
                    )
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_record, parent, false)
            return RecordViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val recordHolder = holder as RecordViewHolder
            val dataRecord = this@WeightDayHistoryTrendView.displayedRecords[position]
            // The time text is 23 with the 24-hour system format and 18 otherwise, so it fits the
            // longer AM/PM text.
            recordHolder.timeTextView.textSize =if (DateFormat.is24HourFormat(this@WeightDayHistoryTrendView.context)) 23f else 18f
            val correctDateForm = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
            val dateStr = correctDateForm.format(Date(dataRecord.recordTime))
            recordHolder.dateTextView.text = dateStr
            // The system time_12_24 setting decides the format when it reads 24. When it is empty,
            // DateFormat.is24HourFormat decides. Any other value gives the 12-hour form with the
            // AM/PM marker.
            val timeSetting = Settings.System.getString(AppContextHolder.context.contentResolver, "time_12_24")
            val timeStr = if (timeSetting == "24" || (TextUtils.isEmpty(timeSetting) && DateFormat.is24HourFormat(this@WeightDayHistoryTrendView.context))) {
                SimpleDateFormat("HH:mm", Locale.CHINESE).format(Date(dataRecord.recordTime))
            } else {
                SimpleDateFormat("a h:mm", Locale.CHINESE).format(Date(dataRecord.recordTime))
            }
            recordHolder.timeTextView.text = timeStr
            val unitStr = context.getString(
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_WEIGHT_UNIT", 102) == 102
                ) R.string.kg else R.string.lbs
            )
            // Weights are shown in kilograms when the unit setting is 102. Otherwise they are
            // multiplied by 2.2046225 and passed through UnitConverter.normalize, then rounded to
            // one decimal.
            val recordWeight = if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getInt("MMKV_WEIGHT_UNIT", 102) == 102
            ) dataRecord.weight else UnitConverter.normalize(dataRecord.weight * 2.2046225F)
            val weightStr = StringBuilder().append(recordWeight.roundTo(1)).append(unitStr).toString()
            val weight = SpannableString(weightStr)
            // show the unit in a smaller text size
            val unitStart = weightStr.indexOf(unitStr)
            // The unit suffix gets its own size. indexOf finds its first occurrence, and the guard
            // skips the span if it is not found.
            if (unitStart >= 0) {
                val unitEnd = unitStr.length + unitStart
                // Converts 12sp to pixels with scaledDensity, since AbsoluteSizeSpan's
                // one-argument form takes pixels.
                val unitTextSize = (context.resources.displayMetrics.scaledDensity * 12f).toInt()
                weight.setSpan(AbsoluteSizeSpan(unitTextSize), unitStart, unitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            recordHolder.weightTextView.text = weight
        }

        override fun getItemCount(): Int {
            return this@WeightDayHistoryTrendView.displayedRecords.size
        }
    }
}
