/*
 * Opens AboutActivity with no token and taps its version row twice against the shop server. On the
 * first tap the newest release is this build, so the tap ends in the 已经是最新版本 toast, the
 * newer-version marker stays hidden and no VersionDialog appears. The test then adds a release
 * with code 55 to the server's appVersions under the state's lock and taps again. It confirms in
 * the VersionDialog titled 3.1.0 and waits for an ACTION_VIEW intent with the APK MIME type. The
 * downloaded paf_3.1.0.apk must match the stored upload in length and contain a version.txt naming
 * that release.
 */
package com.welvidor.app.common.manager;

import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.help.AboutActivity;
import com.welvidor.app.common.view.dialog.VersionDialog;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import standin.shop.ShopState;

/**
 * The version check shows nothing while the shop's newest release is the app's own; a newer
 * one shows its dialog, and updating downloads the release's APK and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AboutActivity> about;

    @After
    public void tearDown() {
        // The activity is built inside the test, so it is null if the test failed before that
        // point. Otherwise it is driven through pause, stop and destroy so it does not outlive the
        // test.
        if (about != null) about.pause().stop().destroy();
    }

    @Test
    public void aNewerReleaseShowsItsDialogAndItsApkGoesToTheInstaller() throws Exception {
        // Clears any token left by earlier tests, so the check runs logged out.
        Common.exitToken(true);
        // Robolectric's package manager is told that this app may request package installs, so the
        // flow can go on to the installer intent the test waits for.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        about = Robolectric.buildActivity(AboutActivity.class).setup();
        View version = about.get().findViewById(R.id.act_setting_about_version);
        View newer = about.get().findViewById(R.id.act_setting_about_version_point);

        // the shop's newest is this app's 3.0.5 (54): no dialog
        version.performClick();
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())); // the tap's answer, not the opening check's
        assertEquals(View.GONE, newer.getVisibility());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof VersionDialog));

        JsonObject release = new JsonObject();
        // Code 55 is above this build's 54, which is what makes this release newer.
        release.addProperty("code", 55);
        release.addProperty("version", "3.1.0");
        release.addProperty("upgradeLog", "修复已知问题");
        release.addProperty("isForce", "0");
        ShopState state = SHOP.getServer().getState();
        // Changed under the state's monitor, as the other reads of this state in these tests are,
        // because the server answers requests on its own thread.
        synchronized (state) {
            state.list("appVersions").add(release);
        }
        version.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3.1.0", ((TextView) dialog.findViewById(R.id.dia_version_title)).getText().toString());
        // Confirming starts the download, and the test waits below for its end result.
        dialog.findViewById(R.id.dia_version_confirm).performClick();

        Intent[] install = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait. The one-slot
        // array lets the lambda write it.
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "paf_3.1.0.apk");
        assertEquals(state.upload(release.get("appDownloadUrlNew").getAsString().replaceFirst("^http://", "")).length, apk.length());
        // The APK is a zip, and its version.txt must name code 55 and version 3.1.0, the release
        // that was served.
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("version.txt"))) {
            assertEquals("55 3.1.0\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
