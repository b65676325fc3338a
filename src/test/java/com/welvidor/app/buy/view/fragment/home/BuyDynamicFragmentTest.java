/*
 * Logs a buyer in on MainActivity, then checks the follow feed and the dot on the fourth child of
 * MainActivity's nav bar. Both are checked again after the buyer follows one more store from its
 * detail screen. feed opens a fresh entrance each time and reads the titles row by row, while mark
 * pauses and resumes MainActivity and then waits on the dot's visibility. main is held apart from
 * opened because tearDown needs its activity to log out before every controller, main included, is
 * destroyed.
 */
package com.welvidor.app.buy.view.fragment.home;

import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;
import com.welvidor.app.view.activity.MainActivity;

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

/**
 * 动态 lists the opus of the authors the buyer follows, newest first; MainActivity marks the
 * tab while the feed holds opus not yet seen there, as after following one more store.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyDynamicFragmentTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Assigned by the test before the login; tearDown reads it whenever a buyer is still logged
     * in.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // Logging out runs first, while main's activity still exists to be passed in; the destroy
        // loop comes after.
        if (Buy.isLogin()) Buy.exitLogin(main.get(), true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens 动态 and returns its titles once the list is loaded with that many. */
    private List<String> feed(int count) throws InterruptedException {
        BuyEntranceActivity entrance = open(BuyEntranceActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyEntranceActivity.class)
                .putExtra(BuyEntranceActivity.TYPE, BuyEntranceActivity.TYPE_FOLLOW));
        RecyclerView list = entrance.findViewById(R.id.act_assembly_recycler);
        // Waits for the exact count, so a feed that is short or too long fails by timeout rather
        // than by a wrong row being read.
        await(() -> list.getAdapter().getItemCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(list, i, R.id.ada_buy_dynamic_opus_title));
        return titles;
    }

    /** Brings MainActivity back to the front and waits until its 动态 mark shows (or hides). */
    private void mark(boolean shown) throws InterruptedException {
        // A pause followed by a resume runs MainActivity's resume path again before the dot is
        // read.
        main.pause().resume();
        // Index 3 is the nav bar's fourth child, the tab whose dot is checked.
        View point = ((ViewGroup) main.get().findViewById(R.id.act_main_nav)).getChildAt(3).findViewById(R.id.v_main_tag_point);
        await(() -> (point.getVisibility() == View.VISIBLE) == shown);
    }

    @Test
    public void theFeedHoldsTheFollowedAuthorsOpusNewestFirst() throws Exception {
        Common.exitToken(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        // The login answers asynchronously, so the test waits until Buy reports it before going
        // on.
        new BuyLoginManager(main.get()).login("13800000001", "abc12345");
        await(Buy::isLogin);
        // The dot shows right after login; reading the feed then hides it, which the next
        // mark(false) checks.
        mark(true);
        assertEquals(List.of("新茶上市：明前龙井", "三分钟看懂降噪耳机", "春天的第一条裙子"), feed(3));
        mark(false);

        // one more store followed: its opus comes in first, and the tab is marked again
        BuyStoreDetailActivity store = open(BuyStoreDetailActivity.class, new Intent(main.get(), BuyStoreDetailActivity.class)
                .putExtra("StoreDetailActivity", "s1"));
        TextView follow = store.findViewById(R.id.act_buy_store_detail_follow_txt);
        // Both the label and the loaded store response are awaited, so the follow tap runs against
        // a store that has loaded.
        await(() -> "关注".contentEquals(follow.getText()) && store.getRes() != null);
        store.findViewById(R.id.act_buy_store_detail_follow).performClick();
        // The label changes only once the follow has been answered.
        await(() -> "已关注".contentEquals(follow.getText()));
        mark(true);
        // The new store's opus heads the list, ahead of the three from the first read.
        assertEquals(List.of("跑鞋上脚测评", "新茶上市：明前龙井", "三分钟看懂降噪耳机", "春天的第一条裙子"), feed(4));
        mark(false);
    }
}
