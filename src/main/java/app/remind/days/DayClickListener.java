/*
 * Handles taps on the day cells of a days-of-week picker by flipping one bit of the view's weekday
 * mask. It then refreshes the tapped cell and reports the new mask to the view's listener. Each
 * tap reads and writes the mask held in the view's weekInfo field, and the view's adapter and
 * listener must both be set before a tap arrives.
 */
package app.remind.days;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.OnItemClickListener;
import app.reminder.schedule.WeekdayMask;

import com.calvidex.waterreminder.module.remind.ui.view.DaysOfWeekSettingView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class DayClickListener implements OnItemClickListener {
    public final DaysOfWeekSettingView view;

    @Override
    public void onItemClick(View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only positions 0 through 7 are passed on to the dayBits lookup; other positions are
        // ignored.
        if (position < 0 || position > 7) {
            return;
        }
        WeekdayMask weekdayMask = this.view.weekInfo;
        Intrinsics.checkNotNull(weekdayMask);
        int clickDayMask = WeekdayMask.dayBits[position];
        // When the mask holds nothing but the tapped day's bit, the tap is ignored, so the last
        // selected day can never be cleared and the mask never becomes zero.
        if (weekdayMask.mask == clickDayMask) {
            return;
        }
        WeekdayMask weekdayMask2 = this.view.weekInfo;
        Intrinsics.checkNotNull(weekdayMask2);
        Set<Integer> days = weekdayMask2.getDays();
        WeekdayMask.WeekdayMaskCreator weekdayMaskCreator = WeekdayMask.CREATOR;
        weekdayMaskCreator.getClass();
        // A day that is already set is cleared; otherwise its bit is ORed in. For example, a mask
        // of 2 with a tapped bit of 4 becomes 6.
        if (days.contains(Integer.valueOf(WeekdayMask.dayBits[position]))) {
            WeekdayMask weekdayMask3 = this.view.weekInfo;
            Intrinsics.checkNotNull(weekdayMask3);
            weekdayMaskCreator.getClass();
            weekdayMask3.clearBits(WeekdayMask.dayBits[position]);
        } else {
            WeekdayMask weekdayMask4 = this.view.weekInfo;
            Intrinsics.checkNotNull(weekdayMask4);
            weekdayMaskCreator.getClass();
            weekdayMask4.mask = WeekdayMask.dayBits[position] | weekdayMask4.mask;
        }
        // The tapped position is used as the adapter position, so cell order must match the order
        // of dayBits.
        RecyclerView.Adapter adapter = this.view.adapter;
        Intrinsics.checkNotNull(adapter);
        adapter.notifyItemChanged(position);
        DaysOfWeekSettingView.OnDaysOfWeekSettingChangedListener onDaysOfWeekSettingChangedListener = this.view.listener;
        Intrinsics.checkNotNull(onDaysOfWeekSettingChangedListener);
        WeekdayMask weekdayMask5 = this.view.weekInfo;
        Intrinsics.checkNotNull(weekdayMask5);
        // The listener gets the mask as it stands after the toggle.
        onDaysOfWeekSettingChangedListener.onDayToggled(weekdayMask5.mask);
    }

    public DayClickListener(DaysOfWeekSettingView daysOfWeekSettingView) {
        this.view = daysOfWeekSettingView;
    }
}
