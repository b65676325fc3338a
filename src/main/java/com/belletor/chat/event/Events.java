/*
 * String names for chat event channels. MainActivity subscribes to CHAT_SINGLE_MESSAGE and
 * switches on it, which needs compile-time constants like these.
 */
package com.belletor.chat.event;

public class Events {
    public static final String CHAT_LOGIN_MESSAGE = "chat_login_message";
    public static final String CHAT_SINGLE_MESSAGE = "chat_single_message";
    public static final String CHAT_GROUP_MESSAGE = "chat_group_message";
    public static final String CHAT_GUIDE_SALE_MESSAGE = "chat_guide_sale_message";
    public static final String CHAT_GUIDE_BUY_MESSAGE = "chat_guide_buy_message";
}
