/*
 * Runs a withdrawal on a balance of 84.72 handed to the screen. It checks three outcomes: an empty
 * amount gets a prompt, 500 is refused after confirming, and 20 is paid. The record screen then
 * shows the new balance and the newest move with its fee. Every refusal is read as the toast shown
 * after a count taken just before the action.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawActivity;
import com.welvidor.app.sale.view.activity.withdraw.SaleWithdrawRecordActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A withdrawal is paid from the promoter's balance and shows in its record; no amount, or more
 * than the balance, gets the message.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleWithdrawTest {

    /**
     * One server serves the whole class.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    @Test
    public void aWithdrawalIsPaidFromTheBalanceAndMoreIsRefused() throws Exception {
        screens.logIn("13800000011");
        // The available balance reaches the screen as the extra "84.72".
        SaleWithdrawActivity withdraw = screens.open(SaleWithdrawActivity.class,
                new Intent().putExtra("SaleWithdrawActivity", "84.72"));
        int toasts = ShadowToast.shownToastCount();
        withdraw.findViewById(R.id.act_buy_pay_quick_confirm).performClick();
        // With no amount typed, the screen prompts before any dialog opens.
        assertEquals("请输入提现金额", SaleScreens.toastAfter(toasts));

        type(withdraw, R.id.act_buy_pay_quick_code, "500");
        withdraw.findViewById(R.id.act_buy_pay_quick_confirm).performClick();
        // The count is taken after the confirm dialog opens, so the toast read is the one that
        // follows tapping yes.
        toasts = ShadowToast.shownToastCount();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        // 500 is more than 84.72, so the refusal quotes the current balance.
        assertEquals("可提现余额不足，当前可提现84.72元", SaleScreens.toastAfter(toasts));

        type(withdraw, R.id.act_buy_pay_quick_code, "20");
        withdraw.findViewById(R.id.act_buy_pay_quick_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        // This waits until a dialog reading 提现成功 is showing.
        SaleScreens.dialogShowing("提现成功");

        SaleWithdrawRecordActivity record = screens.open(SaleWithdrawRecordActivity.class);
        RecyclerView moves = record.findViewById(R.id.act_assembly_recycler);
        // The record list fills asynchronously; it is complete at six rows.
        await(() -> moves.getAdapter() != null && moves.getAdapter().getItemCount() == 6);
        // 84.72 - 20 = 64.72. The 1.00 fee is inside the 20, so the balance falls by 20, not 21.
        assertEquals("64.72", SaleScreens.text(record, R.id.act_sale_withdraw_record_balance));
        // Row 0 is the withdrawal just made.
        assertEquals("-20.00", text(moves, 0, R.id.ada_sale_withdraw_record_money));
        assertEquals("提现支出（含1.00元手续费）", text(moves, 0, R.id.ada_sale_withdraw_record_title));
        assertEquals("64.72", text(moves, 0, R.id.ada_sale_withdraw_record_balance));
    }
}
