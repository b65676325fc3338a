/*
 * Covers two buyer flows against the class-wide shop server. In the first, an article is collected
 * from its detail page. The collect list and its count label must then both show three items, and
 * a row starts the roll detail. One item is then cancelled through a confirm dialog, and the test
 * checks that its favorite is gone from server state. In the second, a store is followed. The
 * follow screen's nested user and store tabs are read, a store is unfollowed, and the test checks
 * that its server fan count has gone back down. A fan's page is then opened from the fans list.
 * Rows are read by list and position through the Rows helpers, while awaitRows comes from Screens.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.awaitRows;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyFollowActivity;
import com.welvidor.app.buy.view.activity.collect.BuyCollectActivity;
import com.welvidor.app.buy.view.activity.collect.BuyCollectRollDetailActivity;
import com.welvidor.app.buy.view.activity.opus.BuyOpusArticleDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.buy.view.activity.territory.BuyFanActivity;
import com.welvidor.app.common.view.activity.FanDetailActivity;
import com.welvidor.app.testing.ShopServerRule;

import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 收藏 holds what the buyer collected from a detail page and drops what it cancels; 我的 →
 * 关注 lists the users and stores the buyer follows, with their fans, and an unfollow leaves the list;
 * the fans list opens a fan's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCollectFollowTest {

    /**
     * Static rule: the server and its state persist across both tests in this class.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Cancel and unfollow both ask first; clicking yes and idling the main looper runs the
     * confirmed action before the caller starts waiting.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_cancel_yes).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void collectsFromADetailAndCancelsFromTheList() throws Exception {
        screens.logIn("13800000001");
        // 春天的第一条裙子 collected from its page
        BuyOpusArticleDetailActivity detail = screens.open(BuyOpusArticleDetailActivity.class, new Intent().putExtra("DATA_ID", "o1"));
        // The collect control only becomes usable once the detail has been shown.
        View collect = detail.findViewById(R.id.act_article_detail_collect);
        // Polls until the control is on screen, so the click below acts on a displayed page.
        await(() -> collect.isShown());
        collect.performClick();
        // Selected is how the control shows the article as collected; the wait lasts until the
        // server's answer sets it.
        await(collect::isSelected);

        BuyCollectActivity list = screens.open(BuyCollectActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.fra_buy_collect_main);
        TextView count = list.findViewById(R.id.act_buy_collect_count);
        // The adapter and the count label must both reach 3 in the same poll; checking only one
        // could pass while the other still showed an earlier load.
        await(() -> rows.getAdapter().getItemCount() == 3 && "3".contentEquals(count.getText()));
        // The article just collected is listed first, ahead of two items that were collected
        // earlier.
        assertEquals("春天的第一条裙子", text(rows, 0, R.id.ada_home_video_title));
        assertEquals("三分钟看懂降噪耳机", text(rows, 1, R.id.ada_home_video_title));
        assertEquals("新茶上市：明前龙井", text(rows, 2, R.id.ada_home_video_title));
        // a row opens the roll detail on the rows the list holds
        row(rows, 1).findViewById(R.id.ada_buy_collect_root).performClick();
        // Only the started activity's class is checked; the roll detail itself is never opened.
        assertEquals(BuyCollectRollDetailActivity.class.getName(),
                shadowOf(list.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The third row's collect button cancels that item after the dialog's yes.
        row(rows, 2).findViewById(R.id.ada_buy_collect_btn).performClick();
        confirmDialog();
        // The list and the count must both drop to 2.
        await(() -> rows.getAdapter().getItemCount() == 2 && "2".contentEquals(count.getText()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // The favorite with target o3 is gone from server state, so the cancel reached the server
        // and did not only change the list.
        assertNull(SHOP.getServer().getState().find("favorites", "targetId", "o3"));
    }

    @Test
    public void followsListUsersAndStoresAndFansOpenTheirPage() throws Exception {
        screens.logIn("13800000001");
        // The extra keyed as shown carries the id of the store to open, s1.
        BuyStoreDetailActivity store = screens.open(BuyStoreDetailActivity.class, new Intent().putExtra("StoreDetailActivity", "s1"));
        TextView follow = store.findViewById(R.id.act_buy_store_detail_follow_txt);
        // Waits for both the not-followed label and the loaded store data, so the follow tap acts
        // on a loaded store.
        await(() -> "关注".contentEquals(follow.getText()) && store.getRes() != null);
        store.findViewById(R.id.act_buy_store_detail_follow).performClick();
        await(() -> "已关注".contentEquals(follow.getText()));

        BuyFollowActivity follows = screens.open(BuyFollowActivity.class, new Intent());
        // The tabs live in a fragment hosted at act_buy_follow_main; its child fragment manager
        // holds one page per tab, and inside it a ViewPager uses that same id.
        Fragment tabs = follows.getSupportFragmentManager().findFragmentById(R.id.act_buy_follow_main);
        List<Fragment> pages = tabs.getChildFragmentManager().getFragments();
        // Waits until both tab pages have been created.
        await(() -> pages.size() == 2);
        // Page 0 is the followed users tab.
        RecyclerView users = pages.get(0).getView().findViewById(R.id.act_assembly_recycler);
        awaitRows(users, 1);
        assertEquals("推推", text(users, 0, R.id.ada_buy_follow_sale_name));
        assertEquals("230", text(users, 0, R.id.ada_buy_follow_sale_fan_count));
        assertEquals("2", text(users, 0, R.id.ada_buy_follow_sale_opus_count));

        ((ViewPager) tabs.getView().findViewById(R.id.act_buy_follow_main)).setCurrentItem(1);
        // After the pager is switched to page 1, the stores tab's list is loaded and read.
        RecyclerView stores = pages.get(1).getView().findViewById(R.id.act_assembly_recycler);
        awaitRows(stores, 2);
        // newest first, with their fans (晨光服饰 121 now) and integrity scores
        assertEquals("晨光服饰", text(stores, 0, R.id.ada_buy_follow_store_name));
        assertEquals("121", text(stores, 0, R.id.ada_buy_follow_store_fan_count));
        assertEquals("山泉茶舍", text(stores, 1, R.id.ada_buy_follow_store_name));
        assertEquals("100%", text(stores, 1, R.id.ada_buy_follow_store_favorable_rate));
        // The store row's more control unfollows after the dialog's yes.
        row(stores, 0).findViewById(R.id.ada_buy_follow_store_more).performClick();
        confirmDialog();
        // One store is left once the unfollow is applied.
        await(() -> stores.getAdapter().getItemCount() == 1);
        assertEquals("山泉茶舍", text(stores, 0, R.id.ada_buy_follow_store_name));
        // Following took this store's server fan count to the 121 shown above; unfollowing brings
        // it back to 120.
        assertEquals("120", SHOP.getServer().getState().find("stores", "pid", "s1").get("focuson").getAsString());

        // 阿木 follows 小满: the fans list opens 阿木's page
        BuyFanActivity fans = screens.open(BuyFanActivity.class, new Intent());
        // The fans list shows one fan, who follows the logged-in buyer.
        RecyclerView fanRows = fans.findViewById(R.id.act_assembly_recycler);
        awaitRows(fanRows, 1);
        row(fanRows, 0).findViewById(R.id.ada_fan_root).performClick();
        // next returns the fan page started by the row click.
        FanDetailActivity fan = screens.next(FanDetailActivity.class);
        assertEquals("阿木", ((TextView) fan.findViewById(R.id.act_fan_detail_name)).getText().toString());
        // The page shows the fan's account id.
        assertEquals("sb2", ((TextView) fan.findViewById(R.id.act_fan_detail_account)).getText().toString());
    }
}
