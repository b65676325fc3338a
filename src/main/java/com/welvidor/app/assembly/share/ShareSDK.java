/*
 * Holds a file provider authority constant and builds a new Platform for the given activity and
 * platform name on each call.
 */
package com.welvidor.app.assembly.share;

import com.welvidor.app.assembly.share.sdk.Platform;
import com.welvidor.app.base.view.BaseActivity;

/**
 * 第三方配置
 */
public class ShareSDK {

    /**
     * 文件提供者的 authorities
     */
    public static final String APP_AUTHORITIES = "com.luck.picture.lib.PictureFileProvider";

    public static Platform getPlatform(BaseActivity activity, String platformName) {

        return new Platform(activity, platformName);
    }
}
