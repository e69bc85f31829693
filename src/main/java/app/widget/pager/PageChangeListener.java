package app.widget.pager;

/*
 * Callbacks of PageSnapHelper: the scroll state of the list, and the page it settled on (pages count from 1).
 */
public interface PageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageChanged(int previousPage, int page, int pageCount);
}
