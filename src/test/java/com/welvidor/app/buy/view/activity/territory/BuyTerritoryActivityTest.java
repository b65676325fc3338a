/*
 * Logs a buyer in from a bare Activity and checks the buyer's territory screen, which shows
 * balance, fans and own opus and opens the fan list and the share products. It then opens two
 * other users' pages and checks that following or unfollowing them moves their fan counts on the
 * server. open builds each screen so that tearDown can destroy it, started takes started intents
 * in order, and fans reads a user's count from the server by role and pid. follow taps a page
 * header's button and waits for the label it should show.
 */
package com.welvidor.app.buy.view.activity.territory;

import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.info.BuyInfoActivity;
import com.welvidor.app.buy.view.activity.info.BuyInfoRollDetailActivity;
import com.welvidor.app.common.Common;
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
 * The buyer's territory (red-package balance, fans, own opus, share red-package products), and
 * another user's page where a follow and an unfollow move that user's fans.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTerritoryActivityTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Holds every controller built by open, so that tearDown can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * A plain Activity that gives login, the later intents and tearDown's exitLogin a context.
     */
    private Activity first;

    @After
    public void tearDown() {
        // Logs out while first still exists, then destroys every opened screen.
        if (Buy.isLogin()) Buy.exitLogin(first, true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String fans(String role, String pid) {
        // The role picks which collection of the server's state is searched for the pid.
        return ShopState.str(SHOP.getServer().getState().find(role, "pid", pid), "focuson");
    }

    /** Taps the follow button of the page's header and waits until it reads the text. */
    private static void follow(RecyclerView page, String text) throws InterruptedException {
        // The follow button sits in row 0, the page's header, which row lays out before it is
        // tapped.
        row(page, 0).findViewById(R.id.ada_buy_sale_info_top_follow).performClick();
        await(() -> text.equals(text(page, 0, R.id.ada_buy_sale_info_top_follow_txt)));
    }

    @Test
    public void theTerritoryAndAnotherUsersPageFollowTheShop() throws Exception {
        Common.exitToken(true);
        // A plain Activity is enough here, since it serves only as a context.
        first = open(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        new BuyLoginManager(first).login("13800000001", "abc12345");
        await(Buy::isLogin);

        BuyTerritoryActivity territory = open(BuyTerritoryActivity.class, new Intent(first, BuyTerritoryActivity.class));
        TextView fans = territory.findViewById(R.id.act_sale_home_fan);
        RecyclerView opus = territory.findViewById(R.id.act_sale_home_opus_current);
        // Waits for both the fan count and the opus list before reading either.
        await(() -> "1".contentEquals(fans.getText()) && opus.getAdapter().getItemCount() == 1);
        TextView money = territory.findViewById(R.id.act_sale_home_money);
        await(() -> money.length() > 0); // requestRedPackage's answer, apart from requestData's above
        assertEquals("12.50", money.getText().toString());
        assertEquals("办公桌好物清单", text(opus, 0, R.id.ada_opus_list_name));
        // The opus tap starts the article screen; that intent is checked but not opened.
        row(opus, 0).findViewById(R.id.ada_opus_list_root).performClick();
        assertEquals(BuyTerritoryArticleActivity.class.getName(), started().getComponent().getClassName());
        territory.findViewById(R.id.act_sale_home_fan_root).performClick();
        // The fan list is opened from the intent that the fan tap started.
        RecyclerView fanList = open(BuyFanActivity.class, started()).findViewById(R.id.act_assembly_recycler);
        await(() -> fanList.getAdapter().getItemCount() == 1);
        assertEquals("阿木", text(fanList, 0, R.id.ada_fan_name));
        territory.findViewById(R.id.act_sale_home_hire).performClick();
        RecyclerView shareProducts = open(BuyTerritoryProductActivity.class, started()).findViewById(R.id.act_assembly_recycler);
        // The share red-package product list loads eight products.
        await(() -> shareProducts.getAdapter().getItemCount() == 8);

        // the promoter the buyer follows: unfollow, follow again
        BuyInfoActivity promoter = open(BuyInfoActivity.class, new Intent(first, BuyInfoActivity.class)
                .putExtra(BuyInfoActivity.TAG, "sp1").putExtra(BuyInfoActivity.TYPE, true));
        RecyclerView page = promoter.findViewById(R.id.act_assembly_recycler);
        // Three rows: the header and two opus, with the name confirming that sp1's data is bound.
        await(() -> page.getAdapter().getItemCount() == 3 && "推推".equals(text(page, 0, R.id.ada_buy_sale_info_top_name)));
        assertEquals("已关注", text(page, 0, R.id.ada_buy_sale_info_top_follow_txt));
        // 230 fans are shown; unfollowing takes the server's count to 229, and following again
        // returns it to 230.
        assertEquals("230", text(page, 0, R.id.ada_buy_sale_info_top_fan_count));
        follow(page, "关注");
        assertEquals("229", fans(ShopState.PROMOTER, "sp1"));
        follow(page, "已关注");
        assertEquals("230", fans(ShopState.PROMOTER, "sp1"));
        // its opus, newest first, open the roll detail
        assertEquals("三分钟看懂降噪耳机", text(page, 1, R.id.ada_buy_sale_info_normal_title));
        // Row 2 is the second opus; since the header is not counted, the roll detail opens at
        // index 1.
        row(page, 2).findViewById(R.id.ada_buy_sale_info_normal_root).performClick();
        Intent roll = started();
        assertEquals(BuyInfoRollDetailActivity.class.getName(), roll.getComponent().getClassName());
        assertEquals(1, roll.getIntExtra("index", -1));

        // another buyer gets the buyer's follow
        BuyInfoActivity buyer = open(BuyInfoActivity.class, new Intent(first, BuyInfoActivity.class).putExtra(BuyInfoActivity.TAG, "sb2"));
        RecyclerView buyerPage = buyer.findViewById(R.id.act_assembly_recycler);
        // This page has only the header row.
        await(() -> buyerPage.getAdapter().getItemCount() == 1 && "阿木".equals(text(buyerPage, 0, R.id.ada_buy_sale_info_top_name)));
        // The buyer's follow gives sb2 one fan on the server.
        follow(buyerPage, "已关注");
        assertEquals("1", fans(ShopState.BUYER, "sb2"));
        // Every started intent has been taken.
        assertNull(started());
    }
}
