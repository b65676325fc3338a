package com.welvidor.app.common;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.event.ServerReportEvent;
import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.service.UserService;
import com.welvidor.app.testing.ShopServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat joined up: a buyer's login starts the buyer chat service, which logs in to
 * the IM stand-in; a text sent from one buyer's single chat screen reaches the other buyer, who is
 * offline then, at the other's next login, as a notification that opens the chat with the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJoinTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ServerReportEvent> reports = new ArrayList<>();
    private ServiceController<UserService> users;
    private ServiceController<BuyService> chatService;

    /** Sees the IM server's reports before the chat screen takes them. */
    @Subscribe(priority = 1001)
    public void onReport(ServerReportEvent event) {
        synchronized (reports) {
            reports.add(event);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (Buy.isLogin()) Buy.exitLogin(app, true);
        if (chatService != null) chatService.destroy();
        if (users != null) users.destroy();
    }

    /** Logs the buyer in on the login screen and runs the chat service UserService starts for it. */
    private void logIn(String phone) throws Exception {
        BuyLoginActivity login = Robolectric.buildActivity(BuyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        await(Buy::isLogin);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BuyService.class.getName(), started.getComponent().getClassName());
        chatService = Robolectric.buildService(BuyService.class, started).create();
        await(() -> Common.getImId() != null);
    }

    private static <A extends android.app.Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    @Test
    public void aTextSentFromOneBuyersChatScreenReachesTheOtherAtItsNextLogin() throws Exception {
        Common.exitToken(true);
        EventBus.getDefault().register(this);
        users = Robolectric.buildService(UserService.class).create();

        // A logs in: its chat service logs in to the IM server, which knows A by the shop's account
        logIn("13800000001");
        assertEquals("100001", Common.getImId());

        // A opens the chat with B (as a contact hands B on) and sends a text from it
        ChatFriendRes b = new ChatFriendRes();
        b.setId("100002");
        b.setName("阿木");
        ActivityController<BuyChatSingleActivity> chatA = open(BuyChatSingleActivity.class,
                new Intent(app, BuyChatSingleActivity.class).putExtra(BuyChatSingleActivity.TAG, b));
        ((EditText) chatA.get().findViewById(R.id.mess_et)).setText("在吗");
        chatA.get().findViewById(R.id.act_base_chat_send).performClick();
        await(() -> {
            synchronized (reports) {
                return !reports.isEmpty();
            }
        });
        assertEquals("1", reports.get(0).getResCode());
        chatA.pause().stop().destroy();

        // A logs out, which ends its IM connection; B logs in and gets the text kept for it
        Buy.exitLogin(app, true);
        shadowOf(getMainLooper()).idle();
        chatService.destroy();
        logIn("13800000002");
        assertEquals("100002", Common.getImId());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("在吗", shadowOf(notification).getContentText().toString());

        // B taps it: the chat with A shows the text from the chat history
        ActivityController<BuyChatSingleActivity> chatB = open(BuyChatSingleActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("小满", chatB.get().getReceivedName());
        RecyclerView list = chatB.get().findViewById(R.id.act_base_chat_recycler);
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2); // the load-more row and the text
        TextView shown = list.getChildAt(1).findViewById(R.id.v_chat_to_message_text);
        assertEquals("在吗", shown.getText().toString());
        chatB.pause().stop().destroy();
    }
}
