/*
 * Rewrites the next-reminder label whenever the observed content changes. The text is the
 * scheduler's next reminder time, formatted in the app's locale, and callbacks arrive on the
 * handler given to the constructor.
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

public final class NextRemindTimeObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        View rootView = this.owner.getView();
        TextView textView = (TextView) (rootView == null ? null : rootView.findViewById(R.id.nextRemindTime));
        // Skipped when the fragment has no view or the label is missing, so a change that arrives
        // after the view is gone does nothing.
        if (textView != null) {
            RemindAlarmScheduler remindAlarmScheduler = RemindAlarmScheduler.INSTANCE;
            // The time is read from the scheduler on each change rather than cached.
            textView.setText(TimeUtils.formatTimeWithScaledSuffix(RemindAlarmScheduler.getNextRemindTime(), WaterApplication.getInstance().locale, 11.0f));
        }
    }

    public NextRemindTimeObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
