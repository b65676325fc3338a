package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.awaitRows;
import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvidor.app.R;
import com.welvidor.app.buy.manager.BuyShoppingManager;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderAddActivity;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What is added to the cart shows in 购物车 grouped by store; counts, skus, the delay
 * insurance and the selection change what the stand-in charges; 结算 takes the selected items on.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCartTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private BuyEntranceActivity openCart() {
        return screens.open(BuyEntranceActivity.class, new Intent().putExtra(BuyEntranceActivity.TYPE, BuyEntranceActivity.TYPE_CART));
    }

    private static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        row(list, position).findViewById(id).performClick();
        Screens.settle(); // each tap's price answer is in before the next tap asks again, so none lands late
    }

    /** Chooses the option named value in the detail dialog the cart opened, and confirms it. */
    private static void choose(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View option = Screens.find(dialog.getWindow().getDecorView(), value);
        while (!option.isClickable()) option = (View) option.getParent();
        option.performClick();
        dialog.findViewById(R.id.dia_product_detail_confirm).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void whatIsAddedShowsByStoreAndTheSelectionIsCharged() throws Exception {
        screens.logIn("13800000001");
        // the feed's cart button adds the dress (no sku yet) beside the lamp and the cup already there
        BuyShoppingManager shopping = new BuyShoppingManager(screens.open(BuyEntranceActivity.class, new Intent()));
        shopping.addCart(new Gson().fromJson("{\"pid\":\"p1\"}", ProductInfoRes.class));
        Screens.settle();
        BuyEntranceActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.fra_cart_main);
        awaitRows(list, 5);
        assertEquals("晨光服饰", text(row(list, 0), R.id.ada_buy_cart_shop_name));
        assertEquals("碎花连衣裙", text(row(list, 1), R.id.ada_buy_cart_goods_name));
        assertEquals("护眼台灯", text(row(list, 2), R.id.ada_buy_cart_goods_name));
        assertEquals("山泉茶舍", text(row(list, 3), R.id.ada_buy_cart_shop_name));
        assertEquals("真空保温杯", text(row(list, 4), R.id.ada_buy_cart_goods_name));

        // 结算 needs a selection, and skus for what is selected
        cart.findViewById(R.id.fra_buy_cart_confirm).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        tap(list, 1, R.id.ada_buy_cart_goods_select);
        cart.findViewById(R.id.fra_buy_cart_confirm).performClick();
        assertEquals("存在没有选择规格的待结算商品", ShadowToast.getTextOfLatestToast());
        tap(list, 1, R.id.ada_buy_cart_goods_select);

        // selecting the lamp (89.00 at 9.5折) and the 500ml cup (79.00 at 9折) charges both
        TextView price = cart.findViewById(R.id.fra_buy_cart_price);
        tap(list, 2, R.id.ada_buy_cart_goods_select);
        tap(list, 4, R.id.ada_buy_cart_goods_select);
        await(() -> price.getText().toString().equals("155.65"));
        assertEquals("已选2件", text(cart.findViewById(android.R.id.content), R.id.fra_buy_cart_count));

        // a second lamp reaches the lamp's 9折 step
        tap(list, 2, R.id.ada_buy_cart_goods_add);
        await(() -> text(row(list, 2), R.id.ada_buy_cart_goods_count).equals("2"));
        assertEquals("231.30", price.getText().toString());

        // the lamp's one-year delay insurance is charged a lamp
        tap(list, 2, R.id.ada_buy_cart_goods_service);
        choose("一年延保");
        await(() -> price.getText().toString().equals("249.30"));
        assertEquals("一年延保", text(row(list, 2), R.id.ada_buy_cart_goods_service_txt));

        // the dress gets its sku M in the cart
        tap(list, 1, R.id.ada_buy_cart_goods_spec);
        choose("M");
        await(() -> text(row(list, 1), R.id.ada_buy_cart_goods_spec_txt).equals("M"));

        // deleting the cup leaves its store's group out
        tap(list, 4, R.id.ada_buy_cart_goods_delete);
        awaitRows(list, 3);
        assertEquals("晨光服饰", text(row(list, 0), R.id.ada_buy_cart_shop_name));

        // 全选 adds the dress to the lamp, still selected; 结算 takes both to the order screen
        cart.findViewById(R.id.v_title_txt_btn).performClick();
        await(() -> price.getText().toString().equals("281.40"));
        assertEquals("已选3件", text(cart.findViewById(android.R.id.content), R.id.fra_buy_cart_count));
        cart.findViewById(R.id.fra_buy_cart_confirm).performClick();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyOrderAddActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getStringExtra("BuyOrderAddActivity").split(",").length);
    }

    @Test
    public void productDetailAddsItsSkuCountAndDelayInsurance() throws Exception {
        screens.logIn("13800000002");
        BuyShoppingManager shopping = new BuyShoppingManager(screens.open(BuyEntranceActivity.class, new Intent()));
        // 加入购物车 on the earphones after choosing 黑色, three of them and 两年延保 in the sku dialog
        shopping.addCart(new Gson().fromJson("{\"pid\":\"p3\"}", ProductDetailBean.class), "k31", "d2", 3);
        Screens.settle();
        BuyEntranceActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.fra_cart_main);
        awaitRows(list, 2);
        View line = row(list, 1);
        assertEquals("3", text(line, R.id.ada_buy_cart_goods_count));
        assertEquals("黑色", text(line, R.id.ada_buy_cart_goods_spec_txt));
        assertEquals("两年延保", text(line, R.id.ada_buy_cart_goods_service_txt));
        // the coupon product's price is its coupon price
        assertEquals("349.00", text(line, R.id.ada_buy_cart_goods_price));
    }
}
