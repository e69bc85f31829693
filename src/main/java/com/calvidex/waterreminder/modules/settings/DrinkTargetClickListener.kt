/*
 * Refreshes the drink-target row of SettingActivity after the target dialog is confirmed, reading
 * the current target from DrinkFormatter and redrawing only that row.
 */
package com.calvidex.waterreminder.modules.settings

import core.water.app.feature.setting.SettingItem
import core.water.app.feature.user.profile.DrinkFormatter
import core.water.app.feature.user.profile.DrinkTargetDialog

// 設定目標飲水量
class DrinkTargetClickListener(private val activity: SettingActivity) : DrinkTargetDialog.OnConfirmListener {
    override fun onClick() {
        activity.run {
            (items[itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!] as SettingItem).subtitle = DrinkFormatter.drinkTargetLabel(activity, DrinkFormatter.getDrinkTarget())
            // The index lookup throws if the activity registered no drink-target row.
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!)
        }
    }
}
