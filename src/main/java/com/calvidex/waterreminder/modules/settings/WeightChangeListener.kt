/*
 * Saves a chosen weight, then rebuilds the weight, height and drink-target labels of
 * SettingActivity from DrinkFormatter and redraws those rows.
 */
package com.calvidex.waterreminder.modules.settings

import core.water.app.feature.setting.NumberPickerDialog
import core.water.app.feature.setting.SettingItem
import core.water.app.feature.user.profile.DrinkFormatter

// 體重變化
class WeightChangeListener(private val activity: SettingActivity) : NumberPickerDialog.OnValueChangedListener {
    override fun onValueChanged(weight: Float) {
        // With unit code 102 the value is stored unchanged; any other unit is rounded first, so
        // 70.6 becomes 71, and is then passed to toStorageWeight.
        val usStorageWeight = if (DrinkFormatter.getUnit() == 102)  weight else DrinkFormatter.toStorageWeight(Math.round(weight))
        DrinkFormatter.setWeight(usStorageWeight)
        // If saving left no weight recorded, defaultWeight is saved as a fallback.
        if (!DrinkFormatter.hasWeight()) {
            DrinkFormatter.saveWeight(DrinkFormatter.defaultWeight)
        }

        activity.run {
            (items[itemTypeIndexes["ITEM_TYPE_WEIGHT"]!!] as SettingItem).subtitle = DrinkFormatter.weightLabel(activity, usStorageWeight)
            (items[itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!] as SettingItem).subtitle = DrinkFormatter.heightLabel(activity)
            (items[itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!] as SettingItem).subtitle = DrinkFormatter.drinkTargetLabel(activity, DrinkFormatter.getDrinkTarget())
            // Each updated row is notified separately, so only those three items rebind.
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_WEIGHT"]!!)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_HEIGHT"]!!)
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!)
        }
    }
}
