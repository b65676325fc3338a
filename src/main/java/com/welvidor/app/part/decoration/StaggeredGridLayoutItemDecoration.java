/*
 * Spaces items in a two-column StaggeredGridLayoutManager list. The first two adapter positions
 * get a top offset and the last two get a bottom offset when one is set. Each item's horizontal
 * offsets depend on its span column, so the inner gap matches the outer margins.
 */
package com.welvidor.app.part.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.welvidor.app.R;
import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.manager.PageHomeManager;

import java.util.HashMap;

public class StaggeredGridLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 顶部间隔键
     */
    public static final String TOP_DECORATION = "top_decoration";

    /**
     * 左侧部间隔键
     */
    public static final String LEFT_DECORATION = "left_decoration";

    /**
     * 右侧部间隔键
     */
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * 底部间隔键
     */
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    private int currentType;
    private HashMap<String, Integer> mSpaceValueMap = new HashMap<>();

    /**
     * Left and right both start as space; the 45dp bottom offset is added only when the page
     * manager reports a single page.
     */
    public StaggeredGridLayoutItemDecoration(PageHomeManager pageHomeManager, int spanCount, int firstTop, int space) {
        mSpaceValueMap.put(TOP_DECORATION, firstTop);
        mSpaceValueMap.put(LEFT_DECORATION, space);
        mSpaceValueMap.put(RIGHT_DECORATION, space);
        currentType = spanCount;
        if (pageHomeManager.getMaxPage() == 1) {
            mSpaceValueMap.put(BOTTOM_DECORATION, DensityUtil.getDimDp(R.dimen.dp_45));
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mSpaceValueMap.get(TOP_DECORATION) != null && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }

        // Position 1 also gets the top offset, so the second item, laid out beside the first,
        // lines up with it.
        if (mSpaceValueMap.get(TOP_DECORATION) != null && parent.getChildAdapterPosition(view) == 1) {
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }

        int adapterPosition = parent.getChildAdapterPosition(view);
        // Uses the state's item count, so with 10 items positions 8 and 9 get the bottom offset;
        // views at NO_POSITION are skipped.
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null && adapterPosition != RecyclerView.NO_POSITION
                && adapterPosition >= state.getItemCount() - 2) {
            outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }

        if (mSpaceValueMap.get(LEFT_DECORATION) != null && mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            // The cast requires this decoration to be attached to a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp
                    = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = lp.getSpanIndex();

            int leftSpaceValue = mSpaceValueMap.get(LEFT_DECORATION);

            // An even span gets the full space on its outer left and half on its inner right, and
            // an odd span mirrors this. With space 20, column 0 gets 20 and 10 and column 1 gets
            // 10 and 20, so the middle gap is 10 plus 10, equal to the outer 20.
            if (position % 2 == 0) {
                outRect.right = leftSpaceValue / 2;
                outRect.left = leftSpaceValue;
            } else {
                outRect.left = leftSpaceValue / 2;
                outRect.right = leftSpaceValue;
            }
        }
    }
}
