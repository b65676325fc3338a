/*
 * Adds spacing around RecyclerView list items from a map of four optional offsets keyed by the
 * public constants, where a missing key leaves that side unchanged. Top and bottom offsets apply
 * only to the first and last adapter positions, while left and right apply to every item.
 */
package com.welvidor.app.part.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.manager.PageHomeManager;

import java.util.HashMap;

public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 顶部间隔键
     */
    public static final String TOP_DECORATION = "top_decoration";

    /**
     * 左边部间隔键
     */
    public static final String LEFT_DECORATION = "left_decoration";

    /**
     * 右边部间隔键
     */
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * 底部间隔键
     */
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    private HashMap<String, Integer> mSpaceValueMap;

    /**
     * Stores firstTop as the first item's top offset, and adds a 45dp bottom offset for the last
     * item only when the page manager reports a single page.
     */
    public LinearLayoutItemDecoration(PageHomeManager pageHomeManager, int space, int firstTop) {
        mSpaceValueMap = new HashMap<>();
        mSpaceValueMap.put(TOP_DECORATION, firstTop);
        if (pageHomeManager.getMaxPage() == 1) {
            mSpaceValueMap.put(BOTTOM_DECORATION, DensityUtil.getDimDp(R.dimen.dp_45));
        }
    }

    /**
     * Keeps the caller's map itself, so later edits to it change the offsets on the next layout
     * pass.
     */
    public LinearLayoutItemDecoration(HashMap<String, Integer> spaceValueMap) {
        mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mSpaceValueMap.get(TOP_DECORATION) != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }

        if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
            outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
        }

        if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
        }

        // getAdapter must be non-null here; with 8 items only position 7 gets the bottom offset.
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null
                && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }
    }
}
