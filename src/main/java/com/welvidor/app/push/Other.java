/*
 * Opening immediately posts a PushTokenUpdateEvent on the default EventBus with an empty token and
 * NAME in both remaining fields, and closing does nothing.
 */
package com.welvidor.app.push;

import android.content.Context;

import com.welvidor.app.assembly.event.PushTokenUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class Other {
    public static final String NAME = "Other";

    private Context context;

    public Other(Context context) {
        this.context = context;
    }

    /**
     * 启动推送
     */
    public void open() {
        getToken();
    }

    /**
     * 发送空 token 的推送 token 更新事件
     */
    public void getToken() {
        EventBus.getDefault().post(new PushTokenUpdateEvent("", NAME, NAME));
    }

    /**
     * 停止推送（无操作）
     */
    public void close() {
    }

}
