/*
 * Exercises the buyer's search screen and its result screen under Robolectric against SHOP's
 * server. It covers the word history, the empty-word message, the 综合 result list, the jump to the
 * roll detail with an unfollow, and the empty state. search types a word, taps confirm and returns
 * whatever screen that started, so a null return means nothing was started. history reads the word
 * rows of the search list. Screens go through open so that tearDown can destroy them.
 */
package com.welvidor.app.buy.view.activity.search;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.manager.BuySearchManager;
import com.welvidor.app.buy.view.fragment.BuySearchResultFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Search keeps its words newest first and clears them; a word shows the stores, products and
 * opus whose names hold it, a result opens the roll detail, and a word matching nothing the empty
 * state.
 */
@RunWith(RobolectricTestRunner.class)
public class BuySearchActivityTest {

    /**
     * One server serves both tests; the second test reads it back to check the unfollow.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * tearDown passes the first entry to exitLogin, so a test must open a screen before it logs
     * in, or tearDown throws on the empty list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        if (Buy.isLogin()) Buy.exitLogin(opened.get(0).get(), true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /**
     * Builds and sets up the activity named by the intent; a mismatch means a tap started the
     * wrong screen.
     */
    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Each call consumes one started intent in start order, or returns null when none is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the word into the search bar and taps 搜索; returns the screen that starts. */
    private static Intent search(android.app.Activity screen, String word) {
        ((EditText) screen.findViewById(R.id.v_search_edit)).setText(word);
        screen.findViewById(R.id.v_search_confirm).performClick();
        // Idling runs the click's handling, so a screen it starts is already queued when started
        // is called.
        shadowOf(getMainLooper()).idle();
        return started();
    }

    private static List<String> history(RecyclerView list) {
        List<String> words = new ArrayList<>();
        // Starts at 1 because row 0 is the list's top row, which holds the delete button and no
        // word.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            words.add(text(list, i, R.id.ada_search_history_key));
        }
        return words;
    }

    @Test
    public void wordsAreKeptNewestFirstAndCleared() throws Exception {
        Common.exitToken(true);
        // Empties the stored words so that the history checks start from nothing.
        BuySearchManager.clearHistory();
        BuySearchActivity search = open(BuySearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuySearchActivity.class));
        RecyclerView list = search.findViewById(R.id.act_search_main);

        // an empty word gets the bar's message and opens nothing
        assertNull(search(search, " "));
        // A single space counts as empty: the bar shows this toast and nothing starts.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // The word travels to the result screen in the extra named SearchResultActivity.
        Intent result = search(search, "茶");
        assertEquals(BuySearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("茶", result.getStringExtra("SearchResultActivity"));
        search(search, "裙");
        // The extra idle lets the list rebind with the new word before history reads it.
        shadowOf(getMainLooper()).idle();
        // Newest first: searching 裙 after 茶 gives [裙, 茶].
        assertEquals(List.of("裙", "茶"), history(list));
        // a word searched again moves to the top, once
        search(search, "茶");
        shadowOf(getMainLooper()).idle();
        // Searching 茶 again moves it to the top without adding a second row: [茶, 裙].
        assertEquals(List.of("茶", "裙"), history(list));

        // The top row's delete only asks; the words are cleared only once yes is tapped in the
        // dialog.
        row(list, 0).findViewById(R.id.ada_search_top_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        shadowOf(getMainLooper()).idle();
        // The one row left is the top row, and the stored history is empty as well.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(BuySearchManager.getHistory().isEmpty());
    }

    @Test
    public void aWordShowsWhatHoldsItAndAResultOpensTheRollDetail() throws Exception {
        Common.exitToken(true);
        // Opened directly with the word, the way search would start it.
        BuySearchResultActivity result = open(BuySearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuySearchResultActivity.class).putExtra("SearchResultActivity", "茶"));
        View page = null;
        // Keeps the resumed BuySearchResultFragment, the one on screen; if none is resumed, page
        // stays null and the next line throws.
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuySearchResultFragment && f.isResumed()) page = f.getView();
        }
        RecyclerView list = page.findViewById(R.id.act_assembly_recycler);
        // Three results hold 茶: one store, one product and one opus.
        await(() -> list.getAdapter().getItemCount() == 3);
        // The extra idle binds the rows before they are read.
        shadowOf(getMainLooper()).idle();
        // 综合: the store, then the product, then the opus
        assertEquals("山泉茶舍", text(list, 0, R.id.ada_buy_follow_store_name));
        assertEquals("青瓷茶具套装", text(list, 1, R.id.ada_home_discount_title));
        View opus = row(list, 2);
        assertEquals("新茶上市：明前龙井", ((TextView) opus.findViewById(R.id.ada_buy_item_opus_title)).getText().toString());

        // the opus opens the roll detail at its place among the results that are not stores
        opus.findViewById(R.id.ada_buy_item_opus_root).performClick();
        // In the results [store, product, opus], the stores are skipped, so the product is 0 and
        // the opus is 1.
        Intent detail = started();
        assertEquals(BuySearchRollDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("index", -1));
        // there the buyer, who follows its store, unfollows it
        new BuyLoginManager(result).login("13800000001", "abc12345");
        await(Buy::isLogin);
        BuySearchRollDetailActivity roll = open(BuySearchRollDetailActivity.class, detail);
        TextView follow = roll.findViewById(R.id.act_opus_article_detail_follow_txt);
        // 已关注 means the buyer already follows store s2 when the screen opens.
        await(() -> "已关注".contentEquals(follow.getText()));
        roll.findViewById(R.id.act_opus_article_detail_follow).performClick();
        await(() -> "关注".contentEquals(follow.getText()));
        // Checks s2's fan count as the server stores it after the unfollow.
        assertEquals("44", SHOP.getServer().getState().find("stores", "pid", "s2").get("focuson").getAsString());

        // Searching from the result screen refreshes it in place and starts no screen.
        assertNull(search(result, "咖啡"));
        // The hint belongs to the same page fragment that was found above, so it shows this word's
        // empty state.
        View empty = page.findViewById(R.id.v_load_empty_hint);
        await(() -> empty.isShown());
        assertEquals("没有找到相关结果哟，您换个词再试试", ((TextView) empty).getText().toString());
    }
}
