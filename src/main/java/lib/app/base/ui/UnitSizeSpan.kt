/*
 * Sets the unit after an amount (the "ml" of "500ml") smaller than the number and moves its
 * baseline: the text size is divided by sizeDivisor and the baseline raised by baselineRatio of
 * the number's size, so 3.375 and 0.05 on 54 px text give a 16 px unit raised by 2.7 px.
 */
package lib.app.base.ui

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class UnitSizeSpan(private val baselineRatio: Float, private val sizeDivisor: Float) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        val size = paint.textSize
        paint.baselineShift -= (size * baselineRatio).toInt()
        paint.textSize = size / sizeDivisor
    }
}
