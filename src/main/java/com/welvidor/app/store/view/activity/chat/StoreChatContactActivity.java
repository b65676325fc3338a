/*
 * Shows the store's roster as an indexed contact list and opens a single chat or a friend profile
 * from it. On start it posts the store id and the user pid to the contact-list endpoint. Each
 * returned friend becomes a ContactBean, is tagged with the current IM id and is cached through
 * ChatDataManager. The adapter, the index bar and the item decoration then all receive the same
 * mDatas list.
 */
package com.welvidor.app.store.view.activity.chat;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactActivity;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.Store;

import java.util.List;

/**
 * 商家联系人（花名册）
 */
public class StoreChatContactActivity extends ChatContactActivity {

    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle("花名册");
    }

    @Override
    protected void initEvent() {
        // The roster request starts as soon as events are set up, so the list loads when the
        // screen opens.
        requestContactList();
        loadView.setEmptyHint("还没有添加员工哟");
    }

    @Override
    public void onNormalClick(ContactBean bean, int position) {
        StoreChatSingleActivity.open(this, bean.getChatFriendRes());
    }

    @Override
    public void onTopClick(ContactBean bean, int position) {

    }

    @Override
    public void onMoreClick(ContactBean bean, int position) {
        super.onMoreClick(bean, position);
        // After the base handling, the more action opens the friend's profile screen for the
        // tapped contact.
        StoreChatFriendSettingActivity.open(this, bean.getChatFriendRes());
    }

    /**
     * 请求花名册
     */
    private void requestContactList() {
        ((PostRequest) OkGo.post(Chat.getContactList())
                .params("storeId", Store.getStore().getStoreId())
                .params("appUserId", Store.getStore().getPid()))
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onSuccess(Integer state, String msg, List<ChatFriendRes> response) {
                        // Clearing first keeps a repeated load from adding duplicates to the
                        // shared list.
                        mDatas.clear();
                        for (int i = 0; i < response.size(); i++) {
                            ContactBean bean = new ContactBean();
                            // The leader's name is replaced before it is copied into the bean, so
                            // the list shows "店主" in place of the server name.
                            if (response.get(i).isStoreLeader())
                                response.get(i).setName("店主");
                            bean.setName(response.get(i).getName());
                            ChatFriendRes friend = response.get(i);
                            // Each friend's userId is overwritten with the local IM id before it
                            // is cached and passed to the chat screens.
                            friend.setUserId(Common.getImId());
                            bean.setChatFriendRes(friend);
                            mDatas.add(bean);

                            ChatDataManager.saveChatFriend(friend);
                        }
                        // All three views read mDatas, so they must be updated together to stay in
                        // line with each other.
                        mAdapter.setDataList(mDatas);
                        mIndexBar.setmSourceDatas(mDatas)//设置数据
                                .invalidate();
                        mDecoration.setmDatas(mDatas);
                        loadView.loadFinish();
                    }
                });
    }

    @Override
    protected String[] getTopTitle() {
        return null;
    }

    @Override
    protected String getUserId_2() {
        // The user's pid serves as the second user id for the base class.
        return Store.getStore().getPid();
    }
}
