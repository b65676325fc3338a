/*
 * Changes names through the settings screen and checks where the changes show: the store's product
 * detail for the renamed store, and the login statics for a member's nickname. edit() clicks a
 * settings row, opens the common editor that row started, types the value and confirms. It then
 * waits for the editor to finish. The member test then opens the fans list and the suggestion
 * screen directly, under the same login.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.store.view.activity.StoreFanActivity;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;
import com.welvidor.app.store.view.activity.StoreSuggestActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingEditNameActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingEditStoreNameActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A member's nickname and the store's name change from the settings, and the store's
 * product detail (which buyers see too) carries the new name without the buy menu; the store's
 * fans list who follow it; an empty suggestion gets the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingTest {

    /**
     * One server for the class; both the owner's and a member's fixture accounts are used.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Collects the controllers of opened screens so tearDown can destroy them.
     */
    private final StoreScreens screens = new StoreScreens();

    @After
    public void tearDown() {
        // Destroys this test's screens and clears the login statics after each test.
        screens.close();
    }

    /** Opens the editor the settings row starts, types the value and confirms it. */
    private void edit(StoreSettingActivity settings, int row, String value) throws Exception {
        // view lays the window out and returns the row by id; performClick goes straight to that
        // view, so the row itself must be clickable here.
        view(window(settings), row, 0).performClick();
        // The row's click started the common editor; it is opened from that intent.
        android.app.Activity editor = screens.open(shadowOf(screens.app).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.act_common_edit)).setText(value);
        // The title-bar button saves the value and finishes the editor, which await waits for.
        editor.findViewById(R.id.v_title_txt_btn).performClick();
        await(editor::isFinishing);
    }

    @Test
    public void theNewStoreNameShowsOnItsProductDetailWithoutTheBuyMenu() throws Exception {
        screens.logIn("13800000021");
        StoreSettingActivity settings = screens.open(StoreSettingActivity.class, null);
        // The owner's store shows the organisation layout, so its store-name row is the one
        // edited.
        edit(settings, R.id.fra_store_setting_org_name_txt, "晨光服饰旗舰店");

        ProductInfoRes product = new ProductInfoRes();
        // Only the product id is filled in; the detail's rows come from the server answer awaited
        // below.
        product.setPid("p1");
        // The detail is started through its static open helper like any screen, and its started
        // intent is then opened.
        StoreProductDetailActivity.open(screens.app, settings.getSwipeBackHelper(), product);
        StoreProductDetailActivity detail = (StoreProductDetailActivity) screens.open(shadowOf(screens.app).getNextStartedActivity());
        RecyclerView main = detail.findViewById(R.id.act_buy_product_detail_main);
        // Waits for an adapter with at least one row before reading the store name from the
        // laid-out rows.
        await(() -> main.getAdapter() != null && main.getAdapter().getItemCount() > 0);
        assertEquals("晨光服饰旗舰店", ((TextView) view(window(detail), R.id.ada_buy_product_detail_top_store_name, 0)).getText().toString());
        // The buy menu must be GONE or INVISIBLE when the store views its own product.
        assertFalse(detail.findViewById(R.id.act_product_detail_buy_menu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMemberChangesItsNicknameAndSeesTheStoresFansAndAnEmptySuggestionIsStopped() throws Exception {
        screens.logIn("13800000023");
        StoreSettingActivity settings = screens.open(StoreSettingActivity.class, null);
        // A staff member's settings show the person layout, so its nickname row is edited.
        edit(settings, R.id.fra_store_setting_per_name, "雨儿");
        // The new nickname must also be in the logged-in Store statics, not only on the server.
        assertEquals("雨儿", Store.getStore().getStaff().getNickname());

        StoreFanActivity fans = screens.open(StoreFanActivity.class, null);
        // Two fans follow this store in the fixture; the first one's name is checked next.
        await(() -> ((RecyclerView) fans.findViewById(R.id.act_assembly_recycler)).getAdapter().getItemCount() == 2);
        assertEquals("推推", ((TextView) view(window(fans), R.id.ada_fan_name, 0)).getText().toString());

        StoreSuggestActivity suggest = screens.open(StoreSuggestActivity.class, null);
        // Confirming with an empty box is stopped by the screen with this toast.
        suggest.findViewById(R.id.act_suggest_confirm).performClick();
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.act_suggest_main)).setText("希望能批量导入商品");
        suggest.findViewById(R.id.act_suggest_confirm).performClick();
        // With text entered, the confirm sends the suggestion and the screen finishes.
        await(suggest::isFinishing);
    }
}
