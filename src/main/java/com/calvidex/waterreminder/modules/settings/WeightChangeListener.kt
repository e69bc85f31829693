/*
 * Saves a chosen weight, then rebuilds the weight, height and drink-target labels of
 * SettingActivity from DrinkFormatter and redraws those rows.
 */
package com.calvidex.waterreminder.modules.settings

import app.setting.ui.ValuePickerDialog as NumberPickerDialog
import core.app.base.modules.setting.SettingItem
import core.app.base.modules.water.common.DrinkFormatter
import app.health.settings.BodyProfile
import app.health.settings.DrinkStorage
import app.health.settings.UnitSettings
import app.health.settings.VolumeUnit

// 體重變化
class WeightChangeListener(private val activity: SettingActivity) : NumberPickerDialog.OnValueSelectedListener {
    override fun onValueSelected(weight: Float) {
        // With unit code 102 the value is stored unchanged; any other unit is rounded first, so
        // 70.6 becomes 71, and is then passed to toStorageWeight.
        val usStorageWeight = if (UnitSettings.getWeightUnit() == 102)  weight else DrinkFormatter.toStorageWeight(Math.round(weight))
        BodyProfile.setWeight(usStorageWeight)
        // If saving left no weight recorded, defaultWeight is saved as a fallback.
        if (!DrinkFormatter.hasWeight()) {
            DrinkFormatter.saveWeight(DrinkFormatter.defaultWeight)
        }

        activity.run {
            // Mended: the value went to subtitle (the line under the title); the host shows it in contentText
            (items[itemTypeIndexes["ITEM_TYPE_WEIGHT"]!!] as SettingItem).contentText = DrinkFormatter.PrefsStore.formatWeight(activity, usStorageWeight)
            (items[itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!] as SettingItem).contentText = DrinkFormatter.PrefsStore.getHeightText(activity)
            (items[itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!] as SettingItem).contentText = VolumeUnit.formatVolumeWithUnit(activity, DrinkStorage.INSTANCE.target)
            // Each updated row is notified separately, so only those three items rebind.
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_WEIGHT"]!!)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!)
        }
    }
}
