package com.welvidor.app.store;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.store.StoreScreens.shown;
import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.chat.BuyServiceChatActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.store.service.StoreService;
import com.welvidor.app.store.view.activity.chat.StoreChatHomeActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingBuildingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingHistoryActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingPeopleActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatSingleActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.ShopServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Customer service, the store's end: a buyer's message to 晨光服饰 is in its owner's 店话, and the
 * owner's reply reaches the buyer as the store's.
 * Meetings: the owner builds a meeting with a staff member (its members are the two; while it lasts the
 * member is offered to no other), and once the owner ends it the meeting is in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreChatTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final StoreScreens screens = new StoreScreens();
    private ServiceController<StoreService> chat;
    private Buyers buyers;

    @After
    public void tearDown() {
        if (buyers != null) buyers.close();
        // a full exit, which ends the IM connection the store's chat service opened
        if (Store.getStore() != null) Store.exitLogin(screens.app, true);
        shadowOf(getMainLooper()).idle();
        screens.close();
        if (chat != null) {
            chat.destroy();
            // the service stays on the event bus until UserService (not run here) tells it of a logout
            if (EventBus.getDefault().isRegistered(chat.get())) EventBus.getDefault().unregister(chat.get());
        }
    }

    private static int rows(android.app.Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks the first member offered on the building screen and confirms. */
    private StoreChatMeetingBuildingActivity build() throws InterruptedException {
        StoreChatMeetingBuildingActivity building = screens.open(StoreChatMeetingBuildingActivity.class, null);
        await(() -> rows(building, R.id.act_store_meeting_main) > 1);
        tap(window(building), R.id.ada_store_meeting_normal, 0); // 小雨
        building.findViewById(R.id.v_title_txt_btn).performClick();
        return building;
    }

    /** The buyer 小满 writes to the store s1 from its chat screen, as a product's 客服 opens it. */
    private static BuyChatServiceActivity storeChat() throws InterruptedException {
        ChatFriendRes store = new ChatFriendRes();
        store.setId("s1");
        store.setName("晨光服饰");
        return Buyers.open(BuyChatServiceActivity.class, new Intent()
                .putExtra(BuyChatServiceActivity.TAG, store).putExtra(BuyChatServiceActivity.STORE_ID, "s1")).get();
    }

    @Test
    public void aBuyersMessageToTheStoreIsInTheOwnersChatsAndTheReplyComesFromTheStore() throws Exception {
        buyers = new Buyers();
        buyers.logIn("13800000001");
        BuyChatServiceActivity asked = storeChat();
        ((EditText) asked.findViewById(R.id.mess_et)).setText("这件有M码吗");
        asked.findViewById(R.id.act_base_chat_send).performClick();
        await(() -> SHOP.getServer().getIm().history("100001", "s1").size() == 1);
        buyers.logOut();

        screens.logIn("13800000021");
        chat = Robolectric.buildService(StoreService.class).create();
        await(() -> Common.getImId() != null);
        StoreChatHomeActivity chats = screens.open(StoreChatHomeActivity.class, null);
        await(() -> rows(chats, R.id.fra_buy_chat_main) == 2); // the top row and the buyer's
        assertEquals("小满", ((TextView) view(window(chats), R.id.ada_chat_name, 0)).getText().toString());
        assertEquals("这件有M码吗", ((TextView) view(window(chats), R.id.ada_chat_content, 0)).getText().toString());
        while (shadowOf(screens.app).getNextStartedActivity() != null) ;
        tap(window(chats), R.id.ada_chat_root, 0);
        StoreChatSingleActivity single = (StoreChatSingleActivity) screens.open(shadowOf(screens.app).getNextStartedActivity());
        await(() -> rows(single, R.id.act_base_chat_recycler) == 2); // the load-more header and the buyer's message
        ((EditText) single.findViewById(R.id.mess_et)).setText("有的，M码有货");
        single.findViewById(R.id.act_base_chat_send).performClick();
        await(() -> SHOP.getServer().getIm().history("100001", "s1").size() == 2);
        Store.exitLogin(screens.app, true);

        // the buyer, offline meanwhile, has the reply under 店铺 with the store's name, and in the store's chat
        buyers.logIn("13800000001");
        RecyclerView stores = Buyers.open(BuyServiceChatActivity.class, new Intent()).get().findViewById(R.id.fra_buy_service_chat_recycler);
        await(() -> stores.getChildCount() == 2); // the (hidden) top row and the store's
        assertEquals("晨光服饰", ((TextView) stores.getChildAt(1).findViewById(R.id.ada_chat_name)).getText().toString());
        assertEquals("有的，M码有货", ((TextView) stores.getChildAt(1).findViewById(R.id.ada_chat_content)).getText().toString());
        BuyChatServiceActivity answered = storeChat();
        await(() -> rows(answered, R.id.act_base_chat_recycler) == 3);
    }

    @Test
    public void aMeetingOfTheOwnerAndAMemberRunsAloneUntilEndedAndThenIsInTheHistory() throws Exception {
        screens.logIn("13800000021");
        chat = Robolectric.buildService(StoreService.class).create();
        await(() -> Common.getImId() != null);

        StoreChatMeetingBuildingActivity building = build();
        await(building::isFinishing);
        Intent started = shadowOf(screens.app).getNextStartedActivity();
        StoreChatMeetingActivity meeting = (StoreChatMeetingActivity) screens.open(started);
        await(() -> meeting.findViewById(R.id.act_base_chat_top_menu).getVisibility() == View.VISIBLE); // the initiator's menu
        await(() -> !ReflectionHelpers.<Boolean>getField(meeting, "isRequesting")); // its history has come back
        assertNotEquals("该群已解散", ShadowToast.getTextOfLatestToast()); // its history is the meeting's

        StoreChatMeetingPeopleActivity people = screens.open(StoreChatMeetingPeopleActivity.class,
                new Intent(screens.app, StoreChatMeetingPeopleActivity.class).putExtra("StoreChatMeetingPeopleActivity", ((ChatGroupRes) started.getSerializableExtra(StoreChatMeetingActivity.TAG)).getId()));
        await(() -> rows(people, R.id.act_assembly_recycler) == 2);

        // While it lasts, the member in it is offered to no other meeting.
        StoreChatMeetingBuildingActivity again = screens.open(StoreChatMeetingBuildingActivity.class, null);
        await(() -> again.findViewById(R.id.v_load_empty_hint).isShown());
        again.findViewById(R.id.v_title_txt_btn).performClick();
        assertEquals("请选择邀请成员", ShadowToast.getTextOfLatestToast());

        meeting.findViewById(R.id.act_base_chat_top_menu_stop).performClick();
        shown(ConfirmDialog.class).findViewById(R.id.dia_confirm_yes).performClick();
        await(meeting::isFinishing);

        StoreChatMeetingHistoryActivity history = screens.open(StoreChatMeetingHistoryActivity.class, null);
        await(() -> rows(history, R.id.act_assembly_recycler) == 1);
        assertEquals("王晨 发起的会议", ((TextView) view(window(history), R.id.ada_chat_name, 0)).getText().toString());
    }
}
