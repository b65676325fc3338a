/*
 * Shows the signed-in user's address book as a list with an alphabet side index. The list starts
 * with fixed top rows, and friends fetched from the server are appended below them. One request
 * fetches the pending-verification count, which is shown on the first top row. Another fetches the
 * friend list, which rebuilds the rows while keeping the top rows. The adapter, the index bar and
 * the sticky-header decoration share the row list, so every rebuild pushes the new list to all
 * three. Sticky update events either trigger a refetch or change the friend at the last
 * more-clicked position.
 */
package com.welvidor.app.common.view.activity.chat;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.widget.IndexBar;
import com.welvidor.app.assembly.view.widget.indexlib.suspension.SuspensionDecoration;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatContactAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.event.ChatContactListUpdateEvent;
import com.welvidor.app.common.part.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通讯录
 */

public abstract class ChatContactActivity extends BaseActivity implements ChatContactAdapter.OnContactAdapterListener {
    private static final String TAG = "ContactActivity";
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
     * Index tag given to every top row, so the side index and the header decoration group those
     * rows under this symbol.
     */
    private static final String INDEX_STRING_TOP = "↑";

    protected LinearLayout loadV;

    /**
     * 待验证消息数量
     */
    protected String notReadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_contact;
    }

    @Override
    protected void initView() {
        titleView = new TitleView(this)
                .setWhiteTheme("通讯录");
        loadView = findViewById(R.id.act_chat_contact_load);
        mRv = findViewById(R.id.rv);
        // The manager is kept in a field because the index bar is handed it below to scroll the
        // list when a letter is pressed.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        // The adapter starts on the field's initial list, but initTopData swaps in a new list and
        // passes it to the adapter again.
        mAdapter = new ChatContactAdapter(this, mDatas);
        mRv.setAdapter(mAdapter);
        // The decoration gets the same row list, and every refresh hands the new list to it as
        // well as to the adapter.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));

        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // Empty-state layout, shown only after a friend list response with no friends.
        loadV = findViewById(R.id.act_Chat_contact_empty);
    }

    @Override
    protected void initData() {
        // The top rows must exist before the friend list arrives, because its success handler
        // keeps the first three rows of mDatas.
        initTopData();
        mAdapter.setOnContactAdapterListener(this);
    }

    @Override
    protected void initEvent() {
        // Retry re-sends both requests, the same pair that initEvent sends below.
        loadView.setOnClickAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckMessageCount();
                requestContactList();
            }
        });

        // The two requests are independent, so either response may come first; each updates the
        // shared rows on its own.
        requestCheckMessageCount();
        requestContactList();

        ((TextView) (loadV.findViewById(R.id.v_load_empty_hint))).setText("你还没有好友，快拉个小朋友一起赚钱吧！");
    }

    /**
     * Builds one row per top title, each marked as top and tagged with the top index symbol. With
     * the default titles this gives three rows, and row 0 gets notReadCount, which is still null
     * if the count request has not answered yet. The list is then handed to the adapter, the index
     * bar and the decoration. It must run after initView, which creates those three objects.
     */
    private void initTopData() {
        // A fresh list replaces the one given to the adapter in initView, which is why it is
        // pushed to all three consumers at the end.
        mDatas = new ArrayList<>();

        String[] topNames = getTopTitle();

        if (topNames != null) {
            for (int i = 0; i < topNames.length; i++) {
                ContactBean topContact = new ContactBean(topNames[i]);
                topContact.setTop(true);
                topContact.setBaseIndexTag(INDEX_STRING_TOP);

                // Only the first row, the pending-verification entry, carries a count.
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
        // Order matters: index 0 receives the unread count, and the friend list handler keeps
        // exactly the first three rows.
        return new String[]{"待验证消息", "我的群", "我加入的群"};
    }

    /**
     * Supplied by subclasses and sent as the appUserId parameter in both requests.
     */
    protected abstract String getUserId_2();

    /**
     * 获取待验证消息记录条数
     */
    private void requestCheckMessageCount() {
        // The server's reply string is used as the count text without parsing.
        OkGo.<String>post(Chat.getCheckMessageCount())
                .params("appUserId", getUserId_2())
                .execute(new BaseCallback<String>() {
                    @Override
                    protected void onFail(String message) {
                        Log.e("onFail", message);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        Log.e("onSuccess", data.toString() + "-");

                        // Kept in the field so top rows built later by initTopData also show it.
                        notReadCount = data;

                        // Writes into row 0 in place, so the count shows without rebuilding the
                        // list.
                        if (!ListUtil.isNull(mAdapter.getDataList())) {
                            mAdapter.getDataList().get(0).setCount(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Clears the count both in the field and on row 0, so a later rebuild of the top rows also
     * shows zero.
     */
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
    private void requestContactList() {
        // On success each friend becomes a row after the top rows. Before being wrapped, the
        // friend's userId is overwritten with Common.getImId(), and the friend is saved through
        // ChatDataManager. For example, with three top rows and five friends, mDatas ends with
        // eight rows, and positions 3 to 7 are friends.
        OkGo.<List<ChatFriendRes>>post(Chat.getContactList())
                .params("appUserId", getUserId_2())
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onSuccess(Integer state, String msg, List<ChatFriendRes> data) {
                        // Keeps only the top rows so a refresh replaces the friends instead of
                        // appending duplicates. This needs at least three top rows, so a
                        // getTopTitle override returning fewer makes subList throw. The rows are
                        // copied into a new list, and the friends are added below to that copy.
                        mDatas = new ArrayList<>(mDatas.subList(0, 3));

                        for (int i = 0; i < data.size(); i++) {
                            ContactBean bean = new ContactBean();
                            bean.setName(data.get(i).getName());

                            ChatFriendRes chatFriendRes = data.get(i);
                            // The same ChatFriendRes object is changed, saved and stored in the
                            // row, so all three see the overwritten userId.
                            chatFriendRes.setUserId(Common.getImId());

                            bean.setChatFriendRes(chatFriendRes);

                            ChatDataManager.saveChatFriend(chatFriendRes);

                            mDatas.add(bean);
                        }

                        // mDatas was reassigned above, so the new list has to be pushed to each
                        // consumer again.
                        mAdapter.setDataList(mDatas);
                        mIndexBar.setmSourceDatas(mDatas).invalidate();
                        mDecoration.setmDatas(mDatas);

                        loadView.loadFinish();

                        // Whatever the top rows, the empty view depends only on whether the server
                        // returned any friends.
                        if (ListUtil.isNull(data)) {
                            loadV.setVisibility(View.VISIBLE);
                        } else {
                            loadV.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Stays -1 until onMoreClick runs. Event types 1 to 3 index the list with it, so they are
     * ignored until a more-click.
     */
    private int clickPos = -1;

    @Override
    public void onMoreClick(ContactBean contactBean, int pos) {
        // Remembered for the update events, which change the friend at this position once another
        // screen reports a change.
        clickPos = pos;
    }

    /**
     * Type 0 refetches the whole list whatever clickPos holds. Types 1 to 3 set no-disturb,
     * blacklist or remark from the event value on the friend at clickPos. Any other type only
     * redraws. Because the subscription is sticky, the last posted event is also delivered when
     * this activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateSuccess(ChatContactListUpdateEvent event) {
        if (event.getType() != 0 && clickPos < 0) {
            return;
        }
        switch (event.getType()) {
            case 0:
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
}
