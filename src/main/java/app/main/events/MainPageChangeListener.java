/*
 * Keeps the bottom tab bar and status bar in step with ViewPager swipes. Each selected page first
 * highlights the matching bottom tab, then the status bar style is chosen by which named tab that
 * page is.
 */
package app.main.events;

import androidx.viewpager.widget.ViewPager;

import com.calvidex.waterreminder.main.MainActivity;

/**
 * ViewPager 页面选择事件监听
 */
@SuppressWarnings("all")
public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float fl, int offset) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        MainActivity.selectBottomTab(this.activity, position);

        int tabIndex = this.activity.getTabIndex("TAB_HOME");
        boolean isLightBarText = true;
        // Tab indices are looked up by name on every call, so this check still works if the tab
        // order in MainActivity changes.
        if (position != tabIndex && position != this.activity.getTabIndex("TAB_HISTORY")
                && position != this.activity.getTabIndex("TAB_WEIGHT")) {
            // 其余固定 tab 使用另一种状态栏样式，未知 tab 不做处理
            int petIndex = this.activity.getTabIndex("TAB_PET");
            isLightBarText = false;
            if (position != petIndex && position != this.activity.getTabIndex("TAB_ME")) {
                return;
            }
        }
        // Reached with true for the home, history or weight page and with false for the pet or me
        // page.
        this.activity.setStatusBarLight(isLightBarText);
    }
}
