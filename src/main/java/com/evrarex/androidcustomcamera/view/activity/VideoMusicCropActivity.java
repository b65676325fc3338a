/*
 * Lets the user pick a fixed-length window inside a background track and cut it out as a separate
 * audio file that is returned to the calling screen. The caller starts it through open with the
 * track and the wanted length in milliseconds, and reads the result back through getData. Dragging
 * the selection view updates the start and end labels; on release it stores the start second and
 * discards any earlier cut. Playing or confirming runs an EpEditor clip from that second, and
 * success either plays the file on the shared MediaPlayer or returns it with the label texts.
 */
package com.evrarex.androidcustomcamera.view.activity;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evrarex.androidcustomcamera.R;
import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.data.VideoMusicBean;
import com.evrarex.androidcustomcamera.data.VideoMusicCropBean;
import com.evrarex.androidcustomcamera.manager.MusicManager;
import com.evrarex.androidcustomcamera.util.StringUtils;
import com.evrarex.androidcustomcamera.view.widget.ScaleRoundRectView;
import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;

import java.io.IOException;

/**
 * 音频裁剪页面
 */
public class VideoMusicCropActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoMusicCropActivity";
    /**
     * Request code shared by open and getData; getData ignores results that carry any other code.
     */
    private static int CODE_REQ = 2939;
    private static final String PATH = "PATH";
    private static final String DATA = "DATA";

    private TextView titleTV;
    private TextView timeTV;

    private MusicManager musicManager;
    private ScaleRoundRectView mainSRRV;
    private TextView currentTV;
    private TextView maxTV;
    private TextView startTV;
    private TextView lengthTV;
    private TextView endTV;

    private View playV;
    private MediaPlayer mediaPlayer;

    private VideoMusicBean bean;
    private WaitDialog waitDialog;
    private long videoLength;//(单位毫秒) 需要截取的音乐时长
    private float currentPos;//(单位秒)当前开始位置
    private String outPath;//裁剪的音频地址

    /**
     * Needed because MediaPlayer.isPlaying is false both when paused and when idle; this flag
     * tells the two apart for onClick and stopPlay.
     */
    private boolean isPause = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_music_crop;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("音频剪辑").addRightTxt("裁剪", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mSwipeBackHelper.setSwipeBackEnable(false);
        titleTV = findViewById(R.id.act_video_music_crop_title);
        timeTV = findViewById(R.id.act_video_music_crop_time);

        mainSRRV = findViewById(R.id.act_video_music_crop_main);
        currentTV = findViewById(R.id.act_video_music_crop_main_current);
        maxTV = findViewById(R.id.act_video_music_crop_main_max);

        startTV = findViewById(R.id.act_video_music_crop_start);
        lengthTV = findViewById(R.id.act_video_music_crop_length);
        endTV = findViewById(R.id.act_video_music_crop_end);

        playV = findViewById(R.id.act_video_music_crop_play);
    }

    @Override
    protected void initData() {

        musicManager = new MusicManager();
        bean = (VideoMusicBean) getIntent().getSerializableExtra(TAG);
        // Defaults to 0 when the caller gave no length, which makes the selection zero seconds
        // wide in initEvent.
        videoLength = getIntent().getLongExtra(DATA, 0);
        mediaPlayer = new MediaPlayer();

        waitDialog = new WaitDialog(this);
        Log.e("要截取的音频长度", videoLength + "=");
    }

    @Override
    protected void initEvent() {
        playV.setOnClickListener(this);
        mainSRRV.setOnDragListener(mOnDragListener);
        // The selection width is in whole seconds, truncated: 15500 ms gives 15.
        mainSRRV.setSelectedCount((int) (videoLength / 1000));
        titleTV.setText(bean.getName());
        timeTV.setText("总时长：" + musicManager.format(bean.getTime()));
        lengthTV.setText(musicManager.format(videoLength));
        // Runs last because it may finish the screen when the track has no url.
        checkBGMPathUpdata();
    }


    public static void open(Activity activity, VideoMusicBean bean, long length) {
        Intent intent = new Intent(activity, VideoMusicCropActivity.class);
        intent.putExtra(TAG, bean);
        intent.putExtra(DATA, length);
        activity.startActivityForResult(intent, CODE_REQ);
    }

    //资源检测
    public void checkBGMPathUpdata() {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            ToastUtil.show("背景音乐异常");
            finish();
            return;
        }
        // A separate temporary player used only to read the track's duration, leaving the field
        // player free for previews.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(bean.getUrl());
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    checkMusicLength(mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completionPlay();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // On a bad source the temporary player is released and the screen closes, since no
            // range can be chosen.
            mediaPlayer.release();
            ToastUtil.show("背景音乐异常");
            finish();
        }
    }

    public void checkMusicLength(int duration) {
        // The bar works in whole seconds: a duration of 185400 ms gives a max of 185, dropping the
        // fraction.
        mainSRRV.setMax((int) (duration / 1000f));
        mainSRRV.setProgress(0);
        currentTV.setText(StringUtils.generateTimeFromSymbol(0));
        startTV.setText(StringUtils.generateTimeFromSymbol(0));
        endTV.setText(StringUtils.generateTimeFromSymbol(videoLength));
        maxTV.setText(StringUtils.generateTimeFromSymbol(duration));
    }

    private ScaleRoundRectView.OnDragListener mOnDragListener = new ScaleRoundRectView.OnDragListener() {
        @Override
        public void onPositionChange(int pos) {
            // pos is in seconds and the window end adds the required length; for example, pos 12
            // with videoLength 15000 shows 12000 ms to 27000 ms. The 1000L keeps the product in
            // long arithmetic.
            currentTV.setText(StringUtils.generateTimeFromSymbol(pos * 1000L));
            startTV.setText(StringUtils.generateTimeFromSymbol(pos * 1000L));
            endTV.setText(StringUtils.generateTimeFromSymbol(pos * 1000L + videoLength));
        }

        @Override
        public void onChangeUp(float pos) {
            currentPos = pos;
            // A moved window makes any earlier cut stale, so both confirm and play must cut again.
            outPath = null;
            stopPlay();
        }
    };

    private void cutMusic(final boolean isAudition) {
        final String url = bean.getUrl();
        EpVideo epVideo = new EpVideo(url);

        Log.e("开始裁剪了", currentPos + "-起始位置");
        Log.e("开始裁剪了", "音频长度=" + videoLength + "-" + videoLength / 1000);
        // The start is the float second from the last drag and the length is whole seconds, so a
        // 15500 ms request clips 15 s.
        epVideo.clip(currentPos, videoLength / 1000);
        // A local copy is kept until success; the field is set only in onSuccess, so a failed cut
        // leaves it null and the next confirm retries.
        final String outPath = PathConfig.getCropMusicPath();
        waitDialog.show();
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("编辑完成", "编辑完成");
                VideoMusicCropActivity.this.outPath = outPath;
                if (isAudition) {
                    // Resets first so the player is idle before initPlay gives it the new data
                    // source.
                    stopPlay();
                    initPlay(outPath);
                } else {
                    back();
                }
                waitDialog.dismiss();
            }

            @Override
            public void onFailure() {
                // Only the dialog closes; no message is shown and nothing is played or returned.
                waitDialog.dismiss();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    //停止播放
    private void stopPlay() {
        if (mediaPlayer.isPlaying() || isPause) {
            mediaPlayer.stop();
            isPause = false;
            // reset returns the player to the idle state so it can accept a new data source.
            mediaPlayer.reset();
            playV.setSelected(false);
        }
    }

    //播放
    private void initPlay(String url) {
        try {
            // Requires the player to be idle, which stopPlay and completionPlay ensure through
            // reset.
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    playV.setSelected(true);
                    Log.e("裁剪完成的音乐时长", mp.getDuration() + "---");
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completionPlay();
                }
            });
            mediaPlayer.prepare();
        } catch (IOException e) {
            // An IOException here is only logged, and the play button stays unselected.
            e.printStackTrace();
        }
    }

    //播放完成
    private void completionPlay() {
        // Called from the completion listeners; it puts the player back to idle so the next tap on
        // playV cuts and plays again.
        mediaPlayer.stop();
        isPause = false;
        mediaPlayer.reset();
        playV.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Three states: playing leads to pause, paused leads to resume, and idle cuts the current
        // window and plays it. A new cut is made on each start from idle, even when outPath
        // already holds one.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
            playV.setSelected(false);
        } else if (isPause) {
            isPause = false;
            mediaPlayer.start();
            playV.setSelected(true);
        } else {
            cutMusic(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview player is created in initData and released only here.
        mediaPlayer.release();
    }

    //确定
    private void confirm() {
        // Reuses the cut of the current range, including one made for audition; a drag clears it.
        if (TextUtils.isEmpty(outPath)) {
            cutMusic(false);
        } else {
            back();
        }
    }

    //返回
    private void back() {
        Intent intent = new Intent();
        VideoMusicCropBean videoMusicCropBean = new VideoMusicCropBean();
        videoMusicCropBean.setName(bean.getName());
        // Start and end are taken as the formatted label texts, not as numbers.
        videoMusicCropBean.setStart(startTV.getText().toString());
        videoMusicCropBean.setEnd(endTV.getText().toString());
        // Set only by a successful cut, since back is reached only from onSuccess or from confirm
        // with a non-empty path.
        videoMusicCropBean.setOutPath(outPath);
        intent.putExtra(PATH, videoMusicCropBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public interface OnVideoMusicCropListener {
        void onSelect(VideoMusicCropBean video);
    }

    //获取数据
    public static void getData(int requestCode, int resultCode, Intent data, OnVideoMusicCropListener onVideoMusicCropListener) {
        // Meant to be called from the caller's onActivityResult; results with another request code
        // or a non-OK result are ignored.
        if (requestCode == CODE_REQ && resultCode == Activity.RESULT_OK) {
            onVideoMusicCropListener.onSelect((VideoMusicCropBean) data.getSerializableExtra(PATH));
        }
    }
}
