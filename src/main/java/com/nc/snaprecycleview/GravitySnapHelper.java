/*
 * Extends LinearSnapHelper so that the gravity given at construction decides which child a
 * RecyclerView snaps to and how far it scrolls to get there. All state lives in one
 * GravitySnapDelegate that every override reads and writes: the gravity, the RTL flag, lazily
 * built OrientationHelpers, the snap listener and the snapping flag. attachToRecyclerView must run
 * first: it clears any fling listener, records RTL and registers the delegate's scroll listener
 * when one is set. The RecyclerView then calls findSnapView, calculateDistanceToFinalSnap and
 * findTargetSnapPosition, the last keeping the stock fling logic unless useCustomSnap is true.
 */
package com.nc.snaprecycleview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Objects;

import lib.snap.gravity.GravitySnapDelegate;

public class GravitySnapHelper extends LinearSnapHelper {
    /**
     * OrientationHelpers built on first need are stored in this delegate and reused by all three
     * overrides.
     */
    @NonNull
    public final GravitySnapDelegate mGravitySnapHelper;
    public interface SnapListener{
        void onSnapped(int position);
    }

    /**
     * 是否使用自定义的目标位置计算
     */
    public boolean useCustomSnap=false;

    /**
     * Only START, END, TOP, BOTTOM and CENTER are tested below; any other gravity takes the
     * distanceToEnd branches of calculateDistanceToFinalSnap and gives no view in findSnapView.
     */
    public GravitySnapHelper(int gravity) {
        mGravitySnapHelper = new GravitySnapDelegate(gravity, false, null);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        GravitySnapDelegate gravitySnapHelper = mGravitySnapHelper;
        Objects.requireNonNull(gravitySnapHelper);
        if (recyclerView != null) {
            // 清除已有的 onFlingListener，避免 attach 时抛出异常
            recyclerView.setOnFlingListener(null);
            // RTL comes from the default Locale, not from the RecyclerView's layout direction, and
            // is set only for START, END and CENTER; with TOP or BOTTOM, isRtl keeps its earlier
            // value.
            if (gravitySnapHelper.gravity == Gravity.START || gravitySnapHelper.gravity == Gravity.END || gravitySnapHelper.gravity == Gravity.CENTER) {
                gravitySnapHelper.isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            }
            // The scroll listener is added only here, so a snapListener assigned after attaching
            // gets no callbacks until the next attach.
            if (gravitySnapHelper.snapListener != null) {// 使用者设置监听就添加，没设置就不添加
                recyclerView.addOnScrollListener(gravitySnapHelper.scrollListener);
            }
        }
        // Runs after the fling listener was cleared, because the base class refuses to attach
        // while one is already set; a null argument only detaches through the base class.
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Returns {dx, dy}: for each scrollable axis, gravity picks distanceToStart, distanceToCenter
     * or distanceToEnd with that axis's helper, and an axis that cannot scroll gets 0. START is
     * tested only horizontally and TOP only vertically, so TOP on a horizontal list takes the
     * distanceToEnd branch.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        GravitySnapDelegate gravitySnapHelper = mGravitySnapHelper;
        Objects.requireNonNull(gravitySnapHelper);
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravitySnapHelper.gravity == Gravity.START) {
                if (gravitySnapHelper.horizontalHelper == null) {
                    gravitySnapHelper.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                out[0] = gravitySnapHelper.distanceToStart(targetView, gravitySnapHelper.horizontalHelper, false);
            } else if (gravitySnapHelper.gravity == Gravity.CENTER) {
                if (gravitySnapHelper.horizontalHelper == null) {
                    gravitySnapHelper.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                out[0] = gravitySnapHelper.distanceToCenter(layoutManager, targetView, gravitySnapHelper.horizontalHelper);
            } else {
                if (gravitySnapHelper.horizontalHelper == null) {
                    gravitySnapHelper.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                out[0] = gravitySnapHelper.distanceToEnd(targetView, gravitySnapHelper.horizontalHelper, false);
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (gravitySnapHelper.gravity == Gravity.TOP) {
                if (gravitySnapHelper.verticalHelper == null) {
                    gravitySnapHelper.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = gravitySnapHelper.distanceToStart(targetView, gravitySnapHelper.verticalHelper, false);
            } else if (gravitySnapHelper.gravity == Gravity.CENTER) {
                if (gravitySnapHelper.verticalHelper == null) {
                    gravitySnapHelper.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = gravitySnapHelper.distanceToCenter(layoutManager, targetView, gravitySnapHelper.verticalHelper);
            } else {
                if (gravitySnapHelper.verticalHelper == null) {
                    gravitySnapHelper.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                out[1] = gravitySnapHelper.distanceToEnd(targetView, gravitySnapHelper.verticalHelper, false);
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Only LinearLayoutManager and subclasses such as GridLayoutManager get a snap view. CENTER
     * chooses the axis from canScrollVertically, while TOP and BOTTOM always use the vertical
     * helper and START and END the horizontal one, whatever the list's orientation.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        GravitySnapDelegate gravitySnap = mGravitySnapHelper;
        Objects.requireNonNull(gravitySnap);
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravitySnap.gravity == Gravity.CENTER
            )
            {
                if (layoutManager.canScrollVertically()) {
                    if (gravitySnap.verticalHelper == null)
                        gravitySnap.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                    snapView = gravitySnap.findCenterView(layoutManager, gravitySnap.verticalHelper);
                } else {
                    if (gravitySnap.horizontalHelper == null)
                        gravitySnap.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                    snapView = gravitySnap.findCenterView(layoutManager, gravitySnap.horizontalHelper);
                }
            } else {
                if (gravitySnap.gravity == Gravity.TOP) {
                    if (gravitySnap.verticalHelper == null)
                        gravitySnap.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                    snapView = gravitySnap.findStartView(layoutManager, gravitySnap.verticalHelper);
                } else if (gravitySnap.gravity == Gravity.BOTTOM) {
                    if (gravitySnap.verticalHelper == null)
                        gravitySnap.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                    snapView = gravitySnap.findEndView(layoutManager, gravitySnap.verticalHelper);
                } else if (gravitySnap.gravity == Gravity.START) {
                    if (gravitySnap.horizontalHelper == null)
                        gravitySnap.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                    snapView = gravitySnap.findStartView(layoutManager, gravitySnap.horizontalHelper);
                } else if (gravitySnap.gravity == Gravity.END) {
                    if (gravitySnap.horizontalHelper == null)
                        gravitySnap.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                    snapView = gravitySnap.findEndView(layoutManager, gravitySnap.horizontalHelper);
                }
            }
        }
        // isSnapping reflects only the latest call, so a null result clears it, whether it comes
        // from an unsupported layout manager, an unknown gravity or the delegate.
        gravitySnap.isSnapping = snapView != null;
        return snapView;
    }

    /**
     * With useCustomSnap false the stock LinearSnapHelper fling logic runs. Otherwise a fling
     * moves exactly one row from a reference view: the velocity sign picks the direction and RTL
     * flips it. The row is then clamped and multiplied by spanCount times rowsPerSnap.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!useCustomSnap){
            return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        }
        int position = -1;
        GravitySnapDelegate gravitySnap = mGravitySnapHelper;
        Objects.requireNonNull(gravitySnap);
        final int itemCount = layoutManager.getItemCount();
        // -1 equals RecyclerView.NO_POSITION, which tells the base class there is no fling target.
        if (itemCount == 0) {
            return position;
        }
        View mStartMostChildView = null;
        if (layoutManager.canScrollVertically()) {
            // The centred view is used only for CENTER without RTL; all other cases start from
            // findStartView. Vertical is checked first, so a layout manager that scrolls both ways
            // uses the vertical helper.
            if (gravitySnap.gravity == Gravity.CENTER && !gravitySnap.isRtl) {
                if (gravitySnap.verticalHelper == null)
                    gravitySnap.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                // 取居中的View
                mStartMostChildView = gravitySnap.findCenterView(layoutManager, gravitySnap.verticalHelper);
            } else {
                if (gravitySnap.verticalHelper == null)
                    gravitySnap.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                // 取起始处的View
                mStartMostChildView = gravitySnap.findStartView(layoutManager, gravitySnap.verticalHelper);
            }
        } else if (layoutManager.canScrollHorizontally()) {
            if (gravitySnap.gravity == Gravity.CENTER && !gravitySnap.isRtl) {
                if (gravitySnap.horizontalHelper == null)
                    gravitySnap.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                // 取居中的View
                mStartMostChildView = gravitySnap.findCenterView(layoutManager, gravitySnap.horizontalHelper);
            } else {
                if (gravitySnap.horizontalHelper == null)
                    gravitySnap.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                // 取起始处的View
                mStartMostChildView = gravitySnap.findStartView(layoutManager, gravitySnap.horizontalHelper);
            }
        }

        // 无法取得满足条件的item时
        if (mStartMostChildView == null) {
            return position;
        }

        final int centerPosition = layoutManager.getPosition(mStartMostChildView);
        if (centerPosition == RecyclerView.NO_POSITION) {
            return position;
        }
        boolean forwardDirection;

        final int spanCount;
        // Any layout manager other than GridLayoutManager counts as one item per row.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

        } else {
            spanCount = 1;
        }
        // 按 spanCount 换算出所在的行（列）
        final int snapRow = gravitySnap.rowOf(centerPosition, spanCount);

        position = 0;
        // If both axes scroll, the vertical block below overwrites this value; if neither scrolls,
        // it stays 0. E.g. snapRow 4, not RTL: velocityX 1200 gives 5, while 0 counts as backward
        // and gives 3.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
            // 按滑动方向前进或后退一个位置，RTL 时方向相反
            position = snapRow + (forwardDirection ?
                    (gravitySnap.isRtl ? -1 : 1) :
                    (gravitySnap.isRtl ? 1 : -1));

        }
        if (layoutManager.canScrollVertically()) {
            forwardDirection = velocityY > 0;
            // 按滑动方向前进或后退一个位置，RTL 时方向相反
            position = snapRow + (forwardDirection ?
                    (gravitySnap.isRtl ? -1 : 1) :
                    (gravitySnap.isRtl ? 1 : -1));
        }

        int maxCurPosition = gravitySnap.rowOf(layoutManager.getItemCount() - 1, spanCount);

        // Clamps to [0, maxCurPosition]: with maxCurPosition 9, a computed 10 becomes 9 and -1
        // becomes 0.
        position = Math.min(maxCurPosition, Math.max(position, 0));

        // 对实际作用的列数作校正
        position *= spanCount * gravitySnap.rowsPerSnap;
        // E.g. clamped row 3 with spanCount 2 and rowsPerSnap 1 returns 6.
        return position;
    }

}
