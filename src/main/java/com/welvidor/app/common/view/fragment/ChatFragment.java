/*
 * Shows the conversation list and the unread counts of its top entries, reloading on every
 * onResume and on each ChatListUpdateEvent. initView, initData and initEvent find the list, create
 * the ChatAdapter and bind it, then build the bottom menu if the layout has one. requestData sends
 * up to three requests that are not chained and that each update the adapter on their own, so
 * their results may arrive in any order. Subclasses supply the user id and every navigation
 * target.
 */
package com.welvidor.app.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.chat.data.ChatNoticeRes;
import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.R;
import com.welvidor.app.common.adapter.ChatAdapter;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.event.ChatListUpdateEvent;
import com.welvidor.app.common.manager.CommonHttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 会话列表：每次显示时与会话已读（ChatListUpdateEvent）后重新加载；顶部的系统通知、店铺消息入口带未读数；
 * 底部菜单为添加好友、发起群聊、通讯录、设置。各身份的子类决定跳转。
 * It registers itself on EventBus, so the @Subscribe methods of subclasses are delivered too.
 */
public abstract class ChatFragment extends BaseFragment implements ChatAdapter.OnChatAdapterListener {

    protected RecyclerView mainRV;
    protected ChatAdapter adapter;
    /**
     * Created together with the fragment, so getHttpManager always returns this same instance.
     */
    protected CommonHttpManager commonHttpManager = new CommonHttpManager();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected HttpManager getHttpManager() {
        return commonHttpManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
        // fragment is stopped, as long as it has not been destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Uses getView(), which is null before the fragment's view exists.
        mainRV = getView().findViewById(R.id.fra_buy_chat_main);
    }

    @Override
    protected void initData() {
        adapter = new ChatAdapter(getActivity());
    }

    @Override
    protected void initEvent() {
        adapter.setOnChatAdapterListener(this);
        mainRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        mainRV.setAdapter(adapter);

        ViewGroup menu = getView().findViewById(R.id.fra_chat_bottom_menu);
        // A layout without the menu container simply gets no menu.
        if (menu != null) {
            addMenu(menu, "添加好友", v -> toAdd());
            addMenu(menu, "发起群聊", v -> toGroup());
            addMenu(menu, "通讯录", v -> toContact());
            addMenu(menu, "设置", v -> toSetting());
        }
    }

    private void addMenu(ViewGroup menu, String name, View.OnClickListener listener) {
        // Inflated without attaching, then added with new layout params that replace the inflated
        // ones.
        TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_menu, menu, false);
        item.setText(name);
        item.setOnClickListener(listener);
        // Width 0 with weight 1 gives the four items equal shares of the row.
        menu.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page comes back to the foreground, including the first time it is
        // shown.
        requestData();
    }

    /**
     * 会话已读等变化后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListUpdate(ChatListUpdateEvent event) {
        requestData();
    }

    /**
     * 加载会话列表与顶部入口的未读数
     */
    protected void requestData() {
        commonHttpManager.getChatList(getUserId(), getType(), new BaseCallback<List<ChatDataRes>>() {
            @Override
            protected void onSuccess(List<ChatDataRes> data) {
                adapter.setDataList(data);
            }

            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
        if (isShowStore()) {
            // The store count reads all conversations of type 2 and adds up their unread numbers,
            // with null counted as 0: counts of 3, null and 2 give 5.
            commonHttpManager.getChatList(getUserId(), 2, new BaseCallback<List<ChatDataRes>>() {
                @Override
                protected void onSuccess(List<ChatDataRes> data) {
                    long count = 0;
                    for (ChatDataRes chat : data) {
                        count += chat.getNoReadCount() == null ? 0 : chat.getNoReadCount();
                    }
                    adapter.setStoreCount(count);
                }

                // A failed count request leaves the earlier count in the adapter.
                @Override
                protected void onFail(String msg) {
                }
            });
        }
        if (isShowSystem()) {
            // Only page 1 of the notices is counted, one for each unread notice, so the system
            // count covers that page alone.
            commonHttpManager.getNoticeList(getUserId(), 1, new BaseCallback<PageRes<ChatNoticeRes>>() {
                @Override
                protected void onSuccess(PageRes<ChatNoticeRes> res) {
                    long count = 0;
                    for (ChatNoticeRes notice : res.getContent()) {
                        count += notice.isRead() ? 0 : 1;
                    }
                    adapter.setSystemCount(count);
                }

                @Override
                protected void onFail(String msg) {
                }
            });
        }
    }

    /**
     * 会话类型：1 聊天，2 店铺客服
     */
    protected Integer getType() {
        // Subclasses override this to show another conversation type; the store count request
        // always uses 2 regardless.
        return 1;
    }

    @Override
    public void onChat(ChatDataRes data) {
        // Each adapter click ends in the subclass's toChat.
        toChat(data);
    }

    protected abstract String getImId();

    protected abstract String getUserId();

    protected abstract void toChat(ChatDataRes data);

    protected abstract void toAdd();

    protected abstract void toGroup();

    protected abstract void toContact();

    protected abstract void toSetting();
}
