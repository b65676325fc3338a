// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, not served): the QQ app's share entry.
// There is no QQ app here: a share logs the Bundle it was handed and answers onComplete with it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {

    private static final String TAG = "Tencent";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("Qzone", params, listener);
    }

    private void share(String target, Bundle params, IUiListener listener) {
        StringBuilder sb = new StringBuilder("share to ").append(target).append(" (app ").append(appId).append("):");
        for (String key : params.keySet()) sb.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, sb.toString());
        listener.onComplete(params);
    }
}
