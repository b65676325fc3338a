package com.welvidor.app.assembly.picture.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 图片网格的 GridLayoutManager：放在可滚动的父布局中，网格本身不滚动，全部行一次显示
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
