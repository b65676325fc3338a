/*
 * Drives the buyer's order list screen, its tabs, per-order operations, parcel tracking, order
 * detail and order search under Robolectric against a shop server started by a class rule. tab()
 * switches the ViewPager tab and returns that page's list once it has loaded. states() and
 * operate() walk the list's rows by adapter view type: one store row and one operations row per
 * order. Each operation goes through the server, after which the test reloads the tabs to see
 * where the order has moved.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyLogisticsActivity;
import com.welvidor.app.buy.view.activity.BuyLogisticsDetailActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderSearchActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的 → 订单 lists the buyer's orders by state; each state's operations move an order
 * between the tabs; a shipped order's parcels and their tracks, an order's detail and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyOrderTest {

    /**
     * One server for the whole class, applied once as a static ClassRule.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Adapter view types in the order list: STORE is each order's header row with its state,
     * OPERATIONS the row holding its buttons.
     */
    private static final int STORE = 0, OPERATIONS = 2;

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        // Closes the screens this test opened, even when the test fails.
        screens.close();
    }

    /** Shows the tab at position (全部, 待付款, 待收货, 已完成, 已取消) and returns its list, loaded. */
    private static RecyclerView tab(BuyOrderActivity orders, int position) throws Exception {
        ((ViewGroup) orders.findViewById(R.id.act_buy_order_nav)).getChildAt(position).performClick();
        // The click only posts the page switch; idling the main looper makes the page's fragment
        // exist before its lookup.
        shadowOf(getMainLooper()).idle();
        // The tag has the form "android:switcher:<pager id>:<position>", which
        // FragmentPagerAdapter gives its pages; a tab never shown would have no fragment, and
        // getView would throw.
        View page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.act_buy_order_main + ":" + position).getView();
        // Lets the page's list request finish before its RecyclerView is returned.
        Screens.settle();
        return page.findViewById(R.id.act_assembly_recycler);
    }

    /** The order states the list's store rows show, in order. */
    private static List<String> states(RecyclerView list) throws Exception {
        // Settling first makes an operation's reload show before the rows are read.
        Screens.settle();
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == STORE) states.add(text(row(list, i), R.id.ada_buy_order_store_state));
        }
        return states;
    }

    /** Taps the operation named name of the n-th order of the list. */
    private static void operate(RecyclerView list, int n, String name) {
        // seen counts operations rows only; seen++ == n compares before incrementing, so n = 0 is
        // the first order's row.
        for (int i = 0, seen = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == OPERATIONS && seen++ == n) {
                Screens.find(row(list, i), name).performClick();
                // Idling runs what the button posted, such as a confirm dialog, before the caller
                // looks for it.
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no order " + n);
    }

    private static void confirmDialog() {
        // Accepts the latest confirm dialog, which is the one the last operation opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
    }

    @Test
    public void aShippedOrdersParcelsAreTrackedAndItsReceiptMovesItToCompleted() throws Exception {
        screens.logIn("13800000001");
        BuyOrderActivity orders = screens.open(BuyOrderActivity.class, new Intent());
        // The 全部 tab shows eight orders, one store row each.
        assertEquals(8, states(tab(orders, 0)).size());
        RecyclerView receiving = tab(orders, 2);
        // Of these states, the shipped order (卖家已发货) is at index 1, which is why operate uses n =
        // 1 below.
        assertEquals(Arrays.asList("待发货", "卖家已发货", "待核验"), states(receiving));

        // the shipped order: receipt put off once, its two parcels and the first one's track
        operate(receiving, 1, "延迟收货");
        Screens.settle();
        // A successful delay is reported as a toast rather than as a change of state.
        assertEquals("已延期", ShadowToast.getTextOfLatestToast());
        operate(receiving, 1, "查看物流");
        BuyLogisticsActivity parcels = screens.next(BuyLogisticsActivity.class);
        RecyclerView parcelList = parcels.findViewById(R.id.fra_buy_logistics_main);
        // Row 1 is the second of the two parcels, holding two of the order's items.
        assertEquals("中通快递", text(row(parcelList, 1), R.id.ada_buy_logistics_name));
        assertEquals("共2件商品", text(row(parcelList, 1), R.id.ada_buy_logistics_count));
        // Tapping the first parcel's row opens its track.
        row(parcelList, 0).findViewById(R.id.ada_logistics_root).performClick();
        BuyLogisticsDetailActivity track = screens.next(BuyLogisticsDetailActivity.class);
        RecyclerView steps = track.findViewById(R.id.fra_buy_logistics_detail_main);
        Screens.settle();
        // Row 0 is the header with state and tracking number, rows 1–3 the track's three dated
        // steps.
        assertEquals(4, steps.getAdapter().getItemCount());
        assertEquals("运输中", text(row(steps, 0), R.id.ada_buy_logistics_detail_top_state));
        assertEquals("SF1000000001", text(row(steps, 0), R.id.ada_buy_logistics_detail_top_number));
        assertEquals("2024-03-27 10:00:00", text(row(steps, 1), R.id.ada_buy_logistics_detail_date));

        // 确认收货 takes it to 已完成
        operate(receiving, 1, "确认收货");
        // Receipt needs the confirm dialog; without it nothing is sent to the server.
        confirmDialog();
        Screens.settle();
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        // The same list instance is reread: the shipped order is gone from 待收货.
        assertEquals(Arrays.asList("待发货", "待核验"), states(receiving));
        // 已完成 now holds two orders waiting for a review, the one just received among them.
        assertEquals(Arrays.asList("待评价", "待评价"), states(tab(orders, 3)));
    }

    @Test
    public void anUnpaidOrderIsCancelledAPaidOneRemindedAndOrdersAreFound() throws Exception {
        screens.logIn("13800000001");
        BuyOrderActivity orders = screens.open(BuyOrderActivity.class, new Intent());
        RecyclerView unpaid = tab(orders, 1);
        // Only one order is unpaid, so n = 0 names it.
        assertEquals(Arrays.asList("待付款"), states(unpaid));
        operate(unpaid, 0, "取消订单");
        confirmDialog();
        Screens.settle();
        // The cancelled order leaves the unpaid tab at once on reload.
        assertEquals(0, states(unpaid).size());
        // The cancelled tab then holds two orders, this one among them.
        assertEquals(Arrays.asList("交易取消", "交易取消"), states(tab(orders, 4)));

        // 催单 on the paid order; its detail
        RecyclerView receiving = tab(orders, 2);
        // The paid order waiting for shipment is the first order of 待收货, so n = 0.
        operate(receiving, 0, "催单");
        Screens.settle();
        // The reminder's answer is a dialog, found by its text anywhere in its window.
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商家已收到您的讯息"));
        // The loop has no bound: it relies on an operations row existing, and taps the main area
        // of the first one to open that order's detail.
        for (int i = 0; ; i++) {
            if (receiving.getAdapter().getItemViewType(i) == OPERATIONS) {
                row(receiving, i).findViewById(R.id.ada_buy_order_operation_main).performClick();
                break;
            }
        }
        BuyOrderDetailActivity detail = screens.next(BuyOrderDetailActivity.class);
        Screens.settle();
        View shown = detail.getWindow().getDecorView();
        assertEquals("待发货", text(shown, R.id.act_buy_order_detail_state));
        // The detail shows the first order of 待收货, the one just reminded, with its number and
        // price.
        assertEquals("202403280001", text(shown, R.id.act_buy_order_detail_number));
        assertEquals("269.00", text(shown, R.id.act_buy_order_detail_price));

        // a word of a product's name finds its order
        BuyOrderSearchActivity search = screens.open(BuyOrderSearchActivity.class, new Intent());
        // The search screen loads before the query is typed, so it is settled first.
        Screens.settle();
        ((EditText) search.findViewById(R.id.v_search_edit)).setText("台灯");
        search.findViewById(R.id.v_search_confirm).performClick();
        RecyclerView found = search.findViewById(R.id.act_assembly_recycler);
        // states() also settles, so it waits for the search result; one store row means one order
        // matched the product word.
        assertEquals(1, states(found).size());
        assertEquals("晨光服饰", text(row(found, 0), R.id.ada_buy_order_store_name));
    }
}
