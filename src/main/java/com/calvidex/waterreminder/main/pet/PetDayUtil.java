package com.calvidex.waterreminder.main.pet;

import app.pet.PetLevelUtils;

import com.tencent.mmkv.MMKV;

/** The pet's level by score and by days of use, and the selected level with its colour, over PetLevelUtils. */
public final class PetDayUtil {
    private static final int[] LEVEL_SCORES = {60, 200, 600, 1200};
    /** The most a day can add: the top sign-in reward (21) and the three daily tasks (10 + 15 + 20). */
    private static final int MAX_DAY_SCORE = 21 + 10 + 15 + 20;

    public static int getLevelByScore() {
        return PetLevelUtils.getScoreLevel();
    }

    /** The highest level that the days since first use (the first day counts as 1) can have scored. */
    public static int getLevelByDays() {
        long start = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_PET_FIRST_TIME_USE_CURRENT_WEEK", 0L);
        long days = start == 0L ? 1L : Math.max(0L, System.currentTimeMillis() - start) / 86400000L + 1L;
        int level = 1;
        for (int score : LEVEL_SCORES) {
            if (days * MAX_DAY_SCORE >= score) {
                level++;
            }
        }
        return level;
    }

    public static int getSelectedLevel() {
        return PetLevelUtils.getSelectedLevel();
    }

    public static void setSelectedLevel(int level) {
        PetLevelUtils.setSelectedLevel(level);
    }

    public static int getSelectedIndex() {
        return PetLevelUtils.getSelectedLevelIndex();
    }

    public static int getPetColorRes(int level, int petLevel) {
        return PetLevelUtils.getFishLevelColor(level, petLevel);
    }
}
