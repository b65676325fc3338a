/*
 * Adds one header row before the data. Position 0 has type 0 and layout getTopLayoutId(), every
 * later position has type 1 and layout getNormalLayoutId(), and the count is one more than the
 * list size.
 */
package com.welvidor.app.base.widget.recycler;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 适用于可添加头部的adapter
 * @param <D>
 */
public abstract class RecyclerTopAdapter<D> extends RecyclerMultipleAdapter<D> {

    /**
     * These values double as indices into the layout array from getLayoutId, so their order must
     * match it.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_NORMAL = 1;

    public RecyclerTopAdapter(Context context) {
        super(context);
    }

    @Override
    protected int[] getLayoutId() {
        return new int[]{getTopLayoutId(), getNormalLayoutId()};
    }

    protected abstract int getTopLayoutId();

    protected abstract int getNormalLayoutId();

    @Override
    public void onBindViewHolder(@NonNull RecyclerBaseHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                // The header always receives -1 as its position.
                onInitTop(position - 1, holder);
                break;
            case TYPE_NORMAL:
                // Shifts by one so adapter position 1 binds dataList item 0; an empty list shows
                // only the header.
                onInitNormal(dataList.get(position - 1), position - 1, holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Left empty and final because this class binds through its own onBindViewHolder, which never
     * calls it.
     */
    @Override
    protected final void onInitData(D data, int position, RecyclerBaseHolder holder, int type) {

    }

    protected abstract void onInitTop(int position, RecyclerBaseHolder holder);

    protected abstract void onInitNormal(D data, int position, RecyclerBaseHolder holder);

}
