package com.belletor.chat.bean;

/**
 * The IM server's answer to a login: the IM id of the user, or null when the login was refused.
 */
public class LoginMessage {
    private String id;

    public String getId() {
        return id;
    }
}
