/*
 * Confirms the exercise level dialog. It finds which radio button is checked, saves the matching
 * level code in the shared MMKV file and refreshes the fragment's exercise level. It then logs a
 * 'setting' event that names the level, updates the shown drink target and closes the dialog. The
 * four branches follow one pattern and differ only in the stored code and the event name.
 */
package app.main.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.core.AppContextHolder;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;
import app.util.AppUtils;

import java.util.Map;

public final class ExerciseLevelClickListener implements View.OnClickListener {
    /**
     * Only three radios are kept; the heavy level is whatever remains when none of them is
     * checked.
     */
    public final RadioButton moderateRadio;
    public final MeFragment fragment;
    public final RadioButton hardlyRadio;
    public final RadioButton seldomRadio;
    public final MeFragment.ExerciseLevelDialog dialog;

    /**
     * The argument order differs from the field order, so callers must pass hardly, then fragment,
     * seldom, moderate and finally the dialog.
     */
    public ExerciseLevelClickListener(RadioButton hardlyRadio, MeFragment fragment, RadioButton seldomRadio, RadioButton moderateRadio, MeFragment.ExerciseLevelDialog dialog) {
        this.hardlyRadio = hardlyRadio;
        this.fragment = fragment;
        this.seldomRadio = seldomRadio;
        this.moderateRadio = moderateRadio;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity;
        String level;
        Map buildParamMap;
        // Radios are tested in the order hardly, seldom, moderate. If several are checked the
        // first wins, and if none is checked the heavy branch runs.
        if (this.hardlyRadio.isChecked()) {
            // The level is read with a default of 500. Choosing hardly when no level is stored
            // therefore writes nothing and sends no change notification, but the refresh and
            // logging below still run.
            if (500 != AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500)) {
                AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL",
                        contentResolver, null);
            }
            // This is called after the write in every branch, whether or not the stored value
            // changed.
            MeFragment.updateExerciseLevelText(this.fragment);
            mainActivity = this.fragment.activity;
            level = "hardly_exercise";
            buildParamMap = AppUtils.buildParamMap(mainActivity, "context", "setting", "eventId", "exercise_changed", "eventKey", level, "eventValue");
        } else if (this.seldomRadio.isChecked()) {
            // The read default stays 500 in every branch, so when no level is stored, 501, 502 and
            // 503 always count as a change and get written.
            if (501 != AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500)) {
                AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 501);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL",
                        contentResolver, null);
            }
            MeFragment.updateExerciseLevelText(this.fragment);
            mainActivity = this.fragment.activity;
            level = "seldom_exercise";
            buildParamMap = AppUtils.buildParamMap(mainActivity, "context", "setting", "eventId", "exercise_changed", "eventKey", level, "eventValue");
        } else if (this.moderateRadio.isChecked()) {
            if (502 != AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500)) {
                AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 502);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL",
                        contentResolver, null);
            }
            MeFragment.updateExerciseLevelText(this.fragment);
            mainActivity = this.fragment.activity;
            level = "moderate_exercise";
            buildParamMap = AppUtils.buildParamMap(mainActivity, "context", "setting", "eventId", "exercise_changed", "eventKey", level, "eventValue");
        } else {
            // This fallback branch stores 503 with the event name heavy_exercise and runs whenever
            // none of the three radios is checked.
            if (503 != AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500)) {
                AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 503);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL",
                        contentResolver, null);
            }
            MeFragment.updateExerciseLevelText(this.fragment);
            mainActivity = this.fragment.activity;
            level = "heavy_exercise";
            buildParamMap = AppUtils.buildParamMap(mainActivity, "context", "setting", "eventId", "exercise_changed", "eventKey", level, "eventValue");
        }
        // exercise_changed is put into the built map again, so the event always carries the chosen
        // level under that key, for example exercise_changed=seldom_exercise.
        buildParamMap.put("exercise_changed", level);
        MobclickAgent.onEvent(mainActivity, "setting", buildParamMap);
        // getView returns null once the fragment's view is gone; the text update is then skipped,
        // but the dialog is still dismissed.
        View rootView = this.fragment.getView();
        TextView textView = (AppCompatTextView) (rootView == null ? null : rootView.findViewById(R.id.userDrinkTargetTextView));
        if (textView != null) {
            MainActivity targetActivity = this.fragment.activity;
            // The target is read again from DrinkStorage after the level change and formatted by
            // VolumeUnit.formatVolumeWithUnit, so the page shows the current value at once.
            textView.setText(VolumeUnit.formatVolumeWithUnit(targetActivity, DrinkStorage.INSTANCE.getTarget()));
        }
        // Dismissal comes last on every path, so the dialog stays open until storage, logging and
        // the text update are done.
        this.dialog.dismiss();
    }
}
