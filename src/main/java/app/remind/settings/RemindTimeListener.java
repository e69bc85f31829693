/*
 * Applies a time chosen in a time picker to the reminder list kept by the settings activity. It
 * sets a multi-process MMKV flag, then walks the activity's sorted alarms list. A new time goes
 * before the first larger entry or at the end, and a time that matches an existing entry updates
 * that entry. New entries are saved by posting an AlarmUpsert to the worker handler. The adapter
 * is notified with positions one higher than list indexes, and the selected row moves to the
 * affected entry.
 */
package app.remind.settings;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Handler;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.data.AlarmCallbacks;
import app.alarm.data.AlarmUpsert;
import app.reminder.schedule.TimeOfDay;
import app.reminder.schedule.WeekdayMask;

import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class RemindTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final RemindTimeSettingActivity activity;

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        RemindTimeSettingActivity owner = this.activity;
        int defaultIndex = RemindTimeSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter("MMKV_HAS_ADJUSTED_DRINK_ALARM", "key");
        // The flag is written to the shared MMKV file in multi-process mode, so other processes
        // reading that file see it.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        mmkv.putBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", true);
        TimeOfDay timeOfDay = new TimeOfDay(hourOfDay, minute);
        int index = 0;
        int lastIndex = this.activity.alarms.size() - 1;
        if (lastIndex >= 0) {
            // Insert the new time in sorted order, or update an existing entry with the same time.
            while (true) {
                // Adapter positions are list index plus one. For example, list index 1 is adapter
                // row 2.
                int position = index + 1;
                // Example: with alarms 08:00 and 12:00, picking 10:00 passes 08:00 and lands here
                // at index 1. It is inserted at index 1, adapter row 2 is inserted, and rows 2 and
                // 3 are rebound.
                if (timeOfDay.compareTo(this.activity.alarms.get(index)) < 0) {
                    RemindTimeSettingActivity context = this.activity;
                    Intrinsics.checkNotNullParameter(context, "context");
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("Enable", Integer.valueOf(timeOfDay.enabled ? 1 : 0));
                    contentValues.put("Hour", Integer.valueOf(timeOfDay.hour));
                    contentValues.put("Minute", Integer.valueOf(timeOfDay.minute));
                    WeekdayMask weekdayMask = timeOfDay.days;
                    Intrinsics.checkNotNull(weekdayMask);
                    contentValues.put("SelectedDaysOfWeek", Integer.valueOf(weekdayMask.mask));
                    Handler handler = AlarmCallbacks.workerHandler;
                    // The record is saved only when the worker handler exists. The in-memory list
                    // and adapter are updated either way.
                    if (handler != null) {
                        handler.post(new AlarmUpsert(context, timeOfDay, contentValues));
                    }
                    this.activity.alarms.add(index, timeOfDay);
                    RecyclerView.Adapter adapter = this.activity.adapter;
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyItemInserted(position);
                    RecyclerView.Adapter adapter2 = this.activity.adapter;
                    Intrinsics.checkNotNull(adapter2);
                    // The count is the new list size minus index, which covers the inserted row
                    // and every row shifted below it.
                    adapter2.notifyItemRangeChanged(position, this.activity.alarms.size() - index);
                    this.activity.scrollToPosition(position);
                    // When the affected row is already selected, the method returns without
                    // sending any selection payloads.
                    if (this.activity.selectedPosition == position) {
                        this.activity.selectedPosition = position;
                        return;
                    }
                } else if (timeOfDay.compareTo(this.activity.alarms.get(index)) != 0) {
                    // Running past the last entry means the new time is later than all of them, so
                    // the loop exits to the append path.
                    if (position > lastIndex) {
                        break;
                    }
                    index = position;
                    continue;
                } else {
                    // An equal time keeps the existing list object and copies only its enabled
                    // flag and weekday mask from the new value.
                    AlarmCallbacks.INSTANCE.updateAlarmRecord(this.activity, timeOfDay, this.activity.alarms.get(index));
                    this.activity.alarms.get(index).enabled = timeOfDay.enabled;
                    this.activity.alarms.get(index).days = timeOfDay.days;
                    if (this.activity.selectedPosition == position) {
                        this.activity.selectedPosition = position;
                        return;
                    }
                }
                RecyclerView.Adapter adapter3 = this.activity.adapter;
                Intrinsics.checkNotNull(adapter3);
                // Payload 101 goes to the previously selected row and payload 100 to the newly
                // selected one, so the adapter can rebind just the selection state.
                adapter3.notifyItemChanged(this.activity.selectedPosition, 101);
                RecyclerView.Adapter adapter4 = this.activity.adapter;
                Intrinsics.checkNotNull(adapter4);
                adapter4.notifyItemChanged(index + 1, 100);
                this.activity.selectedPosition = index + 1;
                return;
            }
        }
        // Reached when the list is empty or the new time sorts after every entry.
        this.activity.alarms.add(timeOfDay);
        RecyclerView.Adapter adapter5 = this.activity.adapter;
        Intrinsics.checkNotNull(adapter5);
        // After the add, size equals the new entry's index plus one, which is its adapter row.
        adapter5.notifyItemInserted(this.activity.alarms.size());
        RecyclerView.Adapter adapter6 = this.activity.adapter;
        Intrinsics.checkNotNull(adapter6);
        adapter6.notifyItemChanged(this.activity.alarms.size(), 100);
        RecyclerView.Adapter adapter7 = this.activity.adapter;
        Intrinsics.checkNotNull(adapter7);
        adapter7.notifyItemChanged(this.activity.selectedPosition, 101);
        this.activity.selectedPosition = this.activity.alarms.size();
        this.activity.scrollToPosition(this.activity.alarms.size());
        RemindTimeSettingActivity context2 = this.activity;
        Intrinsics.checkNotNullParameter(context2, "context");
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("Enable", Integer.valueOf(timeOfDay.enabled ? 1 : 0));
        contentValues2.put("Hour", Integer.valueOf(timeOfDay.hour));
        contentValues2.put("Minute", Integer.valueOf(timeOfDay.minute));
        WeekdayMask weekdayMask2 = timeOfDay.days;
        Intrinsics.checkNotNull(weekdayMask2);
        contentValues2.put("SelectedDaysOfWeek", Integer.valueOf(weekdayMask2.mask));
        Handler handler2 = AlarmCallbacks.workerHandler;
        if (handler2 != null) {
            handler2.post(new AlarmUpsert(context2, timeOfDay, contentValues2));
        }
    }

    public RemindTimeListener(RemindTimeSettingActivity remindTimeSettingActivity) {
        this.activity = remindTimeSettingActivity;
    }
}
