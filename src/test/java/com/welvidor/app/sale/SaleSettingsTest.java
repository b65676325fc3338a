/*
 * Drives the promoter's settings screens under Robolectric against a fake shop server, logging in
 * before each test and acting only through views: clicks, typed text and picks in radio dialogs.
 * The app answers asynchronously, so each step waits with await before the next one. Each test
 * then checks two things: what the app now holds (the account, screen labels, the adapter's
 * selection) and what the server recorded in its ShopState. The server state is read inside
 * synchronized(state).
 */
package com.welvidor.app.sale;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.sale.SaleScreens.text;
import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.sale.view.activity.SaleGuideActivity;
import com.welvidor.app.sale.view.activity.SaleSettingPerActivity;
import com.welvidor.app.sale.view.activity.SaleSuggestActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditNicknameActivity;
import com.welvidor.app.sale.view.activity.edit.SaleEditSignActivity;
import com.welvidor.app.testing.Rows;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.shop.ShopState;

/**
 * Settings: the promoter's nickname, signature, sex and area; a suggestion (an empty one gets
 * the message); the guide's categories with the buyers' marks.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleSettingsTest {

    /**
     * The static class rule starts one server for the whole class, so every test here talks to the
     * same server instance.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * A per-test rule that supplies logIn, open and next, which put the app's screens in front of
     * the test.
     */
    @Rule
    public final SaleScreens screens = new SaleScreens();

    @Before
    public void setUp() throws Exception {
        // The assertions below look the promoter up as pid sp1, which is the account this phone
        // number logs in as.
        screens.logIn("13800000011");
    }

    /** Taps the item of the radio dialog that shows text, once the dialog lists it. */
    private static void pick(String text) throws InterruptedException {
        // Each poll first advances the main looper by 20 ms so the dialog's posted work runs. It
        // then checks that the latest dialog is showing and that its view tree contains the text,
        // so a list that loads late is still found.
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && SaleScreens.find(d.getWindow().getDecorView(), text);
        });
        // Only the rows laid out as children are searched, and every row whose label equals the
        // text is clicked.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dia_radio_main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.ada_radio_txt);
            if (name.getText().toString().equals(text)) name.performClick();
        }
    }

    @Test
    public void nicknameSignatureSexAndAreaChange() throws Exception {
        // Each edit screen saves when its title button is tapped. The test waits for that screen
        // to finish, so the next click lands on the settings screen again.
        SaleSettingPerActivity per = screens.open(SaleSettingPerActivity.class);
        per.findViewById(R.id.act_sale_setting_per_name).performClick();
        SaleEditNicknameActivity name = screens.next(SaleEditNicknameActivity.class);
        type(name, R.id.act_common_edit, "推推老师");
        name.findViewById(R.id.v_title_txt_btn).performClick();
        await(name::isFinishing);
        per.findViewById(R.id.act_sale_setting_per_sign).performClick();
        SaleEditSignActivity sign = screens.next(SaleEditSignActivity.class);
        type(sign, R.id.act_common_edit, "每天一件好物");
        sign.findViewById(R.id.v_title_txt_btn).performClick();
        await(sign::isFinishing);

        // The server stores this choice as sex "1", as asserted below.
        per.findViewById(R.id.act_sale_setting_per_sex).performClick();
        pick("男");
        // The area is picked in three dialogs in turn: province, then city, then district. Each
        // pick waits until the next dialog lists its entry.
        per.findViewById(R.id.act_sale_setting_per_area).performClick();
        pick("浙江省");
        pick("杭州市");
        pick("西湖区");
        // This waits until the app's account reflects both changes before the server state is
        // read.
        await(() -> Sale.getAccount().getRegionArea() != null && "1".equals(Sale.getAccount().getSex()));

        // The state is read under its own lock so the values are seen consistently.
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            com.google.gson.JsonObject me = state.find(ShopState.PROMOTER, "pid", "sp1");
            assertEquals("推推老师", ShopState.str(me, "nickname"));
            assertEquals("每天一件好物", ShopState.str(me, "signature"));
            assertEquals("1", ShopState.str(me, "sex"));
            // This is the district's id as the server stores it, derived from the three picks
            // above.
            assertEquals("330106", ShopState.str(me, "regionid"));
        }
        // The app's cached account carries the new nickname too, not just the server.
        assertEquals("推推老师", Sale.getAccount().getNickname());
    }

    @Test
    public void aSuggestionIsKeptAndAnEmptyOneGetsTheMessage() throws Exception {
        SaleSuggestActivity suggest = screens.open(SaleSuggestActivity.class);
        // toastAfter reads the toast shown after this count, so an older toast cannot satisfy the
        // assertion.
        int toasts = ShadowToast.shownToastCount();
        // Confirming with an empty box shows the prompt toast.
        suggest.findViewById(R.id.act_suggest_confirm).performClick();
        assertEquals("请输入建议内容", SaleScreens.toastAfter(toasts));
        type(suggest, R.id.act_suggest_main, "希望佣金能按周结算");
        // The count is taken again so the thanks toast is the one read.
        toasts = ShadowToast.shownToastCount();
        suggest.findViewById(R.id.act_suggest_confirm).performClick();
        assertEquals("感谢您的宝贵意见，祝您工作，生活愉快！", SaleScreens.toastAfter(toasts));
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            // The feedback is found by its content, and it must belong to the logged-in promoter,
            // sp1.
            assertEquals("sp1", ShopState.str(state.find("feedbacks", "content", "希望佣金能按周结算"), "userId"));
        }
    }

    @Test
    public void theGuideShowsItsMarksAndSavesTheChosenCategory() throws Exception {
        SaleGuideActivity guide = screens.open(SaleGuideActivity.class);
        RecyclerView categories = guide.findViewById(R.id.act_sale_guide_recycler);
        // The three categories arrive from the server asynchronously.
        await(() -> categories.getAdapter().getItemCount() == 3);
        // Both scores are the buyers' marks, shown with one decimal.
        assertEquals("4.5", text(guide, R.id.act_sale_guide_service_score));
        assertEquals("4.0", text(guide, R.id.act_sale_guide_professional_score));
        // c1 is the category already selected when the screen loads.
        assertEquals("[c1]", ((SaleGuideActivity.SaleGuideAdapter) categories.getAdapter()).getSelect().toString());

        // Tapping row 1's label changes the selection; the saved list below holds only c2.
        Rows.row(categories, 1).findViewById(R.id.ada_store_people_power_txt).performClick();
        guide.findViewById(R.id.v_title_txt_btn).performClick();
        await(guide::isFinishing);
        ShopState state = SHOP.getServer().getState();
        synchronized (state) {
            // The server keeps each guide's categories under the promoter's id.
            assertEquals("[\"c2\"]", state.object("guiderCategories").get("sp1").toString());
        }
    }
}
