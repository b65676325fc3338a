/*
 * Shares to QZone through the Tencent SDK, mirroring the QQ channel. Two things differ: the image
 * path goes in as a one-element string list, and no app name is sent. SDK callbacks are passed to
 * the listener that Platform.share set, always with action 0.
 */
package com.welvidor.app.assembly.share.sdk;

import android.os.Bundle;

import com.welvidor.app.base.Base;
import com.welvidor.app.base.view.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QZone extends Channel {
    public static final String NAME = "QZone";
    private Tencent mTencent;

    public QZone(BaseActivity activity, String appId) {
        super(activity);
        mTencent = Tencent.createInstance(appId, Base.getContext(), "com.luck.picture.lib.PictureFileProvider");
    }

    @Override
    public void share(ShareParams sp) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", sp.getText());
        params.putString("targetUrl", sp.getUrl());
        ArrayList<String> list = new ArrayList<>();
        // The list always holds exactly one entry, even when the image path is null.
        list.add(sp.getImagePath());
        params.putStringArrayList("imageUrl", list);
        // The outcome goes to the platform's listener.
        mTencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The SDK's result object is ignored, so the listener gets a null result map.
                listener.onComplete(platform, 0, null);
            }

            @Override
            public void onError(UiError e) {
                // The UiError content is not forwarded, only a generic exception naming this
                // channel.
                listener.onError(platform, 0, new Exception(NAME + " share failed"));
            }

            @Override
            public void onCancel() {
                listener.onCancel(platform, 0);
            }
        });
    }

}
