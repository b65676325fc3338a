/*
 * A roster picker that other screens open for a result; it returns one chosen ChatFriendRes.
 * requestContactList posts the inherited search key, the store id and the IM id, rebuilds mDatas,
 * caches each friend and shows an empty state when nothing comes back. open starts it with request
 * code 2931. The caller's onActivityResult must pass its arguments to getData, which checks that
 * same code before it hands the friend to the listener.
 */
package com.welvidor.app.store.view.activity.chat;

import android.content.Context;
import android.content.Intent;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatContactSelectActivity;
import com.welvidor.app.store.Chat;
import com.welvidor.app.store.Store;

import java.util.List;

/**
 * 花名册选择
 */
public class StoreChatContactSelectActivity extends ChatContactSelectActivity {
    @Override
    protected String[] getTopTitle() {
        return null;
    }

    @Override
    public void onTopClick(ContactBean bean, int position) {

    }

    @Override
    protected String getImId() {
        return Common.getImId();
    }

    @Override
    public void onMoreClick(ContactBean bean, int position) {
        super.onMoreClick(bean, position);

    }

    @Override
    protected void requestContactList() {
        ((PostRequest) OkGo.post(Chat.getContactList())
                .params("searchContent", key)
                .params("storeId", Store.getStore().getStoreId())
                .params("userId", Common.getImId()))
                .execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
                    @Override
                    protected void onSuccess(Integer state, String msg, List<ChatFriendRes> response) {
                        mDatas.clear();
                        for (int i = 0; i < response.size(); i++) {
                            ContactBean bean = new ContactBean();

                            bean.setName(response.get(i).getName());
                            ChatFriendRes friend = response.get(i);
                            // As in the roster screen, each friend is tagged with the local IM id
                            // before it is cached.
                            friend.setUserId(Common.getImId());
                            bean.setChatFriendRes(friend);
                            mDatas.add(bean);

                            ChatDataManager.saveChatFriend(friend);
                        }
                        mAdapter.setDataList(mDatas);
                        mIndexBar.setmSourceDatas(mDatas)//设置数据
                                .invalidate();
                        mDecoration.setmDatas(mDatas);
                        // The count is read back from the adapter after setDataList. Zero results
                        // show the empty state, and anything else ends the loading state.
                        if (mAdapter.getDataList().size() <= 0) {
                            loadView.setEmptyState();
                        } else
                            loadView.loadFinish();
                    }
                });
    }

    /**
     * 打开界面
     *
     * @param context     上下文
     * @param swipeHelper 滑动帮助
     */
    public static void open(Context context, BGASwipeBackHelper swipeHelper) {
        Intent intent = new Intent(context, StoreChatContactSelectActivity.class);
        // 2931 is the request code; getData only accepts a result that carries the same value, so
        // both must change together.
        swipeHelper.forward(intent, 2931);
    }

    /**
     * 获取选择好友信息
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     * @param listener    监听器
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnChatContactSelectActivityListener listener) {
        // Results with another request code, a cancelled result, or no listener are ignored
        // without a callback.
        if (requestCode == 2931 &&
                resultCode == RESULT_OK && listener != null) {
            // The friend is read from the extra named "ChatContactSelectActivity", which the
            // selection screen has to put into its result intent.
            listener.onSelectFriend((ChatFriendRes) data.getSerializableExtra("ChatContactSelectActivity"));
        }
    }
}
