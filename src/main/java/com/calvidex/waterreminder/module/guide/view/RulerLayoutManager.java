/*
 * Lays out a RecyclerView as one row or column of ruler items, with the item at targetPosition (or
 * snapPosition) centred in both axes, and snaps scrolling to the item nearest the middle.
 * attachToView installs the manager, a LinearSnapHelper and SnapScrollListener, and must run
 * before the first layout, because onLayoutChildren hands the stored recyclerView to the listener.
 * onLayoutChildren places the anchor item and fills outward, caching each item's rectangle by
 * adapter position. The scroll methods clamp the movement so the first or last item's centre
 * cannot pass the middle. They then call fillHorizontal, which hands vertical work to
 * fillVertical, before shifting the children. firstPosition, lastPosition and snapPosition are
 * shared by layout, fill, recycling and the listener.
 */
package com.calvidex.waterreminder.module.guide.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 水平/垂直尺布局管理器
 *  动态计算子项尺寸和位置，并支持吸附滚动
 */
public class RulerLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Set by attachToView and passed to scrollListener.onScrolled at the end of every layout pass,
     * so it must be non-null before the first layout.
     */
    public RecyclerView recyclerView;

    /**
     * checkLayoutParams accepts only this type, so RecyclerView converts any other params through
     * the generateLayoutParams overloads below.
     */
    public static class RulerLayoutParams extends RecyclerView.LayoutParams {
        public RulerLayoutParams(int width, int height) {
            super(width, height);
        }

        public RulerLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RulerLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public RulerLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

    }

    /**
     * Called when the item under the snap point changes; it may fire during a scroll and then once
     * more for the same position when the scroll settles.
     */
    public interface OnRulerScrollListener {
        void onSnapChanged(RecyclerView recyclerView, View snapView, int position);
    }

    /**
     * Picks the child closest to the centre; attached in attachToView so flings end on an item,
     * and also queried by SnapScrollListener to find the current item.
     */
    public LinearSnapHelper snapHelper = new LinearSnapHelper();

    public OnRulerScrollListener snapListener;

    /**
     * Registered in attachToView; its onScrolled is also called directly with zero deltas after
     * every layout.
     */
    public SnapScrollListener scrollListener = new SnapScrollListener();

    /**
     * snapPending records that a change was reported while a scroll was still running, so that the
     * idle state repeats the callback once with the final position.
     */
    public class SnapScrollListener extends RecyclerView.OnScrollListener {

        public boolean snapPending;

        /**
         * Last state seen by onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE,
         * so changes made before any scroll are not marked pending.
         */
        public int scrollState;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Stored before handling so that onScrolled can tell whether a drag or fling is in
            // progress.
            scrollState = newState;
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (snapView != null) {
                        int snapPosition = recyclerView.getLayoutManager().getPosition(snapView);
                        // A new position is reported directly; the same position is reported again
                        // only if onScrolled left snapPending set. Example: a drag moves the snap
                        // item from 3 to 5, onScrolled reports 5 and sets the flag, and at idle 5
                        // is reported a second time and the flag is cleared.
                        if (snapPosition != RulerLayoutManager.this.snapPosition) {
                            RulerLayoutManager.this.snapPosition = snapPosition;
                            if (snapListener != null) {
                                snapListener.onSnapChanged(recyclerView, snapView, snapPosition);
                            }
                        } else {
                            if (snapListener != null && snapPending) {
                                snapPending = false;
                                snapListener.onSnapChanged(recyclerView, snapView, RulerLayoutManager.this.snapPosition);
                            }
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll frame and on the synthetic zero-delta call from
            // onLayoutChildren, so the snap item is tracked continuously, not only at rest.
            View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
            if (snapView != null) {
                int snapPosition = recyclerView.getLayoutManager().getPosition(snapView);
                // Position 0 is never reported from here; reaching it is reported only by the idle
                // branch when scrolling stops there.
                if (snapPosition != RulerLayoutManager.this.snapPosition && snapPosition != 0) {
                    RulerLayoutManager.this.snapPosition = snapPosition;
                    if (snapListener != null) {
                        snapListener.onSnapChanged(recyclerView, snapView, snapPosition);
                    }
                    if (this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动中才标记, 等到滚动停止时再回调.
                        snapPending = true;
                    }
                }
            }
        }
    }

    /**
     * Created lazily by getRectCache; cleared in resetState.
     */
    public RectCache rectCache;

    /**
     * Built lazily by getOrientationHelper, one per axis, so each is created at most once.
     */
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;

    /**
     * Compared with RecyclerView.HORIZONTAL; any other value takes the vertical branches in layout
     * and fill.
     */
    public int orientation;

    public RulerLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Fields are stored before setLayoutManager so that any layout it causes sees the recycler and
     * the target. A negative target becomes 0; the upper bound is applied at layout time against
     * the item count.
     */
    public void attachToView(RecyclerView recyclerView, int targetPosition) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("The attachRecyclerView RecycleView must not null!!");
        }
        this.recyclerView = recyclerView;
        this.targetPosition = Math.max(0, targetPosition);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Points backward when nothing is attached or the target lies before the first attached
        // item, otherwise forward. Example: firstPosition 10 and target 4 give -1, so a horizontal
        // manager returns (-1, 0).
        int direction = getChildCount() == 0 || targetPosition < firstPosition ? -1 : 1;
        PointF result = new PointF();
        if (direction == 0) {
            return null;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            result.x = direction;
            result.y = 0;
        } else {
            result.x = 0;
            result.y = direction;
        }
        return result;
    }

    /**
     * EXACTLY returns the spec size, AT_MOST caps the larger of desired and min at the spec size,
     * and UNSPECIFIED returns that larger value. Example: AT_MOST 300 with desired 120 and min 150
     * gives 150.
     */
    public static int chooseSize(int spec, int desired, int min) {
        final int mode = View.MeasureSpec.getMode(spec);
        final int size = View.MeasureSpec.getSize(spec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(desired, min));
            case View.MeasureSpec.UNSPECIFIED:
            default:
                return Math.max(desired, min);
        }
    }

    /**
     * Inner width and height inside padding; used to centre items on the cross axis and to centre
     * the anchor item.
     */
    public final int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    public final int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    // 子视图的矩形位置
    public class RectCache {

        /**
         * Keyed by adapter position. Once an entry exists, layout updates it in place with set
         * instead of replacing it.
         */
        public SparseArray<Rect> rects;
        public RectCache() {
            rects = new SparseArray<>();
        }
    }

    public RectCache getRectCache() {
        if (rectCache == null) {
            rectCache = new RectCache();
        }
        return rectCache;
    }

    /**
     * Supplies the start and end edges inside padding that all fill and recycle tests compare
     * against.
     */
    public OrientationHelper getOrientationHelper() {
        if (orientation == RecyclerView.HORIZONTAL) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(this);
            }
            return horizontalHelper;
        } else {
            if (verticalHelper == null) {
                verticalHelper = OrientationHelper.createVerticalHelper(this);
            }
            return verticalHelper;
        }
    }

    /**
     * Items fill the cross axis and wrap along the scroll axis.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (orientation == RecyclerView.VERTICAL) {
            return new RulerLayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            return new RulerLayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof RulerLayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new RulerLayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new RulerLayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new RulerLayoutParams(lp);
        }
    }

    // 第一个可见子视图的位置
    public int firstPosition = 0;
    /**
     * Adapter position of the last attached child; layout and forward fill raise it, and recycling
     * from the end lowers it.
     */
    public int lastPosition = 0;
    // 滚动目标位置
    public int targetPosition = 0;
    // 对齐定位
    public int snapPosition = -1;
    /**
     * firstOffset and lastOffset count the items laid out before and after the target. They are
     * captured only while both are still zero. Example: target 5, first 2 and last 9 give 3 and 4.
     */
    public int firstOffset = 0;
    public int lastOffset = 0;

    /**
     * Clears cached rectangles, prefers a known snapPosition as the new target, and clamps it into
     * 0 to itemCount-1. Both first and last collapse to it and snapPosition is cleared. Example:
     * snapPosition 12 with 10 items gives target 9; with no items the clamp leaves -1.
     */
    public final void resetState(RecyclerView.State state) {
        if (rectCache != null) {
            rectCache.rects.clear();
        }
        if (snapPosition != -1) {
            targetPosition = snapPosition;
        }
        targetPosition = Math.max(0, targetPosition);
        targetPosition = Math.min(targetPosition, state.getItemCount() - 1);
        firstPosition = targetPosition;
        lastPosition = targetPosition;
        snapPosition = -1;
    }

    /**
     * Clearing snapPosition makes the next layout anchor on this position instead of the last
     * snapped one. Nothing here requests a layout, so the change waits for the next pass.
     */
    public void setPendingPosition(int position) {
        snapPosition = -1;
        targetPosition = Math.max(0, position);
    }

    /**
     * The size is taken from item 0 alone: its measured size plus padding, at least its minimum,
     * passed through chooseSize. Example: AT_MOST 1000 wide, item 80 and padding 16 on each side
     * give 112. An empty adapter falls back to the default measure.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // The view is only measured here and is not added as a child.
        final View view = recycler.getViewForPosition(0);
        measureChild(view, widthSpec, heightSpec);

        int width = chooseSize(widthSpec, getPaddingLeft() + view.getMeasuredWidth()
                + getPaddingRight(), ViewCompat.getMinimumWidth(view));
        int height = chooseSize(heightSpec, getPaddingTop() + view.getMeasuredHeight()
                + getPaddingBottom(), ViewCompat.getMinimumHeight(view));
        setMeasuredDimension(width, height);
    }

    /**
     * Scraps all children, centres the anchor item, fills backward until the start edge, then
     * forward until the end edge, and caches each rectangle. Finally it fires the scroll listener
     * so the snap item is reported.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            // Nothing is placed; the reset still clamps the target and clears the cache so the
            // next non-empty layout starts fresh.
            resetState(state);
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // With no children this is a first or rebuilt layout, so resetState turns a remembered
        // snapPosition into the target; otherwise snapPosition is used below directly.
        if (getChildCount() == 0) {
            resetState(state);
        }
        // Clamped again because the item count may have shrunk since the target was set.
        targetPosition = Math.max(0, targetPosition);
        targetPosition = Math.min(targetPosition, state.getItemCount() - 1);
        detachAndScrapAttachedViews(recycler);
        // 许多子视图可以添加到回收器中。
        // 它们可以从那里重新获得，除非它们是移除的，或者改变他们自己的RecyclerView，我们知道目前的RecyclerView。
        if (orientation == RecyclerView.HORIZONTAL) {
            int startEdge = getOrientationHelper().getStartAfterPadding();
            int endEdge = getOrientationHelper().getEndAfterPadding();
            // 第一个子视图的位置
            int firstIndex = targetPosition;
            // A snapPosition past the end (items removed) anchors on the last item and is
            // cleared. Example: snapPosition 10 with 10 items anchors on 9.
            if (snapPosition != -1) {
                if (snapPosition < state.getItemCount()) {
                    firstIndex = snapPosition;
                } else {
                    firstIndex = state.getItemCount() - 1;
                    snapPosition = -1;
                }
            }
            // 确保第一个视图在窗口中间
            Rect viewRect = new Rect();
            int availableHeight = getAvailableHeight();
            View view = recycler.getViewForPosition(firstIndex);
            addView(view, 0);
            // 测量子视图的大小
            measureChildWithMargins(view, 0, 0);
            int measuredWidth = getDecoratedMeasuredWidth(view);
            int measuredHeight = getDecoratedMeasuredHeight(view);
            // Centres the anchor on both axes. Example: available height 200, item height 60 and
            // top padding 10 give top 80.
            int viewTop = (int) ((availableHeight - measuredHeight) / 2.0f + getPaddingTop());
            int viewLeft = (int) ((getAvailableWidth() - measuredWidth) / 2.0f + getPaddingLeft());
            viewRect.set(viewLeft, viewTop, viewLeft + measuredWidth, viewTop + measuredHeight);
            // 子项的布局大小
            layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
            // 缓存调整后的View位置信息
            if (getRectCache().rects.get(firstIndex) == null) {
                getRectCache().rects.put(firstIndex, viewRect);
            } else {
                getRectCache().rects.get(firstIndex).set(viewRect);
            }
            lastPosition = firstIndex;
            firstPosition = firstIndex;
            // 当前 view 的左 和 右 信息
            int fillFirstLeft = getDecoratedLeft(view);
            int fillFirstRight = getDecoratedRight(view);
            // 填充第一个视图到边缘
            viewRect = new Rect();
            availableHeight = getAvailableHeight();
            // Adds earlier items leftward until the left edge reaches startEdge. In pre-layout the
            // break is skipped, so every earlier item down to 0 is laid out. Example: left edge
            // 100, items 40 wide, start edge 0 gives lefts 60, 20 and -20, then it stops.
            for (int i = firstIndex - 1; i >= 0; i--) {
                if (fillFirstLeft <= startEdge && !state.isPreLayout()) {
                    break;
                }
                view = recycler.getViewForPosition(i);
                addView(view, 0);
                measureChildWithMargins(view, 0, 0);
                measuredWidth = getDecoratedMeasuredWidth(view);
                measuredHeight = getDecoratedMeasuredHeight(view);
                int top = (int) ((availableHeight - measuredHeight) / 2.0f + getPaddingTop());
                viewRect.set(fillFirstLeft - measuredWidth, top, fillFirstLeft, top + measuredHeight);
                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                fillFirstLeft = viewRect.left;
                firstPosition = i;
                if (getRectCache().rects.get(i) == null) {
                    getRectCache().rects.put(i, new Rect(viewRect));
                } else {
                    getRectCache().rects.get(i).set(viewRect);
                }
            }
            // 填充从配置的视图到边缘
            viewRect = new Rect();
            availableHeight = getAvailableHeight();
            // Adds later items rightward while the right edge is short of endEdge, or for all
            // remaining items during pre-layout.
            for (int i = firstIndex + 1; i < state.getItemCount() && (fillFirstRight < endEdge || state.isPreLayout()); i++) {
                view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                measuredWidth = getDecoratedMeasuredWidth(view);
                measuredHeight = getDecoratedMeasuredHeight(view);
                int top = (int) ((availableHeight - measuredHeight) / 2.0f + getPaddingTop());
                viewRect.set(fillFirstRight, top, fillFirstRight + measuredWidth, top + measuredHeight);
                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                fillFirstRight = viewRect.right;

                lastPosition = i;
                if (getRectCache().rects.get(i) == null) {
                    getRectCache().rects.put(i, new Rect(viewRect));
                } else {
                    getRectCache().rects.get(i).set(viewRect);
                }
            }
        } else {
            // 垂直方向的填充...
            detachAndScrapAttachedViews(recycler);

            int startEdge = getOrientationHelper().getStartAfterPadding();
            int endEdge = getOrientationHelper().getEndAfterPadding();

            int firstIndex = targetPosition;

            if (snapPosition != -1) {
                if (snapPosition < state.getItemCount()) {
                    firstIndex = snapPosition;
                } else {
                    firstIndex = state.getItemCount() - 1;
                    snapPosition = -1;
                }
            }
            Rect viewRect = new Rect();
            int availableWidth = getAvailableWidth();
            View view = recycler.getViewForPosition(firstIndex);
            addView(view, 0);
            // 测量子视图的大小
            measureChildWithMargins(view, 0, 0);
            int measuredWidth = getDecoratedMeasuredWidth(view);
            int measuredHeight = getDecoratedMeasuredHeight(view);
            int viewLeft = (int) ((availableWidth - measuredWidth) / 2.0f + getPaddingLeft());
            int viewTop = (int) ((getAvailableHeight() - measuredHeight) / 2.0f + getPaddingTop());

            viewRect.set(viewLeft, viewTop, viewLeft + measuredWidth, viewTop + measuredHeight);
            layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);

            if (getRectCache().rects.get(firstIndex) == null) {
                getRectCache().rects.put(firstIndex, viewRect);
            } else {
                getRectCache().rects.get(firstIndex).set(viewRect);
            }

            lastPosition = firstIndex;
            firstPosition = firstIndex;

            int fillFirstTop = getDecoratedTop(view);
            int fillFirstBottom = getDecoratedBottom(view);

            viewRect = new Rect();
            availableWidth = getAvailableWidth();
            // Stops once the top edge reaches startEdge, prepending each earlier item directly
            // above the current top.
            for (int i = firstIndex - 1; i >= 0; i--) {
                if (fillFirstTop <= startEdge) {
                    break;
                }
                view = recycler.getViewForPosition(i);
                addView(view, 0);
                measureChildWithMargins(view, 0, 0);
                measuredWidth = getDecoratedMeasuredWidth(view);
                measuredHeight = getDecoratedMeasuredHeight(view);
                int left = (int) ((availableWidth - measuredWidth) / 2.0f + getPaddingLeft());
                viewRect.set(left, fillFirstTop - measuredHeight, left + measuredWidth, fillFirstTop);
                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                fillFirstTop = viewRect.top;
                firstPosition = i;
                if (getRectCache().rects.get(i) == null) {
                    getRectCache().rects.put(i, new Rect(viewRect));
                } else {
                    getRectCache().rects.get(i).set(viewRect);
                }
            }

            viewRect = new Rect();
            availableWidth = getAvailableWidth();
            // Appends items below the current bottom until it reaches endEdge or the adapter runs
            // out.
            for (int i = firstIndex + 1; i < getItemCount(); i++) {
                if (fillFirstBottom >= endEdge) {
                    break;
                }
                view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                measuredWidth = getDecoratedMeasuredWidth(view);
                measuredHeight = getDecoratedMeasuredHeight(view);
                int left = (int) ((availableWidth - measuredWidth) / 2.0f + getPaddingLeft());
                viewRect.set(left, fillFirstBottom, left + measuredWidth, fillFirstBottom + measuredHeight);
                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                fillFirstBottom = viewRect.bottom;

                lastPosition = i;
                if (getRectCache().rects.get(i) == null) {
                    getRectCache().rects.put(i, new Rect(viewRect));
                } else {
                    getRectCache().rects.get(i).set(viewRect);
                }
            }
        }

        // Recorded only while both are still zero, so later layouts keep the first non-zero spans.
        if (firstOffset == 0 && lastOffset == 0) {
            firstOffset = targetPosition - firstPosition;
            lastOffset = lastPosition - targetPosition;
        }
        // A zero-delta scroll event makes the listener look up the item now under the snap point;
        // it dereferences recyclerView, so attachToView must have run.
        scrollListener.onScrolled(recyclerView, 0, 0);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    /**
     * Children move opposite to dx, so delta is its negation. When the last item is attached and
     * scrolling forward, the movement is limited so its centre stops at the middle. Example:
     * centre 540, last centre 600 and dx 100 consume only 60. If that centre is already at or
     * before the middle, 0 is returned and the fling ends.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int delta = -dx;
        {
            int start = getOrientationHelper().getEndAfterPadding();
            int end = getOrientationHelper().getStartAfterPadding();
            // Midpoint of the padded range. Example: edges 0 and 1080 give 540.
            int centerX = (start - end) / 2 + end;
            if (dx > 0) {
                View lastView = getChildAt(getChildCount() - 1);
                int lastViewCenterX = lastView.getLeft() + (lastView.getRight() - lastView.getLeft()) / 2;
                if (getPosition(lastView) == state.getItemCount() - 1) {
                    int fixDelta = Math.max(0, Math.min(dx, lastViewCenterX - centerX));
                    delta = -fixDelta;
                }
            } else {
                View firstView = getChildAt(0);
                int firstViewCenterX = firstView.getLeft() + (firstView.getRight() - firstView.getLeft()) / 2;
                // Backward limit, keyed on firstPosition being 0. Example: first centre 500,
                // middle 540 and dx -100 give max(-100, -40) = -40, so only 40 pixels move.
                if (firstPosition == 0) {
                    int fixedDelta = Math.min(0, Math.max(dx, firstViewCenterX - centerX));
                    delta = -fixedDelta;
                }
            }
        }
        // 确保位置缓存已创建
        getRectCache();
        // Fill runs before the offset, with the scroll amount, so it tests edges as they will be
        // after the shift. It recycles leaving views and adds entering ones, then offsetChildren
        // moves everything. The returned amount tells RecyclerView how much was consumed.
        fillHorizontal(recycler, state, -delta);
        offsetChildrenHorizontal(delta);
        return -delta;
    }


    /**
     * Vertical managers are routed to fillVertical. For a positive dx, leading children that would
     * end before startEdge are recycled and items are appended after the last child. A negative dx
     * recycles trailing children past endEdge and prepends items before the first child.
     */
    public final void fillHorizontal(RecyclerView.Recycler recycler, RecyclerView.State state, int dx) {
        if (state.getItemCount() == 0) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            int startEdge = getOrientationHelper().getStartAfterPadding();
            int endEdge = getOrientationHelper().getEndAfterPadding();

            if (getChildCount() > 0) {
                if (dx >= 0) {
                    int recycleCount = 0;
                    // recycleCount decreases with each removal, so i + recycleCount stays 0 and
                    // each pass examines whichever child is currently first, while getChildCount
                    // shrinks with the removals.
                    for (int i = 0; i < getChildCount(); i++) {
                        View view = getChildAt(i + recycleCount);
                        if (getDecoratedRight(view) - dx >= startEdge) {
                            break;
                        } else {
                            removeAndRecycleView(view, recycler);
                            firstPosition += 1;
                            recycleCount -= 1;
                        }
                    }
                } else {
                    // Walks from the end without breaking early. Removing index i does not shift
                    // the lower indices still to be visited.
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View view = getChildAt(i);
                        if (getDecoratedLeft(view) - dx > endEdge) {
                            removeAndRecycleView(view, recycler);
                            lastPosition -= 1;
                        }
                    }
                }
            }

            int firstItemIndex = firstPosition;
            int availableHeight = getAvailableHeight();

            int minPosition = firstItemIndex;
            int maxPosition = firstItemIndex;
            int childCount = getChildCount();
            if (dx >= 0) {
                int startLeft;
                View lastView;
                // With no children, -1 marks an empty start. When filling from position 0, the
                // first item is placed one width left of the centred slot. Example: width 1080,
                // item 40 and no padding give 480 to 520.
                if (childCount == 0) {
                    startLeft = -1;
                } else {
                    lastView = getChildAt(getChildCount() - 1);
                    minPosition = getPosition(lastView) + 1;
                    startLeft = getDecoratedRight(lastView);
                }
                // Fills until the end edge as it will be after the shift. Example: end edge 1080,
                // dx 30 and a last right edge of 1090 give 1090 < 1110, so one more item is
                // appended.
                for (int i = minPosition, offset = startLeft; i < state.getItemCount() && offset < endEdge + dx; i++) {
                    Rect lastRect = getRectCache().rects.get(i);
                    View view = recycler.getViewForPosition(i);
                    addView(view);
                    // Reuses the cached Rect for this position or registers a new one, so the
                    // cache follows every placement made while scrolling.
                    Rect viewRect = lastRect;
                    if (viewRect == null) {
                        viewRect = new Rect();
                        getRectCache().rects.put(i, viewRect);
                    }
                    measureChildWithMargins(view, 0, 0);
                    int measuredWidth = getDecoratedMeasuredWidth(view);
                    int measuredHeight = getDecoratedMeasuredHeight(view);
                    int top = (int) ((availableHeight - measuredHeight) / 2.0f + getPaddingTop());
                    if (offset == -1 && minPosition == 0) {
                        offset = (int) ((getAvailableWidth() - measuredWidth) / 2.0f + getPaddingLeft() - measuredWidth);
                    }
                    viewRect.set(offset, top, offset + measuredWidth, top + measuredHeight);

                    layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);

                    offset = viewRect.right;
                    lastPosition = i;
                }
            } else {
                View fisrtView;
                int startRight;
                if (childCount == 0) {
                    startRight = -1;
                } else {
                    fisrtView = getChildAt(0);
                    maxPosition = getPosition(fisrtView) - 1;
                    startRight = getDecoratedLeft(fisrtView);
                }
                // Mirror of the forward loop with dx negative. Example: start edge 0, dx -30 and a
                // first left edge of -10 give -10 > -30, so an item ending at -10 is prepended.
                for (int i = maxPosition, offset = startRight; i >= 0 && offset > startEdge + dx; i--) {
                    Rect lastRect = getRectCache().rects.get(i);
                    View view = recycler.getViewForPosition(i);
                    addView(view, 0);
                    Rect viewRect = lastRect;
                    if (viewRect == null) {
                        viewRect = new Rect();
                        getRectCache().rects.put(i, viewRect);
                    }
                    measureChildWithMargins(view, 0, 0);
                    int measuredWidth = getDecoratedMeasuredWidth(view);
                    int measuredHeight = getDecoratedMeasuredHeight(view);
                    int top = (int) ((availableHeight - measuredHeight) / 2.0f + getPaddingTop());
                    viewRect.set(offset - measuredWidth, top, offset, top + measuredHeight);
                    layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                    offset = viewRect.left;
                    firstPosition = i;
                }

            }
        } else {
            fillVertical(recycler, dx);
        }
    }


    /**
     * Same recycle-and-fill scheme as the horizontal path along y. When recycling for a negative
     * dy, it stops at the first trailing child still within endEdge. The empty-adapter check
     * happens in fillHorizontal before it delegates here.
     */
    public final void fillVertical(RecyclerView.Recycler recycler, int dy) {
        int startEdge = getOrientationHelper().getStartAfterPadding();
        int endEdge = getOrientationHelper().getEndAfterPadding();

        if (getChildCount() > 0) {
            if (dy >= 0) {
                int recycleCount = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View view = getChildAt(i + recycleCount);
                    if (getDecoratedBottom(view) - dy >= startEdge) {
                        break;
                    } else {
                        removeAndRecycleView(view, recycler);
                        firstPosition += 1;
                        recycleCount -= 1;
                    }
                }
            } else {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View view = getChildAt(i);
                    if (getDecoratedTop(view) - dy <= endEdge) {
                        break;
                    } else {
                        removeAndRecycleView(view, recycler);
                        lastPosition -= 1;
                    }
                }
            }
        }

        int firstItemIndex = firstPosition;
        int availableWidth = getAvailableWidth();

        int minPosition = firstItemIndex;
        int maxPosition = firstItemIndex;
        int childCount = getChildCount();
        if (dy >= 0) {
            int startTop;
            View lastView;
            if (childCount == 0) {
                startTop = -1;
            } else {
                lastView = getChildAt(getChildCount() - 1);
                minPosition = getPosition(lastView) + 1;
                startTop = getDecoratedBottom(lastView);
            }
            for (int i = minPosition, offset = startTop; i < getItemCount() && offset < endEdge + dy; i++) {
                Rect lastRect = getRectCache().rects.get(i);
                View view = recycler.getViewForPosition(i);
                addView(view);
                Rect viewRect = lastRect;
                if (viewRect == null) {
                    viewRect = new Rect();
                    getRectCache().rects.put(i, viewRect);
                }
                measureChildWithMargins(view, 0, 0);
                int measuredWidth = getDecoratedMeasuredWidth(view);
                int measuredHeight = getDecoratedMeasuredHeight(view);
                int left = (int) ((availableWidth - measuredWidth) / 2.0f + getPaddingLeft());
                // With no children and filling from 0, the first item's top is centred vertically.
                // Example: height 800, item 60 and no padding give 370.
                if (offset == -1 && minPosition == 0) {
                    offset = (int) ((getAvailableHeight() - measuredHeight) / 2.0f + getPaddingTop());
                }
                viewRect.set(left, offset, left + measuredWidth, offset + measuredHeight);

                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);

                offset = viewRect.bottom;
                lastPosition = i;
            }
        } else {
            int startBottom;
            View firstView;
            if (childCount == 0) {
                startBottom = -1;
            } else {
                firstView = getChildAt(0);
                maxPosition = getPosition(firstView) - 1;
                startBottom = getDecoratedTop(firstView);
            }
            for (int i = maxPosition, offset = startBottom; i >= 0 && offset > startEdge + dy; i--) {
                Rect lastRect = getRectCache().rects.get(i);
                View view = recycler.getViewForPosition(i);
                addView(view, 0);
                Rect viewRect = lastRect;
                if (viewRect == null) {
                    viewRect = new Rect();
                    getRectCache().rects.put(i, viewRect);
                }
                measureChildWithMargins(view, 0, 0);
                int measureWidth = getDecoratedMeasuredWidth(view);
                int measureHeight = getDecoratedMeasuredHeight(view);
                int left = (int) ((availableWidth - measureWidth) / 2.0f + getPaddingLeft());
                viewRect.set(left, offset - measureHeight, left + measureWidth, offset);

                layoutDecorated(view, viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
                offset = viewRect.top;
                firstPosition = i;
            }
        }
    }


    /**
     * Mirrors scrollHorizontallyBy with decorated bounds. It calls fillHorizontal, which passes
     * vertical orientation on to fillVertical.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int delta = -dy;
        {
            int start = getOrientationHelper().getEndAfterPadding();
            int end = getOrientationHelper().getStartAfterPadding();
            int centerY = (start - end) / 2 + end;
            if (dy > 0) {
                View lastView = getChildAt(getChildCount() - 1);
                int lastViewCenterY = getDecoratedTop(lastView) + (getDecoratedBottom(lastView) - getDecoratedTop(lastView)) / 2;
                if (getPosition(lastView) == getItemCount() - 1) {
                    int fixedDelta = Math.max(0, Math.min(dy, lastViewCenterY - centerY));
                    delta = -fixedDelta;
                }
            } else {
                View firstView = getChildAt(0);
                int fisrtViewCenterY = getDecoratedTop(firstView) + (getDecoratedBottom(firstView) - getDecoratedTop(firstView)) / 2;
                if (firstPosition == 0) {
                    int fixedDelta = Math.min(0, Math.max(dy, fisrtViewCenterY - centerY));
                    delta = -fixedDelta;
                }
            }
        }
        // 确保位置缓存已创建
        getRectCache();
        fillHorizontal(recycler, state, -delta);
        offsetChildrenVertical(delta);
        return -delta;
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The framework uses computeScrollVectorForPosition for direction until the target view is
        // attached, and then onTargetFound below takes over.
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Once the target is laid out, replaces the default alignment with a move that brings the
     * child's centre to the middle of the parent.
     */
    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int dx = 0, dy = 0;
            if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                int left = layoutManager.getDecoratedLeft(targetView) - lp.leftMargin;
                int right = layoutManager.getDecoratedRight(targetView) + lp.rightMargin;
                int start = layoutManager.getPaddingLeft();
                int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
                int sideCenter = start + (int) ((end - start) / 2.0f);
                int childCenter = left + (int) ((right - left) / 2.0f);
                // Margins are included in the child's span. Example: sideCenter 540 and a child
                // spanning 600 to 680 give centre 640 and dx -100, which becomes a forward scroll
                // of 100.
                dx = sideCenter - childCenter;
            }
            RecyclerView.LayoutManager layoutManagerY = getLayoutManager();
            if (layoutManagerY != null && layoutManagerY.canScrollVertically()) {
                // The vertical centre is taken over the full height, ignoring padding.
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) targetView.getLayoutParams();
                int top = layoutManagerY.getDecoratedTop(targetView) - lp.topMargin;
                int bottom = layoutManagerY.getDecoratedBottom(targetView) + lp.bottomMargin;
                int start = 0;
                int end = layoutManagerY.getHeight();
                int sideCenter = (int) ((end - start) / 2.0f);
                int childCenter = top + (int) ((bottom - top) / 2.0f);
                dy = sideCenter - childCenter;
            }

            // Duration comes from the straight-line distance. A child that is already centred
            // gives distance 0 and time 0, so the action is left unchanged.
            final int distance = (int) Math.sqrt(dx * dx + dy * dy);
            final int time = calculateTimeForDeceleration(distance);
            if (time > 0) {
                action.update(-dx, -dy, time, mLinearInterpolator);
            }
        }
    }
}
