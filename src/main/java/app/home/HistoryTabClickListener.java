/*
 * Switches the home screen to the history page when the history tab is clicked. It restyles the
 * tab labels and indicators so that history reads as selected, then moves the home pager. It
 * mirrors DrinkTabClickListener with the same sizes, typefaces and colour ids in reverse, so the
 * two tabs only look consistent while both files stay in step.
 */
package app.home;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.view.ScrollableViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryTabClickListener implements View.OnClickListener {
    /**
     * Fragment whose views are restyled; each lookup goes through its current getView().
     */
    public final HomeFragment owner;

    public HistoryTabClickListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.owner;
        int i = HomeFragment.ZERO;
        // Throws if owner is null, before any restyling.
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Highlight the history tab, dim the drink tab, then switch pages
        View root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTextSize(18.0f);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTypeface(Typeface.DEFAULT_BOLD);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTextColor(homeFragment.getResources().getColor(R.color.text_primary));
        // 0 is View.VISIBLE for the selected indicator. The drink indicator later gets 4,
        // View.INVISIBLE, which keeps its layout space.
        root = homeFragment.getView();
        (root == null ? null : root.findViewById(R.id.drinkHistoryIndicatorView)).setVisibility(View.VISIBLE);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTextSize(13.0f);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTypeface(Typeface.DEFAULT);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTextColor(homeFragment.getResources().getColor(R.color.global_word_200));
        // Steps run in a fixed order: the selected tab is styled first, then the other tab, then
        // the page switch.
        root = homeFragment.getView();
        (root == null ? null : root.findViewById(R.id.punchInIndicatorView)).setVisibility(View.INVISIBLE);
        // The index is looked up by the "TAB_HISTORY" key; false skips the smooth-scroll
        // animation.
        root = homeFragment.getView();
        ((ScrollableViewPager) (root == null ? null : root.findViewById(R.id.homeViewPager))).setCurrentItem(homeFragment.getTabIndex("TAB_HISTORY"), false);
    }
}
