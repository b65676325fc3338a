/*
 * Lets the user pick contacts and invite them into the meeting whose id arrives in the intent. On
 * start it loads the candidates for this IM user and store into ChatGroupBuildingAdapter, whose
 * first row holds a horizontal strip of the people chosen so far. Tapping a row toggles that row's
 * position in the adapter's select list. The strip, the "已选人员" counter and the confirm request all
 * read that one list. Confirm posts the meeting id, the IM id and the chosen friends' ids joined
 * by commas, then closes the screen on success.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class StoreChatGroupAddMemberActivity extends BaseActivity {

    private static final String TAG = "ChatGroupAddMemberActivity";
    /**
     * This extra key is shared by open and initData to pass the meeting id.
     */
    private static final String MEETING_ID = "MEETING_ID";
    private TextView nameTV, peopleTV;
    private RecyclerView mainRV;

    private LoadView loadView;

    private ChatGroupBuildingAdapter adapter;

    private String meetingId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_add_member;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("邀请好友")
                .addRightTxt("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming with nothing selected only shows a toast, so no empty invite
                        // request is sent.
                        if (ListUtil.isNull(adapter.getSelect())) {
                            ToastUtil.show("请选择邀请成员");
                            return;
                        }
                        requestConfirm();
                    }
                });
        peopleTV = findViewById(R.id.act_store_meeting_people);
        mainRV = findViewById(R.id.act_store_meeting_main);
        loadView = findViewById(R.id.act_chat_group_building_load);
        nameTV = findViewById(R.id.act_chat_group_building_name);
    }

    @Override
    protected void initData() {
        adapter = new ChatGroupBuildingAdapter(this);
        meetingId = getIntent().getStringExtra(MEETING_ID);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        requestContactList();
    }

    /**
     * At zero the counter is hidden, but its text is still updated, e.g. "已选人员（0）".
     */
    private void updateCount(int count) {
        if (count <= 0) peopleTV.setVisibility(View.GONE);
        else peopleTV.setVisibility(View.VISIBLE);
        peopleTV.setText("已选人员（" + count + "）");
    }

    private void requestContactList() {
        ((PostRequest) OkGo.post(Chat.getMeetingAddMemberList())
                .params("userId", Common.getImId())
                .params("storeId", Store.getStore().getStoreId()))
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(List<ChatFriendRes> response) {
                        adapter.setDataList(response);
                    }
                });
    }

    private void requestConfirm() {
        ((PostRequest) OkGo.post(Chat.addMeetingMember())
                .params("meetingId", meetingId)
                .params("userId", Common.getImId())
                .params("friendIds", adapter.getSelectString()))
                .execute(new DialogCallback<Object>(this) {
                    @Override
                    protected void onFail(String message) {
                        ToastUtil.show(message);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        ToastUtil.show("邀请成功");
                        finish();
                    }
                });
    }


    /**
     * 主适配器
     */
    private class ChatGroupBuildingAdapter extends RecyclerTopAdapter<ChatFriendRes> {

        /**
         * The strip adapter for the top row is made on the first bind of that row and reused after
         * that.
         */
        private ChatGroupBuildingTopAdapter adapter;

        /**
         * This holds data-list positions, not friend objects, and each position appears at most
         * once because taps toggle it.
         */
        private List<Integer> select;

        public ChatGroupBuildingAdapter(Context context) {
            super(context);
            select = new ArrayList<>();
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_chat_group_building_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_chat_group_building_normal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            initTop(holder);
        }

        @Override
        protected void onInitNormal(ChatFriendRes item, int position, RecyclerBaseHolder holder) {
            initNormal(holder, position, item);
        }

        private void initNormal(RecyclerBaseHolder holder, int position, ChatFriendRes item) {
            holder.setText(R.id.ada_store_meeting_normal_name, item.getName());
            holder.setImageCircle(R.id.ada_store_meeting_normal_icon, item.getHeadImg(), R.mipmap.img_user_default);
            holder.getView(R.id.ada_store_meeting_normal)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Boxing the position makes List.remove(Object) remove that value and
                            // not the element at that index. For example, with select [5, 2],
                            // tapping row 2 leaves [5].
                            Integer position1 = new Integer(position);
                            if (select.contains(position1))
                                select.remove(position1);
                            else select.add(position1);
                            updateCount(select.size());
                            // A full refresh also rebinds the top row, so the strip and its
                            // visibility follow the new selection.
                            notifyDataSetChanged();
                        }
                    });
            holder.setSelect(R.id.ada_store_meeting_normal, select.contains(position));
        }

        private void initTop(RecyclerBaseHolder holder) {
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ada_store_meeting_top_main);
            // The strip adapter gets the same select list object, so later binds only need to
            // notify it and don't have to set data again.
            if (adapter == null) {
                adapter = new ChatGroupBuildingTopAdapter(context);
                adapter.setDataList(select);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);
            } else adapter.notifyDataSetChanged();
            // The strip is hidden while nothing is selected.
            if (select.size() <= 0) recyclerView.setVisibility(View.GONE);
            else recyclerView.setVisibility(View.VISIBLE);
        }

        public List<Integer> getSelect() {
            return select;
        }

        /**
         * This turns the chosen positions into ids in the order they were picked; select [3, 0]
         * gives "id3,id0". indexOf finds the right place for the separator because the entries are
         * unique.
         */
        public String getSelectString() {
            StringBuffer buffer = new StringBuffer();
            String separator;
            for (Integer position : select) {
                if (select.indexOf(position) < select.size() - 1) separator = ",";
                else separator = "";
                buffer.append(dataList.get(position).getId() + separator);
            }
            return buffer.toString();

        }
    }

    /**
     * 顶部展示适配器
     */
    private class ChatGroupBuildingTopAdapter extends RecyclerCommonAdapter<Integer> {

        public ChatGroupBuildingTopAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_group_building_top_item;
        }

        @Override
        protected void onInitData(Integer peoplePos, int position, RecyclerBaseHolder holder) {
            // peoplePos is a position in the main adapter's list, and the friend to show is looked
            // up from there.
            ChatFriendRes people = adapter.getDataList().get(peoplePos);
            holder.setText(R.id.ada_store_meeting_top_item_name, people.getName());
            holder.setImageCircle(R.id.ada_store_meeting_top_item_icon, people.getHeadImg(), R.mipmap.img_user_default);
            holder.getView(R.id.ada_store_meeting_top_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // peoplePos is an Integer, so the value is removed, which un-ticks the same
                    // row in the main list.
                    adapter.getSelect().remove(peoplePos);
                    updateCount(adapter.getSelect().size());
                    // A refresh of the main adapter rebinds both the ticked rows and the top
                    // strip.
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * The meeting id is passed as an extra, and the screen is pushed without a result code.
     */
    public static void open(Context context, BGASwipeBackHelper swipe, String meetingId) {
        Intent intent = new Intent(context, StoreChatGroupAddMemberActivity.class);
        intent.putExtra(MEETING_ID, meetingId);
        swipe.forward(intent);
    }
}
