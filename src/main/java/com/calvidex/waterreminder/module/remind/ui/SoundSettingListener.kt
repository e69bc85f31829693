/*
 * Runs a dialog callback that, for index 0 or 1 on API 23+, shows the no-permission view of a
 * RemindSoundSettingActivity target that lacks storage permission.
 */
package com.calvidex.waterreminder.module.remind.ui

import android.content.DialogInterface
import android.os.Build

/**
 * target must be a RemindSoundSettingActivity, or the cast throws ClassCastException. Any index
 * other than 0 or 1 throws NullPointerException.
 */
class SoundSettingListener(val index: Int, val target: Any) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        when (index) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!(target as RemindSoundSettingActivity).hasStoragePermission()) {
                        (target as RemindSoundSettingActivity).showNoPermissionView()
                    }
                }
            }
            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!(target as RemindSoundSettingActivity).hasStoragePermission()) {
                        (target as RemindSoundSettingActivity).showNoPermissionView()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
