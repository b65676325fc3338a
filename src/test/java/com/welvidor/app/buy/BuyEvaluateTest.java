/*
 * Exercises the buyer's review flows against the shop server. The first test reviews a received
 * order from its detail screen. It submits once with no stars and then with three ratings, words
 * and a gallery picture. A follow-up of words only comes next. After each submit the test checks
 * the order's status field, and it tracks the product's evaluation count. The test then finds the
 * review under 我的 → 评价 and hides it, which drops that count by one. The second test deletes an
 * opus comment from the comments tab, and the third rates a guide from a notice's dialog. Rating
 * bars, picture picks and tab pages are driven through the AfterSale helpers.
 */
package com.welvidor.app.buy;

import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyEvaluateActivity;
import com.welvidor.app.buy.view.activity.BuyEvaluateAddActivity;
import com.welvidor.app.buy.view.activity.BuyNoticeActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.buy.view.dialog.BuyGuideEvaluateDialog;
import com.welvidor.app.common.view.activity.product.ProductEvaluateActivity;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.ShopServerRule;
import com.belletor.chat.bean.GuideMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.shop.ShopState;

/**
 * A received order's 评价 with stars, words and a picture, then its 追评; the review in 我的 →
 * 评价 and in the product's evaluations until it is hidden; the buyer's opus comments; the guide's
 * mark.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyEvaluateTest {

    /**
     * Static rule: every test in the class shares the same server state.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Live server state, used for order status, saved guide marks and list contents.
     */
    private static ShopState state() {
        return SHOP.getServer().getState();
    }

    /** Opens the received tea order's detail and taps its operation named name. */
    private BuyEvaluateAddActivity evaluate(String name) throws Exception {
        // Each call opens a fresh detail of order od5, so the second call sees the operation that
        // the first review left behind.
        BuyOrderDetailActivity detail = screens.open(BuyOrderDetailActivity.class, new Intent().putExtra(BuyOrderDetailActivity.TAG, "od5"));
        // Settling lets the order and its operation bar load before the bar is searched.
        Screens.settle();
        // Finds the operation by its text within the operation bar and clicks it.
        Screens.find(detail.findViewById(R.id.act_buy_order_detail_operation), name).performClick();
        BuyEvaluateAddActivity add = screens.next(BuyEvaluateAddActivity.class);
        // Waits for the single order line to be bound, so that callers can read row 0.
        Screens.awaitRows(add.findViewById(R.id.act_buy_evaluate_add_main), 1);
        return add;
    }

    private static void submit(BuyEvaluateAddActivity add) throws Exception {
        // The title bar's text button is the submit action; settling lets the request and its
        // toast land before the caller asserts.
        add.findViewById(R.id.v_title_txt_btn).performClick();
        Screens.settle();
    }

    /** The product evaluations of the tea, as its evaluation screen lists them (after its filter row). */
    private int teaEvaluations() throws Exception {
        // The extra carries the product id p5; a fresh screen is opened on each call, so the count
        // reflects current server data.
        ProductEvaluateActivity evaluations = screens.open(ProductEvaluateActivity.class, new Intent().putExtra("BuyProductEvaluateActivity", "p5"));
        Screens.settle();
        // Subtracts the filter row at the top of the list, so a list of a filter row plus two
        // reviews gives 2.
        return ((RecyclerView) evaluations.findViewById(R.id.act_buy_product_evaluate_main)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void aReceivedOrdersReviewAndFollowUpShowInMyReviewsAndTheProductsEvaluationsUntilHidden() throws Exception {
        // Installed before the screens open, ahead of the picture pick below.
        Gallery.install();
        screens.logIn("13800000001");
        BuyEvaluateAddActivity add = evaluate("评价");
        RecyclerView lines = add.findViewById(R.id.act_buy_evaluate_add_main);
        View line = row(lines, 0);
        assertEquals("明前龙井 250g", text(line, R.id.ada_buy_evaluate_add_title));
        // no stars: the screen's message, nothing sent
        submit(add);
        // With no stars, only the screen's message appears and the screen stays open.
        assertEquals("没有评价商品", ShadowToast.getTextOfLatestToast());
        // Five stars for the product, then four for the store and three for logistics.
        AfterSale.rate(line.findViewById(R.id.ada_buy_evaluate_add_rating_product), 5);
        AfterSale.rate(line.findViewById(R.id.ada_buy_evaluate_add_rating_store), 4);
        AfterSale.rate(line.findViewById(R.id.ada_buy_evaluate_add_rating_logistics), 3);
        ((EditText) line.findViewById(R.id.ada_buy_evaluate_add_content)).setText("汤色清亮，回甘明显");
        // Adds the first gallery entry to the line's picture list.
        AfterSale.pick(add, line.findViewById(R.id.ada_buy_evaluate_add_recycler), 0);
        submit(add);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the add screen.
        assertTrue(add.isFinishing());
        // After the review, the server holds "12" as the order's status.
        assertEquals("12", ShopState.str(state().find("orders", "pid", "od5"), "status"));
        // Two evaluations: the new review plus one already there.
        assertEquals(2, teaEvaluations());

        // 追评: words only; without them the screen's message
        BuyEvaluateAddActivity again = evaluate("追评");
        View more = row(again.findViewById(R.id.act_buy_evaluate_add_main), 0);
        // The follow-up hides the star ratings, so only the words are filled in.
        assertFalse(more.findViewById(R.id.ada_buy_evaluate_add_rating_score).isShown());
        submit(again);
        // An empty follow-up gets the same message as a review with no stars.
        assertEquals("没有评价商品", ShadowToast.getTextOfLatestToast());
        ((EditText) more.findViewById(R.id.ada_buy_evaluate_add_content)).setText("泡了一周，依然很香");
        submit(again);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // After the follow-up, the status is "13".
        assertEquals("13", ShopState.str(state().find("orders", "pid", "od5"), "status"));

        // 我的 → 评价: the newest review first, with its stars, picture and follow-up; hidden, it leaves the product's evaluations
        BuyEvaluateActivity mine = screens.open(BuyEvaluateActivity.class, new Intent());
        // Page 0 of the nav and pager pair is the product reviews tab; its fragment holds the
        // list.
        RecyclerView reviews = AfterSale.page(mine, R.id.act_buy_evaluate_nav, R.id.act_buy_evaluate_main, 0).findViewById(R.id.fra_buy_evaluate_main);
        // Three reviews, with the one just written first.
        Screens.awaitRows(reviews, 3);
        View review = row(reviews, 0);
        assertEquals("汤色清亮，回甘明显", text(review, R.id.ada_buy_evaluate_store_content));
        // The follow-up shows on the same row as the review, as its minor content.
        assertEquals("泡了一周，依然很香", text(review, R.id.ada_buy_evaluate_store_minor_content));
        // The picture area is visible because a picture was picked.
        assertTrue(review.findViewById(R.id.ada_buy_evaluate_store_img_root).isShown());
        // The show control toggles the review to hidden, which the toast confirms.
        review.findViewById(R.id.ada_buy_evaluate_store_show).performClick();
        Screens.settle();
        assertEquals("已隐藏", ShadowToast.getTextOfLatestToast());
        // Hidden, the review leaves the product's list: 2 becomes 1.
        assertEquals(1, teaEvaluations());
    }

    @Test
    public void myOpusCommentsAreListedAndDeleted() throws Exception {
        screens.logIn("13800000001");
        BuyEvaluateActivity mine = screens.open(BuyEvaluateActivity.class, new Intent());
        // Page 1 is the opus comments tab.
        RecyclerView comments = AfterSale.page(mine, R.id.act_buy_evaluate_nav, R.id.act_buy_evaluate_main, 1).findViewById(R.id.fra_buy_evaluate_main);
        Screens.awaitRows(comments, 2);
        // Titles carry a bracketed prefix that names the kind of opus.
        assertEquals("【视频】三分钟看懂降噪耳机", text(row(comments, 0), R.id.ada_buy_evaluate_title));
        assertEquals("1", text(row(comments, 1), R.id.ada_buy_evaluate_evaluate_count));
        row(comments, 0).findViewById(R.id.ada_buy_evaluate_delete).performClick();
        // Deleting asks through a confirm dialog whose yes button id is not the one the cancel
        // dialogs use.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        Screens.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Screens.awaitRows(comments, 1);
        // The remaining comment moves up to row 0.
        assertEquals("【原文】春天的第一条裙子", text(row(comments, 0), R.id.ada_buy_evaluate_title));
    }

    @Test
    public void theGuidesMarkIsGivenFromItsNotice() throws Exception {
        screens.logIn("13800000001");
        // A type-2 guide message for promoter sp1; opening the notice with it shows the guide
        // rating dialog.
        GuideMessage message = new GuideMessage();
        message.setType(2);
        message.setPromoterId("sp1");
        screens.open(BuyNoticeActivity.class, new Intent().putExtra(BuyNoticeActivity.TAG, message));
        // The cast fails unless the latest dialog is the guide rating dialog.
        BuyGuideEvaluateDialog dialog = (BuyGuideEvaluateDialog) ShadowDialog.getLatestDialog();
        // Four stars for service; the professional rating is left untouched.
        AfterSale.rate(dialog.findViewById(R.id.dia_buy_guide_evaluate_service), 4);
        dialog.findViewById(R.id.dia_buy_guide_evaluate_confirm).performClick();
        Screens.settle();
        assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
        JsonArray marks = state().list("guideMarks");
        JsonObject mark = marks.get(marks.size() - 1).getAsJsonObject(); // after the seeded ones
        assertEquals("sp1", ShopState.str(mark, "promoterId"));
        assertEquals("4", ShopState.str(mark, "serviceScore"));
        // The test never set the professional rating, yet 5 is stored, so the dialog sends 5 for
        // an untouched rating.
        assertEquals("5", ShopState.str(mark, "professionalScore"));
    }
}
