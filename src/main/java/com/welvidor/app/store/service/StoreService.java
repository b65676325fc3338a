/*
 * Runs the store side's chat service. On creation it logs into IM with the current store's pid if
 * a store session exists. Single, group and notice messages become notifications through
 * StoreNotifyManager using the app icon. Check messages are ignored, and a token error forces a
 * logout.
 */
package com.welvidor.app.store.service;

import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.common.manager.ImManager;
import com.welvidor.app.common.service.ChatService;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.manager.StoreNotifyManager;

public class StoreService extends ChatService {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("StoreService", "onCreate");
        // With no stored store session, the service starts without an IM login.
        if (Store.getStore() != null) {
            ImManager.login(Store.getStore().getPid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("StoreService", "onDestroy");
    }

    @Override
    protected int getClassTypeInfo() {
        // Overrides the base hook with a fixed value of 2.
        return 2;
    }

    @Override
    protected void checkEvent(CheckMessage checkMessage) {

    }

    @Override
    protected void singleEvent(SingleMessage singleMessage) {
        new StoreNotifyManager(this).sendChat(singleMessage.getChatFriendRes(), singleMessage.getContent(), R.mipmap.app_icon);
    }

    @Override
    protected void groupEvent(GroupMessage groupMessage) {
        new StoreNotifyManager(this).sendChat(groupMessage, R.mipmap.app_icon);
    }

    @Override
    protected void noticeEvent(NoticeInfoRes noticeInfoRes) {
        new StoreNotifyManager(this).sendNoticeInfo(noticeInfoRes);
    }

    @Override
    protected void tokenError() {
        // Unlike the manual logout on the home screen, this passes true to exitLogin.
        Store.exitLogin(this, true);
    }

}
