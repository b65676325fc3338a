/*
 * Takes quick pay's card choice through adding a card and choosing it, and checks both the screens
 * and the shop server's state. Quick pay opens for an order id. Its card control starts the card
 * list for a result. The list's add row leads to the holder form, then to the card form with its
 * bank list and SMS code. The code is read back from server state and typed in. After binding, the
 * new row is clicked and the server's default flags are checked. The card list's result is then
 * handed to quick pay explicitly, since the test delivers it itself through Robolectric's shadow.
 */
package com.welvidor.app.buy;

import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyPayQuickActivity;
import com.welvidor.app.buy.view.activity.bank.BuyBankAccountAddActivity;
import com.welvidor.app.buy.view.activity.bank.BuyBankCardActivity;
import com.welvidor.app.buy.view.activity.bank.BuyBankCardAddActivity;
import com.welvidor.app.common.view.activity.bank.BankSelectActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

/**
 * Quick pay's card choice lists the buyer's cards; a card is added after the holder's
 * details (完善信息), its number checked (a wrong length gets the message) and the SMS code sent to
 * its phone; the new card is listed, and chosen it becomes the default that quick pay shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyBankCardTest {

    /**
     * Static rule: one server and its state are shared by every test in the class.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Live server state, used here to read the sent SMS code and the cards' default flags.
     */
    private static ShopState state() {
        return SHOP.getServer().getState();
    }

    /**
     * Sets the text directly; nothing is sent, so no settle follows.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aCardAddedWithItsSmsCodeIsListedAndChosenForQuickPay() throws Exception {
        screens.logIn("13800000001");
        // The extra keyed by the activity's own name carries the order id that quick pay is for.
        BuyPayQuickActivity quick = screens.open(BuyPayQuickActivity.class, new Intent().putExtra("BuyPayQuickActivity", "P202404010001"));
        // Settling lets quick pay load the buyer's current default card before its bank name is
        // read.
        Screens.settle();
        assertEquals("招商银行", text(quick.getWindow().getDecorView(), R.id.ada_bank_card_bind_name));
        quick.findViewById(R.id.act_buy_pay_quick_card).performClick();
        // Keeps the for-result intent so that the card list's result can be delivered back to
        // quick pay at the end.
        Intent asked = shadowOf(quick).peekNextStartedActivityForResult().intent;
        BuyBankCardActivity cards = screens.next(BuyBankCardActivity.class);
        RecyclerView list = cards.findViewById(R.id.act_bank_select_recycler);
        // Three rows: two existing cards and a trailing add row, which index 2 uses below.
        Screens.awaitRows(list, 3);
        assertEquals("建设银行", text(row(list, 1), R.id.ada_bank_card_bind_name));

        // 添加: the holder's details first
        row(list, 2).findViewById(R.id.ada_bank_card_bind_add).performClick();
        // The add row leads first to the holder's details; the card form is reached only after
        // they are confirmed.
        BuyBankAccountAddActivity account = screens.next(BuyBankAccountAddActivity.class);
        type(account, R.id.act_bank_account_add_name, "林小满");
        type(account, R.id.act_bank_account_add_number, "330106199502031234");
        type(account, R.id.act_bank_account_add_phone, "13800000001");
        account.findViewById(R.id.act_buy_bank_account_add_confirm).performClick();
        BuyBankCardAddActivity add = screens.next(BuyBankCardAddActivity.class);

        // the banks it takes (debit cards of persons)
        add.findViewById(R.id.act_bank_card_add_support).performClick();
        // The supported-banks link opens a list, and the test waits for it to load five rows.
        BankSelectActivity banks = screens.next(BankSelectActivity.class);
        Screens.awaitRows(banks.findViewById(R.id.act_assembly_recycler), 5);

        // a number of the wrong length, then a right one with the code sent to its phone
        type(add, R.id.act_bank_card_add_number, "62220200");
        type(add, R.id.act_bank_card_add_phone, "13800000001");
        // An eight-digit number is outside the 16-to-19-digit rule that the message states.
        add.findViewById(R.id.act_bank_card_add_code_get).performClick();
        Screens.settle();
        assertEquals("银行卡号应为16至19位数字", ShadowToast.getTextOfLatestToast());
        // No code is stored for the phone, so the rejection came before any SMS request reached
        // the server.
        assertEquals(null, state().smsCode("13800000001"));
        // Sixteen digits, the lowest length the rule accepts.
        type(add, R.id.act_bank_card_add_number, "6222020000009876");
        add.findViewById(R.id.act_bank_card_add_code_get).performClick();
        Screens.settle();
        // The code is taken from server state, so the test does not depend on how codes are
        // generated.
        type(add, R.id.act_bank_card_add_code, state().smsCode("13800000001"));
        add.findViewById(R.id.act_bank_card_add_confirm).performClick();
        Screens.settle();
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());

        // listed third (the add row hides at three cards); chosen, it is the default quick pay shows
        Screens.awaitRows(list, 4);
        // The new card is listed third, after the two cards that were already there.
        assertEquals("工商银行", text(row(list, 2), R.id.ada_bank_card_bind_name));
        // Row 3 still exists, but with three cards its add control is hidden.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ada_bank_card_bind_add).getVisibility());
        row(list, 2).findViewById(R.id.ada_bank_card_bing_root).performClick();
        Screens.settle();
        // The server marks the new card as default and card bc1 as not.
        assertTrue(state().find("bankCards", "cardNo", "6222020000009876").get("isDefault").getAsBoolean());
        assertFalse(state().find("bankCards", "pid", "bc1").get("isDefault").getAsBoolean());
        // Hands quick pay the card list's result code and data against the intent it asked with,
        // as the test drives the result return itself.
        shadowOf(quick).receiveResult(asked, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // Quick pay now shows the newly chosen card's bank.
        assertEquals("工商银行", text(quick.getWindow().getDecorView(), R.id.ada_bank_card_bind_name));
    }
}
