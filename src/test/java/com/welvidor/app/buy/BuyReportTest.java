/*
 * Drives the report screens under Robolectric against a shop server held by a class rule, then
 * reads the last kept report back from the server state. The product test opens the report form
 * from the product's more menu and steps through the message for each missing category, text and
 * picture. It then checks the kept report's type, product, category and picture address. The store
 * test checks that a store's form lists different categories than a product's. Its comment part
 * reports through a dialog of choices: it first sends nothing without a choice, then reports with
 * the second choice. tap idles the main looper after each click, so menus, dialogs and toasts are
 * in place when the next line looks for them.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.opus.BuyOpusEvaluateActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.buy.view.activity.report.BuyReportAddActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.buy.view.activity.store.BuyStoreInfoActivity;
import com.welvidor.app.common.data.bean.ProductDetailBean;
import com.welvidor.app.testing.Gallery;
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
 * A product is reported in a category with text and a picture after the form's messages; a
 * store's form offers the store's categories; a comment is reported through the report dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyReportTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The report (and the cancel) menu's 举报. */
    private static void report() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dia_cancel_yes));
    }

    /**
     * Reads the name of each child row in order from the form's category container; the list stays
     * short while the categories are still arriving, which is why callers await a count of three.
     */
    private static List<String> categories(BuyReportAddActivity form) {
        LinearLayout rows = form.findViewById(R.id.act_buy_report_add_content);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.ada_buy_report_add_name)).getText().toString());
        return names;
    }

    /**
     * Takes the last element of the server's reports list, the one kept most recently; it needs at
     * least one report to be kept, since an empty list has no last element.
     */
    private static JsonObject lastReport() {
        JsonArray reports = SHOP.getServer().getState().list("reports");
        return reports.get(reports.size() - 1).getAsJsonObject();
    }

    @Test
    public void aProductIsReportedWithTextAndAPicture() throws Exception {
        Gallery.install();
        screens.logIn("13800000001");
        // Only pid is set on the bean passed in; the rest of the detail comes from the server, and
        // the test waits for it next.
        ProductDetailBean p1 = new ProductDetailBean();
        p1.setPid("p1");
        BuyProductDetailActivity detail = screens.open(BuyProductDetailActivity.class, new Intent().putExtra("ProductDetailActivity", p1));
        RecyclerView main = detail.findViewById(R.id.act_buy_product_detail_main);
        // The product's rows must be in place before the more button is tapped.
        await(() -> main.getAdapter().getItemCount() > 0);
        tap(detail.findViewById(R.id.act_buy_product_detail_more));
        report();
        BuyReportAddActivity form = screens.next(BuyReportAddActivity.class);
        await(() -> categories(form).size() == 3);
        assertEquals(List.of("假冒伪劣", "虚假宣传", "违禁商品"), categories(form));

        View confirm = form.findViewById(R.id.act_buy_report_add_confirm);
        tap(confirm);
        assertEquals("请选择违规情形", ShadowToast.getTextOfLatestToast());
        LinearLayout rows = form.findViewById(R.id.act_buy_report_add_content);
        // Three taps across the rows come before the confirm; the report that is sent still names
        // a single category, vc3, as checked at the end.
        tap(rows.getChildAt(0));
        tap(rows.getChildAt(2));
        tap(rows.getChildAt(0));
        tap(confirm);
        assertEquals("请输入违规内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.act_buy_report_add_input)).setText("页面写纯棉，吊牌是涤纶");
        tap(confirm);
        assertEquals("请上传违规图片", ShadowToast.getTextOfLatestToast());
        // BuyOpusWriteTest.later is called before the picture row is tapped, and pick then
        // supplies the first gallery picture.
        BuyOpusWriteTest.later();
        tap(row(form.findViewById(R.id.act_buy_report_add_content_img), 0));
        BuyOpusWriteTest.pick(form, Gallery.PICTURES[0]);
        tap(confirm);
        settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // A successful report both shows a toast and finishes the form.
        assertTrue(form.isFinishing());
        JsonObject kept = lastReport();
        assertEquals("product", ShopState.str(kept, "objectType"));
        assertEquals("p1", ShopState.str(kept, "productId"));
        assertEquals("vc3", ShopState.str(kept, "reportCategoryId"));
        // The kept picture address must end with the picked picture's file name, after whatever
        // upload path comes before it.
        assertTrue(ShopState.str(kept, "reportImg").matches("http://static\\.shop\\.example/upload/.+IMG_0001\\.png"));
    }

    @Test
    public void aStoreAndACommentAreReportedInTheirCategories() throws Exception {
        screens.logIn("13800000001");
        BuyStoreDetailActivity store = screens.open(BuyStoreDetailActivity.class, new Intent().putExtra("StoreDetailActivity", "s2"));
        // The test waits until getRes returns something before the more button is tapped.
        await(() -> store.getRes() != null);
        tap(store.findViewById(R.id.act_buy_store_Detail_more));
        BuyStoreInfoActivity info = screens.next(BuyStoreInfoActivity.class);
        // The store's report menu opens from the info screen's title button, not from the store
        // detail itself.
        tap(info.findViewById(R.id.v_title_img_btn));
        report();
        BuyReportAddActivity form = screens.next(BuyReportAddActivity.class);
        await(() -> categories(form).size() == 3);
        // The store's form lists its own three categories, none of them the product categories
        // above.
        assertEquals(List.of("出售假货", "欺诈消费者", "违规经营"), categories(form));

        // a comment: the dialog's categories, nothing sent without one
        BuyOpusEvaluateActivity comments = screens.open(BuyOpusEvaluateActivity.class, new Intent().putExtra("OpusEvaluateActivity", "o3"));
        RecyclerView list = comments.findViewById(R.id.act_opus_evaluate_main);
        awaitRows(list, 1);
        // The count taken before reporting lets the check after an empty confirm show that nothing
        // was sent.
        int reports = SHOP.getServer().getState().list("reports").size();
        tap(row(list, 0).findViewById(R.id.ada_opus_evaluate_more));
        report();
        // The report dialog comes after the menu's tap, so the test waits until the latest dialog
        // holds the list of choices.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dia_report_main) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.dia_report_main);
        assertEquals(List.of("辱骂攻击", "垃圾广告"), List.of(text(choices, 0, R.id.ada_report_txt), text(choices, 1, R.id.ada_report_txt)));
        tap(dialog.findViewById(R.id.dia_report_confirm));
        // Confirming without a choice leaves the number of reports unchanged; the test then opens
        // the menu again.
        assertEquals(reports, SHOP.getServer().getState().list("reports").size());
        tap(row(list, 0).findViewById(R.id.ada_opus_evaluate_more));
        report();
        // The taps go to the dialog and list held from the first opening, so this step relies on
        // the second 举报 showing that same dialog again.
        tap(row(choices, 1).findViewById(R.id.ada_report_txt));
        tap(dialog.findViewById(R.id.dia_report_confirm));
        settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The kept report names review rv1 from the first comment row and category vc8 for the
        // second choice, 垃圾广告.
        assertEquals("rv1", ShopState.str(lastReport(), "reviewId"));
        assertEquals("vc8", ShopState.str(lastReport(), "reportCategoryId"));
    }
}
