/*
 * Drives the weight screen: today's date, the current weight with a smaller unit suffix, a BMI
 * gauge with a colour-coded header, the change since the previous weighing, the reminder time, the
 * target weight, and day, week or month trend charts chosen from a horizontal tab list. Weight
 * records come from a fragment-scoped WeightRecordViewModel, while profile values and reminder
 * settings are read from the MMKV store "hbmmkv_file_default" and BodyProfile. onViewCreated
 * registers one ContentObserver per watched MMKV key, plus one for the restore-success URI, and
 * each observer re-runs only the refreshes that key affects. onDestroyView unregisters all seven
 * observer fields and nulls them, so the next view registers fresh ones. onAttach must run first
 * because `activity` is a lateinit cast from the attached context.
 */
package app.weight.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.drink.CongratsDialog
import app.dialog.OnItemClickListener
import app.core.AppContextHolder
import app.common.TimeUtils
import app.health.settings.BodyProfile
import app.keepalive.sync.UnitConverter
import app.util.AppUtils
import app.weight.model.WeightRecord
import app.weight.viewmodel.WeightRecordViewModel
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.weight.view.WeightMainBMIView
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView
import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView
import com.calvidex.waterreminder.module.backup.BackupProvider
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * The suppression covers the deprecated platform calls used below, such as the no-argument Handler
 * constructor, getColor(int), getDrawable(int) and scaledDensity.
 */
@Suppress("DEPRECATION")
class WeightFragment : Fragment() {
    companion object {
        /**
         * Index 0 is the day tab in updateHistoryTrendVisibility, so the screen opens on the day
         * chart.
         */
        const val INITIAL_INDEX = 0
    }

    /**
     * Index into trendTypeNames: 0 is day, 1 is week, 2 is month. Any other value leaves every
     * chart's visibility unchanged.
     */
    private var selectedTrendType: Int = INITIAL_INDEX
    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException. It is
     * also handed to the day and week trend views.
     */
    internal lateinit var activity: MainActivity
    /**
     * A null observer field means that key is not registered. onViewCreated registers only when
     * the field is null, and onDestroyView sets every field back to null.
     */
    private var reminderEnabledObserver: ContentObserver? = null
    private var reminderTimeObserver: ContentObserver? = null
    private var heightObserver: ContentObserver? = null
    private var weightObserver: ContentObserver? = null
    private var targetWeightObserver: ContentObserver? = null
    private var genderObserver: ContentObserver? = null
    private var backupObserver: ContentObserver? = null

    private lateinit var viewModel: WeightRecordViewModel
    /**
     * Filled in onViewCreated with a RecordWeightScaleListener bound to this fragment.
     */
    @JvmField var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    @JvmField var trendHelper: CongratsDialog? = null

    /**
     * updateWeightViews treats the last entry as the newest weighing and the one before it as the
     * previous weighing.
     */
    @JvmField val weightRecords: ArrayList<WeightRecord> = arrayListOf()

    /**
     * Labels for the trend tabs, rebuilt in onViewCreated. The adapter's item count is this list's
     * size.
     */
    private val trendTypeNames = ArrayList<String>()

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Every
     * observer's onChange is delivered through it, so the view updates run on that thread.
     */
    val handler = Handler()

    /**
     * onResume compares this timestamp with the current time by calendar day. It is reset whenever
     * a day-change or restore refresh runs.
     */
    var lastDateMillis = System.currentTimeMillis()

