/*
 * Whether today's "goal reached" dialog has been shown: the home screen shows it once a day, the
 * first time the day's total reaches the goal. Stored as the time it was last shown.
 */
package lib.app.base.modules.drink.setting

import app.common.TimeUtils
import app.storage.PreferenceStore

object DrinkFormatter {
    @JvmStatic
    fun isGoalDialogShown(): Boolean =
        TimeUtils.isToday(PreferenceStore.getLong("MMKV_GOAL_DIALOG_SHOWN_TIME", 0L))

    @JvmStatic
    fun setGoalDialogShown() = PreferenceStore.putLong("MMKV_GOAL_DIALOG_SHOWN_TIME", System.currentTimeMillis())
}
