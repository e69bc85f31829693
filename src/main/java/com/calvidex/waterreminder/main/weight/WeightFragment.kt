/*
 * Shows the user's weight page: current weight, BMI with a coloured status icon, the change since
 * the previous reading, a target weight, the weight reminder setting, and a day, week or month
 * history chart picked from a tab row. Values come from UserProfile, from MMKV file
 * hbmmkv_file_default and from weightRecords. onViewCreated builds the view, fills it once, then
 * registers ContentObservers on MMKV keys and on BackupProvider.BACKUP_URI so later edits redraw
 * the affected parts. onResume redraws when the calendar day has changed, and onDestroyView
 * unregisters the observers.
 */
package com.calvidex.waterreminder.main.weight

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.android.util.AppUtils
import app.math.core.util.MathUtils
import app.core.AppContextHolder
import app.framework.core.time.TimeUtils
import app.framework.module.listener.TrendItemClickListener
import app.framework.module.profile.user.UserProfile
import app.framework.module.weight.data.holder.WeightDataHolder
import app.framework.module.weight.ui.BodyInfoClickListener
import app.framework.module.weight.ui.ChartTouchListener
import app.framework.module.weight.ui.TargetWeightClickListener
import app.framework.module.weight.ui.WeightAnimatorUpdateListener
import app.framework.module.weight.ui.WeightLiveDataObserver

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.weight.room.WeightRecord
import com.calvidex.waterreminder.main.weight.view.WeightMainBMIView
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView
import com.calvidex.waterreminder.main.weight.view.charts.WeightLineChart
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView
import com.calvidex.waterreminder.main.weight.view.month.WeightMonthHistoryTrendView
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView
import com.calvidex.waterreminder.main.weight.viewmodel.WeightViewModel
import com.calvidex.waterreminder.module.backup.BackupProvider
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * Must be hosted by MainActivity, since onAttach casts its context to it. The view-touching
 * methods call requireView(), so they may run only between onViewCreated and onDestroyView.
 */
class WeightFragment : Fragment() {
    /**
     * Assigned in onAttach. Used for resources, strings, fonts and the ContentResolver that
     * registers and unregisters the observers.
     */
    lateinit var mainActivity: MainActivity
    lateinit var viewModel: WeightViewModel
    /**
     * Index of the selected history tab, matching the tabTitles order: 0 day, 1 week, 2 month. The
     * tab adapter reads it to highlight a tab, and updateHistoryTrend reads it to choose the
     * chart.
     */
    var trendType = DEFAULT_TREND_TYPE
    /**
     * Each observer field is null until onViewCreated registers it and is set back to null in
     * onDestroyView. The null checks in onViewCreated rely on this, so each key gets one observer
     * per view.
     */
    var weightObserver: ContentObserver? = null
    var heightObserver: ContentObserver? = null
    var targetWeightObserver: ContentObserver? = null
    var reminderTimeObserver: ContentObserver? = null
    var reminderEnabledObserver: ContentObserver? = null
    var genderObserver: ContentObserver? = null
    var backupObserver: ContentObserver? = null
    /**
     * Set in onViewCreated to a WeightAnimatorUpdateListener that holds this fragment.
     */
    var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    var weightData: WeightDataHolder? = null
    /**
     * updateWeightInfo treats the last element as the newest reading and the one before it as the
     * previous reading.
     */
    val weightRecords: ArrayList<WeightRecord> = ArrayList()
    /**
     * Filled in onViewCreated before the tab adapter is attached. Its size is the adapter's item
     * count, and its order must match the trendType values.
     */
    val tabTitles: ArrayList<String> = ArrayList()
    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * fragment. Every ContentObserver here posts onChange through it.
     */
    val handler: Handler = Handler()
    /**
     * The time the weight info and history were last redrawn for a new day. onResume compares its
     * date with today, and the backup observer resets it after reloading data.
     */
    var lastRefreshTime: Long = System.currentTimeMillis()

