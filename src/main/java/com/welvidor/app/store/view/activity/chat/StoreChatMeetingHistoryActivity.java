/*
 * Shows past meetings as a paged, refreshable list. PageLoadManager drives the paging, and init
 * wires it to the adapter and to this listener before start is called. getData fetches the
 * requested page through the inherited storeHttpManager, then either hands the rows and total
 * count back to the manager or reports failure. Each row names the meeting's initiator, shows its
 * formatted creation time and reopens that meeting's chat room when tapped.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.view.View;

import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.assembly.manager.PageLoadManager;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.picker.DateFormatUtils;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.chat.ChatMeetingHistoryRes;
import com.welvidor.app.store.view.base.StoreBaseActivity;

/**
 * 会议记录
 */
public class StoreChatMeetingHistoryActivity extends StoreBaseActivity implements PageLoadManager.OnPageLoadListener {

    private PageLoadManager pageLoadManager;
    private StoreChatMeetingHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_assembly_load_refresh;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("会议记录");
    }

    @Override
    protected void initData() {
        pageLoadManager = new PageLoadManager(this);
        adapter = new StoreChatMeetingHistoryAdapter(this);
    }

    @Override
    protected void initEvent() {
        // init must come before start so the manager has the adapter and listener when loading
        // begins.
        pageLoadManager.init(adapter, this);
        pageLoadManager.start();
    }

    @Override
    public void getData(int pageNo) {
        storeHttpManager.getMeetingHistory(pageNo, new BaseCallback<PageRes<ChatMeetingHistoryRes>>() {
            @Override
            protected void onFail(String msg) {
                // Failure is reported to the manager, which owns the list's loading state.
                pageLoadManager.fail();
            }

            @Override
            protected void onSuccess(PageRes<ChatMeetingHistoryRes> pageRes) {
                pageLoadManager.updateData(pageRes.getContent(), pageRes.getTotalCount());
            }
        });
    }

    private class StoreChatMeetingHistoryAdapter extends RecyclerCommonAdapter<ChatMeetingHistoryRes> {

        public StoreChatMeetingHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_store_chat_meeting_history;
        }

        @Override
        protected void onInitData(final ChatMeetingHistoryRes res, int position, RecyclerBaseHolder holder) {
            // Assumes every record has an initiator; the row title is the initiator's name
            // followed by a fixed suffix.
            holder.setText(R.id.ada_chat_name, res.getInitiator().getName() + " 发起的会议");
            holder.setText(R.id.ada_chat_time, DateFormatUtils.format(res.getCreateTime()));
            holder.getView(R.id.ada_chat_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping reuses the record's stored ChatGroupRes, so the meeting room opens
                    // for that group's id.
                    ChatGroupRes data = res.getChatGroupRes();
                    StoreChatMeetingActivity.open(context, data);
                }
            });
        }
    }
}
