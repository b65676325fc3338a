/*
 * Supplies TagFlowLayout with its tag count, each tag's data and a view for each tag. Data comes
 * from an array or a list, and subclasses build the views.
 */
package com.welvidor.app.base.widget.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器
 *
 * @param <T> 每个标签的数据
 */
public abstract class TagAdapter<T> {

    private final List<T> dataList;

    public TagAdapter(T[] data) {
        // Arrays.asList wraps the array, so the list is fixed in size.
        this(Arrays.asList(data));
    }

    public TagAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public int getCount() {
        // A null list counts as zero tags.
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        // There is no guard here, so a null list or an out-of-range position throws.
        return dataList.get(position);
    }

    /**
     * 第 position 个标签的 View
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
