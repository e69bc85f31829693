/*
 * Draws one calendar year of weight records as a line chart with one averaged point per month, and
 * fills summary texts for low, high and average weight and for days at or under the target weight.
 * The constructor inflates the layout and configures the chart once. refreshChart then rebuilds
 * everything from the shared records list and the today calendar, whose year is the one shown.
 * refreshChart assigns startDate and endDate before it calls refreshHeaderAndArrows, which
 * dereferences both, so the header refresh cannot run on its own before the first refreshChart.
 * The year arrow listeners and the x-axis formatter are each constructed with this view.
 */
package com.calvidex.waterreminder.main.weight.view.month

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import app.weight.model.WeightRecord
import app.weight.month.trend.MonthAxisFormatter
import app.weight.month.trend.MonthEntryComparator
import app.weight.month.trend.MonthNextYearClickListener
import app.weight.month.trend.MonthPreviousYearClickListener
import app.weight.month.trend.MonthValueFormatter
import app.chart.renderer.XAxisLabelRenderer
import app.chart.renderer.YAxisGridRenderer
import app.health.settings.BodyProfile
import app.core.AppContextHolder
import app.common.MathUtils
import app.keepalive.sync.UnitConverter
import app.util.AppUtils

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

class WeightMonthHistoryTrendView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, DEFAULT_OFFSET) {

    /**
     * Time of the earliest record, assigned by refreshChart and null until it first runs.
     * refreshHeaderAndArrows compares its year with today's year to pick the left arrow image.
     */
    @JvmField
    var startDate: Calendar? = null
    /**
     * The later of the newest record time and today's midnight as built by AppUtils. It is null
     * until refreshChart runs, and its year decides the right arrow image.
     */
    @JvmField
    var endDate: Calendar? = null

    /**
     * Smallest monthly average in entries after refreshChart. A value of 0 means there are no
     * entries; that sentinel holds because entries with an average of 0 or less are never added.
     */
    @JvmField
    var minWeight: Float = 0.0f
    /**
     * Largest monthly average in entries, with the same 0 sentinel as minWeight.
     */
    @JvmField
    var maxWeight: Float = 0.0f
    /**
     * Source weight records, read from the last element back as newest first. refreshChart inserts
     * a placeholder record at the current time when the list is empty, so after any refresh it
     * holds at least one record.
     */
    @JvmField
    val records: MutableList<WeightRecord> = ArrayList<WeightRecord>()
    /**
     * Monthly average points rebuilt by each refreshChart. x runs from 1 (January) to 12
     * (December), and a month without a positive average has no entry, which leaves a gap in the
     * line.
     */
    @JvmField
    val entries: MutableList<Entry> = ArrayList<Entry>()
    /**
     * Anchor for the displayed year. Only its year is read by the header, the monthly averaging,
     * the label highlight and the statistics.
     */
    @JvmField
    var today: Calendar? = null

    var activity: MainActivity? = null

    companion object {
        /**
         * Passed as FrameLayout's defStyleAttr; 0 means no default style attribute is applied.
         */
        const val DEFAULT_OFFSET: Int = 0
    }

    init {
        inflate(context, R.layout.layout_month_weight_chart, this)

        this.today = Calendar.getInstance()
        // 2 equals Calendar.MONDAY, matching the other calendars in this view.
        this.today?.setFirstDayOfWeek(2)
        this.today?.setTimeInMillis(System.currentTimeMillis())


        // 设置左右箭头点击事件
        val leftArrow = findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)
        // Both arrow listeners receive this view. The arrow images themselves are swapped later by
        // refreshHeaderAndArrows.
        leftArrow.setOnClickListener(MonthPreviousYearClickListener(this))

