/*
 * Drives the buyer chat-group screens under Robolectric against the shop server held by SHOP,
 * switching the logged-in buyer through the shared Buyers helper. Each test builds a group on the
 * building screen. It then checks the result through the group list screen (groups and named), the
 * server's IM history and state, toasts, shown dialogs and notifications. Most actions finish
 * asynchronously, so every step waits with await for a visible condition before the next one. next
 * picks up an activity that the app itself started and opens it with that intent.
 */
package com.welvidor.app.common;

import static com.welvidor.app.testing.Buyers.open;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.R;
import com.welvidor.app.assembly.chat.manager.ChatDataManager;
import com.welvidor.app.base.widget.recycler.RecyclerBaseAdapter;
import com.welvidor.app.buy.view.activity.chat.BuyChatCheckListActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupBuildingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGroupListActivity;
import com.welvidor.app.common.view.activity.chat.ChatCheckDetailActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupListActivity;
import com.welvidor.app.common.view.activity.chat.ChatGroupUpdateNameActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Groups: 小满 builds one with 阿木 (who checks invitations), 推推 (who joins at once) and 新人
 * (who refuses any group); what is said in it reaches the members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall phone: every row of these short lists on screen
public class ChatGroupsTest {

    /**
     * A class rule, so its server is set up once before the first test and torn down after the
     * last; both tests share it.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * Used with shadowOf to read the queue of started activities, and to reach the
     * NotificationManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its logIn changes the logged-in buyer mid-test; tests call it repeatedly to act as different
     * buyers.
     */
    private final Buyers buyers = new Buyers();

    @After
    public void tearDown() {
        // @After runs even when an assertion failed, so the helper is closed after every test.
        buyers.close();
    }

