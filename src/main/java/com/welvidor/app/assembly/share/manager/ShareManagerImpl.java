/*
 * Runs a share on a newly made Platform and reports the outcome to the registered listener. The
 * platform callbacks do not call the listener themselves. Each one posts a Handler message: what 0
 * for success, 1 for cancel and 2 for error, with a fixed text in obj. handleMessage maps the
 * message back onto the listener on the thread whose Looper the Handler was bound to. The listener
 * is read only when the message is delivered, so a listener set after share still gets the result.
 */
package com.welvidor.app.assembly.share.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvidor.app.assembly.share.ShareSDK;
import com.welvidor.app.assembly.share.sdk.Platform;
import com.welvidor.app.assembly.share.sdk.PlatformActionListener;
import com.welvidor.app.assembly.share.sdk.ShareParams;
import com.welvidor.app.base.view.BaseActivity;

import java.util.HashMap;

public class ShareManagerImpl implements ShareManager {

    private BaseActivity activity;

    private OnShareManagerListener onShareManagerListener;

    public ShareManagerImpl(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 分享
     */
    @Override
    public void share(String platform, ShareParams shareParams) {
        // A fresh Platform is made on each call, so each share has its own callback.
        Platform platformModel = ShareSDK.getPlatform(activity, platform);
        platformModel.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The throwable is only printed; the listener gets the fixed text, not the error
                // details.
                throwable.printStackTrace();

                Message message = Message.obtain();
                message.what = 2;
                message.obj = "分享失败";
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("onComplete", platform + "-" + i + "-" + hashMap);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("onCancel", platform + "-" + i);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = "取消分享";
                handler.sendMessage(message);
            }
        });

        platformModel.share(shareParams);
    }

    @Override
    public void setOnShareManagerListener(OnShareManagerListener onShareManagerListener) {
        this.onShareManagerListener = onShareManagerListener;
    }

    @Override
    public String getQQ() {
        // These strings are the platform names passed to share and on to Platform.
        return "QQ";
    }

    @Override
    public String getQZone() {
        return "QZone";
    }

    @Override
    public String getSinaWeibo() {
        return "SinaWeibo";
    }

    @Override
    public String getWechat() {
        return "Wechat";
    }

    @Override
    public String getWechatMoments() {
        return "WechatMoments";
    }

    /**
     * Built with the no-argument constructor while fields are initialized, so it binds to the
     * Looper of the thread that constructs this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // With no listener the outcome is dropped, not kept for later.
            if (onShareManagerListener == null)
                return;

            // The codes must match the ones posted in share; an unknown code is ignored.
            switch (message.what) {
                case 0:
                    onShareManagerListener.onSuccess();
                    break;
                case 1:
                    onShareManagerListener.onCancel((String) message.obj);
                    break;
                case 2:
                    onShareManagerListener.onError((String) message.obj);
                    break;
            }

        }
    };
}
