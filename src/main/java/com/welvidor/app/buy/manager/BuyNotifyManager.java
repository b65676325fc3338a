/*
 * Turns incoming single-chat, group-chat, system-notice, guide and friend-verification messages
 * into system notifications. Each method picks the activity and extras for the tap intent, then
 * passes the title, text, icon, sound and vibration to the inherited send method. The shared
 * BuySettingManager supplies the user's preferences. Its receive switch is checked first in every
 * method except sendNotice. Its voice switch decides whether a VoiceBean is attached, and its
 * vibrate flag is passed straight through.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;
import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.res.ChatCheckRes;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.BuyNoticeActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageWaitDetailActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketDetailActivity;
import com.welvidor.app.common.data.bean.VoiceBean;
import com.welvidor.app.common.manager.NotifyManager;
import com.welvidor.app.common.view.activity.chat.ChatCheckDetailActivity;

public class BuyNotifyManager extends NotifyManager {

    /**
     * Its getters are called on every send, so the values are not kept in this class.
     */
    private BuySettingManager buySettingManager = new BuySettingManager();

    public BuyNotifyManager(Context context) {
        super(context);
    }

    //单聊消息
    public void sendSingleChat(SingleMessage singleMessage) {
        if (!buySettingManager.getReceive()) {
            return;
        }
        // A muted conversation suppresses the notification even when receiving is on.
        if (singleMessage.getChatFriendRes().isNoDisturbing()) {
            return;
        }
        // A null VoiceBean means send gets no sound to play.
        VoiceBean voiceBean = buySettingManager.getVoice() ? buySettingManager.getVoiceBean() : null;
        Intent intent;
        // Chat type 1 opens the single-chat screen; any other type is handled as a
        // customer-service chat.
        if (singleMessage.getChatType().equals(1)) {
            intent = new Intent(context, BuyChatSingleActivity.class);
            intent.putExtra("BuyChatSingleActivity", singleMessage.getChatFriendRes());
        } else {
            intent = new Intent(context, BuyChatServiceActivity.class);
            // In the service case, the sender id replaces both the friend record id and the store
            // id. The service screen and the notification id below therefore both key on the
            // sender.
            singleMessage.getChatFriendRes().setId(singleMessage.getSendUserId());
            singleMessage.setStoreId(singleMessage.getSendUserId());
            intent.putExtra("BuyChatServiceActivity", singleMessage.getChatFriendRes());
            intent.putExtra("STORE_ID", singleMessage.getStoreId());
        }
        // The key is the friend id, which in the service branch is already the sender id.
        send(getNotifyId(singleMessage.getChatFriendRes().getId()),
                intent,
                singleMessage.getChatFriendRes().getShowName(),
                singleMessage.getContent(),
                R.mipmap.app_icon,
                voiceBean,
                buySettingManager.getVibrate());
    }

    //群聊消息
    public void sendChat(GroupMessage groupMessage, int icon) {
        if (!buySettingManager.getReceive()) {
            return;
        }
        VoiceBean voiceBean = buySettingManager.getVoice() ? buySettingManager.getVoiceBean() : null;
        Intent intent = new Intent(context, BuyChatGroupActivity.class);
        intent.putExtra("BuyChatGroupActivity", groupMessage.getGroup());
        // The key is the group id. The body is the member's display name, a full-width colon and
        // the content, e.g. "Amy：hello".
        send(getNotifyId(groupMessage.getGroup().getId()),
                intent,
                groupMessage.getGroup().getGroupName(),
                groupMessage.getMember().getShowName() + "：" + groupMessage.getContent(),
                icon,
                voiceBean,
                buySettingManager.getVibrate());
    }

    //系统通知
    public void sendNoticeInfo(NoticeInfoRes noticeInfoRes) {
        if (!buySettingManager.getReceive()) {
            return;
        }
        VoiceBean voiceBean = buySettingManager.getVoice() ? buySettingManager.getVoiceBean() : null;
        // This bare intent stays in place for any detail type other than 0, 3, 4 or 5. It also
        // stays for type 4 when neither isDetail nor isTicket holds.
        Intent intent = new Intent();
        switch (noticeInfoRes.getDetailType()) {
            case 0: {
                intent = new Intent(context, BuyRedPackageDetailActivity.class);
                intent.putExtra("BuyRedPackageDetailActivity", noticeInfoRes.getDetailId());
                break;
            }
            case 3: {
                intent = new Intent(context, BuyOrderDetailActivity.class);
                intent.putExtra("BuyOrderDetailActivity", noticeInfoRes.getDetailId());
                break;
            }
            case 4: {
                // isDetail takes precedence over isTicket when both are set.
                if (noticeInfoRes.isDetail()) {
                    intent = new Intent(context, BuyTicketDetailActivity.class);
                    intent.putExtra("BuyTicketDetailActivity", noticeInfoRes.getDetailId());
                } else if (noticeInfoRes.isTicket()) {
                    intent = new Intent(context, BuyTicketActivity.class);
                }
                break;
            }
            case 5: {
                intent = new Intent(context, BuyRedPackageWaitDetailActivity.class);
                // The wait-detail screen reads the id under the same extra key as the red-package
                // detail screen. The wait type is sent as a string, e.g. 2 becomes "2".
                intent.putExtra("BuyRedPackageDetailActivity", noticeInfoRes.getDetailId());
                intent.putExtra("TYPE", String.valueOf(noticeInfoRes.getWaitType()));
                break;
            }
        }
        // The key is the notice's own id, not its detail id.
        send(getNotifyId(noticeInfoRes.getId()),
                intent,
                noticeInfoRes.getTitle(),
                noticeInfoRes.getContent(),
                R.mipmap.app_icon,
                voiceBean,
                buySettingManager.getVibrate());
    }

    //通知
    public void sendNotice(GuideMessage guideMessage, String title, String content) {
        // The receive switch is not checked here; only the voice and vibrate settings apply.
        VoiceBean voiceBean = buySettingManager.getVoice() ? buySettingManager.getVoiceBean() : null;
        Intent intent = new Intent();
        // Type 3 keeps the bare intent, but the guide message is still attached below.
        if (guideMessage.getType() != 3) {
            intent = new Intent(context, BuyNoticeActivity.class);
        }
        intent.putExtra("BuyNoticeActivity", guideMessage);
        // The key is the current account's pid rather than anything in the message, with the
        // caller supplying the title and text.
        send(getNotifyId(Buy.getAccount().getPid()),
                intent,
                title,
                content,
                R.mipmap.app_icon,
                voiceBean,
                buySettingManager.getVibrate());
    }

    //验证通知
    public void sendCheck(ChatCheckRes chatRes) {
        if (!buySettingManager.getReceive()) {
            return;
        }
        VoiceBean voiceBean = buySettingManager.getVoice() ? buySettingManager.getVoiceBean() : null;
        Intent intent;
        // Status "1" opens the verification detail screen; every other status gets a bare intent.
        if (chatRes.getStatus().equals("1")) {
            intent = new Intent(context, ChatCheckDetailActivity.class);
            intent.putExtra(ChatCheckDetailActivity.TAG, chatRes);
        } else {
            intent = new Intent();
        }
        // The key is the validation message id, and the title is the sending user's name.
        send(getNotifyId(chatRes.getValidateMessageId()),
                intent,
                chatRes.getSendUser().getName(),
                chatRes.getContent(),
                R.mipmap.app_icon,
                voiceBean,
                buySettingManager.getVibrate());
    }
}
