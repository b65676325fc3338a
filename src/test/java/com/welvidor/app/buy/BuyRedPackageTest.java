/*
 * Drives the red-package screens under Robolectric against a shop server held by a class rule, and
 * compares the figures they show with the server's state. The first test reads the wallet's
 * figures and the red package of order od3 before that order is received. It then checks that the
 * balance and this month's income rise by that amount and the waiting sum falls by it, across the
 * wallet, its records, the waiting list and the income list. The second test walks the password
 * screen through its steps, including a mismatch and a wrong old password, and reads the stored
 * password from the server after each success.
 */
package com.welvidor.app.buy;

import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageDetailActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageListActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageMonthActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageWaitActivity;
import com.welvidor.app.buy.view.activity.redpackage.BuyRedPackageWaitDetailActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageActivity;
import com.welvidor.app.buy.view.activity.setting.BuySettingPasswordRedPackageSelectActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.shop.ShopState;

/**
 * 我的 → 红包 from the red-package records: the balance, this month's income and what waits
 * for orders to end; receiving an order turns its red package from waiting into income, listed by
 * month with its order; the red-package password set (two entries that differ get the message)
 * and changed (a wrong old one gets the stand-in's message).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRedPackageTest {

    /**
     * As a class rule it wraps the whole class once rather than each test, so both tests work
     * against this one rule instance, each logged in with its own phone number.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    /**
     * Runs after each test, pass or fail, so the screens one test opened are closed before the
     * next test starts.
     */
    @After
    public void tearDown() {
        screens.close();
    }

    private static ShopState state() {
        return SHOP.getServer().getState();
    }

    /**
     * Searches the screen's whole window from its decor view, so the id is found wherever it sits
     * in the layout.
     */
    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Waits for the given row count before returning, so callers never read a row the list has not
     * yet built.
     */
    private static RecyclerView list(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.act_assembly_recycler);
        Screens.awaitRows(list, rows);
        return list;
    }

    @Test
    public void aReceivedOrdersRedPackageTurnsFromWaitingIntoIncome() throws Exception {
        // This account starts with a balance of 12.50 and no income this month, as the next two
        // asserts pin.
        screens.logIn("13800000001");
        BuyRedPackageActivity wallet = screens.open(BuyRedPackageActivity.class, new Intent());
        Screens.settle();
        assertEquals("12.50", shown(wallet, R.id.act_buy_red_package_money_txt));
        assertEquals("0.00", shown(wallet, R.id.act_buy_red_package_month_income_price));
        // Kept as a BigDecimal so the later check can subtract the red package exactly, without
        // floating-point rounding.
        BigDecimal waiting = new BigDecimal(shown(wallet, R.id.act_buy_red_package_wait_income_price));
        // The red package is read from the server's record for od3 rather than written into the
        // test, so every after-value below is computed from it.
        BigDecimal red = new BigDecimal(ShopState.str(state().find("orders", "pid", "od3"), "buyRedEnvelope"));
        // A positive amount makes each later check show a real change; with zero, the before and
        // after figures would match and the move would go unseen.
        assertTrue(red.signum() > 0);

        // 待确认收入: the shipped order waits among the paid ones (2024-04 and 2024-03)
        wallet.findViewById(R.id.act_buy_red_package_wait_income).performClick();
        BuyRedPackageWaitActivity wait = screens.next(BuyRedPackageWaitActivity.class);
        // Eight rows: row 3 is a month header counting four waiting orders, and row 5 is the day
        // row whose detail shows order number 202403250001.
        RecyclerView waitList = list(wait, 8);
        assertEquals("共4笔订单", text(row(waitList, 3), R.id.ada_buy_red_package_list_month_order_count));
        row(waitList, 5).findViewById(R.id.ada_buy_red_package_list_day_root).performClick();
        BuyRedPackageWaitDetailActivity waitDetail = screens.next(BuyRedPackageWaitDetailActivity.class);
        Screens.settle();
        assertEquals("202403250001", shown(waitDetail, R.id.act_buy_red_package_detail_order_sn));

        // 确认收货 on that order
        BuyOrderDetailActivity order = screens.open(BuyOrderDetailActivity.class, new Intent().putExtra(BuyOrderDetailActivity.TAG, "od3"));
        Screens.settle();
        // The order detail offers 确认收货 among its buttons; the tap only opens a confirmation
        // dialog, and the dialog's yes is what sends the receipt.
        Screens.find(order.findViewById(R.id.act_buy_order_detail_operation), "确认收货").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        Screens.settle();

        // A new wallet screen is opened so its figures come from a load made after the receipt.
        // For example, with a red package of 3.20: the balance becomes 12.50 + 3.20 = 15.70,
        // income goes from 0.00 to 3.20, and the waiting sum drops by 3.20.
        BuyRedPackageActivity after = screens.open(BuyRedPackageActivity.class, new Intent());
        Screens.settle();
        assertEquals(new BigDecimal("12.50").add(red).toPlainString(), shown(after, R.id.act_buy_red_package_money_txt));
        assertEquals(red.toPlainString(), shown(after, R.id.act_buy_red_package_month_income_price));
        assertEquals(waiting.subtract(red).toPlainString(), shown(after, R.id.act_buy_red_package_wait_income_price));

        // 余额明细: this month first, with the new red package, then 2024's months; its detail names the order
        after.findViewById(R.id.act_buy_red_package_root).performClick();
        BuyRedPackageListActivity records = screens.next(BuyRedPackageListActivity.class);
        // Row 1 is this month's header carrying the whole new balance, row 2 the new 购物红包 day row,
        // and row 4 an earlier month's header that still totals 12.50.
        RecyclerView recordList = list(records, 8);
        assertEquals(new BigDecimal("12.50").add(red).toPlainString(), text(row(recordList, 1), R.id.ada_buy_red_package_list_month_money_total));
        assertEquals("购物红包", text(row(recordList, 2), R.id.ada_buy_red_package_list_day_type));
        assertEquals("12.50", text(row(recordList, 4), R.id.ada_buy_red_package_list_month_money_total));
        // The new red package's detail names the received order, the same number the waiting
        // detail showed before the receipt.
        row(recordList, 2).findViewById(R.id.ada_buy_red_package_list_day_root).performClick();
        BuyRedPackageDetailActivity detail = screens.next(BuyRedPackageDetailActivity.class);
        Screens.settle();
        assertEquals("202403250001", shown(detail, R.id.act_buy_red_package_detail_order_sn));

        // 本月收入: only income, this month's first
        after.findViewById(R.id.act_buy_red_package_month_income).performClick();
        BuyRedPackageMonthActivity income = screens.next(BuyRedPackageMonthActivity.class);
        RecyclerView incomeList = list(income, 8);
        // Row 1's month label reads 本 for the current month, and row 2 shows the red package as a
        // signed income, such as +3.20.
        assertEquals("本", text(row(incomeList, 1), R.id.ada_buy_red_package_list_month_month));
        assertEquals("+" + red.toPlainString(), text(row(incomeList, 2), R.id.ada_buy_red_package_list_day_money));
    }

    /** Types the six digits of one step of the password screen and taps its button. */
    private static void enter(BuySettingPasswordRedPackageActivity screen, String digits) throws Exception {
        ((EditText) screen.findViewById(R.id.act_buy_setting_password_red_package_edit)).setText(digits);
        // Each confirm tap either moves the screen on to its next step or shows an error; callers
        // read that error or toast only after settle returns.
        screen.findViewById(R.id.act_buy_setting_password_red_package_confirm).performClick();
        Screens.settle();
    }

    @Test
    public void theRedPackagePasswordIsSetThenChanged() throws Exception {
        // Logs in as 13800000002, whose password the server keeps under the key sb2, as the
        // asserts below read.
        screens.logIn("13800000002");
        screens.open(BuySettingActivity.class, new Intent()).findViewById(R.id.act_buy_setting_red_package_password).performClick();
        BuySettingPasswordRedPackageActivity set = screens.next(BuySettingPasswordRedPackageActivity.class);
        // Setting takes two entries. Here the second entry differs, the error shows, and the
        // screen returns to the first entry, which is why the next pair of 123456 succeeds.
        enter(set, "123456");
        enter(set, "654321");
        assertEquals("两次密码不一致", shown(set, R.id.act_buy_setting_password_red_package_error));
        enter(set, "123456");
        enter(set, "123456");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The stored value equals the six digits typed, so the check compares the digits directly.
        assertEquals("123456", state().object("redEnvelopePwds").get("sb2").getAsString());

        // set once, the settings row opens the choice of changing it
        screens.open(BuySettingActivity.class, new Intent()).findViewById(R.id.act_buy_setting_red_package_password).performClick();
        screens.next(BuySettingPasswordRedPackageSelectActivity.class).findViewById(R.id.act_buy_setting_red_package_password_select_update).performClick();
        // Changing takes three entries: the old password, the new one, and the new one again.
        BuySettingPasswordRedPackageActivity change = screens.next(BuySettingPasswordRedPackageActivity.class);
        // The wrong old password 111111 is reported only after all three entries, so it is checked
        // together with the new one at the end; after the error the screen starts again from the
        // old entry.
        enter(change, "111111");
        enter(change, "246810");
        enter(change, "246810");
        assertEquals("原密码错误", shown(change, R.id.act_buy_setting_password_red_package_error));
        enter(change, "123456");
        enter(change, "246810");
        enter(change, "246810");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored password is now 246810, replacing the 123456 set earlier in this test.
        assertEquals("246810", state().object("redEnvelopePwds").get("sb2").getAsString());
    }
}
