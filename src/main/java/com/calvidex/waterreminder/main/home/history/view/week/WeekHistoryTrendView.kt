/*
 * Shows one Monday-to-Sunday week of drink history in a combined MPAndroidChart, with text stats
 * beside it. Each day is a stacked bar: the drink count goes below zero and the volume goes above.
 * A horizontal line marks the target. The constructor inflates the layout, points weekCalendar
 * into the current week, wires the mask and week buttons, and gives the chart an all-zero
 * placeholder. A caller fills records and then calls refreshData. refreshData sets startCalendar
 * and endCalendar from the record range, runs updateNavigation for the date label and arrow icons,
 * bins the displayed week's records into seven day slots, then rescales the axis and rebuilds the
 * chart and the stat texts.
 */
package com.calvidex.waterreminder.main.home.history.view.week

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.animation.CompositionUtils
import app.core.AppContextHolder
import app.common.TimeUtils
import app.keepalive.sync.UnitConverter
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.util.AppUtils

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.calvidex.waterreminder.R
import app.history.chart.week.VolumeMarkerView
import app.history.week.trend.MaskClickListener
import app.history.week.trend.NextWeekClickListener
import app.history.week.trend.PreviousWeekClickListener
import app.history.week.trend.WeekdayAxisFormatter
import com.calvidex.waterreminder.main.home.history.view.chart.WeekMonthBarChart
import app.history.chart.week.VolumeYAxisRenderer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.max

/**
 * The only constructor takes (Context, AttributeSet?) and passes defStyleAttr 0 to FrameLayout, so
 * building it from code needs an explicit null attrs.
 */
class WeekHistoryTrendView constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    companion object {
        /**
         * Shown in the three volume texts when records is empty.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Input to refreshData, filled by the caller. Changes show only after the next refreshData
     * call. Per-day totals are complete only when each day's records are next to each other in the
     * list, for example sorted by drinkTime.
     */
    @JvmField
    val records: MutableList<DrinkRecord> = mutableListOf()

    /**
     * Earliest drinkTime in records, or today 00:00 when records is empty. It stays null until
     * refreshData first runs, and updateNavigation dereferences it with !!.
     */
    @JvmField
    var startCalendar: Calendar? = null
    /**
     * The later of the newest drinkTime and today 00:00, with seconds and milliseconds zeroed.
     * Null until refreshData runs, and updateNavigation requires it.
     */
    @JvmField
    var endCalendar: Calendar? = null
    /**
     * Anchor of the displayed week. The Monday and Sunday shown are derived from its DAY_OF_WEEK.
     * The axis formatter and the week button listeners receive this view rather than the calendar
     * itself.
     */
    @JvmField
    var weekCalendar: Calendar? = null

    init {
        // Must run before any findViewById below, since every id is looked up in this inflated
        // layout.
        View.inflate(context, R.layout.view_history_week_month_trend, this)
        // 初始化当前周对象
        weekCalendar = Calendar.getInstance().apply {
            // 周一作为一周的开始
            firstDayOfWeek = Calendar.MONDAY
        }?.apply {
            // 默认显示当前的周数据
            // 今天零点
            val endTime = AppUtils.calendarMillis(
                AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0),
                Calendar.SECOND,  0, Calendar.MILLISECOND,  0)

            // This local endCalendar shadows the field of the same name, so the field is still
            // null after construction.
            val endCalendar = Calendar.getInstance().apply {
                timeInMillis = endTime

                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. The Monday offset used later
                // (MONDAY - day) would be +1 for a Sunday and land on the following Monday. Moving
                // Sunday back to Saturday keeps the date inside its Monday-start week.
                if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    add(Calendar.DAY_OF_MONTH, -1)
                }
                firstDayOfWeek = Calendar.MONDAY
                AppUtils.shiftCalendar(this, get(Calendar.DAY_OF_WEEK), Calendar.DAY_OF_MONTH,
                    Calendar.HOUR_OF_DAY , 0)
                set(Calendar.MINUTE, 0)
            }

