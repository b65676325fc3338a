/*
 * Checks VideoManager's compress and handle under Robolectric on a 1080x1920-pixel screen, with
 * two shadows recording the sizes and drawings VideoManager passes to the editor. The listener
 * from record turns each callback into a string in events, so tests compare exact callback
 * sequences. The compress helper starts a run, pumps the main looper until this run's success or
 * any fail is recorded, and returns the last OutputOption shadow. handle is asserted right after
 * the call with no looper pumping. setUp clears the static recordings, which would otherwise carry
 * over between tests.
 */
package com.evrarex.androidcustomcamera.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.evrarex.androidcustomcamera.config.PathConfig;
import com.evrarex.androidcustomcamera.view.widget.TextStickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.base.Base;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;

// The EpMedia stand-in ignores sizes and drawings, so these shadows record what VideoManager hands
// it; the stand-in's copy of the file still runs. A 360x640dp xxhdpi screen is 1080 pixels wide.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi",
        instrumentedPackages = "VideoHandle",
        shadows = {VideoManagerTest.ShadowEpDraw.class, VideoManagerTest.ShadowOutputOption.class})
public class VideoManagerTest {

    // Replaces EpDraw's constructor so each sticker VideoManager builds is kept in construction
    // order.
    @Implements(EpDraw.class)
    public static class ShadowEpDraw {
        /**
         * Static because shadow instances are not reachable from the test, so setUp must clear it.
         */
        static final List<Object[]> draws = new ArrayList<>();

        @Implementation
        protected void __constructor__(String picPath, int x, int y, float width, float height, boolean isAnimation, int start, int end) {
            draws.add(new Object[]{picPath, x, y, width, height, start, end});
        }
    }

    // Shadowing setWidth and setHeight means the real fields are not assigned, so the sizes are
    // read from this shadow instead.
    @Implements(EpEditor.OutputOption.class)
    public static class ShadowOutputOption {
        /**
         * Points at the option whose width was set most recently; compress returns it.
         */
        static ShadowOutputOption last;
        /**
         * Gives tests the real OutputOption, whose unshadowed frameRate and bitRate fields still
         * hold what VideoManager set.
         */
        @RealObject
        EpEditor.OutputOption real;
        int width;
        int height;

        @Implementation
        protected void setWidth(int width) {
            this.width = width;
            last = this;
        }

