/*
 * Applies the wake-up time picked in a time dialog on the settings guide screen. The chosen hour
 * and minute become milliseconds. When that value differs from the stored MMKV_WAKE_UP_TIME, it is
 * written, announced and followed by a task on the drink data worker. In every case the wake-up
 * button then shows the chosen time.
 */
package app.guide.listener;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AppContextHolder;
import app.common.TimeUtils;
import app.drink.data.DrinkDataManager;
import app.drink.data.WakeUpTimeUpdater;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class WakeUpTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final SettingGuideActivity activity;


    public WakeUpTimeSetListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        int initialValue = SettingGuideActivity.INITIAL_VALUE;
        SettingGuideActivity settingGuideActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingGuideActivity, "this$0");

        // Computed once and used both for the comparison and for the write, so the stored value
        // matches what the picker returned.
        long wakeUpTime = TimeUtils.toMillis(hourOfDay, minute);
        Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // defaults to 8 hours into the day
        if (wakeUpTime != mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L)) {
            Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
            MMKV writeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(writeMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            writeMmkv.putLong("MMKV_WAKE_UP_TIME", wakeUpTime);
            Context requireContext = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_WAKE_UP_TIME", "key");
            AppUtils.notifyUriChange(requireContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_WAKE_UP_TIME", requireContext.getContentResolver(), null);
            DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
            // Posted to the worker handler, so the update runs later on that handler instead of
            // inside this callback. It is only queued after a real change.
            DrinkDataManager.workHandler.post(WakeUpTimeUpdater.INSTANCE);
        }

        Button button = (AppCompatButton) settingGuideActivity.findViewById(R.id.wakeUpTimeButton);
        long defaultTimeMillis = TimeUtils.getDefaultTimeMillis();
        // The label adds TimeUtils.getDefaultTimeMillis to the picked offset before formatting. It
        // is set even when nothing was stored.
        button.setText(TimeUtils.formatTime(TimeUtils.toMillis(hourOfDay, minute) + defaultTimeMillis));
    }
}
