/*
 * Moves the weight guide from its weight and height step to its suggested-weight step when
 * clicked. It reads the chosen weight and height from two RulerLayoutManager rulers into
 * BodyProfile, builds a third ruler for the target weight, preset to a stored target or to a BMI
 * 21 suggestion, and then places, tints and labels the BMI indicator from BodyProfile.getBmi().
 * Height and weight are stored before getHeight and getBmi are read.
 */
package app.weight.ui2

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.health.settings.BodyProfile
import app.util.AppUtils
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.WeightGuideBMIView
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import kotlin.math.roundToInt

class GuideSetupClickListener(private val view: WeightSettingGuideView) : View.OnClickListener {

    override fun onClick(v: View) {
        // Update UI visibility
        view.findViewById<Button>(R.id.continueButton).visibility = View.INVISIBLE
        view.findViewById<Button>(R.id.startButton).visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(R.id.chooseWeightLayout).visibility = View.INVISIBLE
        view.findViewById<ConstraintLayout>(R.id.chooseHeightLayout).visibility = View.INVISIBLE
        view.findViewById<ConstraintLayout>(R.id.suggestWeightLayout).visibility = View.VISIBLE
        view.findViewById<WeightGuideBMIView>(R.id.bmiView).visibility = View.VISIBLE

        // Set weight from RecyclerView
        val weightRecyclerView = view.findViewById<RecyclerView>(R.id.chooseWeightRecyclerView)
        val weightLayoutManager = weightRecyclerView.layoutManager as RulerLayoutManager
        // Position 0 maps to 1.0 and each step adds 0.1, e.g. position 690 gives 70.0.
        val weight = (weightLayoutManager.snapPosition + 10) / 10f
        BodyProfile.setWeight(weight)

        // Set height from RecyclerView
        val heightRecyclerView = view.findViewById<RecyclerView>(R.id.chooseHeightRecyclerView)
        val heightLayoutManager = heightRecyclerView.layoutManager as RulerLayoutManager
        // The height ruler runs in reverse: position 0 gives 301.0 and position 1300 gives 171.0.
        val height = (3000 - heightLayoutManager.snapPosition + 10) / 10f
        BodyProfile.setHeight(height)

        // Suggested target weight is a BMI of 21 at the chosen height
        val heightFactor = BodyProfile.getHeight() * 21f
        // The value is height squared times 21 over 10000: 170 gives 170 * 3570 / 10000 = 60.69
        // before AppUtils.roundToFloat.
        val suggestedWeight = AppUtils.roundToFloat((BodyProfile.getHeight() * heightFactor / 10000).toDouble(), 1, 4)
        // A stored target weight wins; the suggestion is used only when none is stored, and it is
        // raised to at least 1.
        val targetWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getFloat("MMKV_USER_TARGET_WEIGHT", if (suggestedWeight < 1f) 1f else suggestedWeight)

        // Inverse of the (position + 10) / 10 mapping: 60.7 gives position 597, which maps back to
        // 60.7.
        val targetPosition = ((targetWeight - 1) * 10).roundToInt()

        // Set up RecyclerView for suggesting weight
        val ruler = RulerLayoutManager(0).apply {
            attachToView(
                view.findViewById(R.id.chooseSuggestWeightRecyclerView),
                targetPosition
            )
            snapListener = GuideSuggestWeightRulerListener(view)
        }
        view.findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).layoutManager = ruler

        // Attach the suggested weight adapter and scroll to the target weight
        view.findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).adapter = view.WeightAdapter()
        view.findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView).scrollToPosition(targetPosition)

        val bmiView = view.findViewById<WeightGuideBMIView>(R.id.bmiView)
        val bmi = BodyProfile.getBmi()
        // Move the BMI indicator to the matching range
        val measuredHeight = bmiView.findViewById<ConstraintLayout>(R.id.indicatorView)
        val gWidth = bmiView.guideWidth
        val spacing = bmiView.guideSpacing

        // Each of the four BMI bands gets gWidth of travel, with spacing between bands, and values
        // inside a band are interpolated, e.g. BMI 21.15 gives gWidth * 0.5 + spacing + gWidth.
        // BMI at or below 10 pins to 0 and above 40 to the top end.
        val weightTranslation = when {
            bmi <= 10.0f -> 0f
            bmi <= 18.4f -> ((bmi - 10.0f) / 8.4f) * gWidth
            // BMI in (18.4, 18.5] sits exactly at the start of the second band; the same holds at
            // 24.0 and 28.0 for the next bands.
            bmi <= 18.5f -> gWidth + spacing
            bmi <= 23.9f -> gWidth * ((bmi - 18.4f) / 5.5f) + (spacing + gWidth)
            bmi <= 24.0f -> 2 * (gWidth + spacing)
            bmi <= 27.9f -> gWidth * ((bmi - 23.9f) / 4f) + (spacing + gWidth) * 2
            bmi <= 28.0f -> 3 * (gWidth + spacing)
            bmi <= 40.0f -> gWidth * ((bmi - 27.9f) / 12.1f) + (spacing + gWidth) * 3
            else -> (gWidth + spacing) * 3 + gWidth
        }

        // The offset is negated, so a higher BMI moves the indicatorView up.
        measuredHeight.translationY = -weightTranslation

        // Update the arrow icon
        val arrowDrawable = VectorDrawableCompat.create(bmiView.resources, R.drawable.svg_vertical_bmi_arrow, null)
        arrowDrawable?.let {
            it.colorFilter = PorterDuffColorFilter(
                bmiView.getBmiColor(bmi),
                PorterDuff.Mode.SRC_ATOP
            )
            bmiView.findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(it)
        }

        // Update the status text background
        val statusTextDrawable = VectorDrawableCompat.create(bmiView.resources, R.drawable.bg_rect_round_corner_left_half_4dp_green, null)
        statusTextDrawable?.let {
            it.colorFilter = PorterDuffColorFilter(
                bmiView.getBmiColor(bmi),
                PorterDuff.Mode.SRC_ATOP
            )
            bmiView.findViewById<TextView>(R.id.bmiStatusText).background = it
        }

        // Update the BMI number text background
        val numTextDrawable = VectorDrawableCompat.create(bmiView.resources, R.drawable.bg_rect_round_corner_right_half_4dp_green, null)
        numTextDrawable?.let {
            it.colorFilter = PorterDuffColorFilter(
                bmiView.getBmiColor(bmi),
                PorterDuff.Mode.SRC_ATOP
            )
            // (255 * 0.7f).toInt() is 178.
            it.alpha = (255 * 0.7f).toInt() // 30% transparency
            bmiView.findViewById<TextView>(R.id.bmiNumText).background = it
        }

        // Set the BMI number text
        bmiView.findViewById<TextView>(R.id.bmiNumText).text = AppUtils.roundToFloat(bmi.toDouble(), 1, 4).toString()

        // Set the BMI status text
        val bmiStatusText = when {
            bmi <= 18.4f -> bmiView.context.resources.getString(R.string.underweight)
            bmi <= 23.9f -> bmiView.context.resources.getString(R.string.healthy)
            bmi <= 27.9f -> bmiView.context.resources.getString(R.string.overweight)
            else -> bmiView.context.resources.getString(R.string.obese)
        }
        bmiView.findViewById<TextView>(R.id.bmiStatusText).text = bmiStatusText

        MobclickAgent.onEvent(view.context, "weight_guide", "setting_start_button_clicked")
    }
}
