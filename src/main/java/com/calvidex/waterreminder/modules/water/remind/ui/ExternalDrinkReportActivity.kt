/*
 * Shows an externally launched dialog that charts how much of the daily drinking target was
 * reached on each of up to seven days before today. The activity loads drink histories
 * asynchronously, then builds and shows DrinkReportDialog from them. The dialog's onCreate drops
 * today's records, turns the rest into one percentage per day, configures the line chart and the
 * status label, and wires up its buttons. The x-axis formatter stores the label of the last point
 * in selectedDate, and DateLabelRenderer reads it to colour that label, so formatting must happen
 * before drawing. Dismissing the dialog by any path finishes the activity.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.PopupWindowCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.SplashActivity

import app.core.Analytics
import app.core.DialogDismissListener
import app.common.DisplayUtils
import app.core.base.utils.FontHelper
import app.common.TimeUtils
import app.core.BaseActivity
import com.tencent.mmkv.MMKV
import app.drink.data.DrinkDataManager
import app.drink.data.DrinkHistoryQuery
import app.drink.main.data.record.ScheduleEntry as DrinkHistory

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 外部唤起的饮水报告页面，以弹窗展示最近几天的饮水完成度，并提供饮水打卡入口。
 */
class ExternalDrinkReportActivity : BaseActivity() {

