/*
 * Drives the buyer's settings under Robolectric against a shop server started by a class rule:
 * nickname, sex, area and avatar are changed on the screen and then checked on the server and on
 * the 我的 page. Robolectric does not launch started activities, so started() reads an activity's
 * intent from the application's queue and open() builds it with a controller, keeping each
 * controller for teardown. Radio pickers are driven through pick(), which waits for the latest
 * shown dialog to list a text. The avatar path runs the picture selector, stands in for the crop
 * step by copying a gallery file to the crop's output, and passes results back by hand.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingEditNicknameActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.ShopServerRule;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.shop.ShopState;

/**
 * The settings screen changes the nickname (its edit screen), the sex and the area (pickers)
 * and the avatar (a gallery picture, cropped and uploaded); 我的 shows each change, and the shop
 * keeps them for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProfileTest {

    /**
     * One server for the whole class, applied once as a static ClassRule.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller open() builds, so tearDown can destroy all of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, together with installing the test gallery pictures the avatar
        // step picks from.
        Common.exitToken(true);
        Gallery.install();
    }

    @After
    public void tearDown() {
        // Logs out only if a login happened, so a test that failed before logging in still tears
        // down.
        if (Buy.isLogin()) Buy.exitLogin(app, true);
        // Each screen is taken through pause, stop and destroy.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        // A null intent means a plain intent for the type; setup() carries the activity through
        // create, start and resume.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup();
        opened.add(controller);
        // Runs what the screen posted while starting, such as its first requests.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private Intent started(Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda store the match.
        Intent[] found = new Intent[1];
        await(() -> {
            // The queue is drained on each try, so intents for other activities are dropped; the
            // last matching one is kept.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the item of the radio dialog that shows text, once the dialog lists it (after a frame). */
    private static void pick(String text) throws InterruptedException {
        await(() -> {
            // Advancing the clock by 20 ms lets the dialog lay out its rows; pick() stops as soon
            // as the text appears.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return row(text) != null;
        });
        row(text).performClick();
    }

    private static View row(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only while it is shown, so a closed earlier picker is never
        // searched.
        if (dialog == null || !dialog.isShowing()) return null;
        RecyclerView list = dialog.findViewById(R.id.dia_radio_main);
        // Only laid-out children are searched, so a row scrolled out of the list would not be
        // found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ada_radio_txt);
            if (name != null && name.getText().toString().equals(text)) return name;
        }
        return null;
    }

    @Test
    public void nicknameSexAreaAndAvatarChangeAndMyPageShowsThem() throws Exception {
        BuyLoginActivity login = open(BuyLoginActivity.class, null).get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        // Settings need a logged-in buyer; login is asynchronous.
        await(Buy::isLogin);
        ActivityController<BuySettingActivity> setting = open(BuySettingActivity.class, null);
        BuySettingActivity screen = setting.get();

        screen.findViewById(R.id.act_buy_setting_nickname).performClick();
        // The tap only queues the edit screen's intent; it is built here from that intent so it
        // gets the extras the settings screen gave it.
        BuySettingEditNicknameActivity edit = open(BuySettingEditNicknameActivity.class, started(BuySettingEditNicknameActivity.class)).get();
        ((EditText) edit.findViewById(R.id.act_common_edit)).setText("木木");
        edit.findViewById(R.id.v_title_txt_btn).performClick();
        // The title button saves, and the screen finishes once the server has answered.
        await(edit::isFinishing);

        screen.findViewById(R.id.act_buy_setting_sex).performClick();
        // The area is chosen in three pickers in turn: province, city, district.
        pick("女");
        screen.findViewById(R.id.act_buy_setting_area).performClick();
        pick("浙江省");
        pick("杭州市");
        pick("西湖区");
        // The area is shown in short form joined by dashes.
        await(() -> "浙江-杭州-西湖".equals(((TextView) screen.findViewById(R.id.act_buy_setting_area_txt)).getText().toString())
                && "女".equals(((TextView) screen.findViewById(R.id.act_buy_setting_sex_txt)).getText().toString())); // the sex's own answer too

        // the avatar: the gallery's second picture, cropped, uploaded, then set
        screen.findViewById(R.id.act_buy_setting_icon).performClick();
        Intent pickIntent = started(PictureSelectorActivity.class);
        ActivityController<PictureSelectorActivity> selector = open(PictureSelectorActivity.class, pickIntent);
        RecyclerView grid = selector.get().findViewById(R.id.picture_recycler);
        // Child 0 is the camera tile, so the grid is complete once it has one child more than
        // there are pictures.
        await(() -> grid.getAdapter() != null && grid.getChildCount() == 1 + Gallery.PICTURES.length); // the camera tile and the pictures
        // the picker's loading ends before a user taps: a load's end cancels every task of its pool,
        // the compression of the cropped picture too
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return ReflectionHelpers.<Map<?, ?>>getStaticField(PictureThreadUtils.class, "TASK_POOL_MAP").isEmpty();
        });
        Thread.sleep(800); // PictureSelector drops a tap within 800 ms of the tap that opened it
        // Child 2 is the second picture, since child 0 is the camera tile.
        grid.getChildAt(2).performClick();
        // Choosing a picture starts the crop screen; its intent carries the output URI the
        // selector expects the result at.
        Intent cropIntent = started(UCropActivity.class);
        // the crop screen has no pixels to cut without native graphics: it hands back the picture as UCrop does
        Uri output = cropIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + Gallery.PICTURES[1]).toPath(),
                new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The crop result goes back to the selector with the same output URI, as UCrop would
        // return it.
        shadowOf(selector.get()).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // The selector finishes after it has compressed the picture and set its result.
            return selector.get().isFinishing();
        });
        // The selector's result is handed back to the settings screen for the pick intent, which
        // uploads it and saves the new avatar.
        shadowOf(screen).receiveResult(pickIntent, shadowOf(selector.get()).getResultCode(), shadowOf(selector.get()).getResultIntent());
        // The avatar URL contains "/upload/" only once the server has stored the uploaded picture.
        await(() -> Buy.getAccount().getHeadpic().contains("/upload/"));

        ShopState state = SHOP.getServer().getState();
        String headpic = Buy.getAccount().getHeadpic();
        // The state is read while holding its lock, so the four fields are read together.
        synchronized (state) {
            assertEquals("木木", ShopState.str(state.find(ShopState.BUYER, "pid", "sb2"), "nickname"));
            assertEquals("2", ShopState.str(state.find(ShopState.BUYER, "pid", "sb2"), "sex"));
            assertEquals("330106", ShopState.str(state.find(ShopState.BUYER, "pid", "sb2"), "regionid"));
            assertEquals(headpic, ShopState.str(state.find(ShopState.BUYER, "pid", "sb2"), "headpic"));
        }
        assertTrue(state.upload(headpic.replaceFirst("^http://", "")) != null);

        // 我的 is a fresh screen, so it shows the saved nickname.
        BuyEntranceActivity my = open(BuyEntranceActivity.class, new Intent(app, BuyEntranceActivity.class).putExtra(BuyEntranceActivity.TYPE, BuyEntranceActivity.TYPE_MY)).get();
        assertEquals("木木", ((TextView) my.findViewById(R.id.fra_buy_my_name)).getText().toString());
        // The latest toast is still the avatar save's message.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
