/*
 * Handles taps on bottom tab items. The viewPager jumps to the tapped position without a scroll
 * animation, and then the tab bar highlight is updated.
 */
package app.main.events;

import android.view.View;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.view.ScrollableViewPager;
import app.dialog.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * 实现底部导航 Tab 切换的事件类
 */
@SuppressWarnings("all")
public final class TabSelectListener implements OnItemClickListener {
    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");
        ((ScrollableViewPager) this.activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        // Called here as well as from MainPageChangeListener, so the highlight still updates when
        // setCurrentItem raises no page-selected event, such as when the tapped page is already
        // current.
        MainActivity.selectBottomTab(this.activity, position);
    }
}
