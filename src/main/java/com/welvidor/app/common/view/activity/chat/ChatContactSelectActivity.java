/*
 * Lets the user pick one friend from the contact list and returns that friend to the caller as the
 * activity result. A search box sets the keyword, and each search re-sends the contact list
 * request. The response replaces the rows in the list shared by the adapter, the side index bar
 * and the sticky-header decoration. The more button is hidden, and tapping a friend row ends the
 * screen with that friend's data.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.SearchView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.widget.IndexBar;
import com.welvidor.app.assembly.view.widget.indexlib.suspension.SuspensionDecoration;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatContactAdapter;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.part.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择我的通讯录联系人
 */
public abstract class ChatContactSelectActivity extends BaseActivity implements ChatContactAdapter.OnContactAdapterListener, SearchView.OnSearchViewListener {
    protected static final String TAG = "ChatContactSelectActivity";
    protected static final int REQ = 2931;

    protected TitleView titleView;
    protected LoadView loadView;//加载视图

    private LinearLayoutManager mManager;
    protected ChatContactAdapter mAdapter;
    private RecyclerView mRv;
    private TextView mTvSideBarHint;
    protected IndexBar mIndexBar;
    protected SuspensionDecoration mDecoration;

    /**
     * 主要数据源
     */
    protected List<ContactBean> mDatas = new ArrayList<>();
    /**
     * Search text sent as searchContent; it stays null until the first search is confirmed.
     */
    protected String key;

    private static final String INDEX_STRING_TOP = "↑";

    /**
     * 待验证消息数量
     */
    protected String notReadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_contact_select;
    }

    @Override
    protected void initView() {
        new SearchView(this, R.layout.view_search_chat)
                .setHint("好友名称")
                .setOnSearchViewListener(this);

        titleView = new TitleView(this)
                .setWhiteTheme("选择好友");
        loadView = findViewById(R.id.act_chat_contact_load);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new ChatContactAdapter(this, mDatas);
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));

        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    @Override
    protected void initData() {
        mAdapter.setOnContactAdapterListener(this);
    }

    @Override
    protected void initEvent() {
        // Turns off the per-row more button, so picking works through the normal row click.
        mAdapter.setShowMore(false);//不显示更多

        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactList();
            }
        });

        // The first load runs with key still unset.
        requestContactList();
    }

    /**
     * Builds the top rows with the top index tag, putting notReadCount on row 0, then hands the
     * new list to the adapter, the index bar and the decoration.
     */
    private void initTopData() {
        mDatas = new ArrayList<>();

        String[] topNames = getTopTitle();

        if (topNames != null) {
            for (int i = 0; i < topNames.length; i++) {
                ContactBean topContact = new ContactBean(topNames[i]);
                topContact.setTop(true);
                topContact.setBaseIndexTag(INDEX_STRING_TOP);

                if (i == 0) {
                    topContact.setCount(notReadCount);
                }

                mDatas.add(topContact);
            }
        }

        mAdapter.setDataList(mDatas);
        mIndexBar.setmSourceDatas(mDatas)//设置数据
                .invalidate();

        mDecoration.setmDatas(mDatas);
    }

    /**
     * @return 返回顶部的名称
     */
    protected String[] getTopTitle() {
        return new String[]{"待验证消息", "我的群", "我加入的群"};
    }

    /**
     * Supplied by subclasses and sent as the userId request parameter.
     */
    protected abstract String getImId();

    protected void resetMessageCount() {
        notReadCount = "0";

        if (!ListUtil.isNull(mAdapter.getDataList())) {
            mAdapter.getDataList().get(0).setCount("0");
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求通讯录列表
     */
    protected void requestContactList() {
        // Sends the current key and the user id. On success the rows hold only friends, with no
        // top rows. Each friend's userId is overwritten with Common.getImId() and saved through
        // ChatDataManager before being wrapped in a row.
        OkGo.<List<ChatFriendRes>>post(Chat.getContactList())
                .params("searchContent", key)
                .params("userId", getImId())
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onSuccess(Integer state, String msg, List<ChatFriendRes> data) {
                        // Cleared in place rather than reassigned, so the old rows are dropped and
                        // only this response's friends remain.
                        mDatas.clear();
                        for (int i = 0; i < data.size(); i++) {
                            ContactBean bean = new ContactBean();
                            bean.setName(data.get(i).getName());

                            ChatFriendRes chatFriendRes = data.get(i);
                            chatFriendRes.setUserId(Common.getImId());//我的ID

                            bean.setChatFriendRes(chatFriendRes);

                            ChatDataManager.saveChatFriend(chatFriendRes);

                            mDatas.add(bean);
                        }

                        mAdapter.setDataList(mDatas);
                        mIndexBar.setmSourceDatas(mDatas).invalidate();
                        mDecoration.setmDatas(mDatas);

                        // Checks the adapter's list after the rebuild and shows the load view's
                        // empty state when no friend matched.
                        if (mAdapter.getDataList().size() <= 0) {
                            loadView.setEmptyState();
                        } else {
                            loadView.loadFinish();
                        }
                    }
                });
    }

    /**
     * Stays -1 until onMoreClick records a position; the update handler ignores types 1 to 3 while
     * it is negative.
     */
    private int clickPos = -1;

    @Override
    public void onMoreClick(ContactBean contactBean, int pos) {
        clickPos = pos;
    }

    /**
     * Sticky, so the last posted update is also delivered on registration. Types 1 to 3 use
     * clickPos, so they are ignored until onMoreClick has run.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(ChatContactListUpdateEvent event) {
        if (event.getType() != 0 && clickPos < 0) {
            return;
        }
        switch (event.getType()) {
            case 0:
                // A type 0 event refetches using the current search key, so the list stays
                // filtered.
                requestContactList();
                break;
            case 1:
                mAdapter.getDataList().get(clickPos).getChatFriendRes().setNoDisturbing(event.getValue());
                break;
            case 2:
                mAdapter.getDataList().get(clickPos).getChatFriendRes().setIsBlacklist(event.getValue());
                break;
            case 3:
                mAdapter.getDataList().get(clickPos).getChatFriendRes().setRemark(event.getValue());
                break;
            default:
                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchConfirm(String data) {
        // Stored so that later refetches, including those triggered by update events, keep the
        // same filter.
        key = data;
        requestContactList();
    }

    /**
     * 选中聊天人的接口回调
     */
    public interface OnChatContactSelectActivityListener {
        void onSelectFriend(ChatFriendRes chatFriendRes);
    }

    @Override
    public void onTopClick(ContactBean contactBean, int pos) {

    }

    @Override
    public void onNormalClick(ContactBean contactBean, int pos) {//选中好友 返回
        Intent intent = new Intent();
        // The chosen friend is put under the TAG key. putExtra only accepts it if ChatFriendRes is
        // Serializable or Parcelable.
        intent.putExtra(TAG, contactBean.getChatFriendRes());

        setResult(RESULT_OK, intent);
        // The result is set before leaving, so the caller receives RESULT_OK together with the
        // friend.
        mSwipeBackHelper.backward();
    }
}