        @Implementation
        protected void setHeight(int height) {
            this.height = height;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    // The JUnit rule and events are fresh per test instance, but the static recordings are not, so
    // they are reset here.
    @Before
    public void setUp() {
        Base.init(RuntimeEnvironment.getApplication());
        ShadowEpDraw.draws.clear();
        ShadowOutputOption.last = null;
    }

    private VideoManager.OnVideoManagerListener record() {
        return new VideoManager.OnVideoManagerListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String path) {
                events.add("success " + path);
            }

            @Override
            public void onFail() {
                events.add("fail");
            }

            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }
        };
    }

    // The four bytes have no meaning as video; they only let a test compare the output byte for
    // byte with the input that was used.
    private File video(String name) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    /**
     * Runs a compression and waits until its result reaches the main thread.
     */
    private ShadowOutputOption compress(LocalMedia media, String outPath) throws Exception {
        // Cleared so each call's sequence starts empty and the loop below cannot stop on an
        // earlier run's events.
        events.clear();
        new VideoManager().compress(media, outPath, record());
        // The five-second deadline ends the wait when no callback arrives, so the assertions fail
        // instead of the test hanging.
        long deadline = System.currentTimeMillis() + 5000;
        while (!events.contains("success " + outPath) && !events.contains("fail") && System.currentTimeMillis() < deadline) {
            // Runs whatever the compression posted to the main looper, which is where the
            // listener's callbacks arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowOutputOption.last;
    }

    @Test
    public void compressFixesWidthTo720ScalesHeightAndSwapsForRotation90() throws Exception {
        File upright = video("upright.mp4");
        LocalMedia media = new LocalMedia();
        // The main path points nowhere, so a success whose output matches the upright file shows
        // which path was read.
        media.setPath("/missing/original.mp4");
        media.setAndroidQToPath(upright.getPath());
        media.setWidth(1080);
        media.setHeight(1920);
        String out = tmp.getRoot() + "/out1.mp4";

        ShadowOutputOption option = compress(media, out);
        assertEquals(Arrays.asList("start", "progress 100", "success " + out), events);
        // Width is fixed at 720 and height keeps the aspect: 1920 × 720 / 1080 = 1280.
        assertEquals(720, option.width);
        assertEquals(1280, option.height);
        // These come from the real object, because only the size setters are shadowed.
        assertEquals(30, option.real.frameRate);
        assertEquals(3, option.real.bitRate);
        // On API 29+ the Android-Q copy is the one compressed.
        assertArrayEquals(Files.readAllBytes(upright.toPath()), Files.readAllBytes(new File(out).toPath()));

        // A turned video with no Android-Q copy: the real path is used and the size is swapped.
        File turned = video("turned.mp4");
        // The retriever reports a rotation of 90 for this file only; the first video has none.
        ShadowMediaMetadataRetriever.addMetadata(turned.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        media = new LocalMedia();
        media.setAndroidQToPath("");
        media.setRealPath(turned.getPath());
        // Traced: width 640 becomes 720, height 480 × 720 / 640 = 540, then the pair is swapped
        // for the rotation, giving 540x720.
        media.setWidth(640);
        media.setHeight(480);
        out = tmp.getRoot() + "/out2.mp4";

        option = compress(media, out);
        // Only the last event is checked here; the first case already fixed the full order.
        assertEquals("success " + out, events.get(events.size() - 1));
        assertEquals(540, option.width);
        assertEquals(720, option.height);
        // getVideoRotation reads the same registered metadata, so it must report the 90 that drove
        // the swap.
        assertEquals(90, new VideoManager().getVideoRotation(turned.getPath()));

        // An input that can't be read fails.
        media = new LocalMedia();
        // gone.mp4 is never created, so reading it fails.
        media.setAndroidQToPath(tmp.getRoot() + "/gone.mp4");
        media.setWidth(720);
        media.setHeight(720);
        compress(media, tmp.getRoot() + "/out3.mp4");
        // No progress event comes before the failure.
        assertEquals(Arrays.asList("start", "fail"), events);
    }

    @Test
    public void compressSwapsTheSizeForRotation270AsFor90() throws Exception {
        // Same 640x480 input as the 90 case; a 270 rotation must also give 720 × 480 / 640 = 540,
        // then the swap.
        File turned = video("turned270.mp4");
        ShadowMediaMetadataRetriever.addMetadata(turned.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "270");
        LocalMedia media = new LocalMedia();
        media.setAndroidQToPath("");
        media.setRealPath(turned.getPath());
        media.setWidth(640);
        media.setHeight(480);

        ShadowOutputOption option = compress(media, tmp.getRoot() + "/out270.mp4");
        assertEquals(540, option.width);
        assertEquals(720, option.height);
    }

    // The xxhdpi qualifier makes the screen 1080x1920 pixels, so screen positions scale by
    // 720/1080 = 2/3 into the frame.
    @Test
    public void handleMapsStickersFromTheScreenIntoThe720x1280FrameWithWholeSeconds() throws Exception {
        // Start and end are in milliseconds.
        TextStickerView first = new TextStickerView(RuntimeEnvironment.getApplication(), "字幕", 2500, 7400);
        first.layout(540, 960, 840, 1110);
        TextStickerView second = new TextStickerView(RuntimeEnvironment.getApplication(), "第二行", 0, 1000);
        // At the origin and 108x54 pixels: 108 × 2/3 = 72, 54 × 2/3 = 36, and 0..1000 ms gives
        // 0..1 s.
        second.layout(0, 0, 108, 54);
        String in = video("in.mp4").getPath();
        String out = tmp.getRoot() + "/stickered.mp4";

        new VideoManager().handle(in, out, Arrays.asList(first, second), record());

        // Checked with no looper pumping, so handle's callbacks must already have run by the time
        // it returns.
        assertEquals(Arrays.asList("start", "progress 100", "success " + out), events);
        // One draw per sticker, in list order, each with the sticker image path for its index.
        assertEquals(2, ShadowEpDraw.draws.size());
        // 540 of 1080 -> 360 of 720, 960 of 1920 -> 640 of 1280, 300x150 -> 200x100, 2.5 s..7.4 s -> 3..7.
        assertArrayEquals(new Object[]{PathConfig.getEditStickerPath(0), 360, 640, 200f, 100f, 3, 7}, ShadowEpDraw.draws.get(0));
        assertArrayEquals(new Object[]{PathConfig.getEditStickerPath(1), 0, 0, 72f, 36f, 0, 1}, ShadowEpDraw.draws.get(1));
        // Each sticker's image is written to its path, so the files must be non-empty.
        assertTrue(new File(PathConfig.getEditStickerPath(0)).length() > 0);
        assertTrue(new File(PathConfig.getEditStickerPath(1)).length() > 0);
    }
}
