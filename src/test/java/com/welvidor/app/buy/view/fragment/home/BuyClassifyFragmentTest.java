/*
 * Opens the buyer entrance on its classify tab against the shop server rule and waits for the
 * right-hand list to load. It then checks the left categories and the right rows of headers and
 * children, taps a child to open its product list, and taps a product to check the detail intent
 * it starts. Every activity is built through open, which first checks that the intent targets the
 * expected class and keeps each controller in opened. tearDown can then pause, stop and destroy
 * each one after the test. started pops the application's recorded intents in the order they were
 * started.
 */
package com.welvidor.app.buy.view.fragment.home;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.Rows.row;
import static com.welvidor.app.testing.Rows.text;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductClassifyActivity;
import com.welvidor.app.buy.view.activity.product.BuyProductDetailActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.bean.ProductDetailBean;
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

/**
 * 分类 lists the first-level categories with their children; a child opens its products, and a
 * product opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyClassifyFragmentTest {

    /**
     * A JUnit class rule, so one server runs for the whole class: it starts before the first test
     * and stops after the last.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Controllers are torn down in the order their activities were opened, each through pause,
        // stop and destroy, so no activity outlives the test.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        // Fails at once when a tap started some other screen; an intent with no component would
        // throw here instead of failing the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static Intent started() {
        // Returns the oldest started intent not yet taken, or null when none is left; the last
        // assertion of the test relies on that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aSubCategoryListsItsProductsAndOneOpensItsDetail() throws Exception {
        Common.exitToken(true);
        BuyEntranceActivity classify = open(BuyEntranceActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyEntranceActivity.class)
                .putExtra(BuyEntranceActivity.TYPE, BuyEntranceActivity.TYPE_CLASSIFY));
        RecyclerView left = classify.findViewById(R.id.fra_buy_classify_left), right = classify.findViewById(R.id.fra_buy_classify_right);
        // The wait only checks the count; idling the main looper afterwards runs its queued work,
        // so the row views exist before row() and text() read them.
        await(() -> right.getAdapter() != null && right.getAdapter().getItemCount() == 9);
        shadowOf(getMainLooper()).idle();
        // the answer came before the first layout: the categories still show
        assertEquals(View.VISIBLE, left.getVisibility());
        // Three first-level categories on the left, matching the three headers among the nine
        // right rows.
        assertEquals(3, left.getAdapter().getItemCount());
        // each first-level header (named) is followed by its children: 家居, 茶叶, 杯具 close the list
        assertEquals("家居", text(right, 6, R.id.ada_buy_classify_right_name));
        // Row 7 is a child row, and its root view is the one whose click opens the products.
        View tea = row(right, 7);
        assertEquals("茶叶", ((TextView) tea.findViewById(R.id.ada_buy_classify_right_name)).getText().toString());

        tea.findViewById(R.id.ada_buy_classify_right_root).performClick();
        // Under Robolectric the tap only records an intent; open builds the product list from it
        // and checks that it targets that class.
        BuyProductClassifyActivity products = open(BuyProductClassifyActivity.class, started());
        RecyclerView list = products.findViewById(R.id.act_assembly_recycler);
        // The child holds two products; the looper is idled again so both rows are laid out before
        // their titles are read.
        await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(getMainLooper()).idle();
        assertEquals("明前龙井 250g", text(list, 0, R.id.ada_home_discount_title));
        assertEquals("正山小种 200g", text(list, 1, R.id.ada_home_discount_title));

        // Tapping the second product must start the detail with that product's bean under the
        // ProductDetailActivity extra, whose pid is p6.
        row(list, 1).findViewById(R.id.ada_home_discount).performClick();
        Intent detail = started();
        assertEquals(BuyProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p6", ((ProductDetailBean) detail.getSerializableExtra("ProductDetailActivity")).getPid());
        // The tap started exactly one intent, so nothing else is left in the queue.
        assertNull(started());
    }
}
