/*
 * Shows one user's chat groups in a list: either the groups they created or the groups they
 * joined, chosen by an int extra. open packs the type and user id into the intent, and initData
 * reads them back. initEvent attaches the adapter and calls requestData, which posts to the
 * matching endpoint, caches the result through ChatDataManager and fills the adapter. Concrete
 * subclasses decide what tapping a row or its more button does through toChat and toSetting.
 * Tapping more records the row index in clickPos, which onUpdateSuccess later uses to patch that
 * row when a ChatGroupListUpdateEvent arrives.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.event.ChatGroupListUpdateEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ChatGroupListActivity extends BaseActivity {
    /**
     * Intent extra keys shared by open and initData; both must use the same keys for the type and
     * user id to arrive.
     */
    private static final String TYPE = "TYPE";
    private static final String USER_ID = "USER_ID";
    public static final int TYPE_MY = 0;
    public static final int TYPE_OTHER = 1;

    private TitleView titleView;
    private LoadView loadView;
    private RecyclerView mainRV;

    private ChatGroupListAdapter adapter;

    private int currentType;
    private String userId;
    /**
     * Index of the row whose more button was last tapped; it stays -1 until then and is only read
     * for event types 1 to 5.
     */
    private int clickPos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_group_list;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this);
        loadView = findViewById(R.id.act_chat_group_list_load);
        mainRV = findViewById(R.id.act_chat_group_list_recycler);
    }

    @Override
    protected void initData() {
        // A missing extra yields -1, which matches neither case in requestData, so no request is
        // made and the title stays unset.
        currentType = getIntent().getIntExtra(TYPE, -1);
        userId = getIntent().getStringExtra(USER_ID);
        adapter = new ChatGroupListAdapter(this);
    }

    @Override
    protected void initEvent() {
        mainRV.setLayoutManager(new LinearLayoutManager(this));
        mainRV.setAdapter(adapter);
        // Relies on the adapter built in initData; after this call, data is fetched again only on
        // event types 0 and 7.
        requestData();
    }

    private void requestData() {
        // The two branches differ only in title, empty hint and endpoint: TYPE_OTHER loads joined
        // groups and TYPE_MY loads created ones, and each caches the result under Common.getImId()
        // before showing it.
        switch (currentType) {
            case TYPE_OTHER:
                titleView.setWhiteTheme("我加入的群");
                loadView.setEmptyHint("您还没有加入任何聊天群");

                ((PostRequest) OkGo.post(Chat.getGroupEnterList())
                        .params("userId", userId))
                        .execute(new LoadCallback<List<ChatGroupRes>>(loadView) {
                            @Override
                            protected void onLoadSuccess(List<ChatGroupRes> data) {
                                ChatDataManager.saveChatGroup(data, Common.getImId());
                                adapter.setDataList(data);
                            }
                        });
                break;
            case TYPE_MY:
                titleView.setWhiteTheme("我的群");
                loadView.setEmptyHint("您还没有成功创建聊天群");

                ((PostRequest) OkGo.post(Chat.getGroupCreateList())
                        .params("userId", userId))
                        .execute(new LoadCallback<List<ChatGroupRes>>(loadView) {
                            @Override
                            protected void onLoadSuccess(List<ChatGroupRes> data) {
                                ChatDataManager.saveChatGroup(data, Common.getImId());
                                adapter.setDataList(data);
                            }
                        });
                break;
        }
    }

    /**
     * The class is abstract, so callers pass the concrete subclass to launch; type should be
     * TYPE_MY or TYPE_OTHER.
     */
    public static void open(Context context, Class<? extends ChatGroupListActivity> clazz, int type, String userId) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(TYPE, type);
        intent.putExtra(USER_ID, userId);
        context.startActivity(intent);
    }

    protected abstract void toChat(ChatGroupRes bean);

    protected abstract void toSetting(ChatGroupRes bean);

    /**
     * Declared sticky, so once this activity is registered it also receives the latest event of
     * this type posted before registration, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateSuccess(ChatGroupListUpdateEvent message) {
        // Types 1 to 5 index the list with clickPos, so they are dropped when no row has been
        // picked or the list no longer reaches that index; e.g. clickPos 4 with three rows returns
        // early.
        if (message.getType() >= 1 && message.getType() <= 5
                && (clickPos < 0 || clickPos >= adapter.getDataList().size())) {
            return;
        }
        // Types 0 and 7 reload from the server, while types 1 to 5 patch one field of the picked
        // row with the event value; e.g. type 2 with value X renames that row's group to X. Any
        // other type, such as the 6 sent by ChatGroupMemberActivity, only redraws.
        switch (message.getType()) {
            case 0:
                requestData();
                break;
            case 1:
                adapter.getDataList().get(clickPos).setGroupHeadImg(message.getValue());
                break;
            case 2:
                adapter.getDataList().get(clickPos).setGroupName(message.getValue());
                break;
            case 3:
                adapter.getDataList().get(clickPos).setGroupNotice(message.getValue());
                break;
            case 4:
                adapter.getDataList().get(clickPos).setRemark(message.getValue());
                break;
            case 5:
                adapter.getDataList().get(clickPos).setNoDisturbing(message.getValue());
                break;
            case 7:
                requestData();
                break;
        }
        adapter.notifyDataSetChanged();
    }

    private class ChatGroupListAdapter extends RecyclerCommonAdapter<ChatGroupRes> {

        public ChatGroupListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.adapter_chat_group_list;
        }

        @Override
        protected void onInitData(final ChatGroupRes bean, final int position, RecyclerBaseHolder holder) {
            holder.setText(R.id.ada_chat_group_list_name, bean.getGroupName());
            holder.setImageCircle(R.id.ada_chat_group_list_icon, bean.getGroupHeadImg(), R.mipmap.img_group_default);

            holder.getView(R.id.ada_chat_group_list_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toChat(bean);
                }
            });

            holder.getView(R.id.ada_chat_group_list_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before toSetting so that update events coming back from the
                    // settings screen apply to this row.
                    clickPos = position;
                    toSetting(bean);
                }
            });
        }
    }
}