        val rightArrow = findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)
        rightArrow.setOnClickListener(MonthNextYearClickListener(this))

        // 初始化图表
        findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisRight().setEnabled(false)

        // The left axis draws only horizontal grid lines, with no axis line and no labels; its
        // range is set later by refreshChart.
        val leftAxis = findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisLeft()
        leftAxis.removeAllLimitLines()


        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = AppContextHolder.Companion.context.resources.getColor(R.color.PinkBackground)
        leftAxis.setGridLineWidth(1f)

        // The !! throws if the font resource cannot be loaded.
        val typeface = ResourcesCompat.getFont(context, R.font.font_base)!!

        leftAxis.typeface = typeface

        val xAxis = findViewById<WeightLineChart>(R.id.weightHistoryChart).getXAxis()

        
        xAxis.setDrawGridLines(true)
        // The vertical grid lines are thin and, further down, dashed.
        xAxis.setGridLineWidth(0.33f) 
        xAxis.setDrawAxisLine(false) 


        xAxis.setTextSize(10f)

        xAxis.setAxisLineColor(AppContextHolder.Companion.context.resources.getColor(R.color.BlackDivider))
        xAxis.setAxisLineWidth(0.33f)


        xAxis.setTextColor(AppContextHolder.Companion.context.resources.getColor(R.color.GrayBase))


        xAxis.typeface = ResourcesCompat.getFont(context, R.font.font_base)!!


        xAxis.setDrawGridLines(true)
        // Dash and gap lengths are dp values converted to pixels, e.g. about 4px dashes and 8px
        // gaps at density 3.
        xAxis.enableGridDashedLine(
            1.33f * context.resources.displayMetrics.density,
            2.66f * context.resources.displayMetrics.density,
            0f
        )

        // 设置网格线颜色
        xAxis.gridColor = AppContextHolder.Companion.context.resources.getColor(R.color.PinkBackground)

        // 设置 X 轴标签位置为底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)

        // 确保 X 轴已启用
        xAxis.setEnabled(true)

        // Month labels come from MonthAxisFormatter built on this view. The month points use x
        // positions 1 to 12.
        xAxis.valueFormatter = MonthAxisFormatter(this)


        // 计算用户目标体重
        val userTargetWeight: Float = transformedUserTargetWeight

        // The target weight reaches the chart's y-axis renderer only here; refreshChart does not
        // update maxEntry.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).weightLineChartYAxisRenderer.maxEntry = userTargetWeight



        // The description is removed, and all zoom, drag, double-tap and marker interactions are
        // turned off.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).description = null
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setScaleXEnabled(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setScaleYEnabled(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setDragXEnabled(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setDragYEnabled(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setPinchZoom(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setDoubleTapToZoomEnabled(false)
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setDrawMarkers(false)
    }

    /**
     * Reads the stored target weight from MMKV_USER_TARGET_WEIGHT on every access. The fallback is
     * 21 × height² / 10000: height 170 gives 170 × 21 = 3570, then 170 × 3570 / 10000 = 60.69,
     * rounded to 60.7. A fallback below 1 becomes 1. Whichever value results is rounded to one
     * decimal again.
     */
    private val transformedUserTargetWeight: Float
        get() {
            // 计算用户目标体重
            var userTargetWeight: Float = BodyProfile.getHeight() * 21
            userTargetWeight = (BodyProfile.getHeight() * userTargetWeight / 10000).toDouble().roundTo(1).toFloat()
            userTargetWeight = AppUtils.getFloatPref(
                "MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT",
                if (userTargetWeight < 1) 1f else userTargetWeight
            )

            return userTargetWeight.toDouble().roundTo(1).toFloat()
        }

    // 保留一位小数, NaN 时返回 0 (调试模式下抛出异常)
    private fun Double.roundTo(scale: Int): Float {
        // NaN never reaches AppUtils.roundToFloat. It throws in test mode and otherwise yields 0,
        // which the monthly averaging then treats as "no point".
        if (this.isNaN()) {
            if (AppContextHolder.Companion.config.isTestMode()) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0f
        }
        // Rounds to scale decimals through AppUtils; every caller in this view passes 1.
        return AppUtils.roundToFloat(this, scale, 4)
    }

    /**
     * Builds the count followed by the unit and shrinks only the unit to 12sp, so the digits keep
     * the TextView's own size. For example, count 5 puts the span from index 1 to 1 plus the unit
     * length.
     */
    fun formatCountWithUnit(count: Int, unit: String): SpannableString {
        val text = count.toString() + unit
        val spannable = SpannableString(text)

        val start = text.indexOf(unit)
        // A negative index means the unit was not found, and the text is returned without a span.
        if (start >= 0) {
            val end = start + unit.length
            // 12 scaled pixels are converted to px with scaledDensity so the unit follows the
            // user's font scale; e.g. a scaledDensity of 3 gives 36px.
            val textSize = (12 * context.resources.displayMetrics.scaledDensity).toInt()
            spannable.setSpan(
                AbsoluteSizeSpan(textSize),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Works the same way as formatCountWithUnit, but the weight is first rounded to one decimal,
     * e.g. 59.666 becomes "59.7" before the unit.
     */
    fun formatWeightWithUnit(weight: Float, unit: String): SpannableString {
        var text = weight.toDouble().roundTo(1).toFloat().toString() + unit
        // An exact 0 is written out as "0.0" followed by the unit.
        if (weight == 0f) {
            text = "0.0$unit"
        }
        val spannable = SpannableString(text)

        val start = text.indexOf(unit)
        if (start >= 0) {
            val end = start + unit.length
            val textSize = (12 * context.resources.displayMetrics.scaledDensity).toInt()
            spannable.setSpan(
                AbsoluteSizeSpan(textSize),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }


    /**
     * Precondition: today, startDate and endDate must be non-null, or the !! calls throw.
     * refreshChart assigns both dates before it calls this.
     */
    fun refreshHeaderAndArrows() {

        var dateHeader: String? = null
        // The header is the displayed year followed by "/1 - 12", covering the full year of month
        // slots.
        dateHeader = this.today!!.get(Calendar.YEAR).toString() + "/1 - 12"

        findViewById<AppCompatTextView>(R.id.chartDateTextView).setText(dateHeader)

        val startTime: Long = this.startDate!!.getTimeInMillis()
        val todayTime: Long = this@WeightMonthHistoryTrendView.today!!.getTimeInMillis()
        val startYearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // AppUtils.matchesDate tests today's time against startDate's year string under the yyyy
        // pattern. When they match, the left arrow shows icon_arrow_left_not_able.
        val isBeginYear: Boolean = AppUtils.matchesDate(
            todayTime,
            startYearFormat,
            startYearFormat.format(startTime)
        )
        val endTime: Long = this.endDate!!.getTimeInMillis()
        val currentTime: Long = this@WeightMonthHistoryTrendView.today!!.getTimeInMillis()
        val endYearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // The same year test for endDate decides the right arrow's image.
        val isEndYear: Boolean = AppUtils.matchesDate(
            currentTime,
            endYearFormat,
            endYearFormat.format(endTime)
        )
        val leftArrow = findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)
        // findViewById can return null for a missing id, so the image is set only when the view
        // exists.
        if(leftArrow != null) {
            leftArrow.setImageResource(if (isBeginYear) R.mipmap.icon_arrow_left_not_able else R.mipmap.icon_arrow_left)
        }

        val rightArrow = findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)
        if(rightArrow != null){
            rightArrow.setImageResource(if (isEndYear) R.mipmap.icon_arrow_left_not_able else R.mipmap.icon_arrow_left)
        }
    }


    /**
     * Rebuilds the whole view: it ensures a record exists, then recomputes the date span and
     * header, the current-month label highlight, twelve monthly averages, the y range, the chart
     * data and five summary texts. Everything follows the year in today, so today must be changed
     * before this call to show another year.
     */
    fun refreshChart() {

        if (this.records.isEmpty()) {
            // The placeholder weight is MMKV_USER_WEIGHT. It defaults to 60 when the stored gender
            // value is 201 and to 50 otherwise; gender itself defaults to 200.
            records.add(
                WeightRecord(
                    System.currentTimeMillis(),
                    AppUtils.getFloatPref(
                        "MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                        if (AppUtils.getIntPref(
                                "MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200
                            ) == 201
                        ) 60F else 50F
                    )
                )
            )
        }


        // Fresh Monday-first calendars replace any earlier dates on each call.
        this.startDate = Calendar.getInstance()
        this.startDate!!.setFirstDayOfWeek(2)
        this.endDate = Calendar.getInstance()
        this.endDate!!.setFirstDayOfWeek(2)


        if (this.records.size == 0) {
            this.startDate?.setTimeInMillis(
                AppUtils.calendarMillis(
                    AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0),
                    Calendar.SECOND,
                    0,
                    Calendar.MILLISECOND,
                    0
                )
            )

            this.endDate?.setTimeInMillis(
                AppUtils.calendarMillis(
                    AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0),
                    Calendar.SECOND,
                    0,
                    Calendar.MILLISECOND,
                    0
                )
            )
        } else {
            var minTimestamp: Long = this.records.get(0).recordTime
            var maxTimestamp: Long = this.records.get(0).recordTime
            var i = 0
            val len: Int = this.records.size - 1

            // The loop is inclusive of len, so every record is checked. The >= and <= comparisons
            // also accept ties.
            while (i <= len) {
                val timestamp: Long = this.records.get(i++).recordTime
                if (minTimestamp >= timestamp) {
                    minTimestamp = timestamp
                }

                if (maxTimestamp <= timestamp) {
                    maxTimestamp = timestamp
                }
            }

            this.startDate?.setTimeInMillis(minTimestamp)

            if (this.endDate != null) {
                // endDate uses today's midnight unless a record is newer. A newest record from
                // yesterday evening gives midnight today, while a record at 09:00 today gives that
                // record's time.
                val endDateTimestamp: Long =
                    if (AppUtils.calendarMillis(
                            AppUtils.createCalendar(
                                Calendar.HOUR_OF_DAY,
                                0,
                                Calendar.MINUTE,
                                0
                            ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                        ) > maxTimestamp
                    ) AppUtils.calendarMillis(
                        AppUtils.createCalendar(
                            Calendar.HOUR_OF_DAY,
                            0,
                            Calendar.MINUTE,
                            0
                        ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                    ) else maxTimestamp
                this.endDate?.setTimeInMillis(endDateTimestamp)
            }
        }

        // This runs only after both dates are assigned, because the header refresh dereferences
        // them.
        refreshHeaderAndArrows()


        // 处理 X 轴标签高亮的
        val todayTime: Long = this.today!!.getTimeInMillis()
        val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        val isToday: Boolean = AppUtils.matchesDate(
            System.currentTimeMillis(),
            yearFormat,
            yearFormat.format(todayTime)
        )
        // When the displayed year is the current year, both renderer fields get the current month
        // index (0 to 11). Otherwise both get 100, which is beyond that range.
        if (isToday) {
            val calendar = Calendar.getInstance()
            calendar.setFirstDayOfWeek(Calendar.MONDAY)
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererXAxis() as XAxisLabelRenderer).threshold =
                calendar.get(
                    Calendar.MONTH
                ).toFloat()
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererXAxis() as XAxisLabelRenderer).highlightIndex =
                calendar.get(
                    Calendar.MONTH
                ).toFloat()
        } else {
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererXAxis() as XAxisLabelRenderer).threshold =
                100f
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererXAxis() as XAxisLabelRenderer).highlightIndex =
                100f
        }


        if (records.isEmpty()) {
            records.add(
                WeightRecord(
                    System.currentTimeMillis(),
                    AppUtils.getFloatPref(
                        "MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                        if (AppUtils.getIntPref(
                                "MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200
                            ) == 201
                        ) 60F else 50F
                    )
                )
            )
        }

        // Entries are rebuilt from scratch so that points from a previously displayed year do not
        // remain.
        this.entries.clear()

        if (!records.isEmpty()) {
            val currentRecordItem: Int = getDisplayedWeightRecordDataSize()

            val averageWeightRecordCalendar = Calendar.getInstance()
            averageWeightRecordCalendar.setTimeInMillis(this.today!!.getTimeInMillis())
            averageWeightRecordCalendar.setFirstDayOfWeek(Calendar.MONDAY)
            // Starts at December of the displayed year; the loop then steps back one month per
            // slot.
            averageWeightRecordCalendar[Calendar.MONTH] = 11 //  Calendar.DECEMBER


            val averageWeightMonthCalendar = Calendar.getInstance()
            averageWeightMonthCalendar.setFirstDayOfWeek(Calendar.MONDAY)

            if (!records.isEmpty()) {
                averageWeightMonthCalendar.setTimeInMillis(records.last().recordTime)
                // The day tracker starts one day before the newest record, so the newest record
                // never repeats the tracker's day on the first comparison.
                averageWeightMonthCalendar.add(Calendar.DAY_OF_MONTH, -1)
            }


            val weightSums: MutableList<WeightRecord?> = ArrayList<WeightRecord?>()
            // Each pass fills weightSums for one month, from December (i = 11) down to January (i
            // = 0), scanning records newest first.
            for (i in currentRecordItem - 1 downTo 0) {
                weightSums.clear()

                for (j in records.size - 1 downTo 0) {
                    // 该月份内还没有数据时, 先取该月份的记录
                    if (weightSums.isEmpty()) {
                        // 该月份的数据
                        val monthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                        // While the month has no weight yet, the first record in that month is
                        // taken directly, without checking or moving the day tracker.
                        if (AppUtils.matchesDate(
                                records.get(j).recordTime,
                                monthFormat,
                                monthFormat.format(averageWeightRecordCalendar.getTimeInMillis())
                            )
                        ) {
                            weightSums.add(records.get(j))
                            continue
                        }
                    }

                    // 同一天只取一条记录
                    val dayFormat = SimpleDateFormat("yyyy-MM-dd")
                    // After that, a record counts only when its day differs from the tracker's
                    // day. The tracker then moves to that record whether or not it lies in the
                    // month, and it carries over between months. A record that repeats the
                    // tracker's day is skipped.
                    if (!AppUtils.matchesDate(
                            averageWeightMonthCalendar.getTimeInMillis(),
                            dayFormat,
                            dayFormat.format(records.get(j).recordTime)
                        )

                    ) {
                        averageWeightMonthCalendar.setTimeInMillis(records.get(j).recordTime)
                        val recordMonthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                        if (AppUtils.matchesDate(
                                records.get(j).recordTime,
                                recordMonthFormat,
                                recordMonthFormat.format(averageWeightRecordCalendar.getTimeInMillis())
                            )
                        ) {
                            weightSums.add(records.get(j))
                        }
                    }
                }


                var weightSum = 0f
                for (record in weightSums) {
                    weightSum+=record!!.weight
                }

                var averageWeight = 0f

                if (weightSums.size > 0) {
                    // Example: counted March weights of 70.0, 71.0 and 72.4 sum to 213.4, and
                    // 213.4 / 3 = 71.13 rounds to 71.1. That point goes at x = 3, since March is i
                    // = 2.
                    averageWeight = (weightSum / weightSums.size).toDouble().roundTo(1).toFloat()
                }

                // A month with an average of 0 gets no point. This covers months with no counted
                // records and NaN averages that roundTo turns into 0.
                if (averageWeight > 0) {
                    // X 轴位置从 1 开始
                    entries.add(Entry((i + 1).toFloat(), averageWeight))
                }

                // Moves back one month for the next slot.
                averageWeightRecordCalendar.add(Calendar.MONTH, -1)
            }



            // The loop appends points with x descending from December. MPAndroidChart line data
            // sets look up entries assuming ascending x.
            Collections.sort(this.entries, MonthEntryComparator.INSTANCE)
        }


        // The first entry seeds both bounds, and later entries widen them. With no entries both
        // stay 0, and the target weight alone then defines minimum and maximum below.
        this.minWeight = 0f
        this.maxWeight = 0f

        for (entry in this.entries) {
            if (this.minWeight == 0f && this.maxWeight == 0f) {
                this.minWeight = entry.y
                this.maxWeight = entry.y
            } else {
                if (this.minWeight > entry.y) {
                    this.minWeight = entry.y
                }

                if (this.maxWeight < entry.y) {
                    this.maxWeight = entry.y
                }
            }
        }


        // 计算用户目标体重
        val userTargetWeight: Float = transformedUserTargetWeight

        // 计算最小值 体重记录
        val minimum: Float = if (this.minWeight == 0f) userTargetWeight else Math.min(
            this.minWeight.toDouble().roundTo(1).toFloat(),
            transformedUserTargetWeight
        )


        // 计算最大值 体重记录
        val maximum: Float = if (this.maxWeight == 0f) userTargetWeight else Math.max(
            this.maxWeight.toDouble().roundTo(1).toFloat(),
            userTargetWeight
        )



        // minimum and maximum always include the target weight, so the target line stays within
        // the axis. This test compares them, converted with UnitConverter.kgToLb unless
        // MMKV_WEIGHT_UNIT is 102 (its default). If they are equal, the fixed padding below is
        // used.
        if ((if (AppUtils.getIntPref(
                "MMKV_WEIGHT_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_WEIGHT_UNIT", 102
            ) == 102
        ) minimum else UnitConverter.kgToLb(minimum * 2.2046225f)) == (if (AppUtils.getIntPref(
                "MMKV_WEIGHT_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_WEIGHT_UNIT", 102
            ) == 102
        ) maximum else UnitConverter.kgToLb(2.2046225f * maximum))
        ) {
            // For a flat range, 10 is added on either side. With target 60.7 and no entries, the
            // axis runs from 50.7 to 70.7, and axisOffset (the target's height above the axis
            // minimum) is 10.
            val minimumTmp = minimum - 10
            val maximumTmp = maximum + 10
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererLeftYAxis() as YAxisGridRenderer).axisOffset =
                userTargetWeight - minimumTmp
            findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisLeft()
                .setAxisMinimum(minimumTmp)
            findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisLeft()
                .setAxisMaximum(maximumTmp)
        } else {
            // Otherwise the data span fills 55% of the axis, with 20% of the axis below it and 25%
            // above. Minimum 60 and maximum 71 give range 11, offset 20 and an axis from 56 to 76;
            // with target 60.7, axisOffset is 4.7.
            val range = maximum - minimum
            val offset = range / 0.55f
            val minimumTmp = minimum - 0.2f * offset
            val maximumTmp = offset * 0.25f + maximum
            (findViewById<WeightLineChart>(R.id.weightHistoryChart).getRendererLeftYAxis() as YAxisGridRenderer).axisOffset =
                userTargetWeight - minimumTmp
            findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisLeft()
                .setAxisMinimum(minimumTmp)
            findViewById<WeightLineChart>(R.id.weightHistoryChart).getAxisLeft()
                .setAxisMaximum(maximumTmp)
        }

        // 刷新图表
        findViewById<WeightLineChart>(R.id.weightHistoryChart).postInvalidate()


        // Twelve month slots give an x-axis entry count of 13.
        val currentRecordItem: Int = getDisplayedWeightRecordDataSize()
        findViewById<WeightLineChart>(R.id.weightHistoryChart).getXAxis()
            .mEntryCount = currentRecordItem + 1


        // 目标体重线Y轴对其数据
        val modifiedWeightTarget: Float = transformedUserTargetWeight

        // The target line runs at the target weight through x = 0.5, then 1 to 12, then 12.5, for
        // 14 points in all.
        val weightData: MutableList<Entry?> = ArrayList<Entry?>()
        // 设置数据集
        weightData.add(Entry(0.5f, modifiedWeightTarget))

        if (currentRecordItem > 0) {
            for (i in 0..currentRecordItem - 1) {
                weightData.add(Entry((1 + i).toFloat(), modifiedWeightTarget))
            }
        }

        weightData.add(Entry(currentRecordItem + 0.5f, modifiedWeightTarget))
        // 目标体重线数据集
        val barWeightData: LineDataSet = LineDataSet(weightData, "")
        // 设置数据集
        val dataSet: LineDataSet = LineDataSet(this.entries, "")

        // The month dataset is styled as a primary-colour line with hollow circles and value
        // labels.
        dataSet.setDrawIcons(false)

        // 设置数据集的颜色、线宽、样式等
        dataSet.setColor(AppContextHolder.Companion.context.resources.getColor(R.color.ColorPrimary))

        // 不填充
        dataSet.setDrawFilled(false)
        // 绘制线圆
        dataSet.setDrawCircles(true)


        // Each circle is a 3.5-radius ring in the primary colour around a 1.5-radius white hole.
        dataSet.setDrawCircleHole(true)
        dataSet.setCircleRadius(3.5f)
        dataSet.setCircleHoleRadius(1.5f)
        dataSet.setCircleColorHole(AppContextHolder.Companion.context.resources.getColor(R.color.White))
        dataSet.setCircleColor(AppContextHolder.Companion.context.resources.getColor(R.color.ColorPrimary))

        // 显示数值
        dataSet.setDrawValues(true)
        // Every monthly average is written above its point, formatted by MonthValueFormatter.
        dataSet.setValueTextSize(11f)

        // 设置线宽
        dataSet.setLineWidth(1.0f)

        // 数值格式
        dataSet.setValueFormatter(MonthValueFormatter.INSTANCE)

        val typeface = ResourcesCompat.getFont(context, R.font.font_base)!!


        dataSet.setValueTypeface(typeface)

        dataSet.setValueTextColor(this.getResources().getColor(R.color.ColorPrimary))


        // A transparent highlight colour means a tapped point shows no visible highlight.
        dataSet.setHighLightColor(Color.TRANSPARENT)

        barWeightData.setDrawIcons(false)

        // 设置数据集的颜色、线宽、样式等
        barWeightData.setDrawFilled(false)
        barWeightData.setDrawCircles(false)
        barWeightData.setDrawValues(false)
        // The target dataset is invisible: transparent colour, no circles or values, and
        // highlighting is off. It still gives the data an x extent of 0.5 to 12.5, even when few
        // or no months have points.
        barWeightData.setColor(Color.TRANSPARENT)
        barWeightData.setLineWidth(1.0f)
        barWeightData.setHighlightEnabled(false)


        // When the chart already holds data, it is cleared before the new LineData is set. On a
        // first refresh the data is set directly.
        if (findViewById<WeightLineChart>(R.id.weightHistoryChart).getData() != null && (findViewById<WeightLineChart>(
                R.id.weightHistoryChart
            ).getData() as LineData).dataSetCount > 0
        ) {
            findViewById<WeightLineChart>(R.id.weightHistoryChart).clear()

            val dataSets: MutableList<ILineDataSet?> = ArrayList<ILineDataSet?>()


            // An empty month dataset is left out. The target line is always added, so the LineData
            // always holds at least one set.
            if(dataSet.getEntryCount() > 0){
                dataSets.add(dataSet)
            }


            dataSets.add(barWeightData)

            val data: LineData = LineData(dataSets)

            findViewById<WeightLineChart>(R.id.weightHistoryChart).setData(data)

            // 刷新图表
            findViewById<WeightLineChart>(R.id.weightHistoryChart).postInvalidate()
        } else {
            val dataSets: MutableList<ILineDataSet?> = ArrayList<ILineDataSet?>()


            if(dataSet.getEntryCount() > 0){
                dataSets.add(dataSet)
            }

            dataSets.add(barWeightData)

            val data: LineData = LineData(dataSets)

            findViewById<WeightLineChart>(R.id.weightHistoryChart).setData(data)
        }




        // 初始化变量
        var qualifiedDays = 0
        // Statistics cover the displayed year only. min uses 0 as "unset", and temp is the length
        // of the current qualifying run.
        var continuousQualifiedDays = 0
        var temp = 0
        var min = 0f
        var max = 0f
        var sum = 0f
        var count = 0


        // 计算用户目标体重
        var userTargetWeightQualifyData: Float = BodyProfile.getHeight() * 21
        // The target is recomputed the same way as transformedUserTargetWeight but without its
        // final rounding, and this unrounded value is used in the comparisons below.
        userTargetWeightQualifyData =
            (BodyProfile.getHeight() * userTargetWeightQualifyData / 10000).toDouble().roundTo(1)
        userTargetWeightQualifyData = AppUtils.getFloatPref(
            "MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
            "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT",
            if (userTargetWeightQualifyData < 1) 1f else userTargetWeightQualifyData
        )


        val calendar = Calendar.getInstance()
        calendar.setFirstDayOfWeek(2)

        if (!records.isEmpty()) {
            // As in the averaging, the day tracker starts one day before the newest record.
            calendar.setTimeInMillis(records.last().recordTime)
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }


        // Walks the records newest first and skips any record outside today's year.
        for (data in records.asReversed()) {
            val timestamp: Long = data.recordTime

            // 只统计当前显示年份的记录
            val recordYearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            if (!AppUtils.matchesDate(
                    today!!.getTimeInMillis(),
                    recordYearFormat,
                    recordYearFormat.format(timestamp)
                )
            ) {
                continue
            }

            val recordDayFormat = SimpleDateFormat("yyyy-MM-dd")
            // Only a record whose day differs from the tracker's is counted. It then becomes the
            // new tracker day.
            if (!AppUtils.matchesDate(
                    calendar.getTimeInMillis(),
                    recordDayFormat,
                    recordDayFormat.format(data.recordTime)
                )
            ) {
                calendar.setTimeInMillis(data.recordTime)

                val weight = data.weight
                // The 0 sentinel lets the first counted weight set min.
                if (min == 0f || weight < min) {
                    min = weight
                }
                if (weight > max) {
                    max = weight
                }

                // Only positive weights enter the average.
                if (weight > 0) {
                    sum += weight
                    count++
                }

                // 判断体重是否达到指定值
                if (weight <= userTargetWeightQualifyData) {
                    // A weight at or below the target counts as a qualified day and extends the
                    // current run. Any counted record above the target resets the run to 0.
                    calendar.setTimeInMillis(data.recordTime)
                    qualifiedDays++
                    temp++
                } else {
                    temp = 0
                }

                // The run is counted in counted records, not calendar days. Counted weights of 61,
                // 60, 62, 59 and 58 against a target of 60.7 give qualifiedDays 3 and
                // continuousQualifiedDays 2.
                continuousQualifiedDays = Math.max(continuousQualifiedDays, temp)
            }
        }



        // 更新TextView的值

        findViewById<TextView>(R.id.lowWeightTextView).setText(
            this.formatWeightWithUnit(
                MathUtils.sanitizeFloat(
                    if (min == 0f) AppUtils.getFloatPref(
                        "MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                        if (AppUtils.getIntPref(
                                "MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200
                            ) == 201
                        ) 60f else 50f
                    ) else min
                ),
                getContext().getString(R.string.kg)
            )
        )


        // When no record is counted, min and max stay 0, so low and high fall back to the stored
        // user weight with the same gender-based default as the placeholder. Values pass through
        // MathUtils.sanitizeFloat and are always labelled with R.string.kg.
        findViewById<TextView>(R.id.highWeightTextView).setText(
            this.formatWeightWithUnit(
                MathUtils.sanitizeFloat(
                    if (max == 0f) AppUtils.getFloatPref(
                        "MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                        if (AppUtils.getIntPref(
                                "MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200
                            ) == 201
                        ) 60f else 50f
                    ) else max
                ),
                getContext().getString(R.string.kg)
            )
        )

        // The average is sum / count of the positive counted weights, e.g. 179 / 3 = 59.666, shown
        // as "59.7". With no count, it falls back like low and high.
        findViewById<TextView>(R.id.averageWeightTextView).setText(
            this.formatWeightWithUnit(
                MathUtils.sanitizeFloat(
                    if (count == 0) AppUtils.getFloatPref(
                        "MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                        if (AppUtils.getIntPref(
                                "MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200
                            ) == 201
                        ) 60f else 50f
                    ) else ((sum / count).toFloat())
                ),
                getContext().getString(R.string.kg)
            )
        )

        // The total counts deduplicated records at or under the target within the displayed year.
        findViewById<TextView>(R.id.totalQualifiedDaysTextView).setText(
            this.formatCountWithUnit(
                qualifiedDays,
                getContext().getString(R.string.number_of_days)
            )
        )


        // The longest qualifying run found in the loop above.
        findViewById<TextView>(R.id.continuousQualifiedDaysTextView).setText(
            this.formatCountWithUnit(
                continuousQualifiedDays,
                getContext().getString(R.string.number_of_days)
            )
        )


        // Only the bottom offset is non-zero: 32dp converted to pixels, e.g. 96px at density 3.
        findViewById<WeightLineChart>(R.id.weightHistoryChart).setViewPortOffsets(
            0f, 0f, 0f, 32f * context.resources.displayMetrics.density
        )
    }


    /**
     * The number of month slots. The averaging loop, the x-axis entry count and the target line
     * all depend on it, so points run from x = 1 up to this value.
     */
    fun getDisplayedWeightRecordDataSize(): Int {
        return 12
    }
}
