/*
 * Runs a three-screen flow: MusicExample asks VideoMusicSelectActivity for 15 s of music, the
 * list's only row opens VideoMusicCropActivity, and the crop's title-bar button cuts the music.
 * The phone's media is a ContentProvider registered under the "media" authority, returning one row
 * that points at a 2048-byte file. Screens are built from the intents each one started, and
 * handBack then passes results back in reverse order: crop to select, then select to the example.
 * The test ends by reading the cropped file's path from the bean that getData handed to
 * MusicExample.
 */
package com.evrarex.androidcustomcamera.view.activity;

import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Audio.Media;

import androidx.recyclerview.widget.RecyclerView;

import com.evrarex.androidcustomcamera.R;
import com.evrarex.androidcustomcamera.data.VideoMusicCropBean;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.testing.Player;
import com.welvidor.app.testing.Rows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The README's example runs — music of the phone's media picked, cropped and handed back. */
@RunWith(RobolectricTestRunner.class)
public class VideoMusicSelectActivityTest {

    /** The README's example (The camera module): asks for 15 s of music and keeps what comes back. */
    public static class MusicExample extends BaseActivity {
        /**
         * Stays null until getData delivers a bean through its callback.
         */
        VideoMusicCropBean music;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_transparent;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initEvent() {
            // Runs during setup, so by the time setup returns the selection screen has already
            // been started for a result with a limit of 15000 ms.
            VideoMusicSelectActivity.open(this, getSwipeBackHelper(), 15_000);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // getData receives the raw request code, result code and data, and calls the lambda
            // with the bean.
            VideoMusicSelectActivity.getData(requestCode, resultCode, data, bean -> music = bean);
        }
    }

    /** The phone's music: one mp3 in Music, as the media store lists it. */
    public static class Music extends ContentProvider {
        /**
         * Static because the provider is created by Robolectric; it must be set before the list
         * queries, since each query reads it.
         */
        static File song;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Same columns for every query: the URI, projection and selection are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{Media._ID, Media.TITLE, Media.ARTIST, Media.ALBUM,
                    Media.ALBUM_ID, Media.DURATION, Media.SIZE, Media.DATA, Media.IS_MUSIC});
            // Duration 60000 ms is longer than the 15000 ms asked for. The size and path are taken
            // from the real file so that it can be read.
            cursor.addRow(new Object[]{1, "雨声", "", "", 1, 60_000L, song.length(), song.getAbsolutePath(), 1});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No writes are supported: nothing is inserted, deleted or updated.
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

    /** Finishes a screen started for a result and hands the result to its opener, as Android does. */
    private static void handBack(Activity opener, ShadowActivity.IntentForResult started, Activity finished) {
        // A screen that has not finished has no result yet, so the hand-back would be premature.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and data to the opener's onActivityResult,
        // keyed by the intent it started.
        shadowOf(opener).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void theExamplePicksAndCropsMusicAndReadsBackTheBean() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        Music.song = new File(dir, "雨声.mp3");
        // 2048 zero bytes, enough to be a file of known length for the crop to copy from.
        Files.write(Music.song.toPath(), new byte[2048]);
        // MediaStore's authority is "media", so the audio query of the selection screen reaches
        // this provider.
        Robolectric.buildContentProvider(Music.class).create("media");
        Player.install();

        MusicExample example = Robolectric.buildActivity(MusicExample.class).setup().get();
        ShadowActivity.IntentForResult toSelect = shadowOf(example).getNextStartedActivityForResult();
        // Built from the intent MusicExample started, so the 15000 ms limit reaches it.
        VideoMusicSelectActivity select = Robolectric.buildActivity(VideoMusicSelectActivity.class, toSelect.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.act_video_music_select_main);
        // Waits until the list's adapter holds the provider's one row before clicking.
        await(() -> list.getAdapter().getItemCount() == 1);
        Rows.row(list, 0).findViewById(R.id.ada_video_music_select_root).performClick();

        // Clicking the row starts the crop screen for a result rather than returning at once.
        ShadowActivity.IntentForResult toCrop = shadowOf(select).getNextStartedActivityForResult();
        VideoMusicCropActivity crop = Robolectric.buildActivity(VideoMusicCropActivity.class, toCrop.intent).setup().get();
        // 裁剪 in the title bar: the first 15 s are cut through the editor into the crop file
        crop.findViewById(com.welvidor.app.assembly.R.id.v_title_txt_btn).performClick();
        // Crop first: the selection screen only finishes after it gets the crop's result, which
        // the second handBack asserts.
        handBack(select, toCrop, crop);
        handBack(example, toSelect, select);

        File cropped = new File(example.music.getOutPath());
        assertEquals("crop_music.mp3", cropped.getName());
        // The output has the same 2048 bytes as the source.
        assertEquals(2048, cropped.length());
    }
}
