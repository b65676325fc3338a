// Stand-in for the DKPlayer sample app's BaseVideoRollActivity (com.dueeeke.dkplayer, never
// published), written from the app's calls: a BaseVideoActivity for the pages that roll between
// videos, articles and products, where the subclass resumes the video itself only when its page is
// the selected one.
package com.dueeeke.dkplayer.activity;

import com.welvidor.app.base.presenter.BasePresenter;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class BaseVideoRollActivity<T extends VideoView, P extends BasePresenter> extends BaseVideoActivity<T, P> {

    @Override
    boolean resumesVideo() {
        return false;
    }
}
