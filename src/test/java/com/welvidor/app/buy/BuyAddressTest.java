/*
 * Drives the buyer's address screens under Robolectric against the shop server that the class rule
 * holds. The list loads two seeded addresses. The default moves to the second row and the first
 * row is deleted. The add form is then walked through its name and phone messages and the
 * three-level area picker. Finally the saved address is edited in place. Taps that reach the
 * server go through tap, which settles afterwards so the list shows the answer before it is
 * asserted; the purely local form checks are clicked directly and read at once.
 */
package com.welvidor.app.buy;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.buy.Screens.row;
import static com.welvidor.app.buy.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.BuyAddressActivity;
import com.welvidor.app.buy.view.activity.BuyAddressAddActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 → 地址 lists the buyer's addresses; one is made the default, one deleted, one added
 * with the area picker (after the form's own messages) and one edited.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyAddressTest {

    /**
     * The rule is static, so one server and its state serve every test in this class; changes a
     * test makes are not undone for the next.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Tracks the activities the test opens and is closed after each test.
     */
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * Clicks, then settles so that the click's request and the view changes it causes are in
     * before the caller asserts.
     */
    private static void tap(View view) throws Exception {
        view.performClick();
        Screens.settle();
    }

    /** Picks the area named name in the picker's dialog. */
    private static void pick(String name) throws Exception {
        // Settles first so that the dialog for this level is the latest one before it is searched.
        Screens.settle();
        // getLatestDialog returns the most recently shown dialog, so each call reads the level the
        // previous pick opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's whole window for the view that shows the name and clicks it
        // through tap.
        tap(Screens.find(dialog.getWindow().getDecorView(), name));
    }

    @Test
    public void addressesAreListedMadeDefaultDeletedAddedAndEdited() throws Exception {
        // Logs in as the seeded buyer whose two addresses the list then shows.
        screens.logIn("13800000001");
        BuyAddressActivity addresses = screens.open(BuyAddressActivity.class, new Intent());
        RecyclerView list = addresses.findViewById(R.id.act_buy_address_main);
        // Row asserts read bound row views, so the load must have filled both rows first.
        Screens.awaitRows(list, 2);
        // The title joins the recipient's name and phone with three spaces.
        assertEquals("小满   13800000001", text(row(list, 0), R.id.ada_buy_address_title));
        // The main line runs province, city, district and street together with no separators.
        assertEquals("福建省福州市鼓楼五一路8号", text(row(list, 1), R.id.ada_buy_address_main));
        assertEquals("默认地址", text(row(list, 0), R.id.ada_buy_address_default));

        // the second becomes the default, the first is deleted
        tap(row(list, 1).findViewById(R.id.ada_buy_address_default));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Row 0 now shows the set-as-default action instead of the default label, so the default
        // has left the first address.
        assertEquals("设为默认", text(row(list, 0), R.id.ada_buy_address_default));
        tap(row(list, 0).findViewById(R.id.ada_buy_address_delete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // One address remains, so the address added next becomes row 1.
        assertEquals(1, list.getAdapter().getItemCount());

        // a new one: the form asks for the name, then a right phone, before it saves
        BuyAddressAddActivity add = screens.open(BuyAddressAddActivity.class, new Intent());
        // Not settled: the empty-name message is read straight after the click.
        add.findViewById(R.id.act_buy_address_add_confirm).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.act_buy_address_add_name)).setText("阿满");
        ((EditText) add.findViewById(R.id.act_buy_address_add_phone)).setText("1380000");
        // A seven-digit phone passes the name check but fails the phone check.
        add.findViewById(R.id.act_buy_address_add_confirm).performClick();
        // Compared with the app's string resource rather than a literal.
        assertEquals(add.getString(R.string.str_phone_error), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.act_buy_address_add_phone)).setText("13900000009");
        // Opens the picker; the three picks that follow choose province, then city, then district.
        tap(add.findViewById(R.id.act_buy_address_add_area));
        pick("浙江省");
        pick("杭州市");
        pick("上城区");
        // The form shows the picked area as its three names joined by hyphens.
        assertEquals("浙江省-杭州市-上城区", text(add.getWindow().getDecorView(), R.id.act_buy_address_add_area_txt));
        ((EditText) add.findViewById(R.id.act_buy_address_add_address)).setText("解放路1号");
        tap(add.findViewById(R.id.act_buy_address_add_confirm));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // An extra settle lets the list, still open behind the form, reload with the new address.
        Screens.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("浙江省杭州市上城解放路1号", text(row(list, 1), R.id.ada_buy_address_main));

        // editing keeps it one address, with the new street
        tap(row(list, 1).findViewById(R.id.ada_buy_address_update));
        // The row's edit control starts the same add activity; next returns the activity that was
        // started.
        BuyAddressAddActivity edit = screens.next(BuyAddressAddActivity.class);
        // The form opens filled with the saved name, so it is editing the existing address.
        assertEquals("阿满", text(edit.getWindow().getDecorView(), R.id.act_buy_address_add_name));
        ((EditText) edit.findViewById(R.id.act_buy_address_add_address)).setText("解放路2号");
        tap(edit.findViewById(R.id.act_buy_address_add_confirm));
        Screens.settle();
        // Still two rows: the save replaced the address instead of adding a third.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("浙江省杭州市上城解放路2号", text(row(list, 1), R.id.ada_buy_address_main));
        // Drains whatever is left on the main looper before teardown closes the screens.
        shadowOf(getMainLooper()).idle();
    }
}
