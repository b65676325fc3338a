/*
 * Drives the buyer's product-detail screen under Robolectric against the server that the class
 * rule SHOP starts. It checks the price and evaluations, the login gate on buying, the sku dialog
 * and the order intent it starts, and sharing. Screens are built through open, which records each
 * controller so tearDown can log out and destroy them. Screens the app starts are taken with
 * started and then opened by hand. Waits for server answers go through await, while local taps are
 * flushed by idling the main looper.
 */
package com.welvidor.app.buy.view.activity.product;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvidor.app.R;
import com.welvidor.app.assembly.share.view.dialog.ShareDialog;
import com.welvidor.app.base.widget.flowlayout.TagFlowLayout;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.data.bean.BuyOrderAddSingleBean;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.view.activity.product.ProductEvaluateActivity;
import com.welvidor.app.common.view.dialog.ProductDetailDialog;
import com.welvidor.app.testing.ShopServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A product's detail shows its price and evaluations; a logged-out buyer is sent to login
 * before buying; the sku dialog sets sku, price and count, and 立即购买 opens the order with them.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProductDetailActivityTest {

    /**
     * One server serves every test in this class; the test reads its stored state afterwards to
     * check what the screen sent.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Holds every controller built by open, in build order, so that tearDown can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by the test so that tearDown has a context to pass to exitLogin.
     */
    private BuyProductDetailActivity detail;

    /**
     * Logs out while the screens still exist, then pauses, stops and destroys each opened screen,
     * so that neither the login held by Buy nor the activities carry into another test.
     */
    @After
    public void tearDown() {
        if (Buy.isLogin()) Buy.exitLogin(detail, true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * Builds and fully sets up the activity from an intent that must already name it. The
     * assertEquals catches a tap that started a different screen than the one expected.
     */
    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Takes the oldest started intent not yet taken from the application's shadow, or null if
     * there is none. Each call consumes one intent, so calls follow the order in which screens
     * were started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the tag of the dialog's spec list that shows that value. */
    private static void tapTag(View root, String value) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains value, and get(0) throws if
        // nothing shows it.
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, value, View.FIND_VIEWS_WITH_TEXT);
        // The loop climbs from the matched text to the tag view that is a direct child of
        // TagFlowLayout, because the tag's own view takes the click, not the text inside it.
        View tag = views.get(0);
        while (!(tag.getParent() instanceof TagFlowLayout)) tag = (View) tag.getParent();
        tag.performClick();
        // Runs the dialog's queued main-thread work so that the price and count views are updated
        // before the caller reads them.
        shadowOf(getMainLooper()).idle();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aBuyerChoosesSkuAndCountAndBuysNowAfterLoggingIn() throws Exception {
        // Starts with no saved login, which the later check that 立即购买 starts BuyLoginActivity
        // relies on.
        Common.exitToken(true);
        // Only the pid is set; the name and price that the waits below expect must come from the
        // server by that pid.
        ProductDetailBean bean = new ProductDetailBean();
        bean.setPid("p7");
        detail = open(BuyProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyProductDetailActivity.class)
                .putExtra("ProductDetailActivity", bean));
        RecyclerView main = detail.findViewById(R.id.act_buy_product_detail_main);
        // The count check keeps text from reading a row that does not exist yet; the name check
        // waits for the server's data to be bound.
        await(() -> main.getAdapter().getItemCount() > 0 && "真空保温杯".equals(text(main, 0, R.id.ada_buy_product_detail_top_name)));
        View top = row(main, 0);
        // 9折 of the first sku's 69.00, with the product's evaluations
        assertEquals("62.10", ((TextView) top.findViewById(R.id.ada_buy_product_detail_top_price)).getText().toString());
        assertEquals("商品评价（1）", ((TextView) top.findViewById(R.id.ada_buy_product_detail_top_evaluate_count)).getText().toString());
        top.findViewById(R.id.ada_buy_product_detail_top_evaluate_root).performClick();
        // The tap only records a started intent; the evaluations screen is built here from that
        // intent.
        ProductEvaluateActivity evaluations = open(ProductEvaluateActivity.class, started());
        RecyclerView reviews = evaluations.findViewById(R.id.act_buy_product_evaluate_main);
        await(() -> reviews.getAdapter().getItemCount() == 2);

        // logged out, 立即购买 asks to log in first
        detail.findViewById(R.id.act_product_detail_buy).performClick();
        // Idling lets the click's posted work run before the started intent is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(BuyLoginActivity.class.getName(), started().getComponent().getClassName());
        // Logs in through the manager with detail as its context, instead of driving the
        // BuyLoginActivity whose intent was only inspected.
        new BuyLoginManager(detail).login("13800000001", "abc12345");
        await(Buy::isLogin);

        // The same button, now tapped while logged in, shows the sku dialog instead of starting
        // login.
        detail.findViewById(R.id.act_product_detail_buy).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProductDetailDialog && dialog.isShowing());
        // Tapping 350ml shows the header's 62.10 again; tapping 500ml then changes the price the
        // dialog shows.
        tapTag(dialog.getWindow().getDecorView(), "350ml");
        assertEquals("62.10", dialogText(dialog, R.id.dia_buy_product_detail_money));
        tapTag(dialog.getWindow().getDecorView(), "500ml");
        assertEquals("71.10", dialogText(dialog, R.id.dia_buy_product_detail_money));
        // One tap on add raises the shown count to 2, and confirm carries that count into the
        // order body.
        dialog.findViewById(R.id.dia_buy_product_detail_add).performClick();
        assertEquals("2", dialogText(dialog, R.id.dia_buy_product_detail_count));
        dialog.findViewById(R.id.dia_product_detail_confirm).performClick();
        Intent order = started();
        assertEquals(BuyOrderAddActivity.class.getName(), order.getComponent().getClassName());
        // The extra is a BuyOrderAddSingleBean whose body is a JSON string. Parsing it checks the
        // product, the sku of the last tapped tag (500ml) and the quantity.
        JsonObject single = JsonParser.parseString(((BuyOrderAddSingleBean) order.getSerializableExtra("BuyOrderAddActivity")).getBody()).getAsJsonObject();
        assertEquals("p7", single.get("productId").getAsString());
        assertEquals("k72", single.get("skuId").getAsString());
        assertEquals("2", single.get("quantity").getAsString());

        // sharing asks the shop for the buyer's link, then offers the share targets
        row(main, 0).findViewById(R.id.ada_buy_product_detail_share).performClick();
        // The row is fetched again so its current views are read. The share request is awaited
        // until a ShareDialog is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The server's stored share count for p7 reads 1 after this one share.
        assertEquals("1", SHOP.getServer().getState().find("products", "pid", "p7").get("shareNum").getAsString());
    }
}
