/*
 * Wraps the EpEditor library for three video jobs: mixing a music track into a video, burning text
 * sticker bitmaps into a video, and re-encoding a picked video at 720 pixels wide. Each job
 * reports through OnVideoManagerListener: onStart before the work, then onSuccess with the output
 * path or onFail, with progress turned from a 0..1 fraction into a percentage. Sticker placement
 * scales on-screen view coordinates into a fixed 720x1280 frame. Compression runs on its own
 * thread, posts every callback to the main looper, and reads the file's rotation to decide whether
 * to swap width and height.
 */
package com.evrarex.androidcustomcamera.manager;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.util.BitmapUtils;
import com.evrarex.androidcustomcamera.view.widget.TextStickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.base.util.AppUtil;
import com.welvidor.app.base.util.ScreenUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class VideoManager {
    /**
     * This is the output frame used to map sticker positions from screen pixels. The compress
     * method sets its own 720 width and doesn't read these fields.
     */
    private int width = 720;
    private int height = 1280;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoManager() {
        Log.e("计算的宽高",width + "+" + height);
    }

    /**
     * 设置音乐
     *
     * @param inPath       输入视频的路径
     * @param outPath      输出视频的路径
     * @param musicPath    音乐路径
     * @param oldMusic     原始声音的权重
     * @param backgroundMusic 设置音乐的权重
     * @param listener     回调
     */
    public void music(String inPath, final String outPath, String musicPath, float oldMusic, float backgroundMusic, final OnVideoManagerListener listener) {
        // Only onSuccess is posted to the main thread here. onFailure and onProgress reach the
        // listener on whatever thread the library calls back on.
        listener.onStart();
        EpEditor.music(inPath, musicPath, outPath, oldMusic, backgroundMusic, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(outPath);
                    }
                });
            }

            @Override
            public void onFailure() {
                listener.onFail();
            }

            @Override
            public void onProgress(float v) {
                Log.e("进度值", v + "------------------------");
                // Progress arrives as a fraction; for example, 0.42 becomes 42.
                listener.onProgress((int) (v * 100));
            }
        });
    }

    /**
     * 贴图
     *
     * @param inPath       输入视频路径
     * @param outPath      输出视频路径
     * @param listener     回调
     */
    public void handle(String inPath, final String outPath, List<TextStickerView> textStickerViews, final OnVideoManagerListener listener) {
        EpVideo epVideo = new EpVideo(inPath);
        for (TextStickerView textStickerView : textStickerViews) {
            // indexOf returns the first equal element's position, so file names follow list order;
            // for example, the third sticker writes sticker2.png.
            String stickerPath = PathConfig.getEditStickerPath(textStickerViews.indexOf(textStickerView));
            BitmapUtils.saveBitmap(textStickerView.getBitmap(), stickerPath);


            int[] screenHeight_16_9 = ScreenUtil.getScreenHeight_16_9();
            int screenWidth = screenHeight_16_9[0];
            int screenHeight = screenHeight_16_9[1];

            // Maps screen coordinates into the 720x1280 output. For example, on a 1080-pixel-wide
            // screen, x = 540 becomes 540 * 720 / 1080 = 360.
            int x = (int) (textStickerView.getX() * width / screenWidth);
            int y = (int) (textStickerView.getY() * height / screenHeight);
            float newWidth = textStickerView.getWidth() * width / screenWidth;
            float nowWidth = textStickerView.getWidth();
            // Height is scaled by the same factor as width, so the sticker keeps its aspect ratio.
            float newHeight = newWidth * textStickerView.getHeight() / nowWidth;
            // The start and end times are divided by 1000 and rounded before they go to the draw
            // step.
            int startTime = Math.round(textStickerView.getStartTime() / 1000);
            int endTime = Math.round(textStickerView.getEndTime() / 1000);

            Log.e("字幕信息","x的位置：" + textStickerView.getX());
            Log.e("字幕信息","x的位置4：" + textStickerView.getPivotX());
            Log.e("字幕信息","x的位置5：" + textStickerView.getRotationX());
            Log.e("字幕信息","x的位置6：" + textStickerView.getScaleX());
            Log.e("字幕信息","x的位置7：" + textStickerView.getScrollX());
            Log.e("字幕信息","x的位置8：" + textStickerView.getTranslationX());

            Log.e("计算后的x", x + "-");
            Log.e("计算后的y", y + "-");
            // Each sticker becomes one overlay on the same EpVideo, drawn only within its start
            // and end times.
            EpDraw epDraw = new EpDraw(stickerPath, x, y, newWidth, newHeight, false, startTime, endTime);
            epVideo.addDraw(epDraw);
        }
        listener.onStart();
        // Unlike compress, this runs on the calling thread and passes every callback on without
        // posting to the main looper.
        EpEditor.exec(epVideo, new EpEditor.OutputOption(outPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess(outPath);

            }

            @Override
            public void onFailure() {
                listener.onFail();

            }

            @Override
            public void onProgress(float v) {
                listener.onProgress((int) (v * 100));
            }
        });
    }


    /**
     * 压缩视频
     *
     * @param inVideo      输入视频
     * @param outPath      输出视频路径
     * @param listener     回调
     */
    public void compress(final LocalMedia inVideo, final String outPath, final OnVideoManagerListener listener) {
        String path = "";
        // On API 29 and above the path from getAndroidQToPath is used; otherwise the plain path is
        // used. If the chosen path is empty, the real path is the fallback.
        if (AppUtil.api29()){
            path = inVideo.getAndroidQToPath();
        }else {
            path = inVideo.getPath();
        }
        if(TextUtils.isEmpty(path)){
            path = inVideo.getRealPath();
        }

        final EpVideo epVideo = new EpVideo(path);
        final EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outPath);

        outputOption.setWidth(720);
        // The height keeps the source aspect ratio at width 720. For example, a 1080x1920 source
        // gives 1920 * 720 / 1080 = 1280.
        int height = inVideo.getHeight() * 720 / inVideo.getWidth();
        outputOption.setHeight(height);
        outputOption.frameRate = 30;
        outputOption.bitRate = 3;

        int videoRotation = getVideoRotation(path);
        // A rotation of 90 or 270 swaps the output size; 0 and 180 keep 720 as the
        // width.
        if(videoRotation == 90 || videoRotation == 270){
            // In the 1080x1920 example, a 90-degree rotation makes the output 1280 wide by 720
            // high.
            outputOption.setWidth(height);
            outputOption.setHeight(720);
        }

        // onStart fires on the caller's thread before the worker thread begins.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // Every callback from the worker-thread job is posted to the main looper,
                        // so listeners see all of them on the UI thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(outPath);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final float v) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress((int) (v * 100));
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the rotation metadata in degrees, or 0 when the value is missing or reading the
     * source fails.
     */
    public int getVideoRotation(String url) {
        android.media.MediaMetadataRetriever mediaMedata = new android.media.MediaMetadataRetriever();
        int rotation = 0;
        try {
            // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
            // 的接口，用于从输入的媒体文件中取得帧和元数据；
            if (url != null) {
                HashMap headers = new HashMap();
                headers.put("User-Agent",
                        "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");

                // Sources starting with http are opened with the header map. Anything else is
                // treated as a local path.
                if (url.startsWith("http")) {
                    mediaMedata.setDataSource(url, headers);
                } else {
                    mediaMedata.setDataSource(url);
                }
            }
            String height = mediaMedata
                    .extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 高
            String width = mediaMedata.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);// 宽
            String duration = mediaMedata
                    .extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);// 时长ms
            String rotationStr = mediaMedata
                    .extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);// 旋转

            if(TextUtils.isEmpty(rotationStr)){
                Log.e("TAG", "rotation" + rotationStr);
                rotation = 0;
            }else{
                // A non-numeric value throws here and is caught below, leaving the rotation at 0.
                rotation = Integer.parseInt(rotationStr);
            }
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
            e.printStackTrace();
        } finally {
            try {
                // Runs in finally, so the retriever is released even when reading fails.
                mediaMedata.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotation;
    }

    /**
     * This is the callback contract for all three jobs, with progress given as a whole-number
     * percentage.
     */
    public interface OnVideoManagerListener {
        void onStart();

        void onSuccess(String path);

        void onFail();

        void onProgress(int progress);
    }
}
