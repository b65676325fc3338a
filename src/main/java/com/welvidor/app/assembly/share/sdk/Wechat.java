/*
 * Shares a web page link into a WeChat chat. share sets the url and title on the calling thread. A
 * worker thread then downloads the image, turns it into a 100 by 100 thumbnail, stores the
 * thumbnail bytes and sends the request. Any exception on that thread is logged and passed to
 * listener.onError from the worker thread. Success is not reported here.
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

public class Wechat extends Channel {
    public static final String NAME = "Wechat";
    /**
     * Static and public, so WechatMoments reuses this id when it creates its own API instance.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    public Wechat(BaseActivity activity) {
        super(activity);
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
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
                    // The image path must be a URL string that java.net.URL accepts. Otherwise a
                    // MalformedURLException goes to the catch below.
                    URL url = new URL(sp.getImagePath());
                    Bitmap bitmap;
                    // try-with-resources closes the stream whether or not decoding succeeds.
                    try (InputStream inputStream = url.openStream()) {
                        // If the data is not a decodable image, decodeStream returns null.
                        // createScaledBitmap then throws, which lands in the catch.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }
                    // The size is fixed at 100 by 100 whatever the source aspect ratio, so a 400
                    // by 200 image is stretched to a square.
                    Bitmap bitmapThumbnail = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    bitmap.recycle();
                    msg.thumbData = Util.bmpToByteArray(bitmapThumbnail, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    // The session scene targets a single chat rather than the timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } catch (Exception e) {
                    Log.e(NAME, "Session share failed", e);
                    listener.onError(platform, 0, e);
                }
            }
        }).start();
    }

}
