package com.welvidor.app.shadows;

import com.weibo.ssosdk.VisitorLoginListener;
import com.weibo.ssosdk.WeiboSsoSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Weibo's registerApp loads a native library that exists only on Android and starts a visitor
 * login against Weibo's servers. Under Robolectric neither happens; the rest of the SDK runs.
 */
@Implements(value = WeiboSsoSdk.class, isInAndroidSdk = false)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
    }
}
