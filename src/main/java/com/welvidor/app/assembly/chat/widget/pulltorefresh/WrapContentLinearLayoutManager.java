/*
 * Lays out the chat list like a plain LinearLayoutManager. An IndexOutOfBoundsException thrown
 * while laying out children is logged and swallowed instead of being propagated, and that layout
 * pass is left unfinished.
 */
package com.welvidor.app.assembly.chat.widget.pulltorefresh;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天列表的 LinearLayoutManager：消息列表在收发时频繁改动数据，
 * 布局时数据与适配器不一致引起的越界只记录日志，等下一次布局重新对齐
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayout", "onLayoutChildren", e);
        }
    }
}
