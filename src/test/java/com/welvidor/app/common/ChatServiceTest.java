package com.welvidor.app.common;

import static com.welvidor.app.testing.Buyers.open;
import static com.welvidor.app.testing.ShopServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belletor.chat.res.ChatFriendRes;
import com.google.gson.JsonObject;
import com.welvidor.app.R;
import com.welvidor.app.buy.view.activity.chat.BuyChatBlacklistActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceActivity;
import com.welvidor.app.buy.view.activity.chat.BuyChatServiceSettingActivity;
import com.welvidor.app.buy.view.activity.chat.BuyServiceChatActivity;
import com.welvidor.app.testing.Buyers;
import com.welvidor.app.testing.ShopServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Customer service: 小满 chats with the store 晨光服饰 (s1) as its detail screen opens the chat,
 * finds it among the store chats, and blacklists the store and takes it off the list again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // a tall phone: every row of these short lists on screen
public class ChatServiceTest {

    @ClassRule
    public static final ShopServerRule SHOP = new ShopServerRule();

    private final Buyers buyers = new Buyers();

    @After
    public void tearDown() {
        buyers.close();
    }

    @Test
    public void aStoreChatIsListedWithItsStoreAndTheStoreIsBlacklistedAndTakenOff() throws Exception {
        buyers.logIn("13800000001");
        ChatFriendRes store = new ChatFriendRes();
        store.setId("s1");
        store.setName("晨光服饰");
        ActivityController<BuyChatServiceActivity> chat = open(BuyChatServiceActivity.class, new Intent()
                .putExtra(BuyChatServiceActivity.TAG, store).putExtra(BuyChatServiceActivity.STORE_ID, "s1"));
        ((EditText) chat.get().findViewById(R.id.mess_et)).setText("有货吗");
        chat.get().findViewById(R.id.act_base_chat_send).performClick();
        await(() -> SHOP.getServer().getIm().history("100001", "s1").size() == 1);
        chat.pause().stop().destroy();

        // 店铺: the store's chat, under its name, opens the chat with its history
        ActivityController<BuyServiceChatActivity> stores = open(BuyServiceChatActivity.class, new Intent());
        RecyclerView rows = stores.get().findViewById(R.id.fra_buy_service_chat_recycler);
        await(() -> rows.getChildCount() == 2); // the (hidden) top row and the store's
        assertEquals("晨光服饰", ((TextView) rows.getChildAt(1).findViewById(R.id.ada_chat_name)).getText().toString());
        assertEquals("有货吗", ((TextView) rows.getChildAt(1).findViewById(R.id.ada_chat_content)).getText().toString());

        // the store's settings put it on the buyer's store blacklist
        ActivityController<BuyChatServiceSettingActivity> settings = open(BuyChatServiceSettingActivity.class,
                new Intent().putExtra("BuyServiceFriendSettingActivity", "s1"));
        View black = settings.get().findViewById(R.id.act_chat_friend_setting_black_list);
        black.performClick();
        await(black::isSelected);
        JsonObject setting = SHOP.getServer().getState().find("storeBacklists", "storeId", "s1");
        assertEquals("1", setting.get("isBlacklist").getAsString());

        // the blacklist screen's store tab lists it, and takes it off
        ActivityController<BuyChatBlacklistActivity> blacklist = open(BuyChatBlacklistActivity.class, new Intent());
        List<RecyclerView> lists = recyclers(blacklist.get().findViewById(R.id.act_buy_chat_blacklist_main));
        RecyclerView stored = lists.get(0);
        await(() -> stored.getChildCount() == 1);
        assertEquals("晨光服饰", ((TextView) stored.getChildAt(0).findViewById(R.id.ada_contact_name)).getText().toString());
        stored.getChildAt(0).findViewById(R.id.ada_chat_contact_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_cancel_yes).performClick();
        await(() -> "0".equals(setting.get("isBlacklist").getAsString()));
        await(() -> stored.getChildCount() == 0);
    }

    /** The lists of the pages of a view pager, in order. */
    private static List<RecyclerView> recyclers(View root) {
        List<RecyclerView> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }
}