    // Rounds to one decimal place; NaN gives 0, except in debug builds where it throws
    private fun roundToOneDecimal(value: Double): Float {
        if (value.isNaN()) {
            // The test-mode flag from AppContextHolder's config decides whether NaN throws or
            // returns 0.
            if (AppContextHolder.getConfig().isTestMode) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0f
        }
        return AppUtils.round(value, 1, 4)
    }

    /**
     * Builds text such as "65.0kg" where only the unit is drawn at unitTextSize sp and the number
     * keeps the TextView's size. For example, unit "kg" is found at index 4, so the span covers
     * [4, 6).
     */
    fun formatWeightText(weight: Float, unit: String, unitTextSize: Float): SpannableString {
        val weightInfo = StringBuilder().append(roundToOneDecimal(weight.toDouble())).append(unit).toString()
        val spannableString = SpannableString(weightInfo)
        // Searches from index 0 and takes the first match of the unit. When the unit is not found,
        // the string is returned without a span.
        val fs = weightInfo.indexOf(unit, startIndex = 0, ignoreCase = false)
        if (fs >= 0) {
            val fe = fs + unit.length
            val resources = mainActivity.resources
            val metrics = resources.displayMetrics
            // Converts sp to pixels with scaledDensity. For example, 24 sp at scaledDensity 2.0
            // gives a 48 px span.
            val textSize = (unitTextSize * metrics.scaledDensity).toInt()
            spannableString.setSpan(AbsoluteSizeSpan(textSize), fs, fe, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * Redraws the date, the weight, the BMI view and its status colour, and the weight-change
     * badge. The change is worked out from weightRecords and UserProfile.weight().
     */
    fun updateWeightInfo() {
        // Today's date is formatted with the application's locale, not the default locale.
        val sdf = SimpleDateFormat("yyyy/MM/dd", WaterApplication.getInstance().locale)
        requireView().findViewById<TextView>(R.id.tvDate).text = sdf.format(Date())
        val weightValue = requireView().findViewById<TextView>(R.id.weight_value)
        weightValue.text = formatWeightText(UserProfile.weight(), mainActivity.getString(R.string.kg), 24f)

        val bmiView = requireView().findViewById<WeightMainBMIView>(R.id.weight_bmi_view)
        val bmi = UserProfile.bmi()
        bmiView.setBmi(bmi)
        val lbmiStatus = requireView().findViewById<AppCompatImageView>(R.id.ivBMIStatus)
        // BMI bands by upper bound: up to 18.4 orange, up to 23.9 green, up to 27.9 sapphire, and
        // brownish red above that. For example, a BMI of 22.0 gives green and 28.0 gives brownish
        // red.
        val state = when {
            bmi <= 18.4f -> R.color.color_apple_orange
            bmi <= 23.9f -> R.color.color_apple_green
            bmi <= 27.9f -> R.color.color_blue_sapphire
            else -> R.color.color_brownish_red
        }
        lbmiStatus.setColorFilter(AppUtils.getColor(AppContextHolder.Companion, state))

        var currentWeight: Float
        var lastWeight: Float
        // With two or more records the change is last minus second-to-last. If the profile weight
        // differs from the last record at one decimal, the profile weight is treated as newer than
        // every record and compared against the last record. For example, records [70.0, 70.5] and
        // profile 71.2 give 71.2 against 70.5, a change of 0.7.
        if (weightRecords.size >= 2) {
            currentWeight = weightRecords.last().weight
            lastWeight = weightRecords[weightRecords.size - 2].weight
            if (roundToOneDecimal(currentWeight.toDouble()) != roundToOneDecimal(UserProfile.weight().toDouble())) {
                currentWeight = UserProfile.weight()
                lastWeight = weightRecords.last().weight
            }
        } else if (weightRecords.size >= 1) {
            currentWeight = weightRecords.last().weight
            if (roundToOneDecimal(currentWeight.toDouble()) != roundToOneDecimal(UserProfile.weight().toDouble())) {
                currentWeight = UserProfile.weight()
                lastWeight = weightRecords.last().weight
            } else {
                lastWeight = currentWeight
            }
        } else {
            val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2)
            val gender2 = mmkv?.getInt("MMKV_USER_GENDER", 200)
            currentWeight = mmkv?.getFloat("MMKV_USER_WEIGHT", if (gender2 == 201) 60f else 50f)!!
            lastWeight = currentWeight
        }

        // Starts from the green down icon and the "-.-kg" placeholder. The placeholder stays only
        // when either weight is 0 or below.
        val weightTrend = requireView().findViewById<TextView>(R.id.tv_weight_trend)
        weightTrend.setTextColor(mainActivity.resources.getColor(R.color.color_apple_green))
        requireView().findViewById<AppCompatImageView>(R.id.iv_weight_trend).setImageResource(R.drawable.shape_circle_water_green_down)
        val tvWeightTemp = requireView().findViewById<TextView>(R.id.tv_weight_trend)
        tvWeightTemp.text = "-.-kg"
        if (lastWeight > 0 && currentWeight > 0) {
            // Only a gain switches to the orange up icon and red text. A loss and no change both
            // keep green and down, and the amount is shown without a sign.
            if (currentWeight - lastWeight > 0) {
                requireView().findViewById<AppCompatImageView>(R.id.iv_weight_trend).setImageResource(R.drawable.shape_circle_water_orange_up)
                val tvWeight2 = requireView().findViewById<TextView>(R.id.tv_weight_trend)
                tvWeight2.setTextColor(mainActivity.resources.getColor(R.color.color_brownish_red))
            }
            val weightTrendStr = StringBuilder().append(roundToOneDecimal(abs(currentWeight - lastWeight).toDouble())).append(mainActivity.getString(R.string.kg)).toString()
            requireView().findViewById<TextView>(R.id.tv_weight_trend).text = weightTrendStr
        }
    }

    /**
     * Shows only the chart matching trendType, hides the other two and refreshes just the visible
     * one. A value outside 0 to 2 leaves the charts as they are.
     */
    fun updateHistoryTrend() {
        when (trendType) {
            0 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).visibility = View.VISIBLE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).visibility = View.GONE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).visibility = View.GONE
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).refresh()
            }
            1 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).visibility = View.VISIBLE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).refresh()
            }
            2 -> {
                requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).visibility = View.GONE
                requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).visibility = View.GONE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).visibility = View.VISIBLE
                requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).refresh()
            }
        }
    }

    /**
     * Reads the enabled flag from MMKV on each call. When enabled, it shows the stored reminder
     * time plus TimeUtils.timeOffset() in bold Montserrat at 23 sp; when disabled, it shows the
     * disabled string in bold sans-serif at 20 sp.
     */
    fun updateReminderText() {

        if (MMKV.mmkvWithID("hbmmkv_file_default", 2)?.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)!!) {
            requireView().findViewById<TextView>(R.id.tv_reminder).typeface = ResourcesCompat.getFont(mainActivity, R.font.montserrat_bold)
            requireView().findViewById<TextView>(R.id.tv_reminder).textSize = 23f
            // The stored time is read again from MMKV. The default is used when no time has been
            // saved.
            requireView().findViewById<TextView>(R.id.tv_reminder).text = TimeUtils.formatTime(TimeUtils.timeOffset() + MMKV.mmkvWithID("hbmmkv_file_default", 2)?.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L)!!, WaterApplication.getInstance().locale, 18f)
        } else {
            requireView().findViewById<TextView>(R.id.tv_reminder).typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            requireView().findViewById<TextView>(R.id.tv_reminder).textSize = 20f
            requireView().findViewById<TextView>(R.id.tv_reminder).text = mainActivity.getString(R.string.email_re_disabled)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not MainActivity.
        mainActivity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_weight, null)
    }

    /**
     * Unregisters all seven observers, then clears the fields so the next onViewCreated registers
     * fresh ones. The !! calls need every observer to have been registered in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity.contentResolver.unregisterContentObserver(backupObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(reminderEnabledObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(reminderTimeObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(targetWeightObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(heightObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(weightObserver!!)
        mainActivity.contentResolver.unregisterContentObserver(genderObserver!!)
        reminderEnabledObserver = null
        reminderTimeObserver = null
        backupObserver = null
        targetWeightObserver = null
        heightObserver = null
        weightObserver = null
        genderObserver = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses the Lottie animation while the page is not in the foreground. onResume starts it
        // again.
        requireView().findViewById<LottieView>(R.id.new_trial_bigjump).pause()
    }

    override fun onResume() {
        super.onResume()
        // Both dates use the default-locale "yyyy-MM-dd" format. If AppUtils.isSameDay reports
        // that the last refresh was on another day, the page is redrawn and the refresh time moves
        // to now.
        val lastSdf = SimpleDateFormat("yyyy-MM-dd").format(lastRefreshTime)
        val nowSdf = SimpleDateFormat("yyyy-MM-dd")

        if (!AppUtils.isSameDay(System.currentTimeMillis(), nowSdf, lastSdf)) {
            lastRefreshTime = System.currentTimeMillis()
            updateWeightInfo()
            updateHistoryTrend()
        }

        // Sets the day chart's viewport once per view, using the viewPortInitialized flag. The x
        // scale is the displayed record count divided by 7, so 21 records give a scale of 3. The
        // content then shifts left by chartWidth times that count before the chart's viewport
        // handler applies the matrix.
        val temp = requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay)
        if (!temp.viewPortInitialized) {
            temp.viewPortInitialized = true
            val m = Matrix()
            m.postScale(temp.getDisplayedWeightRecordDataSize() / 7F, 1f)
            m.postTranslate(-temp.findViewById<WeightLineChart>(R.id.chart1).getViewPortHandler().chartWidth * temp.getDisplayedWeightRecordDataSize(), 0f)
            temp.findViewById<WeightLineChart>(R.id.chart1).getViewPortHandler().refresh(m, temp.findViewById<WeightLineChart>(R.id.chart1), true)
        }

        // Same one-time viewport setup for the week chart, using its own record count.
        val temp2 = requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek)
        if (!temp2.viewPortInitialized) {
            temp2.viewPortInitialized = true
            val m = Matrix()
            m.postScale(temp2.getDisplayedWeightRecordDataSize() / 7F, 1f)
            m.postTranslate(-temp2.findViewById<WeightLineChart>(R.id.chart1).getViewPortHandler().chartWidth * temp2.getDisplayedWeightRecordDataSize(), 0f)
            temp2.findViewById<WeightLineChart>(R.id.chart1).getViewPortHandler().refresh(m, temp2.findViewById<WeightLineChart>(R.id.chart1), true)
        }

        requireView().findViewById<LottieView>(R.id.new_trial_bigjump).play(-1)

        // Logs a weight_page_viewed event every time the page resumes.
        AppUtils.logEvent(mainActivity, "context", "weight_page_viewed", "eventId", "weight_page_viewed", "eventValue", mainActivity, "weight_page_viewed", "weight_page_viewed")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment. Its records are observed with
        // viewLifecycleOwner, so observation stops when the view is destroyed.
        viewModel = ViewModelProvider(this).get(WeightViewModel::class.java)
        viewModel.weightRecords?.observe(viewLifecycleOwner, WeightLiveDataObserver(this))
        // Cleared first so a recreated view does not append the three titles twice.
        tabTitles.clear()
        tabTitles.add(mainActivity.resources.getString(R.string.weight_daily))
        tabTitles.add(mainActivity.resources.getString(R.string.weight_single_tab_week))
        tabTitles.add(mainActivity.resources.getString(R.string.weight_single_tab_month))

        // A tab click stores the position as trendType, swaps the chart and rebinds every tab so
        // the highlight moves to the clicked one.
        requireView().findViewById<RecyclerView>(R.id.rv_type).adapter = HistoryTrendTypeAdapter().apply {
            this.itemClickListener = object : TrendItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    trendType = position
                    updateHistoryTrend()
                    requireView().findViewById<RecyclerView>(R.id.rv_type).adapter?.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_type).layoutManager = LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false)

        // Only the day and week charts get the activity. The month chart is not given one here.
        requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).setActivity(mainActivity)
        requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).setActivity(mainActivity)
        // Fills the weight info and the reminder text once. Later changes arrive through the
        // observers registered below.
        updateWeightInfo()
        updateReminderText()

        val targetWeight = requireView().findViewById<TextView>(R.id.weight_target)
        // The default target is height × height × 21 / 10000, rounded to one decimal, and is used
        // only when no target is stored. For example, 170 gives 28900 × 21 / 10000 = 60.69, which
        // rounds to 60.7. A result below 1 falls back to 1.
        val heightFactor = UserProfile.height() * 21f
        val hBMI = roundToOneDecimal((UserProfile.height() * heightFactor / 10000).toDouble())
        val temp = MMKV.mmkvWithID("hbmmkv_file_default", 2)?.getFloat("MMKV_USER_TARGET_WEIGHT", if (hBMI < 1F) 1F else hBMI)
        targetWeight.text = formatWeightText(temp!!, mainActivity.getString(R.string.kg), 12F)

        // The target-weight and body-info buttons get listeners that hold this fragment.
        requireView().findViewById<ConstraintLayout>(R.id.target_weight_btn).setOnClickListener(TargetWeightClickListener(this))
        requireView().findViewById<ConstraintLayout>(R.id.body_info_btn).setOnClickListener(BodyInfoClickListener(this))
        animatorUpdateListener = WeightAnimatorUpdateListener(this)
        // Asset paths must be set before prepare() and prepare() before play(). The animation also
        // restarts in each onResume.
        requireView().findViewById<LottieView>(R.id.new_trial_bigjump).setAnimationAssets("lottie/waterbaby_weight/waterbaby_weight.json", "lottie/waterbaby_weight/images")
        requireView().findViewById<LottieView>(R.id.new_trial_bigjump).prepare()
        requireView().findViewById<LottieView>(R.id.new_trial_bigjump).play(-1)

        requireView().findViewById<LinearLayout>(R.id.llChart).setOnTouchListener(ChartTouchListener(this))

        // Each registration watches one MMKV key URI built by AppUtils.buildMmkvUri for
        // hbmmkv_file_default. Passing false means changes to descendant URIs do not trigger it. A
        // weight change redraws the info block and refreshes all three charts.
        if (weightObserver == null) {
            weightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightInfo()
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).refresh()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).refresh()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).refresh()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_WEIGHT"), false, weightObserver!!)
        }

        // A height change redraws the info block and refreshes all three charts.
        if (heightObserver == null) {
            heightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateWeightInfo()
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).refresh()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).refresh()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).refresh()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_HEIGHT"), false, heightObserver!!)
        }

        // Recomputes the target text with the same stored-or-derived default used in
        // onViewCreated, then refreshes all three charts.
        if (targetWeightObserver == null) {
            targetWeightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    val targetWeight = requireView().findViewById<TextView>(R.id.weight_target)
                    val heightFactor = UserProfile.height() * 21f
                    val hBMI = roundToOneDecimal((UserProfile.height() * heightFactor / 10000).toDouble())
                    val temp = MMKV.mmkvWithID("hbmmkv_file_default", 2)?.getFloat("MMKV_USER_TARGET_WEIGHT", if (hBMI < 1F) 1F else hBMI)
                    targetWeight.text = formatWeightText(temp!!, mainActivity.getString(R.string.kg), 12F)
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).refresh()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).refresh()
                    requireView().findViewById<WeightMonthHistoryTrendView>(R.id.weightHistoryTrendViewMonth).refresh()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_TARGET_WEIGHT"), false, targetWeightObserver!!)
        }

        // A change to the reminder time redraws only the reminder text.
        if (reminderTimeObserver == null) {
            reminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_TIME"), false, reminderTimeObserver!!)
        }

        if (reminderTimeObserver == null) {
            reminderTimeObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_TIME"), false, reminderTimeObserver!!)
        }

        // Turning the reminder on or off redraws the reminder text, which switches between the
        // time and the disabled label.
        if (reminderEnabledObserver == null) {
            reminderEnabledObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    updateReminderText()
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_ENABLED"), false, reminderEnabledObserver!!)
        }

        // A gender change updates the guide view, if one is found. It swaps the gender images,
        // choosing the girl drawables when gender equals 201, and scrolls both rulers to the
        // current profile values.
        if (genderObserver == null) {
            genderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    requireView().findViewById<WeightSettingGuideView>(R.id.weight_setting_guide_view)?.run {
                        if (UserProfile.gender() == 201) {
                            findViewById<AppCompatImageView>(R.id.ivGuideGenderImg).setImageResource(R.drawable.bg_gender_girl)
                            findViewById<AppCompatImageView>(R.id.ivGuideGenderSelection).setImageResource(R.drawable.bg_gender_selected_girl)
                        } else {
                            findViewById<AppCompatImageView>(R.id.ivGuideGenderImg).setImageResource(R.drawable.bg_gender_boy)
                            findViewById<AppCompatImageView>(R.id.ivGuideGenderSelection).setImageResource(R.drawable.bg_gender_selected_boy)
                        }
                        // The weight ruler index is (weight − 1) × 10. For example, 60.5 gives
                        // index 595.
                        val weightRulerPos = MathUtils.roundToInt((UserProfile.weight() - 1f) * 10)
                        (findViewById<RecyclerView>(R.id.rulerViewWeight).layoutManager as RulerLayoutManager).scrollToIndex(weightRulerPos)
                        // The height ruler index counts down from 3000. For example, height 170
                        // gives 3000 − 1690 = 1310.
                        val heightRulerPos = 3000 - MathUtils.roundToInt((UserProfile.height() - 1f) * 10)
                        (findViewById<RecyclerView>(R.id.rulerViewHeight).layoutManager as RulerLayoutManager).scrollToIndex(heightRulerPos)
                    }
                }
            }
            mainActivity.contentResolver.registerContentObserver(AppUtils.buildMmkvUri(mainActivity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER"), false, genderObserver!!)
        }

        // After a restore the day and week charts reload their data. lastRefreshTime is reset so
        // the next onResume does not redraw the same day again. The info block and the visible
        // chart are then redrawn.
        if (backupObserver == null) {
            backupObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    requireView().findViewById<WeightDayHistoryTrendView>(R.id.weightHistoryTrendViewDay).reloadData()
                    requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weightHistoryTrendViewWeek).reloadData()
                    lastRefreshTime = System.currentTimeMillis()
                    updateWeightInfo()
                    updateHistoryTrend()
                }
            }
            mainActivity.contentResolver.registerContentObserver(BackupProvider.BACKUP_URI, false, backupObserver!!)
        }
    }

    /**
     * Tab row for the history charts. It shows one item per tabTitles entry and highlights the
     * item at trendType.
     */
    inner class HistoryTrendTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var itemClickListener: TrendItemClickListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_history_trend_type, parent, false)
            return HistoryTrendTypeViewHolder(v)
        }

        /**
         * Clicks are taken on the inner contentView, not on the whole item view.
         */
        inner class HistoryTrendTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val titleView: TextView = itemView.findViewById(R.id.historyTrendTypeTextView)
            val contentView: View = itemView.findViewById(R.id.contentView)

            init {
                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks are dropped while the holder has no layout position, such as during a
                // rebind, so trendType is never set to NO_POSITION.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(itemView, layoutPosition)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as HistoryTrendTypeViewHolder
            itemHolder.titleView.text = tabTitles[position]
            // The selected tab gets the hunter-green text and the focused background. The others
            // get grey text and no background, which is why a click rebinds every item.
            if (position == trendType) {
                itemHolder.titleView.setTextColor(AppContextHolder.context.resources.getColor(R.color.color_hunter_green))
                itemHolder.contentView.background = mainActivity.resources.getDrawable(R.drawable.shape_water_bg_recycler_item_focused)
            } else {
                itemHolder.titleView.setTextColor(AppContextHolder.context.resources.getColor(R.color.color_grey_tint_3))
                itemHolder.contentView.background = null
            }
        }

        override fun getItemCount(): Int {
            return tabTitles.size
        }
    }

    companion object {
        /**
         * Index 0, so a new fragment starts on the day chart.
         */
        const val DEFAULT_TREND_TYPE = 0
    }
}
