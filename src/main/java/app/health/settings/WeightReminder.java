/*
 * Stores the target weight and the weight-reminder toggle and time in the shared multi-process
 * MMKV file. Each setter reads the current value with the default its key falls back to. Only on a
 * difference does it write the key and announce it through AppUtils.notifyUriChange. The
 * target-weight default is derived from BodyProfile.getHeight at a BMI of 21 and is never below 1
 * kg.
 */
package app.health.settings;

import android.content.ContentResolver;
import android.content.Context;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class WeightReminder {

    public static final void setTargetWeight(float targetWeightInKg) {
        // default target: the weight at a BMI of 21 for the stored height (cm)
        float scaledHeight = BodyProfile.getHeight() * 21.0F;
        // Float arithmetic widened to double: a height of 170 cm gives 170 * 3570 / 10000 = 60.69
        // kg, and 160 cm gives 53.76 kg, before AppUtils.roundToFloat is applied.
        double bmiWeight = BodyProfile.getHeight() * scaledHeight / 10000;
        float heightBasedWeight;
        // NaN here needs a NaN stored height; test mode throws, otherwise the default becomes 0
        // and is then lifted to 1 kg in the comparison below.
        if (Double.isNaN(bmiWeight)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            heightBasedWeight = 0.0F;
        } else {
            heightBasedWeight = AppUtils.roundToFloat(bmiWeight, 1, 4);
        }
        // Compared against the stored target, or against the derived default floored at 1 kg. The
        // raw argument is compared before clamping, so any value below 1 passes this check and is
        // then stored as 1.
        if (targetWeightInKg == AppUtils.getFloatPref("MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT", heightBasedWeight < 1.0f ? 1.0f : heightBasedWeight)) {
            return;
        }
        // Lower bound only; there is no upper limit on the stored target.
        if (targetWeightInKg < 1.0f) {
            targetWeightInKg = 1.0f;
        }
        Intrinsics.checkNotNullParameter("MMKV_USER_TARGET_WEIGHT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID.putFloat("MMKV_USER_TARGET_WEIGHT", targetWeightInKg);
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_TARGET_WEIGHT", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_TARGET_WEIGHT", contentResolver, null);
    }

    public static final void setWeightReminderEnabled(boolean on) {
        // Writes and announces only when the flag differs from the stored one, which is false when
        // unset.
        if (on != AppUtils.getBooleanPref("MMKV_WEIGHT_REMINDER_ENABLED", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_WEIGHT_REMINDER_ENABLED", false)) {
            AppUtils.putBooleanPref("MMKV_WEIGHT_REMINDER_ENABLED", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_WEIGHT_REMINDER_ENABLED", on);
            Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_WEIGHT_REMINDER_ENABLED", "key");
            ContentResolver contentResolver = contextOrThrow.getContentResolver();
            AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_ENABLED", contentResolver, null);
        }
    }

    public static final boolean getWeightReminderEnabled() {
        Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_ENABLED", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false);
    }

    public static final void setWeightReminderTime(long timestamp) {
        Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // An unset reminder time reads as 28800000 ms (8 h); an equal argument returns before
        // writing or announcing.
        if (timestamp == mmkvWithID.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L)) {
            return;
        }
        Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_TIME", "key");
        MMKV mmkvWithID2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID2.putLong("MMKV_WEIGHT_REMINDER_TIME", timestamp);
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_WEIGHT_REMINDER_TIME", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_WEIGHT_REMINDER_TIME", contentResolver, null);
    }
}
