/*
 * Event object holding one LoginMessage for login notifications. The constructor stores it, and
 * the setter can replace it.
 */
package com.belletor.chat.event;

import com.belletor.chat.bean.LoginMessage;

public class LoginChatEvent {
    private LoginMessage loginMessage;

    public LoginChatEvent(LoginMessage loginMessage) {
        this.loginMessage = loginMessage;
    }

    public LoginMessage getLoginMessage() {
        return loginMessage;
    }

    public void setLoginMessage(LoginMessage loginMessage) {
        this.loginMessage = loginMessage;
    }
}
