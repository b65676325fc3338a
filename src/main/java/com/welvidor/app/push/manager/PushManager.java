/*
 * Wraps a single Other channel. start opens it. close shuts it and then posts a
 * PushTokenDeleteEvent on the default EventBus, so a subscriber elsewhere can remove this device's
 * token from the server. getPhoneBean is static and needs no instance: it packs the token, type
 * and name of a PushTokenUpdateEvent together with the user id into the object that is uploaded.
 */
package com.welvidor.app.push.manager;

import android.content.Context;

import com.welvidor.app.assembly.event.PushTokenDeleteEvent;
import com.welvidor.app.assembly.event.PushTokenUpdateEvent;
import com.welvidor.app.push.Other;
import com.welvidor.app.push.data.PhoneBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送管理：没有手机厂商的推送通道，使用 Other 通道，它以 PushTokenUpdateEvent 交出 token；
 * 关闭时以 PushTokenDeleteEvent 让服务端删除该设备的 token
 */
public class PushManager {

    private Other other;

    public PushManager(Context context) {
        other = new Other(context);
    }

    /**
     * 为该用户启动推送
     */
    public void start(String userId) {
        other.open();
    }

    /**
     * 为该用户停止推送
     */
    public void close(String userId) {
        other.close();
        // Posted after the channel is closed, so the token-removal request follows the shutdown.
        EventBus.getDefault().post(new PushTokenDeleteEvent());
    }

    /**
     * 上传给服务端的设备推送信息
     */
    public static PhoneBean getPhoneBean(String appUserId, PushTokenUpdateEvent event) {
        // A new bean on each call. Type and name are copied from the event as they are.
        PhoneBean bean = new PhoneBean();
        bean.setAppUserId(appUserId);
        bean.setToken(event.getToken());
        bean.setType(event.getType());
        bean.setName(event.getName());
        return bean;
    }
}
