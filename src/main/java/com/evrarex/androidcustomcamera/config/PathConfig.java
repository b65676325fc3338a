/*
 * Builds the app's file locations as static strings when the class loads, mostly under the app
 * cache directory, and creates the crop, record, compress and crash folders in a static block. The
 * getters return either a folder or a fixed file name inside the crop folder. The cover and
 * edited-video getters switch to an alternate name when passed their own default path, so the
 * output never lands on the input file.
 */
package com.evrarex.androidcustomcamera.config;

import android.os.Environment;

import com.welvidor.app.base.Base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PathConfig {
    public static String PATH_SD = Environment.getExternalStorageDirectory().getPath() + "/WelviDor/";

    /**
     * This is read when the class loads, so the base context must already exist before anything
     * first touches PathConfig.
     */
    public static String PATH_CACHE = Base.getContext().getCacheDir().getAbsolutePath() + "/";

    public static String PATH_CROP = PATH_CACHE + "crop/";

    public static String PATH_RECORD = PATH_CACHE + "record/";

    public static String PATH_COMPRESS = PATH_CACHE + "compress/";

    public static String PATH_MUSIC = PATH_CROP + "no";

    public static String PATH_CRASH = PATH_CACHE + "crash/";

    /**
     * 需要被创建的目录
     */
    static {
        List<File> needCreateFiles = new ArrayList<>();
        needCreateFiles.add(new File(PATH_CROP));
        needCreateFiles.add(new File(PATH_RECORD));
        needCreateFiles.add(new File(PATH_COMPRESS));
        needCreateFiles.add(new File(PATH_CRASH));

        // Folders that already exist are left alone. PATH_SD and PATH_MUSIC are not created here.
        for (File needCreateFile : needCreateFiles) {
            if (!needCreateFile.exists()) {
                needCreateFile.mkdirs();
            }
        }
    }

    public static String getCrashPath(){
        return PATH_CRASH;
    }

    /**
     * 录制视频的路径
     */
    public static String getRecordVideoPath(){
        return PATH_RECORD;
    }

    /**
     * 裁剪音乐的路径
     */
    public static String getCropMusicPath(){
        return PATH_CROP + "crop_music.mp3";
    }

    /**
     * 贴图图片的路径
     */
    public static String getEditStickerPath(int position){
        // Each sticker index gets one file; for example, position 2 gives crop/sticker2.png.
        // Reusing an index overwrites the earlier file.
        return PATH_CROP + "sticker" + position + ".png";
    }

    /**
     * 裁剪封面
     */
    public static String getCropCoverPath() {
        return PATH_CROP + "cover.png";
    }

    /**
     * 获取封面图片
     */
    public static String getCoverPath(String videoPath){
        String videoCoverPath = PATH_CROP + "cover1.png";
        // Passing the cover1.png path itself switches the result to cover2.png, so a caller can
        // read the old cover while writing the new one.
        if (videoCoverPath.equals(videoPath)){
            videoCoverPath = PATH_CROP + "cover2.png";
        }
        return videoCoverPath;
    }

    /**
     * 获取视频路径
     */
    public static String getEditVideoPath(String videoPath){
        String editVideoPath = PATH_CROP + "crop_video.mp4";
        if (editVideoPath.equals(videoPath)){
            editVideoPath = PATH_CROP + "crop_video2.mp4";
        }
        return editVideoPath;
    }

    /**
     * 获取压缩路径
     */
    public static String getCompressVideoPath(){
        // Each call makes a new random name, so separate compressions never share an output file.
        return PathConfig.PATH_COMPRESS + UUID.randomUUID().toString() + ".mp4";
    }



}
