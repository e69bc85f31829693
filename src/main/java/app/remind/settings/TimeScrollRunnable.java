/*
 * Scrolls the reminder grid toward a given item, unless that item is already fully on screen. It
 * reads the first and last completely visible positions from the grid's layout manager, picks a
 * target, and smooth-scrolls to it. The target is clamped to the adapter's range.
 */
package app.remind.settings;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimeScrollRunnable implements Runnable {

    public final RemindTimeSettingActivity activity;
    public final int position;

    public final void run() {
        RemindTimeSettingActivity remindTimeSettingActivity = this.activity;
        int i = this.position;
        int i2 = RemindTimeSettingActivity.DEFAULT_INDEX;

        Intrinsics.checkNotNullParameter(remindTimeSettingActivity, "this$0");
        RecyclerView recyclerView = remindTimeSettingActivity.recyclerView;
        Intrinsics.checkNotNull(recyclerView);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        Intrinsics.checkNotNull(gridLayoutManager);
        int findFirstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        RecyclerView recyclerView2 = remindTimeSettingActivity.recyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        GridLayoutManager gridLayoutManager2 = (GridLayoutManager) recyclerView2.getLayoutManager();
        Intrinsics.checkNotNull(gridLayoutManager2);
        // i3 is how far the position lies past the last fully visible item, plus one. For example,
        // position 10 with items 3 to 8 fully visible gives i3 = 10 - 8 + 1 = 3.
        int i3 = i - gridLayoutManager2.findLastCompletelyVisibleItemPosition() + 1;

        if (i3 > 0) {
            // Past the visible range, the target becomes first + min(position - first, i3). With
            // the numbers above, that is 3 + min(7, 3) = 6.
            i = Math.min(i - findFirstCompletelyVisibleItemPosition, Math.max(0, i3)) + findFirstCompletelyVisibleItemPosition;
        } else if (i >= findFirstCompletelyVisibleItemPosition) {
            // A position between the first and last fully visible items needs no scroll. A
            // position before the first one falls through and scrolls to the position itself.
            return;
        }

        RecyclerView recyclerView3 = remindTimeSettingActivity.recyclerView;
        Intrinsics.checkNotNull(recyclerView3);
        int max = Math.max(0, i);
        RemindTimeSettingActivity.AlarmAdapter alarmAdapter = remindTimeSettingActivity.adapter;
        Intrinsics.checkNotNull(alarmAdapter);
        // Clamping keeps the target between 0 and itemCount - 1. An empty adapter gives min(0, -1)
        // = -1.
        recyclerView3.smoothScrollToPosition(Math.min(max, alarmAdapter.getItemCount() - 1));
    }

    public TimeScrollRunnable(RemindTimeSettingActivity remindTimeSettingActivity, int i) {
        this.activity = remindTimeSettingActivity;
        this.position = i;
    }
}
