/*
 * Reads audio rows from the platform media store and keeps the music ones as VideoMusicBean items
 * with a name, path and duration. It also formats millisecond durations as clock strings. Two
 * static helpers stand alone and share no state with the list query: one loads album art through a
 * content file descriptor, and one works out a bitmap sample size.
 */
package com.evrarex.androidcustomcamera.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.evrarex.androidcustomcamera.data.VideoMusicBean;
import com.welvidor.app.base.util.LogUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusicManager {

    public List<VideoMusicBean> getMp3Infos(Context context) {
        ContentResolver mContentResolver = context.getContentResolver();
        // Asks for every column of the external audio table, sorted by the title key, so rows come
        // back in title order.
        Cursor cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        List<VideoMusicBean> videoMusicBeans = new ArrayList<>();
        LogUtil.e("媒体文件总数", cursor.getCount() +"-");
        // The loop counts rows and advances at the top of each pass, so the first moveToNext lands
        // on row 0. A row skipped with continue still advances on the next pass.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            VideoMusicBean mp3Info = new VideoMusicBean();

            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));        //音乐id
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));//音乐标题
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));//艺术家
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));//专辑
            int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));//时长
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));        //文件大小
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));    //文件路径
            // Rows with no file path are dropped before a File is built from them.
            if (url == null) {
                continue;
            }
            String name = new File(url).getName();
            int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));//是否为音乐
            Log.e("url", url);
            // A row is kept only if the store flags it as music, its path ends in .mp3 in any
            // letter case, and it is not the one fixed path ending in crop/crop_music.mp3.
            if (isMusic != 0 && url.toLowerCase().endsWith(".mp3") && !url.equals("/storage/emulated/0/WelviDor/crop/crop_music.mp3")) {     //只把音乐添加到集合当中
                mp3Info.setName(name);
                mp3Info.setUrl(url);
                mp3Info.setTime(duration);
                videoMusicBeans.add(mp3Info);
            }
        }
        cursor.close();
        return videoMusicBeans;
    }

    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * 获取唱片图片
     */
    private static Bitmap getArtworkFromFile(Context context, long song_id, long album_id) {
        Bitmap bm = null;
        // At least one id must be non-negative. A negative album id makes the art load through the
        // song's own albumart URI instead.
        if (album_id < 0 && song_id < 0) {
            throw new IllegalArgumentException("Must specify an album or a song id");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            FileDescriptor fd = null;
            if (album_id < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + song_id + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            } else {
                Uri uri = ContentUris.withAppendedId(albumArtUri, album_id);
                ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fd = pfd.getFileDescriptor();
                }
            }
            // The first decode, with inJustDecodeBounds set, only fills the size fields in
            // options. The second decode reads the pixels, downsampled by the fixed sample size
            // set below.
            options.inSampleSize = 1;
            // 只进行大小判断
            options.inJustDecodeBounds = true;
            // 调用此方法得到options得到图片的大小
            BitmapFactory.decodeFileDescriptor(fd, null, options);
            // 固定的缩放比例
            options.inSampleSize = 100;
            // 现在开始正式读入Bitmap数据
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            //根据options参数，减少所需要的内存
            bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
        } catch (FileNotFoundException ex) {
            // If the art file can't be opened, the exception is printed and the method returns
            // null.
            ex.printStackTrace();
        }
        return bm;
    }

    /**
     * 对图片进行合适的缩放
     */
    public static int computeSampleSize(BitmapFactory.Options options, int target) {

        // Divides each side by the target, takes the larger quotient, then steps it down by one
        // for each side that is over the target but would fall below it after dividing. Example:
        // 1000x500 with target 300 gives 3 and 1, so the candidate is 3. Width 1000/3 = 333 stays
        // above 300. Height 500/3 = 166 falls below, so the result is 2.
        int w = options.outWidth;
        int h = options.outHeight;
        int candidateW = w / target;
        int candidateH = h / target;
        int candidate = Math.max(candidateW, candidateH);

        // Both sides are smaller than the target, so no downsampling is needed.
        if (candidate == 0) {
            return 1;
        }

        if (candidate > 1) {
            if ((w > target) && (w / candidate) < target) {
                candidate -= 1;
            }
        }

        if (candidate > 1) {
            if ((h > target) && (h / candidate) < target) {
                candidate -= 1;
            }
        }

        return candidate;
    }

    public String format(long duration) {
        if (duration <= 0) {
            return "00:00";        //错误格式==》0
        }

        // Works in whole seconds and drops leftover milliseconds. For example, 45000 gives 00:45,
        // 125000 gives 02:05 and 3725000 gives 01:02:05.
        long s = duration / 1000;
        if (s < 60) {
            //格式化秒 ss
            return String.format(Locale.getDefault(), "00:%02d", s % 60);
        } else if (s < 3600) {
            //格式化分和秒（mm:ss）
            return String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60);
        } else {
            //格式化时分秒（hh:mm:ss）
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }

    }
}
