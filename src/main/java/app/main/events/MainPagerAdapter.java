/*
 * Serves MainActivity's fragments list to a ViewPager, so the page count and page order follow
 * that list and its entries must stay in place while the adapter is attached.
 */
package app.main.events;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvidex.waterreminder.main.MainActivity;

/**
 * FragmentAdapter 实现
 */
@SuppressWarnings("all")
public final class MainPagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages out of the resumed state,
        // so only the visible fragment gets onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
