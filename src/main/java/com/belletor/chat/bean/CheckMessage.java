/*
 * Plain data holder with a getter and setter for one ChatCheckRes check result.
 */
package com.belletor.chat.bean;

import com.belletor.chat.res.ChatCheckRes;

public class CheckMessage {
    private ChatCheckRes chatCheckRes;

    public ChatCheckRes getChatCheckRes() {
        return chatCheckRes;
    }

    public void setChatCheckRes(ChatCheckRes chatCheckRes) {
        this.chatCheckRes = chatCheckRes;
    }
}
