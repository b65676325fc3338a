package com.welvidor.app.common.data.bean;

/**
 * A notification sound: type 0 a raw resource (res), 1 the system default and 2 a ringtone (uri).
 * nickname is the short name shown in the settings.
 */
public class VoiceBean {
    private int type;
    private int res;
    private String uri;
    private String name;
    private String nickname;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
