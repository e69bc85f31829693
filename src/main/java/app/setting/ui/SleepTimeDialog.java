/*
 * Lets the user pick a wake-up time and a bedtime, each as an hour and a minute, on four wheel
 * pickers, and saves both as milliseconds since midnight. onCreate reads the two stored times from
 * the shared MMKV file, splits each into an hour and a minute, builds the 00–23 and 00–59 label
 * arrays and preselects every picker. A change listener on the wake hour pushes the bedtime hour
 * forward when it falls behind. The save button recombines the four picker values and hands them
 * to BodyProfile, and both buttons close the dialog.
 */
package app.setting.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.core.AppContextHolder;
import app.health.settings.BodyProfile;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public class SleepTimeDialog extends AlertDialog {
    public NumberPickerView sleepHourPicker;
    public NumberPickerView sleepMinutePicker;
    public NumberPickerView wakeHourPicker;
    public NumberPickerView wakeMinutePicker;

    public SleepTimeDialog(@NonNull Context context) {
        super(context);
        // Only the two buttons close the dialog; tapping outside it does nothing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_sleep_time);
        Intrinsics.checkNotNullParameter("MMKV_WAKE_UP_TIME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Stored as milliseconds since midnight; the default 28800000 splits into 28800000 /
        // 3600000 = 8 hours and 0 minutes, so 08:00.
        long wakeUpTime = mmkvWithID.getLong("MMKV_WAKE_UP_TIME", 28800000L);
        int sleepHour = 14;
        int sleepMinute = 0;
        int wakeHour = 13;
        int wakeMinute = 0;
        // A stored -1 skips the split and leaves the fallback 13:00 set above.
        if (wakeUpTime != -1) {
            wakeHour = (int) (wakeUpTime / 3600000);
            // Remainder after whole hours, in minutes: 27000000 ms gives hour 7 and (27000000 %
            // 3600000) / 60000 = 30.
            wakeMinute = (int) ((wakeUpTime % 3600000) / 60000);
        }
        Intrinsics.checkNotNullParameter("MMKV_SLEEP_TIME", "key");
        MMKV mmkvWithID2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Default 79200000 ms splits into 22 hours and 0 minutes; a stored -1 keeps the fallback
        // 14:00.
        long sleepTime = mmkvWithID2.getLong("MMKV_SLEEP_TIME", 79200000L);
        if (sleepTime != -1) {
            sleepHour = (int) (sleepTime / 3600000);
            sleepMinute = (int) ((sleepTime % 3600000) / 60000);
        }
        // One Lato font, loaded through the app-wide context, is set on all four pickers.
        Typeface font = ResourcesCompat.getFont(AppContextHolder.Companion.getContext(), R.font.lato_regular);
        ArrayList arrayList = new ArrayList();
        for (int i3 = 0; i3 <= 23; i3++) {
            arrayList.add(String.format("%02d", Integer.valueOf(i3)));
        }
        // Labels run from "00" to "23". The index equals the hour, so setValue(hour) selects the
        // right entry and getValue() returns the hour with no offset.
        final String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        this.wakeHourPicker = (NumberPickerView) findViewById(R.id.wake_hour);
        this.wakeHourPicker.setContentTextTypeface(font);
        this.wakeHourPicker.setWrapSelectorWheel(true);
        this.wakeHourPicker.setDisplayedValues(strArr);
        this.wakeHourPicker.setMinValue(0);
        this.wakeHourPicker.setMaxValue(strArr.length - 1);
        this.wakeHourPicker.setValue(wakeHour - 0);
        // sleepHourPicker is assigned only further down in onCreate, so this listener depends on
        // value changes arriving after onCreate has finished.
        this.wakeHourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldValue, int newValue) {
                // Only the hours are compared. If the wake hour moves to 23 while the sleep hour
                // is 22, the sleep hour scrolls to 23. Moving the wake hour back down never moves
                // the sleep hour.
                int value = SleepTimeDialog.this.wakeHourPicker.getValue();
                // Scroll the sleep hour picker up to the wake hour when it falls behind
                if (value > SleepTimeDialog.this.sleepHourPicker.getValue()) {
                    SleepTimeDialog.this.sleepHourPicker.smoothScrollToValue(value);
                }
            }
        });
        this.sleepHourPicker = (NumberPickerView) findViewById(R.id.sleep_hour);
        this.sleepHourPicker.setContentTextTypeface(font);
        this.sleepHourPicker.setWrapSelectorWheel(true);
        this.sleepHourPicker.setDisplayedValues(strArr);
        this.sleepHourPicker.setMinValue(0);
        this.sleepHourPicker.setMaxValue(strArr.length - 1);
        this.sleepHourPicker.setValue(sleepHour - 0);
        ArrayList arrayList2 = new ArrayList();
        for (int i4 = 0; i4 <= 59; i4++) {
            arrayList2.add(String.format("%02d", Integer.valueOf(i4)));
        }
        // Labels run from "00" to "59" and are shared by both minute pickers.
        final String[] strArr2 = (String[]) arrayList2.toArray(new String[arrayList2.size()]);
        this.wakeMinutePicker = (NumberPickerView) findViewById(R.id.wake_minute);
        this.wakeMinutePicker.setContentTextTypeface(font);
        this.wakeMinutePicker.setWrapSelectorWheel(true);
        this.wakeMinutePicker.setDisplayedValues(strArr2);
        this.wakeMinutePicker.setMinValue(0);
        this.wakeMinutePicker.setMaxValue(strArr2.length - 1);
        this.wakeMinutePicker.setValue(wakeMinute - 0);
        this.sleepMinutePicker = (NumberPickerView) findViewById(R.id.sleep_minute);
        this.sleepMinutePicker.setContentTextTypeface(font);
        this.sleepMinutePicker.setWrapSelectorWheel(true);
        this.sleepMinutePicker.setDisplayedValues(strArr2);
        this.sleepMinutePicker.setMinValue(0);
        this.sleepMinutePicker.setMaxValue(strArr2.length - 1);
        this.sleepMinutePicker.setValue(sleepMinute - 0);
        Button button = (Button) findViewById(R.id.dialog_save_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "+ 0" here mirrors the "- 0" on setValue, so the picker index and the hour
                // stay identical. Any nonzero offset would have to change in both places.
                int value = SleepTimeDialog.this.wakeHourPicker.getValue() + 0;
                int value2 = SleepTimeDialog.this.wakeMinutePicker.getValue();
                int value3 = SleepTimeDialog.this.sleepHourPicker.getValue() + 0;
                int value4 = SleepTimeDialog.this.sleepMinutePicker.getValue();
                // Recombines into milliseconds since midnight: 07:30 gives 30 * 60000 + 7 *
                // 3600000 = 27000000, the same form onCreate splits apart.
                BodyProfile.setWakeUpTime((value2 * 60 * 1000) + (value * 60 * 60 * 1000));
                BodyProfile.setSleepTime((value4 * 60 * 1000) + (value3 * 60 * 60 * 1000));
                SleepTimeDialog.this.dismiss();
            }
        });
        findViewById(R.id.dialog_dismiss_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SleepTimeDialog.this.dismiss();
            }
        });
        // An empty BitmapDrawable replaces the window's default dialog background, leaving only
        // what the layout draws.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }
}
