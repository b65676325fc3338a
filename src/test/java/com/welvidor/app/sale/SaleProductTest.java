/*
 * Covers the products that earn a commission: the list, a search, collecting from a product's
 * detail and uncollecting from the collected list, on the shop server shared by the class. The
 * collect helper goes from a list row to the detail screen and returns the toast that the collect
 * tap shows. A second collect of the same product must get the already-collected message. The list
 * of the promoter's fans is checked in a separate test.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.list;
import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.SaleCollectActivity;
import com.welvidor.app.sale.view.activity.SaleFanActivity;
import com.welvidor.app.sale.view.activity.SaleProductDetailActivity;
import com.welvidor.app.sale.view.activity.SaleProductListActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The products that earn a commission (searched), collected from their detail once (a second
 * time gets the message), listed and uncollected; the promoter's fans.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleProductTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    /** Collects the product at position of the list from its detail; returns the toast. */
    private String collect(RecyclerView products, int position) throws Exception {
        row(products, position).findViewById(R.id.ada_home_discount).performClick();
        SaleProductDetailActivity detail = screens.next(SaleProductDetailActivity.class);
        SaleScreens.settle(); // the detail has loaded
        // Counting toasts before the tap makes toastAfter return this tap's toast, not the one
        // from an earlier collect.
        int toasts = ShadowToast.shownToastCount();
        detail.findViewById(R.id.act_product_detail_cart).performClick();
        return SaleScreens.toastAfter(toasts);
    }

    @Test
    public void productsAreCollectedOnceListedAndUncollected() throws Exception {
        screens.logIn("13800000011");
        SaleProductListActivity products = screens.open(SaleProductListActivity.class);
        // Waits for all eight products before reading the first row.
        RecyclerView all = list(products, 8);
        assertEquals("碎花连衣裙", text(all, 0, R.id.ada_home_discount_title));
        assertEquals("收藏成功", collect(all, 0));
        // Collecting the same product again is refused with a message instead of a second collect.
        assertEquals("已收藏该商品", collect(all, 0));

        type(products, R.id.v_search_edit, "耳机");
        products.findViewById(R.id.v_search_confirm).performClick();
        // The search leaves a single product whose title matches.
        RecyclerView found = list(products, 1);
        assertEquals("降噪蓝牙耳机", text(found, 0, R.id.ada_home_discount_title));
        assertEquals("收藏成功", collect(found, 0));

        SaleCollectActivity collected = screens.open(SaleCollectActivity.class);
        // Both collected products are listed, with the one collected last in row 0.
        RecyclerView mine = list(collected, 2);
        assertEquals("降噪蓝牙耳机", text(mine, 0, R.id.ada_home_discount_title));
        // In the collected list, this button removes the product, and the removal has to be
        // confirmed in the dialog.
        row(mine, 0).findViewById(R.id.ada_home_discount_add_cart).performClick();
        SaleScreens.dialogWith(R.id.dia_cancel_yes).findViewById(R.id.dia_cancel_yes).performClick();
        // Lets the removal reach the server before a fresh screen reads the list again.
        SaleScreens.settle();
        SaleCollectActivity after = screens.open(SaleCollectActivity.class);
        assertEquals("碎花连衣裙", text(list(after, 1), 0, R.id.ada_home_discount_title));
    }

    @Test
    public void fansAreThoseWhoFollowThePromoter() throws Exception {
        screens.logIn("13800000011");
        SaleFanActivity fans = screens.open(SaleFanActivity.class);
        // Exactly one fan is listed for this promoter.
        assertEquals("小满", text(list(fans, 1), 0, R.id.ada_fan_name));
    }
}
