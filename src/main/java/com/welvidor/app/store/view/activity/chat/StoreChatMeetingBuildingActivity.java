/*
 * Lets the user pick invitees and start a meeting. On start the full list of addable contacts is
 * fetched into the adapter through a LoadCallback bound to loadView. Each search posts the same
 * endpoint with the search text and replaces the list. StoreMeetingAdapter owns the select list:
 * tapping a normal row toggles that person by id, and the top row holds a horizontal strip of the
 * picked people plus a select-all button. Every change calls updateCount and notifyDataSetChanged,
 * so the label, strip and row highlights are redrawn together. Confirm sends the picked ids
 * comma-joined to the create-meeting endpoint; on success it opens the new meeting room and closes
 * this screen.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.event.StoreMeetingBuildingSuccess;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起会议-选择人员
 */
public class StoreChatMeetingBuildingActivity extends BaseActivity implements SearchView.OnSearchViewListener {

    private TextView peopleTV;
    private RecyclerView mainRV;
    private StoreMeetingAdapter adapter;
    private LoadView loadView;
    /**
     * Holds the last confirmed search text; onSearchConfirm stores it before requestSearchList
     * reads it.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_chat_meeting_building;
    }

    @Override
    protected void initView() {
        new SearchView(this, R.layout.view_search_chat)
                .setHint("搜索姓名")
                .setReset(true)
                .setOnSearchViewListener(this);
        new TitleView(this)
                .setWhiteTheme("发起会议")
                .addRightTxt("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty selection never reaches the server, because the create request
                        // needs at least one friend id.
                        if (ListUtil.isNull(adapter.getSelect())) {
                            ToastUtil.show("请选择邀请成员");
                            return;
                        }
                        requestConfirm();
                    }
                });


        peopleTV = (TextView) findViewById(R.id.act_store_meeting_people);
        mainRV = (RecyclerView) findViewById(R.id.act_store_meeting_main);
        loadView = (LoadView) findViewById(R.id.act_chat_group_building_load);
    }

    @Override
    protected void initData() {
        adapter = new StoreMeetingAdapter(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        requestContactList();
    }


    /**
     * The label is hidden at zero but its text is still refreshed, so it shows the right count
     * when it reappears. With 3 picks it is visible with 3 in the parentheses.
     */
    private void updateCount(int count) {
        if (count <= 0) {
            peopleTV.setVisibility(View.GONE);
        } else {
            peopleTV.setVisibility(View.VISIBLE);
        }
        peopleTV.setText("已选人员（" + count + "）");
    }

    @Override
    public void onSearchConfirm(String key) {
        this.key = key;
        requestSearchList();
    }

