/*
 * Follows a staff member from the owner adding it, through its logins, to the owner changing its
 * powers and its leaving. allowed() logs in with a phone, opens the home that login started and
 * reads whether a tile is drawn selected. It closes everything before returning. Each switch of
 * account goes through screens.close, so the previous screens are destroyed and the login statics
 * cleared before the next logIn.
 */
package com.welvidor.app.store;

import static com.welvidor.app.store.StoreScreens.shown;
import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.assembly.view.dialog.DatePickerDialog;
import com.welvidor.app.assembly.view.dialog.RadioDialog;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.store.view.activity.StoreHomeActivity;
import com.welvidor.app.store.view.activity.people.StorePeopleActivity;
import com.welvidor.app.store.view.activity.people.StorePeopleAddActivity;
import com.welvidor.app.store.view.activity.people.StorePeopleShowActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The owner adds a staff member on the staff screens (the screen's own checks first), the
 * member logs in with the powers chosen, the owner changes them, and once the member leaves its
 * login is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreStaffTest {

    /**
     * One server for the class; the member added here stays on it for the rest of the test.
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

    /**
     * Sets an add-form field by id.
     */
    private static void type(StorePeopleAddActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    /** The member's home, and whether its tile at position is allowed. */
    private boolean allowed(String phone, int position) throws Exception {
        // A login that started no screen returns null, and open(Intent) then fails with a
        // NullPointerException rather than returning false.
        StoreHomeActivity home = (StoreHomeActivity) screens.open(screens.logIn(phone));
        // A tile drawn selected is one the member's powers allow, as in the login tests.
        boolean allowed = view(window(home), R.id.ada_store_home, position).isSelected();
        // Closes before returning, so the next logIn starts clean.
        screens.close();
        return allowed;
    }

    @Test
    public void anAddedMemberLogsInWithItsPowersWhichTheOwnerChangesUntilItLeaves() throws Exception {
        screens.logIn("13800000021");
        StorePeopleAddActivity add = screens.open(StorePeopleAddActivity.class, null);
        // Confirming the empty form stops at the first check, the missing name.
        add.findViewById(R.id.act_store_people_add_confirm).performClick();
        assertEquals("请输入员工姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.act_store_people_add_name, "李四");
        tap(window(add), R.id.act_store_people_add_sex, 0);
        // Picks option 1 in the radio dialog that the sex field opened.
        tap(window(shown(RadioDialog.class)), R.id.ada_radio_txt, 1); // 女
        tap(window(add), R.id.act_store_people_add_date, 0);
        // Each date field opens a picker that is confirmed with its preset date.
        tap(window(shown(DatePickerDialog.class)), R.id.dia_date_picker_confirm, 0);
        tap(window(add), R.id.act_store_people_add_time, 0);
        tap(window(shown(DatePickerDialog.class)), R.id.dia_date_picker_confirm, 0);
        // Ten digits, one short of a phone number, so every other field passes and only the phone
        // check refuses the form.
        type(add, R.id.act_store_people_add_phone, "1380000003");
        type(add, R.id.act_store_people_add_password, "abc12345");
        type(add, R.id.act_store_people_add_password_again, "abc12345");
        tap(window(add), R.id.ada_store_people_power_txt, 1); // 发布作品
        add.findViewById(R.id.act_store_people_add_confirm).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // An 11-digit number, so the form now passes and the screen finishes once the add is
        // answered.
        type(add, R.id.act_store_people_add_phone, "13800000031");
        add.findViewById(R.id.act_store_people_add_confirm).performClick();
        await(add::isFinishing);
        // Logs the owner out, so allowed() can log the new member in.
        screens.close();

        assertFalse(allowed("13800000031", 0)); // 员工管理
        assertTrue(allowed("13800000031", 1)); // 发布作品

        // The owner lets the member manage staff too.
        screens.logIn("13800000021");
        StorePeopleActivity people = screens.open(StorePeopleActivity.class, null);
        RecyclerView rows = people.findViewById(R.id.act_store_people_main);
        // Two rows, the owner and the new member, so the member is at index 1.
        await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("李四", ((TextView) view(window(people), R.id.ada_store_people_name, 1)).getText().toString());
        tap(window(people), R.id.ada_store_people_menu, 1);
        tap(window(shown(RadioDialog.class)), R.id.ada_radio_txt, 1); // 修改操作权限
        // Choosing that menu option started the powers screen, which is opened from its intent.
        Intent powers = shadowOf(screens.app).getNextStartedActivity();
        StorePeopleShowActivity show = (StorePeopleShowActivity) screens.open(powers);
        // Toggles tile 0's power on for the member in addition to the one it already has.
        tap(window(show), R.id.ada_store_people_power_txt, 0); // 员工管理
        show.findViewById(R.id.act_store_people_show_confirm).performClick();
        await(show::isFinishing);
        screens.close();
        // Tile 0 is now allowed at the member's next login.
        assertTrue(allowed("13800000031", 0));

        // The member leaves: its login is refused from then on.
        screens.logIn("13800000021");
        StorePeopleActivity list = screens.open(StorePeopleActivity.class, null);
        // The list is opened afresh and again waits for both rows before the member's menu is
        // tapped.
        await(() -> ((RecyclerView) list.findViewById(R.id.act_store_people_main)).getAdapter().getItemCount() == 2);
        tap(window(list), R.id.ada_store_people_menu, 1);
        tap(window(shown(RadioDialog.class)), R.id.ada_radio_txt, 0); // 离职
        // Leaving asks for confirmation in a ConfirmDialog before the request goes out.
        shown(ConfirmDialog.class).findViewById(R.id.dia_confirm_yes).performClick();
        await(() -> "离职成功".equals(ShadowToast.getTextOfLatestToast()));
        screens.close();
        // The departed member's login starts no screen, and the refusal toast is awaited since it
        // comes with the server's answer.
        assertNull(screens.logIn("13800000031"));
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
