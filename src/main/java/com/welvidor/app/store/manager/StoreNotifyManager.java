/*
 * Posts store-side notifications for single chats, group meetings and notices through the base
 * NotifyManager.send. Each method first reads the receive setting from StoreSettingManager and
 * posts nothing when it is off. Chat notifications carry an Intent that opens the matching chat
 * activity with the friend or group as an extra keyed by that activity's simple class name. The
 * notification id comes from the friend, group or notice id.
 */
package com.welvidor.app.store.manager;

import android.content.Context;
import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.common.manager.NotifyManager;
import com.welvidor.app.store.R;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatSingleActivity;

public class StoreNotifyManager extends NotifyManager {

    /**
     * Created in the constructor, so this manager can only be built while a store account is
     * logged in, since StoreSettingManager reads it.
     */
    private StoreSettingManager storeSettingManager;

    public StoreNotifyManager(Context context) {
        super(context);
        storeSettingManager = new StoreSettingManager();
    }

    public void sendChat(ChatFriendRes chatFriendRes, String message, int imageRes) {
        if (storeSettingManager.getReceive()) {
            // Muted friends get no notification; group messages have no such check.
            if (chatFriendRes.isNoDisturbing()) {
                return;
            }
            Intent intent = new Intent(context, StoreChatSingleActivity.class);
            intent.putExtra(StoreChatSingleActivity.class.getSimpleName(), chatFriendRes);
            send(getNotifyId(chatFriendRes.getId()), intent,
                    chatFriendRes.getShowName(), message, imageRes, null, false);
        }
    }

    public void sendChat(GroupMessage groupMessage, int imageRes) {
        if (storeSettingManager.getReceive()) {
            Intent intent = new Intent(context, StoreChatMeetingActivity.class);
            intent.putExtra(StoreChatMeetingActivity.class.getSimpleName(), groupMessage.getGroup());
            // The body is sender name, full-width colon, content, for example Ann：hello.
            send(getNotifyId(groupMessage.getGroup().getId()), intent,
                    groupMessage.getGroup().getGroupName(), groupMessage.getMember().getShowName() + "：" + groupMessage.getContent(),
                    imageRes, null, false);
        }
    }

    public void sendNoticeInfo(NoticeInfoRes noticeInfoRes) {
        if (storeSettingManager.getReceive()) {
            // Notice notifications carry an empty Intent that names no target activity.
            Intent intent = new Intent();
            send(getNotifyId(noticeInfoRes.getId()), intent,
                    noticeInfoRes.getTitle(),
                    noticeInfoRes.getContent(),
                    R.mipmap.app_icon, null, false);
        }
    }
}
