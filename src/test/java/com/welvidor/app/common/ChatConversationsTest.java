/*
 * Runs chat flows between seeded buyers against the shop server rule, switching the logged-in
 * buyer through Buyers. It reads the server's IM history, buyer records and uploads directly to
 * see what each step stored. The helpers open the screens a user would: chatWith opens a single
 * chat with one friend, send types a message and taps send, and conversations snapshots the chat
 * tab's adapter. unread and unreadNotices ask the server through CommonHttpManager and wait for
 * the Recorder's answer. The tests cover a text read and then cleared, a message deleted on one
 * side only, a picture upload, a red packet paid with a password, and notices read one by one and
 * all at once.
 */
package com.welvidor.app.common;

import static com.welvidor.app.testing.Buyers.open;
import static com.welvidor.app.testing.ShopServerRule.await;
import static com.welvidor.app.testing.ShopServerRule.awaitAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.welvidor.app.R;
import com.welvidor.app.assembly.chat.data.ChatNoticeRes;
import com.welvidor.app.buy.view.activity.BuyEntranceActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatFriendSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatNoticeActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatRedPackageActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.buy.view.activity.chat.BuyRedPackageInformationActivity;
import com.welvidor.app.common.adapter.ChatAdapter;
import com.welvidor.app.common.data.res.PageRes;
import com.welvidor.app.common.data.res.chat.ChatNoReadCount;
import com.welvidor.app.common.data.test.ChatDataRes;
import com.welvidor.app.common.manager.CommonHttpManager;
import com.welvidor.app.common.view.activity.chat.ChatFriendSettingActivity;
import com.welvidor.app.common.view.activity.chat.ChatNoticeDetailActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.Recorder;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversations and unread counts, single chat and notices, with 小满 (IM id
 * 100001, red-package balance 12.50) and 阿木 (100002) of the seeded data taking turns on one phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall phone: every row of these short lists on screen
public class ChatConversationsTest {

    /**
     * A JUnit class rule: one server for every test of the class.
     */
    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /**
     * The Robolectric application, used for the cache dir, the notification service and the log of
     * started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Switches the logged-in buyer between steps; tearDown closes it after each test.
     */
    private final Buyers buyers = new Buyers();

    @After
    public void tearDown() {
        buyers.close();
    }

    /**
     * Builds the friend that the single chat reads under its TAG extra, with the IM id, name and
     * app user id given, and role 3 set on every friend this helper makes.
     */
    private static ActivityController<BuyChatSingleActivity> chatWith(String imId, String name, String appUserId) throws InterruptedException {
        ChatFriendRes friend = new ChatFriendRes();
        friend.setId(imId);
        friend.setName(name);
        friend.setAppUserId(appUserId);
        friend.setRole("3");
        return open(BuyChatSingleActivity.class, new Intent().putExtra(BuyChatSingleActivity.TAG, friend));
    }

    /**
     * Sets the input text and taps send; the message reaches the server later, so callers wait on
     * the IM history instead of the screen.
     */
    private static void send(ActivityController<BuyChatSingleActivity> chat, String text) {
        ((EditText) chat.get().findViewById(R.id.mess_et)).setText(text);
        chat.get().findViewById(R.id.act_base_chat_send).performClick();
    }

    /** The 消息 tab's conversations as the logged-in buyer sees them now. */
    private static List<ChatDataRes> conversations() throws InterruptedException {
        // A fresh entrance on the chat tab for each call, so the rows show the server as it is now
        // and not an earlier load.
        ActivityController<BuyEntranceActivity> tab = open(BuyEntranceActivity.class, new Intent().putExtra(BuyEntranceActivity.TYPE, BuyEntranceActivity.TYPE_CHAT));
        RecyclerView list = tab.get().findViewById(R.id.fra_buy_chat_main);
        awaitAnswers(); // the tab's lists are answered, an empty one too
        // The rows are copied into a new list before the tab is destroyed.
        List<ChatDataRes> rows = new ArrayList<>(((ChatAdapter) list.getAdapter()).getDataList());
        tab.pause().stop().destroy();
        return rows;
    }

    private static long unread() throws InterruptedException {
        // The empty anonymous subclass records ChatNoReadCount as a type argument that is still
        // readable by reflection at runtime.
        Recorder<ChatNoReadCount> count = new Recorder<ChatNoReadCount>() {
        };
        new CommonHttpManager().getNoReadCount(count);
        // Waits for the first recorded event, then reads the parsed answer from data.
        await(() -> !count.events.isEmpty());
        // The total over all conversations; the tests compare it against a baseline instead of a
        // fixed number.
        return count.data.getSumCount();
    }

