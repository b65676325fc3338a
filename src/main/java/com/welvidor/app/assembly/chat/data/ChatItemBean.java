/*
 * One entry in the menu that opens on a long press of a message: a title and a click listener
 * fixed at construction, plus a message that can be attached later.
 */
package com.welvidor.app.assembly.chat.data;

import android.view.View;

/**
 * 长按消息弹出的操作项：标题、点击事件和当前操作的消息
 */
public class ChatItemBean {

    private String title;
    private View.OnClickListener listener;
    private ChatMessageRes chatMessageRes;

    public ChatItemBean(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public ChatMessageRes getChatMessageRes() {
        return chatMessageRes;
    }

    /**
     * The message can be set after construction, so the click handler can look up which message it
     * acts on.
     */
    public void setChatMessageRes(ChatMessageRes chatMessageRes) {
        this.chatMessageRes = chatMessageRes;
    }
}
