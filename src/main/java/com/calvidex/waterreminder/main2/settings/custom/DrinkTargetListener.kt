/*
 * Keeps CustomSettingActivity's drink-target row in step with the dialog: on click it writes the
 * formatted current target into that row and redraws just that position.
 */
package com.calvidex.waterreminder.main2.settings.custom

import shared.water.app.view.dialog.target.DrinkFormatter
import shared.water.app.view.dialog.target.DrinkTargetDialog

class DrinkTargetListener(val activity: CustomSettingActivity) : DrinkTargetDialog.Listener {
    override fun onClick() {
        activity.items[activity.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!].content = DrinkFormatter.prefsStore.formatTarget(activity,
                DrinkFormatter.currentTarget())
        activity.adapter!!.notifyItemChanged(activity.itemPositions["ITEM_TYPE_DRINK_TARGET"]!!)
    }
}
