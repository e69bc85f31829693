/*
 * Content observer that refreshes the fragment's next-reminder label, with the formatted next
 * reminder time, whenever the observed content changes.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.common.TimeUtils;
import app.remind.alarm.RemindAlarmScheduler;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WaterApplication;

public final class NextRemindObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    public NextRemindObserver(DrinkHomeFragment owner, Handler handler) {
        // With a non-null handler, onChange is posted to that handler's thread, which matters
        // because onChange touches views.
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        View v = owner.getView();
        TextView tv = v == null ? null : v.findViewById(R.id.nextRemindTime);
        // Returns quietly when the fragment currently has no view or the label is absent, for
        // example after the view has been destroyed.
        if (tv == null) return;
        tv.setText(TimeUtils.formatTimeWithScaledSuffix(
                RemindAlarmScheduler.getNextRemindTime(),
                WaterApplication.getInstance().locale,
                11.0f));
    }
}
