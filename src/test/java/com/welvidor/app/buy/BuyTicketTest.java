/*
 * Drives the coupon screens under Robolectric against a shop server held by a class rule, reading
 * the coupon list before and after one purchase. tickets opens a new list screen on each call and
 * waits for a given row count, so the second read comes from a new load. Between the two reads the
 * test buys one coupon product directly and stops at the pay screen, which leaves the order
 * unpaid.
 */
package com.welvidor.app.buy;

import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderPayActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketActivity;
import com.welvidor.app.buy.view.activity.ticket.BuyTicketDetailActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的 → 优惠券 (购物券): the coupon balance and its records by month; buying a coupon
 * product spends part of the balance, which shows as 消费支出 (待付款) until the order is paid,
 * with its order in the record's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Waiting for the exact row count keeps rows from being read before the list has filled.
     */
    private RecyclerView tickets(int rows) throws Exception {
        BuyTicketActivity tickets = screens.open(BuyTicketActivity.class, new Intent());
        RecyclerView list = tickets.findViewById(R.id.act_assembly_recycler);
        Screens.awaitRows(list, rows);
        return list;
    }

    @Test
    public void aCouponProductsOrderSpendsTheBalanceAndIsListedWithItsOrder() throws Exception {
        screens.logIn("13800000001");
        // Eight rows: row 0 is the balance card, row 1 a month header with its total, and the rest
        // are day records, ending with 新人福利 at row 7.
        RecyclerView before = tickets(8);
        assertEquals("88.00", text(row(before, 0), R.id.ada_buy_ticket_top_money));
        assertEquals("58.00", text(row(before, 1), R.id.ada_buy_red_package_list_month_money));
        assertEquals("拉新奖励", text(row(before, 2), R.id.ada_buy_red_package_list_day_type));
        assertEquals("新人福利", text(row(before, 7), R.id.ada_buy_red_package_list_day_type));

        // 立即购买 on the tea: 20.00 of its price is paid with coupon balance
        BuyOrderAddSingleBean tea = new BuyOrderAddSingleBean();
        // The single-item bean takes product, SKU and quantity as strings, quantity included.
        tea.setProductId("p5");
        tea.setSkuId("k51");
        tea.setQuantity("1");
        BuyOrderAddActivity add = screens.open(BuyOrderAddActivity.class, new Intent().putExtra("BuyOrderAddActivity", tea));
        TextView total = add.findViewById(R.id.act_buy_order_add_total_price);
        // Waiting for this total makes sure the order has been priced before confirm is tapped.
        await(() -> total.getText().toString().equals("138.00"));
        add.findViewById(R.id.act_buy_order_add_confirm).performClick();
        // Reaching the pay screen is enough: the order exists but is never paid, which is why the
        // spend is tagged 待付款.
        screens.next(BuyOrderPayActivity.class);

        // The list now has two more rows than before; the balance drops from 88.00 by 20.00 to
        // 68.00, and the spend sits at row 2 as -20.00.
        RecyclerView after = tickets(10);
        assertEquals("68.00", text(row(after, 0), R.id.ada_buy_ticket_top_money));
        View spent = row(after, 2);
        assertEquals("消费支出", text(spent, R.id.ada_buy_red_package_list_day_type));
        assertEquals("(待付款)", text(spent, R.id.ada_buy_ticket_mormal_type_tag));
        assertEquals("-20.00", text(spent, R.id.ada_buy_red_package_list_day_money));
        // The day row opens the record's detail, which shows the deduction as pending along with
        // the title of the bought product.
        spent.findViewById(R.id.ada_buy_ticket_normal_day).performClick();
        BuyTicketDetailActivity detail = screens.next(BuyTicketDetailActivity.class);
        Screens.settle();
        assertEquals("购物券抵减(待付款)", text(detail.getWindow().getDecorView(), R.id.act_buy_ticket_detail_hint));
        assertEquals("明前龙井 250g", text(detail.getWindow().getDecorView(), R.id.ada_buy_order_product_title));
    }
}
