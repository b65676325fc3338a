/*
 * Adds spacing to a RecyclerView from a map of side keys to pixel offsets: the top space goes only
 * before the first adapter item, the bottom space only after the last, and left and right spaces
 * go on every item. A side whose key is absent from the map gets no offset.
 */
package com.welvidor.app.common.part.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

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
     * The map constructor stores the caller's own map, so later changes the caller makes to it
     * take effect on the next layout pass.
     */
    private HashMap<String, Integer> mSpaceValueMap;

    /**
     * 只设置顶部间距
     *
     * @param topSpace 顶部间距值
     */
    public LinearLayoutItemDecoration(int topSpace) {
        mSpaceValueMap = new HashMap<>();
        mSpaceValueMap.put(TOP_DECORATION, topSpace);
    }

    /**
     * 自定义模式
     *
     * @param spaceValueMap 键值对
     */
    public LinearLayoutItemDecoration(HashMap<String, Integer> spaceValueMap) {
        mSpaceValueMap = spaceValueMap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mSpaceValueMap.get(TOP_DECORATION) != null) {
            // Only adapter position 0 gets the top space; views with no adapter position, such as
            // removed ones, get none.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
        }
        if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
            outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
        }
        if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
        }
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
            // Compares with the adapter's item count, so with 10 items only position 9 gets the
            // bottom space.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }
}
