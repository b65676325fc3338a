// Stand-in for the DKPlayer sample app's TikTokView (com.dueeeke.dkplayer, never published), written
// from the app's calls: the control component of one short-video page. It shows the page's cover
// (iv_thumb) until the video plays, a play icon while paused, and the play position on the bottom
// progress bar handed to it.
package com.dueeeke.dkplayer.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dueeeke.dkplayer.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

public class TikTokView extends FrameLayout implements IControlComponent {

    /** Set while this view is the controller's current page; null otherwise. */
    protected ControlWrapper mControlWrapper;
    private ImageView mThumb;
    private ImageView mPlayBtn;
    private ProgressBar mBottomProgress;

    public TikTokView(Context context) {
        super(context);
        initViews();
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /** Uses the layout's iv_thumb when it has one, else adds it; the play icon goes on top. */
    private void initViews() {
        mThumb = findViewById(R.id.iv_thumb);
        if (mThumb == null) {
            mThumb = new ImageView(getContext());
            mThumb.setId(R.id.iv_thumb);
            mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(mThumb, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPlayBtn = new ImageView(getContext());
        mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
        mPlayBtn.setVisibility(GONE);
        addView(mPlayBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setmBottomProgress(ProgressBar bottomProgress) {
        mBottomProgress = bottomProgress;
    }

    /** Pauses the video when it plays, plays it when paused. */
    public void togglePlay() {
        if (mControlWrapper != null) mControlWrapper.togglePlay();
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                mThumb.setVisibility(VISIBLE);
                mPlayBtn.setVisibility(GONE);
                if (mBottomProgress != null) mBottomProgress.setProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayBtn.setVisibility(GONE);
                if (mControlWrapper != null) mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                mThumb.setVisibility(GONE);
                mPlayBtn.setVisibility(VISIBLE);
                if (mControlWrapper != null) mControlWrapper.stopProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mBottomProgress != null && duration > 0)
            mBottomProgress.setProgress((int) ((long) position * mBottomProgress.getMax() / duration));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
