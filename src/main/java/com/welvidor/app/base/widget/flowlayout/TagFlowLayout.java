/*
 * A FlowLayout of tags built from a TagAdapter, with click-to-select. Selected positions are kept
 * in a set whose numbers are also child indices, because setAdapter adds one child per item in
 * order. A click first goes to OnTagClickListener; if that does not consume it, the selection
 * toggles within maxSelectCount and OnSelectListener gets the new set.
 */
package com.welvidor.app.base.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 标签流式布局：标签由 TagAdapter 提供，点击时先交给 OnTagClickListener，
 * 它返回 false 时再切换标签的选中状态并回调 OnSelectListener
 */
public class TagFlowLayout extends FlowLayout {

    /**
     * 最多可选中的个数，-1 为不限
     */
    private int maxSelectCount = -1;

    /**
     * Holds adapter positions, which equal child indices; a view's selected flag is kept in step
     * with its membership here.
     */
    private final Set<Integer> selectedSet = new HashSet<>();

    private OnSelectListener onSelectListener;

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        setAdapter(adapter, -1);
    }

    /**
     * @param selectPosition 默认选中的位置，-1 为不选
     */
    public void setAdapter(TagAdapter adapter, int selectPosition) {
        // Replacing the adapter drops the old views and the old selection.
        removeAllViews();
        selectedSet.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Each tag's click handler keeps its own position.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTag(v, position);
                }
            });
            addView(tagView);
        }
        // An out-of-range selectPosition is ignored. The initial selection does not call
        // OnSelectListener.
        if (selectPosition >= 0 && selectPosition < adapter.getCount()) {
            selectedSet.add(selectPosition);
            getChildAt(selectPosition).setSelected(true);
        }
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void clickTag(View tagView, int position) {
        // A listener that returns true stops the toggle and the selection callback.
        if (onTagClickListener != null && onTagClickListener.onTagClick(tagView, position, this)) {
            return;
        }
        if (selectedSet.contains(position)) {
            selectedSet.remove(position);
            tagView.setSelected(false);
        } else {
            // With a limit of 1, a new tap replaces the selected tag. The old view is looked up by
            // position through getChildAt.
            if (maxSelectCount == 1 && selectedSet.size() == 1) {
                // 单选时换成新点的标签
                int old = selectedSet.iterator().next();
                selectedSet.clear();
                getChildAt(old).setSelected(false);
            } else if (maxSelectCount >= 0 && selectedSet.size() >= maxSelectCount) {
                return;
            }
            selectedSet.add(position);
            tagView.setSelected(true);
        }
        if (onSelectListener != null) {
            // A sorted copy is passed, so listeners get ascending positions and cannot change the
            // internal set.
            onSelectListener.onSelected(new TreeSet<>(selectedSet));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        /**
         * @return true 表示已处理，不再改变选中状态
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
