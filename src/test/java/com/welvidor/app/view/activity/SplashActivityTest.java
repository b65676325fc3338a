/*
 * Robolectric tests that start SplashActivity from the launcher intent that the package manager
 * resolves, then check what it shows and where it goes next. Each test moves the main looper's
 * clock by hand to see what runs before and after the splash's delay, and reads started activities
 * and dialogs from Robolectric's shadows. Within one test, a second launch sees what the first
 * launch's answer to the policy left behind, so the launches must run in that order. Each
 * controller is paused, stopped and destroyed before the next launch.
 */
package com.welvidor.app.view.activity;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvidor.app.R;
import com.welvidor.app.base.util.AssetUtil;
import com.welvidor.app.common.view.dialog.PrivacyPolicyDialog;
import com.welvidor.app.testing.ShopServerRule;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher intent starts App and SplashActivity; the splash shows the shop's picture (its
 * own when the shop can't be reached); the privacy policy is asked once, and once accepted the next
 * start moves on to MainActivity by itself after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A class rule, so JUnit applies it once around all tests of the class, not around each one.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Glide's singleton is torn down before and after each test, so images or requests from
        // one test cannot reach the next.
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private ActivityController<SplashActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher activity is anything but SplashActivity; setup() then
        // runs the activity through create, start and resume.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private static boolean ownPicture(ImageView view) {
        // True only while the view shows the app's bundled splash resource; a picture that Glide
        // decoded from the shop was not created from that resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.mipmap.img_splash_background_buy;
    }

    @Test
    public void theFirstStartAsksForThePolicyAndTheNextMovesOnByItself() throws Exception {
        // Confirms that the application Robolectric created is the manifest's application class.
        assertEquals("com.welvidor.app.App", app.getClass().getName());
        ActivityController<SplashActivity> first = launch();

        // the shop's splash picture (a bitmap, not the app's own)
        ImageView image = first.get().findViewById(R.id.act_splash_img);
        await(() -> image.getDrawable() instanceof BitmapDrawable && !ownPicture(image));

        // the policy dialog holds the asset's text, and the splash waits for it
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        WebView page = dialog.findViewById(R.id.dia_privacy_policy_main);
        assertEquals(AssetUtil.read("privacy_policy.html"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Five seconds is well past the 2 s delay, yet nothing has started, because the open
        // dialog holds the splash back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        // accepting moves on to the home screen
        dialog.findViewById(R.id.dia_privacy_policy_yes).performClick();
        // getNextStartedActivity removes the intent it returns, so the later null checks see only
        // starts made after this one.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // the next start asks nothing and moves on after 2 s
        ShadowDialog.reset();
        ActivityController<SplashActivity> second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // 1900 ms and then 200 more make 2100 ms, which brackets the 2 s delay: nothing starts
        // before it, and MainActivity starts just after.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.get().isFinishing());
        second.pause().stop().destroy();
    }

    @Test
    public void refusingThePolicyEndsTheStartAndAsksAgainNextTime() throws Exception {
        ActivityController<SplashActivity> first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dia_privacy_policy_no).performClick();
        // Runs whatever the click left queued on the main looper before the checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        first.pause().stop().destroy();

        ShadowDialog.reset();
        ActivityController<SplashActivity> second = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        // The refusal was not kept: the new launch asks again and, while it waits on the answer,
        // neither starts anything nor finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(second.get().isFinishing());
        second.pause().stop().destroy();
    }

    @Test
    public void withoutTheShopTheSplashShowsItsOwnPicture() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port; the socket closes at the end of the try block,
        // so nothing listens on the port the property now names.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            ActivityController<SplashActivity> splash = launch();
            ImageView image = splash.get().findViewById(R.id.act_splash_img);
            await(() -> image.getDrawable() != null && ownPicture(image));
            splash.pause().stop().destroy();
        } finally {
            // Restores the earlier value even when the launch or the wait fails.
            System.setProperty("http.proxyPort", port);
        }
    }
}
