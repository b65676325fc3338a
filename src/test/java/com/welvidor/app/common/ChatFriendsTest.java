/*
 * Runs friend flows between seeded buyers against the shop server rule. They cover deleting a
 * friend and adding them again through a request and its approval, a blacklist, and the add-friend
 * check setting. Buyers switches who is logged in, and the helpers open the screens a user would.
 * contacts snapshots the contact adapter, friendSettings waits for the settings to load, next
 * turns the latest started intent of a type into a running activity, and pickCheck changes the
 * check setting. In the blacklist test the instance subscribes to EventBus for ServerReportEvent
 * and collects the events in reports under the list's lock; tearDown unregisters it before closing
 * Buyers.
 */
package com.welvidor.app.common;

import static com.welvidor.app.testing.Buyers.open;
import static com.welvidor.app.testing.ShopServerRule.await;
import static com.welvidor.app.testing.ShopServerRule.awaitAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.chat.BuyChatCheckListActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatContactActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatFriendSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleInfoActivity;
import com.welvidor.app.common.adapter.ChatContactAdapter;
import com.welvidor.app.common.data.bean.ContactBean;
import com.welvidor.app.common.view.activity.chat.ChatCheckDetailActivity;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;
import com.welvidor.app.common.view.activity.chat.ChatSettingUpdateCheckActivity;
import com.welvidor.app.common.view.activity.chat.ChatSingleInfoCheckActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.ShopServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.List;

