/*
 * Robolectric tests of MusicManager. A ContentProvider registered under the media authority
 * answers every query with the same five audio rows, each built to test one filter: not music, not
 * mp3, in the crop output folder, or an upper-case extension. The list test expects only two rows
 * to survive, in cursor order, named by file name and timed by DURATION. The format test fixes the
 * clock text for zero, negative, sub-minute, over-an-hour and 100-hour durations.
 */
package com.evrarex.androidcustomcamera.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import com.evrarex.androidcustomcamera.data.VideoMusicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicManagerTest {

    /**
     * The device's media store: every audio row, whatever the query asks.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // These are the columns MusicManager may read; the same cursor is returned whatever
            // projection, selection or sort order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM,
                    Media.ALBUM_ID, Media.DURATION, Media.SIZE, Media.DATA, Media.IS_MUSIC});
            // Music and mp3 outside the crop folder: this row is kept.
            cursor.addRow(new Object[]{1, "a", "x", "y", 1, 200000L, 10L, "/sdcard/Music/a.mp3", 1});
            // IS_MUSIC is 0, so this row is dropped even though the file is an mp3.
            cursor.addRow(new Object[]{2, "ding", "x", "y", 1, 1000L, 10L, "/sdcard/Notifications/ding.mp3", 0});
            // A flac file is dropped even though it is music.
            cursor.addRow(new Object[]{3, "c", "x", "y", 1, 90000L, 10L, "/sdcard/Music/c.flac", 1});
            // Music and mp3, but the path lies in the crop output folder, so this row is dropped.
            cursor.addRow(new Object[]{4, "crop", "x", "y", 1, 15000L, 10L, "/storage/emulated/0/WelviDor/crop/crop_music.mp3", 1});
            // Kept despite the upper-case extension, so the mp3 check ignores case.
            cursor.addRow(new Object[]{5, "b", "x", "y", 1, 61000L, 10L, "/sdcard/Music/B.MP3", 1});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void mp3ListKeepsOnlyMusicMp3FilesOutsideTheCropOutput() {
        // Registers the provider under the authority that MediaStore audio URIs use, so
        // MusicManager's query lands here.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");

        List<VideoMusicBean> list = new MusicManager().getMp3Infos(RuntimeEnvironment.getApplication());

        assertEquals(2, list.size());
        // The name is the last path segment, extension included, not the TITLE column ("a").
        assertEquals("a.mp3", list.get(0).getName());
        assertEquals("/sdcard/Music/a.mp3", list.get(0).getUrl());
        // The time is the DURATION value in milliseconds.
        assertEquals(200000L, list.get(0).getTime());
        assertEquals("B.MP3", list.get(1).getName());
        assertEquals("/sdcard/Music/B.MP3", list.get(1).getUrl());
        assertEquals(61000L, list.get(1).getTime());
    }

    @Test
    public void formatShowsMillisecondsAsClockTime() {
        MusicManager manager = new MusicManager();
        // Zero and negative durations both show 00:00.
        assertEquals("00:00", manager.format(0));
        assertEquals("00:00", manager.format(-1000));
        // 59999 ms gives 59 s: the remainder is truncated, not rounded.
        assertEquals("00:59", manager.format(59999));
        assertEquals("01:01", manager.format(61000));
        // 3725000 ms is 1 h 2 min 5 s; an hour field appears only from one hour upward.
        assertEquals("01:02:05", manager.format(3725000));
        // 360000000 ms is 100 h; hours are neither capped nor wrapped at 24 or 99.
        assertEquals("100:00:00", manager.format(360000000L));
    }
}
