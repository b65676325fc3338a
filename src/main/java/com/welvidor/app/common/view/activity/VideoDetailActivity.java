/*
 * Looping video player for one URL passed through open. initView builds the VideoView and gives it
 * a VideoDetailController holding the layout's VodControlView plus error and complete views.
 * initData attaches the player to the play container and sets the URL from the extra keyed by TAG,
 * and initEvent starts playback. The steps depend on that order, since mVideoView exists only
 * after initView.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.dueeeke.dkplayer.activity.BaseVideoActivity;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;
import com.welvidor.app.common.R;
import com.welvidor.app.common.part.controller.VideoDetailController;

/**
 * 详情页
 */
public class VideoDetailActivity extends BaseVideoActivity {

    private static final String TAG = "VideoDetailActivity";

    private ViewGroup rootV;

    private VodControlView vodControlView;
    private VideoDetailController mController;

    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {
        rootV = findViewById(R.id.act_video_detail_play);
        vodControlView = findViewById(R.id.act_video_detail_con);
        this.setStatusBarTransparent();
        initVideoView();
    }

    @Override
    protected void initData() {
        this.url = getIntent().getStringExtra(TAG);
        // The player joins the container only here, and a missing extra leaves url null.
        rootV.addView(mVideoView);
        mVideoView.setUrl(url);
    }

    @Override
    protected void initEvent() {
        mVideoView.start();
    }

    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);
        mVideoView.setScreenScaleType(5);
        mController = new VideoDetailController(this);
        // The control view is taken from the layout rather than created, while the error and
        // complete views are built in code.
        mController.addControlComponent(vodControlView, true);
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new CompleteView(this));
        mVideoView.setVideoController(mController);
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(TAG, url);
        context.startActivity(intent);
    }
}
