/*
 * Exercises the help pages, the about entries, a suggestion and the guide evaluation a notice
 * opens, all against the class's shop server. Each test logs in through a per-test Screens helper
 * that opens screens and closes them in tearDown. Checks go both ways: what a screen lists or
 * shows, and the newest entry the server keeps in a ShopState list after a submit. tap() clicks
 * and then runs the main looper, so a posted screen, toast or dialog is in place before the next
 * assertion.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.awaitRows;
import static com.welvidor.app.buy.Screens.settle;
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belletor.chat.bean.GuideMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyHelpActivity;
import com.welvidor.app.buy.view.activity.BuyNoticeActivity;
import com.welvidor.app.buy.view.activity.BuySuggestActivity;
import com.welvidor.app.common.view.activity.help.AboutActivity;
import com.welvidor.app.common.view.activity.help.HelpDetailActivity;
import com.welvidor.app.common.view.activity.help.HelpNoticeActivity;
import com.welvidor.app.common.view.fragment.HelpFragment;
import com.welvidor.app.testing.ShopServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

/**
 * Help by role with its pages, the about page's entries, a suggestion after the empty-text
 * message, and the guide's evaluation a notice asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyHelpNoticeTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * One per test instance; tearDown closes what it opened.
     */
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the view with the given id from positions 0 to itemCount-1 in adapter order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(list, i, id));
        return out;
    }

    @Test
    public void helpAboutAndASuggestion() throws Exception {
        screens.logIn("13800000001");
        BuyHelpActivity help = screens.open(BuyHelpActivity.class, new Intent().putExtra("HelpActivity", 0));
        List<RecyclerView> pages = new ArrayList<>();
        // Gathers each HelpFragment's list in fragment-manager order. Index 0 is read as the buyer
        // page, index 1 as the second page.
        for (Fragment f : help.getSupportFragmentManager().getFragments()) {
            if (f instanceof HelpFragment) pages.add(f.getView().findViewById(R.id.fra_help_main));
        }
        RecyclerView buyer = pages.get(0);
        awaitRows(buyer, 4);
        assertEquals(List.of("1、如何查看订单物流？", "2、红包怎么使用？", "3、怎样写笔记赚红包？", "4、接受不到消息通知？"), texts(buyer, R.id.ada_help_title));
        ((ViewPager) help.findViewById(R.id.act_help_main)).setCurrentItem(1);
        // The second page's list is checked only after the pager is moved to it, and it fills with
        // 2 rows.
        await(() -> pages.get(1).getAdapter().getItemCount() == 2);
        assertEquals("1、推广佣金什么时候到账？", text(pages.get(1), 0, R.id.ada_help_title));

        // a question's page from the help site; the notification question lists the phones
        tap(row(buyer, 1).findViewById(R.id.ada_help_root));
        // Row 1, the question numbered 2, loads a help-site URL ending in /2.
        HelpDetailActivity page = screens.next(HelpDetailActivity.class);
        assertEquals("http://help.example/#/apphelp/2", shadowOf((WebView) page.findViewById(R.id.act_help_detail_web)).getLastLoadedUrl());
        tap(row(buyer, 3).findViewById(R.id.ada_help_root));
        // Row 3, the notification question, opens a different screen that lists 4 phones.
        RecyclerView phones = screens.next(HelpNoticeActivity.class).findViewById(R.id.act_help_notice_main);
        assertEquals(4, phones.getAdapter().getItemCount());

        // 关于: the buyer's entries
        AboutActivity about = screens.open(AboutActivity.class, new Intent().putExtra("AboutActivity", 1));
        ViewGroup entries = about.findViewById(R.id.act_setting_about_radio);
        // The about screen fills its entry group after opening, so wait for both entries.
        await(() -> entries.getChildCount() == 2);
        assertEquals("隐私政策", ((TextView) entries.getChildAt(1).findViewById(R.id.v_setting_item_txt)).getText().toString());

        // 意见反馈: empty text is refused on the screen, a text is kept
        tap(help.findViewById(R.id.act_help_suggest));
        BuySuggestActivity suggest = screens.next(BuySuggestActivity.class);
        // With the text empty, the screen refuses with a toast and sends nothing.
        tap(suggest.findViewById(R.id.act_suggest_confirm));
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.act_suggest_main)).setText("希望能按价格筛选笔记里的商品");
        tap(suggest.findViewById(R.id.act_suggest_confirm));
        // Lets the server call and its reply finish; the screen finishes only after that reply.
        settle();
        assertTrue(suggest.isFinishing());
        JsonArray feedbacks = SHOP.getServer().getState().list("feedbacks");
        // The newest feedback is last in the list, and the server stores it with the buyer's id
        // sb1.
        JsonObject kept = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("sb1", ShopState.str(kept, "userId"));
        assertEquals("希望能按价格筛选笔记里的商品", ShopState.str(kept, "content"));
    }

    @Test
    public void aNoticeAsksForTheGuidesMarks() throws Exception {
        // The second seeded buyer, stored as sb2 on the mark.
        screens.logIn("13800000002");
        // the notice PushReceiveManager opens when 推推's guiding has ended
        GuideMessage ended = new GuideMessage();
        // Type 2 with record g1 and promoter sp1; the promoter id comes back on the saved mark.
        ended.setType(2);
        ended.setRecordId("g1");
        ended.setPromoterId("sp1");
        ended.setName("推推");
        // The notice is passed under the key "BuyNoticeActivity", and the screen shows the
        // evaluation dialog at once.
        screens.open(BuyNoticeActivity.class, new Intent().putExtra("BuyNoticeActivity", ended));
        Dialog marks = ShadowDialog.getLatestDialog();
        assertTrue(marks.isShowing());
        // Confirmed without touching the marks; the stored serviceScore is "5", the dialog's
        // starting score.
        tap(marks.findViewById(R.id.dia_buy_guide_evaluate_confirm));
        settle();
        assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
        JsonArray given = SHOP.getServer().getState().list("guideMarks");
        JsonObject mark = given.get(given.size() - 1).getAsJsonObject(); // after the seeded ones
        assertEquals("sb2", ShopState.str(mark, "buyerId"));
        assertEquals("sp1", ShopState.str(mark, "promoterId"));
        assertEquals("5", ShopState.str(mark, "serviceScore"));
    }
}
