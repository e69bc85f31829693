/*
 * Shows a yearly history chart of drink records in twelve monthly slots, with summary figures
 * below it. Each slot is a stacked bar with two parts. The lower part is the month's drink count,
 * scaled down below zero. The upper part is the month's total volume. A flat line marks the
 * average over the months that have any volume. The constructor sets up a chart with zero values.
 * Callers fill scheduleEntries and then call refreshChart. That call sets startCalendar and
 * endCalendar, which refreshYearHeader reads, and it rebuilds the chart and the text fields for
 * the year held in currentCalendar.
 */
package com.calvidex.waterreminder.main.home.history.view.month

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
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

import app.keepalive.sync.UnitConverter
import app.core.AppContextHolder
import app.common.TimeUtils
import app.drink.main.data.record.ScheduleEntry
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.history.chart.week.VolumeMarkerView
import app.history.chart.week.VolumeYAxisRenderer
import app.home.history.view.month.listener.MonthAxisValueFormatter
import app.home.history.view.month.listener.MonthNextYearClickListener
import app.home.history.view.month.listener.MonthPreviousYearClickListener
import app.home.history.view.month.listener.NoOpClickListener
import app.animation.CompositionUtils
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
import com.calvidex.waterreminder.main.home.history.view.chart.WeekMonthBarChart

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * FrameLayout that inflates the week/month trend layout and owns its chart, arrows and summary
 * text views; the second constructor argument is required, so the overload only drops the default
 * style.
 */
class MonthHistoryTrendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * Records read by refreshChart; callers fill this list before calling it, and nothing here
     * adds or removes entries.
     */
    @JvmField
    val scheduleEntries: MutableList<ScheduleEntry> = ArrayList()
    /**
     * Both bounds stay null until the first refreshChart, so refreshYearHeader must not run before
     * it; they drive only the arrow images.
     */
    @JvmField
    var startCalendar: Calendar? = null
    @JvmField
    var endCalendar: Calendar? = null
    /**
     * Year being shown, starting at the current time; the shown code never moves it, and the year
     * buttons receive this view.
     */
    @JvmField
    var currentCalendar: Calendar? = null

    init {
        View.inflate(context, R.layout.view_history_week_month_trend, this)
        currentCalendar = Calendar.getInstance()
        currentCalendar?.setFirstDayOfWeek(Calendar.MONDAY)

        // Setting a listener makes the mask view clickable, so taps on it are consumed and do not
        // reach the views beneath it.
        findViewById<View>(R.id.chartDateSelectorMaskView).setOnClickListener(NoOpClickListener.INSTANCE)
        findViewById<Button>(R.id.actualChartLeftClickedButton).setOnClickListener(MonthPreviousYearClickListener(this))
        findViewById<Button>(R.id.actualChartRightClickedButton).setOnClickListener(MonthNextYearClickListener(this))

        findViewById<WeekMonthBarChart>(R.id.historyBarChart).description?.apply { isEnabled = false }
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDrawGridBackground(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDrawBarShadow(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).axisRight?.apply { isEnabled = false }
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDescription(null)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setScaleXEnabled(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setScaleYEnabled(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDragYEnabled(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDragXEnabled(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setPinchZoom(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDoubleTapToZoomEnabled(false)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setHighlightPerTapEnabled(true)
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setWeekMonthAxisLeftRenderer(false)
        // Lines are drawn before bars, so the average line passes behind the monthly bars.
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setDrawOrder(
            arrayOf(
                CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.BAR
            )
        )
        // Placeholder data with all zeros, so the chart has a data object before any axis or
        // offset is set up.
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setData(this.buildChartData())
        val xAxis: XAxis? = findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.xAxis
        xAxis?.setDrawAxisLine(true)
        // Twelve slots sit at x = 0..11; the half-unit margin left of 0 and the 0.4 margin right
        // of 11 keep the first and last bars, each 0.5 wide, inside the plot.
        xAxis?.setAxisMinimum(0 - 0.5f)
        xAxis?.setAxisMaximum(12.0f - 0.4f)
        xAxis?.setAxisLineWidth(0.3f)
        xAxis?.setAxisLineColor(
            ContextCompat.getColor(
                getContext(), R.color.chart_grid_line
            )
        )
        xAxis?.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_axis_text))
        xAxis?.setTypeface(
            ResourcesCompat.getFont(
                getContext(), R.font.font_base
            )!!
        )
        xAxis?.setDrawGridLines(true)
        xAxis?.enableGridDashedLine(5f, 10f, 0f)
        xAxis?.setGridLineWidth(1f)
        xAxis?.setGridColor(
            ContextCompat.getColor(
                getContext(), R.color.chart_grid_line
            )
        )
        xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis?.setEnabled(true)
        xAxis?.setValueFormatter(MonthAxisValueFormatter.INSTANCE)
        // Twelve labels, one per month slot; MonthAxisValueFormatter turns each x value into its
        // label.
        xAxis?.setLabelCount(12, false)

        val leftAxis: YAxis? =
            findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.axisLeft
        leftAxis?.setDrawAxisLine(true)
        leftAxis?.setDrawZeroLine(true)
        leftAxis?.setDrawGridLines(false)
        leftAxis?.setDrawLabels(true)
        // Placeholder symmetric range for the empty chart; refreshChart replaces it with a range
        // that fits the data once there are records.
        leftAxis?.setAxisMinimum(-1200f)
        leftAxis?.setAxisMaximum(1200f)
        leftAxis?.setDrawTopYLabelEntry(false)
        leftAxis?.setLabelCount(7, false)
        leftAxis?.setAxisLineWidth(0.3f)
        leftAxis?.setZeroLineWidth(0.3f)
        leftAxis?.setZeroLineColor(
            ContextCompat.getColor(
                getContext(), R.color.chart_zero_line
            )
        )
        leftAxis?.setAxisLineColor(
            ContextCompat.getColor(
                getContext(), R.color.chart_grid_line
            )
        )
        leftAxis?.setTextColor(ContextCompat.getColor(getContext(), R.color.chart_axis_text))
        leftAxis?.setTypeface(
            ResourcesCompat.getFont(
                getContext(), R.font.font_base
            )!!
        )
        leftAxis?.setTextSize(11.0f)


        val l = findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.legend
        l?.setTypeface(Typeface.DEFAULT)
        l?.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary))

        // Reset first so the chart recomputes its own offsets; the left and bottom values read
        // back below are then the automatic ones, and the extra 4dp and 16dp do not pile up when
        // this sequence runs again.
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).resetViewPortOffsets()

        findViewById<WeekMonthBarChart>(R.id.historyBarChart).setViewPortOffsets(
            (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetLeft()) + (4f * getContext().getResources().getDisplayMetrics().density),
            36f * getContext().getResources().getDisplayMetrics().density,
            0f,
            (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom()) + (16f * getContext().getResources().getDisplayMetrics().density)
        )
        findViewById<WeekMonthBarChart>(R.id.historyBarChart).postInvalidate()


    }

    /**
     * Builds the empty-state data: twelve stacked bars with two zero parts each, and a zero line.
     * It uses the same bar colors, width and line style as refreshChart, so the chart does not
     * change look when real data arrives.
     */
    fun buildChartData(): CombinedData {
        val barValues: MutableList<BarEntry?> = ArrayList()
        for (i in 0..11) {
            // Two values per entry make each bar a stack; index 0 later holds the scaled drink
            // count and index 1 the volume.
            barValues.add(BarEntry(i.toFloat(), floatArrayOf(0f, 0f)))
        }
        val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
        val d: BarDataSet = BarDataSet(barValues, "")
        dataSets.add(d)

        d.setDrawIcons(false)
        d.setDrawValues(false)
        d.setIconsOffset(MPPointF(0f, -24f))
        d.setValueTextSize(11f)
        d.setValueTextColor(
            AppContextHolder.getContext().getResources()
                .getColor(R.color.chart_primary)
        )
        d.setValueTypeface(
            ResourcesCompat.getFont(
                getContext(), R.font.font_base
            )!!
        )
        // For stacked bars the colors follow stack position: the light color for the count part
        // and the primary color for the volume part.
        d.setColors(
            *intArrayOf(
                AppUtils.getContextColor(
                    AppContextHolder.Companion, R.color.chart_bar_light_month
                ),
                AppUtils.getContextColor(
                    AppContextHolder.Companion, R.color.chart_primary
                )
            )
        )
        d.setHighLightAlpha(0)

        val barData: BarData = BarData(dataSets)
        // Bar width is in x units, so each 0.5-wide bar leaves a 0.5 gap between neighbouring
        // months.
        barData.setBarWidth(0.5f)
        barData.setDrawValues(false)

        val lineValues: MutableList<Entry?> = ArrayList()
        // Fourteen points from x = -0.5 to 12.5 reach past both axis ends, so the flat line spans
        // the whole plot width.
        for (i in 0..13) {
            lineValues.add(Entry((i - 0.5f), 0f))
        }
        val s: LineDataSet = LineDataSet(lineValues, "")

        s.setColor(
            AppContextHolder.getContext().getResources()
                .getColor(R.color.chart_primary)
        )
        s.setLineWidth(1.3f)
        s.setMode(LineDataSet.Mode.LINEAR)

        s.setAxisDependency(YAxis.AxisDependency.LEFT)

        s.setDrawCircles(false)
        s.setDrawValues(false)
        s.setHighlightEnabled(false)

        val lineData: LineData = LineData()
        lineData.addDataSet(s)

        val combinedData: CombinedData = CombinedData()
        combinedData.setData(barData)
        combinedData.setData(lineData)
        return combinedData
    }

    /**
     * Builds the text from the formatted volume of value followed by unit, and marks the unit text
     * to draw at 12sp. The number keeps the TextView's own size. Day counts also pass through the
     * volume formatting here.
     */
    fun formatValueWithUnit(value: Int, unit: String): SpannableString {
        val unitLabel: String = unit
        val text: String =
            VolumeUnit.formatVolumeString(VolumeUnit.formatVolumeValue(value.toFloat())) + unitLabel

        val spannableString: SpannableString = SpannableString(text)

        // Draws the unit part smaller than the number
        val unitStart: Int = text.indexOf(unitLabel)
        if (unitStart >= 0) {
            val unitEnd: Int = unitStart + unitLabel.length
            val unitSizePx: Int =
                (getContext().getResources().getDisplayMetrics().scaledDensity * 12f).toInt()
            spannableString.setSpan(
                AbsoluteSizeSpan(unitSizePx),
                unitStart,
                unitEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Writes the shown year and picks the left and right arrow images. Each arrow is greyed when
     * the shown year matches the year of startCalendar or endCalendar. Both bounds are
     * dereferenced with !!, so refreshChart must have set them first.
     */
    fun refreshYearHeader() {
        findViewById<AppCompatTextView>(R.id.chartDateTextView).text =
            currentCalendar!!.get(Calendar.YEAR).toString()

        val start: Long = startCalendar!!.getTimeInMillis()
        val current: Long = currentCalendar!!.getTimeInMillis()
        val startYearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        // The start bound is cut down to its yyyy text in the default locale, and
        // AppUtils.matchesDate compares the current time against it with the same format.
        val isReachStart: Boolean =
            AppUtils.matchesDate(current, startYearFormat, startYearFormat.format(start))
        val end: Long = endCalendar!!.getTimeInMillis()
        val currentForEnd: Long = currentCalendar!!.getTimeInMillis()
        val endYearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        val isReachEnd: Boolean =
            AppUtils.matchesDate(currentForEnd, endYearFormat, endYearFormat.format(end))

        // Only the images change here; the buttons keep their click listeners whatever the arrows
        // show.
        findViewById<AppCompatImageView>(R.id.chartLeftArrowImageView)?.setImageResource(
            if (isReachStart) R.drawable.svg_history_unselect_arrow else R.drawable.svg_history_select_arrow
        )
        findViewById<AppCompatImageView>(R.id.chartRightArrowImageView)?.setImageResource(
            if (isReachEnd) R.drawable.svg_history_unselect_arrow else R.drawable.svg_history_select_arrow
        )
    }

    /**
     * Recomputes everything from scheduleEntries for the year in currentCalendar. It sets the
     * start and end bounds and refreshes the header. Then it either bins the entries by month into
     * scaled bars, an average line and summary texts, or shows the zero placeholder when the list
     * is empty.
     */
    fun refreshChart() {
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()

        // With no records, both bounds get the same value from AppUtils, so the shown year matches
        // both and both arrows are greyed.
        if (scheduleEntries.size == 0) {
            run {
                if (startCalendar != null) {
                    startCalendar!!.setTimeInMillis(
                        AppUtils.calendarMillis(
                            AppUtils.createCalendar(
                                Calendar.HOUR_OF_DAY,
                                0,
                                Calendar.MINUTE,
                                0
                            ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                        )
                    )
                }
            }
            if (endCalendar != null) {
                endCalendar!!.setTimeInMillis(
                    AppUtils.calendarMillis(
                        AppUtils.createCalendar(
                            Calendar.HOUR_OF_DAY,
                            0,
                            Calendar.MINUTE,
                            0
                        ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                    )
                )
            }
        } else {
            // Seeding from the first entry makes the scan below correct for a single entry; the
            // loop runs over every index, including 0.
            var minTime: Long = scheduleEntries.get(0).timestamp
            var maxTime: Long = scheduleEntries.get(0).timestamp

            for (i in 0..<(scheduleEntries.size - 1 + 1)) {
                val currentTime: Long = scheduleEntries.get(i).timestamp
                if (minTime >= currentTime) {
                    minTime = currentTime
                }
                if (maxTime <= currentTime) {
                    maxTime = currentTime
                }
            }

            if (startCalendar != null) {
                startCalendar!!.setTimeInMillis(minTime)
            }
            if (endCalendar != null) {
                // The end bound is the later of the AppUtils value and the newest record, so a
                // record with a later timestamp still extends the range.
                endCalendar!!.setTimeInMillis(
                    if (AppUtils.calendarMillis(
                            AppUtils.createCalendar(
                                Calendar.HOUR_OF_DAY,
                                0,
                                Calendar.MINUTE,
                                0
                            ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                        ) > maxTime
                    ) AppUtils.calendarMillis(
                        AppUtils.createCalendar(
                            Calendar.HOUR_OF_DAY,
                            0,
                            Calendar.MINUTE,
                            0
                        ), Calendar.SECOND, 0, Calendar.MILLISECOND, 0
                    ) else maxTime
                )
            }
        }

        // Runs after both bounds are set, which refreshYearHeader needs to avoid a null
        // dereference.
        refreshYearHeader()

        if (!scheduleEntries.isEmpty()) {
            val yearCalendar: Calendar = Calendar.getInstance()
            // Only the year is used from this calendar in the year check below; month and day come
            // along with the set call.
            yearCalendar.set(currentCalendar!!.get(Calendar.YEAR), currentCalendar!!.get(Calendar.MONTH), 1)
            val startRecordYearCalendar: Calendar = Calendar.getInstance()
            // Both bounds keep the current time of day, because set(year, month, day) leaves the
            // hour and smaller fields as they were.
            startRecordYearCalendar.set(currentCalendar!!.get(Calendar.YEAR), Calendar.JANUARY, 1)
            val endRecordYearCalendar: Calendar = Calendar.getInstance()
            endRecordYearCalendar.set(currentCalendar!!.get(Calendar.YEAR), Calendar.DECEMBER, 31)

            val barEntries: ArrayList<BarEntry> = ArrayList()
            // Arrays are indexed by Calendar.MONTH, which is 0..11 for January to December; the
            // thirteenth slot and its bar entry at x = 12 stay zero and lie past the axis maximum.
            val qualifiedDays = IntArray(13)
            val drinkVolume = IntArray(13)
            val drinkCount = IntArray(13)
            var continuousDays: Int = 0
            for (i in 0..12) {
                barEntries.add(BarEntry(i.toFloat(), floatArrayOf(0f, 0f)))
                qualifiedDays[i] = 0
                drinkVolume[i] = 0
                drinkCount[i] = 0
            }

            var singleMostDrinkVolume: Int = 0
            var totalQualifiedDays: Int = 0
            var continuousQualifiedDays: Int = 0

            val scheduleEntryTimeStamp: Calendar = Calendar.getInstance()

            var b: Int = 0
            // Each record whose year matches the shown year adds to its month's count and volume.
            // It also updates the qualified-day totals and the largest single volume. Records from
            // other years are skipped.
            while (b < scheduleEntries.size) {
                scheduleEntryTimeStamp.setTimeInMillis(scheduleEntries.get(b).timestamp)
                val mm: Int = scheduleEntryTimeStamp.get(Calendar.MONTH)
                val myearTime: Long = scheduleEntryTimeStamp.getTimeInMillis()
                val yearCalendarTime: Long = yearCalendar.getTimeInMillis()
                val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

                if (AppUtils.matchesDate(yearCalendarTime, yearFormat, yearFormat.format(myearTime))) {
                    // A day counts as qualified when its volume reaches its target
                    if (scheduleEntries.get(b).volume >= scheduleEntries.get(b).target) {
                        qualifiedDays[mm]++
                        totalQualifiedDays++
                        continuousQualifiedDays++
                    } else {
                        continuousQualifiedDays = 0
                    }
                    // The streak follows list order, so it counts consecutive qualifying records
                    // as they sit in scheduleEntries; for example, hit, hit, miss, hit gives a
                    // best streak of 2.
                    if (continuousDays < continuousQualifiedDays) {
                        continuousDays = continuousQualifiedDays
                    }
                    drinkCount[mm]++
                    drinkVolume[mm] += scheduleEntries.get(b).volume.toInt()
                    // volume is cut to Int before comparing, so fractional parts never affect the
                    // largest value.
                    if (singleMostDrinkVolume < scheduleEntries.get(b).volume.toInt()) {
                        singleMostDrinkVolume = scheduleEntries.get(b).volume.toInt()
                    }
                }
                ++b
            }

            // The count floor of 3 keeps months with one or two drinks from filling the whole
            // lower half of the chart.
            val maxDrinkVolume = UnitConverter.maxValue(drinkVolume)!!
            val maxDrinkCount = UnitConverter.maxValue(drinkCount)!!.coerceAtLeast(3)
            val baseUnit = 100
            val drinkTarget = DrinkStorage.INSTANCE.getTarget()
            val maxVolumeValue = maxDrinkVolume.toFloat()
            val maxValue = Math.max(maxVolumeValue, drinkTarget)
            // The volume range is at least 600 and otherwise rounded up to the next 100; for
            // example, a largest month of 2345 with a smaller target gives ceil(23.45) * 100 =
            // 2400.
            val volumeRangeRaw =
                if (maxValue < 600f) 600f else (Math.ceil((maxValue / baseUnit).toDouble()) * baseUnit).toFloat()
            // Volume per drink count, so counts can be drawn below the zero line on the same axis
            val scale = (maxVolumeValue / maxDrinkCount).toInt().takeIf { it > 0 } ?: baseUnit
            // The count part scaled by scale can reach fittedMax, 290 * 31 = 8990 in the example
            // above, so the range also covers the count half.
            val fittedMax = (scale * maxDrinkCount).toFloat()
            val volumeRange = Math.max(volumeRangeRaw, fittedMax)
            // A 10% margin above and below, so the tallest bar does not touch the plot edge; a
            // range of 9000 gives axis limits of -9900 and 9900.
            val axisRange = 0.1f * volumeRange + volumeRange
            val leftAxis: YAxis? = findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.getAxisLeft()
            leftAxis?.setAxisMaximum(axisRange)
            leftAxis?.setAxisMinimum(-axisRange)
            val rendererLeft = findViewById<WeekMonthBarChart>(R.id.historyBarChart)?.getRendererLeftYAxis()
            // The cast requires the chart's left renderer to be a VolumeYAxisRenderer; otherwise
            // this line throws ClassCastException. It receives the same scale used to push counts
            // below zero.
            val customRenderer = rendererLeft as VolumeYAxisRenderer
            customRenderer.divisor = scale

            // Only months 0..11 are replaced; the count is negated and multiplied by scale so it
            // hangs below the zero line, and the volume stays positive above it.
            for (i in 0..11) {
                barEntries.set(
                    i, BarEntry(
                        i.toFloat(), floatArrayOf(
                            -drinkCount[i].toFloat() * scale,
                            drinkVolume[i].toFloat()
                        )
                    )
                )
            }
            // The marker gets the same bar list and scale as the chart, so it can read back the
            // stacked values of a tapped bar.
            val markerView: MarkerView = VolumeMarkerView(
                getContext(),
                R.layout.layout_volume_marker,
                false,
                barEntries,
                scale
            )
            markerView.setChartView(findViewById<WeekMonthBarChart?>(R.id.historyBarChart))
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setMarker(markerView)
            findViewById<WeekMonthBarChart>(R.id.historyBarChart)
                .setDrawMarkers(true) // draw marker to display
            val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
            val d: BarDataSet = BarDataSet(barEntries, "")
            dataSets.add(d)

            d.setDrawIcons(false)
            d.setDrawValues(false)
            d.setIconsOffset(MPPointF(0f, -24f))
            d.setValueTextSize(11f)
            val appContext = AppContextHolder.Companion
            d.setValueTextColor(
                appContext.getContext().getResources()
                    .getColor(R.color.chart_primary)
            )
            d.setValueTypeface(
                ResourcesCompat.getFont(
                    getContext(), R.font.font_base
                )!!
            )
            d.setColors(
                *intArrayOf(
                    AppUtils.getContextColor(
                        appContext, R.color.chart_bar_light_month
                    ),
                    AppUtils.getContextColor(
                        appContext, R.color.chart_primary
                    )
                )
            )
            d.setHighLightAlpha(0)

            val barData: BarData = BarData(dataSets)
            barData.setBarWidth(0.5f)
            barData.setDrawValues(false)

            // Only the bar data is set here; the line data is added below only when there is a
            // monthly average above zero.
            val combinedData: CombinedData = CombinedData()
            combinedData.setData(barData)
            var firstInstallTime = 0L
            val context: Context = getContext()
            // If the package lookup fails, the exception is reported and firstInstallTime stays 0,
            // so the install-day adjustment below does not apply.
            try {
                firstInstallTime =
                    context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                CompositionUtils.reportException(e)
            }
            // The year's average starts no earlier than the install day
            if (TimeUtils.isSameYear(
                    startRecordYearCalendar.timeInMillis,
                    firstInstallTime
                ) && firstInstallTime > startRecordYearCalendar.timeInMillis
            ) {
                // Moves the start of the averaging window from January 1 to the install moment
                // within the shown year; the four field sets that follow run on that moved
                // calendar.
                startRecordYearCalendar.timeInMillis = firstInstallTime
                startRecordYearCalendar[11] = 0
                startRecordYearCalendar[12] = 0
                startRecordYearCalendar[13] = 0
                startRecordYearCalendar[14] = 0
            }

            val averageStartTime: Long
            val averageEndTime: Long
            // For the current year, the window ends now rather than on December 31, so days still
            // to come do not lower the daily average.
            if (TimeUtils.isSameYear(
                    startRecordYearCalendar.timeInMillis,
                    System.currentTimeMillis()
                )
            ) {
                averageStartTime = startRecordYearCalendar.timeInMillis
                averageEndTime = System.currentTimeMillis()
            } else {
                averageStartTime = startRecordYearCalendar.timeInMillis
                averageEndTime = endRecordYearCalendar.timeInMillis
            }

            // One is added so both end days count; dayAverageVolume below is the year's total
            // volume divided by this number with integer division.
            val totalDayCount = TimeUtils.daysBetween(
                averageStartTime,
                averageEndTime
            ) + 1
            val dayAverageVolume = UnitConverter.sumValues(drinkVolume) / totalDayCount

            // Average over the months that have any volume
            var totalAverageCount = 0
            var count = 0

            // Averages only months with volume above zero; for example, 3000, 0 and 6000 give
            // (3000 + 6000) / 2 = 4500, not 3000.
            for (e in 0..12) {
                val volume = drinkVolume[e]
                if (volume > 0) {
                    totalAverageCount += volume
                    count++
                }
            }
            if (count > 0) {
                totalAverageCount /= count
            }
            // With no volume in any month, no line is added and the renderer's zeroOffset keeps
            // the value from an earlier call.
            if (totalAverageCount > 0) {
                val lineValues = ArrayList<Entry?>()
                val average = totalAverageCount.toFloat()
                for (i2 in 0..13) {
                    lineValues.add(Entry(i2 - 0.5f, average))
                }
                val s = LineDataSet(lineValues, "")
                s.color = AppContextHolder.getContext().resources.getColor(R.color.chart_primary)
                s.lineWidth = 1.3f
                s.mode = LineDataSet.Mode.LINEAR

                s.axisDependency = YAxis.AxisDependency.LEFT

                s.setDrawCircles(false)
                s.setDrawValues(false)
                s.isHighlightEnabled = false

                val lineData = LineData()
                lineData.addDataSet(s)
                combinedData.setData(lineData)
                // The renderer receives the same average as the line's height.
                customRenderer.zeroOffset = average
            }
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setData(combinedData)
            // The listener gets the same bar list the chart draws, so the x index of a selected
            // entry maps to its month in that list.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setOnChartValueSelectedListener(
                MonthChartSelectionListener(
                    barEntries, this
                )
            )

            // Same reset-then-offset sequence as in the constructor, so the extra margins stay the
            // same on every refresh.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).resetViewPortOffsets()

            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setViewPortOffsets(
                (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetLeft()) + (4f * getContext().getResources().getDisplayMetrics().density),
                36f * getContext().getResources().getDisplayMetrics().density,
                0f,
                (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom()) + (16f * getContext().getResources().getDisplayMetrics().density)
            )
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).postInvalidate()

            // The total is the sum over all monthly slots, which holds only records from the shown
            // year.
            val drinkVolumeTextView: TextView = findViewById<TextView>(R.id.drinkVolumeTextView)
            drinkVolumeTextView.setText(
                formatValueWithUnit(
                    UnitConverter.sumValues(drinkVolume), VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )
            val dayAverageVolumeTextView: TextView = findViewById<TextView>(R.id.dayAverageVolumeTextView)
            dayAverageVolumeTextView.setText(
                formatValueWithUnit(
                    dayAverageVolume, VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )
            val singleMostDrinkVolumeTextView: TextView =
                findViewById<TextView>(R.id.singleMostDrinkVolumeTextView)
            singleMostDrinkVolumeTextView.setText(
                formatValueWithUnit(
                    singleMostDrinkVolume, VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )

            val totalQualifiedDaysTextView: TextView =
                findViewById<TextView>(R.id.totalQualifiedDaysTextView)
            // Day counts use the same formatter as volumes, with the days label drawn at the
            // smaller unit size.
            totalQualifiedDaysTextView.setText(
                formatValueWithUnit(
                    totalQualifiedDays, getContext().getString(R.string.number_of_days)
                )
            )
            val continuousQualifiedDaysTextView: TextView =
                findViewById<TextView>(R.id.continuousQualifiedDaysTextView)
            continuousQualifiedDaysTextView.setText(
                formatValueWithUnit(
                    continuousDays, getContext().getString(R.string.number_of_days)
                )
            )
        } else {
            // In the empty branch, the left axis range, the marker and the renderer divisor keep
            // whatever an earlier call with records set.
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setData(buildChartData())

            findViewById<WeekMonthBarChart>(R.id.historyBarChart).resetViewPortOffsets()

            findViewById<WeekMonthBarChart>(R.id.historyBarChart).setViewPortOffsets(
                (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetLeft()) + (4f * getContext().getResources().getDisplayMetrics().density),
                36f * getContext().getResources().getDisplayMetrics().density,
                0f,
                (findViewById<WeekMonthBarChart>(R.id.historyBarChart).viewPortHandler.offsetBottom()) + (16f * getContext().getResources().getDisplayMetrics().density)
            )
            findViewById<WeekMonthBarChart>(R.id.historyBarChart).postInvalidate()

            val drinkVolumeTextView: TextView = findViewById<TextView>(R.id.drinkVolumeTextView)
            drinkVolumeTextView.setText(
                formatValueWithUnit(
                    0, VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )
            val dayAverageVolumeTextView: TextView = findViewById<TextView>(R.id.dayAverageVolumeTextView)
            dayAverageVolumeTextView.setText(
                formatValueWithUnit(
                    0, VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )
            val singleMostDrinkVolumeTextView: TextView =
                findViewById<TextView>(R.id.singleMostDrinkVolumeTextView)
            singleMostDrinkVolumeTextView.setText(
                formatValueWithUnit(
                    0, VolumeUnit.getVolumeUnitLabel(getContext())
                )
            )

            val totalQualifiedDaysTextView: TextView =
                findViewById<TextView>(R.id.totalQualifiedDaysTextView)
            // Plain "0" without the days label, unlike the record branch, which appends the label
            // through formatValueWithUnit.
            totalQualifiedDaysTextView.setText("0")
            val continuousQualifiedDaysTextView: TextView =
                findViewById<TextView>(R.id.continuousQualifiedDaysTextView)
            continuousQualifiedDaysTextView.setText("0")
        }
    }

    companion object {
        const val ZERO = 0

    }
}