    /**
     * Polls the queue of started activities until an intent for the given class turns up, then
     * builds that activity from it.
     */
    private ActivityController<? extends Activity> next(Class<? extends Activity> type) throws InterruptedException {
        // A one-element array lets the lambda hand its result out, since a captured local must be
        // effectively final.
        Intent[] started = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Each getNextStartedActivity call takes the intent off the queue, so intents for
            // other classes seen while waiting are dropped.
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) started[0] = intent;
            return started[0] != null;
        });
        return open(type, started[0]);
    }

    /** The groups of the logged-in buyer's list of this type (ChatGroupListActivity.TYPE_MY / TYPE_OTHER). */
    private static RecyclerView groups(int type, String imId) throws InterruptedException {
        // The list screen gets its kind under "TYPE" and the buyer's IM id under "USER_ID". The
        // wait needs at least one row, so an empty list never satisfies it.
        ActivityController<BuyChatGroupListActivity> list = open(BuyChatGroupListActivity.class,
                new Intent().putExtra("TYPE", type).putExtra("USER_ID", imId));
        RecyclerView rows = list.get().findViewById(R.id.act_chat_group_list_recycler);
        await(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** The group of the list shown under this name. */
    private static ChatGroupRes named(RecyclerView list, String name) {
        // Only rows laid out as children are searched. The tall-phone qualifier keeps every row on
        // screen, so a child's index is also its adapter position.
        for (int row = 0; row < list.getChildCount(); row++) {
            if (name.equals(text(list, row, R.id.ada_chat_group_list_name))) {
                // Reads the data item at the same index as the matching row, relying on child
                // order matching adapter order.
                return (ChatGroupRes) ((RecyclerBaseAdapter<?, ?>) list.getAdapter()).getDataList().get(row);
            }
        }
        // An AssertionError, so a missing name fails the test instead of returning null.
        throw new AssertionError("no group " + name);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Assumes the row contains a TextView with this id; otherwise the cast or the lookup
        // throws.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aGroupTakesWhoJoinsAndWhoAgreesNamesWhoRefusesAndCarriesItsMessages() throws Exception {
        // Logs in as 小满, the group's builder.
        buyers.logIn("13800000001");
        ActivityController<BuyChatGroupBuildingActivity> building = open(BuyChatGroupBuildingActivity.class, new Intent());
        RecyclerView friends = building.get().findViewById(R.id.act_store_meeting_main);
        await(() -> friends.getChildCount() == 4); // the chosen row and 阿木, 推推, 新人
        // No name is set yet, so submitting must stop with the name prompt toast.
        building.get().findViewById(R.id.v_title_txt_btn).performClick();
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        ((TextView) building.get().findViewById(R.id.act_chat_group_building_name)).setText("茶友群");
        // Rows 1 to 3 are 阿木, 推推 and 新人; row 0 is skipped.
        for (int row = 1; row <= 3; row++) friends.getChildAt(row).findViewById(R.id.ada_store_meeting_normal).performClick();
        // The second submit has a name and three members, and the refusal dialog follows.
        building.get().findViewById(R.id.v_title_txt_btn).performClick();
        // Waits for any showing dialog with "拒绝" in a view's text, then checks that text in full.
        await(() -> findText("拒绝") != null);
        assertEquals("新人拒绝加入任何群", findText("拒绝"));

        // 小满's own groups list it (and keep it in the chat cache under 小满's IM id); 小满 speaks in it
        ChatGroupRes group = named(groups(ChatGroupListActivity.TYPE_MY, "100001"), "茶友群");
        // The chat cache is keyed by the owner's IM id and the group id returned by the list.
        assertNotNull(ChatDataManager.getChatGroup("100001", group.getId()));
        // The chat screen takes the group under its own simple class name as the extra key.
        ActivityController<BuyChatGroupActivity> chat = open(BuyChatGroupActivity.class, new Intent().putExtra(BuyChatGroupActivity.class.getSimpleName(), group));
        ((EditText) chat.get().findViewById(R.id.mess_et)).setText("欢迎");
        chat.get().findViewById(R.id.act_base_chat_send).performClick();
        // A size of exactly 1 shows the single "欢迎" was stored.
        await(() -> SHOP.getServer().getIm().groupHistory("200001", group.getId()).size() == 1);
        // The screen is taken to destroyed before the buyer changes, so it is not left open across
        // the next login.
        chat.pause().stop().destroy();

        // 阿木 agrees to the invitation, after which what is said reaches 阿木 too
        buyers.logIn("13800000002");
        // 阿木's pending invitations; exactly one row is expected.
        ActivityController<BuyChatCheckListActivity> checks = open(BuyChatCheckListActivity.class, new Intent());
        RecyclerView list = checks.get().findViewById(R.id.act_assembly_recycler);
        await(() -> list.getChildCount() == 1);
        assertEquals("邀请您加入群聊「茶友群」", text(list, 0, R.id.ada_chat_check_content));
        // Clicking the row starts ChatCheckDetailActivity, which next then opens from the started
        // intent.
        list.getChildAt(0).findViewById(R.id.ada_chat_check_list_root).performClick();
        ActivityController<? extends Activity> detail = next(ChatCheckDetailActivity.class);
        detail.get().findViewById(R.id.act_chat_check_detail_yes).performClick();
        // Accepting finishes the detail screen, so isFinishing marks that the answer was handled.
        await(() -> detail.get().isFinishing());
        // The group shows up in 阿木's TYPE_OTHER list with the same id as in 小满's list.
        assertEquals(group.getId(), named(groups(ChatGroupListActivity.TYPE_OTHER, "100002"), "茶友群").getId());
        ActivityController<BuyChatGroupActivity> bChat = open(BuyChatGroupActivity.class, new Intent().putExtra(BuyChatGroupActivity.class.getSimpleName(), group));
        ((EditText) bChat.get().findViewById(R.id.mess_et)).setText("大家好");
        bChat.get().findViewById(R.id.act_base_chat_send).performClick();
        // A count of 2 means "欢迎" and "大家好" are both in the history.
        await(() -> SHOP.getServer().getIm().groupHistory("100001", group.getId()).size() == 2);
        bChat.pause().stop().destroy();

        // 小满 logs back in to receive what was sent while logged out.
        buyers.logIn("13800000001");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).size() == 1); // 大家好, kept for 小满 until this login
        ActivityController<BuyChatGroupActivity> again = open(BuyChatGroupActivity.class, new Intent().putExtra(BuyChatGroupActivity.class.getSimpleName(), group));
        RecyclerView messages = again.get().findViewById(R.id.act_base_chat_recycler);
        await(() -> messages.getAdapter().getItemCount() == 3 && messages.getChildCount() == 3); // load-more row, 欢迎, 大家好
        // Child 2 is the last of the three rows counted above, i.e. 阿木's message.
        assertEquals("大家好", ((TextView) messages.getChildAt(2).findViewById(R.id.v_chat_to_message_text)).getText().toString());
    }

    /** The text of a shown dialog's view that has this part in it, or null. */
    private static String findText(String part) {
        // Collects matches from every showing dialog; findText returns only the first.
        ArrayList<View> found = new ArrayList<>();
        // getShownDialogs includes dialogs that have since closed, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the part, ignoring case.
            if (dialog.isShowing()) dialog.getWindow().getDecorView().findViewsWithText(found, part, View.FIND_VIEWS_WITH_TEXT);
        }
        // Assumes the first match is a TextView; null means no showing dialog contains the part.
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }

    @Test
    public void onlyTheOwnerOrAManagerRenamesAGroup() throws Exception {
        // Logs in as 小满, the owner of the group built here.
        buyers.logIn("13800000001");
        ActivityController<BuyChatGroupBuildingActivity> building = open(BuyChatGroupBuildingActivity.class, new Intent());
        RecyclerView friends = building.get().findViewById(R.id.act_store_meeting_main);
        await(() -> friends.getChildCount() == 4);
        ((TextView) building.get().findViewById(R.id.act_chat_group_building_name)).setText("推广群");
        friends.getChildAt(2).findViewById(R.id.ada_store_meeting_normal).performClick(); // 推推 joins at once
        building.get().findViewById(R.id.v_title_txt_btn).performClick();
        // With no refusing member, the building screen finishes instead of showing a dialog.
        await(() -> building.get().isFinishing());
        // The group's id is read from the server state's "chatGroups" entry with this name, in its
        // "pid" field.
        String groupId = SHOP.getServer().getState().find("chatGroups", "groupName", "推广群").get("pid").getAsString();

        // 阿木 is no member: renaming fails with the stand-in's message; 小满 the owner renames it
        buyers.logIn("13800000002");
        // "CommonActivity" carries the current name and "GROUP_ID" the group; 阿木 was never invited
        // to this group.
        ActivityController<ChatGroupUpdateNameActivity> rename = open(ChatGroupUpdateNameActivity.class,
                new Intent().putExtra("CommonActivity", "推广群").putExtra("GROUP_ID", groupId));
        ((EditText) rename.get().findViewById(R.id.act_common_edit)).setText("好物群");
        rename.get().findViewById(R.id.v_title_txt_btn).performClick();
        await(() -> "只有群主和管理员可以修改".equals(ShadowToast.getTextOfLatestToast()));

        buyers.logIn("13800000001");
        ActivityController<ChatGroupUpdateNameActivity> owner = open(ChatGroupUpdateNameActivity.class,
                new Intent().putExtra("CommonActivity", "推广群").putExtra("GROUP_ID", groupId));
        ((EditText) owner.get().findViewById(R.id.act_common_edit)).setText("好物群");
        owner.get().findViewById(R.id.v_title_txt_btn).performClick();
        // A successful rename finishes the screen.
        await(() -> owner.get().isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The renamed group keeps its id and is now listed under the new name.
        assertEquals(groupId, named(groups(ChatGroupListActivity.TYPE_MY, "100001"), "好物群").getId());
    }
}
