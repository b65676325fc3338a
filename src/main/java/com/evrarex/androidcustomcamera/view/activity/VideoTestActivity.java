/*
 * A test screen whose single button ensures a music file exists at the configured path, then asks
 * VideoManager to mix it into a video at fixed device paths. BaseActivity's initData builds the
 * manager and initEvent wires the click. If the file is missing, saveToSDCard copies a raw
 * resource there, deleting any partial file when the copy fails. Only a successful mix shows a
 * toast.
 */
package com.evrarex.androidcustomcamera.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrarex.androidcustomcamera.R;
import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.manager.VideoManager;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 视频测试单元
 */
public class VideoTestActivity extends BaseActivity implements View.OnClickListener {
    private VideoManager videoManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_test;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        videoManager = new VideoManager();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.act_video_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String musicPath=PathConfig.PATH_MUSIC;

        File file=new File(musicPath);

        // The copy is attempted only when the file is absent.
        if(!file.exists()){
            saveToSDCard(musicPath);
        }

        // This is checked again because saveToSDCard swallows every exception and may leave no
        // file behind.
        if(!file.exists()){
            return;
        }

        // Of the four callbacks, only onSuccess reacts, with a toast.
        videoManager.music("/storage/emulated/0/12345678.mp4", "/storage/emulated/0/111111.mp4", musicPath, 0.1f, 0.5f, new VideoManager.OnVideoManagerListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String outPath) {
                ToastUtil.show("完成");
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ToastUtil.show("成功");
        }
    };

    public void saveToSDCard(String filename) {
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = this.context.getResources().openRawResource(R.raw.no_voice);
            File file = new File(filename);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int count = 0;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Reads the resource 10 bytes at a time into memory, so the whole file is buffered
            // before the single write to disk.
            while ((count = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, count);

            }
            fos.write(stream.toByteArray());
            stream.close();
            inputStream.close();
            fos.flush();
            fos.close();
            // Clearing fos marks a finished copy, so the finally block keeps the file.
            fos = null;
        } catch (Exception e) {
        } finally {
            closeQuietly(inputStream);
            // A non-null fos means an exception hit before the close above, so the partial output
            // is closed and deleted.
            if (fos != null) {
                closeQuietly(fos);
                new File(filename).delete();
            }
        }
    }

    /**
     * Accepts null and ignores failures from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
