/*
 * Checks the promoter's income screens: the month list, the waiting list and one order's waiting
 * detail are read first. Then the order's status is changed in the server state, and a newly
 * opened income screen shows that commission as confirmed, with its month, its day and its detail.
 * Every list is read only once SaleScreens.list has seen its exact row count, because the rows
 * arrive asynchronously. The status change has to come after the waiting checks and before the
 * second income screen is opened.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.list;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.income.SaleIncomeActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeChildActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeDetailActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeWaitActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeWaitDetailActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.shop.ShopState;

/**
 * The promoter's income adds the seeded commissions and those that buyers' orders of its opus
 * products earn, waiting until the order ends, by month and day, with their details.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleIncomeTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    /**
     * Reads a text inside one row; the id must name a TextView in that row, or the cast or the
     * lookup fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void incomeAddsSeededCommissionsAndThoseOfOrdersOfThePromotersOpus() throws Exception {
        screens.logIn("13800000011");
        SaleIncomeActivity income = screens.open(SaleIncomeActivity.class);
        RecyclerView months = list(income, 3);
        // The first row is there before its figures are, so the test waits for the waiting amount
        // before reading the other values.
        await(() -> "62.52".equals(text(row(months, 0), R.id.act_buy_red_package_wait_income_price)));
        assertEquals("84.72", text(row(months, 0), R.id.ada_sale_income_top_money));
        assertEquals("02月收入", text(row(months, 1), R.id.ada_sale_income_normal_month));
        assertEquals("52.20", text(row(months, 1), R.id.ada_sale_income_normal_money));

        // waiting: two seeded (one refunded) and the line of 小满's shipped order of 碎花连衣裙
        row(months, 0).findViewById(R.id.act_buy_red_package_wait_income).performClick();
        SaleIncomeWaitActivity waiting = screens.next(SaleIncomeWaitActivity.class);
        RecyclerView waits = list(waiting, 4);
        // The refunded commission stays in the waiting list and is marked in its day label.
        assertEquals("30日收入(用户退款)", text(row(waits, 1), R.id.ada_sale_income_normal_month));
        row(waits, 3).findViewById(R.id.ada_sale_income_normal).performClick();
        SaleIncomeWaitDetailActivity order = screens.next(SaleIncomeWaitDetailActivity.class);
        await(() -> "小满".equals(SaleScreens.text(order, R.id.act_sale_income_detail_user_name)));
        assertEquals("10.32", SaleScreens.text(order, R.id.act_sale_income_detail_money));
        assertEquals("碎花连衣裙", SaleScreens.text(order, R.id.act_sale_income_detail_product_name));

        // 小满 receives the order: its commission is confirmed, in the month it was paid
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            // Marks the order as received by setting its status, under the state's lock; the
            // screens already open keep what they loaded earlier.
            state.find("orders", "pid", "od3").addProperty("status", "11");
        }
        SaleIncomeActivity after = screens.open(SaleIncomeActivity.class);
        // One row more than before: the month in which the order was paid now has confirmed
        // income.
        RecyclerView more = list(after, 4);
        // The confirmed total rises by the order's commission: 84.72 + 10.32 = 95.04.
        assertEquals("95.04", text(row(more, 0), R.id.ada_sale_income_top_money));
        assertEquals("03月收入", text(row(more, 1), R.id.ada_sale_income_normal_month));
        row(more, 1).findViewById(R.id.ada_sale_income_normal).performClick();
        SaleIncomeChildActivity march = screens.next(SaleIncomeChildActivity.class);
        RecyclerView days = list(march, 2);
        // The month's day view counts one commission, the one just confirmed.
        assertEquals("笔数：1", text(row(days, 0), R.id.ada_sale_income_child_top_count));
        assertEquals("25日收入", text(row(days, 1), R.id.ada_sale_income_normal_month));
        row(days, 1).findViewById(R.id.ada_sale_income_normal).performClick();
        SaleIncomeDetailActivity detail = screens.next(SaleIncomeDetailActivity.class);
        await(() -> "10.32".equals(SaleScreens.text(detail, R.id.act_sale_income_detail_money)));
        assertEquals("1", SaleScreens.text(detail, R.id.act_sale_income_detail_user_count));
    }
}
