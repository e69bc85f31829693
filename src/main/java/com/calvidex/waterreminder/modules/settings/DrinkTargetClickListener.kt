/*
 * Refreshes the drink-target row of SettingActivity after the target dialog is confirmed, reading
 * the current target from DrinkFormatter and redrawing only that row.
 */
package com.calvidex.waterreminder.modules.settings

import core.app.base.modules.setting.SettingItem
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.setting.ui.VolumeUnitDialog as DrinkTargetDialog

// 設定目標飲水量
class DrinkTargetClickListener(private val activity: SettingActivity) : DrinkTargetDialog.OnSaveClickListener {
    override fun onClick() {
        activity.run {
            // Mended: the value went to subtitle (the line under the title); the host shows it in contentText
            (items[itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!] as SettingItem).contentText = VolumeUnit.formatVolumeWithUnit(activity, DrinkStorage.INSTANCE.target)
            // The index lookup throws if the activity registered no drink-target row.
            adapter!!.notifyItemChanged(itemTypeIndexes["ITEM_TYPE_DRINK_TARGET"]!!)
        }
    }
}
