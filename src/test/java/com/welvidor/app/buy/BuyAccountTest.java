/*
 * Drives the buyer account screens against a shop server kept by ShopServerRule for the whole
 * class. Results are checked through Buy's login state, Common's token, toasts and the server's
 * ShopState. Each test opens screens with open, follows started screens with next, and waits for
 * background calls with await rather than fixed sleeps. After each test, any session left open is
 * ended, a created BuyService is destroyed and every opened controller is torn down, so one test's
 * screens and session don't reach the next.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.welvidor.app.R;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.buy.view.activity.BuyCancellationActivity;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.activity.BuyRegisterActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingActivity;
import com.welvidor.app.buy.view.activity.update.BuyUpdateCheckActivity;
import com.welvidor.app.buy.view.activity.update.BuyUpdatePasswordActivity;
import com.welvidor.app.buy.view.activity.update.BuyUpdatePhoneActivity;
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
 * A new buyer registers with the SMS code sent to its phone; login keeps the token, logout
 * and a token the shop no longer knows end the session; the phone check leads to a new password and
 * a new phone, and a cancelled account no longer logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyAccountTest {

    /**
     * A class rule, so the server is started once for the class, not once per test.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the stale-token test; tearDown destroys it when it is present.
     */
    private ServiceController<BuyService> chat;

    @Before
    public void setUp() {
        Common.exitToken(true);
    }

    @After
    public void tearDown() {
        // A test that ends logged in is logged out here, so the session does not carry over into
        // the next test.
        if (Buy.isLogin()) Buy.exitLogin(app, true);
        if (chat != null) chat.destroy();
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup takes the screen through create, start and resume. A null intent becomes a plain
        // one for the screen's class, and the main looper is drained so that posted work has run
        // before the screen is returned.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup();
        opened.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** The screen the last steps started, once started, opened (other screens started on the way are passed). */
    private <A extends Activity> A next(Class<A> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains every started intent and keeps the last one for the wanted class;
            // intents for other screens are consumed and dropped.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(type.getName())) found[0] = intent;
            }
            return found[0] != null;
        });
        // The found intent, with its extras, is used to open a real activity of that type.
        return open(type, found[0]);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the screen's get-code button; returns the code the shop then sent to the phone. */
    private static String codeSent(Activity screen, int button, String phone) throws InterruptedException {
        ShopState state = SHOP.getServer().getState();
        // The code held before the tap; await polls until the server holds a code for the phone
        // that differs from it.
        String before = state.smsCode(phone);
        screen.findViewById(button).performClick();
        await(() -> state.smsCode(phone) != null && !state.smsCode(phone).equals(before));
        return state.smsCode(phone);
    }

    /** Logs in on the login screen; returns the toast of a refused login. */
    private String logIn(String phone, String password) throws InterruptedException {
        // Counting toasts before the attempt lets a new refusal toast be told apart from an older
        // one.
        int toasts = ShadowToast.shownToastCount();
        BuyLoginActivity login = open(BuyLoginActivity.class, null);
        type(login, R.id.act_login_phone, phone);
        type(login, R.id.act_login_password, password);
        login.findViewById(R.id.act_login_confirm).performClick();
        // Waits for either outcome: a login, or a toast shown after this attempt.
        await(() -> Buy.isLogin() || ShadowToast.shownToastCount() > toasts);
        // null means success; otherwise the text of the latest toast is returned.
        return Buy.isLogin() ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewBuyerRegistersWithTheCodeSentToItsPhoneAndIsLoggedIn() throws Exception {
        BuyRegisterActivity register = open(BuyRegisterActivity.class, null);
        type(register, R.id.act_register_phone, "13800000009");
        type(register, R.id.act_register_code, codeSent(register, R.id.act_register_code_get, "13800000009"));
        type(register, R.id.act_register_password, "pass1234");
        type(register, R.id.act_register_password_again, "pass1234");
        // Until the agreement is ticked, nobody can register.
        assertFalse(register.findViewById(R.id.act_register_confirm).isEnabled());
        register.findViewById(R.id.act_register_agreement_box).performClick();
        register.findViewById(R.id.act_register_confirm).performClick();
        // Registration logs the buyer in by itself; the wait ends once Buy reports a login.
        await(Buy::isLogin);

        assertEquals("13800000009", Buy.getAccount().getUserName());
        assertTrue(Common.getToken() != null);
        Buy.exitLogin(app, true);
        // Logging out and back in with the same password shows that the account was really
        // created.
        assertNull(logIn("13800000009", "pass1234"));
    }

    @Test
    public void registerRefusesATakenPhoneAndAWrongCode() throws Exception {
        BuyRegisterActivity register = open(BuyRegisterActivity.class, null);
        type(register, R.id.act_register_phone, "13800000002");
        // The code here is genuine, so the refusal comes from the phone already being registered.
        type(register, R.id.act_register_code, codeSent(register, R.id.act_register_code_get, "13800000002"));
        type(register, R.id.act_register_password, "pass1234");
        type(register, R.id.act_register_password_again, "pass1234");
        register.findViewById(R.id.act_register_agreement_box).performClick();
        register.findViewById(R.id.act_register_confirm).performClick();
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // The second attempt switches to another phone with a made-up code, so only the code can
        // be wrong.
        type(register, R.id.act_register_phone, "13800000007");
        type(register, R.id.act_register_code, "000000");
        register.findViewById(R.id.act_register_confirm).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Buy.isLogin());
    }

    @Test
    public void logoutAndAStaleTokenEndTheSessionAndAWrongPasswordIsRefused() throws Exception {
        // A wrong password comes back as a refusal toast with no session.
        assertEquals("账号或密码错误", logIn("13800000001", "wrong123"));
        assertNull(logIn("13800000001", "abc12345"));
        String token = Common.getToken();
        assertTrue(token != null);

        // logout from the settings screen, after its confirm dialog
        BuySettingActivity setting = open(BuySettingActivity.class, null);
        setting.findViewById(R.id.act_buy_setting_exit).performClick();
        // The settings screen asks first; only the dialog's yes button logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        await(() -> !Buy.isLogin());
        assertNull(Common.getToken());
        // Logging out starts MainActivity, which next waits for and opens.
        next(MainActivity.class);

        // logged in again, then on another phone: the token here goes stale, and the next call ends the session
        assertNull(logIn("13800000001", "abc12345"));
        chat = Robolectric.buildService(BuyService.class).create();
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            // A login of the same buyer on the server, made under a lock on the state object, is
            // what makes the app's token stale.
            state.login(ShopState.BUYER, state.find(ShopState.BUYER, "userName", "13800000001"));
        }
        open(MainActivity.class, null);
        // Opening MainActivity makes the next call with the stale token; the test waits for the
        // session to end before checking the toast.
        await(() -> !Buy.isLogin());
        assertEquals("账号异常，请尝试重新登录", ShadowToast.getTextOfLatestToast());
        next(MainActivity.class);
    }

    @Test
    public void thePhoneCheckLeadsToANewPasswordAndANewPhoneAndACancelledAccountNoLongerLogsIn() throws Exception {
        assertNull(logIn("13800000002", "abc12345"));
        open(BuySettingActivity.class, null).findViewById(R.id.act_buy_setting_password).performClick();
        BuyUpdateCheckActivity check = next(BuyUpdateCheckActivity.class);
        // The check screen fills in the logged-in phone by itself.
        assertEquals("13800000002", ((EditText) check.findViewById(R.id.act_update_check_phone)).getText().toString());
        type(check, R.id.act_update_check_code, codeSent(check, R.id.act_update_check_code_get, "13800000002"));
        check.findViewById(R.id.act_update_check_confirm).performClick();
        BuyUpdatePasswordActivity password = next(BuyUpdatePasswordActivity.class);
        type(password, R.id.act_update_password_new, "new12345");
        type(password, R.id.act_update_password_new_again, "new12345");
        password.findViewById(R.id.act_update_password_confirm).performClick();
        // Changing the password logs the buyer out, so the old password is shown refused and the
        // new one accepted by fresh logins.
        await(() -> !Buy.isLogin());
        assertEquals("账号或密码错误", logIn("13800000002", "abc12345"));
        assertNull(logIn("13800000002", "new12345"));

        open(BuySettingActivity.class, null).findViewById(R.id.act_buy_setting_phone).performClick();
        // The same check screen starts again, this time leading to the phone screen.
        check = next(BuyUpdateCheckActivity.class);
        type(check, R.id.act_update_check_code, codeSent(check, R.id.act_update_check_code_get, "13800000002"));
        check.findViewById(R.id.act_update_check_confirm).performClick();
        BuyUpdatePhoneActivity phone = next(BuyUpdatePhoneActivity.class);
        type(phone, R.id.act_update_phone_phone, "13800000006");
        // The code is requested for the new phone, not the old one.
        type(phone, R.id.act_update_phone_code, codeSent(phone, R.id.act_update_phone_code_get, "13800000006"));
        phone.findViewById(R.id.act_update_phone_confirm).performClick();
        await(() -> !Buy.isLogin());
        // After a phone change the buyer is logged out and no token remains; the new phone then
        // logs in with the same password.
        assertNull(Common.getToken());
        assertNull(logIn("13800000006", "new12345"));

        BuyCancellationActivity cancellation = open(BuyCancellationActivity.class, null);
        // Until the agreement is ticked, the account can't be closed.
        assertFalse(cancellation.findViewById(R.id.act_register_confirm).isEnabled());
        cancellation.findViewById(R.id.act_register_agreement_box).performClick();
        cancellation.findViewById(R.id.act_register_confirm).performClick();
        // Closing the account ends the session, and afterwards the same credentials are refused.
        await(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Buy.isLogin());
        assertEquals("账号或密码错误", logIn("13800000006", "new12345"));
    }
}
