/*
 * A screen that shows the activity_store_chat_notice layout; its view, data and event hooks add
 * nothing to that layout. It also declares a row adapter over Integer items that inflates
 * adapter_store_chat_notice, and its binding hook leaves each row as inflated.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.store.R;

public class StoreChatNoticeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_chat_notice;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    private class StoreChatNoticeAdapter extends RecyclerCommonAdapter<Integer> {

        public StoreChatNoticeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_chat_notice;
        }

        @Override
        protected void onInitData(Integer item, int position, RecyclerBaseHolder holder) {

        }
    }
}