    // NaN becomes 0 (debug builds throw instead); other values are rounded half up
    private fun Float.roundToFloat(scale: Int): Float {
        // The value is converted through toString() so that BigDecimal rounds the printed decimal,
        // not the float's binary expansion. For example, 60.25f becomes "60.25", and HALF_UP to
        // scale 1 gives 60.3.
        val value = toDouble()
        if (value.isNaN()) {
            if (AppContextHolder.getConfig().isTestMode()) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0f
        }
        return BigDecimal(toString()).setScale(scale, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Appends the unit to the value rounded to one decimal, then enlarges only the unit to
     * textSize sp, converted to pixels. For 60.5 and "kg" the text is "60.5kg" and the span covers
     * [4, 6). At scaledDensity 2.0 and textSize 24, the span is 48 px. If the unit is not found,
     * no span is applied.
     */
    private fun buildWeightText(value: Float, unit: String, textSize: Float): SpannableString {
        val text = "${value.roundToFloat(1)}$unit"
        val spannable = SpannableString(text)
        val start = text.indexOf(unit)
        if (start >= 0) {
            val end = start + unit.length
            val sizePx = (textSize * activity.resources.displayMetrics.scaledDensity).toInt()
            spannable.setSpan(AbsoluteSizeSpan(sizePx), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    @SuppressLint("SetTextI18n")
    fun updateWeightViews() {
        // The date is formatted in the app's own locale, not the system default.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", WaterApplication.getInstance().locale)
        requireView().findViewById<TextView>(R.id.todayDateTextView).text = dateFormat.format(Date())
        requireView().findViewById<TextView>(R.id.currentWeightTextView).text =
            buildWeightText(BodyProfile.getWeight(), activity.getString(R.string.kg), 24f)
        // The gauge and the header colour below both use the BMI as BodyProfile reports it.
        val bmi = BodyProfile.getBmi()
        requireView().findViewById<WeightMainBMIView>(R.id.bmiView).setBmi(bmi)

        val weightReportCardTopBg = requireView().findViewById<AppCompatImageView>(R.id.weightReportCardTopBg)
        // Bands are inclusive upper bounds checked in order. For example, 23.9 is healthy, 24.0 is
        // overweight, and anything above 27.9 is obese.
        val bgColor = when {
            bmi <= 18.4f -> R.color.bmi_underweight_color
            bmi <= 23.9f -> R.color.bmi_healthy_color
            bmi <= 27.9f -> R.color.bmi_overweight_color
            else -> R.color.bmi_obese_color
        }
        weightReportCardTopBg.setColorFilter(AppContextHolder.getContext().resources.getColor(bgColor))

        // Picks the two weights to compare. With two or more records, the newest is compared with
        // the one before it. If the newest record, rounded to one decimal, differs from the
        // profile weight, the profile weight becomes current and the newest record becomes
        // previous. Example: records ending 61.0, 60.4 with profile 60.0 give current 60.0 and
        // previous 60.4, a 0.4 kg loss.
        var currentWeight = 0f
        var lastWeight = 0f
        if (weightRecords.size >= 2) {
            currentWeight = weightRecords.last().weight
            lastWeight = weightRecords[weightRecords.size - 2].weight
            if (currentWeight.roundToFloat(1) != BodyProfile.getWeight().roundToFloat(1)) {
                currentWeight = BodyProfile.getWeight()
                lastWeight = weightRecords.last().weight
            }
        } else {
            if (weightRecords.size >= 1) {
                currentWeight = weightRecords.last().weight
                if (currentWeight.roundToFloat(1) != BodyProfile.getWeight().roundToFloat(1)) {
                    currentWeight = BodyProfile.getWeight()
                    lastWeight = weightRecords.last().weight
                } else {
                    // With a single record that matches the profile, both weights are equal, so
                    // the view shows a difference of 0.0.
                    lastWeight = currentWeight
                }
            } else {
                // No records yet: stored weight, defaulting by gender (201 -> 60 kg, otherwise 50 kg)
                currentWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                    "MMKV_USER_WEIGHT",
                    if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201)
                        60f else 50f
                )
                // With no records, both weights are the same stored value, so the difference is
                // 0.0 whenever that value is positive.
                lastWeight = currentWeight
            }
        }
        // The colour, arrow and placeholder text are reset on every call. Without this, a gain
        // state from an earlier call would persist after the weight drops.
        val weightDifferenceTextView = requireView().findViewById<TextView>(R.id.weightDifferenceTextView)
        weightDifferenceTextView.setTextColor(activity.resources.getColor(R.color.bmi_healthy_color))
        requireView().findViewById<AppCompatImageView>(R.id.weightDifferenceArrowImageView).setImageResource(R.drawable.svg_weight_lose_arrow)
        requireView().findViewById<TextView>(R.id.weightDifferenceTextView).text = "-.-kg"
        // If either weight is zero or negative, the "-.-kg" placeholder stays.
        if (lastWeight > 0 && currentWeight > 0) {
            val weightDifference = currentWeight - lastWeight
            // Only a strictly positive difference switches to the gain arrow and obese colour.
            // Zero or a loss keeps the lose arrow and healthy colour.
            if (weightDifference > 0) {
                requireView().findViewById<AppCompatImageView>(R.id.weightDifferenceArrowImageView).setImageResource(R.drawable.svg_weight_gain_arrow)
                requireView().findViewById<TextView>(R.id.weightDifferenceTextView).setTextColor(activity.resources.getColor(R.color.bmi_obese_color))
            }
            // The magnitude is shown without a sign because the arrow already shows the direction.
            // For example, 60.0 − 60.4 displays as "0.4kg".
            val difference = "${abs(weightDifference).roundToFloat(1)}${activity.getString(R.string.kg)}"
            requireView().findViewById<TextView>(R.id.weightDifferenceTextView).text = difference
        }
    }

    /**
     * When reminders are enabled, the stored offset (default 28800000) is added to
     * TimeUtils.getDefaultTimeMillis(), formatted in the app locale with an 18sp suffix, and shown
     * at 23sp in font_base. When disabled, a bold sans-serif 20sp "turned off" string is shown
     * instead.
     */
    private fun updateReminderText() {
        if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)) {
            requireView().findViewById<TextView>(R.id.weightReminderTextView).typeface = ResourcesCompat.getFont(activity, R.font.font_base)
            requireView().findViewById<TextView>(R.id.weightReminderTextView).textSize = 23f
            requireView().findViewById<TextView>(R.id.weightReminderTextView).text = TimeUtils.formatTimeWithScaledSuffix(
                (TimeUtils.getDefaultTimeMillis() + MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                    .getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L)),
                WaterApplication.getInstance().locale, 18.0f
            )
        } else {
            requireView().findViewById<TextView>(R.id.weightReminderTextView).typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.weightReminderTextView).textSize = 20f
            requireView().findViewById<TextView>(R.id.weightReminderTextView).text = activity.getString(R.string.weight_reminder_turn_off)
        }
    }

    /**
     * Binds one row per entry in trendTypeNames and highlights the row at selectedTrendType.
     * Clicks are forwarded to `listener`, which the fragment sets.
     */
    inner class HistoryTrendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var listener: OnItemClickListener? = null

        override fun getItemCount(): Int {
            return trendTypeNames.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Passing the parent with attachToRoot false applies the parent's layout params and
            // leaves adding the view to the RecyclerView.
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_history_trend_type, parent, false)
            return TrendTypeViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only creates TrendTypeViewHolder, so this cast always holds.
            val trendTypeHolder = holder as TrendTypeViewHolder
            trendTypeHolder.titleView.text = trendTypeNames[position]

            // Both branches set the colour and the background. Holders are recycled, so a
            // previously highlighted row must have its background cleared.
            if (position == selectedTrendType) {
                trendTypeHolder.titleView.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.chart_primary))
                trendTypeHolder.contentLayout.background = activity.resources.getDrawable(R.drawable.bg_rect_round_corner_6dp_white)
            } else {
                trendTypeHolder.titleView.setTextColor(AppContextHolder.getContext().resources.getColor(R.color.global_word_200))
                trendTypeHolder.contentLayout.background = null
            }
        }

        /**
         * Declared inner so that clicks can reach the enclosing adapter's listener.
         */
        inner class TrendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val titleView: TextView = itemView.findViewById(R.id.historyTrendTypeTextView)
            val contentLayout: RelativeLayout = itemView.findViewById(R.id.contentView)

            init {
                contentLayout.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // During layout changes layoutPosition can be NO_POSITION, and such clicks are
                // dropped.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(itemView, layoutPosition)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to the fragment, so it outlives individual view instances.
        viewModel = ViewModelProvider(this).get(WeightRecordViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. If
        // records is null, nothing is observed.
        viewModel.records?.observe(viewLifecycleOwner, WeightRecordsObserver(this))

        // Day, week and month trend tabs
        trendTypeNames.clear()
        // The insertion order must match indices 0, 1 and 2 in updateHistoryTrendVisibility.
        trendTypeNames.add(activity.resources.getString(R.string.day))
        trendTypeNames.add(activity.resources.getString(R.string.week))
        trendTypeNames.add(activity.resources.getString(R.string.month))

        val adapter = HistoryTrendAdapter()
        // A tap stores the tapped index, switches and refreshes the visible chart, then rebinds
        // every row so the highlight moves.
        adapter.listener = object : OnItemClickListener {
            override fun onItemClick(targetView: View, position: Int) {
                selectedTrendType = position
                updateHistoryTrendVisibility()
                requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).adapter?.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.historyTrendTypeRecyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // Only the day and week trend views receive the activity here.
        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).activity = activity
        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).activity = activity


        // Fills the weight and reminder views once before any observer fires.
        updateWeightViews()
        updateReminderText()
        // Target defaults to the weight at BMI 21 for the stored height, at least 1 kg
        requireView().findViewById<TextView>(R.id.weightTargetTextView).text = buildWeightText(
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                "MMKV_USER_TARGET_WEIGHT",
                (BodyProfile.getHeight() * (BodyProfile.getHeight() * 21f) / 10000).roundToFloat(1).coerceAtLeast(1f)
            ),
            activity.getString(R.string.kg), 12f
        )

        // Taps on the reminder and target cards are handled by listener classes that receive this
        // fragment.
        requireView().findViewById<ConstraintLayout>(R.id.weightReminderLayout).setOnClickListener(RemindClickListener(this))

        requireView().findViewById<ConstraintLayout>(R.id.weightTargetLayout).setOnClickListener(TargetClickListener(this))

        // Created on every view creation, so the listener always refers to the current view.
        animatorUpdateListener = RecordWeightScaleListener(this)

        // Loads the animation JSON together with its image folder. Playback starts here, restarts
        // in onResume and is cancelled in onPause.
        requireView().findViewById<LottieView>(R.id.babyLottieView)
            .loadAnimation("lottie/waterbaby_weight/waterbaby_weight.json", "lottie/waterbaby_weight/images")
        requireView().findViewById<LottieView>(R.id.babyLottieView).useHardwareRender()
        requireView().findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)

        // Touches on the record-weight card go to ScaleTouchListener, which receives this
        // fragment.
        requireView().findViewById<LinearLayout>(R.id.recordWeightLayout).setOnTouchListener(ScaleTouchListener(this))

        // The URI is built from the store name and key. With notifyForDescendants false, only
        // changes to that exact URI trigger it. A weight change redraws the summary and all three
        // charts.
        if (weightObserver == null) {
            weightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightViews()
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).updateChart()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).refreshChart()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).refreshChart()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_WEIGHT"),
                false, weightObserver!!
            )
        }
        // Height feeds the BMI, so it gets the same full refresh as weight.
        if (heightObserver == null) {
            heightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightViews()
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).updateChart()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).refreshChart()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).refreshChart()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_HEIGHT"),
                false, heightObserver!!
            )
        }

        // Re-renders the target card and redraws all three charts. The summary numbers are not
        // touched because they do not depend on the target.
        if (targetWeightObserver == null) {
            targetWeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // The fallback repeats the one in onViewCreated. For example, height 170 gives
                    // 170 × 170 × 21 / 10000 = 60.69, which rounds to 60.7. A height of 0 gives 0,
                    // which is raised to 1.
                    requireView().findViewById<TextView>(R.id.weightTargetTextView).text = buildWeightText(
                        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getFloat(
                            "MMKV_USER_TARGET_WEIGHT",
                            (BodyProfile.getHeight() * (BodyProfile.getHeight() * 21f) / 10000).roundToFloat(1).coerceAtLeast(1f)
                        ),
                        activity.getString(R.string.kg), 12f
                    )
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).updateChart()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).refreshChart()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).refreshChart()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_TARGET_WEIGHT"),
                false, targetWeightObserver!!
            )
        }

        // A change to the reminder time only re-renders the reminder text.
        if (reminderTimeObserver == null) {
            reminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_TIME"),
                false, reminderTimeObserver!!
            )
        }
        if (reminderTimeObserver == null) {
            reminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_TIME"),
                false, reminderTimeObserver!!
            )
        }
        // Toggling reminders switches between the time display and the "turned off" text.
        if (reminderEnabledObserver == null) {
            reminderEnabledObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_ENABLED"),
                false, reminderEnabledObserver!!
            )
        }

        // Updates the setup guide when gender changes. A stored value of 201 selects the male
        // illustrations, any other value the female ones. The rulers are then re-aimed from the
        // profile: weight 60.5 gives position (60.5 − 1) × 10 = 595, and height 170 gives 3000 −
        // 1690 = 1310.
        if (genderObserver == null) {
            genderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    // Uses the nullable `view` instead of requireView, so when there is no view,
                    // or no guide view in it, nothing happens.
                    with (view?.findViewById<WeightSettingGuideView>(R.id.weightSettingGuideView)) {
                        if (this != null) {
                            if (BodyProfile.getGender() == 201) {
                                this.findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.ic_weight_tracker_guide_male_illustration)
                                this.findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.ic_weight_tracker_guide_male_illustration_bg)
                            } else {
                                this.findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.ic_weight_tracker_guide_female_illustration)
                                this.findViewById<AppCompatImageView>(R.id.illustrationBgImageView).setImageResource(R.drawable.ic_weight_tracker_guide_female_illustration_bg)
                            }
                            (this.findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager as RulerLayoutManager)
                                .setPendingPosition(UnitConverter.roundToInt((BodyProfile.getWeight() - 1) * 10))
                            (this.findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).layoutManager as RulerLayoutManager)
                                .setPendingPosition(3000 - UnitConverter.roundToInt((BodyProfile.getHeight() - 1) * 10))
                        }
                    }
                }
            }
            activity.contentResolver.registerContentObserver(
                AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER"),
                false, genderObserver!!
            )
        }

        // After weight records are restored, the day and week charts jump to today. Resetting
        // lastDateMillis stops onResume from repeating the same refresh on the same day.
        if (backupObserver == null) {
            backupObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).scrollToToday()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).scrollToToday()

                    lastDateMillis = System.currentTimeMillis()
                    updateWeightViews()
                    updateHistoryTrendVisibility()
                }
            }
            activity.contentResolver.registerContentObserver(
                BackupProvider.RESTORE_WEIGHT_RECORDS_SUCCEED_URI,
                false, backupObserver!!
            )
        }
    }

    /**
     * Shows exactly one chart for indices 0 to 2 and redraws only that one. Any other index does
     * nothing.
     */
    private fun updateHistoryTrendVisibility() {
        when (selectedTrendType) {
            0 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.VISIBLE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).updateChart()
            }

            1 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.VISIBLE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).refreshChart()
            }

            2 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).visibility = View.GONE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).visibility = View.VISIBLE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.monthHistoryTrendView).refreshChart()
            }
        }
    }

    /**
     * A host activity that is not MainActivity causes a ClassCastException here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment manager attaches the returned view to the container.
        return inflater.inflate(R.layout.fragment_weight_main, null)
    }

    override fun onResume() {
        super.onResume()

        // Refresh when the day has changed since the last update
        val dayFormat = SimpleDateFormat("yyyy-MM-dd")
        // The two timestamps are compared as yyyy-MM-dd strings in the default locale and time
        // zone. Resuming at 00:01 after an update at 23:59 the previous day triggers a refresh,
        // while any two times on the same day do not.
        if (dayFormat.format(System.currentTimeMillis()) != dayFormat.format(lastDateMillis)) {
            lastDateMillis = System.currentTimeMillis()
            updateWeightViews()
            updateHistoryTrendVisibility()
        }

        // Done once per day view, guarded by pinnedToToday. The x scale of size / 7 makes seven
        // points span the chart, so 28 points give scale 4. The translation shifts the content
        // left by chartWidth × size, moving the viewport toward the newest points. refresh(...,
        // true) then applies the matrix and invalidates the chart.
        requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).let {
            if (!it.pinnedToToday) {
                it.pinnedToToday = true
                val matrix = Matrix()
                matrix.postScale((it.getDisplayedWeightRecordDataSize() / 7f), 1f)
                matrix.postTranslate(-it.findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.chartWidth * it.getDisplayedWeightRecordDataSize(), 0f)
                it.findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler
                    .refresh(matrix, it.findViewById<WeightLineChart>(R.id.weightHistoryChart), true)
            }
        }

        // Same one-time placement for the week chart, guarded by isChartInitialized instead.
        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).let {
            if (!it.isChartInitialized) {
                it.isChartInitialized = true
                val matrix = Matrix()
                matrix.postScale(it.displayedWeightRecordDataSize / 7f, 1f)
                matrix.postTranslate(-it.findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler.chartWidth * it.displayedWeightRecordDataSize, 0f)
                it.findViewById<WeightLineChart>(R.id.weightHistoryChart).viewPortHandler
                    .refresh(matrix, it.findViewById<WeightLineChart>(R.id.weightHistoryChart), true)
            }
        }

        // Restarts the animation that onPause cancelled.
        requireView().findViewById<LottieView>(R.id.babyLottieView).playAnimation(-1)

        // Logs a page-view analytics event on every resume.
        AppUtils.trackEvent(activity, "weight_page_viewed", "weight_page_viewed")

    }

    override fun onPause() {
        super.onPause()
        // Stops the animation while the page is not in the foreground.
        requireView().findViewById<LottieView>(R.id.babyLottieView).cancelAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // All seven observers are unregistered and nulled. Their callbacks call requireView, and
        // the null checks in onViewCreated need null fields to register new observers for the next
        // view.
        activity.contentResolver.run {
            unregisterContentObserver(backupObserver!!)
            unregisterContentObserver(reminderEnabledObserver!!)
            unregisterContentObserver(reminderTimeObserver!!)
            unregisterContentObserver(targetWeightObserver!!)
            unregisterContentObserver(heightObserver!!)
            unregisterContentObserver(weightObserver!!)
            unregisterContentObserver(genderObserver!!)
            reminderEnabledObserver = null
            reminderTimeObserver = null
            backupObserver = null
            targetWeightObserver = null
            heightObserver = null
            weightObserver = null
            genderObserver = null
        }
    }
}
