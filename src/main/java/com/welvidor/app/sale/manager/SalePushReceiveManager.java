/*
 * Supplies the guide-side target screens for push and event messages, with one override of the
 * PushReceiveManager hooks per message kind. Each override only builds an Intent and does not
 * start it. Message data is carried under the same extra keys SaleNotifyManager uses, so a screen
 * reads the same extras whether it is opened from a notification or from here.
 */
package com.welvidor.app.sale.manager;

import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.manager.PushReceiveManager;
import com.welvidor.app.sale.view.activity.SaleNoticeActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeDetailActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeWaitDetailActivity;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawRecordActivity;

/**
 * 导购 推送/自定义Event接收器
 */
public class SalePushReceiveManager extends PushReceiveManager {

    /**
     * The activity goes to the base class. The context used by the overrides below is the base
     * class's field.
     */
    public SalePushReceiveManager(BaseActivity activity) {
        super(activity);
    }

    /**
     * 通知消息
     */
    @Override
    protected Intent noticeMessageSale(NoticeInfoRes notice) {
        // Same mapping as SaleNotifyManager.sendNoticeInfo. Unknown detail types return null, so
        // nothing opens.
        Intent intent = null;
        switch (notice.getDetailType()) {
            case 1:
                intent = new Intent(context, SaleIncomeDetailActivity.class);
                // The detail id goes under the key "SaleIncomeDetailActivity". Case 5 uses the
                // same key, so both detail screens read one key.
                intent.putExtra("SaleIncomeDetailActivity", notice.getDetailId());
                break;
            case 2:
                intent = new Intent(context, SaleWithdrawRecordActivity.class);
                break;
            case 5:
                intent = new Intent(context, SaleIncomeWaitDetailActivity.class);
                intent.putExtra("SaleIncomeDetailActivity", notice.getDetailId());
                break;
        }
        return intent;
    }

    /**
     * 单聊消息
     */
    @Override
    protected Intent singleMessageSale(SingleMessage withSale) {
        Intent intent = new Intent(context, SaleChatSingleActivity.class);
        // Passes the friend record carried in the message, under the key
        // SaleNotifyManager.sendChat also uses.
        intent.putExtra("SaleChatSingleActivity", withSale.getChatFriendRes());
        return intent;
    }

    /**
     * 群聊消息
     */
    @Override
    protected Intent groupMessageSale(GroupMessage groupMessage) {
        Intent intent = new Intent(context, SaleChatGroupActivity.class);
        // Passes the group object under "SaleChatGroupActivity", matching the group notification.
        intent.putExtra("SaleChatGroupActivity", groupMessage.getGroup());
        return intent;
    }

    /**
     * 导购
     */
    @Override
    protected Intent guideMessageSale(GuideMessage guideMessage) {
        Intent intent = new Intent(context, SaleNoticeActivity.class);
        // Passes the whole GuideMessage under "SaleHomeActivity", matching
        // SaleNotifyManager.sendNotice.
        intent.putExtra("SaleHomeActivity", guideMessage);
        return intent;
    }

}
