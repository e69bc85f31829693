/*
 * Keeps CustomSettingActivity's drink-target row in step with the dialog: on click it writes the
 * formatted current target into that row and redraws just that position.
 */
package com.calvidex.waterreminder.main2.settings.custom

import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.setting.ui.VolumeUnitDialog as DrinkTargetDialog

class DrinkTargetListener(val activity: CustomSettingActivity) : DrinkTargetDialog.OnSaveClickListener {
    override fun onClick() {
        activity.items[activity.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!].content = VolumeUnit.formatVolumeWithUnit(activity,
                DrinkStorage.INSTANCE.target)
        activity.adapter!!.notifyItemChanged(activity.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!)
    }
}
