/*
 * Checks CrashManager's two sides in a Robolectric application, with the shop server from
 * ShopServerRule. The first test installs a recording default handler and lets CrashManager.init
 * replace it. It then feeds a crash through the new default handler and expects the same throwable
 * to be handed on, plus one report file under the cache's crash directory. That report must hold
 * the exception, a frame from this class and the thread name. The second test writes two report
 * files by hand and runs uploadCrash twice, first with requests routed to a closed port and then
 * normally. The files must survive the failed run and vanish after the successful one.
 */
package com.welvidor.app.common.manager;

import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.welvidor.app.testing.ShopServerRule;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An uncaught crash is written to a file and handed on; the next start uploads the files to the
 * shop API and deletes only those the server took.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashManagerTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Holds the JVM-wide default handler from before the test. tearDown restores it because init
     * replaces it, and a later test would otherwise inherit the wrapper.
     */
    private Thread.UncaughtExceptionHandler saved;
    private File crashDir;

    @Before
    public void setUp() {
        ShopServerRule.initLikeApp();
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Application app = RuntimeEnvironment.getApplication();
        // This is where the assertions expect reports: a crash directory under the application's
        // cache directory.
        crashDir = new File(app.getCacheDir(), "crash");
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void anUncaughtCrashIsSavedAndHandedToThePreviousHandler() throws Exception {
        // A one-slot array is used because a lambda can only capture effectively final locals. The
        // handler writes the throwable into it.
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        Application app = RuntimeEnvironment.getApplication();
        // init must run after the recording handler is installed, since the test expects that
        // handler to receive the crash afterwards.
        CrashManager.getInstance().init(app, app);

        IllegalStateException crash = new IllegalStateException("cart total went negative");
        // Calls the new handler directly, with a named thread that is never started. The crash
        // therefore cannot end the test thread, and the report's thread line reads worker-7.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker-7"), crash);

        assertSame(crash, handedOn[0]);
        File[] files = crashDir.listFiles();
        assertEquals(1, files.length);
        String report = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("java.lang.IllegalStateException: cart total went negative"));
        // The throwable was created inside this test, so its stack trace includes a frame of this
        // class.
        assertTrue(report, report.contains("at com.welvidor.app.common.manager.CrashManagerTest"));
        assertTrue(report, report.contains("thread: worker-7"));
    }

    @Test
    public void savedCrashesAreUploadedAndDeletedOnlyWhenTheServerTookThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashManager.getInstance().init(app, app);
        crashDir.mkdirs();
        File first = new File(crashDir, "crash_1.log");
        File second = new File(crashDir, "crash_2.log");
        Files.write(first.toPath(), "java.lang.NullPointerException at A".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "java.lang.ArithmeticException at B".getBytes(StandardCharsets.UTF_8));

        // no server reachable: both stay for the next start
        String port = System.getProperty("http.proxyPort");
        // The socket is closed at the end of this block, so the proxy port then points at a port
        // where nothing listens, and the uploads fail to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        // Pooled connections opened through the old port would bypass the new setting, so they are
        // dropped first.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        try {
            CrashManager.uploadCrash();
            // Waits until the queued requests have been answered, here by failing, before the
            // files are checked.
            ShopServerRule.awaitAnswers();
        } finally {
            // Restores the proxy port even if the upload throws, so the second upload and later
            // tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
        assertTrue(first.exists());
        assertTrue(second.exists());

        // the shop API takes them: each file is deleted
        CrashManager.uploadCrash();
        // Files are deleted in the upload callbacks, so the test polls until both are gone.
        await(() -> !first.exists() && !second.exists());
        assertFalse(crashDir.listFiles().length > 0);
    }
}