            // weekCalendar takes the adjusted calendar's time with seconds and milliseconds forced
            // to zero.
            val targetTime = AppUtils.calendarMillis(endCalendar,Calendar.SECOND, 0, Calendar.MILLISECOND, 0)
            timeInMillis = targetTime
        }

        // The mask gets a shared singleton listener. The two buttons get listener objects that
        // hold a reference to this view.
        val maskView = findViewById<View>(R.id.chartDateSelectorMaskView)
        maskView.setOnClickListener(MaskClickListener.INSTANCE)
        val leftClickedBtn = findViewById<Button>(R.id.actualChartLeftClickedButton)
        leftClickedBtn.setOnClickListener(PreviousWeekClickListener(this))
        val rightClickedBtn = findViewById<Button>(R.id.actualChartRightClickedButton)
        rightClickedBtn.setOnClickListener(NextWeekClickListener(this))

        // configure chart here
        val barChart = findViewById<WeekMonthBarChart>(R.id.historyBarChart)
        // Scaling, dragging and zoom are all off, so the fixed seven-slot x range is always fully
        // visible. Tap highlighting stays on, and it triggers the marker and the selection
        // listener that refreshData installs.
        barChart.description?.isEnabled = false

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.axisRight?.isEnabled = false
        barChart.setDescription(null)
        barChart.setScaleXEnabled(false)
        barChart.setScaleYEnabled(false)
        barChart.isDragYEnabled = false
        barChart.isDragXEnabled = false
        barChart.setPinchZoom(false)
        barChart.setDoubleTapToZoomEnabled(false)
        barChart.setHighlightPerTapEnabled(true)
        barChart.setWeekMonthAxisLeftRenderer(true)
        // LINE is listed first, so the target line is painted before the bars and the bars draw
        // over it.
        barChart.drawOrder =  arrayOf(
            CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
        )

        // initial
        barChart.data = createChartData()

        barChart.xAxis?.apply {
            setDrawAxisLine(true)
            // Bars sit at x = 0..6 with width 0.5. A range from -0.5 to 6.6 leaves room on both
            // sides, so the first and last bars are not clipped.
            setAxisMinimum(-0.5f)
            setAxisMaximum(6.6f)
            setAxisLineWidth(0.3f)
            setAxisLineColor(ContextCompat.getColor(context, R.color.chart_grid_line))
            // value label color
            setTextColor(ContextCompat.getColor(context, R.color.chart_axis_text))
            typeface = ResourcesCompat.getFont(context, R.font.font_base)!!
            setDrawGridLines(true)
            enableGridDashedLine(5f, 10f, 0f)
            gridLineWidth = 1f
            gridColor = ContextCompat.getColor(context, R.color.chart_grid_line)

            position = XAxis.XAxisPosition.BOTTOM
            isEnabled = true
            // setLabelCount(7, false) asks for about seven labels, one per day slot. The label
            // text comes from WeekdayAxisFormatter.
            valueFormatter = WeekdayAxisFormatter(this@WeekHistoryTrendView)
            setLabelCount(7, false)
        }

        barChart.axisLeft?.apply {
            setDrawAxisLine(true)
            setDrawZeroLine(true)
            setDrawGridLines(false)
            setDrawLabels(true)
            // ±1200 is only a starting range; refreshData replaces both limits. The symmetric
            // range keeps zero in the middle, with counts below it and volumes above.
            axisMinimum = -1200f
            axisMaximum = 1200f
            setDrawTopYLabelEntry(false)
            setLabelCount(7, false)
            setAxisLineWidth(0.3f)
            setAxisLineWidth(0.3f)
            setZeroLineWidth(0.3f)
            setZeroLineColor(ContextCompat.getColor(context, R.color.chart_zero_line))

            setAxisLineColor(ContextCompat.getColor(context, R.color.chart_grid_line))
            // value label color
            setTextColor(ContextCompat.getColor(context, R.color.chart_axis_text))
            typeface = ResourcesCompat.getFont(context, R.font.font_base)!!
            textSize = 11f
        }


        barChart.legend?.apply {
            typeface = Typeface.DEFAULT
            textColor = ContextCompat.getColor(context, R.color.text_primary)
        }
        // resetViewPortOffsets switches automatic offsets back on, then setViewPortOffsets pins
        // them. Left is the current left offset + 4dp, top is 36dp, right is 0, and bottom is the
        // current bottom + 16dp. Each dp value is multiplied by density, so density 3 gives a 108
        // px top. refreshData repeats this sequence after every data change.
        barChart.resetViewPortOffsets()
        barChart.setViewPortOffsets(
            barChart.viewPortHandler.offsetLeft() + 4f * context.resources.displayMetrics.density,
            36f * context.resources.displayMetrics.density,
            0f,
            barChart.viewPortHandler.offsetBottom() + 16f * context.resources.displayMetrics.density
        );
        barChart.postInvalidate()
    }

    /**
     * Builds the empty-state data: seven stacked bars whose two stack values are zero, plus a flat
     * line at y = 0. It uses the same styling as refreshData's data, so switching between them
     * keeps colours and widths. Each call returns a new CombinedData.
     */
    fun createChartData(): CombinedData {
        // 7个值都为0的柱状数据
        val values1 = ArrayList<BarEntry>()

        for (i in 0 until 7) {
            values1.add(
                BarEntry(
                    i.toFloat(),
                    floatArrayOf(
                        0f,0f
                    )
                )
            )
        }

        val barSets: MutableList<IBarDataSet> = ArrayList()
        // 数据集合是多个7个值组合成的一个柱状图
        val barSet = BarDataSet(values1, "")

        barSets.add(barSet)

        barSet.apply {
            setDrawIcons(false)
            setDrawValues(false)
            this.setIconsOffset(MPPointF(0f, -24f))
            setValueTextSize(11f)
            valueTextColor = AppContextHolder.Companion.context.resources.getColor(R.color.chart_primary)
            valueTypeface = ResourcesCompat.getFont(context, R.font.font_base)!!
            // Colours apply by stack index. Stack 0 is the negative drink-count value and uses the
            // light week colour; stack 1 is the volume and uses the primary colour.
            setColors(*intArrayOf(
                AppUtils.getContextColor(AppContextHolder.Companion, R.color.chart_bar_light_week),
                AppUtils.getContextColor(AppContextHolder.Companion, R.color.chart_primary)
            ))
            // Alpha 0 stops a tapped bar from being tinted, while the tap still selects the entry
            // for the marker.
            this.highLightAlpha = 0
        }

        // make the bar closer together
        val data = BarData(barSets)
        data.barWidth = 0.5f
        data.setDrawValues(false)

        val lineValues = ArrayList<Entry>()

        // Nine points at x = -0.5, 0.5, …, 7.5 run past both ends of the -0.5..6.6 x range, so the
        // line spans the whole plot width.
        for (i in 0 until 9) {
            val value = i - 0.5f
            lineValues.add(Entry(value, 0f))
        }


        val set = LineDataSet(lineValues, "")

        set.color = AppContextHolder.Companion.context.resources.getColor(R.color.chart_primary)
        set.lineWidth = 1.3f
        set.mode = LineDataSet.Mode.LINEAR
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.setDrawCircles(false)
        set.setDrawValues(false)
        set.isHighlightEnabled = false

        val lineData = LineData()
        lineData.addDataSet(set)


        val combinedData = CombinedData()
        // CombinedData keeps one slot per chart type, so the bar data and the line data each fill
        // their own slot.
        combinedData.setData(data)
        combinedData.setData(lineData)

        return combinedData
    }

    /**
     * Formats value through VolumeUnit, appends unit, and shrinks the unit to 12sp while the
     * number keeps the TextView's size. AbsoluteSizeSpan(int) takes pixels, so 12sp is multiplied
     * by scaledDensity (12 × 2.0 = 24 px). It is also used for day counts, where unit is the
     * number_of_days string.
     */
    fun formatValueText(value: Int, unit: String): SpannableString {
        val unitText = VolumeUnit.formatVolumeString(VolumeUnit.formatVolumeValue(value.toFloat())) + unit
        val spannableValueText = SpannableString(unitText)
        val unitIndex = unitText.indexOf(unit)
        // unitText always ends with unit, so indexOf finds it. indexOf returns the first match,
        // which could fall inside the number text only if the formatted number itself contains
        // unit.
        if (unitIndex >= 0) {
            spannableValueText.setSpan(
                AbsoluteSizeSpan(
                    (12f * context.resources.displayMetrics.scaledDensity).toInt()
                ),
                unitIndex,
                unitIndex + unit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableValueText
    }

    /**
     * 更新周导航
     */
    fun updateNavigation() {
        // 周一作为一周的开始
        val currentDate = weekCalendar!!

        // oldFirstDay holds DAY_OF_WEEK, and setting firstDayOfWeek afterwards does not change it.
        // Monday is day + (MONDAY - oldFirstDay) and Sunday is day + (8 - oldFirstDay). For a
        // Wednesday (4) that is -2 and +4; for a Sunday (1) it is +1 and +7, which is the next
        // week.
        val oldFirstDay = currentDate.get(Calendar.DAY_OF_WEEK)
        currentDate.firstDayOfWeek = Calendar.MONDAY
        val wstartCalendar = Calendar.getInstance().apply {
            time = weekCalendar!!.time
            add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - oldFirstDay)
        }

        val wendCalendar = Calendar.getInstance().apply {
            time = weekCalendar!!.time
            add(Calendar.DAY_OF_MONTH, 8 - oldFirstDay)
        }

        // monthsArr is indexed by Calendar.MONTH, which starts at 0 for January, so it needs
        // twelve entries in calendar order. Month index 2 with days 3 and 9 renders as arr[2]/3 -
        // arr[2]/9.
        val arr = context.resources.getStringArray(R.array.monthsArr)
        val dateInfo = "${arr[wstartCalendar.get(Calendar.MONTH)]}/${wstartCalendar.get(
            Calendar.DAY_OF_MONTH)} - ${arr[wendCalendar.get(Calendar.MONTH)]}/${wendCalendar.get(
            Calendar.DAY_OF_MONTH)}"
        val chartDateTextView = findViewById<AppCompatTextView>(R.id.chartDateTextView)
        chartDateTextView.text = dateInfo

        val currentWeekMillis = weekCalendar!!.timeInMillis
        // startCalendar and endCalendar are dereferenced with !!, so this must run after
        // refreshData has set them; called earlier, it throws NullPointerException. The result is
        // true when the earliest record's week is the displayed week, which gives the left arrow
        // the unselect drawable.
        val compareDate1Enable: Boolean = if (TimeUtils.isSameYear(
                            startCalendar!!.timeInMillis,
                            currentWeekMillis
                        )
        ) {
            TimeUtils.isSameWeek(startCalendar!!.timeInMillis, currentWeekMillis)
        } else {
            false
        }
        // Same test against endCalendar (the later of the newest record and today), used for the
        // right arrow.
        val compareDate2Enable: Boolean = if (TimeUtils.isSameYear(
                            endCalendar!!.timeInMillis,
                            currentWeekMillis
                        )
        ) {
            TimeUtils.isSameWeek(endCalendar!!.timeInMillis, currentWeekMillis)
        } else {
            false
        }

        val chartLeftArrowImageView = findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)
        // findViewById returns null if the layout has no such id, and the icon update is then
        // skipped. Only the icons change here; the buttons keep their listeners either way.
        if (chartLeftArrowImageView != null) {
            chartLeftArrowImageView.setImageResource(
                        if (compareDate1Enable) R.drawable.svg_history_unselect_arrow
                        else
                            R.drawable.svg_history_select_arrow)
        }

        val chartRightArrowImageView = findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)
        if (chartRightArrowImageView != null) {
            chartRightArrowImageView.setImageResource(
                        if (compareDate2Enable) R.drawable.svg_history_unselect_arrow
                        else R.drawable.svg_history_select_arrow
                    )
        }
    }
    /**
     * Recomputes everything from records for the week weekCalendar points at: the range fields,
     * navigation, chart data, axis scale and the five stat texts. The chart data is rebuilt from
     * scratch on each call.
     */
    fun refreshData() {
        startCalendar  = Calendar.getInstance()
        startCalendar?.firstDayOfWeek = Calendar.MONDAY

        endCalendar = Calendar.getInstance()
        endCalendar?.firstDayOfWeek = Calendar.MONDAY

        // 如果饮水记录为空，那么将统计的最大和最小日期的值都填充为当前的日期
        if (records.size == 0) {
            startCalendar?.let {
                // With no records, both ends become today 00:00 (seconds and milliseconds zeroed),
                // so the current week counts as both the first and the last week.
                it.timeInMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND,  0, Calendar.MILLISECOND,  0)
            }

            endCalendar?.let {
                it.timeInMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND,  0, Calendar.MILLISECOND,  0)
            }
        } else {
            // 饮水记录不为空，遍历寻找最大和最小值
            var startTime = records[0].drinkTime
            var endTime = records[0].drinkTime

            // One pass keeps the minimum and maximum drinkTime. Index 0 is compared with itself,
            // which leaves both values unchanged.
            for (index in 0 .. records.size - 1) {
                val drinkTime = records[index].drinkTime
                startTime =  if (startTime < drinkTime) {
                    startTime
                } else {
                    drinkTime
                }

                endTime = if (endTime > drinkTime) {
                    endTime
                } else {
                    drinkTime
                }
            }

            startCalendar?.timeInMillis = startTime
            // The end is raised to today 00:00 when the newest record is older, so the current
            // week always counts as the last one. A record made today after midnight keeps its own
            // time instead.
            endCalendar?.timeInMillis = if (AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND,  0) > endTime) {
                AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND,  0)
            } else {
                endTime
            }
        }

        // Runs before the chart is built, using the range fields just set above.
        updateNavigation()

        // cal copies the anchor with Monday-first weeks. Its year and WEEK_OF_YEAR decide which
        // records belong to the displayed week.
        val cal = Calendar.getInstance()
        cal.timeInMillis = weekCalendar!!.timeInMillis
        cal.firstDayOfWeek = Calendar.MONDAY
        val oldFirstDay = cal.get(Calendar.DAY_OF_WEEK)

        // Same offsets as in updateNavigation. monday may later move forward to the install day;
        // sunday caps the day span used for the average.
        val monday = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            time = weekCalendar!!.time
            add(Calendar.DAY_OF_MONTH, Calendar.MONDAY - oldFirstDay)
        }

        val sunday = Calendar.getInstance().apply {
            firstDayOfWeek = Calendar.MONDAY
            time = weekCalendar!!.time
            add(Calendar.DAY_OF_MONTH, 8 - oldFirstDay)
        }

        // 一周7天的柱状数据，初始值都为0
        val yVals1 = ArrayList<BarEntry>()
        // Index 0 is Monday and index 6 is Sunday, matching the bar x values.
        val dailyVolumes = IntArray(7)
        val dailyDrinkCounts = IntArray(7)

        for (i in 0 until 7) {
            yVals1.add(BarEntry(i.toFloat(), floatArrayOf(0f, 0f)))
            dailyVolumes[i] = 0
            dailyDrinkCounts[i] = 0
        }
        var totalDrinkVolume = 0
        var singleMostDrinkVolume = 0

        // 有饮水记录才填充
        if (records.isNotEmpty()) {
            // This branch runs whenever records is non-empty, even if no record falls in the
            // displayed week. In that case all slots stay 0 and the axis is scaled from the target
            // alone.
            val calendar = Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.MONDAY
            }
            // previousTime starts at the first record, so an in-week record on that record's day
            // adds to a sum that starts at zero.
            var previousTime = records[0].drinkTime
            var volumeSum = 0
            var drinkCount = 0

            // A record counts only if its yyyy year string matches cal's and its Monday-first
            // WEEK_OF_YEAR equals cal's.
            for (record in records) {
                calendar.timeInMillis = record.drinkTime
                val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
                // 要在cal当前周
                if (AppUtils.matchesDate(
                                cal.timeInMillis,
                                yearFormat,
                                yearFormat.format(
                                        calendar.timeInMillis
                                )
                        ) &&
                        cal.get(Calendar.WEEK_OF_YEAR) == calendar.get(Calendar.WEEK_OF_YEAR)
                ) {
                    val currentTime = record.drinkTime
                    val dayFormat = SimpleDateFormat("yyyy-MM-dd")

                    // 日期相同才累计，否则重置
                    if (AppUtils.matchesDate(
                                    previousTime,
                                    dayFormat,
                                    dayFormat.format(currentTime)
                            )
                    ) {
                        volumeSum += record.actualVolume
                        drinkCount++
                    } else {
                        volumeSum = record.actualVolume
                        drinkCount = 1
                    }
                    // Maps DAY_OF_WEEK to a Monday-first index: Monday 2 → 0, Saturday 7 → 5,
                    // Sunday 1 → 6.
                    val dayIndex = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    dailyVolumes[dayIndex] = volumeSum
                    dailyDrinkCounts[dayIndex] = drinkCount
                }
                previousTime = record.drinkTime
            }

            // firstInstallTime stays 0 (the epoch) if the lookup fails, so the same-week test
            // below fails for any displayed week after 1970 and monday is not moved.
            val mContext = context
            var mInstallTime: Long = 0
            try {
                mInstallTime =
                        mContext.packageManager.getPackageInfo(
                                mContext.packageName,
                                0
                        ).firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                CompositionUtils.reportException(e)
            }

            // 安装时间与weekCalendar的周一在同一周且更晚时，从安装当天零点算起
            val firstDayEnable = if (TimeUtils.isSameWeek(monday.timeInMillis, mInstallTime)) mInstallTime > monday.timeInMillis else false
            // Moving monday forward shortens the averaging span. If the app was installed on a
            // Thursday of this week, counting starts at Thursday 00:00 instead of Monday.
            if (firstDayEnable) {
                monday.timeInMillis = mInstallTime
                monday[Calendar.HOUR_OF_DAY] = 0
                monday[Calendar.MINUTE] = 0
                monday[Calendar.SECOND] = 0
                monday[Calendar.MILLISECOND] = 0
            }
            monday.timeInMillis

            // 总饮水量
            totalDrinkVolume = UnitConverter.sumValues(dailyVolumes)

            // 当前星期一（或安装当天）到本周日与今天中较早者的天数
            val installAcrossDays =
                    TimeUtils.daysBetween(monday.timeInMillis, minOf(sunday.timeInMillis, System.currentTimeMillis())) + 1
            // 日平均饮水量
            val averageDrinkVolume = totalDrinkVolume / installAcrossDays
            // 单日最大饮水量
            singleMostDrinkVolume = UnitConverter.maxValue(dailyVolumes)!!

            val maxDrinkWaterCount = UnitConverter.maxValue(dailyDrinkCounts)!!
            // yMaxLength is at least the largest daily count. The tallest count bar, count ×
            // divisor, therefore never exceeds yMaxLength × divisor, which stays within the axis.
            val yMaxLength = max(maxDrinkWaterCount, 3)
            val target = DrinkStorage.INSTANCE.target
            val defaultRate = 600f
            // Worked example: busiest day 1750, target 2000, at most 5 drinks in a day. baseValue
            // = max(1750, 2000) = 2000, already a multiple of 100. divisor = 1750 / 5 = 350 and
            // otherBaseValue = 5 × 350 = 1750, so baseValue stays 2000. Adding 10 % gives an axis
            // of -2200..2200.
            var baseValue = max(singleMostDrinkVolume.toFloat(), target)
            // 不足600时取600，否则按100向上取整
            baseValue = if (baseValue < defaultRate) defaultRate else (ceil(
                    (baseValue / 100).toDouble()
            ) * 100.0).toFloat()

            // 单个记录大小
            var divisor = (singleMostDrinkVolume.toFloat() / yMaxLength).toInt()
            // 默认单个饮水记录大小: 100
            divisor = if (divisor <= 0) 100 else divisor

            // 动态的单个记录大小
            val otherBaseValue = (yMaxLength * divisor).toFloat()

            // 取出最大值作为基准
            baseValue = max(baseValue, otherBaseValue)
            // 上下偏移量为基准的1/10
            val baseShiftValue = 0.1f * baseValue
            // The 10 % headroom keeps the tallest bar below the axis edge, and the mirrored
            // minimum gives the count side the same margin.
            baseValue += baseShiftValue

            // Equal and opposite limits keep zero centred, so counts (scaled by divisor) and
            // volumes share one scale.
            val leftYAxis = findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.axisLeft
            leftYAxis?.axisMaximum = baseValue
            leftYAxis?.axisMinimum = -baseValue

            // The renderer keeps divisor so the lower half can be read in drink units; the cast
            // requires the chart's left renderer to be a VolumeYAxisRenderer.
            val yAxisRenderer =
                    findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.rendererLeftYAxis as VolumeYAxisRenderer
            // 保留饮水记录的等分值，供绘画使用
            yAxisRenderer.divisor = divisor

            // Each bar stacks -count × divisor below zero and the volume above. Five drinks with
            // divisor 350 draw down to -1750.
            for (v in 0 until 7) {
                // 下方为饮水次数，上方为饮水量
                yVals1[v] = BarEntry(
                    v.toFloat(),
                    floatArrayOf(-dailyDrinkCounts[v].toFloat() * divisor, dailyVolumes[v].toFloat())
                )
            }

            // The marker receives the same entry list and divisor as the chart.
            val marker: MarkerView =
                    VolumeMarkerView(
                            context,
                            R.layout.layout_volume_marker,
                            true,
                            yVals1,
                            divisor
                    )
            marker.chartView = findViewById<WeekMonthBarChart>(R.id.historyBarChart)
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).marker = marker
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDrawMarkers(true)

            val sets: MutableList<IBarDataSet> = ArrayList()

            // 数据集合是多个7个值组合成的一个柱状图
            val set1 = BarDataSet(yVals1, "")

            sets.add(set1)

            set1.apply {
                setDrawIcons(false)
                setDrawValues(false)
                this.setIconsOffset(MPPointF(0f, -24f))
                setValueTextSize(11f)
                valueTextColor = AppContextHolder.Companion.context.resources.getColor(R.color.chart_primary)
                valueTypeface = ResourcesCompat.getFont(context, R.font.font_base)!!
                setColors(*intArrayOf(
                    AppUtils.getContextColor(
                                AppContextHolder.Companion,
                                R.color.chart_bar_light_week
                        ),
                    AppUtils.getContextColor(
                                AppContextHolder.Companion,
                                R.color.chart_primary
                        )
                ))
                this.highLightAlpha = 0
            }

            // make the bar closer together
            val data = BarData(sets)
            data.barWidth = 0.5f
            data.setDrawValues(false)
            val combinedData = CombinedData()
            combinedData.setData(data)

            // Only a positive target adds the line and sets the renderer's zeroOffset. With target
            // ≤ 0, combinedData holds bars only.
            if (target > 0) {

                val yValuesLine = ArrayList<Entry>()
                for (v in 0 until 9){
                    val value = v - 0.5f
                    yValuesLine.add(Entry(value, target))
                }

                val setLine = LineDataSet(yValuesLine, "")
                setLine.color = AppContextHolder.Companion.context.resources.getColor(R.color.chart_primary)
                setLine.lineWidth = 1.3f
                setLine.mode = LineDataSet.Mode.LINEAR
                setLine.axisDependency = YAxis.AxisDependency.LEFT
                setLine.setDrawCircles(false)
                setLine.setDrawValues(false)
                setLine.isHighlightEnabled = false

                val lineData = LineData()
                lineData.addDataSet(setLine)

                combinedData.setData(lineData)


                // zeroOffset is set only inside this branch, so a refresh with target ≤ 0 leaves
                // the value from an earlier refresh.
                yAxisRenderer.zeroOffset = target
            }

            // The selection listener shares the yVals1 list with the marker.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).data = combinedData

            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setOnChartValueSelectedListener(
            WeekChartSelectionListener(yVals1, this)
            )

            // Reapplies the same offsets as init, since assigning data can change the automatic
            // offsets.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).resetViewPortOffsets()
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setViewPortOffsets(
                    findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetLeft() + 4f * context.resources.displayMetrics.density,
                    36f * context.resources.displayMetrics.density,
                    0f,
                    findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom() + 16f * context.resources.displayMetrics.density
            )
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).postInvalidate()

            // 总饮水量
            findViewById<TextView>(R.id.drinkVolumeTextView).text = formatValueText(
                    totalDrinkVolume,
                    VolumeUnit.getVolumeUnitLabel(context)
            )
            // 日平均饮水量
            findViewById<TextView>(R.id.dayAverageVolumeTextView).text = formatValueText(
                    averageDrinkVolume,
                    VolumeUnit.getVolumeUnitLabel(context)
            )
            // 单日最大饮水量
            findViewById<TextView>(R.id.singleMostDrinkVolumeTextView).text = formatValueText(
                    UnitConverter.maxValue(dailyVolumes)!!,
                    VolumeUnit.getVolumeUnitLabel(context)
            )
            // 按天统计饮水量，为目标得1
            var totalQualifiedDays = 0
            // A day qualifies when its volume reaches target. continuousQualifiedDays counts the
            // current run from Monday to Sunday and resets on a miss, and the maximum keeps the
            // longest run. For [Y,Y,N,Y,Y,Y,N] the total is 5 and the longest run is 3. Days
            // without records qualify only when target ≤ 0.
            var continuousQualifiedDays = 0
            var continuousQualifiedDaysMax = 0
            for (i in 0 until 7) {
                if (dailyVolumes[i] >= target) {
                    totalQualifiedDays += 1
                    continuousQualifiedDays += 1
                } else {
                    continuousQualifiedDays = 0
                }
                continuousQualifiedDaysMax = max(continuousQualifiedDaysMax, continuousQualifiedDays)
            }
            findViewById<TextView>(R.id.totalQualifiedDaysTextView).text = formatValueText(
                    totalQualifiedDays, context.getString(
                    R.string.number_of_days
            )
            )

            findViewById<TextView>(R.id.continuousQualifiedDaysTextView).text = formatValueText(
                    continuousQualifiedDaysMax, context.getString(
                    R.string.number_of_days
            )
            )
        } else {
            // 一周的值都初始化为0
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).data = createChartData()
            // Only the data and offsets are replaced here. Axis limits, renderer values, the
            // marker and the listener keep whatever an earlier non-empty refresh set.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).resetViewPortOffsets()
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setViewPortOffsets(
                    findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetLeft() + 4f * context.resources.displayMetrics.density,
                    36f * context.resources.displayMetrics.density,
                    0f,
                    findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom() + 16f * context.resources.displayMetrics.density
            )
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).postInvalidate()
            // 总饮水量
            findViewById<TextView>(R.id.drinkVolumeTextView).text = formatValueText(
                    DEFAULT_VALUE,
                    VolumeUnit.getVolumeUnitLabel(context)
            )
            // 日平均饮水量
            findViewById<TextView>(R.id.dayAverageVolumeTextView).text = formatValueText(
                    DEFAULT_VALUE,
                    VolumeUnit.getVolumeUnitLabel(context)
            )
            // 单日最大饮水量
            findViewById<TextView>(R.id.singleMostDrinkVolumeTextView).text = formatValueText(
                    DEFAULT_VALUE,
                    VolumeUnit.getVolumeUnitLabel(context)
            )

            // 总达标天数，有结果才能计算
            findViewById<TextView>(R.id.totalQualifiedDaysTextView).text = "0"
            // 无连续达标天数
            findViewById<TextView>(R.id.continuousQualifiedDaysTextView).text = "0"
        }
    }
}
