/*
 * Shares to QQ through the Tencent SDK. The constructor creates a Tencent instance for the given
 * app id. share packs the text, url, image path and app name into a Bundle. It then relays the
 * SDK's callback to the listener that Platform.share placed on the channel, and every callback
 * reports action 0.
 */
package com.welvidor.app.assembly.share.sdk;

import android.os.Bundle;

import com.welvidor.app.base.Base;
import com.welvidor.app.base.view.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQ extends Channel {
    public static final String NAME = "QQ";
    private Tencent mTencent;

    public QQ(BaseActivity activity, String appId) {
        super(activity);
        // The instance is built with the application context from Base, not with the activity.
        mTencent = Tencent.createInstance(appId, Base.getContext(), "com.luck.picture.lib.PictureFileProvider");
    }

    @Override
    public void share(ShareParams sp) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", sp.getText());
        params.putString("targetUrl", sp.getUrl());
        params.putString("imageUrl", sp.getImagePath());
        params.putString("appName", "示例应用");
        // The outcome goes to the platform's listener.
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The SDK's result object is dropped, so the listener gets a null result map.
                listener.onComplete(platform, 0, null);
            }

            @Override
            public void onError(UiError e) {
                // The UiError details are discarded. The listener gets a plain exception that only
                // names this channel.
                listener.onError(platform, 0, new Exception(NAME + " share failed"));
            }

            @Override
            public void onCancel() {
                listener.onCancel(platform, 0);
            }
        });
    }

}
