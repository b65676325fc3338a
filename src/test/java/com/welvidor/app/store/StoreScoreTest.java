/*
 * Checks the store's score against its fixture violations and the appeal flow that starts from
 * them. appeal() opens the score screen, waits for its rows and taps the first violation's appeal
 * control. It then types the text and presses confirm once, leaving the caller to supply an image
 * and confirm again. The second appeal goes through the same helper against the same first
 * violation, so its refusal depends on the first appeal having been accepted earlier in the same
 * test.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.store.view.activity.StoreScoreActivity;
import com.welvidor.app.store.view.activity.appeal.StoreAppealActivity;
import com.welvidor.app.store.view.activity.appeal.StoreAppealAddActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The store's score is 100 less the points of its violations in force; an appeal against one
 * whose window is open joins the appeal list unhandled, and a second one against it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScoreTest {

    /**
     * One server for the class; both appeals here go to it.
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

    private static String text(android.view.View root, int id, int n) {
        // Reads the n-th visible view with the id after view's tall layout pass.
        return ((TextView) view(root, id, n)).getText().toString();
    }

    /** Opens the appeal screen from the score screen's first violation and sends an appeal. */
    private StoreAppealAddActivity appeal(String content) throws Exception {
        StoreScoreActivity score = screens.open(StoreScoreActivity.class, null);
        RecyclerView rows = score.findViewById(R.id.act_store_score_main);
        // Waits for all three rows, because tap indexes visible views only after the rows have
        // bound.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // tap climbs from the appeal view to its nearest clickable self or parent and clicks that,
        // as a finger would.
        tap(window(score), R.id.ada_store_score_appeal, 0);
        StoreAppealAddActivity add = (StoreAppealAddActivity) screens.open(shadowOf(screens.app).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.act_store_appeal_txt)).setText(content);
        // This first confirm has no image yet; each caller checks its result and supplies the
        // image before confirming again.
        add.findViewById(R.id.act_store_people_add_confirm).performClick();
        return add;
    }

    @Test
    public void theScoreCountsTheViolationsInForceAndAnAppealJoinsTheList() throws Exception {
        screens.logIn("13800000021");
        StoreScoreActivity score = screens.open(StoreScoreActivity.class, null);
        // Waits until the score text is filled, since it arrives with the server's answer.
        await(() -> ((TextView) score.findViewById(R.id.act_store_score_score)).length() > 0);
        // 100 less 8 points of violations in force gives 92, with 2 violations counted.
        assertEquals("92", ((TextView) score.findViewById(R.id.act_store_score_score)).getText().toString());
        assertEquals("2", ((TextView) score.findViewById(R.id.act_store_score_count)).getText().toString());

        StoreAppealAddActivity add = appeal("买家已签收，物流记录为证");
        assertEquals("请上传申诉图片", ShadowToast.getTextOfLatestToast());
        // Hands the image URL to the upload callback directly, as a finished upload would, before
        // confirming again.
        add.onUrlList(Collections.singletonList("http://static.shop.example/img/a1-1.png"));
        add.findViewById(R.id.act_store_people_add_confirm).performClick();
        await(add::isFinishing);

        // Two appeals show: the new one first and unhandled, then the fixture's earlier one,
        // already handled.
        StoreAppealActivity list = screens.open(StoreAppealActivity.class, null);
        await(() -> ((RecyclerView) list.findViewById(R.id.act_assembly_recycler)).getAdapter().getItemCount() == 2);
        assertEquals("延迟发货", text(window(list), R.id.ada_store_appeal_list_name, 0));
        assertEquals("未处理", text(window(list), R.id.ada_buy_appeal_state, 0));
        assertEquals("已处理", text(window(list), R.id.ada_buy_appeal_state, 1));

        StoreAppealAddActivity again = appeal("补充材料");
        again.onUrlList(Collections.singletonList("http://static.shop.example/img/a1-1.png"));
        again.findViewById(R.id.act_store_people_add_confirm).performClick();
        // The refusal comes with the server's answer, so the toast is awaited rather than read at
        // once.
        await(() -> "该违规已在申诉中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