    @Test
    public void aReceivedTextShowsInTheConversationsUnreadUntilOpenedAndLeavesThemWhenCleared() throws Exception {
        buyers.logIn("13800000002");
        // The receiver's baseline is taken first, so other seeded unread messages do not matter:
        // later checks expect before + 1, then before.
        long before = unread();
        buyers.logIn("13800000001");
        ActivityController<BuyChatSingleActivity> chat = chatWith("100002", "阿木", "sb2");
        send(chat, "周末喝茶吗");
        // The first id is whose history is read and the second is the peer, as the last check of
        // the delete test shows; here it is the receiver 100002's copy.
        await(() -> SHOP.getServer().getIm().history("100002", "100001").size() == 1);
        // The sender's chat is torn down before the buyer is switched.
        chat.pause().stop().destroy();

        // 阿木: the chat with 小满 shows its text and 1 unread, and the tab counts it
        buyers.logIn("13800000002");
        // named fails with an AssertionError when no row carries that show name.
        ChatDataRes row = named(conversations(), "小满");
        assertEquals("周末喝茶吗", row.getContent());
        assertEquals(Long.valueOf(1), row.getNoReadCount());
        assertEquals(before + 1, unread());

        // opening it reads it
        ActivityController<BuyChatSingleActivity> open = open(BuyChatSingleActivity.class, new Intent().putExtra(BuyChatSingleActivity.TAG, row.getChatFriendRes()));
        RecyclerView messages = open.get().findViewById(R.id.act_base_chat_recycler);
        // Two children means one extra row plus the message (index 0 is the extra, as the delete
        // test shows). The server must also have marked the message read.
        await(() -> messages.getChildCount() == 2 && SHOP.getServer().getIm().history("100002", "100001").get(0).get("read").getAsBoolean());
        open.pause().stop().destroy();
        Buyers.settle();
        // Back to zero for this conversation, and the total falls back to the baseline.
        assertEquals(Long.valueOf(0), named(conversations(), "小满").getNoReadCount());
        assertEquals(before, unread());

        // clearing the history in the friend settings takes the conversation away
        ActivityController<BuyChatFriendSettingActivity> settings = open(BuyChatFriendSettingActivity.class,
                new Intent().putExtra(ChatFriendSettingActivity.class.getSimpleName(), "100001"));
        TextView name = settings.get().findViewById(R.id.act_chat_friend_setting_user_name);
        // The name filling in shows that the settings have loaded, so the clear tap acts on a
        // loaded friend.
        await(() -> name.getText().length() > 0);
        settings.get().findViewById(R.id.act_chat_friend_setting_clear_record).performClick();
        // The confirm dialog is the latest one shown, and its yes button starts the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        await(() -> "聊天记录清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // No row may carry that show name any more.
        for (ChatDataRes left : conversations()) assertFalse("小满".equals(left.getShowName()));
    }

    @Test
    public void aDeletedMessageLeavesTheHistory() throws Exception {
        buyers.logIn("13800000001");
        ActivityController<BuyChatSingleActivity> chat = chatWith("200001", "推推", "sp1");
        send(chat, "第一条");
        send(chat, "第二条");
        // Both texts are on the sender's side before the chat is closed and reopened.
        await(() -> SHOP.getServer().getIm().history("100001", "200001").size() == 2);
        chat.pause().stop().destroy();

        ActivityController<BuyChatSingleActivity> again = chatWith("200001", "推推", "sp1");
        RecyclerView messages = again.get().findViewById(R.id.act_base_chat_recycler);
        // Three children: the extra row at index 0, then the two messages, so index 1 is the first
        // text.
        await(() -> messages.getChildCount() == 3);
        View first = messages.getChildAt(1).findViewById(R.id.v_chat_to_message_text);
        assertEquals("第一条", ((TextView) first).getText().toString());
        first.performLongClick(); // 复制 / 删除
        // The long press fills the adapter's private chatItemPop field, and its content view is
        // read through reflection.
        View pop = ReflectionHelpers.<PopupWindow>getField(messages.getAdapter(), "chatItemPop").getContentView();
        RecyclerView items = pop.findViewById(R.id.p_chat_item_main);
        // The pop-up's list is measured and laid out by hand, 720 wide and at most 400 high, so
        // that it has child views to click.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 720, 400);
        // Index 1 picks the second of the two listed actions.
        items.getChildAt(1).findViewById(R.id.ada_chat_item_txt).performClick();
        // Only the sender's side shrinks, from two messages to one.
        await(() -> SHOP.getServer().getIm().history("100001", "200001").size() == 1);
        again.pause().stop().destroy();

        ActivityController<BuyChatSingleActivity> third = chatWith("200001", "推推", "sp1");
        RecyclerView left = third.get().findViewById(R.id.act_base_chat_recycler);
        // Two children now: the extra row and the one message that is left.
        await(() -> left.getChildCount() == 2);
        assertEquals("第二条", ((TextView) left.getChildAt(1).findViewById(R.id.v_chat_to_message_text)).getText().toString());
        // 推推 still has both
        assertEquals(2, SHOP.getServer().getIm().history("200001", "100001").size());
    }

