package com.welvidor.app.store.data.res.chat;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;

/**
 * 历史会议: the meeting's group, when it was started and by whom.
 */
public class ChatMeetingHistoryRes {
    private String id;   //会议群ID
    private String groupName;
    private String groupHeadImg;
    private String createTime;
    private ChatFriendRes initiator; //发起人

    public String getCreateTime() {
        return createTime;
    }

    public ChatFriendRes getInitiator() {
        return initiator;
    }

    /**
     * A new ChatGroupRes on each call, for reopening the meeting's group chat.
     */
    public ChatGroupRes getChatGroupRes() {
        ChatGroupRes chatGroupRes = new ChatGroupRes();
        chatGroupRes.setId(id);
        chatGroupRes.setGroupName(groupName);
        chatGroupRes.setGroupHeadImg(groupHeadImg);
        return chatGroupRes;
    }
}
