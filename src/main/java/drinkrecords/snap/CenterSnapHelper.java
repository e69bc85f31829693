/*
 * Pages a horizontal RecyclerView by its own width. findSnapView rounds the scroll offset to the
 * nearest page, while findTargetSnapPosition floors it and adds one for a forward fling; firstOf
 * turns either page into its first adapter position, and calculateDistanceToFinalSnap scrolls that
 * item's left edge to the padding. attachToRecyclerView must run before any of these, since they
 * read the stored view.
 */
package drinkrecords.snap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal grid to whole pages of {@code row} x {@code column} items: a fling moves one page,
 * a slow drag settles on the nearest page.
 */
public class CenterSnapHelper extends SnapHelper {
    /**
     * row and column set the items per page; left at 1, each item is its own page.
     */
    public int row = 1;
    public int column = 1;
    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int nearestPage() {
        int width = recyclerView.getWidth();
        // Offset 1500 with width 1000 gives 1.5, rounded to page 2.
        return width == 0 ? 0 : Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
    }

    private int firstOf(int page, RecyclerView.LayoutManager layoutManager) {
        int position = page * row * column;
        // Clamped to the last item: page 5 of a 3×4 grid is position 60, which with 50 items
        // becomes 49.
        return Math.max(0, Math.min(position, layoutManager.getItemCount() - 1));
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.findViewByPosition(firstOf(nearestPage(), layoutManager));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int width = recyclerView.getWidth();
        if (width == 0 || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Integer division floors the offset, so with offset 1500 and width 1000 a forward fling
        // goes to page 2 and a backward one settles on page 1.
        int page = recyclerView.computeHorizontalScrollOffset() / width;
        if (velocityX > 0) {
            page++;
        }
        return firstOf(page, layoutManager);
    }
}
