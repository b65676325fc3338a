/*
 * Base for the app's chat background service. On creation it starts push for the current user id
 * and registers with EventBus; on destruction it cancels pending HTTP calls and closes push for
 * that user. Its sticky subscribers take IM login, chat, check, notice, server-report, push-token,
 * token-error and chat-update events. Chat message content is converted before being handed to the
 * abstract hooks, and message-like events end with DesktopUtil.update. Subclasses supply the hooks
 * and getClassTypeInfo. That type selects the user id for push cleanup and decides whether the
 * service stays subscribed when a ChatUpdateEvent arrives.
 */
package com.welvidor.app.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belletor.chat.bean.CheckMessage;
import com.belletor.chat.bean.GroupMessage;
import com.belletor.chat.bean.LoginMessage;
import com.belletor.chat.bean.SingleMessage;
import com.belletor.chat.event.CheckChatEvent;
import com.belletor.chat.event.GroupChatEvent;
import com.belletor.chat.event.LoginChatEvent;
import com.belletor.chat.event.NoticeInfoEvent;
import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.event.SingleChatEvent;
import com.belletor.chat.res.NoticeInfoRes;
import com.welvidor.app.assembly.chat.manager.ChatShowManager;
import com.welvidor.app.assembly.event.PushTokenDeleteEvent;
import com.welvidor.app.assembly.event.PushTokenUpdateEvent;
import com.welvidor.app.assembly.util.DesktopUtil;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.event.ChatUpdateEvent;
import com.welvidor.app.common.event.IMLoginSuccessEvent;
import com.welvidor.app.common.event.TokenErrorEvent;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.manager.ImManager;
import com.welvidor.app.push.manager.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ChatService extends Service {

    /**
     * Created in onCreate with the user id passed to start, and closed in onDestroy with the user
     * id read at that moment.
     */
    private PushManager manager;
    /**
     * Sends the push-token update and delete requests; its pending calls are cancelled in
     * onDestroy.
     */
    private CommonHttpManager commonHttpManager;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new PushManager(this);
        EventBus.getDefault().register(this);
        commonHttpManager = new CommonHttpManager();
        Log.e("绑定账号", "-" + Common.getUserId());
        manager.start(Common.getUserId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed service hears no more chat events (it registered in onCreate).
        EventBus.getDefault().unregister(this);
        commonHttpManager.cancel();
        manager.close(Common.getUserId());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginChatEvent loginChatEvent) {
        LoginMessage message = loginChatEvent.getLoginMessage();
        // Only a non-null id is stored and announced with IMLoginSuccessEvent; the log line below
        // runs either way.
        if (!ObjectUtil.isNull(message.getId())) {
            Common.setImId(message.getId());
            EventBus.getDefault().post(new IMLoginSuccessEvent());
        }
        LogUtil.e("imId", message.getId() + "-" + Common.getImId());

    }

    @Subscribe(priority = 998, sticky = true, threadMode = ThreadMode.POSTING)
    public void onSingleEvent(SingleChatEvent event) {
        SingleMessage message = event.getSingleMessage();
        message.setContent(ChatShowManager.contentConvert(message.getContent(), message.getContentType()));
        singleEvent(message);
        DesktopUtil.update(this);
    }

    @Subscribe(priority = 998, sticky = true, threadMode = ThreadMode.POSTING)
    public void onGroupEvent(GroupChatEvent event) {
        GroupMessage message = event.getGroupMessage();
        message.setContent(ChatShowManager.contentConvert(message.getContent(), message.getContentType()));
        groupEvent(message);
        DesktopUtil.update(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushTokenUpdate(PushTokenUpdateEvent pushTokenUpdateEvent) {
        if (TextUtils.isEmpty(Common.getUserId()))
            return;
        updatePhoneInfo(Common.getUserId(), pushTokenUpdateEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPushTokenDeleteEvent(PushTokenDeleteEvent pushTokenDeleteEvent) {
        String id = Common.getUserIdByType(getClassTypeInfo());
        if (TextUtils.isEmpty(id)) {
            return;
        }
        deletePhoneInfo(id);
    }

    /**
     * The request's result is ignored in both callbacks; subclasses can override to react.
     */
    protected void updatePhoneInfo(String id, PushTokenUpdateEvent pushTokenUpdateEvent) {
        commonHttpManager.updatePhoneInfo(PushManager.getPhoneBean(id, pushTokenUpdateEvent), new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {

            }

            @Override
            protected void onFail(String err) {

            }
        });

    }

    /**
     * Like updatePhoneInfo, success and failure are both ignored here.
     */
    protected void deletePhoneInfo(String id) {
        commonHttpManager.deletePhoneInfo(id, new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {

            }

            @Override
            protected void onFail(String err) {

            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTokenError(TokenErrorEvent event) {
        ToastUtil.show("账号异常，请尝试重新登录");
        tokenError();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckEvent(CheckChatEvent checkChatEvent) {
        checkEvent(checkChatEvent.getCheckMessage());
        DesktopUtil.update(ChatService.this);
    }

    @Subscribe(priority = 998, sticky = true, threadMode = ThreadMode.POSTING)
    public void onServerReport(ServerReportEvent serverReportEvent) {
        // Only the result code "1" is treated as success; any other code shows the server message.
        if (!serverReportEvent.getResCode().equals("1")) {//1 成功
            // POSTING may deliver on a background thread, so the toast is posted to the main
            // looper instead of being shown directly.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(serverReportEvent.getResMessage());
                }
            });
        }
    }

    @Subscribe(priority = 998, sticky = true, threadMode = ThreadMode.POSTING)
    public void onNoticeInfo(NoticeInfoEvent event) {
        noticeEvent(event.getNoticeInfoRes());
        DesktopUtil.update(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChatUpdateEvent(ChatUpdateEvent event) {
        if (event.getType() != getClassTypeInfo()) {
            EventBus.getDefault().unregister(ChatService.this);
            onPushTokenDeleteEvent(null);
        }
        if (event.getType() == 0)
            ImManager.logOut();
    }

    protected abstract void singleEvent(SingleMessage message);

    protected abstract void groupEvent(GroupMessage message);

    protected abstract void tokenError();

    protected abstract void checkEvent(CheckMessage message);

    protected abstract void noticeEvent(NoticeInfoRes res);

    /**
     * Used as the key for Common.getUserIdByType and compared against ChatUpdateEvent.getType.
     */
    protected abstract int getClassTypeInfo();
}
