/*
 * Holds the item list shared by the adapters in this package and reports its size as the item
 * count; subclasses read dataList when binding.
 */
package com.welvidor.app.base.widget.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<D, T extends RecyclerBaseHolder> extends RecyclerView.Adapter<T> {

    protected Context context;

    protected List<D> dataList = new ArrayList<>();

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<D> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it, and clear(), act on
     * that same list.
     */
    public void setDataList(List<D> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
