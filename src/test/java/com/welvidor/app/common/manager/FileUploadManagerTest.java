/*
 * Writes small byte files into the activity's cache and uploads them through FileUploadManager in
 * three forms. Images go as LocalMedia with a compress path, a video as LocalMedia by its path,
 * and a recording as a plain path string. Each returned URL is fetched back and compared byte for
 * byte with what was sent. The listener built by manager() stores either the URL list or the
 * failure message in fields that the test polls. A last upload, with the proxy port pointed at a
 * closed port, must end in onUploadFail with 没有网络 and leave urls null.
 */
package com.welvidor.app.common.manager;

import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.welvidor.app.testing.ShopServerRule;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * FileUploadManager sends the files to the shop API's fileUpload path and hands back one URL per
 * file, in the order given; a failed upload reaches onUploadFail only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadManagerTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private Activity activity;
    /**
     * onUploadSuccess sets urls and onUploadFail sets failure. Both being null means no answer
     * yet, so urls is reset before every upload.
     */
    private List<String> urls;
    private String failure;

    @Before
    public void setUp() {
        ShopServerRule.initLikeApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        urls = null;
        failure = null;
    }

    private FileUploadManager manager() {
        // The test reuses one manager for every upload, so this single listener receives each
        // answer in turn.
        FileUploadManager manager = new FileUploadManager(activity);
        manager.setOnFileUploadManagerListener(new FileUploadManager.OnFileUploadManagerListener() {
            @Override
            public void onUploadSuccess(List<String> list) {
                urls = list;
            }

            @Override
            public void onUploadFail(String msg) {
                failure = msg;
            }
        });
        return manager;
    }

    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // Fetches through OkGo's own client, so the download takes the same proxy route as the
        // uploads. try-with-resources closes the response.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    @Test
    public void eachFileComesBackAsTheUrlOfWhatWasSentInOrderAndAFailureOnlyAsOnUploadFail() throws Exception {
        // Each array differs in content and length, so a swapped order or a wrong file fails the
        // byte comparison.
        byte[] front = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        byte[] back = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6, 7};
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 9};
        byte[] voice = {'#', '!', 'A', 'M', 'R', 8};

        // images: the compressed files
        List<LocalMedia> images = new ArrayList<>();
        for (File f : Arrays.asList(file("card_front.png", front), file("card_back.png", back))) {
            LocalMedia media = new LocalMedia();
            // The path is a content URI rather than a file on disk. Matching bytes therefore show
            // that the upload read the compress path.
            media.setPath("content://media/external/images/" + f.getName());
            media.setCompressPath(f.getPath());
            images.add(media);
        }
        FileUploadManager manager = manager();
        manager.upload(images);
        // Waits for either callback, so a failure ends the wait at once instead of running into
        // the timeout.
        await(() -> urls != null || failure != null);
        assertNull(failure);
        assertEquals(2, urls.size());
        // URL 0 must hold the first file given and URL 1 the second, which proves the order is
        // kept.
        assertArrayEquals(front, fetch(urls.get(0)));
        assertArrayEquals(back, fetch(urls.get(1)));

        // a video: the file its path names
        LocalMedia clip = new LocalMedia();
        // A video has no compress path here, so its own path names the file to send.
        clip.setPath(file("clip.mp4", video).getPath());
        urls = null;
        manager.uploadVideo(Arrays.asList(clip));
        await(() -> urls != null || failure != null);
        assertEquals(1, urls.size());
        assertArrayEquals(video, fetch(urls.get(0)));

        // a recording, by its path
        urls = null;
        // The single-string overload uploads one file named by its path.
        manager.upload(file("voice.amr", voice).getPath());
        await(() -> urls != null || failure != null);
        assertArrayEquals(voice, fetch(urls.get(0)));

        // no server reachable: onUploadFail only
        urls = null;
        String port = System.getProperty("http.proxyPort");
        // The socket closes at the end of this block, leaving a port where nothing listens.
        // Connections through it fail, which is how the no-network case is produced.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        // Pooled connections through the old port would still work, so they are dropped before the
        // failing upload.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            manager.upload(images);
            await(() -> urls != null || failure != null);
        } finally {
            // Restores the proxy port even if the wait throws, so later tests reach the server.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("没有网络", failure);
        // The failing upload must not also report success.
        assertNull(urls);
    }
}
