/*
 * Multi-layout adapter in which the value from getItemViewType is used directly as an index into
 * the array from getLayoutId(), so types must run from 0 to the array length minus one. Without an
 * override, the inherited getItemViewType returns 0 and only the first layout is used.
 */
package com.welvidor.app.base.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 单列表多类型
 * 带初始化接口，并将view传递出来
 * 使用场景：每个列表的子类型并不一致时使用
 *
 * @param <D>
 */
public abstract class RecyclerMultipleAdapter<D> extends RecyclerBaseAdapter<D, RecyclerBaseHolder> {

    private int[] layoutId;

    public RecyclerMultipleAdapter(Context context) {
        super(context);
        // Called from this constructor, before any subclass constructor body runs, so the override
        // must not depend on subclass instance fields.
        this.layoutId = getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerBaseHolder(LayoutInflater.from(context).inflate(layoutId[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseHolder holder, int position) {
        D data;
        try {
            // A position outside dataList, such as when a subclass reports more items than the
            // list holds, reaches onInitData with null data instead of throwing.
            data = dataList.get(position);
        } catch (Exception e) {
            data = null;
        }
        onInitData(data, position, holder, getItemViewType(position));
    }


    protected abstract int[] getLayoutId();

    protected abstract void onInitData(D data, int position, RecyclerBaseHolder holder, int type);


}
