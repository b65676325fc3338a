/*
 * Drives the buyer's checkout screens under Robolectric against a shop server started by a class
 * rule, then checks both what the screens show and what the server's state records. Each test logs
 * in through Screens, opens its first screen with an intent extra, and picks up every later screen
 * with screens.next. The screens answer asynchronously, so the test waits with await for each
 * value before asserting on it. Server state is read back through state() after the screens'
 * requests have run. The tests cover a cart order paid by red package and quick pay, a buy-now
 * order with coupons, a buyer lacking address and coupon balance, and payments that leave an order
 * unpaid.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.data.bean.BuyOrderPayBean;
import com.welvidor.app.buy.view.activity.BuyAddressActivity;
import com.welvidor.app.buy.view.activity.BuyPayActivity;
import com.welvidor.app.buy.view.activity.BuyPayQuickActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderPayActivity;
import com.welvidor.app.buy.view.dialog.BuyTicketDialog;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

/**
 * The cart's items become an order on BuyOrderAddActivity, to the address chosen there, and
 * it is paid on BuyOrderPayActivity: part from the red-package balance after its password, the
 * rest by quick pay with the default card and the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyOrderPayTest {

    /**
     * As a static ClassRule, this is applied once for the whole class, so every test method talks
     * to the same server instance.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * JUnit builds a new test instance for each method, so each test gets its own Screens.
     */
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so the screens a test opened are
        // handed to Screens.close before the next test opens its own.
        screens.close();
    }

    /**
     * Asked for at each use rather than kept in a field, so every assertion goes through the
     * server's current getState().
     */
    private static ShopState state() {
        return SHOP.getServer().getState();
    }

    /** The pay way named name on the pay screen. */
    private static View payWay(BuyOrderPayActivity pay, String name) {
        // The pay ways are the radio group's direct children, each labelled by its
        // v_buy_order_pay_txt text.
        ViewGroup ways = pay.findViewById(R.id.act_buy_order_pay_radio);
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (text(ways.getChildAt(i), R.id.v_buy_order_pay_txt).equals(name)) return ways.getChildAt(i);
        }
        // A name that matches no child fails with that name, instead of leaving a null view for
        // the caller to click.
        throw new AssertionError("no pay way " + name);
    }

    @Test
    public void aCartOrderGoesToTheChosenAddressAndIsPaidByRedPackageAndQuickPay() throws Exception {
        // Every screen below needs a logged-in buyer; this one has a default address and a
        // red-package password set up on the server.
        screens.logIn("13800000001");
        // 结算 on the cart's lamp (s1) and cup (s2): one order a store, to the default address
        BuyOrderAddActivity add = screens.open(BuyOrderAddActivity.class,
                new Intent().putExtra("BuyOrderAddActivity", "ci2,ci1"));
        // Row layout: row 0 is the address, and each store then takes a header row followed by its
        // product rows; rows 1–2 are the first store and rows 4–5 the second.
        RecyclerView list = add.findViewById(R.id.act_buy_order_add_main);
        TextView total = add.findViewById(R.id.act_buy_order_add_total_price);
        // The total arrives only after the server's answer, as the sum of the two stores' prices
        // checked below: 84.55 + 71.10 = 155.65.
        await(() -> total.getText().toString().equals("155.65"));
        assertEquals("已选2件", text(add.getWindow().getDecorView(), R.id.act_buy_order_add_total_count));
        assertEquals("浙江省杭州市西湖文三路90号", text(row(list, 0), R.id.ada_buy_order_add_address_main));
        assertEquals("晨光服饰", text(row(list, 1), R.id.ada_buy_order_add_store_name));
        assertEquals("84.55", text(row(list, 2), R.id.ada_buy_order_add_product_price));
        assertEquals("山泉茶舍", text(row(list, 4), R.id.ada_buy_order_add_store_name));
        assertEquals("71.10", text(row(list, 5), R.id.ada_buy_order_add_product_price));

        // the other address is picked from the address list
        row(list, 0).findViewById(R.id.ada_buy_order_add_address_root).performClick();
        // Tapping the address row starts the address list; screens.next takes the activity that
        // tap started.
        BuyAddressActivity addresses = screens.next(BuyAddressActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.act_buy_address_main);
        // Both addresses must be loaded before row 1 exists to be tapped.
        await(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 1).findViewById(R.id.ada_buy_address_root).performClick();
        // The choice reaches the order screen asynchronously, so the test waits until row 0 shows
        // the second address.
        await(() -> text(row(list, 0), R.id.ada_buy_order_add_address_main).endsWith("鼓楼五一路8号"));

        // the order is made: unpaid, and the cart has lost its items
        add.findViewById(R.id.act_buy_order_add_confirm).performClick();
        // Confirming makes the orders on the server first, so the pay screen is started only after
        // that answer; screens.next would find nothing before it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BuyOrderPayActivity pay = screens.next(BuyOrderPayActivity.class);
        // The cart list is the failure message, so a failed check shows which items stayed.
        assertTrue(state().list("cartItems").toString(), state().find("cartItems", "pid", "ci1") == null && state().find("cartItems", "pid", "ci2") == null);
        assertEquals("155.65", text(pay.getWindow().getDecorView(), R.id.act_buy_order_pay_price));
        // Four pay ways must be loaded before payWay can find the ones named below.
        await(() -> ((ViewGroup) pay.findViewById(R.id.act_buy_order_pay_radio)).getChildCount() == 4);

        // the red-package balance pays 12.50 of it, after a wrong password and the right one
        // the pay screen asks for the balance as it opens: a tap before the answer only asks again
        await(() -> text(pay.getWindow().getDecorView(), R.id.act_buy_order_pay_red_package_money).startsWith("可用余额"));
        // Tapping the red-package way opens an amount dialog; confirming it untouched keeps its
        // preset amount, which the records below show as 12.50.
        payWay(pay, "红包支付").performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        amount.findViewById(R.id.ada_buy_product_count_confirm).performClick();
        pay.findViewById(R.id.act_buy_order_pay_confirm).performClick();
        // The password dialog is a new dialog, so the wait excludes the amount dialog and requires
        // the password field.
        await(() -> ShadowDialog.getLatestDialog() != amount && ShadowDialog.getLatestDialog().findViewById(R.id.act_buy_setting_password_red_package_edit) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        // No submit button is tapped: setting the field's text is what sends the password, both
        // here and for the right one.
        TextView error = password.findViewById(R.id.act_buy_setting_password_red_package_error);
        ((EditText) password.findViewById(R.id.act_buy_setting_password_red_package_edit)).setText("111111");
        await(() -> error.isShown());
        assertEquals("红包密码错误", error.getText().toString());
        ((EditText) password.findViewById(R.id.act_buy_setting_password_red_package_edit)).setText("246810");
        // The right password closes the dialog; a wrong one keeps it open with the error shown.
        await(() -> !password.isShowing());
        JsonObject buyer = state().find(ShopState.BUYER, "pid", "sb1");
        assertEquals("0.00", ShopState.str(buyer, "redPackageBalance"));
        // The last red-envelope record is the newest, and it holds the 12.50 just spent, as a
        // negative amount.
        JsonObject record = state().list("redEnvelopeRecords").get(state().list("redEnvelopeRecords").size() - 1).getAsJsonObject();
        assertEquals("-12.50", ShopState.str(record, "amount"));

        // the pay screen comes again for the rest, which quick pay takes with the SMS code
        BuyOrderPayActivity rest = screens.next(BuyOrderPayActivity.class);
        // What remains to pay: 155.65 − 12.50 = 143.15.
        assertEquals("143.15", text(rest.getWindow().getDecorView(), R.id.act_buy_order_pay_price));
        await(() -> ((ViewGroup) rest.findViewById(R.id.act_buy_order_pay_radio)).getChildCount() == 4);
        payWay(rest, "快捷支付").performClick();
        rest.findViewById(R.id.act_buy_order_pay_confirm).performClick();
        BuyPayQuickActivity quick = screens.next(BuyPayQuickActivity.class);
        // Quick pay loads the default card first; the code button is pressed only after the card's
        // bank name is shown.
        await(() -> text(quick.getWindow().getDecorView(), R.id.ada_bank_card_bind_name).equals("招商银行"));
        quick.findViewById(R.id.act_buy_pay_quick_code_get).performClick();
        // Lets the code request reach the server before its code is read back from state().smsCode
        // for the logged-in phone.
        Screens.settle();
        ((EditText) quick.findViewById(R.id.act_buy_pay_quick_code)).setText(state().smsCode("13800000001"));
        quick.findViewById(R.id.act_buy_pay_quick_confirm).performClick();
        // The success dialog's text is searched anywhere in its window, not in a fixed view.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付成功") != null);
        int paid = 0;
        for (com.google.gson.JsonElement e : state().list("orders")) {
            JsonObject o = e.getAsJsonObject();
            // Counts orders to the second address ("r2") with status "2"; there is one order per
            // store, so two are expected.
            if (ShopState.str(o, "receiverId").equals("r2") && ShopState.str(o, "status").equals("2")) paid++;
        }
        assertEquals(2, paid);
    }

    /**
     * The buy-now extra is this bean, in place of the comma-separated cart item ids of the cart
     * test; quantity travels as a string.
     */
    private static BuyOrderAddSingleBean buyNow(String productId, String skuId, int quantity) {
        BuyOrderAddSingleBean bean = new BuyOrderAddSingleBean();
        bean.setProductId(productId);
        bean.setSkuId(skuId);
        bean.setQuantity(String.valueOf(quantity));
        return bean;
    }

    @Test
    public void buyingNowSpendsTheStoresCouponAndTheCouponBalance() throws Exception {
        screens.logIn("13800000001");
        // 立即购买 on the tea (a coupon product: 168.00 less 20.00 of coupon balance) with 满100减10 of its store
        BuyOrderAddActivity add = screens.open(BuyOrderAddActivity.class,
                new Intent().putExtra("BuyOrderAddActivity", buyNow("p5", "k51", 1)));
        RecyclerView list = add.findViewById(R.id.act_buy_order_add_main);
        TextView total = add.findViewById(R.id.act_buy_order_add_total_price);
        // 168.00 less 20.00 of coupon balance is 148.00, the product price on row 2; the store's
        // 10.00 coupon then gives 148.00 − 10.00 = 138.00.
        await(() -> total.getText().toString().equals("138.00"));
        assertEquals("148.00", text(row(list, 2), R.id.ada_buy_order_add_product_price));
        assertEquals("￥10.00", text(row(list, 3), R.id.ada_buy_order_add_bottom_ticket_money));

        add.findViewById(R.id.act_buy_order_add_confirm).performClick();
        BuyOrderPayActivity pay = screens.next(BuyOrderPayActivity.class);
        assertEquals("138.00", text(pay.getWindow().getDecorView(), R.id.act_buy_order_pay_price));
        // The coupon record is now tied to the new order; its state "2" and the order's "orderId"
        // link are both checked.
        JsonObject coupon = state().find("couponRecords", "pid", "cr1");
        assertEquals("2", ShopState.str(coupon, "state"));
        JsonObject order = state().find("orders", "pid", ShopState.str(coupon, "orderId"));
        // The order is created unpaid ("0") and keeps the 10.00 of store coupon in
        // couponRecordSum.
        assertEquals("0", ShopState.str(order, "status"));
        assertEquals("10.00", ShopState.str(order, "couponRecordSum"));
        // The buyer's coupon balance must read 68.00 once the product's 20.00 is taken.
        assertEquals("68.00", ShopState.str(state().find(ShopState.BUYER, "pid", "sb1"), "couponBalance"));
    }

    @Test
    public void aBuyerWithoutAddressOrCouponBalanceGetsTheScreensMessages() throws Exception {
        // The second seeded buyer has neither an address nor coupon balance.
        screens.logIn("13800000002");
        BuyOrderAddActivity add = screens.open(BuyOrderAddActivity.class,
                new Intent().putExtra("BuyOrderAddActivity", buyNow("p5", "k51", 1)));
        TextView total = add.findViewById(R.id.act_buy_order_add_total_price);
        // Neither the coupon balance nor the store coupon is subtracted here, so the total stays
        // at the product's 148.00.
        await(() -> total.getText().toString().equals("148.00"));
        // no coupon balance for the coupon product: the ticket dialog says so
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyTicketDialog && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing it keeps it from covering the confirm tap below.
        ShadowDialog.getLatestDialog().dismiss();
        // no address: no order
        add.findViewById(R.id.act_buy_order_add_confirm).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also consumes the queue; a null means the confirm tap started no
        // screen at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void handOffsAndATooSmallBalanceLeaveTheOrderUnpaid() throws Exception {
        screens.logIn("13800000001");
        // 付款 on the seeded unpaid order (98.00)
        BuyOrderPayBean bean = new BuyOrderPayBean();
        // These four fields stand for the unpaid seeded order "od1" as the order list would pass
        // it to the pay screen.
        bean.setOrderId("od1");
        bean.setOrdersSn("P202404010001");
        bean.setAmount("98.00");
        bean.setAmountPaid("0.00");
        BuyOrderPayActivity pay = screens.open(BuyOrderPayActivity.class, new Intent().putExtra("BuyOrderPayActivity", bean));
        // The four pay ways must be listed before payWay is used.
        await(() -> ((ViewGroup) pay.findViewById(R.id.act_buy_order_pay_radio)).getChildCount() == 4);

        // more than the balance of 12.50: the amount dialog refuses it
        // the pay screen asks for the balance as it opens: a tap before the answer only asks again
        await(() -> text(pay.getWindow().getDecorView(), R.id.act_buy_order_pay_red_package_money).startsWith("可用余额"));
        payWay(pay, "红包支付").performClick();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.ada_buy_product_count_edit)).setText("50");
        amount.findViewById(R.id.ada_buy_product_count_confirm).performClick();
        // The refusal is a toast, and the dialog stays open for the steps below.
        assertEquals("红包余额不足", ShadowToast.getTextOfLatestToast());
        // a step down from 2.2 gives 1.2
        ((EditText) amount.findViewById(R.id.ada_buy_product_count_edit)).setText("2.2");
        // The reduce button takes 1 off a decimal amount: 2.2 − 1 = 1.2.
        amount.findViewById(R.id.ada_buy_product_count_reduce).performClick();
        assertEquals("1.2", ((EditText) amount.findViewById(R.id.ada_buy_product_count_edit)).getText().toString());
        // a typed digit can replace the last one of two after the dot
        Editable typed = ((EditText) amount.findViewById(R.id.ada_buy_product_count_edit)).getText();
        // Replacing range 3..4 of "1.23" swaps its second decimal "3" for "4", giving "1.24"; this
        // checks that the dialog's input rules still allow an edit at the second decimal.
        typed.replace(0, typed.length(), "1.23");
        typed.replace(3, 4, "4");
        assertEquals("1.24", typed.toString());
        // The amount dialog is closed so the pay-way taps reach the pay screen.
        amount.dismiss();

        // WeChat is not on this phone; Alipay's page hands off to its app
        payWay(pay, "微信支付").performClick();
        pay.findViewById(R.id.act_buy_order_pay_confirm).performClick();
        // The app checks for the payment app before paying and only shows a toast when it is
        // missing.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        payWay(pay, "支付宝").performClick();
        pay.findViewById(R.id.act_buy_order_pay_confirm).performClick();
        // it first offers the floating return button; without it, the page opens at once
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_no).performClick();
        // Declining the return button posts the page's start; idling the main looper runs it.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the started intent is checked; no payment page is run.
        assertEquals(BuyPayActivity.class.getName(), started.getComponent().getClassName());
        // Neither hand-off paid anything: the order keeps status "0" and 0.00 paid.
        assertEquals("0", ShopState.str(state().find("orders", "pid", "od1"), "status"));
        assertEquals("0.00", ShopState.str(state().find("orders", "pid", "od1"), "amountPaid"));
    }
}