/**
 * Contacts and friends and the add-friend setting, with 小满 (IM id 100001) and 阿木
 * (100002) of the seeded data, friends at the start, taking turns on one phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall phone: every row of these short lists on screen
public class ChatFriendsTest {

    /**
     * A JUnit class rule: one server outlives each test, so any setting a test changes must be put
     * back.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Buyers buyers = new Buyers();
    /**
     * Both the subscriber and the test's wait lock on this list.
     */
    private final List<ServerReportEvent> reports = new ArrayList<>();

    /**
     * Priority 1001 puts this subscriber ahead of lower-priority subscribers of the same thread
     * mode in EventBus's delivery order.
     */
    @Subscribe(priority = 1001)
    public void onReport(ServerReportEvent event) {
        synchronized (reports) {
            reports.add(event);
        }
    }

    @After
    public void tearDown() {
        // Only the blacklist test registers, so the other tests reach this call unregistered.
        EventBus.getDefault().unregister(this);
        buyers.close();
    }

    /**
     * Taps yes on the most recent dialog; callers use it right after the click that shows one.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dia_confirm_yes).performClick();
    }

    /** The friends in the logged-in buyer's contact list, as it names them. */
    private static List<String> contacts() throws InterruptedException {
        ActivityController<BuyChatContactActivity> contacts = open(BuyChatContactActivity.class, new Intent());
        RecyclerView list = contacts.get().findViewById(R.id.rv);
        // A buyer with no friends would time out here, so this helper only suits buyers who have
        // at least one.
        await(() -> list.getAdapter().getItemCount() > 3); // the three top rows and the friends the list request brought
        List<String> names = new ArrayList<>();
        for (ContactBean bean : ((ChatContactAdapter) list.getAdapter()).getDataList()) {
            // Top rows carry no friend, so their remark is never read.
            String remark = bean.isTop() ? null : bean.getChatFriendRes().getRemark();
            // A remark follows the name in full-width brackets, the form the expected lists use.
            if (!bean.isTop()) names.add(bean.getName() + (remark == null ? "" : "（" + remark + "）"));
        }
        contacts.pause().stop().destroy();
        return names;
    }

    /** The friend settings of a friend (IM id), once they have loaded. */
    private static ActivityController<BuyChatFriendSettingActivity> friendSettings(String friend) throws InterruptedException {
        ActivityController<BuyChatFriendSettingActivity> settings = open(BuyChatFriendSettingActivity.class,
                new Intent().putExtra(ChatFriendSettingActivity.class.getSimpleName(), friend));
        TextView name = settings.get().findViewById(R.id.act_chat_friend_setting_user_name);
        // The name filling in shows that the settings have loaded.
        await(() -> name.getText().length() > 0);
        return settings;
    }

    /** The screen the app started last, of this type, opened as Android would. */
    private ActivityController<? extends android.app.Activity> next(Class<? extends android.app.Activity> type) throws InterruptedException {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] started = new Intent[1];
        await(() -> {
            // Intents of other types are taken and dropped while waiting, so they cannot be read
            // later.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) started[0] = intent;
            return started[0] != null;
        });
        return open(type, started[0]);
    }

    @Test
    public void aFriendDeletedAndAskedAgainIsAcceptedAndBothListEachOther() throws Exception {
        // 小满 deletes 阿木 from the friend settings
        buyers.logIn("13800000001");
        // Opened with the friend's IM id.
        ActivityController<BuyChatFriendSettingActivity> settings = friendSettings("100002");
        settings.get().findViewById(R.id.act_chat_friend_setting_delete).performClick();
        confirm();
        // Deleting finishes the settings screen, and the toast is read after that.
        await(() -> settings.get().isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted friend is gone and the other two remain.
        assertEquals(List.of("推推（推推老师）", "新人"), contacts());

        // 阿木 finds 小满 (app id sb1), who checks requests: the request screen takes the words
        buyers.logIn("13800000002");
        // The info screen takes the app user id, not the IM id.
        ActivityController<BuyChatSingleInfoActivity> info = open(BuyChatSingleInfoActivity.class, new Intent().putExtra("SingleInfoActivity", "sb1"));
        TextView add = info.get().findViewById(R.id.act_single_info_add_friend);
        // The button label loads along with the user, so the tap waits until the user is known.
        await(() -> "加为好友".equals(add.getText().toString()));
        add.performClick();
        // The request screen opens because the receiver requires a check.
        ActivityController<?> ask = next(ChatSingleInfoCheckActivity.class);
        ((EditText) ask.get().findViewById(R.id.act_single_info_check_edit)).setText("我是阿木");
        // The title button sends the request text typed above.
        ask.get().findViewById(R.id.v_title_txt_btn).performClick();
        await(() -> ask.get().isFinishing());
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        // 小满 gets it in the check list and agrees; both list each other again
        buyers.logIn("13800000001");
        ActivityController<BuyChatCheckListActivity> checks = open(BuyChatCheckListActivity.class, new Intent());
        RecyclerView list = checks.get().findViewById(R.id.act_assembly_recycler);
        // One request, shown as pending.
        await(() -> list.getChildCount() == 1);
        assertEquals("待处理", ((TextView) list.getChildAt(0).findViewById(R.id.ada_buy_chat_check_list_result)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ada_chat_check_list_root).performClick();
        ActivityController<?> detail = next(ChatCheckDetailActivity.class);
        assertEquals("我是阿木", ((TextView) detail.get().findViewById(R.id.act_chat_check_detail_content)).getText().toString());
        detail.get().findViewById(R.id.act_chat_check_detail_yes).performClick();
        await(() -> detail.get().isFinishing());
        // The approver's list now starts with the requester, and the requester's list holds only
        // the approver.
        assertEquals(List.of("阿木", "推推（推推老师）", "新人"), contacts());
        buyers.logIn("13800000002");
        assertEquals(List.of("小满"), contacts());
    }

    @Test
    public void aBlacklistedFriendsMessageIsRefusedAndTakenBackFromTheChat() throws Exception {
        buyers.logIn("13800000002");
        ActivityController<BuyChatFriendSettingActivity> settings = friendSettings("100001");
        View black = settings.get().findViewById(R.id.act_chat_friend_setting_black_list);
        black.performClick();
        // Waits until the blacklist switch shows as selected.
        await(black::isSelected);

        buyers.logIn("13800000001");
        // Registered only now, so reports gathers only what this send produces.
        EventBus.getDefault().register(this);
        ChatFriendRes b = new ChatFriendRes();
        b.setId("100002");
        b.setName("阿木");
        ActivityController<BuyChatSingleActivity> chat = open(BuyChatSingleActivity.class, new Intent().putExtra(BuyChatSingleActivity.TAG, b));
        ((EditText) chat.get().findViewById(R.id.mess_et)).setText("在吗");
        chat.get().findViewById(R.id.act_base_chat_send).performClick();
        await(() -> {
            synchronized (reports) {
                return !reports.isEmpty();
            }
        });
        // The first report has the code "0".
        assertEquals("0", reports.get(0).getResCode());
        RecyclerView messages = chat.get().findViewById(R.id.act_base_chat_recycler);
        // The sent message is taken back out of the list, leaving a count of one.
        await(() -> messages.getAdapter().getItemCount() == 1); // the load-more row alone
        // A dialog is still showing after the refusal.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBuyerWhoWantsNoCheckIsAddedAtOnceAndOneWhoRefusesAnyoneIsNot() throws Exception {
        // 新人 (a promoter) refuses anyone: 阿木's request gets the screen's message
        buyers.logIn("13800000002");
        ActivityController<BuyChatSingleInfoActivity> info = open(BuyChatSingleInfoActivity.class, new Intent().putExtra("SingleInfoActivity", "sp2"));
        TextView add = info.get().findViewById(R.id.act_single_info_add_friend);
        await(() -> "加为好友".equals(add.getText().toString()));
        add.performClick();
        // The refusal comes as a toast, and the info screen stays open.
        await(() -> "该用户拒绝任何人添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.get().isFinishing());

        // 阿木 ends the friendship with 小满, who then takes anyone without a check
        ActivityController<BuyChatFriendSettingActivity> settings = friendSettings("100001");
        settings.get().findViewById(R.id.act_chat_friend_setting_delete).performClick();
        confirm();
        // The friendship is ended from the requester's side, so the next request does not meet an
        // existing friend.
        await(() -> settings.get().isFinishing());
        buyers.logIn("13800000001");
        // Row 1 of the three options.
        pickCheck(1); // 不需要验证

        // 阿木 asks again and is 小满's friend at once
        buyers.logIn("13800000002");
        info = open(BuyChatSingleInfoActivity.class, new Intent().putExtra("SingleInfoActivity", "sb1"));
        TextView again = info.get().findViewById(R.id.act_single_info_add_friend);
        await(() -> "加为好友".equals(again.getText().toString()));
        again.performClick();
        // info was reassigned above, so the lambda gets this effectively final copy; with no check
        // the tap adds the friend at once and the screen finishes.
        ActivityController<BuyChatSingleInfoActivity> asked = info;
        await(() -> asked.get().isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("小满"), contacts());

        buyers.logIn("13800000001");
        // Row 0 is set back, because the class rule's server outlives this test.
        pickCheck(0); // 需要验证, as before
    }

    /** Picks a row of the add-friend check setting and waits for the stand-in to confirm it. */
    private static void pickCheck(int row) throws InterruptedException {
        ActivityController<ChatSettingUpdateCheckActivity> check = open(ChatSettingUpdateCheckActivity.class, new Intent());
        RecyclerView rows = check.get().findViewById(R.id.act_buy_chat_setting_update_check_main);
        // Three options, one per row.
        await(() -> rows.getChildCount() == 3);
        awaitAnswers(); // the current type's answer is in, so it can't land after the tap's
        rows.getChildAt(row).findViewById(R.id.ada_buy_chat_setting_root).performClick();
        // The tapped row shows as selected.
        await(() -> rows.getChildAt(row).findViewById(R.id.ada_buy_chat_setting_root).isSelected());
        awaitAnswers(); // the tap selects its row at once; the update's answer is what says the stand-in took it
        check.pause().stop().destroy();
    }
}
