/*
 * Logs in a promoter and opens store s1's detail screen, then follows its "more" button to the
 * store's information page. The test waits at each stage for the asynchronous data before checking
 * the shown name and date.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.store.SaleStoreDetailActivity;
import com.welvidor.app.sale.view.activity.store.SaleStoreInfoActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A store opened from the promoter's screens, with its information page. */
@RunWith(RobolectricTestRunner.class)
public class SaleStoreTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    @Test
    public void aStoreShowsItsInformation() throws Exception {
        screens.logIn("13800000011");
        // The store's id reaches the detail screen under the extra key "StoreDetailActivity".
        SaleStoreDetailActivity store = screens.open(SaleStoreDetailActivity.class, new Intent().putExtra("StoreDetailActivity", "s1"));
        // getRes stays null until the store's details have loaded, so this waits for them before
        // tapping.
        await(() -> store.getRes() != null);
        store.findViewById(R.id.act_buy_store_Detail_more).performClick();
        SaleStoreInfoActivity info = screens.next(SaleStoreInfoActivity.class);
        // The info page loads on its own, so the test waits for the name before reading the date.
        await(() -> "晨光服饰".equals(text(info, R.id.act_buy_store_info_name)));
        assertEquals("2023-03-01", text(info, R.id.act_buy_store_info_date));
    }
}
