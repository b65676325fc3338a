/*
 * Checks the QR card and scan screens. The bitmap on 小满's card screen is saved as a PNG, and its
 * path is put in the system property CaptureFragment.PICTURE before 阿木 opens the scan screen. The
 * scan must start BuyChatSingleInfoActivity with "sb1" under "SingleInfoActivity". A second scan
 * of a codeless picture must end in the failure toast.
 */
package com.welvidor.app.common;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.Buyers.open;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.chat.BuyChatQRCodeCardActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatScanActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleInfoActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * QR card and scan: the card 小满's screen shows, seen by 阿木's scan (the capture stand-in
 * reads the picture capture.picture names), opens 小满's info; a picture without a code fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScanTest {

    /**
     * Set up once for the class and shared by its test.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Holds the PNG files; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Buyers buyers = new Buyers();

    @After
    public void tearDown() {
        // Cleared after the test so the picture path set here does not carry over into other
        // tests.
        System.clearProperty(CaptureFragment.PICTURE);
        buyers.close();
    }

    /** The bitmap as a PNG file, as a photo of the screen would hold it. */
    private File photo(Bitmap bitmap, String name) throws Exception {
        // Copies the bitmap's pixels row by row, using its width as the stride.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The image is 40 pixels larger each way than the bitmap, for example 240×240 for a
        // 200×200 bitmap. This leaves a 20-pixel margin on every side.
        BufferedImage image = new BufferedImage(w + 40, h + 40, BufferedImage.TYPE_INT_RGB);
        // A new BufferedImage starts all black, so every pixel is first painted white to make the
        // margin white.
        for (int y = 0; y < h + 40; y++) for (int x = 0; x < w + 40; x++) image.setRGB(x, y, 0xffffff);
        // TYPE_INT_RGB ignores alpha, so fully transparent bitmap pixels come out black.
        image.setRGB(20, 20, w, h, pixels, 0, w);
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void aScannedCardOpensItsOwnersInfoAndAPictureWithoutACodeFails() throws Exception {
        buyers.logIn("13800000001");
        ImageView code = open(BuyChatQRCodeCardActivity.class, new Intent()).get().findViewById(R.id.act_chat_qr_code_card_img);
        File card = photo(((BitmapDrawable) code.getDrawable()).getBitmap(), "card.png");

        buyers.logIn("13800000002");
        System.setProperty(CaptureFragment.PICTURE, card.getPath());
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the logins started
        open(BuyChatScanActivity.class, new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the camera's first frame
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first intent the scan starts; the queue
        // was emptied beforehand.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BuyChatSingleInfoActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("sb1", started[0].getStringExtra("SingleInfoActivity"));

        // A blank ARGB_8888 bitmap is all transparent, so the file holds a plain black square in a
        // white frame, with no code to read.
        System.setProperty(CaptureFragment.PICTURE, photo(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), "wall.png").getPath());
        open(BuyChatScanActivity.class, new Intent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast comes asynchronously, so the test waits for its text rather than asserting at
        // once.
        await(() -> "扫描二维码失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
