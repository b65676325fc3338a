/*
 * Walks a store's detail screen under Robolectric against SHOP's server, logged in from the start.
 * It checks the three-menu pager, the all-products page with its inner category pager, the opus
 * page, and a follow and unfollow against the server's fan count. It also covers the store search
 * and the information screen. page finds a menu's list among the StoreDetailFragment instances of
 * a given fragment manager. fans reads s1's count straight from the server's state. Screens the
 * app starts are taken with started and opened through open, so that tearDown can destroy them.
 */
package com.welvidor.app.buy.view.activity.store;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.fragment.StoreDetailAllFragment;
import com.welvidor.app.common.view.fragment.StoreDetailFragment;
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

import standin.shop.ShopState;

/**
 * A store's page shows its menus (home, all products by category, its opus), follow and
 * unfollow move its fan count, its search finds its products by name, and its information opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyStoreDetailActivityTest {

    /**
     * Its stored state is read back by fans to check follows.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Holds every controller built by open, so that tearDown can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set by the test so that tearDown has a context to pass to exitLogin.
     */
    private BuyStoreDetailActivity store;

    /**
     * Logs out before destroying the screens, so the login held by Buy does not carry into another
     * test.
     */
    @After
    public void tearDown() {
        if (Buy.isLogin()) Buy.exitLogin(store, true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list of the n-th StoreDetailFragment these fragments hold. */
    private static RecyclerView page(FragmentManager fragments, int n) {
        // Collects only StoreDetailFragment instances, in the manager's order, so n skips others
        // such as StoreDetailAllFragment. On the top pager that makes the opus list index 1,
        // although it sits on the third menu.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : fragments.getFragments()) if (f instanceof StoreDetailFragment) pages.add(f);
        return pages.get(n).getView().findViewById(R.id.fra_buy_store_detail_recycler);
    }

    /**
     * Reads the given view of every row in adapter order.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(list, i, id));
        return names;
    }

    /**
     * Reads the count from the server's stored state rather than from the screen.
     */
    private String fans() {
        JsonObject s1 = SHOP.getServer().getState().find("stores", "pid", "s1");
        return ShopState.str(s1, "focuson");
    }

    @Test
    public void aBuyerBrowsesFollowsAndSearchesAStore() throws Exception {
        Common.exitToken(true);
        store = open(BuyStoreDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyStoreDetailActivity.class)
                .putExtra("StoreDetailActivity", "s1"));
        // Logs in right after opening, so the follow button and the later follow act as this
        // buyer.
        new BuyLoginManager(store).login("13800000001", "abc12345");
        await(Buy::isLogin);
        TextView name = store.findViewById(R.id.act_buy_store_detail_store_name);
        await(() -> "晨光服饰".contentEquals(name.getText()));
        // the pager heard of its three menus and lays them out
        ViewPager pager = store.findViewById(R.id.act_buy_store_detail_main);
        // Idling lets the pager build its pages after the menus arrive.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("首页", pager.getAdapter().getPageTitle(0));

        // 首页: the store's products, best sellers first
        RecyclerView home = page(store.getSupportFragmentManager(), 0);
        // Four products, in the best-seller order that the existing comment names.
        await(() -> home.getAdapter().getItemCount() == 4);
        assertEquals(List.of("碎花连衣裙", "轻跑运动鞋", "降噪蓝牙耳机", "护眼台灯"), names(home, R.id.ada_home_discount_title));
        // 全部商品: all of them, then one store category's; 动态: the store's opus
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        StoreDetailAllFragment all = null;
        // Keeps the last StoreDetailAllFragment found; if there is none, all stays null and the
        // next line throws.
        for (Fragment f : store.getSupportFragmentManager().getFragments()) if (f instanceof StoreDetailAllFragment) all = (StoreDetailAllFragment) f;
        // Four inner pages, the first of which lists all four products.
        assertEquals(4, all.getMainVP().getAdapter().getCount());
        // The inner pages live in the child fragment manager, so page looks there and not in the
        // activity's manager.
        RecyclerView everything = page(all.getChildFragmentManager(), 0);
        await(() -> everything.getAdapter().getItemCount() == 4);
        all.getMainVP().setCurrentItem(3);
        // page(…, 3) relies on the child manager holding the inner pages in tab order once page 3
        // is selected.
        RecyclerView digital = page(all.getChildFragmentManager(), 3);
        await(() -> digital.getAdapter().getItemCount() == 2);
        assertEquals(List.of("降噪蓝牙耳机", "护眼台灯"), names(digital, R.id.ada_home_discount_title));
        pager.setCurrentItem(2);
        RecyclerView opus = page(store.getSupportFragmentManager(), 1);
        await(() -> opus.getAdapter().getItemCount() == 1);
        assertEquals("跑鞋上脚测评", text(opus, 0, R.id.ada_opus_list_name));

        // follow, then unfollow: the button and the store's fans follow
        TextView follow = store.findViewById(R.id.act_buy_store_detail_follow_txt);
        // The buyer does not follow the store at the start.
        assertEquals("关注", follow.getText().toString());
        store.findViewById(R.id.act_buy_store_detail_follow).performClick();
        await(() -> "已关注".contentEquals(follow.getText()));
        // Following raises s1's fans from 120 to 121, and unfollowing brings them back to 120.
        assertEquals("121", fans());
        store.findViewById(R.id.act_buy_store_detail_follow).performClick();
        await(() -> "关注".contentEquals(follow.getText()));
        assertEquals("120", fans());

        // the store's search: all its products, then those whose names hold the word
        store.findViewById(R.id.act_store_detail_search).performClick();
        BuyStoreSearchActivity search = open(BuyStoreSearchActivity.class, started());
        RecyclerView found = search.findViewById(R.id.act_assembly_recycler);
        // With no word, the store search lists all four of its products.
        await(() -> found.getAdapter().getItemCount() == 4);
        ((EditText) search.findViewById(R.id.v_search_edit)).setText("鞋");
        search.findViewById(R.id.v_search_confirm).performClick();
        // Only one of the four names holds 鞋.
        await(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("轻跑运动鞋", text(found, 0, R.id.ada_home_discount_title));

        store.findViewById(R.id.act_buy_store_Detail_more).performClick();
        BuyStoreInfoActivity info = open(BuyStoreInfoActivity.class, started());
        assertEquals("晨光服饰", ((TextView) info.findViewById(R.id.act_buy_store_info_name)).getText().toString());
        // Every started intent has been taken, so no other screen was started along the way.
        assertNull(started());
        assertNotNull(info);
    }
}
