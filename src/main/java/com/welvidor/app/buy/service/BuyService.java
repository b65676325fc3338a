/*
 * Background service for the buy side that turns chat callbacks from ChatService into
 * notifications and opens guide prompts. onCreate builds the two guide managers and, when an
 * account is stored, logs into IM with its pid; onDestroy cancels the same managers, so they are
 * valid only between those two calls. Single, group, check and notice messages each go to a newly
 * created BuyNotifyManager, a token error logs the user out, and sticky GuideChatEvents are routed
 * by message type to the notice or evaluate manager.
 */
package com.welvidor.app.buy.service;

import android.util.Log;

import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.GuideChatEvent;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.manager.BuyEvaluateManager;
import com.welvidor.app.buy.manager.BuyNoticeManager;
import com.welvidor.app.buy.manager.BuyNotifyManager;
import com.welvidor.app.common.manager.ImManager;
import com.welvidor.app.common.service.ChatService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyService extends ChatService {

    private BuyNoticeManager buyNoticeManager;
    private BuyEvaluateManager buyEvaluateManager;

    @Override
    public void onCreate() {
        super.onCreate();
        buyNoticeManager = new BuyNoticeManager(this);
        buyEvaluateManager = new BuyEvaluateManager(this);
        LogUtil.e("BuyService", "onCreate");
        // The IM login runs only when an account exists, so starting the service while logged out
        // skips it.
        if (Buy.getAccount() != null) {
            ImManager.login(Buy.getAccount().getPid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the managers created in onCreate; guide events handled after this point would
        // reach cancelled managers.
        buyEvaluateManager.cancel();
        buyNoticeManager.cancel();
        LogUtil.e("BuyService", "onDestroy");
    }

    @Override
    protected int getClassTypeInfo() {
        return 1;
    }

    @Override
    protected void singleEvent(SingleMessage singleMessage) {
        new BuyNotifyManager(this).sendSingleChat(singleMessage);
    }

    @Override
    protected void groupEvent(GroupMessage groupMessage) {
        new BuyNotifyManager(this).sendChat(groupMessage, R.mipmap.app_icon);
    }

    @Override
    protected void tokenError() {
        Buy.exitLogin(this, true);
    }

    @Override
    protected void checkEvent(CheckMessage checkMessage) {
        new BuyNotifyManager(this).sendCheck(checkMessage.getChatCheckRes());
    }

    @Override
    protected void noticeEvent(NoticeInfoRes noticeInfoRes) {
        // Notices not flagged as IM notices are dropped without any notification.
        if (noticeInfoRes.isImNotice()) {
            new BuyNotifyManager(this).sendNoticeInfo(noticeInfoRes);
        }
    }

    /**
     * Sticky, so a GuideChatEvent posted with postSticky before subscribing is still delivered.
     * The method relies on the managers built in onCreate, and types other than 1, 2 and 3 fall
     * through every branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGuideEvent(GuideChatEvent guideChatEvent) {
        Log.e("响应通知", "响应通知");
        GuideMessage guideMessage = guideChatEvent.getGuideMessage();
        if (guideMessage.getType() == 1) {
            buyNoticeManager.open(guideMessage);
        } else if (guideMessage.getType() == 2) {
            buyEvaluateManager.open(guideMessage);
        } else if (guideMessage.getType() == 3) {
            buyNoticeManager.openCancel();
        }
    }

}
