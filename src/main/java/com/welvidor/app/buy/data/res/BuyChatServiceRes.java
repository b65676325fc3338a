package com.welvidor.app.buy.data.res;

import com.belletor.chat.res.ChatFriendRes;

/**
 * A store's customer service contact, with the store it serves.
 */
public class BuyChatServiceRes extends ChatFriendRes {
    private String storeId;

    public String getStoreId() {
        return storeId;
    }
}
