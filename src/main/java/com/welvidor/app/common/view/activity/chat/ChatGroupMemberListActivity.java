/*
 * Shows the member list of one chat group. open() starts the screen through the swipe-back helper
 * and passes the group id as an intent extra keyed by this class's TAG. The lifecycle hooks bind
 * the load view and recycler view, then call requestData once event setup runs.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.common.R;
import com.welvidor.app.common.view.activity.CommonBaseActivity;

public class ChatGroupMemberListActivity extends CommonBaseActivity {
    private static final String TAG = "ChatGroupMemberListActivity";

    private LoadView loadView;
    private RecyclerView mainRV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_member_list;
    }

    @Override
    protected void initView() {
        loadView = findViewById(R.id.act_chat_group_member_list_load);
        mainRV = findViewById(R.id.act_chat_group_member_list_main);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        requestData();
    }

    /**
     * The group id is stored under this class's own TAG string, so any code reading the extra must
     * use that same key.
     */
    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, String groupId) {
        Intent intent = new Intent(context, ChatGroupMemberListActivity.class);
        intent.putExtra(TAG, groupId);
        swipeBackHelper.forward(intent);
    }

    private void requestData() {
    }
}
