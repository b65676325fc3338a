/*
 * Opens VideoSetCoverActivity for a result on an 8000 ms video, with frames registered at 0 and 5
 * s of different sizes, moves the seek bar to 5000 and confirms. The saved cover must decode to
 * the 6x2 frame, proving the frame at the chosen time was saved. getData is then checked to call
 * back only for the matching request code with RESULT_OK.
 */
package com.evrarex.androidcustomcamera.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;

import com.evrarex.androidcustomcamera.R;
import com.welvidor.app.base.Base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSetCoverActivityTest {

    @Test
    public void coverIsTheFrameAtTheChosenTimeSavedAndHandedBackAsAPath() {
        Base.init(RuntimeEnvironment.getApplication());
        String video = "/sdcard/DCIM/clip.mp4";
        // The seek bar's maximum follows this duration in milliseconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap later = Bitmap.createBitmap(6, 2, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(video, 0, first);
        // Frame times are in microseconds: 5000 ms × 1000 = 5,000,000. The two sizes differ so the
        // saved picture shows which frame was taken.
        ShadowMediaMetadataRetriever.addFrame(video, 5000 * 1000L, later);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoSetCoverActivity.open(caller, video);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();

        VideoSetCoverActivity activity = Robolectric.buildActivity(VideoSetCoverActivity.class, started.intent).setup().get();
        SeekBar bar = activity.findViewById(R.id.act_video_set_cover_time);
        assertEquals(8000, bar.getMax());
        // Progress 5000 ms selects the frame registered at 5,000,000 µs.
        bar.setProgress(5000);
        // 完成 in the title bar
        activity.findViewById(com.welvidor.app.assembly.R.id.v_title_txt_btn).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A one-slot array, so the lambda can store the path despite capturing only effectively
        // final variables.
        final String[] got = new String[1];
        VideoSetCoverActivity.getData(started.requestCode, shadow.getResultCode(), shadow.getResultIntent(), path -> got[0] = path);
        Bitmap saved = BitmapFactory.decodeFile(got[0]);
        assertEquals(6, saved.getWidth());
        assertEquals(2, saved.getHeight());

        // Other requests and cancelled picks hand nothing on.
        got[0] = null;
        // A request code that is off by one is ignored even with RESULT_OK.
        VideoSetCoverActivity.getData(started.requestCode + 1, Activity.RESULT_OK, shadow.getResultIntent(), path -> got[0] = path);
        VideoSetCoverActivity.getData(started.requestCode, Activity.RESULT_CANCELED, new Intent(), path -> got[0] = path);
        assertNull(got[0]);
    }
}
