/*
 * Single-layout adapter. Every row inflates getLayoutId() into a RecyclerBaseHolder, and binding
 * hands the row's item, position and holder to onInitData; viewType is ignored.
 */
package com.welvidor.app.base.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * 通用型
 * 带初始化接口，并将view传递出来
 * 使用场景：一个列表子类型只有一种的时候使用
 *
 * @param <D>
 */
public abstract class RecyclerCommonAdapter<D> extends RecyclerBaseAdapter<D, RecyclerBaseHolder> {

    public RecyclerCommonAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new RecyclerBaseHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseHolder holder, int position) {
        onInitData(dataList.get(position), position, holder);
    }

    protected abstract int getLayoutId();

    protected abstract void onInitData(D data, int position, RecyclerBaseHolder holder);

}