    /**
     * 请求创建会议
     */
    private void requestConfirm() {
        ((PostRequest) OkGo.post(Chat.createMeeting()))
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId())
                .params("friendIds", adapter.getSelectString()) // 邀请成员Id，用逗号分隔
                .execute(new DialogCallback<ChatGroupRes>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(ChatGroupRes contactRes) {
                        ToastUtil.show("创建成功");
                        // Opens the new meeting room with the returned group before posting
                        // StoreMeetingBuildingSuccess and finishing, so this screen is not left in
                        // the back stack.
                        StoreChatMeetingActivity.open(context, contactRes);
                        EventBus.getDefault().post(new StoreMeetingBuildingSuccess());
                        finish();
                    }
                });
    }

    /**
     * 请求可添加成员数据
     */
    private void requestContactList() {
        ((PostRequest) OkGo.post(Chat.getMeetingAddMemberList()))
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId())
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onLoadSuccess(List<ChatFriendRes> contactRes) {
                        adapter.setDataList(contactRes);
                    }
                });
    }

    /**
     * 请求搜索列表
     */
    private void requestSearchList() {
        ((PostRequest) OkGo.post(Chat.getMeetingAddMemberList()))
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId())
                .params("searchContent", key) // 搜索的内容
                .execute(new DialogCallback<List<ChatFriendRes>>(this) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(List<ChatFriendRes> contactRes) {
                        // A search result replaces the rows but keeps select, and rows are
                        // highlighted by id, so a person picked earlier shows as selected again
                        // when found.
                        adapter.setDataList(contactRes);
                    }
                });
    }

    /**
     * Backs the horizontal strip of picked people inside the top row. Its delete button removes
     * the person from the main adapter's select and redraws the main list, which in turn refreshes
     * this strip through initTop.
     */
    private class StoreMeetingTopAdapter extends RecyclerCommonAdapter<ChatFriendRes> {

        public StoreMeetingTopAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_meeting_top_item;
        }

        @Override
        protected void onInitData(ChatFriendRes peoplePos, int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_store_meeting_top_item_name, peoplePos.getName());
            holder.setImageCircle(R.id.ada_store_meeting_top_item_icon, peoplePos.getHeadImg(), R.mipmap.img_user_default);
            holder.getView(R.id.ada_store_meeting_top_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes through List.remove(Object), which matches by equals, while
                    // toggling in the main list matches by id.
                    adapter.getSelect().remove(peoplePos);
                    updateCount(adapter.getSelect().size());
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Shows one top row (strip plus select-all) above the normal contact rows, and keeps the
     * selection in select, where people are compared by id.
     */
    private class StoreMeetingAdapter extends RecyclerTopAdapter<ChatFriendRes> {

        private StoreMeetingTopAdapter topAdapter;
        private List<ChatFriendRes> select = new ArrayList<>();

        public StoreMeetingAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getTopLayoutId() {
            return R.layout.adapter_store_meeting_top;
        }

        @Override
        protected int getNormalLayoutId() {
            return R.layout.adapter_store_meeting_normal;
        }

        @Override
        protected void onInitTop(int position, RecyclerBaseHolder holder) {
            initTop(holder);
        }

        @Override
        protected void onInitNormal(final ChatFriendRes peopleRes, final int position, final RecyclerBaseHolder holder) {
            initNormal(holder, position, peopleRes);
        }

        private void initNormal(RecyclerBaseHolder holder, final int position, final ChatFriendRes peopleRes) {
            holder.setText(R.id.ada_store_meeting_normal_name, peopleRes.isStoreLeader() ? "店主" : peopleRes.getName());
            holder.setImageCircle(R.id.ada_store_meeting_normal_icon, peopleRes.getHeadImg(), R.mipmap.img_user_default);
            holder.getView(R.id.ada_store_meeting_normal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is a toggle: a picked person is removed and anyone else is appended, so
                    // this handler never adds the same id twice.
                    if (isHave(peopleRes)) {
                        // Walks backwards so removing index i does not shift entries still to be
                        // checked, and removes every entry with this id.
                        for (int i = select.size() - 1; i >= 0; i--) {
                            if (select.get(i).getId().equals(peopleRes.getId())) {
                                select.remove(i);
                            }
                        }
                    } else {
                        select.add(peopleRes);
                    }
                    updateCount(select.size());
                    // Redrawing everything rebinds the top row too, so the strip and the
                    // select-all button reflect the new selection.
                    notifyDataSetChanged();
                }
            });
            // The highlight comes from isHave on every bind, so recycled holders never keep a
            // stale selected state.
            holder.getView(R.id.ada_store_meeting_normal).setSelected(isHave(peopleRes));
        }

        /**
         * A linear scan that compares ids, so a different object for the same person, for example
         * one from a later search, still counts as picked.
         */
        private boolean isHave(ChatFriendRes peopleRes) {
            for (ChatFriendRes res : select) {
                if (res.getId().equals(peopleRes.getId())) {
                    return true;
                }
            }
            return false;
        }

        private void initTop(RecyclerBaseHolder holder) {
            RecyclerView topRV = (RecyclerView) holder.getView(R.id.ada_store_meeting_top_main);
            // The strip adapter is built and attached once, on the first bind of the top row;
            // later binds only ask it to redraw.
            if (topAdapter == null) {
                topAdapter = new StoreMeetingTopAdapter(context);
                topAdapter.setDataList(select);
                topRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                topRV.setAdapter(topAdapter);
            } else {
                topAdapter.notifyDataSetChanged();
            }
            // The strip collapses when nothing is picked.
            if (select.size() <= 0) {
                topRV.setVisibility(View.GONE);
            } else {
                topRV.setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.ada_store_meeting_top_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all replaces the selection with the rows currently in the list. After
                    // a search it picks only the results and drops earlier picks that are not
                    // among them.
                    select.clear();
                    for (ChatFriendRes people : adapter.getDataList()) {
                        select.add(people);
                    }
                    updateCount(select.size());
                    adapter.notifyDataSetChanged();

                }
            });
            // The select-all button is only shown when there is at least one row to pick.
            holder.setShow(R.id.ada_store_meeting_top_all, adapter.getDataList().size() > 0);
        }

        public List<ChatFriendRes> getSelect() {
            return select;
        }

        /**
         * Joins the picked ids with commas and no trailing comma: for example, ids 7, 9 and 12
         * give 7,9,12. An empty selection gives an empty string.
         */
        public String getSelectString() {
            StringBuffer buffer = new StringBuffer();
            for (ChatFriendRes res : select) {
                String symbol = "";
                if (select.indexOf(res) < (select.size() - 1)) symbol = ",";
                buffer.append(res.getId() + symbol);
            }
            return buffer.toString();
        }
    }

}
