package app.guide.listener;

import android.app.TimePickerDialog;
import android.view.View;

import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class SleepTimeClickListener implements View.OnClickListener {

    /**
     * Creates a new instance of this listener.
     *
     * @param activity the activity that is interested in changes done by this listener
     * @param is24Hour whether the dialog should display the hour in 24-hour format
     */
    public SleepTimeClickListener(SettingGuideActivity activity, boolean is24Hour) {
        this.activity = activity;
        this.is24Hour = is24Hour;
    }

    public void onClick(final View view) {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        final long sleepTime = mmkv.getLong("MMKV_SLEEP_TIME", 79200000L);
        final int hour = (int) (sleepTime / (60 * 60 * 1000));
        final int minute = (int) ((sleepTime % (60 * 60 * 1000)) / (60 * 1000));

        final TimePickerDialog dialog = new TimePickerDialog(activity, new SleepTimeSetListener(activity), hour, minute, is24Hour);
        dialog.setOnDismissListener(DismissMessageClearListener.INSTANCE);
        activity.showDialog(dialog);

        HashMap<String, String> map = new HashMap<>();
        map.put("setting", "sleep_time_clicked");
        MobclickAgent.onEvent(activity, "guide", map);
    }

    private final SettingGuideActivity activity;
    private final boolean is24Hour;
}
