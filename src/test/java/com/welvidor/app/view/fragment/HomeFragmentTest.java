package com.welvidor.app.view.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;
import com.welvidor.app.view.activity.MainActivity;
import com.welvidor.app.view.activity.RecommendDetailActivity;
import com.welvidor.app.view.widget.ClassicsHomeFooter;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity's HomeFragment pages HomeChildFragment2 lists from the shop stand-in (recommend,
 * 都折, 券购), loads more until the feed ends, and an item opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private HomeFragment home;

    @Before
    public void setUp() {
        // a start is a fresh process: no buyer token left over in Common's statics
        Common.exitToken(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.act_main_root);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /** Runs the main looper with the clock (the list's load-more animations) until done holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The view of the page of that tab (0 推荐, 1 都折, 2 券购). */
    private View page(int tab) {
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeChildFragment2) pages.add(f);
        }
        return pages.get(tab).getView();
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.fra_home_child_recycler);
    }

    private static String footerText(SmartRefreshLayout refresh) {
        return ((TextView) ((ViewGroup) refresh.getRefreshFooter().getView()).getChildAt(0)).getText().toString();
    }

    /** Pulls up for the next page and waits until the list has settled. */
    private static void loadMore(SmartRefreshLayout refresh) throws InterruptedException {
        assertTrue(refresh.autoLoadMore());
        settle(() -> refresh.getState() == RefreshState.None);
    }

    /** The detail pager's page that shows the first product's details. */
    private static View productPage(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView name = pager.getChildAt(i).findViewById(R.id.ada_buy_product_detail_top_name);
            if (name != null && "碎花连衣裙".contentEquals(name.getText())) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theFeedShowsTheShopsItemsAndAnItemOpensItsDetail() throws Exception {
        RecyclerView recommend = list(page(0));
        settle(() -> recommend.getAdapter().getItemCount() == 10);
        shadowOf(getMainLooper()).idle();
        View first = recommend.getLayoutManager().findViewByPosition(0);
        assertEquals("碎花连衣裙", ((TextView) first.findViewById(R.id.ada_home_discount_title)).getText().toString());
        View second = recommend.getLayoutManager().findViewByPosition(1);
        assertEquals("春天的第一条裙子", ((TextView) second.findViewById(R.id.ada_buy_item_opus_title)).getText().toString());

        // a product opens the detail pager at its place, showing the shop's product
        recommend.getLayoutManager().findViewByPosition(0).findViewById(R.id.ada_home_discount).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("index", -1));
        ActivityController<RecommendDetailActivity> detail = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup();
        ViewGroup pager = detail.get().findViewById(R.id.act_opus_video_detail_main);
        settle(() -> productPage(pager) != null);
        View product = productPage(pager);
        assertEquals("晨光服饰", ((TextView) product.findViewById(R.id.ada_buy_product_detail_top_store_name)).getText().toString());
        Banner<?, ?> banner = product.findViewById(R.id.ada_buy_product_detail_top_banner);
        assertEquals(1, banner.getRealCount());
        detail.pause().stop().destroy();

        // the other tabs load when shown (the shop's discounted products, its coupon products), and the
        // feed, reset while they were shown, loads again on its return
        ((ViewGroup) home.getView().findViewById(R.id.fra_home_nav)).getChildAt(1).performClick();
        settle(() -> list(page(1)).getAdapter().getItemCount() == 3);
        ((ViewGroup) home.getView().findViewById(R.id.fra_home_nav)).getChildAt(2).performClick();
        settle(() -> list(page(2)).getAdapter().getItemCount() == 2);
        assertEquals("0.00", ((TextView) page(2).findViewById(R.id.ada_home_count_down_money_txt)).getText().toString());
        ((ViewGroup) home.getView().findViewById(R.id.fra_home_nav)).getChildAt(0).performClick();
        settle(() -> list(page(0)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void pagingStopsAtTheLastPage() throws Exception {
        // the recommend feed: ten, then the three left, then an empty page ends it
        View recommend = page(0);
        SmartRefreshLayout refresh = recommend.findViewById(R.id.fra_home_child_refresh);
        settle(() -> list(recommend).getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        loadMore(refresh);
        assertEquals(13, list(recommend).getAdapter().getItemCount());
        assertFalse(refresh.getRefreshFooter() instanceof ClassicsHomeFooter);
        loadMore(refresh);
        assertEquals(13, list(recommend).getAdapter().getItemCount());
        assertEquals("没有更多数据了", footerText(refresh));

        // 券购: the whole total came on the first page, so it ends there with its own hint
        ((ViewGroup) home.getView().findViewById(R.id.fra_home_nav)).getChildAt(2).performClick();
        View coupons = page(2);
        SmartRefreshLayout couponRefresh = coupons.findViewById(R.id.fra_home_child_refresh);
        settle(() -> list(coupons).getAdapter().getItemCount() == 2);
        assertEquals("更多券购商品不断丰富中", footerText(couponRefresh));
    }
}
