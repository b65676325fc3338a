package com.welvidor.app.testing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The phone's video player and decoder, the host's part of the start (no codec runs here): every
 * video the player is given plays as ten seconds of 640 x 360 (the gallery's clip), and the decoder knows the gallery's clip
 * (Gallery.VIDEO): its length and one picture for each of its seconds. Call install() once the
 * app's environment is up.
 */
public class Player {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        String clip = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), Gallery.VIDEO).getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        for (int second = 0; second < 8; second++) {
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.HSVToColor(new float[]{second * 45f, 0.5f, 0.9f}));
            ShadowMediaMetadataRetriever.addFrame(clip, second * 1_000_000L, frame);
        }
    }
}
