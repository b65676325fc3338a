/*
 * Covers the promoter's opus list and its comment screens, on the shop server shared by the class.
 * The list helper waits for an exact row count, and send types into the comment box and taps send.
 * After each send, a row count one higher (1 to 2, then 2 to 3) shows that the new comment has
 * arrived. The row it then lands in shows the order the screen uses: first on the comment list,
 * last among the replies.
 */
package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.opus.SaleOpusEvaluateActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusEvaluateDetailActivity;
import com.welvidor.app.sale.view.activity.opus.SaleOpusListActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The promoter's own opus, newest first; a comment it writes on an opus, and the replies to a
 * buyer's comment on their page, where its reply joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleOpusTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    @Rule
    public final SaleScreens screens = new SaleScreens();

    /**
     * Unlike SaleScreens.list, this takes the list's view id, because these screens use their own
     * lists. It waits until an adapter is set and holds exactly rows rows.
     */
    private static RecyclerView list(Activity screen, int id, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static void send(Activity screen, String text) {
        type(screen, R.id.act_opus_evaluate_edit_input, text);
        screen.findViewById(R.id.act_opus_evaluate_edit_send).performClick();
    }

    @Test
    public void ownOpusAreListedAndCommentsAnswered() throws Exception {
        screens.logIn("13800000011");
        SaleOpusListActivity opus = screens.open(SaleOpusListActivity.class);
        assertEquals("三分钟看懂降噪耳机", text(list(opus, R.id.act_sale_opus_recycler, 2), 0, R.id.ada_opus_list_name));

        // The opus to comment on is passed by its id in the extra that the comment screen reads.
        SaleOpusEvaluateActivity comments = screens.open(SaleOpusEvaluateActivity.class, new Intent().putExtra("OpusEvaluateActivity", "o1"));
        list(comments, R.id.act_opus_evaluate_main, 1);
        send(comments, "还有粉色款");
        RecyclerView all = list(comments, R.id.act_opus_evaluate_main, 2);
        // The promoter's new comment is in row 0, ahead of the buyer's earlier one.
        assertEquals("推推", text(all, 0, R.id.ada_opus_evaluate_main_name));

        // The buyer's comment moved to row 1, and tapping it opens the page of its replies.
        row(all, 1).findViewById(R.id.ada_opus_evaluate_child).performClick(); // 小满's question with its reply
        SaleOpusEvaluateDetailActivity replies = screens.next(SaleOpusEvaluateDetailActivity.class);
        list(replies, R.id.act_opus_evaluate_detail_main, 2);
        send(replies, "S码也有");
        // The new reply is added after the two existing rows, at index 2.
        assertEquals("S码也有", text(list(replies, R.id.act_opus_evaluate_detail_main, 3), 2, R.id.ada_opus_evaluate_content));
    }
}