    /**
     * Stays null until the history callback fires.
     */
    private var dialog: DrinkReportDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is created and shown only inside onLoaded, so nothing is on screen until the
        // histories arrive.
        DrinkDataManager.workHandler.post(DrinkHistoryQuery(null, object: DrinkDataManager.OnDailyListLoadedListener {
            override fun onLoaded(drinkHistories: List<DrinkHistory>) {
                // The dialog removes entries from this list while consuming it, so it is handed
                // over as an ArrayList.
                dialog = DrinkReportDialog(this@ExternalDrinkReportActivity,drinkHistories as ArrayList<DrinkHistory>)
                dialog!!.window?.setWindowAnimations(R.style.drink_report_anim)
                // Outside touches are ignored, so the dialog closes only through its buttons or a
                // cancel.
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.show()
                Analytics.logEvent(this@ExternalDrinkReportActivity, "drinkingreport_viewed")
            }
        }))
    }

    /**
     * Owns the chart and status views; its values list drives the chart entries, the axis labels,
     * the marker and the status message.
     */
    inner class DrinkReportDialog(context: Context, private val drinkHistories: ArrayList<DrinkHistory>?): AlertDialog(context) {

        private var popupWindow: PopupWindow? = null
        private var chart: LineChart? = null
        private var statusIcon: ImageView? = null
        private var statusMessage: TextView? = null
        /**
         * One percentage per day, oldest first, with yesterday at the last index; its size equals
         * the day count diff, from 1 to 7.
         */
        private var values: List<Float>? = null
        /**
         * Written by the x-axis formatter and compared against by DateLabelRenderer.
         */
        private var selectedDate:String? = null

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.external_today_drink_report)
            statusIcon = findViewById(R.id.statusIcon)
            statusMessage = findViewById(R.id.statusMessage)

            // Despite its name, this holds the current time, not a day start.
            val todayStart = System.currentTimeMillis()
            val startOfFirstDay = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            // Counts whole days from midnight of the first-launch day to now; e.g. a first launch
            // at 22:00 three days ago, seen at 09:00 today, gives 3 days 9 hours, so diff is 3.
            var diff = ((todayStart - getDayStartMillis(startOfFirstDay)) / TimeUnit.DAYS.toMillis(1)).toInt()
            // With less than one full day since the first launch there is no past day to report,
            // so the hosting activity is finished and no chart is built.
            if (diff < 1) {
                setOnShowListener {
                    dismiss()
                    finish()
                }
                return
            } else if (diff > 7) {
                diff = 7
            }

            values = ArrayList()
            // History dates are compared with now minus whole days, so a record matches a day only
            // when its getDate() equals that exact value.
            val now = TimeUtils.getDefaultTimeMillis()
            // 去掉今天的记录，只统计之前的天数
            while (drinkHistories!!.size > 0) {
                // The list is read newest-last; entries are popped from the end until the last one
                // is dated at or before one day before now.
                if (drinkHistories[drinkHistories.size - 1].timestamp <= now - TimeUnit.DAYS.toMillis(1)) {
                    break
                }
                drinkHistories.removeAt(drinkHistories.size - 1)
            }

            // 从最近一天往前填充每天的完成百分比，没有记录的天为 0
            val vs: Array<Float?> = arrayOfNulls(diff)
            // Day i days ago goes into slot diff - i, so for diff 3 yesterday (i = 1) lands in
            // vs[2] and the oldest day (i = 3) in vs[0].
            for (i in 1..diff) {
                // When no records remain, or the newest remaining one is older than the day being
                // filled, that day had no record and scores 0.
                if (drinkHistories.size == 0 || drinkHistories[drinkHistories.size - 1].timestamp < now - TimeUnit.DAYS.toMillis(i.toLong())) {
                    vs[diff - i] = 0f
                } else {
                    val obj = drinkHistories[drinkHistories.size - 1]
                    // Only a record dated exactly on this day fills the slot.
                    if (obj.timestamp == now - TimeUnit.DAYS.toMillis(i.toLong())) {
                        // Percentage of target reached, capped at 100; e.g. 1500 drunk against a
                        // 2000 target gives 75.
                        var value = obj.volume / obj.target * 100
                        if (value > 100) {
                            value = 100.0f
                        }
                        vs[diff - i] = value
                        // Consuming the record exposes the next older one for the following,
                        // earlier day.
                        drinkHistories.remove(obj)
                    }
                }
            }

            values = vs.copyOf(diff).asList() as List<Float>

            chart = findViewById(R.id.chart)
            chart!!.setDrawGridBackground(false)
            chart!!.setDrawBorders(false)
            chart!!.setScaleEnabled(false)
            chart!!.setDragEnabled(false)
            chart!!.description.isEnabled = false
            chart!!.axisRight.isEnabled = false
            // Touch, drag and zoom are all off, so the chart is a static picture.
            chart!!.setTouchEnabled(false)
            chart!!.setPinchZoom(false)
            chart!!.legend.isEnabled = false

            val viewPortHandler = chart!!.viewPortHandler
            val xAxis = chart!!.xAxis
            val transformer = chart!!.getTransformer(YAxis.AxisDependency.LEFT)
            // The custom renderer lets the selected date label be drawn in a different colour.
            chart!!.setXAxisRenderer(DateLabelRenderer(viewPortHandler, xAxis, transformer))

            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setAvoidFirstLastClipping(false)
            xAxis.gridColor = resources.getColor(R.color.grid_color)
            xAxis.setAxisLineDashedLine(DashPathEffect(floatArrayOf(8f, 8f), 0f))
            xAxis.axisLineWidth = 1f
            xAxis.textSize = 10f
            // Entries sit at x = 1 up to the number of days on an axis of seven slots, and the 0.3
            // margins keep the points off the chart edges.
            xAxis.axisMinimum = 0.7f
            xAxis.axisMaximum = 7.3f
            xAxis.yOffset = 5f
            xAxis.textColor = resources.getColor(R.color.xaxis_label_color)
            xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Position 0 and the slots after yesterday get no label.
                    if (value == 0f || value > values!!.size) {
                        return ""
                    }

                    val calendar = Calendar.getInstance()
                    // Offsets today by x - 1 - size days; with seven values x = 7 gives -1,
                    // yesterday, and x = 1 gives -7.
                    calendar.add(Calendar.DAY_OF_MONTH, value.toInt() - 1 - values!!.size)
                    val month = calendar[Calendar.MONTH] + 1
                    // Builds a zero-padded month/day label, e.g. March 5 becomes "03/05".
                    var sb = if (month < 10) {
                        StringBuilder("0$month")
                    } else {
                        StringBuilder("" + month)
                    }
                    val day = calendar[Calendar.DAY_OF_MONTH]
                    val label = sb.append(((if (day < 10) "/0" else "/") + day)).toString()
                    // The label at x equal to the number of values belongs to the last point,
                    // yesterday, and becomes the highlighted date.
                    if (values!!.size.toFloat() == value) {
                        selectedDate = label
                    }
                    return label
                }
            }
            xAxis.typeface = FontHelper.getTypeface(this@ExternalDrinkReportActivity, "fonts/Barlow-Medium.ttf")

            val leftYAxis = chart!!.axisLeft
            leftYAxis.axisMinimum = 0f
            leftYAxis.axisMaximum = 100f
            leftYAxis.isEnabled = false
            val entries = ArrayList<Entry>()
            for (i in 0 until values!!.size) {
                var value = values!![i]
                if (value > 100) {
                    value = 100.0f
                }
                // The last point shows a status icon chosen from its value; every earlier point
                // uses the plain marker.
                entries.add(Entry((i + 1).toFloat(), value, resources.getDrawable(if (i == values!!.size - 1) getStatusIconRes(
                        value
                    ) else R.drawable.ic_chart_marker)))
            }
            // The marker view gets the same values list as the entries.
            chart!!.marker = DrinkReportMarkerView(context, values!!)
            chart!!.setDrawMarkers(true)

            val dataSet = LineDataSet(entries, "")
            dataSet.enableDashedLine(10f, 0f, 0f)
            dataSet.setDrawCircles(true)
            dataSet.setCircleColor(Color.WHITE)

            dataSet.circleRadius = 4f
            // Used both for the line and for the value labels above the points.
            val normalLineColor = Color.parseColor("#239dfa")
            dataSet.lineWidth = 1.3f

            dataSet.setDrawValues(true)
            dataSet.valueFormatter = WholeNumberFormatter()
            val colors = mutableListOf<Int>()

            // 最后一个点的数值文字透明，不显示
            entries.forEachIndexed { index, _ ->
                if (index == entries.size-1) {
                    // Colour 0 is fully transparent ARGB, so the last point's value text is drawn
                    // invisibly.
                    colors.add(0)
                } else {
                    colors.add(normalLineColor)
                }
            }

            dataSet.color = normalLineColor
            dataSet.setValueTextColors(colors)
            dataSet.valueTextSize = 10f
            dataSet.valueTypeface = FontHelper.getTypeface(this@ExternalDrinkReportActivity, "fonts/Barlow-SemiBold.ttf")
            dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            dataSet.highLightColor = this@ExternalDrinkReportActivity.resources.getColor(R.color.chart_highlight_color)
            dataSet.setDrawHorizontalHighlightIndicator(false)
            dataSet.highlightLineWidth = 0f
            val dataSets: MutableList<ILineDataSet> = ArrayList()
            dataSets.add(dataSet)
            val chartData = LineData(dataSets)
            chart!!.data = chartData
            // Highlights the last point, at x = diff, so the marker is drawn over yesterday's
            // value.
            chart!!.highlightValue(diff.toFloat(), values!![diff - 1], 0)
            // Must run after values is filled, because it reads the last value and the average.
            updateStatusIcon()

            findViewById<View>(R.id.settings)!!.setOnClickListener { showSettingsPopup(this@ExternalDrinkReportActivity,it) }
            findViewById<View>(R.id.got_it)!!.setOnClickListener { onGotItClicked (this@ExternalDrinkReportActivity,it) }
            findViewById<View>(R.id.drink)!!.setOnClickListener { onDrinkClicked (this@ExternalDrinkReportActivity,it) }
            // Every way the dialog closes goes through onDialogDismissed and so finishes the
            // activity.
            setOnDismissListener { onDialogDismissed(this@ExternalDrinkReportActivity,it) }
            // An empty BitmapDrawable replaces the default window background.
            window?.setBackgroundDrawable(BitmapDrawable())
        }

        /**
         * 100 or more maps to the high marker, exactly 0 to the zero marker, and anything between,
         * e.g. 45, to the low marker.
         */
        private fun getStatusIconRes(value: Float): Int {
            return if (value >= 100) {
                R.drawable.ic_chart_marker_high
            } else if (value == 0f) {
                R.drawable.ic_chart_marker_zero
            } else {
                R.drawable.ic_chart_marker_low
            }
        }

        /**
         * Returns local midnight of the day containing millis, in the default time zone.
         */
        private fun getDayStartMillis(millis: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

        /**
         * The mean of all values; e.g. [60, 80, 70] gives 70.
         */
        private fun getAverageValue(): Float {
            var sum = 0f
            for (value in values!!) {
                sum += value
            }
            return sum / values!!.size
        }

        /**
         * Chooses the message from yesterday's value: 0 and 100 or more get their own labels;
         * otherwise the value is compared with a single-day threshold of 50 or with
         * getAverageValue(). The last two branches share one icon and differ only in their
         * message.
         */
        private fun updateStatusIcon() {
            val value = values!![values!!.size - 1]
            if (value == 0f) {
                statusIcon!!.setImageResource(R.drawable.ic_label_0)
                statusMessage!!.setText(R.string.drinking_report_label_0)
            } else if (value >= 100) {
                statusIcon!!.setImageResource(R.drawable.ic_label_100)
                statusMessage!!.setText(R.string.drinking_report_label_100)
            } else if (values!!.size == 1 && values!![0] < 50 || values!![values!!.size - 1] < getAverageValue()) {
                statusIcon!!.setImageResource(R.drawable.ic_label_not_enough)
                statusMessage!!.setText(R.string.drinking_report_label_not_enough)
            } else {
                statusIcon!!.setImageResource(R.drawable.ic_label_not_enough)
                statusMessage!!.setText(R.string.drinking_report_label_above_average)
            }
        }

        /**
         * Colours each x-axis label at draw time by comparing it with selectedDate, which the
         * formatter sets while producing the labels.
         */
        inner class DateLabelRenderer(view: ViewPortHandler, axis: XAxis, transformer: Transformer) :
            XAxisRenderer(view, axis, transformer) {

            override fun drawLabel(
                c: Canvas, formattedLabel: String, x: Float, y: Float,
                anchor: MPPointF, angle: Float
            ) {
                if (formattedLabel == selectedDate) {
                    mAxisLabelPaint.color = Color.parseColor("#178ff8")
                } else {
                    mAxisLabelPaint.color = resources.getColor(R.color.xaxis_label_highlight_color)
                }
                super.drawLabel(c, formattedLabel, x, y, anchor, angle)
            }
        }

        /**
         * Any earlier popup is dismissed first, so at most one is open; the new one is 112 by 68
         * dp and drops from the settings view, shifted 10 dp horizontally and 40 dp upward, with
         * right gravity.
         */
        private fun showSettingsPopup(activity: ExternalDrinkReportActivity, v:View) {
            popupWindow?.dismiss()
            popupWindow = null

            val contentView = LayoutInflater.from(context).inflate(R.layout.drink_report_settings, null)
            popupWindow = PopupWindow(
                contentView,
                DisplayUtils.dpToPx(activity, 112f).toInt(),
                DisplayUtils.dpToPx(activity, 68f).toInt()
            )
            popupWindow?.let{
                it.isFocusable = true
                it.isTouchable = true
                // Being focusable and outside-touchable, the popup closes when the user touches
                // outside it.
                it.isOutsideTouchable = true
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                contentView.findViewById<View>(R.id.reminder_settings).setOnClickListener { v->openSettings(activity, v) }
                PopupWindowCompat.showAsDropDown(it, v, DisplayUtils.dpToPx(activity, 10f).toInt(), -DisplayUtils.dpToPx(activity, 40f).toInt(), Gravity.RIGHT)
            }
        }

        /**
         * Opens the splash screen tagged as coming from the report's settings entry, then
         * dismisses the dialog, which also finishes this activity.
         */
        private fun openSettings(activity:ExternalDrinkReportActivity, v:View) {
            popupWindow?.dismiss()
            popupWindow = null

            var intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(
                "EXTRA_KEY_START_FROM",
                "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_SETTING")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)

            dismiss()
        }

        /**
         * Logs the click and dismisses; the dismiss listener then finishes the activity.
         */
        private fun onGotItClicked(activity:ExternalDrinkReportActivity, v: View) {
            Analytics.logEvent(activity,"drinkingreport_gotit_clicked")
            dismiss()
        }

        private fun onDrinkClicked(activity:ExternalDrinkReportActivity, v: View) {
            Analytics.logEvent(activity,"drinkingreport_drink_clicked")
            // When punch-in is available, the drink animation screen opens with the punch-in
            // transition; otherwise the splash screen opens. Either way the dialog is dismissed
            // afterwards.
            if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_HAS_AGREED_POLICY", false)) {
                val intent = Intent(context, ExternalAddDrinkAnimActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "EXTRA_KEY_START_FROM",
                    "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_DRINK"
                )
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.punch_in_activity_open_anim,
                    R.anim.punch_in_activity_close_anim
                )
                Analytics.logEvent(activity,"externalpunchin_drink_clicked")
            } else {
                val intent = Intent(context, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra(
                    "EXTRA_KEY_START_FROM",
                    "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_DRINK"
                )
                activity.startActivity(intent)
            }
            dismiss()
        }

        /**
         * Ends the hosting activity with the punch-in transition whenever the dialog goes away,
         * then clears the dialog's dismiss message.
         */
        private fun onDialogDismissed(activity:ExternalDrinkReportActivity, w: DialogInterface?) {
            activity.finish()
            activity.overridePendingTransition(
                R.anim.punch_in_activity_open_anim,
                R.anim.punch_in_activity_close_anim
            )
            DialogDismissListener {}.onDismiss(w as Dialog)
        }
    }
}
