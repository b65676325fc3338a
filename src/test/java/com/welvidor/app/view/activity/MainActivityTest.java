package com.welvidor.app.view.activity;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.manager.BuyLoginManager;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.fragment.home.BuyCartFragment;
import com.welvidor.app.buy.view.fragment.home.BuyChatFragment;
import com.welvidor.app.buy.view.fragment.home.BuyClassifyFragment;
import com.welvidor.app.buy.view.fragment.home.BuyDynamicFragment;
import com.welvidor.app.buy.view.fragment.home.BuyMyFragment;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity's bottom tabs open BuyEntranceActivity on the tab's fragment; a logged-out
 * buyer gets the login screen for every tab but 分类.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Every controller built by setUp and open, in build order; tearDown destroys each one,
     * including screens that have already finished, such as the login screen.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() {
        // a start is a fresh process: no buyer token left over in Common's statics
        Common.exitToken(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Only a test that logged in leaves a buyer behind, so only then is there a logout to run,
        // with main as the context.
        if (Buy.isLogin()) Buy.exitLogin(main, true);
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /** Taps the bottom tab at position and returns the screen it starts. */
    private Intent tap(int position) {
        ((ViewGroup) main.findViewById(R.id.act_main_nav)).getChildAt(position).performClick();
        // Runs the click's posted work so the started activity is recorded before it is read.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A tap may start exactly one screen: any second queued intent, from this tap or left over
        // from earlier, fails here.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
        return started;
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent) {
        // Checks the target first, so a tab that went to the login screen instead of the entrance
        // fails with both class names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // Delivers only what setup posted; network answers arrive later and need await.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static Fragment shown(BuyEntranceActivity entrance) {
        // The tab's fragment sits in the entrance's act_entrance_root container; null if none was
        // added there.
        return entrance.getSupportFragmentManager().findFragmentById(R.id.act_entrance_root);
    }

    @Test
    public void aLoggedOutBuyerBrowsesCategoriesAndLogsInForTheOtherTabs() throws Exception {
        // 分类 opens without an account, with the shop's categories
        BuyEntranceActivity classify = open(BuyEntranceActivity.class, tap(2));
        assertTrue(shown(classify) instanceof BuyClassifyFragment);
        RecyclerView right = classify.findViewById(R.id.fra_buy_classify_right);
        await(() -> right.getAdapter() != null && right.getAdapter().getItemCount() > 0);
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Only laid-out children are read; rows without a name view are skipped.
        for (int i = 0; i < right.getChildCount(); i++) {
            TextView name = right.getChildAt(i).findViewById(R.id.ada_buy_classify_right_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertTrue(names.toString(), names.contains("连衣裙") && names.contains("运动鞋"));

        // 我的 asks to log in; after logging in there the same tab shows the account
        BuyLoginActivity login = open(BuyLoginActivity.class, tap(0));
        ((EditText) login.findViewById(R.id.act_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        await(Buy::isLogin);
        // After the login, the login screen finishes itself, so the next tap on the same tab
        // starts the entrance instead.
        assertTrue(login.isFinishing());
        BuyEntranceActivity my = open(BuyEntranceActivity.class, tap(0));
        assertTrue(shown(my) instanceof BuyMyFragment);
        assertEquals("小满", ((TextView) my.findViewById(R.id.fra_buy_my_name)).getText().toString());
    }

    @Test
    public void eachTabOpensTheEntranceOnItsOwnFragment() throws Exception {
        // logged out, only 分类 gets past the login
        for (int position = 0; position < 5; position++) {
            Intent started = tap(position);
            // Tab positions double as entrance types: only the position equal to TYPE_CLASSIFY
            // reaches the entrance while logged out.
            assertEquals(position == BuyEntranceActivity.TYPE_CLASSIFY ? BuyEntranceActivity.class.getName() : BuyLoginActivity.class.getName(),
                    started.getComponent().getClassName());
        }

        // Logs in without a screen; the answer is delivered on the main looper, which await runs.
        BuyLoginManager manager = new BuyLoginManager(main);
        manager.login("13800000001", "abc12345");
        await(Buy::isLogin);
        // Indexed by tab position, matching the TYPE extra the entrance receives.
        Class<?>[] fragments = {BuyMyFragment.class, BuyCartFragment.class, BuyClassifyFragment.class, BuyDynamicFragment.class, BuyChatFragment.class};
        for (int position = 0; position < 5; position++) {
            Intent started = tap(position);
            assertEquals(position, started.getIntExtra(BuyEntranceActivity.TYPE, -1));
            Fragment fragment = shown(open(BuyEntranceActivity.class, started));
            assertTrue(position + " " + fragment, fragments[position].isInstance(fragment));
        }
    }
}
