/*
 * Runs the promoter account screens end to end against the shop server. Activities are opened and
 * followed through the SaleScreens rule, and SMS codes are read from the server's state. One test
 * logs an approved promoter in, checks its home balance, logs out from the settings and confirms
 * that the server dropped the session. Another logs in a refused promoter, one without information
 * and one with a wrong password, and checks where each attempt leads. The last changes a
 * promoter's phone through two code checks. It expects a return to MainActivity with no token
 * left, then logs in with the new number.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.text;
import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.TextUtils;

import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.view.activity.SaleHomeActivity;
import com.welvidor.app.sale.view.activity.SaleLoginActivity;
import com.welvidor.app.sale.view.activity.SaleSettingActivity;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;
import com.welvidor.app.sale.view.activity.update.SaleUpdateCheckActivity;
import com.welvidor.app.sale.view.activity.update.SaleUpdatePhoneActivity;
import com.welvidor.app.testing.Rows;
import com.welvidor.app.testing.ShopServerRule;
import com.welvidor.app.view.activity.MainActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

/**
 * An approved promoter logs in to its home and out from the settings; the login answers a
 * promoter without information, a refused one and a wrong password as the code routes them; a
 * changed phone logs in and leaves no promoter token behind.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleAccountTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    @Before
    public void setUp() {
        Common.setBuyToken(null, null); // no buyer's token left by an earlier test
        // Also clears Common's token, so each test starts logged out.
        Common.exitToken(true);
    }

    /**
     * Fills in phone and password on a freshly opened login screen and taps confirm. The caller
     * waits for whatever the login leads to.
     */
    private SaleLoginActivity logInOnScreen(String phone, String password) {
        SaleLoginActivity login = screens.open(SaleLoginActivity.class);
        type(login, R.id.act_login_phone, phone);
        type(login, R.id.act_login_password, password);
        login.findViewById(R.id.act_login_confirm).performClick();
        return login;
    }

    /** The code the shop sends to the phone when the screen's button asks for one. */
    private static String codeSent(android.app.Activity screen, int button, String phone) throws InterruptedException {
        ShopState state = SHOP.getServer().getState();
        // The code already stored, if any, is read first so that it is not mistaken for the new
        // one. The wait ends only on a non-null code that differs from it.
        String before = state.smsCode(phone);
        screen.findViewById(button).performClick();
        await(() -> state.smsCode(phone) != null && !state.smsCode(phone).equals(before));
        return state.smsCode(phone);
    }

    @Test
    public void anApprovedPromoterLogsInToItsHomeAndOutFromSettings() throws Exception {
        logInOnScreen("13800000011", "abc12345");
        // Login finishes asynchronously, and Sale.isLogin turns true once it has.
        await(Sale::isLogin);
        SaleHomeActivity home = screens.next(SaleHomeActivity.class);
        assertEquals("推推", text(home, R.id.act_sale_home_name));
        // the balance that can be withdrawn: the confirmed commissions less the withdrawal
        await(() -> "84.72".equals(text(home, R.id.act_sale_home_money_total)));
        // Kept so the test can check afterwards that the server ended this session.
        String token = Common.getToken();

        SaleSettingActivity setting = screens.open(SaleSettingActivity.class);
        assertEquals("13800000011", text(setting, R.id.act_sale_setting_phone_txt));
        setting.findViewById(R.id.act_sale_setting_exit).performClick();
        // The exit asks for confirmation, and the latest dialog is that confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        await(() -> !Sale.isLogin());
        // The session is read under the state's lock because the server's thread changes it.
        synchronized (SHOP.getServer().getState()) {
            assertNull(SHOP.getServer().getState().session(token));
        }
    }

    @Test
    public void loginRoutesByTheApplicationsState() throws Exception {
        // refused: the reasons, then the application to send again, from its type
        logInOnScreen("13800000012", "abc12345");
        // A refused login shows a dialog of reasons instead of logging in.
        Dialog reasons = SaleScreens.dialogWith(R.id.dia_data_hint_main);
        assertEquals("身份证照片不清晰", Rows.text(reasons.findViewById(R.id.dia_data_hint_main), 0, R.id.ada_data_hint_text));
        reasons.findViewById(R.id.dia_confirm_yes).performClick();
        SaleEnterInfoActivity refused = screens.next(SaleEnterInfoActivity.class);
        // The application screen opened for a refused promoter is in its edit-limit mode, and no
        // login has happened.
        assertTrue(refused.isEditLimit());
        assertFalse(Sale.isLogin());

        // no information yet: the application, with the promoter's token
        logInOnScreen("13800000013", "abc12345");
        screens.next(SaleEnterInfoActivity.class);
        assertFalse(Sale.isLogin());
        // A promoter without information is not logged in, yet a token is stored for sending the
        // application.
        assertFalse(TextUtils.isEmpty(Common.getToken()));

        // The toast count is taken first, so toastAfter reads only a toast shown by this login.
        int toasts = ShadowToast.shownToastCount();
        logInOnScreen("13800000011", "abc99999");
        assertEquals("账号或密码错误", SaleScreens.toastAfter(toasts));
    }

    @Test
    public void aChangedPhoneLogsInAndNoPromoterTokenIsLeft() throws Exception {
        screens.logIn("13800000014");
        SaleSettingActivity setting = screens.open(SaleSettingActivity.class);
        setting.findViewById(R.id.act_sale_setting_phone).performClick();
        SaleUpdateCheckActivity check = screens.next(SaleUpdateCheckActivity.class);
        // A code for the old phone must be requested and typed before the check can be confirmed.
        type(check, R.id.act_update_check_code, codeSent(check, R.id.act_update_check_code_get, "13800000014"));
        check.findViewById(R.id.act_update_check_confirm).performClick();
        SaleUpdatePhoneActivity phone = screens.next(SaleUpdatePhoneActivity.class);
        type(phone, R.id.act_update_phone_phone, "13800000018");
        // The new number gets its own code, read from the server's state for that number.
        type(phone, R.id.act_update_phone_code, codeSent(phone, R.id.act_update_phone_code_get, "13800000018"));
        phone.findViewById(R.id.act_update_phone_confirm).performClick();
        // A finished phone change leads to MainActivity rather than back to the settings.
        screens.next(MainActivity.class);

        assertFalse(Sale.isLogin());
        // No promoter token is left after the change, so the next login starts from nothing.
        assertTrue(TextUtils.isEmpty(Common.getToken()));
        screens.logIn("13800000018");
        // The nickname belongs to the same promoter, which shows the account now answers to the
        // new number.
        assertEquals("小推", Sale.getAccount().getNickname());
    }
}
