/*
 * Shows a popup holding a vertical list of chat options, where each row is a text label whose
 * click goes to the listener carried in its ChatItemBean. initView finds the list, initData builds
 * the adapter and initEvent joins them, so initEvent relies on both having already run. setData
 * later hands the rows to that adapter.
 */
package com.welvidor.app.assembly.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.chat.R;
import com.welvidor.app.assembly.chat.data.ChatItemBean;
import com.welvidor.app.base.view.BasePop;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;

import java.util.List;

/**
 * 聊天选项弹窗
 */
public class ChatItemPop extends BasePop {
    /**
     * 适配器
     */
    private ChatItemAdapter adapter;
    /**
     * 数据列表
     */
    private List<ChatItemBean> dataList;
    /**
     * 主布局
     */
    private RecyclerView mainRV;

    public ChatItemPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mainRV = rootV.findViewById(R.id.p_chat_item_main);
    }

    @Override
    protected void initData() {
        adapter = new ChatItemAdapter(context);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(context));
        mainRV.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_chat_item;
    }

    /**
     * Needs initData to have created the adapter first, or this call fails on a null adapter; the
     * list is handed on to the adapter as given.
     */
    public void setData(List<ChatItemBean> dataList) {
        this.dataList = dataList;
        adapter.setDataList(dataList);
    }

    @Override
    protected Drawable getPopBackground() {
        return null;
    }

    /**
     * 聊天项适配器
     */
    private class ChatItemAdapter extends RecyclerCommonAdapter<ChatItemBean> {

        public ChatItemAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_item;
        }

        /**
         * Binds one row by putting the bean's title in the text view and attaching the bean's
         * listener to that same view. Because the listener is set again on every bind, a recycled
         * holder takes the listener of its current bean and keeps none from an earlier one.
         */
        @Override
        protected void onInitData(ChatItemBean bean, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_chat_item_txt, bean.getTitle());
            holder.getView(R.id.ada_chat_item_txt).setOnClickListener(bean.getListener());
        }
    }


}
