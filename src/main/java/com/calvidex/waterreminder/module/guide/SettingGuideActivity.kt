/*
 * Runs a setup guide screen where the user picks an exercise level, weight, height, gender and
 * wake-up and sleep times. Every control starts from stored values read from MMKV and BodyProfile,
 * and each control is wired to a listener class that receives this activity. onCreate builds the
 * screen in order: exercise buttons, the two ruler RecyclerViews with their RulerLayoutManager and
 * adapter, gender state, time buttons, the finish button, then an analytics view event. The rulers
 * turn a stored value into an item position at ten items per unit, and the adapters turn positions
 * back into printed labels, so the two formulas must change together.
 */
package com.calvidex.waterreminder.module.guide

import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ImmersionActivity
import app.common.TimeUtils
import app.guide.listener.FemaleClickListener
import app.guide.listener.HardlyExerciseClickListener
import app.guide.listener.HeavyExerciseClickListener
import app.guide.listener.HeightRulerScrollListener
import app.guide.listener.MaleClickListener
import app.guide.listener.ModerateExerciseClickListener
import app.guide.listener.SeldomExerciseClickListener
import app.guide.listener.SettingGuideFinishClickListener
import app.guide.listener.SkipSettingClickListener
import app.guide.listener.SleepTimeClickListener
import app.guide.listener.WakeUpTimeClickListener
import app.guide.listener.WeightRulerScrollListener
import app.health.settings.BodyProfile
import app.keepalive.sync.UnitConverter
import com.gyf.immersionbar.ImmersionBar
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

/**
 * Holds no fields of its own; each redraw reads the current selections back from BodyProfile and
 * MMKV.
 */
class SettingGuideActivity : ImmersionActivity() {

    /**
     * Redraws the four exercise buttons from the stored level. It first resets all four to the
     * gray, normal-weight look, so calling it again after the level changes leaves exactly one
     * button highlighted.
     */
    fun setupExerciseButtons() {
        val bg = R.drawable.bg_rect_round_corner_5dp_gray
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(bg)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setBackgroundResource(bg)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setBackgroundResource(bg)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setBackgroundResource(bg)

        val textColor = resources.getColor(R.color.exercise_unselected_text)
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(textColor)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTextColor(textColor)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTextColor(textColor)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTextColor(textColor)

        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTypeface(null, Typeface.NORMAL)
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTypeface(null, Typeface.NORMAL)

        // These fresh params replace the description view's existing layout params entirely, so
        // any constraint not set below is dropped.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Converts 10dp to pixels, e.g. density 3.0 gives a 30px gap between the chosen button and
        // the description.
        params.topMargin = (resources.displayMetrics.density * 10f).toInt()

        val text: String

        // Level codes 500 to 503 map to hardly, seldom, moderate and heavy; a missing key reads as
        // 500.
        when (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_EXERCISE_LEVEL", 500)) {
            500 -> {
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(R.drawable.bg_rect_round_corner_5dp_deep_blue)
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(resources.getColor(R.color.text_on_accent))
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(null, Typeface.BOLD)
                params.topToBottom = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                params.leftToLeft = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                params.rightToRight = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id

                text = getString(R.string.hardly_exercise_desc)
            }
            501 -> {
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setBackgroundResource(R.drawable.bg_rect_round_corner_5dp_deep_blue)
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTextColor(resources.getColor(R.color.text_on_accent))
                findViewById<AppCompatButton>(R.id.seldomExerciseButton).setTypeface(null, Typeface.BOLD)
                params.topToBottom = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id
                params.leftToLeft = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id
                params.rightToRight = findViewById<AppCompatButton>(R.id.seldomExerciseButton).id

                text = getString(R.string.seldom_exercise_desc)
            }
            502 -> {
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setBackgroundResource(R.drawable.bg_rect_round_corner_5dp_deep_blue)
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTextColor(resources.getColor(R.color.text_on_accent))
                findViewById<AppCompatButton>(R.id.moderateExerciseButton).setTypeface(null, Typeface.BOLD)
                params.topToBottom = findViewById<AppCompatButton>(R.id.moderateExerciseButton).id
                params.leftToLeft = findViewById<AppCompatButton>(R.id.moderateExerciseButton).id
                params.rightToRight = findViewById<AppCompatButton>(R.id.moderateExerciseButton).id

                text = getString(R.string.moderate_exercise_desc)
            }
            503 -> {
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setBackgroundResource(R.drawable.bg_rect_round_corner_5dp_deep_blue)
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTextColor(resources.getColor(R.color.text_on_accent))
                findViewById<AppCompatButton>(R.id.heavyExerciseButton).setTypeface(null, Typeface.BOLD)
                params.topToBottom = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id
                params.leftToLeft = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id
                params.rightToRight = findViewById<AppCompatButton>(R.id.heavyExerciseButton).id

                text = getString(R.string.heavy_exercise_desc)
            }
            else -> {
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setBackgroundResource(R.drawable.bg_rect_round_corner_5dp_deep_blue)
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTextColor(resources.getColor(R.color.text_on_accent))
                findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setTypeface(null, Typeface.BOLD)
                params.topToBottom = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                params.leftToLeft = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id
                params.rightToRight = findViewById<AppCompatButton>(R.id.hardlyExerciseButton).id

                text = ""
            }
        }
        findViewById<AppCompatTextView>(R.id.exerciseDescTextView).text = text
        // Setting layoutParams makes the description move under whichever button the when block
        // picked.
        findViewById<AppCompatTextView>(R.id.exerciseDescTextView).layoutParams = params
    }

