/*
 * Binds ticket products (productDiscountType 2) into a holder inflated from the discount item
 * layout and checks the buy red-package row. TICKET is a format string whose %s becomes
 * buyRedEnvelope. One JSON text therefore serves both ProductItemRes and ProductInfoRes with
 * amounts of 1.5, 3 or 0. A non-zero amount shows the row as 返…元红包, with the amount exactly as
 * given. An amount of 0 sets the row to GONE.
 */
package com.welvidor.app.common.manager;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.welvidor.app.R;
import com.welvidor.app.base.Base;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductItemManagerTest {

    /**
     * Coupon price 8 against an original price of 10, with 2 between them. Only buyRedEnvelope
     * varies from case to case.
     */
    private static final String TICKET = "{\"name\":\"t\",\"productDiscountType\":\"2\",\"productCoupon\":"
            + "{\"couponPrice\":\"8\",\"originalPrice\":\"10\",\"interpolation\":\"2\",\"buyRedEnvelope\":\"%s\"}}";

    @Test
    public void ticketItemsShowTheirBuyRedPackageOnlyWhenItHasAnAmount() {
        Base.init(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ProductItemManager manager = new ProductItemManager(activity);
        Gson gson = new Gson();

        // A list item (ProductItemRes) with a red package of 1.5.
        RecyclerBaseHolder holder = holder(activity);
        // The list-item overload takes a ProductItemRes; 1.5 must appear as written, not rounded.
        manager.setProduct(holder, gson.fromJson(String.format(TICKET, "1.5"), ProductItemRes.class));
        assertEquals(View.VISIBLE, holder.getView(R.id.ada_product_item_ticket_buy_redpackage_root).getVisibility());
        assertEquals("返1.5元红包", ((TextView) holder.getView(R.id.ada_product_item_ticket_buy_redpackage)).getText().toString());

        // A detail result (ProductInfoRes): shown with an amount, hidden with 0.
        holder = holder(activity);
        manager.setProduct(holder, gson.fromJson(String.format(TICKET, "3"), ProductInfoRes.class), true, true, false);
        assertEquals(View.VISIBLE, holder.getView(R.id.ada_product_item_ticket_buy_redpackage_root).getVisibility());
        assertEquals("返3元红包", ((TextView) holder.getView(R.id.ada_product_item_ticket_buy_redpackage)).getText().toString());

        // Reuses the holder that was just shown. GONE therefore proves the binding hides the row,
        // not merely that the row was never shown.
        manager.setProduct(holder, gson.fromJson(String.format(TICKET, "0"), ProductInfoRes.class), true, true, false);
        assertEquals(View.GONE, holder.getView(R.id.ada_product_item_ticket_buy_redpackage_root).getVisibility());
    }

    /**
     * Inflates against a FrameLayout parent with attachToRoot false, so layout parameters are
     * resolved while the view stays detached.
     */
    private static RecyclerBaseHolder holder(AppCompatActivity activity) {
        return new RecyclerBaseHolder(LayoutInflater.from(activity)
                .inflate(R.layout.adapter_product_item_discount, new FrameLayout(activity), false));
    }
}
