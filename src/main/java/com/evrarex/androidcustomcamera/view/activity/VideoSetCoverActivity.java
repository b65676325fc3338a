/*
 * Lets the user pick one video frame as a cover. A caller starts the screen with open, passing the
 * video path. initData creates the retriever that initEvent then points at the video. The seek
 * bar's progress is a time in milliseconds, and each change decodes and shows the nearest sync
 * frame. "完成" saves the last decoded frame as a file, returns its path, and getData hands that
 * path back to the caller. The retriever is released when the activity is destroyed.
 */
package com.evrarex.androidcustomcamera.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evrarex.androidcustomcamera.R;
import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.util.BitmapUtils;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;

import java.io.IOException;

/**
 * 从视频中选取一帧作为封面：拖动进度条查看各时刻的画面，完成后把当前画面存为图片并返回其路径
 */
public class VideoSetCoverActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Besides being the tag, this string is the Intent extra key for both the incoming video path
     * and the returned cover path.
     */
    private static final String TAG = "VideoSetCoverActivity";
    /**
     * Request code passed to startActivityForResult; getData only reacts to results carrying this
     * code.
     */
    private static final int CODE_REQ = 2940;

    private ImageView mainIV;
    private SeekBar timeSB;
    private MediaMetadataRetriever retriever;
    private String videoPath;
    /**
     * 当前显示的画面
     */
    private Bitmap cover;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_set_cover;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("选择封面").addRightTxt("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mainIV = findViewById(R.id.act_video_set_cover_main);
        timeSB = findViewById(R.id.act_video_set_cover_time);
    }

    @Override
    protected void initData() {
        // Read under the same key that open writes. initEvent needs both the path and the
        // retriever created here.
        videoPath = getIntent().getStringExtra(TAG);
        retriever = new MediaMetadataRetriever();
    }

    @Override
    protected void initEvent() {
        try {
            // A path the retriever cannot open raises a RuntimeException. The screen then closes
            // before any listener is attached or any frame is shown.
            retriever.setDataSource(videoPath);
        } catch (RuntimeException e) {
            ToastUtil.show("视频异常");
            finish();
            return;
        }
        // When the duration metadata is missing or empty, the bar's maximum becomes 0, so dragging
        // cannot move it and only the first frame is available.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The bar runs over the video's length in milliseconds.
        timeSB.setMax(TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration));
        timeSB.setOnSeekBarChangeListener(this);
        // Decoding the first frame up front means cover is already set if the user confirms
        // without dragging.
        showFrame(0);
    }

    private void showFrame(long time) {
        // getFrameAtTime takes microseconds, so the millisecond progress is multiplied by 1000.
        // For example, 2500 ms becomes 2,500,000 µs. CLOSEST_SYNC returns the nearest sync frame,
        // which can sit a little before or after that time.
        Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // When no frame can be decoded, the previous picture and cover stay as they were.
        if (frame != null) {
            cover = frame;
            mainIV.setImageBitmap(frame);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every progress change, whether or not the user made it, and decodes a frame
        // each time.
        showFrame(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    //确定
    private void confirm() {
        // cover is still null only if no frame was ever decoded.
        if (cover == null) {
            ToastUtil.show("未获取到视频画面");
            return;
        }
        // The output file path is derived from the video path by PathConfig. saveBitmap replaces
        // any existing file at that path.
        String path = PathConfig.getCoverPath(videoPath);
        BitmapUtils.saveBitmap(cover, path);
        Intent intent = new Intent();
        // Written under TAG so that getData can read it back.
        intent.putExtra(TAG, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs even when initEvent closed the screen early, because initData had already
            // created the retriever.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller must pass its own onActivityResult arguments to getData to receive the chosen
     * cover path.
     */
    public static void open(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoSetCoverActivity.class);
        intent.putExtra(TAG, videoPath);
        activity.startActivityForResult(intent, CODE_REQ);
    }

    public interface OnVideoSetCoverActivityListener {
        void onData(String path);
    }

    /**
     * 获取选中的封面路径
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnVideoSetCoverActivityListener listener) {
        // Any other request code, or a cancelled result, is ignored and the listener is not
        // called.
        if (requestCode == CODE_REQ && resultCode == Activity.RESULT_OK) {
            listener.onData(data.getStringExtra(TAG));
        }
    }
}
