/*
 * Shares to Weibo through the Weibo SDK. The constructor registers the app with its key, redirect
 * url and scope, and turns on SDK logging. share builds a multi-part message with the text and a
 * web page carrying the url. A worker thread then loads the image and sends the message. No
 * listener callback is made from this class.
 */
package com.welvidor.app.assembly.share.sdk;

import android.graphics.Bitmap;

import com.welvidor.app.assembly.util.BitmapUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.UUID;

public class SinaWeibo extends Channel {
    public static final String NAME = "SinaWeibo";

    private IWBAPI mWBAPI;

    public SinaWeibo(BaseActivity activity, String appKey, String redirectUrl, String scope) {
        super(activity);
        mWBAPI = WBAPIFactory.createWBAPI(activity);
        AuthInfo mAuthInfo = new AuthInfo(activity, appKey, redirectUrl, scope);
        // Registration happens once per instance, before any share call can use mWBAPI.
        mWBAPI.registerApp(activity, mAuthInfo);
        mWBAPI.setLoggerEnable(true);
    }

    @Override
    public void share(ShareParams sp) {
        WeiboMultiMessage message = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = sp.getText();
        message.textObject = textObject;

        WebpageObject webpageObject = new WebpageObject();
        // A fresh random UUID gives each shared web page object its own identifier.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.actionUrl = sp.getUrl();
        message.mediaObject = webpageObject;

        ImageObject imageObject = new ImageObject();
        // The image is loaded off the main thread before sharing
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The bitmap is fetched on the worker thread. The message only gets its image part
                // here.
                Bitmap bitmap = BitmapUtil.getBitmap(sp.getImagePath());
                imageObject.setImageData(bitmap);
                message.imageObject = imageObject;
                // The send runs on the worker thread right after the image is attached, so the
                // message is never sent without that step.
                mWBAPI.shareMessage(activity, message, false);
            }
        }).start();


    }

}
