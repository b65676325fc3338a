/*
 * Lets the user pick a video from the device or record one, compresses it when needed, uploads it,
 * and returns the result to the OpusVideoActivity that opened it. A picked video arrives through
 * onSelect; a recorded one arrives through onActivityResult, where MediaPlayer reads its size,
 * dimensions and duration before it is always compressed. Both paths share the localMedia field:
 * compression rewrites its paths in place, and the list holding it is what gets uploaded. On
 * success the LocalMedia, with its compress path set to the first uploaded URL, is returned under
 * the TAG extra for getData to read.
 */
package com.welvidor.app.common.view.activity.opus.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.manager.VideoManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.view.dialog.WaitDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.FileUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.config.VideoSelectorConfig;
import com.welvidor.app.common.manager.FileUploadManager;
import com.tiktokdemo.lky.tiktokdemo.record.RecordVideoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OpusVideoAddActivity extends BaseActivity implements View.OnClickListener, VideoSelectorConfig.OnPictureSelectorConfigListener, FileUploadManager.OnFileUploadManagerListener {

    private final static String TAG = "OpusVideoAddActivity";
    /**
     * Request code used by open() and checked by getData, so only this screen's result is decoded.
     */
    private final static Integer CODE_REQ = 3024;
    private VideoSelectorConfig videoSelectorConfig;
    private FileUploadManager fileUploadManager;
    private LocalMedia localMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opus_video_add;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("视频添加");
    }

    @Override
    protected void initData() {
        videoSelectorConfig = new VideoSelectorConfig(this);
        fileUploadManager = new FileUploadManager(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_opus_video_select).setOnClickListener(this);
        findViewById(R.id.act_opus_video_record).setOnClickListener(this);
        videoSelectorConfig.setOnPictureSelectorConfigListener(this);
        fileUploadManager.setOnFileUploadManagerListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_opus_video_select) {
            videoSelectorConfig.start();
        } else if (v.getId() == R.id.act_opus_video_record) {
            RecordVideoActivity.open(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videoSelectorConfig.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1111 and RESULT_OK is treated as a recorded video whose file
        // path is in the intent_path extra.
        if (requestCode == 1111 && resultCode == RESULT_OK) {

            String path = data.getStringExtra("intent_path");
            localMedia = new LocalMedia();
            // All four path fields get the same file, so later code reads the same video whichever
            // path it uses.
            localMedia.setPath(data.getStringExtra("intent_path"));
            localMedia.setAndroidQToPath(data.getStringExtra("intent_path"));
            localMedia.setRealPath(data.getStringExtra("intent_path"));
            localMedia.setOriginalPath(data.getStringExtra("intent_path"));
            localMedia.setMimeType("video/mp4");

            // prepare() loads the file's metadata; release() in finally frees the player even when
            // reading fails, in which case the width, height, duration and size keep their
            // defaults and compression still runs.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(data.getStringExtra("intent_path"));
                mediaPlayer.prepare();
                localMedia.setWidth(mediaPlayer.getVideoWidth());
                localMedia.setHeight(mediaPlayer.getVideoHeight());
                localMedia.setDuration(mediaPlayer.getDuration());
                FileInputStream fileInputStream = new FileInputStream(new File(path));
                // available() on a fresh stream is what is stored as the file size.
                long size = fileInputStream.available();
                fileInputStream.close();
                localMedia.setSize(size);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
            List<LocalMedia> dataList = new ArrayList<>();
            dataList.add(localMedia);
            Log.e("data", path + "-");
            Log.e("视频大小", localMedia.getSize() + "---");
            compressVideo(dataList);
        }
    }

    @Override
    public void onSelect(List<LocalMedia> dataList) {
        Log.e("data", dataList.get(0).getPath() + "-");
        localMedia = dataList.get(0);
        Log.e("视频大小", localMedia.getSize() + "---");
        // Only videos over 10000 * 1000 = 10,000,000 (in LocalMedia size units) are compressed
        // first; for example, 12,000,000 is compressed, while 8,000,000 is uploaded as is.
        if (localMedia.getSize() > 10000 * 1000) {
            new VideoManager().compress(localMedia, PathConfig.getCompressVideoPath(), new VideoManager.OnVideoManagerListener() {
                @Override
                public void onStart() {
                    // Posting through a view runs the dialog on the main thread, whatever thread
                    // calls onStart.
                    findViewById(R.id.act_opus_video_select).post(new Runnable() {
                        @Override
                        public void run() {
                            WaitDialog.open(OpusVideoAddActivity.this);
                        }
                    });

                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFail() {
                    findViewById(R.id.act_opus_video_select).post(new Runnable() {
                        @Override
                        public void run() {
                            WaitDialog.close();
                            ToastUtil.show("上传失败");
                        }
                    });
                }

                @Override
                public void onSuccess(String path) {
                    // localMedia is the same object as dataList.get(0), so rewriting its paths
                    // makes the upload send the compressed file.
                    localMedia.setPath(path);
                    localMedia.setAndroidQToPath(path);
                    localMedia.setRealPath(path);
                    localMedia.setOriginalPath(path);
                    fileUploadManager.uploadVideo(dataList);
                }
            });
        } else {
            fileUploadManager.uploadVideo(dataList);
        }
    }

    /**
     * Takes an OpusVideoActivity so the result returns to its onActivityResult, where getData
     * reads it.
     */
    public static void open(OpusVideoActivity activity) {
        activity.startActivityForResult(new Intent(activity, OpusVideoAddActivity.class), CODE_REQ);
    }

    /**
     * On a matching result the data intent is expected to hold the LocalMedia; a null listener is
     * ignored.
     */
    public static void getData(int requestCode, int resultCode, Intent data, OnOpusVideoAddActivityListener listener) {
        if (requestCode == CODE_REQ && resultCode == RESULT_OK) {
            LocalMedia localMedia = data.getParcelableExtra(TAG);
            if (listener != null)
                listener.onData(localMedia);
        }
    }

    public interface OnOpusVideoAddActivityListener {
        void onData(LocalMedia localMedia);
    }

    @Override
    public void onUploadSuccess(List<String> urlList) {
        // Clearing the selection means the next pick starts empty.
        videoSelectorConfig.getSelectList().clear();
        // The compress path is reused to carry the uploaded URL, which OpusVideoActivity stores as
        // the work's content.
        localMedia.setCompressPath(urlList.get(0));
        Intent intent = new Intent();
        intent.putExtra(TAG, localMedia);
        setResult(RESULT_OK, intent);
        finish();
        // Runs after finish() and deletes whatever is at PathConfig.PATH_CROP.
        FileUtil.delete(PathConfig.PATH_CROP);
    }

    @Override
    public void onUploadFail(String des) {
        // On failure the selection is cleared and the screen stays open for another attempt.
        videoSelectorConfig.getSelectList().clear();
    }

    /**
     * 视频压缩后上传
     */
    private void compressVideo(final List<LocalMedia> dataList) {
        // Recorded videos always come through here, whatever their size, and compression writes to
        // PathConfig.getCompressVideoPath().
        new VideoManager().compress(localMedia, PathConfig.getCompressVideoPath(), new VideoManager.OnVideoManagerListener() {
            @Override
            public void onStart() {
                findViewById(R.id.act_opus_video_select).post(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.open(OpusVideoAddActivity.this);
                    }
                });

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail() {
                findViewById(R.id.act_opus_video_select).post(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.close();
                        ToastUtil.show("上传失败");
                    }
                });
            }

            @Override
            public void onSuccess(String path) {
                // As in onSelect, dataList holds localMedia itself, so the new paths are what gets
                // uploaded.
                localMedia.setPath(path);
                localMedia.setAndroidQToPath(path);
                localMedia.setRealPath(path);
                localMedia.setOriginalPath(path);
                fileUploadManager.uploadVideo(dataList);
            }
        });
    }
}
