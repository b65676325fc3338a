/*
 * Drives DialogManager on a Robolectric activity and reads its dialogs through ShadowDialog, with
 * the shop server from ShopServerRule supplying area data. The area test opens the picker three
 * ways. For each level, pick waits for the radio dialog with that level's title, lays out its list
 * and taps a row. The test then compares the tapped names with what the listener received. The
 * reuse test calls opus, menu and redPackage twice each and keeps the first call's Dialog
 * reference. It checks that this same object now shows the second call's text and reports to the
 * second call's listener.
 */
package com.welvidor.app.common.manager;

import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.AreaRes;
import com.welvidor.app.common.view.dialog.MenuDialog;
import com.welvidor.app.common.view.dialog.OpusDialog;
import com.welvidor.app.common.view.widget.area.OnCityItemClickListener;
import com.welvidor.app.testing.ShopServerRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The joined DialogManager: the area picker walks the shop API's area tree level by level and hands
 * back what was picked; each reused dialog shows the content of the latest call and reports the
 * choice to that call's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private Activity activity;
    private DialogManager manager;
    /**
     * Only record's callback sets this. Null means nothing has been picked yet, which the tests
     * poll on, so it is reset before each new pick.
     */
    private AreaRes[] picked;

    @Before
    public void setUp() {
        ShopServerRule.initLikeApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new DialogManager(activity, R.color.col_main);
        picked = null;
    }

    /**
     * Packs the three levels into picked. Levels the pick did not reach arrive as null, as the
     * assertions below rely on.
     */
    private final OnCityItemClickListener record = new OnCityItemClickListener() {
        @Override
        public void onSelected(AreaRes province, AreaRes city, AreaRes district) {
            picked = new AreaRes[]{province, city, district};
        }
    };

    /** Waits for the radio dialog titled so, then taps its row at index. */
    private String pick(String title, int index) throws InterruptedException {
        // Each level's list is loaded from the server asynchronously. The wait is therefore for
        // the latest dialog to be showing with exactly this title, not for any dialog at all.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView t = d == null ? null : d.findViewById(R.id.dia_radio_title);
            return d != null && d.isShowing() && t != null && title.contentEquals(t.getText());
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dia_radio_main);
        // Robolectric runs no layout pass here, so the RecyclerView is measured at 1080 wide and
        // up to 20000 tall, then laid out. Without this it has no child rows to tap. The tall
        // limit lets every row up to index be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // index counts laid-out children. That matches the adapter position only because the list
        // has not been scrolled.
        TextView row = list.getChildAt(index).findViewById(R.id.ada_radio_txt);
        // The name is read before the click, because the click moves on to the next level or ends
        // the pick.
        String name = row.getText().toString();
        row.performClick();
        return name;
    }

    @Test
    public void theAreaPickerWalksTheLevelsAndStopsWhereTheCallAsks() throws Exception {
        // province, city, district: all three
        manager.area(record);
        String province = pick("选择省份", 0);
        String city = pick("选择城市", 0);
        String district = pick("选择区县", 0);
        // The listener fires only after the last level is chosen, so the test waits for it.
        await(() -> picked != null);
        assertEquals(province, picked[0].getCriName());
        assertEquals(city, picked[1].getCriName());
        assertEquals(district, picked[2].getCriName());
        // The district must come back with its code as well as its name.
        assertNotNull(picked[2].getCriCode());

        // with "全部" offered: choosing it below the province ends the pick there
        picked = null;
        // With true, the city list offers 全部 as row 0, which the next line checks.
        manager.area(true, record);
        pick("选择省份", 0);
        assertEquals("全部", pick("选择城市", 0));
        await(() -> picked != null);
        assertEquals(province, picked[0].getCriName());
        // Choosing 全部 at the city level ends the pick there, so city and district stay null.
        assertNull(picked[1]);
        assertNull(picked[2]);

        // province and city only
        picked = null;
        // areaCity stops after the city level, so no district dialog is waited for.
        manager.areaCity(record);
        pick("选择省份", 0);
        pick("选择城市", 0);
        await(() -> picked != null);
        // The same first province and city are tapped again, so the city name equals the one from
        // the first pick.
        assertEquals(city, picked[1].getCriName());
        assertNull(picked[2]);
    }

    @Test
    public void aReusedDialogShowsTheLatestCallAndAnswersItsListener() throws Exception {
        List<String> heard = new ArrayList<>();

        // opus: a call without a noun goes back to 作品 after one with 笔记
        manager.opus("笔记", new Opus(heard, "first"));
        // This reference is kept to prove reuse: the later assertions read it after the second
        // call rather than fetching the latest dialog again.
        Dialog opus = ShadowDialog.getLatestDialog();
        assertEquals("文章笔记", ((TextView) opus.findViewById(R.id.dia_opus_hint_article)).getText().toString());
        opus.dismiss();
        // This call passes no noun, so the hint must go back to 作品 instead of keeping 笔记 from the
        // first call.
        manager.opus(new Opus(heard, "second"));
        assertEquals("文章作品", ((TextView) opus.findViewById(R.id.dia_opus_hint_article)).getText().toString());
        opus.findViewById(R.id.dia_opus_video).performClick();
        // Only the second listener hears the tap. Had the first Opus been called, the list would
        // hold "first video".
        assertEquals(Arrays.asList("second video"), heard);

        // menu: the second call's rows and listener
        heard.clear();
        manager.menu("退出？", Arrays.asList(new RadioBean("0", "取消")), new Menu(heard, "first"));
        ShadowDialog.getLatestDialog().dismiss();
        // The second call brings two rows and a new title. Both must replace what the first call
        // showed.
        manager.menu("退出登录？", Arrays.asList(new RadioBean("0", "确定退出"), new RadioBean("1", "取消")), new Menu(heard, "second"));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("退出登录？", ((TextView) menu.findViewById(R.id.dia_menu_hint)).getText().toString());
        ((android.view.ViewGroup) menu.findViewById(R.id.dia_menu_radio)).getChildAt(1).performClick();
        // Position 1 and its value reach the second Menu only.
        assertEquals(Arrays.asList("second 1 取消"), heard);

        // red package: the type of each call
        manager.redPackage(0);
        Dialog redPackage = ShadowDialog.getLatestDialog();
        assertEquals("购物红包", ((TextView) redPackage.findViewById(R.id.dia_red_package_title)).getText().toString());
        redPackage.dismiss();
        // Type 2 changes the title on the same dialog object that type 0 titled 购物红包.
        manager.redPackage(2);
        assertEquals("推广佣金", ((TextView) redPackage.findViewById(R.id.dia_red_package_title)).getText().toString());
    }

    /**
     * Records each callback as this listener's name plus the event, so an assertion can tell which
     * call's listener fired.
     */
    private static class Opus implements OpusDialog.OnOpusArticleActivityListener {
        private final List<String> heard;
        private final String name;

        Opus(List<String> heard, String name) {
            this.heard = heard;
            this.name = name;
        }

        @Override
        public void onArticle() {
            heard.add(name + " article");
        }

        @Override
        public void onVideo() {
            heard.add(name + " video");
        }
    }

    private static class Menu implements MenuDialog.OnMenuDialogListener {
        private final List<String> heard;
        private final String name;

        Menu(List<String> heard, String name) {
            this.heard = heard;
            this.name = name;
        }

        /**
         * Left empty, so the rows keep the text the dialog gives them.
         */
        @Override
        public void onInitItem(int position, TextView view, RadioBean value) {
        }

        @Override
        public void onItemClick(int position, RadioBean value) {
            // Entries take the form name, position, value, for example "second 1 取消".
            heard.add(name + " " + position + " " + value.getValue());
        }
    }
}
