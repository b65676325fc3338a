/*
 * Turns each RecyclerView scroll callback into three hooks: an estimated vertical scroll offset, a
 * direction flag, and the first, middle and last visible adapter positions. onScrolled computes
 * all three, in that order, on every callback. The helpers use LinearLayoutManager or
 * StaggeredGridLayoutManager math, depending on the flag fixed at construction. Both helpers cast
 * the layout manager and catch any exception, so a mismatched manager, a missing view or too few
 * spans yields zeros instead of a crash.
 */
package com.welvidor.app.base.widget.recycler;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 监听滑动状态
 *
 */
public abstract class OnRecyclerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Chooses which layout manager cast the helpers perform. It must match the RecyclerView's
     * actual manager, otherwise every result falls back to zeros.
     */
    private boolean isLinearLayout;

    public OnRecyclerScrollListener(boolean isLinearLayout) {
        this.isLinearLayout = isLinearLayout;
    }

    public OnRecyclerScrollListener() {
        // The no-argument form assumes a LinearLayoutManager.
        isLinearLayout = true;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.onRecyclerScroll(getScollYDistance(recyclerView));
        // dy is negative when the content moves toward the start of the list, so true means the
        // user scrolled up.
        this.onRecyclerDirection(dy < 0);
        // getScrollPos is protected, so a subclass override also changes what onRecyclerPosition
        // receives.
        int[] positions = getScrollPos(recyclerView);
        this.onRecyclerPosition(positions[0], positions[1], positions[2]);
    }

    protected abstract void onRecyclerScroll(int yDistance);

    protected void onRecyclerDirection(boolean isUp) {

    }

    protected void onRecyclerPosition(int top, int center, int last) {

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    private int getScollYDistance(RecyclerView recyclerView) {
        int position, firstVisiableChildView;
        if (isLinearLayout) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The estimate assumes every item above the first visible one has that item's
                // height: position 3, height 200 and top -50 give 3 * 200 + 50 = 650. With an
                // empty list the position is NO_POSITION, the view lookup yields null, and the
                // catch returns 0.
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView2 = layoutManager.findViewByPosition(position);
                int itemHeight = firstVisiableChildView2.getHeight();
                return (position) * itemHeight - firstVisiableChildView2.getTop();
            } catch (Exception e) {
                return 0;
            }
        } else {
            try {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // One entry per span, but only the first two spans are read, so a single-span grid
                // throws on index 1 and the catch returns 0.
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                Log.e("position", positions[0] + "-" + positions[1]);
                // The smaller of the two first-visible positions becomes the reference item.
                if (positions[0] > positions[1]) {
                    firstVisiableChildView = positions[1];
                } else {
                    firstVisiableChildView = positions[0];
                }
                View firstVisiableChild = layoutManager.findViewByPosition(firstVisiableChildView);
                // If the reference item has no attached view, falls back to the larger
                // first-visible position with that item's own height; for positions {5, 4} with no
                // view for 4, item 5 is used.
                if (firstVisiableChild == null) {
                    int lastItemPosition;
                    if (positions[0] > positions[1]) {
                        lastItemPosition = positions[0];
                    } else {
                        lastItemPosition = positions[1];
                    }
                    firstVisiableChild = layoutManager.findViewByPosition(lastItemPosition);
                    int lastItemHeight = firstVisiableChild.getHeight();
                    return lastItemHeight * lastItemPosition - firstVisiableChild.getTop();
                } else {
                    Log.e("对象", firstVisiableChild + "-");
                    int itemHeight = firstVisiableChild.getHeight();
                    return (firstVisiableChildView) * itemHeight - firstVisiableChild.getTop();
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * @param recyclerView
     * @return 第一个可见数据，中间数据，最后一个可见数据
     */
    protected int[] getScrollPos(RecyclerView recyclerView) {
        if (isLinearLayout) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // The middle is the integer mean: first 4 and last 9 give 6. On an empty list both
                // ends are NO_POSITION, so the result is {-1, -1, -1}.
                return new int[]{first, (first + last) / 2, last};
            } catch (Exception e) {
                return new int[]{0, 0, 0};
            }
        } else {
            try {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] positions = layoutManager.findFirstVisibleItemPositions(null);
                Log.e("position", positions[0] + "-" + positions[1]);
                int firstVisiableChildView;
                if (positions[0] > positions[1]) {
                    firstVisiableChildView = positions[1];
                } else {
                    firstVisiableChildView = positions[0];
                }
                // Reuses the array for the last-visible positions; the larger of the first two
                // spans' values becomes the end of the range.
                positions = layoutManager.findLastVisibleItemPositions(null);
                int last;
                if (positions[0] > positions[1]) {
                    last = positions[0];
                } else {
                    last = positions[1];
                }
                // Same integer midpoint as the linear branch, spanning the smallest first and the
                // largest last position of the two spans read.
                return new int[]{firstVisiableChildView, (firstVisiableChildView + last) / 2, last};
            } catch (Exception e) {
                return new int[]{0, 0, 0};
            }
        }
    }
}
