package com.welvidor.app.sale;

import static com.welvidor.app.sale.SaleScreens.type;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.app.R;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.service.SaleService;
import com.welvidor.app.sale.view.activity.chat.SaleChatContactActivity;
import com.welvidor.app.sale.view.activity.chat.SaleChatSingleActivity;
import com.welvidor.app.testing.ShopServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The promoter's friend, picked in its contacts, gets what the promoter says in their chat. */
@RunWith(RobolectricTestRunner.class)
public class SaleChatTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final SaleScreens screens = new SaleScreens();
    private ServiceController<SaleService> chat;

    @After
    public void tearDown() {
        screens.close(); // a full exit, which ends the IM connection
        if (chat != null) {
            chat.destroy();
            // the service stays on the event bus until UserService (not run here) tells it of a logout
            if (EventBus.getDefault().isRegistered(chat.get())) EventBus.getDefault().unregister(chat.get());
        }
    }

    @Test
    public void aContactGetsWhatThePromoterSays() throws Exception {
        screens.logIn("13800000011");
        chat = Robolectric.buildService(SaleService.class).create(); // as UserService starts it for a promoter
        await(() -> "200001".equals(Common.getImId()));
        SaleChatContactActivity contacts = screens.open(SaleChatContactActivity.class);
        RecyclerView friends = contacts.findViewById(R.id.rv);
        await(() -> friends.findViewById(R.id.ada_contact_root) != null); // 小满
        friends.findViewById(R.id.ada_contact_root).performClick();
        SaleChatSingleActivity chat = screens.next(SaleChatSingleActivity.class);
        type(chat, R.id.mess_et, "小满你好，新款到了");
        chat.findViewById(R.id.act_base_chat_send).performClick();
        await(() -> SHOP.getServer().getIm().history("100001", "200001").size() == 1);
        assertTrue(SHOP.getServer().getIm().history("100001", "200001").get(0).toString().contains("小满你好，新款到了"));
    }
}
