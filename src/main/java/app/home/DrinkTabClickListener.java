/*
 * Switches the home screen to the drink page when the drink tab is clicked. Both tab labels and
 * both indicators are restyled so that the drink tab reads as selected, and then the home pager is
 * moved. HistoryTabClickListener does the same steps with the roles swapped, using the same sizes,
 * typefaces and colour ids, so any style change has to be made in both files.
 */
package app.home;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.view.ScrollableViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkTabClickListener implements View.OnClickListener {
    /**
     * Fragment whose views are restyled; every lookup goes through its current getView().
     */
    public final HomeFragment owner;

    public DrinkTabClickListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeFragment homeFragment = this.owner;
        int i = HomeFragment.ZERO;
        // Throws if owner is null, before any view is touched.
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Highlight the drink tab, dim the history tab, then switch pages
        View root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTextSize(18.0f);
        // The root view is fetched again before each lookup. Each cast dereferences the result, so
        // every id must exist in the fragment's current view.
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTypeface(Typeface.DEFAULT_BOLD);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.punchInTextView))).setTextColor(homeFragment.getResources().getColor(R.color.text_primary));
        // 0 is View.VISIBLE. The history indicator below gets 4, View.INVISIBLE, which hides it
        // but keeps its space, so the tab row does not shift.
        root = homeFragment.getView();
        (root == null ? null : root.findViewById(R.id.punchInIndicatorView)).setVisibility(View.VISIBLE);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTextSize(13.0f);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTypeface(Typeface.DEFAULT);
        root = homeFragment.getView();
        ((TextView) (root == null ? null : root.findViewById(R.id.drinkHistoryTextView))).setTextColor(homeFragment.getResources().getColor(R.color.global_word_200));
        root = homeFragment.getView();
        (root == null ? null : root.findViewById(R.id.drinkHistoryIndicatorView)).setVisibility(View.INVISIBLE);
        // The page index comes from the fragment's lookup of the "TAB_DRINK" key, not a fixed
        // position. false switches pages without the smooth-scroll animation.
        root = homeFragment.getView();
        ((ScrollableViewPager) (root == null ? null : root.findViewById(R.id.homeViewPager))).setCurrentItem(homeFragment.getTabIndex("TAB_DRINK"), false);
    }
}
