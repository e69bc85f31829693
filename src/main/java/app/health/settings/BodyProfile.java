/*
 * Keeps the user's body profile (height, weight, gender, exercise level, sleep and wake-up times)
 * in the MMKV file "hbmmkv_file_default". That file is opened by ID in multi-process mode on every
 * call, so no state lives in the class itself. Each setter first reads the current value with the
 * same default its getter uses. Only when the new value differs does it write the key and then
 * announce the change through AppUtils.notifyUriChange. Height and weight defaults depend on the
 * stored gender, and getBmi is derived from getWeight and getHeight.
 */
package app.health.settings;

import android.content.ContentResolver;
import android.content.Context;

import app.core.AppContextHolder;
import app.drink.data.DrinkDataManager;
import app.drink.data.WakeUpTimeUpdater;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class BodyProfile {

    public static final void setHeight(float height) {
        // Reads the current height with the gender-based default of getHeight; an equal value
        // returns before any write or announcement. So when no height is stored and the argument
        // equals the default, the key stays absent and keeps following the gender default.
        if (height == AppUtils.getFloatPref("MMKV_USER_HEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_HEIGHT", getGender() == 201 ? 170.0f : 160.0f)) {
            return;
        }
        Intrinsics.checkNotNullParameter("MMKV_USER_HEIGHT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID.putFloat("MMKV_USER_HEIGHT", height);
        // The announcement comes after the put, so an observer that re-reads the key sees the new
        // height; the context is obtained from AppContextHolder through AppUtils.requireContext.
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_HEIGHT", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_HEIGHT", contentResolver, null);
    }

    public static final float getHeight() {
        // Gender 201 gives a 170 cm default; 200 and any other code give 160 cm. The value is only
        // a fallback for an unset key and is never written here.
        float defaultHeight = getGender() == 201 ? 170.0f : 160.0f;
        Intrinsics.checkNotNullParameter("MMKV_USER_HEIGHT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getFloat("MMKV_USER_HEIGHT", defaultHeight);
    }

    public static final void setWeight(float weight) {
        // Same change check as setHeight, using the 60 or 50 kg gender-based default of getWeight.
        if (weight == AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT", getGender() == 201 ? 60.0f : 50.0f)) {
            return;
        }
        Intrinsics.checkNotNullParameter("MMKV_USER_WEIGHT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID.putFloat("MMKV_USER_WEIGHT", weight);
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_WEIGHT", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_WEIGHT", contentResolver, null);
    }

    public static final float getWeight() {
        // Gender 201 gives 60 kg and any other gender code 50 kg, used only while the key is
        // unset.
        float defaultWeight = getGender() == 201 ? 60.0f : 50.0f;
        Intrinsics.checkNotNullParameter("MMKV_USER_WEIGHT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getFloat("MMKV_USER_WEIGHT", defaultWeight);
    }

    public static final int getGender() {
        Intrinsics.checkNotNullParameter("MMKV_USER_GENDER", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Returns 200 when no gender has been stored, which makes height and weight fall back to
        // 160 cm and 50 kg.
        return mmkvWithID.getInt("MMKV_USER_GENDER", 200);
    }

    /** Stores the gender (200 female, 201 male) and announces it, as A's gender dialogs do. */
    public static final void setGender(int gender) {
        // Compared with the stored gender, or 200 when unset; only a real change writes and
        // announces. A change also moves the height and weight defaults: with neither stored,
        // going from 200 to 201 makes getHeight return 170 instead of 160 without any height
        // announcement.
        if (gender != getGender()) {
            MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_USER_GENDER", gender);
            Context context = AppContextHolder.Companion.getContext();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER", context.getContentResolver(), null);
        }
    }

    public static final int getExerciseLevel() {
        Intrinsics.checkNotNullParameter("MMKV_EXERCISE_LEVEL", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Returns 500 when the key is unset.
        return mmkvWithID.getInt("MMKV_EXERCISE_LEVEL", 500);
    }

    public static final float getBmi() {
        // Height is divided by 100 before squaring, so it is taken in centimetres. The defaults
        // give 50 / (1.6 * 1.6) = 19.53 for gender 200 and 60 / (1.7 * 1.7) = 20.76 for 201. A
        // stored height of 0 makes the float division return Infinity, or NaN when weight is 0
        // too, instead of throwing.
        return getWeight() / ((float) Math.pow(getHeight() / 100.0d, 2.0d));
    }

    public static final void setSleepTime(long sleepTimeInMilliseconds) {
        Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // An unset sleep time reads as 79200000 ms (22 h); passing the current value returns
        // without writing or announcing.
        if (sleepTimeInMilliseconds == mmkvWithID.getLong("MMKV_SLEEP_TIME", 79200000L)) {
            return;
        }
        Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
        MMKV mmkvWithID2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID2.putLong("MMKV_SLEEP_TIME", sleepTimeInMilliseconds);
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_SLEEP_TIME", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_SLEEP_TIME", contentResolver, null);
    }

    public static final long getSleepTime() {
        Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getLong("MMKV_SLEEP_TIME", 79200000L);
    }

    public static final void setWakeUpTime(long wakeUpTimeInMilliseconds) {
        Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // An unset wake-up time reads as 28800000 ms (8 h); an unchanged value skips the write,
        // the announcement and the queued update below.
        if (wakeUpTimeInMilliseconds == mmkvWithID.getLong("MMKV_WAKE_UP_TIME", 28800000L)) {
            return;
        }
        Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
        MMKV mmkvWithID2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkvWithID2.putLong("MMKV_WAKE_UP_TIME", wakeUpTimeInMilliseconds);
        Context contextOrThrow = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_WAKE_UP_TIME", "key");
        ContentResolver contentResolver = contextOrThrow.getContentResolver();
        AppUtils.notifyUriChange(contextOrThrow, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_WAKE_UP_TIME", contentResolver, null);
        DrinkDataManager manager = DrinkDataManager.INSTANCE;
        // Queued only after the new value is stored and announced. The updater therefore runs
        // later on the work handler's thread, and anything it reads from MMKV already holds the
        // new wake-up time.
        DrinkDataManager.workHandler.post(WakeUpTimeUpdater.INSTANCE);
    }

    public static final long getWakeUpTime() {
        Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Uses the same 8 h default as the change check in setWakeUpTime, so an unset key compares
        // equal to 28800000.
        return mmkvWithID.getLong("MMKV_WAKE_UP_TIME", 28800000L);
    }
}
