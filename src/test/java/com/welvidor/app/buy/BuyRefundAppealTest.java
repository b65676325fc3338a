/*
 * Drives the after-sale screens under Robolectric against one shop server held by a class rule.
 * The first test fills the refund form for paid order od2, checks the message the form gives while
 * each field is missing, then reopens the order detail to read its new state. The second test
 * sends a platform appeal for od7 and checks its messages and the order's frozen state. It then
 * opens the appeal list and detail, appends words to an answered appeal, and checks that a second
 * append is refused. choose and closeHint act on the dialog Robolectric recorded last, so each
 * must run right after the tap that opened its dialog.
 */
package com.welvidor.app.buy;

import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealAddActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealAppendActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealDetailActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyAppealRecordActivity;
import com.welvidor.app.buy.view.activity.appeal.BuyRefundActivity;
import com.welvidor.app.buy.view.activity.order.BuyOrderDetailActivity;
import com.welvidor.app.testing.Gallery;
import com.welvidor.app.testing.Rows;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A refund asked for a paid order puts it in 退款中; an order whose refund the store refused
 * goes to the platform (平台介入, with a picture) and is frozen; 我的 → 申诉 lists the appeals, and
 * words appended to one the platform answered show in its detail and record.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRefundAppealTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Opens a new order detail screen on each call, so a later call reads the order after the
     * server has changed it.
     */
    private BuyOrderDetailActivity detail(String orderId) throws Exception {
        BuyOrderDetailActivity detail = screens.open(BuyOrderDetailActivity.class, new Intent().putExtra(BuyOrderDetailActivity.TAG, orderId));
        Screens.settle();
        return detail;
    }

    /** Picks the option named name of the radio dialog the screen opened. */
    private static void choose(String name) {
        // Only the latest dialog is searched, so an older radio dialog that is still recorded is
        // never used.
        Dialog radio = ShadowDialog.getLatestDialog();
        RecyclerView options = radio.findViewById(R.id.dia_radio_main);
        // Goes through every option the adapter holds and taps the first whose text equals name
        // exactly; a name that is not offered fails the test and reports that name.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            TextView option = Rows.row(options, i).findViewById(R.id.ada_radio_txt);
            if (option.getText().toString().equals(name)) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Closes the hint the screen showed with the words hint, as its 确定 does. */
    private static void closeHint(String hint) {
        View words = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The hint must be present before 确定 is tapped, so a different message fails here instead
        // of being closed unread.
        assertTrue(Screens.find(words, hint) != null);
        Screens.find(words, "确定").performClick();
        // Idling the main looper runs the work the tap posted before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aRefundOfAPaidOrderPutsItInRefunding() throws Exception {
        // Gallery.install runs before the form, which later picks a picture through
        // AfterSale.pick.
        Gallery.install();
        screens.logIn("13800000001");
        Screens.find(detail("od2").findViewById(R.id.act_buy_order_detail_operation), "申请退款").performClick();
        BuyRefundActivity refund = screens.next(BuyRefundActivity.class);
        Screens.settle();
        // On the empty form the reason is the first thing asked for, before the type and the
        // pictures.
        refund.findViewById(R.id.act_buy_refund_confirm).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        refund.findViewById(R.id.act_buy_refund_reason_root).performClick();
        choose("质量问题");
        refund.findViewById(R.id.act_buy_refund_type_root).performClick();
        choose("退货退款");
        // With a reason and 退货退款 chosen, the next missing item is the pictures. The remark is
        // filled only after this message, so it is not asked for before them.
        refund.findViewById(R.id.act_buy_refund_confirm).performClick();
        assertEquals("请上传问题商品及退货快递单号图片", ShadowToast.getTextOfLatestToast());
        AfterSale.pick(refund, refund.findViewById(R.id.act_buy_refund_recycler), 1);
        ((EditText) refund.findViewById(R.id.act_buy_refund_remark)).setText("鞋底开胶");
        refund.findViewById(R.id.act_buy_refund_confirm).performClick();
        Screens.settle();
        closeHint("您的退款申请已提交，正在等待卖家同意");
        // isFinishing is checked only after the hint has been closed.
        assertTrue(refund.isFinishing());
        BuyOrderDetailActivity after = detail("od2");
        // The reopened order shows 退款中, and its hint counts down to the automatic refund; the hint
        // is matched by prefix because the remaining time changes.
        assertEquals("退款中", text(after.getWindow().getDecorView(), R.id.act_buy_order_detail_state));
        assertTrue(text(after.getWindow().getDecorView(), R.id.act_buy_order_detail_hint).startsWith("距自动退款日期，剩余"));
    }

    @Test
    public void aRefusedRefundGoesToThePlatformAndAnAnsweredAppealTakesMoreWords() throws Exception {
        Gallery.install();
        screens.logIn("13800000001");
        Screens.find(detail("od7").findViewById(R.id.act_buy_order_detail_operation), "平台介入").performClick();
        BuyAppealAddActivity add = screens.next(BuyAppealAddActivity.class);
        assertEquals("202404030001", text(add.getWindow().getDecorView(), R.id.act_buy_appeal_add_number));
        // The appeal form asks for content first and a picture second, each with its own toast,
        // before any picture is picked.
        add.findViewById(R.id.act_buy_appeal_add_confirm).performClick();
        assertEquals("请输入申诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.act_buy_appeal_add_content)).setText("鞋面有色差，卖家拒绝退款");
        add.findViewById(R.id.act_buy_appeal_add_confirm).performClick();
        assertEquals("请上传申诉图片", ShadowToast.getTextOfLatestToast());
        AfterSale.pick(add, add.findViewById(R.id.act_buy_appeal_add_recycler), 2);
        add.findViewById(R.id.act_buy_appeal_add_confirm).performClick();
        Screens.settle();
        closeHint("您的申诉已提交，您可在我的申诉中查看处理结果");
        // The frozen state is read from a newly opened detail, so it reflects the server after the
        // appeal.
        assertEquals("已冻结", text(detail("od7").getWindow().getDecorView(), R.id.act_buy_order_detail_state));

        // 我的 → 申诉: the new appeal first, then the open one the platform answered, then a finished one
        BuyAppealActivity appeals = screens.open(BuyAppealActivity.class, new Intent());
        RecyclerView list = appeals.findViewById(R.id.fra_buy_appeal_main);
        // Three appeals: the new one for this order first, then an open one the platform answered,
        // then a finished one.
        Screens.awaitRows(list, 3);
        assertEquals("202404030001", text(row(list, 0), R.id.ada_buy_appeal_number));
        assertEquals("申诉中", text(row(list, 1), R.id.ada_buy_appeal_state));
        assertEquals("已完结", text(row(list, 2), R.id.ada_buy_appeal_state));
        row(list, 1).findViewById(R.id.ada_buy_appeal_root).performClick();
        BuyAppealDetailActivity appeal = screens.next(BuyAppealDetailActivity.class);
        RecyclerView records = appeal.findViewById(R.id.act_assembly_recycler);
        // Three rows in the detail: row 1 is the record the platform answered, and row 2 holds the
        // button for adding words.
        Screens.awaitRows(records, 3);
        assertEquals("平台已回复", text(row(records, 1), R.id.ada_buy_appeal_detail_state));
        row(records, 2).findViewById(R.id.ada_buy_appeal_detail_bottom_appeal).performClick();
        BuyAppealAppendActivity append = screens.next(BuyAppealAppendActivity.class);
        append.findViewById(R.id.act_buy_appeal_add_confirm).performClick();
        assertEquals("请输入申诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) append.findViewById(R.id.act_buy_appeal_add_content)).setText("截图已补充，请尽快处理");
        append.findViewById(R.id.act_buy_appeal_add_confirm).performClick();
        Screens.settle();
        closeHint("您的申诉已提交，您可在我的申诉中查看处理结果");

        // the detail shows the appended words, unanswered, and no more can be added until the platform answers
        Screens.awaitRows(records, 4);
        assertEquals("截图已补充，请尽快处理", text(row(records, 1), R.id.ada_buy_appeal_detail_content));
        assertEquals("平台未回复", text(row(records, 1), R.id.ada_buy_appeal_detail_state));
        // While the newest record has no answer, the button only shows a toast and opens nothing,
        // so no next screen is taken here.
        row(records, 3).findViewById(R.id.ada_buy_appeal_detail_bottom_appeal).performClick();
        assertEquals("已提交过申诉，请耐心等待平台回复", ShadowToast.getTextOfLatestToast());
        // Tapping a record opens a screen of its own that shows the record's full text.
        row(records, 1).findViewById(R.id.ada_buy_appeal_detail_root).performClick();
        BuyAppealRecordActivity record = screens.next(BuyAppealRecordActivity.class);
        assertEquals("截图已补充，请尽快处理", text(record.getWindow().getDecorView(), R.id.act_buy_appeal_detail_content));
    }
}
