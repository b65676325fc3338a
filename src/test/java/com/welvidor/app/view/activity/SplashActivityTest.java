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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * B01: the launcher intent starts App and SplashActivity; the splash shows the shop's picture (its
 * own when the shop can't be reached); the privacy policy is asked once, and once accepted the next
 * start moves on to MainActivity by itself after 2 s.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Glide.tearDown();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private ActivityController<SplashActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private static int centre(ImageView view) {
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theFirstStartAsksForThePolicyAndTheNextMovesOnByItself() throws Exception {
        assertEquals("com.welvidor.app.App", app.getClass().getName());
        ActivityController<SplashActivity> first = launch();

        // the shop's splash picture
        byte[] png = SHOP.getServer().getState().image("static.shop.example", "/img/splash.png");
        int shopColour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
        ImageView image = first.get().findViewById(R.id.act_splash_img);
        await(() -> image.getDrawable() instanceof BitmapDrawable && centre(image) == shopColour);

        // the policy dialog holds the asset's text, and the splash waits for it
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        WebView page = dialog.findViewById(R.id.dia_privacy_policy_main);
        assertEquals(AssetUtil.read("privacy_policy.html"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());

        // accepting moves on to the home screen
        dialog.findViewById(R.id.dia_privacy_policy_yes).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // the next start asks nothing and moves on after 2 s
        ShadowDialog.reset();
        ActivityController<SplashActivity> second = launch();
        assertNull(ShadowDialog.getLatestDialog());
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
        shadowOf(getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        first.pause().stop().destroy();

        ShadowDialog.reset();
        ActivityController<SplashActivity> second = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(second.get().isFinishing());
        second.pause().stop().destroy();
    }

    @Test
    public void withoutTheShopTheSplashShowsItsOwnPicture() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        try {
            int ownColour = centre(BitmapFactory.decodeResource(app.getResources(), R.mipmap.img_splash_background_buy));
            ActivityController<SplashActivity> splash = launch();
            ImageView image = splash.get().findViewById(R.id.act_splash_img);
            await(() -> image.getDrawable() instanceof BitmapDrawable && centre(image) == ownColour);
            splash.pause().stop().destroy();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
