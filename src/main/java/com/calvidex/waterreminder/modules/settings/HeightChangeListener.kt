/*
 * Saves a height chosen in the number picker and redraws the height row of SettingActivity.
 */
package com.calvidex.waterreminder.modules.settings

import app.setting.ui.ValuePickerDialog as NumberPickerDialog
import core.app.base.modules.setting.SettingItem
import core.app.base.modules.water.common.DrinkFormatter
import app.health.settings.BodyProfile

// 身高變化
class HeightChangeListener(private val activity: SettingActivity) : NumberPickerDialog.OnValueSelectedListener {
    override fun onValueSelected(height: Float) {
        BodyProfile.setHeight(height)

        // The label is read back from DrinkFormatter after saving, so it shows the stored height.
        activity.run {
            // Mended: the value went to subtitle (the line under the title); the host shows it in contentText
            (items[itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!] as SettingItem).contentText = DrinkFormatter.PrefsStore.getHeightText(activity)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!)
        }
    }
}