    @Test
    public void aPicturePickedIsUploadedAndShownToTheOther() throws Exception {
        File picture = new File(app.getCacheDir(), "tea.png");
        // Eleven bytes are written, so the upload check below can compare exact lengths.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        }
        buyers.logIn("13800000002");
        ActivityController<BuyChatSingleActivity> chat = chatWith("200001", "推推", "sp1");
        LocalMedia picked = new LocalMedia();
        picked.setPath(picture.getPath());
        picked.setRealPath(picture.getPath());
        picked.setMimeType("image/png");
        // onSelect is called directly with one LocalMedia whose path and real path both name that
        // file, with an image/png MIME type.
        chat.get().onSelect(List.of(picked)); // what the picture picker hands back
        // The sender 100002 has one message on its side once the upload and the send are done.
        await(() -> SHOP.getServer().getIm().history("100002", "200001").size() == 1);

        // the other side gets the uploaded file's address, and the file itself from there
        JsonObject sent = SHOP.getServer().getIm().history("200001", "100002").get(0);
        // The receiver's copy is stored with contentType 2, and its content is the uploaded file's
        // address.
        assertEquals(2, sent.get("contentType").getAsInt());
        String url = sent.get("content").getAsString();
        assertTrue(url, url.startsWith("http://static.shop.example/upload/"));
        // The scheme prefix is cut off and the rest is looked up in the server's upload store; its
        // 11 bytes match the file written above.
        assertEquals(11, SHOP.getServer().getState().upload(url.substring("http://".length())).length);
        RecyclerView messages = chat.get().findViewById(R.id.act_base_chat_recycler);
        await(() -> messages.getChildCount() == 2);
        // On the sender's own screen the message sits at index 1, after the extra row, with its
        // image view shown.
        assertTrue(messages.getChildAt(1).findViewById(R.id.ada_chat_to_message_img).isShown());
    }

    @Test
    public void aRedPacketPaysFromTheBalanceWithThePasswordAndTellsTheReceiver() throws Exception {
        // The payer's record is looked up here, and its redPackageBalance is read again after
        // paying.
        JsonObject payer = SHOP.getServer().getState().find("buyers", "pid", "sb1");
        buyers.logIn("13800000001");
        ChatFriendRes friend = new ChatFriendRes();
        friend.setId("100002");
        friend.setName("阿木");
        friend.setAppUserId("sb2");
        ActivityController<BuyChatRedPackageActivity> send = open(BuyChatRedPackageActivity.class, new Intent().putExtra("BuyChatRedPackageActivity", friend));
        // more than the balance of 12.50 is refused before any password
        TextView balance = send.get().findViewById(R.id.act_buy_chat_red_package_balance);
        // The balance label must read 12.50 before any amount is tried.
        await(() -> balance.getText().toString().equals("￥12.50"));
        ((EditText) send.get().findViewById(R.id.act_buy_chat_red_package_input)).setText("20");
        send.get().findViewById(R.id.act_buy_chat_red_package_confirm).performClick();
        // Asserted with no wait, so this refusal has to come on the click itself.
        assertEquals("红包金额不足", ShadowToast.getTextOfLatestToast());

        ((EditText) send.get().findViewById(R.id.act_buy_chat_red_package_input)).setText("5.5");
        send.get().findViewById(R.id.act_buy_chat_red_package_confirm).performClick();
        // Waits for the private passwordDialog field to become non-null, read through reflection.
        await(() -> ReflectionHelpers.getField(send.get(), "passwordDialog") != null); // the password check (common/check/redEnvelopePwd) shows it
        // onInputCompleted is called directly with a wrong password first, which keeps the
        // activity open and sets the dialog's error text.
        send.get().onInputCompleted("654321");
        await(() -> "密码错误，请重新输入".equals(errorOf(send.get())));
        send.get().onInputCompleted("246810");
        // The right password pays and the activity finishes with RESULT_OK: 12.50 minus 5.50
        // leaves 7.00.
        await(() -> send.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send.get()).getResultCode());
        assertEquals("7.00", payer.get("redPackageBalance").getAsString());

