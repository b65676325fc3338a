/*
 * Drives the buyer app under Robolectric against one shop server shared by the class, checking the
 * new-buyer gift, the daily sign-in and the guide request both on screen and in the server's
 * records. Each test logs in through the real login screen with a seeded phone number. It opens
 * screens through open(), which keeps their controllers so tearDown can take them down. It then
 * waits on UI or server conditions with await. Reads of ShopState hold the state object's monitor,
 * as balance and the guide checks do.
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
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.manager.BuyPopupManager;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.buy.view.activity.BuyGuideActivity;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.dialog.BuyGuideHintDialog;
import com.welvidor.app.buy.view.dialog.BuyNewPeopleDialog;
import com.welvidor.app.buy.view.dialog.BuySignInDialog;
import com.welvidor.app.buy.view.dialog.BuySignInResultDialog;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;
import com.welvidor.app.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.shop.ShopState;

/**
 * After login a buyer who has not had the new-buyer gift gets its dialog, once; the daily
 * sign-in adds its gift to the red-package balance, once a day, and leads on to the invitation text;
 * the guide screen asks for a shopping guide in a category, one request at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGiftsTest {

    /**
     * Static, so one server instance serves both tests; they log in as different buyers.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller open() builds, in opening order, so tearDown can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the guide test; tearDown destroys it only when it is not null.
     */
    private ServiceController<BuyService> chat;

    @Before
    public void setUp() {
        Common.exitToken(true);
    }

    @After
    public void tearDown() {
        // Logs out only when a test got as far as logging in.
        if (Buy.isLogin()) Buy.exitLogin(app, true);
        if (chat != null) chat.destroy();
        // Runs each opened screen through the rest of its lifecycle in the order the screens were
        // opened.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends Activity> A open(Class<A> type) {
        // setup() runs the activity through create, start, resume and visible. The intent names
        // the class itself, so the screen's getIntent() is never null.
        ActivityController<A> controller = Robolectric.buildActivity(type, new Intent(app, type)).setup();
        opened.add(controller);
        // Runs what the screen posted to the main looper while starting, such as a dialog, before
        // the caller looks at it.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Fills the form with the given phone and the shared password, then blocks in await until
     * Buy.isLogin() turns true.
     */
    private void logIn(String phone) throws InterruptedException {
        BuyLoginActivity login = open(BuyLoginActivity.class);
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        // The login goes to the server asynchronously, hence the wait below instead of an
        // assertion.
        login.findViewById(R.id.act_login_confirm).performClick();
        await(Buy::isLogin);
    }

    /** The dialog of this type once it shows. */
    private static Dialog shown(Class<? extends Dialog> type) throws InterruptedException {
        // The latest dialog is read again in each check, because a newer one can replace it
        // between calls. The type check makes the wait skip an older dialog that is still showing.
        await(() -> ShadowDialog.getLatestDialog() != null && type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the balance field of the buyer record whose pid matches, as a string such as "5.00".
     */
    private static String balance(String buyer) {
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            return ShopState.str(state.find(ShopState.BUYER, "pid", buyer), "redPackageBalance");
        }
    }

    @Test
    public void theNewBuyerGiftComesOnceAndTheSignInOnceADayIntoTheRedPackageBalance() throws Exception {
        // The second seeded buyer, whose server record is sb2.
        logIn("13800000002");
        MainActivity main = open(MainActivity.class);
        // The balance read after this dialog is closed with its cancel button is 5.00.
        shown(BuyNewPeopleDialog.class).findViewById(R.id.dia_buy_new_people_cancel).performClick();
        assertEquals("5.00", balance("sb2"));

        // Confirming the sign-in opens the result dialog, which shows 0.50. The balance then reads
        // 5.50, that is 5.00 + 0.50.
        shown(BuySignInDialog.class).findViewById(R.id.dia_buy_new_money_confirm).performClick();
        Dialog result = shown(BuySignInResultDialog.class);
        assertEquals("0.50", ((TextView) result.findViewById(R.id.dia_buy_new_money_result_money)).getText().toString());
        assertEquals("5.50", balance("sb2"));

        // on to the invitation: its text, with the buyer's code, goes to the clipboard
        result.findViewById(R.id.dia_buy_new_money_result_confirm).performClick();
        // The next dialog's confirm button shares its id with the sign-in dialog's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_buy_new_money_confirm).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy can land after the click returns, so the clip is awaited before it is read.
        await(() -> clipboard.hasPrimaryClip());
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("YQ100002"));

        // the next start of the day shows neither; asked for by hand, the sign-in is refused
        Dialog last = ShadowDialog.getLatestDialog();
        // Dismissing keeps this object as the latest dialog, so any new popup on the next start
        // would replace it.
        last.dismiss();
        open(MainActivity.class);
        // Gives the reopened main screen time for its server calls, and the idle runs the results
        // they posted.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        // An identity check: still the dismissed dialog, so neither popup appeared.
        assertTrue(ShadowDialog.getLatestDialog() == last);
        // Built on the first main screen, which is still alive, and asks for the sign-in dialog
        // directly.
        new BuyPopupManager(main).showSignIn(true);
        shown(BuySignInDialog.class).findViewById(R.id.dia_buy_new_money_confirm).performClick();
        // The server refuses a second sign-in the same day; the toast carries its message.
        await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        // Unchanged from the first sign-in.
        assertEquals("5.50", balance("sb2"));
    }

    @Test
    public void theGuideScreenAsksForAGuideInACategoryOneRequestAtATime() throws Exception {
        // The first seeded buyer; its IM id is awaited below.
        logIn("13800000001");
        // the buyer's chat service logs in to the IM server, which gives the IM id the guide paths name the buyer by
        Intent service;
        // The empty body is intentional: the condition pops started-service intents until
        // BuyService's. If there is none, service ends up null.
        while ((service = shadowOf(app).getNextStartedService()) != null && !service.getComponent().getClassName().equals(BuyService.class.getName())) {
        }
        // create() runs only onCreate, which is enough for the service to log in to the IM server.
        chat = Robolectric.buildService(BuyService.class, service).create();
        await(() -> "100001".equals(Common.getImId()));
        BuyGuideActivity guide = open(BuyGuideActivity.class);
        RecyclerView categories = guide.findViewById(R.id.act_buy_guide_main);
        // Three category rows; row 1 is labelled 数码.
        await(() -> categories.getChildCount() == 3);
        assertEquals("数码", ((TextView) categories.getChildAt(1).findViewById(R.id.ada_buy_guid_name)).getText().toString());
        // Tapping a category row opens the input dialog, read as the latest dialog right after the
        // click.
        categories.getChildAt(1).findViewById(R.id.ada_buy_guide_root).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dia_buy_guide_input)).setText("想买一副降噪耳机");
        ask.findViewById(R.id.dia_confirm_yes).performClick();
        ShopState state = SHOP.getServer().getState();
        // The request reaches the server asynchronously; poll under the state's lock until a
        // record for IM id 100001 exists.
        await(() -> {
            synchronized (state) {
                return state.find("guideRecords", "userId", "100001") != null;
            }
        });
        synchronized (state) {
            JsonObject request = state.find("guideRecords", "userId", "100001");
            // The second category row corresponds to promoterType c2 in the stored request.
            assertEquals("c2", ShopState.str(request, "promoterType"));
            assertEquals("想买一副降噪耳机", ShopState.str(request, "message"));
        }
        ShopServerRule.awaitAnswers(); // the first screen's own answer (its success hint) is in before the screen opens again

        // while it is open, the screen offers to close it instead
        BuyGuideActivity again = open(BuyGuideActivity.class);
        // With a request still open, the screen shows the hint dialog; its "no" button cancels the
        // request and finishes the screen.
        shown(BuyGuideHintDialog.class).findViewById(R.id.dia_confirm_no).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        synchronized (state) {
            // The cancelled record's state reads "2".
            assertEquals("2", ShopState.str(state.find("guideRecords", "userId", "100001"), "state"));
        }
    }
}
