/*
 * Receives the time chosen in the sleep-time picker, stores it as millis under MMKV_SLEEP_TIME in
 * the shared multi-process MMKV file when it differs from the stored value, sends a change notice
 * for that key, and then rewrites the sleep time button's label.
 */
package app.guide.listener;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import app.common.TimeUtils;
import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;

public final class SleepTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    /**
     * Creates a new instance of this listener.
     *
     * @param activity the activity that is interested in changes done by this listener
     */
    public SleepTimeSetListener(SettingGuideActivity activity) {
        this.activity = activity;
    }

    public void onTimeSet(final TimePicker view, final int hour, final int minute) {
        final long newValue = TimeUtils.toMillis(hour, minute);
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // The stored value defaults to 79200000 ms, which the sleep-time click handler splits into
        // hour 22 and minute 0; a picked time whose millis equal the stored or default value skips
        // both the write and the notice.
        if (newValue != mmkv.getLong("MMKV_SLEEP_TIME", 79200000L)) {
            MMKV editMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            editMmkv.putLong("MMKV_SLEEP_TIME", newValue);
            // Notify observers of the changed key through the content resolver
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_SLEEP_TIME", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_SLEEP_TIME",
                    contentResolver, null);
        }
        // The label is refreshed even when nothing was written, so it always shows the picked
        // time.
        AppCompatButton button = activity.findViewById(R.id.sleepTimeButton);
        long defTime = TimeUtils.getDefaultTimeMillis();
        // The text comes from the default time millis plus the picked hour and minute as millis,
        // not from the stored value.
        button.setText(TimeUtils.formatTime(defTime +TimeUtils.toMillis(hour, minute)));
    }

    private final SettingGuideActivity activity;
}
