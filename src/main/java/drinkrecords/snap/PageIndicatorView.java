/*
 * Draws one dot per page of the RecyclerView handed in, the page in view dark. Pages are counted
 * from the adapter's items, the grid's span count (1 for other layout managers) and pageColumn;
 * the current page is the scroll offset over the view's width, rounded. A scroll listener added in
 * setRecyclerView and setPageColumn both trigger a redraw. Nothing is drawn before setRecyclerView
 * or with fewer than two pages.
 */
package drinkrecords.snap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** One dot per page of a horizontal paged grid; the dot of the page in view is dark. */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageColumn = 1;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each call adds another listener; the listener only invalidates, because onDraw works out
        // the current page itself.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
    }

    public void setPageColumn(int pageColumn) {
        this.pageColumn = pageColumn;
        invalidate();
    }

    private int pageCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int rows = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int perPage = rows * pageColumn;
        // Ceiling division: 13 items with 2 rows and 3 columns give perPage 6 and (13 + 5) / 6 = 3
        // pages; no adapter gives 0.
        return adapter == null ? 0 : (adapter.getItemCount() + perPage - 1) / perPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (recyclerView == null) {
            return;
        }
        int pages = pageCount();
        if (pages < 2) {
            return;
        }
        int width = recyclerView.getWidth();
        int current = width == 0 ? 0 : Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
        // The radius is a quarter of the view's height, so the dots fill half of it, and their
        // centres are four radii apart.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        // Centres the row of dots: height 40 gives radius 10 and gap 40, so 3 pages on width 300
        // start at 110, with dots at 110, 150 and 190.
        float x = (getWidth() - gap * (pages - 1)) / 2f;
        for (int i = 0; i < pages; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
