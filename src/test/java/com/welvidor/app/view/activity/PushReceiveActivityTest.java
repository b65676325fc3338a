package com.welvidor.app.view.activity;

import static android.os.Looper.getMainLooper;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belletor.chat.bean.GuideMessage;
import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.R;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.buy.view.activity.BuyLoginActivity;
import com.welvidor.app.buy.view.activity.BuyNoticeActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatGuideActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatSingleActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A tapped push opens PushReceiveActivity (or VIVOPushReceiveActivity) with its data, which
 * routes the logged-in user to the screen the push names; a push for another user opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveActivityTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    /** 推推 took the guide request g1 of 阿木 (IM id 100002), as the shop's data has it. */
    private static final String GUIDE = "{\"head\":{\"msgId\":\"p1\",\"msgType\":5005,\"timestamp\":1712570400000},"
            + "\"body\":{\"guideRecordId\":\"g1\",\"promoter\":{\"id\":\"200001\",\"name\":\"推推\"},\"promoterId\":\"sp1\",\"receivedId\":\"%s\"}}";
    /**
     * A chat message from 100001 to 100002, the buyer logged in below; its sendUser name is what
     * the opened chat must carry.
     */
    private static final String SINGLE = "{\"head\":{\"msgId\":\"p2\",\"msgType\":2001,\"timestamp\":1712570400000},"
            + "\"body\":{\"content\":\"在吗\",\"sendUserId\":\"100001\",\"receivedId\":\"100002\",\"sendUser\":{\"id\":\"100001\",\"name\":\"小满\"},\"contentType\":1,\"chatType\":1}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only once the test has built BuyService; while it is null, tearDown skips it.
     */
    private ServiceController<BuyService> chat;

    @After
    public void tearDown() {
        if (Buy.isLogin()) Buy.exitLogin(app, true);
        if (chat != null) chat.destroy();
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /** The screen a push with this data opens (none: null). */
    private Intent push(Class<? extends Activity> receiver, String data) {
        // Drains every activity intent already queued, so the intent read after the receiver runs
        // is the one it started and not an earlier screen such as the notice.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        open(receiver, new Intent(app, receiver).putExtra("data", data));
        // Null when the receiver started nothing, as happens for a push addressed to another user.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushOpensTheScreenItNamesForItsReceiverOnly() throws Exception {
        // Clears the static token so this login starts from a logged-out state.
        Common.exitToken(true);
        BuyLoginActivity login = open(BuyLoginActivity.class, new Intent(app, BuyLoginActivity.class));
        ((EditText) login.findViewById(R.id.act_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.act_login_password)).setText("abc12345");
        login.findViewById(R.id.act_login_confirm).performClick();
        await(Buy::isLogin);
        Intent service;
        // Walks the started-service queue, discarding other services, until it reaches
        // BuyService's intent.
        while ((service = shadowOf(app).getNextStartedService()) != null && !service.getComponent().getClassName().equals(BuyService.class.getName())) {
        }
        chat = Robolectric.buildService(BuyService.class, service).create();
        // The pushes name 100002 as receivedId; the routing below depends on this IM id being set
        // first.
        await(() -> "100002".equals(Common.getImId()));

        // a guide's answer: the notice screen asks to connect, and connecting opens the guide's chat
        Intent notice = push(PushReceiveActivity.class, String.format(GUIDE, "100002"));
        assertEquals(BuyNoticeActivity.class.getName(), notice.getComponent().getClassName());
        // The receiver parses the payload into a GuideMessage: its record id comes from
        // guideRecordId.
        GuideMessage message = (GuideMessage) notice.getSerializableExtra(BuyNoticeActivity.TAG);
        assertEquals("g1", message.getRecordId());
        assertEquals(1, message.getType());
        open(BuyNoticeActivity.class, notice);
        // Connecting is the dialog's confirm button; the guide's chat opens only after that.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_confirm_yes).performClick();
        Intent[] guideChat = new Intent[1];
        await(() -> (guideChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(BuyChatGuideActivity.class.getName(), guideChat[0].getComponent().getClassName());

        // the same push for another user opens nothing; a chat push opens the chat, from the VIVO receiver too
        assertNull(push(PushReceiveActivity.class, String.format(GUIDE, "100001")));
        // The VIVO receiver routes the same kind of data to the same screens.
        Intent single = push(VIVOPushReceiveActivity.class, SINGLE);
        assertEquals(BuyChatSingleActivity.class.getName(), single.getComponent().getClassName());
        // The chat screen receives a ChatFriendRes under the key "BuyChatSingleActivity", named
        // from the push's sendUser.
        assertEquals("小满", ((ChatFriendRes) single.getSerializableExtra("BuyChatSingleActivity")).getName());
    }
}
