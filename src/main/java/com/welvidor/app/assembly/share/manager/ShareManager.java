/*
 * Entry point for sharing: callers take a platform name from the getters, pass it with ShareParams
 * to share, and get the outcome through the registered listener.
 */
package com.welvidor.app.assembly.share.manager;

import com.welvidor.app.assembly.share.sdk.ShareParams;

public interface ShareManager {
    /**
     * 分享
     */
    public void share(String platform, ShareParams shareParams);

    /**
     * 设置分享监听
     */
    public void setOnShareManagerListener(OnShareManagerListener onShareManagerListener);

    /**
     * QQ
     */
    public String getQQ();

    /**
     * QZONE
     */
    public String getQZone();


    /**
     * 新浪微博
     */
    public String getSinaWeibo();


    /**
     * 微信
     */
    public String getWechat();

    /**
     * 微信朋友圈
     */
    public String getWechatMoments();
}
