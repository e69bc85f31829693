/*
 * Saves a height chosen in the number picker and redraws the height row of SettingActivity.
 */
package com.calvidex.waterreminder.modules.settings

import core.water.app.feature.setting.NumberPickerDialog
import core.water.app.feature.setting.SettingItem
import core.water.app.feature.user.profile.DrinkFormatter

// 身高變化
class HeightChangeListener(private val activity: SettingActivity) : NumberPickerDialog.OnValueChangedListener {
    override fun onValueChanged(height: Float) {
        DrinkFormatter.setHeight(height)

        // The label is read back from DrinkFormatter after saving, so it shows the stored height.
        activity.run {
            (items[itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!] as SettingItem).subtitle = DrinkFormatter.heightLabel(activity)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!)
        }
    }
}
