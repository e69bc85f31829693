/*
 * Static helpers for pet progress kept in the multi-process MMKV file "hbmmkv_file_default". They
 * track a seven-day cycle start, per-task score times, the current score and the selected level,
 * and they map scores and levels to levels and colour resources. Every call opens the same MMKV
 * file, so all processes see one shared store.
 */
package app.pet;

import app.dialog.EmptyHolder;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import com.calvidex.waterreminder.R;

/**
 * 宠物等级与积分工具类
 */
public final class PetLevelUtils {
    
    /**
     * Returns a day number from 1 to 7 that repeats every seven days from a stored start. If no
     * start is stored, the first call saves one.
     */
    public static final int getWeekSinceFirstUse() {
        Intrinsics.checkNotNullParameter("MMKV_PET_FIRST_TIME_USE_CURRENT_WEEK", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        long j = mmkv.getLong("MMKV_PET_FIRST_TIME_USE_CURRENT_WEEK", 0L);
        if (j == 0) {
            long jCalendarMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            Intrinsics.checkNotNullParameter("MMKV_PET_FIRST_TIME_USE_CURRENT_WEEK", "key");
            MMKV mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkv2, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            mmkv2.putLong("MMKV_PET_FIRST_TIME_USE_CURRENT_WEEK", jCalendarMillis);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            // On the first call the returned value is computed again from today at hour 0 and
            // minute 0, rather than read back from the stored one.
            j = AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        }
        long jCurrentTimeMillis = System.currentTimeMillis() - j;
        if (jCurrentTimeMillis <= 0) {
            return 1;
        }
        // 86400000 ms is one day. Nine whole days after the start gives 9 % 7 + 1 = 3. A start in
        // the future, or now, gives 1.
        return (int) ((jCurrentTimeMillis / 86400000) % 7) + 1;
    }
    
    public static final long getLastScoreTime(int i) {
        // Each task number gets its own key. A task that never scored returns 0.
        String strI = Intrinsics.stringPlus("MMKV_PET_LAST_GET_SCORE_TIME_TASK", i);
        Intrinsics.checkNotNullParameter(strI, "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkv.getLong(strI, 0L);
    }
    
    public static final int getCurrentScore() {
        Intrinsics.checkNotNullParameter("MMKV_PET_CURRENT_SCORE", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkv.getInt("MMKV_PET_CURRENT_SCORE", 0);
    }
    
    public static final int getSelectedLevel() {
        Intrinsics.checkNotNullParameter("MMKV_PET_SELECTED_LEVEL", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // With nothing stored, the selected level defaults to 1.
        return mmkv.getInt("MMKV_PET_SELECTED_LEVEL", 1);
    }
    
    public static final void setSelectedLevel(int level) {
        Intrinsics.checkNotNullParameter("MMKV_PET_SELECTED_LEVEL", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkv.putInt("MMKV_PET_SELECTED_LEVEL", level);
        // EmptyHolder is handed to EventBus.getDefault().post only after the new level has been written.
        EventBus.getDefault().post(new EmptyHolder());
    }
    
    public static final int getFishLevelColor(int level, int fishLevel) {
        // Any level above fishLevel gets the default colour. For example, level 4 with fishLevel 3
        // does.
        if (level > fishLevel) {
            return R.color.pet_level_locked;
        }
        switch (level) {
            case 1: return R.color.pet_level1;
            case 2: return R.color.pet_level2;
            case 3: return R.color.pet_level3;
            case 4: return R.color.pet_level4;
            case 5: return R.color.pet_level5;
            default: return R.color.pet_level_locked;
        }
    }
    
    public static final int getScoreLevel() {
        // Thresholds: below 60 gives 1, 60–199 gives 2, 200–599 gives 3, 600–1199 gives 4, and
        // 1200 or more gives 5. A score of 650 gives 4. Each comparison reads the store again.
        if (getCurrentScore() < 60) {
            return 1;
        }
        if (getCurrentScore() >= 200) {
            return getCurrentScore() < 600 ? 3 : getCurrentScore() < 1200 ? 4 : 5;
        }
        return 2;
    }
    
    public static final int getSelectedLevelIndex() {
        // Converts the 1-based selected level to a 0-based index, so the default level 1 gives 0.
        return getSelectedLevel() - 1;
    }
}
