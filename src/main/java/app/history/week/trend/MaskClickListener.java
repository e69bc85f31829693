/*
 * Click handler that does nothing and keeps no state, so one shared INSTANCE serves every view it
 * is set on.
 */
package app.history.week.trend;

import android.view.View;

import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView;

public final class MaskClickListener implements View.OnClickListener {
    
    public static final MaskClickListener INSTANCE = new MaskClickListener();
    
    @Override
    public final void onClick(View view) {
        int defaultValue = WeekHistoryTrendView.DEFAULT_VALUE;
    }
}
