/*
 * Carries a push token with the type and name of its channel. All three strings are set once in
 * the constructor and have no setters.
 */
package com.welvidor.app.assembly.event;

/**
 * 推送 token 更新事件：token、推送通道类型、推送通道名称
 */
public class PushTokenUpdateEvent {

    private String token;
    private String type;
    private String name;

    public PushTokenUpdateEvent(String token, String type, String name) {
        this.token = token;
        this.type = type;
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
