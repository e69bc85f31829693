/*
 * The profile and reminder texts and values of the other version's settings screen that A's
 * stores (app.health.settings.*) do not give: weight is kept in kg under A's key and shown in
 * the chosen unit (102 kg, 103 lb), height in cm (106 cm, 107 ft and in), gender 201 male and
 * 200 female as A keeps them, reminder mode 300 ring, 301 mute, 302 auto. Writes under A's keys
 * are announced on the key's URI as A's stores announce theirs. Also the new home's once-a-day goal dialog flag.
 */
package core.app.base.modules.water.common

import android.content.Context
import app.common.TimeUtils
import app.core.AppContextHolder
import app.health.settings.BodyProfile
import app.health.settings.ReminderSettings
import app.health.settings.UnitSettings
import app.storage.PreferenceStore
import app.util.AppUtils
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV
import kotlin.math.roundToInt

object DrinkFormatter {
    private const val KG_TO_LB = 2.2046225f

    private fun store() = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)

    private fun notifyChange(key: String) {
        val context = AppContextHolder.getContext()
        AppUtils.notifyUriChange(context, StringBuilder(), "/hbmmkv_file_default/", key, context.contentResolver, null)
    }

    /** A weight in kg in the chosen weight unit. */
    fun convertWeight(weight: Float): Float = if (UnitSettings.getWeightUnit() == 102) weight else weight * KG_TO_LB

    /** A weight in pounds as the kg that are stored. */
    fun toStorageWeight(pounds: Int): Float = pounds / KG_TO_LB

    fun getWeightUnitText(context: Context): String =
        context.getString(if (UnitSettings.getWeightUnit() == 102) R.string.kg else R.string.lbs)

    fun hasWeight(): Boolean = store().contains("MMKV_USER_WEIGHT")

    fun saveWeight(weight: Float) {
        store().putFloat("MMKV_USER_WEIGHT", weight)
        notifyChange("MMKV_USER_WEIGHT")
    }

    /** The weight A assumes while none is stored. */
    val defaultWeight: Float
        get() = if (BodyProfile.getGender() == 201) 60.0f else 50.0f

    /** Whether the home screen's "goal reached" dialog was shown today (it shows once a day). */
    @JvmStatic
    fun isGoalDialogShown(): Boolean =
        TimeUtils.isToday(PreferenceStore.getLong("MMKV_GOAL_DIALOG_SHOWN_TIME", 0L))

    @JvmStatic
    fun setGoalDialogShown() = PreferenceStore.putLong("MMKV_GOAL_DIALOG_SHOWN_TIME", System.currentTimeMillis())

    fun setDrinkReportEnabled(enabled: Boolean) {
        store().putBoolean("MMKV_DRINK_REPORT_ENABLE", enabled)
    }

    object PrefsStore {
        fun formatWeight(context: Context, weight: Float): String =
            "${(convertWeight(weight) * 10).roundToInt() / 10f} ${getWeightUnitText(context)}"

        fun setGender(gender: Int) {
            store().putInt("MMKV_USER_GENDER", gender)
            notifyChange("MMKV_USER_GENDER")
        }

        fun getGenderText(context: Context): String =
            context.getString(if (BodyProfile.getGender() == 201) R.string.man else R.string.woman)

        fun getHeightText(context: Context): String {
            val height = BodyProfile.getHeight()
            if (UnitSettings.getHeightUnit() == 106) {
                return "${height.roundToInt()} ${context.getString(R.string.cm)}"
            }
            val inches = (height / 2.54f).roundToInt()
            return "${inches / 12}' ${inches % 12}\""
        }

        fun getHeightUnitText(context: Context): String =
            context.getString(if (UnitSettings.getHeightUnit() == 106) R.string.cm else R.string.ft_in)

        fun getReminderModeText(context: Context): String = context.getString(
            when (ReminderSettings.getReminderMode()) {
                300 -> R.string.turn_off
                301 -> R.string.mute
                else -> R.string.auto
            }
        )

        fun getReminderInterval(): Long = store().getLong("MMKV_REMINDER_INTERVAL", 3600000L)

        fun setAutoModeEnabled(enabled: Boolean) {
            store().putBoolean("MMKV_AUTO_MODE_ENABLE", enabled)
        }

        fun setNotificationToggleEnabled(enabled: Boolean) {
            store().putBoolean("MMKV_NOTIFICATION_TOGGLE_ENABLE", enabled)
            notifyChange("MMKV_NOTIFICATION_TOGGLE_ENABLE")
        }
    }
}
