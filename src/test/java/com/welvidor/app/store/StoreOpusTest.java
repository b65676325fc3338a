/*
 * Covers the store's works: writing an article in the shared rich editor and publishing it with a
 * cover, the product picker for linking, and the review thread of a work. Hand-offs between
 * screens follow the intents the app itself started, read from the shadow application. Each intent
 * is then opened through StoreScreens. ShadowWebEngine is installed for the whole class, so text
 * can be typed into the editor's web-based view under Robolectric. List contents are judged by
 * adapter row counts under await, because rows arrive with the server's answers.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.rich.RichEditView;
import com.welvidor.app.common.view.activity.opus.article.OpusArticleEditActivity3;
import com.welvidor.app.shadows.ShadowWebEngine;
import com.welvidor.app.store.view.activity.opus.StoreOpusArticleActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusEvaluateActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusListActivity;
import com.welvidor.app.store.view.activity.opus.StoreOpusProductAddActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The store writes an article in the common editor and publishes it with its cover: it leads
 * the store's works; products to link are only the store's own; a review of a work joins its
 * reviews, whose replies show on the review's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWebEngine.class)
public class StoreOpusTest {

    /**
     * One server for the class; every test here uses the owner's fixture account.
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

    private static int rows(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Returns 0 while no adapter is set, so await can poll a list before the first answer
        // attaches one without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void anArticleWrittenInTheEditorIsPublishedAndLeadsTheStoresWorks() throws Exception {
        screens.logIn("13800000021");
        StoreOpusArticleActivity article = screens.open(StoreOpusArticleActivity.class, null);
        ((EditText) article.findViewById(R.id.act_opus_article_title_edit)).setText("春季新款连衣裙上架");

        // Tapping the body starts the common editor; the started intent is kept because
        // receiveResult needs it to match the request.
        article.findViewById(R.id.act_opus_article_edit).performClick();
        Intent toEditor = shadowOf(screens.app).getNextStartedActivity();
        OpusArticleEditActivity3 editor = (OpusArticleEditActivity3) screens.open(toEditor);
        // Types the body into the rich editor through the shadow, as keyboard input would.
        ShadowWebEngine.type((RichEditView) editor.findViewById(R.id.rich_edit), "碎花面料，轻薄透气。");
        // The title-bar button confirms the text and finishes the editor with a result.
        editor.findViewById(R.id.v_title_txt_btn).performClick();
        await(editor::isFinishing);
        // Activities built separately do not pass results to each other here, so the editor's
        // result code and intent are delivered to the article screen by hand, keyed on the
        // original intent.
        shadowOf(article).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        article.findViewById(R.id.act_opus_article_publish).performClick();
        // The first publish lacks a cover, so the screen stops it with this toast.
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());
        // Hands the cover URL to the screen's upload callback directly, as a finished upload
        // would.
        article.onUrlList(Collections.singletonList("http://static.shop.example/img/o1.png"));
        article.findViewById(R.id.act_opus_article_publish).performClick();
        // A successful publish finishes the article screen and starts the works list, which is
        // opened next.
        await(article::isFinishing);

        StoreOpusListActivity works = (StoreOpusListActivity) screens.open(shadowOf(screens.app).getNextStartedActivity());
        // Two rows means the new article joined a list that held one work before; the next line
        // checks that the new one is at index 0.
        await(() -> rows(works, R.id.act_sale_opus_recycler) == 2);
        // view lays the window out 8000 tall so every row binds, then picks the first visible name
        // view.
        assertEquals("春季新款连衣裙上架", ((TextView) view(window(works), R.id.ada_opus_list_name, 0)).getText().toString());
    }

    @Test
    public void onlyTheStoresOwnProductsAreOfferedToLink() throws Exception {
        screens.logIn("13800000021");
        // The picker reads its list of already-linked products from this extra; an empty list
        // links nothing yet.
        Intent intent = new Intent(screens.app, StoreOpusProductAddActivity.class).putExtra("OpusProductAddActivity", new ArrayList<>());
        StoreOpusProductAddActivity add = screens.open(StoreOpusProductAddActivity.class, intent);
        // p1, p2, p4 of the store's four; p3 is a coupon product
        await(() -> rows(add, R.id.act_assembly_recycler) == 3);
    }

    @Test
    public void aReviewJoinsTheWorksReviewsAndRepliesShowOnTheReviewsPage() throws Exception {
        screens.logIn("13800000021");
        // The work's id goes in under the key the review screen reads; this work starts with two
        // reviews.
        StoreOpusEvaluateActivity reviews = screens.open(StoreOpusEvaluateActivity.class,
                new Intent(screens.app, StoreOpusEvaluateActivity.class).putExtra("OpusEvaluateActivity", "o5"));
        await(() -> rows(reviews, R.id.act_opus_evaluate_main) == 2);
        ((EditText) reviews.findViewById(R.id.act_opus_evaluate_edit_input)).setText("颜色还有别的吗");
        // Sending the typed review makes the list grow from two rows to three.
        reviews.findViewById(R.id.act_opus_evaluate_edit_send).performClick();
        await(() -> rows(reviews, R.id.act_opus_evaluate_main) == 3);
        // The new review comes first and shows the store's name as its author.
        assertEquals("晨光服饰", ((TextView) view(window(reviews), R.id.ada_opus_evaluate_main_name, 0)).getText().toString());

        tap(window(reviews), R.id.ada_opus_evaluate_child, 0); // the reply under 阿木's review
        // The tap on the reply row started the review's page; it is opened from that intent.
        android.app.Activity replies = screens.open(shadowOf(screens.app).getNextStartedActivity());
        await(() -> rows(replies, R.id.act_opus_evaluate_detail_main) == 2); // the review and its reply
        assertEquals("谢谢支持，跑步愉快！", ((TextView) view(window(replies), R.id.ada_opus_evaluate_content, 0)).getText().toString());
    }
}