        // 阿木 is told at login, and its 红包消息 list shows the transfer in
        buyers.logIn("13800000002");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted once the receiver logs in.
        await(() -> shadowOf(notifications).size() == 1);
        ChatDataRes row = named(conversations(), "红包消息");
        // A type 3 row with one unread; the information screen below is opened with the same 3 as
        // its InformationActivity extra.
        assertEquals("3", row.getType());
        assertEquals(Long.valueOf(1), row.getNoReadCount());
        ActivityController<BuyRedPackageInformationActivity> info = open(BuyRedPackageInformationActivity.class, new Intent().putExtra("InformationActivity", "3"));
        RecyclerView list = info.get().findViewById(R.id.act_assembly_recycler);
        // One row, the 5.50 transfer in, which also matches the receiver's stored balance.
        await(() -> list.getChildCount() == 1);
        assertEquals("转账收入", ((TextView) list.getChildAt(0).findViewById(R.id.ada_information_item_type)).getText().toString());
        assertEquals("5.50", ((TextView) list.getChildAt(0).findViewById(R.id.ada_information_item_money)).getText().toString());
        assertEquals("5.50", SHOP.getServer().getState().find("buyers", "pid", "sb2").get("redPackageBalance").getAsString());
    }

    /**
     * Reads the error text from the private password dialog; callers must first wait for the
     * dialog to be set, or the lookup runs on null.
     */
    private static String errorOf(BuyChatRedPackageActivity activity) {
        android.app.Dialog password = ReflectionHelpers.getField(activity, "passwordDialog");
        return ((TextView) password.findViewById(R.id.act_buy_setting_password_red_package_error)).getText().toString();
    }

    @Test
    public void aNoticeOpenedIsReadAndAllAreReadAtOnce() throws Exception {
        buyers.logIn("13800000002");
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the logins started
        ActivityController<BuyChatNoticeActivity> notices = open(BuyChatNoticeActivity.class, new Intent());
        RecyclerView list = notices.get().findViewById(R.id.act_assembly_recycler);
        // Two notices for this buyer; the first one is tapped.
        await(() -> list.getChildCount() == 2);
        assertEquals("春季上新活动", ((TextView) list.getChildAt(0).findViewById(R.id.ada_chat_notice_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ada_chat_notice_root).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened and destroyed at once; the check below expects one notice left
        // unread after it.
        open(ChatNoticeDetailActivity.class, detail).pause().stop().destroy();
        // A polling loop rather than await: up to 50 tries, 100 ms apart (about five seconds),
        // after which the assertion reports the real count.
        for (int tries = 0; tries < 50 && unreadNotices() != 1; tries++) Thread.sleep(100);
        assertEquals(1, unreadNotices());

        // The title button asks to mark them all read, which the dialog's yes confirms.
        notices.get().findViewById(R.id.v_title_txt_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        // Waits for the second row's unread dot to be hidden.
        await(() -> list.getChildCount() == 2 && !list.getChildAt(1).findViewById(R.id.ada_chat_notice_point).isShown());
        assertEquals(0, unreadNotices());
    }

    private static long unreadNotices() throws InterruptedException {
        Recorder<PageRes<ChatNoticeRes>> notices = new Recorder<PageRes<ChatNoticeRes>>() {
        };
        // The first page of sb2's notices; only that page is counted.
        new CommonHttpManager().getNoticeList("sb2", 1, notices);
        await(() -> !notices.events.isEmpty());
        // Counts the notices whose isRead is false.
        return notices.data.getContent().stream().filter(n -> !n.isRead()).count();
    }

    /**
     * Returns the first row whose show name equals name; a null name would throw, because equals
     * is called on it.
     */
    private static ChatDataRes named(List<ChatDataRes> rows, String name) {
        for (ChatDataRes row : rows) {
            if (name.equals(row.getShowName())) return row;
        }
        throw new AssertionError("no conversation " + name);
    }
}
