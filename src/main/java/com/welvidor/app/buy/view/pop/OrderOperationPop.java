/*
 * Shows a popup with a vertical list of text options and reports which one the user taps. The list
 * view is looked up in initView, the adapter is built in initData and attached in initEvent, so
 * setData works only once both fields are set. Tapping a row passes that row's index to the
 * registered listener and then closes the popup.
 */
package com.welvidor.app.buy.view.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.view.BasePop;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.buy.R;

/**
 * 订单操作弹框
 */
public class OrderOperationPop extends BasePop {

    private RecyclerView mainRV;
    private OrderOperationAdapter adapter;
    private OnOrderOperationPopListener onOrderOperationPopListener;

    public OrderOperationPop(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mainRV = rootV.findViewById(R.id.p_chat_item_main);
    }

    @Override
    protected void initData() {
        adapter = new OrderOperationAdapter(context);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(context));
        mainRV.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_order_operation;
    }

    @Override
    protected Drawable getPopBackground() {
        return null;
    }

    public void setData(String... data) {
        // Replacing the list and attaching the adapter again makes the RecyclerView drop its old
        // rows and bind every row from the new options.
        adapter.setDataList(ListUtil.getList(data));
        mainRV.setAdapter(adapter);
    }

    public void setOnOrderOperationPopListener(OnOrderOperationPopListener onOrderOperationPopListener) {
        this.onOrderOperationPopListener = onOrderOperationPopListener;
    }

    private class OrderOperationAdapter extends RecyclerCommonAdapter<String> {

        public OrderOperationAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_item;
        }

        @Override
        protected void onInitData(String data, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_chat_item_txt, data);
            holder.getView(R.id.ada_chat_item_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the option's place in the array given to setData, so after
                    // setData("Cancel", "Pay") a tap on Pay reports 1. The listener is called
                    // directly, so one has to be set before the first tap.
                    onOrderOperationPopListener.onClick(position);
                    dismiss();
                }
            });
        }
    }

    public interface OnOrderOperationPopListener {
        void onClick(int position);
    }

}
