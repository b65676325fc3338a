/*
 * Builds the Intent that opens the matching screen for an incoming notice or chat message by
 * overriding four hooks of PushReceiveManager. Notices are routed by detail type, group messages
 * go to the group chat and guide messages go to the notice screen. Single messages go to either a
 * one-to-one chat or a service chat. Each payload travels under an extra key named after the
 * target activity's class.
 */
package com.welvidor.app.buy.manager;

import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.view.activity.BuyNoticeActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageWaitDetailActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketDetailActivity;
import com.welvidor.app.common.manager.PushReceiveManager;

public class BuyPushReceiveManager extends PushReceiveManager {

    public BuyPushReceiveManager(BaseActivity context) {
        super(context);
    }

    @Override
    protected Intent noticeMessageBuy(NoticeInfoRes noticeInfoRes) {
        // Unknown detail types, and type 4 with neither flag set, return null, so nothing opens.
        Intent intent = null;
        // Only detail types 0, 3, 4 and 5 build an Intent. Types 0, 3 and 5 always carry the
        // detail id.
        switch (noticeInfoRes.getDetailType()) {
            case 0:
                intent = new Intent(context, BuyRedPackageDetailActivity.class);
                intent.putExtra("BuyRedPackageDetailActivity", noticeInfoRes.getDetailId());
                break;
            case 3:
                intent = new Intent(context, BuyOrderDetailActivity.class);
                intent.putExtra("BuyOrderDetailActivity", noticeInfoRes.getDetailId());
                break;
            case 4:
                // isDetail is checked first, so it wins when both flags are set. The ticket list
                // branch adds no extras.
                if (noticeInfoRes.isDetail()) {
                    intent = new Intent(context, BuyTicketDetailActivity.class);
                    intent.putExtra("BuyTicketDetailActivity", noticeInfoRes.getDetailId());
                } else if (noticeInfoRes.isTicket()) {
                    intent = new Intent(context, BuyTicketActivity.class);
                }
                break;
            case 5:
                intent = new Intent(context, BuyRedPackageWaitDetailActivity.class);
                // Type 5 opens the wait-detail screen but reuses the red-package detail key for
                // its id. It adds the wait type as a string, so a wait type of 2 becomes "2".
                intent.putExtra("BuyRedPackageDetailActivity", noticeInfoRes.getDetailId());
                intent.putExtra("TYPE", String.valueOf(noticeInfoRes.getWaitType()));
                break;
        }
        return intent;
    }

    @Override
    protected Intent groupMessageBuy(GroupMessage groupMessage) {
        Intent intent = new Intent(context, BuyChatGroupActivity.class);
        intent.putExtra("BuyChatGroupActivity", groupMessage.getGroup());
        return intent;
    }

    @Override
    protected Intent guideMessageBuy(GuideMessage guideMessage) {
        Intent intent = new Intent(context, BuyNoticeActivity.class);
        intent.putExtra("BuyNoticeActivity", guideMessage);
        return intent;
    }

    @Override
    protected Intent singleMessageBuy(SingleMessage singleMessage) {
        Intent intent;
        // Chat type 1 opens the one-to-one chat; any other value opens the service chat.
        if (singleMessage.getChatType().equals(1)) { //单聊
            intent = new Intent(context, BuyChatSingleActivity.class);
            intent.putExtra("BuyChatSingleActivity", singleMessage.getChatFriendRes());
        } else {
            intent = new Intent(context, BuyChatServiceActivity.class);
            // This changes the message itself: the sender id is written into the friend record's
            // id and into the store id before both go into the extras, so the service chat opens
            // for the sender.
            singleMessage.getChatFriendRes().setId(singleMessage.getSendUserId());
            singleMessage.setStoreId(singleMessage.getSendUserId());
            intent.putExtra("BuyChatServiceActivity", singleMessage.getChatFriendRes());
            intent.putExtra("STORE_ID", singleMessage.getStoreId());
        }
        return intent;
    }
}
