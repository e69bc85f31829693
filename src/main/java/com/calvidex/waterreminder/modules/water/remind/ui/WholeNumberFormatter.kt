/*
 * Formats chart values as whole numbers by rounding, so 72.6 shows as 73.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import com.github.mikephil.charting.formatter.ValueFormatter

import kotlin.math.roundToInt

class WholeNumberFormatter: ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        return value.roundToInt().toString()
    }
}