    /**
     * Dark status-bar text at 0.2 alpha with automatic dark-mode switching turned off, and light
     * navigation icons; init() comes last so that all the settings above take effect.
     */
    override fun setupStatusBar() {
        val helper = ImmersionBar.with(this)
        helper.statusBarDarkFont(true, 0.2f)
        helper.barParams.autoStatusBarDarkModeEnable = false
        helper.navigationBarDarkIcon(false, 1f)
        helper.init()

    }

    /**
     * Re-syncs both rulers and the gender controls with BodyProfile; onCreate calls it once, and
     * it can be called again whenever those values change.
     */
    fun refreshRulersAndGender() {
        // Weight ruler
        val weightValue = UnitConverter.roundToInt((BodyProfile.getWeight() - 1) * 10)
        (findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager as RulerLayoutManager).setPendingPosition(weightValue)
        // Rebinds every ruler item after the new pending position has been handed to the layout
        // manager.
        findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).adapter?.notifyDataSetChanged()

        // Height ruler
        val heightValue = 3000 - UnitConverter.roundToInt((BodyProfile.getHeight() - 1) * 10)
        (findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).layoutManager as RulerLayoutManager).setPendingPosition(heightValue)
        findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).adapter?.notifyDataSetChanged()

        // Gender code 200 selects the female styling; any other value falls into the male branch.
        if (BodyProfile.getGender() == 200) {
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.ic_setting_guide_female_illustration)
            findViewById<View>(R.id.genderBgView).setBackgroundResource(R.drawable.bg_rect_round_corner_red_16dp)
            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(resources.getColor(R.color.female_selected_text))
            findViewById<AppCompatTextView>(R.id.femaleTextView).background = resources.getDrawable(R.drawable.bg_rect_round_corner_white_20dp)

            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(resources.getColor(R.color.gender_unselected_text))
            findViewById<AppCompatTextView>(R.id.maleTextView).background = null

        } else { // male
            findViewById<AppCompatImageView>(R.id.illustrationImageView).setImageResource(R.drawable.ic_setting_guide_male_illustration)
            findViewById<View>(R.id.genderBgView).setBackgroundResource(R.drawable.bg_rect_round_corner_blue_16dp)
            findViewById<AppCompatTextView>(R.id.maleTextView).setTextColor(resources.getColor(R.color.accent))
            findViewById<AppCompatTextView>(R.id.maleTextView).background = resources.getDrawable(R.drawable.bg_rect_round_corner_white_20dp)

            findViewById<AppCompatTextView>(R.id.femaleTextView).setTextColor(resources.getColor(R.color.gender_unselected_text))
            findViewById<AppCompatTextView>(R.id.femaleTextView).background = null
        }
    }

    /**
     * The order matters: each ruler gets its layout manager before its adapter, and
     * refreshRulersAndGender runs only after both rulers are fully set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_setting)

        // SkipTextView
        findViewById<AppCompatTextView>(R.id.skipTextView).setOnClickListener(SkipSettingClickListener(this))

        // exercise buttons
        setupExerciseButtons()

        // rulerLayoutManager initializations
        val weightRecyclerView = findViewById<RecyclerView>(R.id.chooseWeightRecyclerView)
        // Each ruler item is a tenth of a unit with position 0 at 1, e.g. weight 60.5 gives (59.5
        // × 10) = 595.
        val weightValue = UnitConverter.roundToInt((BodyProfile.getWeight() - 1) * 10)
        // The weight ruler uses the horizontal item layouts and the height ruler below uses the
        // vertical ones; the two take different constructor arguments, 0 and 1.
        val weightRulerLayoutManager = RulerLayoutManager(0)
        // setting current value
        weightRulerLayoutManager.attachToView(weightRecyclerView, weightValue)
        // connect to scroll listener
        weightRulerLayoutManager.snapListener= WeightRulerScrollListener(this)
        weightRecyclerView.layoutManager = weightRulerLayoutManager
        weightRecyclerView.adapter = WeightRulerAdapter()
        // Only the weight ruler is scrolled here; the height ruler relies on attachToView and the
        // pending position set in refreshRulersAndGender.
        weightRecyclerView.scrollToPosition(weightValue)

        val heightRecyclerView = findViewById<RecyclerView>(R.id.chooseHeightRecyclerView)
        // The height ruler runs in reverse, e.g. height 170 gives 3000 − 1690 = 1310, and
        // HeightRulerAdapter labels position 1310 as 300 − 131 + 1 = 170.
        val heightValue = 3000 - UnitConverter.roundToInt((BodyProfile.getHeight() - 1) * 10)
        val heightRulerLayoutManager = RulerLayoutManager(1)
        heightRulerLayoutManager.attachToView(heightRecyclerView, heightValue)
        // connect to scroll listener
        heightRulerLayoutManager.snapListener= HeightRulerScrollListener(this)
        heightRecyclerView.layoutManager = heightRulerLayoutManager
        heightRecyclerView.adapter = HeightRulerAdapter()
        // Also sets the pending positions a second time and applies the stored gender styling
        // before the gender listeners are attached.
        refreshRulersAndGender()

        // gender
        findViewById<AppCompatTextView>(R.id.femaleTextView).setOnClickListener(FemaleClickListener(this))
        findViewById<AppCompatTextView>(R.id.maleTextView).setOnClickListener(MaleClickListener(this))

        // exercise button listeners
        findViewById<AppCompatButton>(R.id.hardlyExerciseButton).setOnClickListener(HardlyExerciseClickListener(this))
        findViewById<AppCompatButton>(R.id.seldomExerciseButton).setOnClickListener(SeldomExerciseClickListener(this))
        findViewById<AppCompatButton>(R.id.moderateExerciseButton).setOnClickListener(ModerateExerciseClickListener(this))
        findViewById<AppCompatButton>(R.id.heavyExerciseButton).setOnClickListener(HeavyExerciseClickListener(this))

        // Read once here; the same flag goes to both time listeners so they use the same clock
        // format as the labels.
        val is24HourFormat = DateFormat.is24HourFormat(this)

        // In 12-hour mode the time labels carry a suffix, so both buttons drop to 16sp text.
        if (!is24HourFormat) {
            findViewById<AppCompatButton>(R.id.wakeUpTimeButton).textSize = 16f
            findViewById<AppCompatButton>(R.id.sleepTimeButton).textSize = 16f
        }

        // wake-up time
        var description =
            TimeUtils.getDefaultTimeMillis() + BodyProfile.getWakeUpTime()
        // The label time is the TimeUtils default base plus the stored wake-up value, formatted
        // for the app locale with the suffix drawn at 12f.
        findViewById<Button>(R.id.wakeUpTimeButton).text = TimeUtils.formatTimeWithScaledSuffix(
            description,
            WaterApplication.getInstance().locale,
            12f
        )
        // The listener gets the activity and the clock-format flag; the button text is set here
        // before any click.
        findViewById<AppCompatButton>(R.id.wakeUpTimeButton).setOnClickListener(
            WakeUpTimeClickListener(
                this,
                is24HourFormat
            )
        )

        // bed time
        description =
            TimeUtils.getDefaultTimeMillis() + BodyProfile.getSleepTime()
        // The bedtime label uses the same base and formatting as the wake-up label.
        findViewById<Button>(R.id.sleepTimeButton).text = TimeUtils.formatTimeWithScaledSuffix(
            description,
            WaterApplication.getInstance().locale,
            12f
        )
        findViewById<AppCompatButton>(R.id.sleepTimeButton).setOnClickListener(
            SleepTimeClickListener(
                this,
                is24HourFormat
            )
        )

        // finish button
        findViewById<AppCompatButton>(R.id.finishButton).setOnClickListener(
            SettingGuideFinishClickListener(
                this
            )
        )

        // Reports that the guide screen was viewed, as event "guide" with setting=viewed.
        val map = HashMap<String, String>()
        map["setting"] = "viewed"
        MobclickAgent.onEvent(this, "guide", map)
    }

    /**
     * Does not call super, so pressing back only records the "back_clicked" event and the screen
     * stays open.
     */
    override fun onBackPressed() {
        val map = java.util.HashMap<String, String>()
        map["setting"] = "back_clicked"
        MobclickAgent.onEvent(this, "guide", map)
    }

    /**
     * Horizontal weight ruler with 4000 tenth-unit ticks, so it covers weights from 1 (position 0)
     * to 400.9 (position 3999).
     */
    inner class WeightRulerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemViewType(position: Int): Int {
            // Every fifth position is a long tick (type 101) and the rest are short ticks (type
            // 100); onCreateViewHolder picks the layout from this type.
            return if (position % 5 == 0) 101 else 100
        }

        override fun getItemCount(): Int {
            // Must stay in step with the weight formula in onCreate: a stored weight whose
            // position reaches 4000 has no item.
            return 4000
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                val itemView = LayoutInflater.from(this@SettingGuideActivity)
                    .inflate(R.layout.item_weight_tracker_horizontal_ruler_short_scale, parent, false)
                WeightTickHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(this@SettingGuideActivity)
                    .inflate(R.layout.item_weight_tracker_horizontal_ruler_long_scale, parent, false)
                WeightLabelHolder(itemView)
            }
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Fill view
            if (holder is WeightLabelHolder) {
                // Only long ticks get a label, and only whole units print a number: position 590
                // shows 59 + 1 = 60.
                val weight10d = position
                if (weight10d % 10 == 0) {
                    val labelNumber = (position / 10 + 1)
                    holder.numberLabel.text = labelNumber.toString()
                } else {
                    // Long ticks at half units such as position 595 clear the label, because
                    // recycled holders may still hold an old number.
                    holder.numberLabel.text = ""
                }
            }

        }
        /**
         * Long-tick holder whose numberTextView shows the unit label.
         */
        inner class WeightLabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberLabel: TextView = itemView.findViewById(R.id.numberTextView)
        }

        /**
         * Short ticks show no text, so this holder has nothing to bind.
         */
        inner class WeightTickHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    /**
     * Vertical height ruler with 3000 items, where higher positions mean smaller heights.
     */
    inner class HeightRulerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Uses the same short and long tick rule as the weight ruler: every fifth position is
            // a long tick.
            return if (position % 5 == 0) 101 else 100
        }

        override fun getItemCount(): Int {
            // Paired with the 3000 used in onCreate and refreshRulersAndGender to invert the
            // height position.
            return 3000
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 100) {
                val itemView = LayoutInflater.from(this@SettingGuideActivity)
                    .inflate(R.layout.item_weight_tracker_vertical_ruler_short_scale, parent, false)
                HeightTickHolder(itemView)
            } else { // viewType == 101
                val itemView = LayoutInflater.from(this@SettingGuideActivity)
                    .inflate(R.layout.item_weight_tracker_vertical_ruler_long_scale, parent, false)
                HeightLabelHolder(itemView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Fill view
            if (holder is HeightLabelHolder) {
                val height10 = position
                if (height10 % 10 == 0) {
                    // Integer division gives whole units: position 0 shows 301, position 1310
                    // shows 170 and position 2990 shows 2.
                    val labelNumber = (300 - position / 10 + 1)
                    holder.numberLabel.text = labelNumber.toString()
                } else {
                    // Clears the label on half-unit long ticks such as position 1315, since the
                    // holder may be recycled.
                    holder.numberLabel.text = ""
                }
            }

        }

        /**
         * Long-tick holder for the height ruler, with a numberTextView like the weight version.
         */
        inner class HeightLabelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberLabel: TextView = itemView.findViewById(R.id.numberTextView)
        }

        inner class HeightTickHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * Shared constant with the value 0, reachable as SettingGuideActivity.INITIAL_VALUE.
         */
        const val INITIAL_VALUE = 0
    }
}
