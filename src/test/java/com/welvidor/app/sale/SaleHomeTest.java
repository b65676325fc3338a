/*
 * Checks the promoter's home screen against the shop server, which is shared by the whole class. A
 * commission dated now is added to the server state before login, so the home's total includes it,
 * while the current month's figure appears only after the income screen has loaded its months and
 * a new home is opened. Each tile is then clicked on that one home, and the class the click
 * started is read from Robolectric's queue of started activities. That queue is cleared first, so
 * each read returns the screen of that click alone.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.SaleCollectActivity;
import com.welvidor.app.sale.view.activity.SaleFanActivity;
import com.welvidor.app.sale.view.activity.SaleHomeActivity;
import com.welvidor.app.sale.view.activity.SaleProductListActivity;
import com.welvidor.app.sale.view.activity.SaleSettingActivity;
import com.welvidor.app.sale.view.activity.SaleSettingPerActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatHomeActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatQRCodeCardActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditSignActivity;
import com.welvidor.app.sale.view.activity.income.SaleIncomeActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusArticleActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusListActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.shop.ShopState;

/** The promoter's home shows its account, fans, opus and income, and each tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SaleHomeTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    /**
     * Takes the next entry from the application's queue of started activities, so each call uses
     * up one entry. It returns null when nothing was started or the intent names no component.
     */
    private static Class<?> started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    /**
     * Loads the component's class by name; a name that does not load fails the test as an
     * AssertionError instead of a checked exception.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeShowsThePromoterAndItsIncomeAndEachTileOpensItsScreen() throws Exception {
        // a commission of this month: the income screen hands its month's figure to the home
        ShopState state = SHOP.getServer().getState();
        // The server's threads read the same state, so the new row is added under the state's
        // lock.
        synchronized (state) {
            JsonObject c = new JsonObject();
            c.addProperty("pid", "cmNow");
            c.addProperty("promoterId", "sp1");
            c.addProperty("productId", "p3");
            c.addProperty("buyerId", "sb1");
            c.addProperty("quantity", "1");
            c.addProperty("ratioPrice", "349.00");
            c.addProperty("ratio", "0.12");
            // credit is ratioPrice times ratio: 349.00 × 0.12 = 41.88.
            c.addProperty("credit", "41.88");
            c.addProperty("debit", "0.00");
            c.addProperty("state", "1");
            // The current time puts the commission in the month the test runs in, whatever that
            // month is.
            c.addProperty("createdDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            state.list("commissions").add(c);
        }
        screens.logIn("13800000011");
        SaleHomeActivity home = screens.open(SaleHomeActivity.class);
        assertEquals("推推", text(home, R.id.act_sale_home_name));
        assertEquals("sp1", text(home, R.id.act_sale_home_account));
        assertEquals("230", text(home, R.id.act_sale_home_fan));
        assertEquals("（2）", text(home, R.id.act_sale_home_opus_count));
        // The total arrives asynchronously, so the test waits for it; 126.60 less the 41.88 added
        // above leaves 84.72, the total that the income test reads without this row.
        await(() -> "126.60".equals(text(home, R.id.act_sale_home_money_total)));

        SaleIncomeActivity income = screens.open(SaleIncomeActivity.class);
        RecyclerView months = income.findViewById(R.id.act_assembly_recycler);
        // Waiting for four month rows makes sure the income screen has finished loading before the
        // home is opened again.
        await(() -> months.getAdapter().getItemCount() == 4);
        SaleHomeActivity back = screens.open(SaleHomeActivity.class);
        // Only the commission added above falls in this month, so the month's figure equals its
        // credit.
        assertEquals("41.88", text(back, R.id.act_sale_home_money));

        // Goes with screensOf by position: the tile at index i must start the class at index i, so
        // a new tile needs its class at the same index.
        int[] tiles = {R.id.act_sale_home_opus_list, R.id.act_sale_home_edit, R.id.act_sale_home_income, R.id.act_sale_home_setting,
                R.id.act_sale_home_chat, R.id.act_sale_home_qr_code, R.id.act_sale_home_fan_root, R.id.act_sale_home_hire,
                R.id.act_sale_home_collect, R.id.act_sale_home_info};
        Class<?>[] screensOf = {SaleOpusListActivity.class, SaleEditSignActivity.class, SaleIncomeActivity.class, SaleSettingActivity.class,
                SaleChatHomeActivity.class, SaleChatQRCodeCardActivity.class, SaleFanActivity.class, SaleProductListActivity.class,
                SaleCollectActivity.class, SaleSettingPerActivity.class};
        // Drops screens started earlier, such as by the income step, so the first started()
        // returns the activity of the first click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < tiles.length; i++) {
            // If a click started two activities, the leftover would be read by the next tile's
            // check and fail it.
            back.findViewById(tiles[i]).performClick();
            assertEquals(screensOf[i], started());
        }
        // The opus tile opens a dialog rather than a screen; the article entry inside that dialog
        // is what starts the article screen.
        back.findViewById(R.id.act_sale_home_opus).performClick();
        SaleScreens.dialogWith(R.id.dia_opus_article).findViewById(R.id.dia_opus_article).performClick();
        assertEquals(SaleOpusArticleActivity.class, started());
    }
}
