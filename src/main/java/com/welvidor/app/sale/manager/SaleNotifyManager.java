/*
 * Turns incoming notices, chat messages, guide requests and friend-check results into system
 * notifications through the inherited send method. Each method consults the settings manager. The
 * receive switch gates every kind except guide requests, the voice switch decides whether a sound
 * is attached, and the vibrate setting is passed through. The Intent attached to each notification
 * picks the screen opened on tap. The notification id comes from getNotifyId applied to a source
 * id.
 */
package com.welvidor.app.sale.manager;

import android.content.Context;
import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.res.ChatCheckRes;
import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.manager.NotifyManager;
import com.welvidor.app.common.view.activity.chat.ChatCheckDetailActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.view.activity.SaleNoticeActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatGroupActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeDetailActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeWaitDetailActivity;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawRecordActivity;

/**
 * 导购 - 通知栏 - 管理器
 */
public class SaleNotifyManager extends NotifyManager {

    /**
     * All preferences are read at the moment each notification is sent, so setting changes apply
     * to the next one.
     */
    private SaleSettingManager saleSettingManager = new SaleSettingManager();

    public SaleNotifyManager(Context context) {
        super(context);
    }

    /**
     * 通知消息
     */
    public void sendNoticeInfo(NoticeInfoRes res) {
        // With receiving switched off, notices are dropped entirely.
        if (saleSettingManager.getReceive()) {
            VoiceBean voice = null;
            // voice stays null when sound is off, so the notification is sent without a sound.
            if (saleSettingManager.getVoice()) {
                voice = saleSettingManager.getVoiceBean();
            }
            // Starts as an empty Intent, so unknown detail types still post a notification whose
            // intent names no screen.
            Intent intent = new Intent();
            switch (res.getDetailType()) {
                case 1:
                    intent = new Intent(context, SaleIncomeDetailActivity.class);
                    // The detail id goes under the key "SaleIncomeDetailActivity". Case 5 uses the
                    // same key for the waiting-income screen.
                    intent.putExtra("SaleIncomeDetailActivity", res.getDetailId());
                    break;
                case 2:
                    intent = new Intent(context, SaleWithdrawRecordActivity.class);
                    break;
                case 5:
                    intent = new Intent(context, SaleIncomeWaitDetailActivity.class);
                    intent.putExtra("SaleIncomeDetailActivity", res.getDetailId());
                    break;
            }
            // The id comes from the notice's own id, with the notice's title and content and the
            // app icon.
            send(getNotifyId(res.getId()), intent, res.getTitle(), res.getContent(), R.mipmap.app_icon, voice, saleSettingManager.getVibrate());
        }
    }

    /**
     * 单聊
     */
    public void sendChat(ChatFriendRes friend, String msg, int icon) {
        if (saleSettingManager.getReceive()) {
            // A friend marked as no-disturbing is skipped even when receiving is on.
            if (friend.isNoDisturbing()) {
                return;
            }

            VoiceBean voice = null;
            if (saleSettingManager.getVoice()) {
                voice = saleSettingManager.getVoiceBean();
            }
            Intent intent = new Intent(context, SaleChatSingleActivity.class);
            intent.putExtra("SaleChatSingleActivity", friend);
            // The title is the friend's display name, and the id comes from the friend id.
            send(getNotifyId(friend.getId()), intent, friend.getShowName(), msg, icon, voice, saleSettingManager.getVibrate());
        }
    }

    /**
     * 群聊
     */
    public void sendChat(GroupMessage message, int icon) {
        if (saleSettingManager.getReceive()) {

            VoiceBean voice = null;
            if (saleSettingManager.getVoice()) {
                voice = saleSettingManager.getVoiceBean();
            }
            Intent intent = new Intent(context, SaleChatGroupActivity.class);
            // Passes the group object so the group chat screen can open it.
            intent.putExtra("SaleChatGroupActivity", message.getGroup());
            // The id comes from the group id, and the text is "sender：content". For example, a
            // member shown as "Shop" sending "hi" gives "Shop：hi".
            send(getNotifyId(message.getGroup().getId()), intent, message.getGroup().getGroupName(),
                    message.getMember().getShowName() + "：" + message.getContent(), icon, voice, saleSettingManager.getVibrate());
        }
    }

    /**
     * 导购咨询
     */
    public void sendNotice(GuideMessage message) {
        // No receive check here: guide requests always post, and only the sound follows the voice
        // switch.
        VoiceBean voice = null;
        if (saleSettingManager.getVoice()) {
            voice = saleSettingManager.getVoiceBean();
        }
        Intent intent = new Intent(context, SaleNoticeActivity.class);
        // The whole GuideMessage goes under the key "SaleHomeActivity", the same key
        // SalePushReceiveManager uses for SaleNoticeActivity.
        intent.putExtra("SaleHomeActivity", message);
        // The id comes from the guide's own account pid rather than from the message, with fixed
        // title and text.
        send(getNotifyId(Sale.getAccount().getPid()), intent, "咨询导购",
                "您有一个导购邀请，点击查看", R.mipmap.ic_launcher, voice, saleSettingManager.getVibrate());
    }

    /**
     * 审核
     */
    public void sendCheck(ChatCheckRes res) {
        if (saleSettingManager.getReceive()) {
            VoiceBean voice = null;
            if (saleSettingManager.getVoice()) {
                voice = saleSettingManager.getVoiceBean();
            }
            Intent intent;
            // Only status "1" opens the check detail. Other statuses get an empty Intent that
            // names no screen.
            if (res.getStatus().equals("1")) {
                intent = new Intent(context, ChatCheckDetailActivity.class);
                intent.putExtra(ChatCheckDetailActivity.TAG, res);
            } else {
                intent = new Intent();
            }
            // The id comes from the validate-message id, and the title is the sender's name.
            send(getNotifyId(res.getValidateMessageId()), intent, res.getSendUser().getName(),
                    res.getContent(), R.mipmap.app_icon, voice, saleSettingManager.getVibrate());
        }
    }

}
