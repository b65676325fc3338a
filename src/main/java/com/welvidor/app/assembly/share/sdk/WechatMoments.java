/*
 * Shares a web page link to the WeChat timeline. It follows the same steps as the chat channel and
 * uses that channel's app id. A worker thread downloads the image, scales it to a 100 by 100
 * thumbnail, stores the bytes in the message and sends it with the timeline scene. Exceptions are
 * logged and passed to listener.onError on that thread, and success is not signalled.
 */
package com.welvidor.app.assembly.share.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.welvidor.app.assembly.share.util.Util;
import com.welvidor.app.base.view.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

public class WechatMoments extends Channel {
    public static final String NAME = "WechatMoments";

    private IWXAPI api;

    public WechatMoments(BaseActivity activity) {
        super(activity);
        // Both WeChat channels register under one app id, taken from Wechat.APP_ID.
        api = WXAPIFactory.createWXAPI(activity, Wechat.APP_ID);
    }


    @Override
    public void share(ShareParams sp) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = sp.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = sp.getText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(sp.getImagePath());
                    // The stream is opened outside the inner try. If openStream throws, there is
                    // nothing to close, and the outer catch handles it.
                    InputStream inputStream = url.openStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        // The finally closes the stream even when decoding throws.
                        inputStream.close();
                    }
                    // A null bitmap from an undecodable stream makes this call throw, and the
                    // catch reports it. Any source size ends up as 100 by 100.
                    Bitmap bitmapThumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    bitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(bitmapThumbnail, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    // The timeline scene is the only difference in the request from the chat
                    // channel.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                } catch (Exception e) {
                    Log.e(NAME, "Timeline share failed", e);
                    // This runs on the worker thread, so the listener must not assume it is called
                    // on the main thread.
                    listener.onError(platform, 0, e);
                }
            }
        }).start();
    }

}
