package com.welvidor.app.store;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.store.StoreScreens.shown;
import static com.welvidor.app.store.StoreScreens.tap;
import static com.welvidor.app.store.StoreScreens.view;
import static com.welvidor.app.store.StoreScreens.window;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatGroupRes;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.common.Common;
import com.welvidor.app.store.service.StoreService;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingBuildingActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingHistoryActivity;
import com.welvidor.app.store.view.activity.chat.StoreChatMeetingPeopleActivity;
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

/**
 * T08: the owner builds a meeting with a staff member (its members are the two; while it lasts the
 * member is offered to no other), and once the owner ends it the meeting is in the history.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreChatTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final StoreScreens screens = new StoreScreens();
    private ServiceController<StoreService> chat;

    @After
    public void tearDown() {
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
