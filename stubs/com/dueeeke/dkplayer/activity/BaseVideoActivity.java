// Stand-in for the DKPlayer sample app's BaseVideoActivity (com.dueeeke.dkplayer, never published),
// written from the app's calls: the app's BaseActivity with one VideoView, mVideoView, that follows
// the screen: it pauses with it, resumes with it and is released when it is destroyed.
package com.dueeeke.dkplayer.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvidor.app.base.presenter.BasePresenter;
import com.welvidor.app.base.view.BaseActivity;

import xyz.doikki.videoplayer.player.VideoView;

public abstract class BaseVideoActivity<T extends VideoView, P extends BasePresenter> extends BaseActivity<P> {

    protected T mVideoView;

    /** Lays the screen out under a transparent status bar. */
    protected void setStatusBarTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && resumesVideo()) mVideoView.resume();
    }

    /** The roll screens resume the video themselves, only on the page that holds it. */
    boolean resumesVideo() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) mVideoView.release();
    }
}
