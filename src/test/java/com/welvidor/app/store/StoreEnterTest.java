/*
 * Walks a merchant with no store information through the enter screens. It fills in the store, the
 * two personal data steps and the three papers, then submits. A second login for the same number
 * then shows the under-review hint instead of opening a screen. The steps run in the order the
 * screens require. The test checks the first data step's refusal without a taxpayer number. It
 * feeds the picture picker's results straight into the papers fragment and waits for each upload
 * before the next one.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.shown;
import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.assembly.view.dialog.HintDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;
import com.welvidor.app.store.view.fragment.StoreDataFragment;
import com.welvidor.app.store.view.fragment.StoreDataPer3Fragment;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * A merchant without information fills in its store, the personal steps and their papers on
 * the enter screens (a missing taxpayer number stops the first step), and its next login finds it
 * under review.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreEnterTest {

    /**
     * One server serves the whole class.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Unlike a rule, this helper is closed by hand in tearDown.
     */
    private final StoreScreens screens = new StoreScreens();

    @After
    public void tearDown() {
        // Closes the screens opened by the test.
        screens.close();
    }

    /**
     * Sets the text of the first view with this id found in the screen's window.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) view(window(screen), id, 0)).setText(text);
    }

    @Test
    public void aPersonalStoreIsAppliedForWithItsPapersAndThenUnderReview() throws Exception {
        // For this merchant, logIn hands back the intent of the enter screen, which the test
        // opens.
        StoreEnterInfoActivity enter = (StoreEnterInfoActivity) screens.open(screens.logIn("13800000025"));
        // Each selector opens a RadioDialog; the index picks its row.
        tap(window(enter), R.id.act_store_enter_nature, 0);
        tap(window(shown(RadioDialog.class)), R.id.ada_radio_txt, 0); // 个人店铺
        tap(window(enter), R.id.act_store_enter_type, 0);
        tap(window(shown(RadioDialog.class)), R.id.ada_radio_txt, 1); // 普通店
        type(enter, R.id.act_store_enter_name, "阿满杂货");
        type(enter, R.id.act_store_enter_people_name, "钱满");
        type(enter, R.id.act_store_enter_people_phone, "13900000025");
        type(enter, R.id.act_store_enter_people_address, "杭州市上城区解放路25号");
        // Confirming moves on to the data steps hosted in the same activity.
        tap(window(enter), R.id.act_store_enter_confirm, 0);

        type(enter, R.id.fra_store_data_per1_name, "阿满杂货");
        type(enter, R.id.fra_store_data_per1_address, "杭州市上城区解放路25号");
        type(enter, R.id.fra_store_data_per1_code, "92330102MA2X000025");
        tap(window(enter), R.id.v_radio_txt, 0); // 长期
        tap(window(enter), R.id.fra_store_data_per1_next, 0);
        // The first step refuses to advance without the taxpayer number.
        assertEquals("请输入纳税人识别号", ShadowToast.getTextOfLatestToast());
        type(enter, R.id.fra_store_data_per1_number, "92330102MA2X000025");
        tap(window(enter), R.id.fra_store_data_per1_next, 0);

        type(enter, R.id.fra_store_data_per2_name, "钱满");
        type(enter, R.id.fra_store_data_per2_card, "330102199505050025");
        tap(window(enter), R.id.v_radio_txt, 2); // 长期
        type(enter, R.id.fra_store_data_per2_phone, "13900000025");
        type(enter, R.id.fra_store_data_per2_bank_card, "6222020000000025");
        tap(window(enter), R.id.fra_store_data_per2_next, 0);

        // The papers, as the picture picker hands them back: business licence, identity card both sides.
        StoreDataPer3Fragment papers = null;
        // The papers step is a child fragment of StoreDataFragment, so it is found through that
        // fragment's child manager, not the activity's.
        for (Fragment f : enter.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreDataFragment) {
                for (Fragment step : f.getChildFragmentManager().getFragments()) {
                    if (step instanceof StoreDataPer3Fragment) papers = (StoreDataPer3Fragment) step;
                }
            }
        }
        // Positions 0, 2 and 3 are the three papers. Each result arrives under request code 3000 +
        // position, for example 3002 for position 2.
        for (int pos : new int[]{0, 2, 3}) {
            // A small real file is written so the media's compress path points at bytes that can
            // be uploaded.
            File picture = File.createTempFile("paper" + pos, ".png");
            Files.write(picture.toPath(), new byte[]{1, 2, 3});
            LocalMedia media = new LocalMedia();
            media.setCompressPath(picture.getPath());
            papers.onActivityResult(3000 + pos, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
            // The lambda needs an effectively final reference, and papers was reassigned in the
            // search loop.
            StoreDataPer3Fragment uploading = papers;
            // The view at that position gets a tag once its picture is handled, so each upload
            // finishes before the next starts.
            await(() -> ((android.view.View) ReflectionHelpers.<java.util.List<?>>getField(uploading, "views").get(pos)).getTag() != null);
        }
        tap(window(enter), R.id.act_store_data_per3_agreement, 0);
        // Submitting shows a HintDialog.
        tap(window(enter), R.id.fra_store_data_per3_confirm, 0);
        await(() -> shown(HintDialog.class) != null);

        // A merchant under review gets no screen from logIn, only the hint dialog, whose text is
        // read through its hintTV field.
        assertNull(screens.logIn("13800000025"));
        assertEquals("资料正在审核中，请耐心等待",
                ((TextView) ReflectionHelpers.getField(shown(HintDialog.class), "hintTV")).getText().toString());
    }
}
