/*
 * Builds the share channel matching a platform name and routes share requests to it. The
 * constructor picks one Channel subclass from the type string and stores it. share then gives that
 * channel this Platform and the listener set so far, and calls its share. Set the listener before
 * calling share.
 */
package com.welvidor.app.assembly.share.sdk;

import com.welvidor.app.base.view.BaseActivity;

public class Platform {
    private static final String APP_KY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://www.sina.com";
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private Channel channel;
    private String type;
    private BaseActivity activity;
    private PlatformActionListener platformActionListener;

    public Platform(BaseActivity activity, String type) {
        this.type = type;
        this.activity = activity;
        init();
    }

    private void init() {
        // Each name is compared with the NAME constant of a channel class. A type that matches no
        // case leaves channel null.
        switch (type) {
            case SinaWeibo.NAME:
                channel = new SinaWeibo(activity, APP_KY, REDIRECT_URL, SCOPE);
                break;
            case QQ.NAME:
                channel = new QQ(activity, QQ_APP_ID);
                break;
            case QZone.NAME:
                channel=new QZone(activity,QQ_APP_ID);
                break;
            case Wechat.NAME:
                channel = new Wechat(activity);
                break;
            case WechatMoments.NAME:
                channel = new WechatMoments(activity);
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so init already sees this value even
     * though it is declared below the constructor.
     */
    private final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The listener is copied onto the channel here. A listener set after this call only reaches
     * the channel on the next share.
     */
    public void share(ShareParams sp) {
        channel.platform = this;
        channel.listener = platformActionListener;
        channel.share(sp);
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }
}
