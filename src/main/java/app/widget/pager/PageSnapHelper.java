package app.widget.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Pages a horizontal list by its own width: when a drag stops, the list settles on the nearest page and the
 * listener hears of a page change. Pages count from 1.
 */
public final class PageSnapHelper extends RecyclerView.OnScrollListener {
    // Items are a seventh of the list wide: one week per page.
    private static final int PAGE_SIZE = 7;
    private final PageChangeListener listener;
    private int page = 1;

    public PageSnapHelper(PageChangeListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(this);
    }

    /* Shows the page at once, without telling the listener. */
    public void setPage(RecyclerView recyclerView, int page) {
        this.page = page;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(
                (page - 1) * PAGE_SIZE, 0);
    }

    /* Scrolls smoothly to the page, without telling the listener. */
    public void scrollToPosition(RecyclerView recyclerView, int page) {
        this.page = page;
        recyclerView.smoothScrollBy((page - 1) * recyclerView.getWidth() - recyclerView.computeHorizontalScrollOffset(), 0);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onPageScrollStateChanged(newState);
        int width = recyclerView.getWidth();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || width == 0) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        int pageCount = (recyclerView.getAdapter().getItemCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        int newPage = Math.max(1, Math.min(pageCount, Math.round((float) offset / width) + 1));
        // The last page may start beyond the end of the list: snap no further than the list can scroll.
        int target = Math.min((newPage - 1) * width,
                recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent());
        if (target != offset) {
            recyclerView.smoothScrollBy(target - offset, 0);
        }
        if (newPage != page) {
            int previousPage = page;
            page = newPage;
            listener.onPageChanged(previousPage, newPage, pageCount);
        }
    }
}
