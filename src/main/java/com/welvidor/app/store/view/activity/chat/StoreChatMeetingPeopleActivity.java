/*
 * Shows the members of one meeting as a vertical list and opens the friend settings screen for
 * whichever member is tapped. open stores the meeting id in the launching intent under TAG,
 * initData reads it back and creates the adapter, and initEvent attaches that adapter to the
 * recycler before requesting the member list. The list returned by the request is handed to the
 * adapter, which binds each row's name, round avatar and click handling.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.store.R;
import com.welvidor.app.store.view.base.StoreBaseActivity;

import java.util.List;

public class StoreChatMeetingPeopleActivity extends StoreBaseActivity {

    /**
     * Serves as the intent extra key for both open and initData, so the writer and the reader use
     * the same key.
     */
    private static String TAG = "StoreChatMeetingPeopleActivity";
    private LoadView loadView;
    private RecyclerView mainRV;
    private StoreChatMeetingPeopleAdapter adapter;
    /**
     * Meeting id read from the launching intent; it is null when the activity is started without
     * open, and it is passed to the request unchanged.
     */
    private String id_2;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("会议成员");

        loadView = findViewById(R.id.act_assembly_load);
        mainRV = findViewById(R.id.act_assembly_recycler);
    }

    @Override
    protected void initData() {
        id_2 = getIntent().getStringExtra(TAG);
        // initEvent attaches this adapter to the recycler, so initData must run before initEvent.
        adapter = new StoreChatMeetingPeopleAdapter(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        mainRV.setBackgroundColor(Color.parseColor("#ffffff"));
        // Runs after the layout manager and adapter are set, so the loaded list has somewhere to
        // appear.
        requestData();
    }

    private void requestData() {
        storeHttpManager.getMeetingPeople(
                id_2,
                new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(List<ChatFriendRes> data) {
                        adapter.setDataList(data);
                    }
                });
    }

    private class StoreChatMeetingPeopleAdapter extends RecyclerCommonAdapter<ChatFriendRes> {

        public StoreChatMeetingPeopleAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_contact;
        }

        @Override
        protected void onInitData(final ChatFriendRes chatFriendRes, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_contact_name, chatFriendRes.getShowName());
            holder.setImageCircle(R.id.ada_contact_icon, chatFriendRes.getHeadImg(), R.mipmap.img_user_default);
            // The rows reuse the contact row layout and hide its "more" view.
            holder.setShow(R.id.ada_chat_contact_more, false);

            // The listener captures this row's chatFriendRes, so a tap opens the settings for that
            // member.
            holder.getView(R.id.ada_contact_root)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            StoreChatFriendSettingActivity.open(StoreChatMeetingPeopleActivity.this, chatFriendRes);
                        }
                    });
        }
    }

    public static void open(BaseActivity activity, String id1) {
        Intent intent = new Intent(activity, StoreChatMeetingPeopleActivity.class);
        intent.putExtra(TAG, id1);
        activity.getSwipeBackHelper().forward(intent);
    }
}
