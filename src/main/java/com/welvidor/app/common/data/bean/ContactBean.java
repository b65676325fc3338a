package com.welvidor.app.common.data.bean;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.assembly.view.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A row of the contact list: a fixed top entry (with an unread count) or a friend, indexed by the
 * pinyin of its name.
 */
public class ContactBean extends BaseIndexPinyinBean {
    private String name;
    private String count;
    private boolean isTop;
    private ChatFriendRes chatFriendRes;

    public ContactBean() {
    }

    public ContactBean(String name) {
        this.name = name;
    }

    @Override
    public String getTarget() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public ChatFriendRes getChatFriendRes() {
        return chatFriendRes;
    }

    public void setChatFriendRes(ChatFriendRes chatFriendRes) {
        this.chatFriendRes = chatFriendRes;
    }
}
