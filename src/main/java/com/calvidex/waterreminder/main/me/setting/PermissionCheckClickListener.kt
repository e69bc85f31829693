/*
 * A dialog callback that, from API 23 on, asks the DrinkSoundSettingActivity given as target to
 * show its permission tip while storage permission is still missing. Kinds 0 and 1 run the same
 * check, any other kind throws, and a target of another type fails the cast.
 */
package com.calvidex.waterreminder.main.me.setting

import android.content.DialogInterface
import android.os.Build

class PermissionCheckClickListener(private val kind: Int, private val target: Any) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                // Android has asked for runtime permissions only since API 23 (M), so on older
                // releases nothing is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activity = target as DrinkSoundSettingActivity
                    if (!activity.hasStoragePermission()) {
                        (target as DrinkSoundSettingActivity).showPermissionTip()
                    }
                }
            }
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activity = target as DrinkSoundSettingActivity
                    if (!activity.hasStoragePermission()) {
                        (target as DrinkSoundSettingActivity).showPermissionTip()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
