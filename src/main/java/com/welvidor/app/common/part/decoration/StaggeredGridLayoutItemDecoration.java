/*
 * Sets spacing for a two-column staggered grid: adapter positions 0 and 1 get the top space, and
 * side spaces depend on span index parity. An even span gets the full space on the left and half
 * on the right; an odd span gets half on the left and the full space on the right. With a space of
 * 20, the outer edges get 20 and the middle gap gets 10 + 10 = 20, so all three gaps are equal.
 */
package com.welvidor.app.common.part.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.HashMap;

public class StaggeredGridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 顶部空间装饰
     */
    public static final String TOP_DECORATION = "top_decoration";

    /**
     * 左边空间装饰
     */
    public static final String LEFT_DECORATION = "left_decoration";

    /**
     * 右边空间装饰
     */
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * 底部空间装饰
     */
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    /**
     * The constructor fills the top, left and right keys with the values it is given.
     */
    private HashMap<String, Integer> mSpaceValueMap = new HashMap<>();

    /**
     * @param topSpace  顶部间距值
     * @param sideSpace 左右间距值
     */
    public StaggeredGridLayoutItemDecoration(int topSpace, int sideSpace) {
        mSpaceValueMap.put(TOP_DECORATION, topSpace);
        mSpaceValueMap.put(LEFT_DECORATION, sideSpace);
        mSpaceValueMap.put(RIGHT_DECORATION, sideSpace);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mSpaceValueMap.get(TOP_DECORATION) != null) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
        }
        if (mSpaceValueMap.get(TOP_DECORATION) != null) {
            // Position 1 also gets the top space, so both items of the first two-column row start
            // at the same offset.
            if (parent.getChildAdapterPosition(view) == 1) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
        }
        if (mSpaceValueMap.get(LEFT_DECORATION) != null && mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            // This cast requires the RecyclerView to use a StaggeredGridLayoutManager; other
            // layout params would throw a ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int index = layoutParams.getSpanIndex();
            // Only the left value is read; the constructor stores the same sideSpace under both
            // the left and right keys.
            int space = mSpaceValueMap.get(LEFT_DECORATION);
            if (index % 2 == 0) {
                outRect.right = space / 2;
                outRect.left = space;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        }
    }
}
