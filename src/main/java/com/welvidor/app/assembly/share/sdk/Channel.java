package com.welvidor.app.assembly.share.sdk;

import com.welvidor.app.base.view.BaseActivity;

/**
 * Base for one share target. Each subclass sends ShareParams through its own SDK.
 */
public abstract class Channel {
    protected BaseActivity activity;
    /**
     * The platform sharing through this channel, and its listener, which hears the outcome.
     * Platform.share sets both.
     */
    protected Platform platform;
    protected PlatformActionListener listener;

    public Channel(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void share(ShareParams sp);

}
