/*
 * Shows a bottom-sheet style card for choosing a weight reminder time with hour and minute wheels.
 * The wheels are filled in at construction time, and click listeners are attached there. Those
 * listeners are handed this view so they can save or hide it. The public visibility field tracks
 * whether the card is open. animateVisibility plays the slide-away animation only when that field
 * says the card is shown.
 */
package com.calvidex.waterreminder.main.weight.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import app.weight.ui2.ReminderDismissClickListener
import app.weight.ui2.ReminderHideAnimationListener
import app.weight.ui2.ReminderHideClickListener
import app.weight.ui2.ReminderNoOpClickListener
import app.weight.ui2.ReminderSaveClickListener
import app.weight.ui2.SettingCardHideListener

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.calvidex.waterreminder.R


class WeightReminderSettingView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * Starts as HIDED. Callers and the click listeners flip it, and animateVisibility checks it
     * before hiding the card.
     */
    @JvmField
    var visibility = Visibility.HIDED

    init {
        // Inflates the card layout directly into this FrameLayout, so the findViewById calls below
        // find its children.
        View.inflate(context, R.layout.weight_setting_card_view, this)

        // The !! throws at construction if the bundled font cannot be loaded.
        findViewById<NumberPickerView>(R.id.hourNumberPicker).setContentTextTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.open_sans_bold
            )!!
        )
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).setContentTextTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.open_sans_bold
            )!!
        )
        findViewById<NumberPickerView>(R.id.pointPicker).setContentTextTypeface(
            ResourcesCompat.getFont(
                context,
                R.font.open_sans_bold
            )!!
        )
        // Each picker index equals the hour it shows. For example, index 7 displays "07", and the
        // range 0..23 matches the 24 entries.
        val values1 = ArrayList<String>()
        for (i in 0..23) {
            values1.add(String.format("%02d", i))
        }
        val array1 = values1.toTypedArray()
        findViewById<NumberPickerView>(R.id.hourNumberPicker).displayedValues = array1
        findViewById<NumberPickerView>(R.id.hourNumberPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.hourNumberPicker).maxValue = array1.size - 1

        // Same scheme for minutes: index 5 displays "05", and maxValue is 59.
        val values2 = ArrayList<String>()
        for (i in 0..59) {
            values2.add(String.format("%02d", i))
        }
        val array2 = values2.toTypedArray()
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).displayedValues = array2
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).maxValue = array2.size - 1

        // A one-entry picker with min and max both 0 cannot scroll, so it shows a fixed ":"
        // between the hour and minute wheels.
        findViewById<NumberPickerView>(R.id.pointPicker).displayedValues = arrayOf(":")
        findViewById<NumberPickerView>(R.id.pointPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.pointPicker).maxValue = 0
        findViewById<NumberPickerView>(R.id.pointPicker).value = 0

        findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(ReminderSaveClickListener(this))
        findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener(ReminderHideClickListener(this))
        // Gives the card its own do-nothing click handler, so a tap on the card is consumed there.
        // Only taps on backgroundView reach the dismiss listener.
        findViewById<ConstraintLayout>(R.id.editWeightCardLayout).setOnClickListener(ReminderNoOpClickListener.instance)
        findViewById<View>(R.id.backgroundView).setOnClickListener(ReminderDismissClickListener(this))
    }

    companion object {

        /**
         * Hides the card only if it is currently shown. It resets the card to its resting position
         * and full background opacity, then runs a 250 ms 0→1 animation. The update listener uses
         * that fraction to move the card away. The end listener receives the optional callback.
         */
        @JvmStatic
        fun animateVisibility(view: WeightReminderSettingView, animationVisibility: (() -> Unit)?, mask: Int) {
            if (view.visibility == Visibility.SHOWED) {
                val screenHeight = view.getContext().resources.displayMetrics.heightPixels
                // The full screen height in pixels is the slide distance. On a 1920 px tall
                // screen, the card can travel up to 1920 px downward, which is enough to leave
                // view.
                val baseYDiff = screenHeight.toFloat()

                val editWeightCard = view.findViewById<ConstraintLayout>(R.id.editWeightCardLayout)
                val backgroundView = view.findViewById<View>(R.id.backgroundView)

                editWeightCard.translationY = 0f
                backgroundView.alpha = 1f

                val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 250L
                    addUpdateListener(SettingCardHideListener(view, baseYDiff))
                    addListener(ReminderHideAnimationListener(view, animationVisibility))
                    start()
                }
            }
        }

        const val INITIAL_FLAG = 0
    }

    /**
     * The two states held by the visibility field.
     */
    enum class Visibility {
        HIDED, SHOWED
    }

}
