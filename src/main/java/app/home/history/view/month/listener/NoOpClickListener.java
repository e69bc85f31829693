/*
 * Provides a single shared click listener whose onClick performs no action.
 */
package app.home.history.view.month.listener;

import android.view.View;

import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int zero = MonthHistoryTrendView.ZERO;
    }
}
