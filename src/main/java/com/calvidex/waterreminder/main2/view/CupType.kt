/*
 * A cup of the other version's screens: its volume in ml and whether the user added it. The cup
 * gallery, the day-record edit dialog and the new home build cups from A's stored cup volume.
 */
package com.calvidex.waterreminder.main2.view

import com.calvidex.waterreminder.R

data class CupType(val volume: Float, val isCustom: Boolean) {
    val sizeCode: Float get() = volume
    val imageRes: Int get() = R.drawable.icon_cup_type1

    fun volume(): Float = volume
    fun isCustomCup(): Boolean = isCustom
}
