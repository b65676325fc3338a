/*
 * Logs the fixture merchants in on the store login screen and checks where each login leads by the
 * state of its application, then checks which fragment the store-data screen picks.
 * StoreScreens.logIn returns the intent of the activity the login started, or null when the login
 * only showed a dialog or a toast. screens.open sets a screen up and keeps its controller. Because
 * of that, tearDown can destroy every opened screen and clear the login statics before the next
 * test.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.shown;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.dialog.HintDialog;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.store.data.res.StoreUpdateRes;
import com.welvidor.app.store.view.activity.StoreHomeActivity;
import com.welvidor.app.store.view.activity.info.StoreDataShowActivity;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;
import com.welvidor.app.store.view.fragment.StoreDataShowOrgFragment;
import com.welvidor.app.store.view.fragment.StoreDataShowPerFragment;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A merchant's login answers by the state of its application (approved: the home with
 * the tiles its powers allow; under review: a hint; without information or refused: the enter
 * screens), and the store data shows by the store's nature.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLoginTest {

    /**
     * A class rule gives one server instance for the whole class, so every test here logs in
     * against the same fixture accounts.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * A new instance for each test; it collects the controllers of every screen it opens until
     * close() destroys them.
     */
    private final StoreScreens screens = new StoreScreens();

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so no screen or login left over from one test leaks
        // into the next one's logIn.
        screens.close();
    }

    private static String hint() {
        // shown returns null when no HintDialog other than a wait dialog is up, so this chain
        // throws instead of returning text if the expected hint never appeared; the text view is
        // read through its field named hintTV.
        return ((TextView) ReflectionHelpers.getField(shown(HintDialog.class), "hintTV")).getText().toString();
    }

    /** Whether the home tile at position is one the merchant's powers allow (drawn selected). */
    private static boolean allowed(StoreHomeActivity home, int position) {
        RecyclerView tiles = home.findViewById(R.id.act_store_home);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, and the layout then gives the list a
        // 1080x1920 frame; without this pass the RecyclerView has bound no rows and getChildAt
        // returns null.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1080, 1920);
        // getChildAt indexes attached children, which match adapter positions here only because
        // the freshly laid-out list has not scrolled.
        return tiles.getChildAt(position).findViewById(R.id.ada_store_home).isSelected();
    }

    @Test
    public void anApprovedOwnerGetsEveryTileAndAStaffMemberOnlyThoseItsPowersAllow() throws Exception {
        // The owner's fixture phone; the returned intent is checked to name the home before it is
        // opened from that same intent.
        Intent home = screens.logIn("13800000021");
        assertEquals(StoreHomeActivity.class.getName(), home.getComponent().getClassName());
        StoreHomeActivity owner = (StoreHomeActivity) screens.open(home);
        assertEquals("晨光服饰", ((TextView) owner.findViewById(R.id.act_store_home_store_name)).getText().toString());
        assertEquals("店主", ((TextView) owner.findViewById(R.id.act_store_home_people_name)).getText().toString());
        assertTrue(allowed(owner, 0));
        // Destroys the owner's home and clears the login statics, so the staff member's logIn
        // starts from a clean state.
        screens.close();

        StoreHomeActivity staff = (StoreHomeActivity) screens.open(screens.logIn("13800000023"));
        assertEquals("小雨", ((TextView) staff.findViewById(R.id.act_store_home_people_name)).getText().toString());
        assertFalse(allowed(staff, 0)); // 员工管理
        assertTrue(allowed(staff, 1)); // 发布作品
        ((RecyclerView) staff.findViewById(R.id.act_store_home)).getChildAt(0).findViewById(R.id.ada_store_home).performClick();
        assertEquals("您没有该模块权限 请联系管理员开通", hint());
    }

    @Test
    public void underReviewGetsAHintAndRefusedOrWithoutInformationGoesToTheEnterScreens() throws Exception {
        // Null means the login started no activity: logIn stopped waiting because the review hint
        // dialog showed.
        assertNull(screens.logIn("13800000022"));
        assertEquals("资料正在审核中，请耐心等待", hint());

        Intent enter = screens.logIn("13800000025");
        assertEquals(StoreEnterInfoActivity.class.getName(), enter.getComponent().getClassName());

        // A refused application also starts nothing at first and shows a DataHintDialog instead.
        assertNull(screens.logIn("13800000026"));
        DataHintDialog refused = shown(DataHintDialog.class);
        // Only confirming the dialog starts the next screen, so the started intent is read after
        // this click.
        refused.findViewById(R.id.dia_confirm_yes).performClick();
        Intent again = shadowOf(screens.app).getNextStartedActivity();
        // The intent carries the store's stored application as a StoreUpdateRes under the "DATA"
        // key, with the refused store's name and audit state as the fixture holds them.
        StoreUpdateRes res = (StoreUpdateRes) again.getSerializableExtra("DATA");
        assertEquals("赵家杂货", res.getName());
        assertEquals("2", res.getAuditState());
    }

    @Test
    public void storeDataShowsTheOrganisationOrThePersonByTheStoresNature() throws Exception {
        // The returned intent is ignored; only the login statics matter, and the data screen is
        // opened directly with no intent.
        screens.logIn("13800000021");
        StoreDataShowActivity org = screens.open(StoreDataShowActivity.class, null);
        // await polls until the container holds a fragment, because the fragment may not be
        // attached yet when open returns.
        await(() -> org.getSupportFragmentManager().findFragmentById(R.id.act_store_data_show_main) != null);
        Fragment shown = org.getSupportFragmentManager().findFragmentById(R.id.act_store_data_show_main);
        assertTrue(shown instanceof StoreDataShowOrgFragment);
        assertEquals("杭州晨光服饰有限公司", text(shown.getView(), R.id.fra_store_data_show_org_company_name));
        screens.close();

        // A second fixture merchant whose store nature makes the screen pick the person fragment
        // instead.
        screens.logIn("13800000024");
        StoreDataShowActivity person = screens.open(StoreDataShowActivity.class, null);
        await(() -> person.getSupportFragmentManager().findFragmentById(R.id.act_store_data_show_main) != null);
        assertTrue(person.getSupportFragmentManager().findFragmentById(R.id.act_store_data_show_main) instanceof StoreDataShowPerFragment);
    }

    private static String text(View root, int id) {
        // Reads the text of a view inside a fragment's own view tree rather than the activity's
        // window.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
