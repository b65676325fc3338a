/*
 * Runs the sale-side chat background service on top of ChatService, turning each incoming chat,
 * group, check and notice message into a notification through SaleNotifyManager. At creation it
 * builds a SaleNoticeManager and logs the current account into IM. Sticky guide-chat events then
 * open that notice manager, and onDestroy cancels it. A token error logs the account out.
 */
package com.welvidor.app.sale.service;

import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.GuideChatEvent;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.common.manager.ImManager;
import com.welvidor.app.common.service.ChatService;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.manager.SaleNoticeManager;
import com.welvidor.app.sale.manager.SaleNotifyManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaleService extends ChatService {
    private SaleNoticeManager saleNoticeManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before any event can arrive, because onNoticeChatEvent and onDestroy both use it
        // without a null check.
        saleNoticeManager = new SaleNoticeManager(this);

        // IM login is skipped when no account is present, so the service can start while logged
        // out.
        if (Sale.getAccount() != null) {
            ImManager.login(Sale.getAccount().getPid());
        }
        LogUtil.e("SaleService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the notice manager that guide events may have opened.
        saleNoticeManager.cancel();
        LogUtil.e("SaleService", "onDestroy");
    }

    @Override
    protected void singleEvent(SingleMessage single) {
        // A new notify manager is built for each event; this service keeps no notification state
        // between messages.
        SaleNotifyManager notifyManager = new SaleNotifyManager(this);
        notifyManager.sendChat(single.getChatFriendRes(), single.getContent(), R.mipmap.app_icon);
    }

    @Override
    protected void groupEvent(GroupMessage message) {
        SaleNotifyManager notifyManager = new SaleNotifyManager(this);
        notifyManager.sendChat(message, R.mipmap.app_icon);
    }

    @Override
    protected void tokenError() {
        // Forces a logout with the flag set to true whenever the chat layer reports a token error.
        Sale.exitLogin(this, true);
    }

    @Override
    protected void checkEvent(CheckMessage checkMsg) {
        SaleNotifyManager notifyManager = new SaleNotifyManager(this);
        notifyManager.sendCheck(checkMsg.getChatCheckRes());
    }

    @Override
    protected void noticeEvent(NoticeInfoRes info) {
        SaleNotifyManager notifyManager = new SaleNotifyManager(this);
        notifyManager.sendNoticeInfo(info);
    }

    /**
     * A sticky subscription means the latest GuideChatEvent already posted is also delivered once
     * this subscriber registers, and it is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeChatEvent(GuideChatEvent event) {
        GuideMessage message = event.getGuideMessage();
        // Only guide messages of type 0 open the notice manager; other types are ignored here.
        if (message.getType() == 0) {
            saleNoticeManager.open(message);
        }
    }

    @Override
    protected int getClassTypeInfo() {
        return 3;
    }
}
