/*
 * Supplies the store app's targets for push messages handled by the base PushReceiveManager. A
 * group message maps to an Intent for StoreChatMeetingActivity carrying the group, and a single
 * message to StoreChatSingleActivity carrying the chat friend. Extras are keyed by each activity's
 * simple class name, the same key StoreNotifyManager uses.
 */
package com.welvidor.app.store.manager;

import android.content.Intent;

import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.SingleMessage;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.manager.PushReceiveManager;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatSingleActivity;

public class StorePushReceiveManager extends PushReceiveManager {

    public StorePushReceiveManager(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected Intent groupMessageStore(GroupMessage groupMessage) {
        Intent intent = new Intent(context, StoreChatMeetingActivity.class);
        intent.putExtra(StoreChatMeetingActivity.class.getSimpleName(), groupMessage.getGroup());
        return intent;
    }

    @Override
    protected Intent singleMessageStore(SingleMessage singleMessage) {
        Intent intent = new Intent(context, StoreChatSingleActivity.class);
        intent.putExtra(StoreChatSingleActivity.class.getSimpleName(), singleMessage.getChatFriendRes());
        return intent;
    }
}
