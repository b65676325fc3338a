/*
 * Turns the buyer chat screen into a conversation with a store's customer service. open puts the
 * friend, an optional product and the store id into the intent; initData reads them and adds a
 * title button that opens the service settings. initEvent then sets the title and the toolbar, and
 * the overrides give the base chat the receiver id, store id and fixed type values it asks for.
 * Tapping a product card sends the product passed in, and tapping the other side's avatar opens
 * the store page.
 */
package com.welvidor.app.buy.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.view.activity.store.BuyStoreDetailActivity;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;

public class BuyChatServiceActivity extends BuyChatActivity {

    public static final String TAG = "BuyChatServiceActivity";
    public static final String DATA = "DATA";
    public static final String STORE_ID = "STORE_ID";

    private String storeId;
    private ChatFriendRes chatFriendRes;
    private ProductInfoRes productInfoRes;

    @Override
    protected void initData() {
        super.initData();
        // These three extras use the keys open writes; chatFriendRes is required by initEvent and
        // getReceivedId, while productInfoRes may be null.
        chatFriendRes = (ChatFriendRes) getIntent().getSerializableExtra(TAG);
        productInfoRes = (ProductInfoRes) getIntent().getSerializableExtra(DATA);
        storeId = getIntent().getStringExtra(STORE_ID);

        // The more button opens the service settings for this store, keyed by store id, not by the
        // friend.
        titleView.addRightBtn(R.mipmap.img_title_more_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyChatServiceSettingActivity.open(BuyChatServiceActivity.this, storeId);
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titleView.setWhiteTheme(chatFriendRes.getShowName());
        // Red packets are hidden here, and the send-goods button shows only when a product was
        // passed to open.
        tbbv.setRedPackage(false);
        tbbv.setGoods(null != productInfoRes);
    }

    @Override
    protected void clickSendProduct() {
        // Sends the product given at open time; the button for it is shown only when that product
        // is non-null.
        sendGoods(productInfoRes);
    }

    @Override
    protected String getReceivedId() {
        // Messages are addressed to the friend's chat id.
        return chatFriendRes.getId();
    }

    public static void open(Context context, BGASwipeBackHelper swipeBackHelper, ProductInfoRes productInfoRes, ChatFriendRes chatFriendRes, String storeId) {
        Intent intent = new Intent(context, BuyChatServiceActivity.class);
        intent.putExtra(TAG, chatFriendRes);
        intent.putExtra(DATA, productInfoRes);
        intent.putExtra(STORE_ID, storeId);
        swipeBackHelper.forward(intent);
    }

    @Override
    protected Integer getSingleType() {
        return 4;
    }

    @Override
    protected Integer getGroupType() {
        return 4;
    }

    @Override
    protected String getStoreId() {
        return storeId;
    }

    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        // No product-picker activity is supplied for service chats.
        return null;
    }

    @Override
    protected int getRecordType() {
        return 1;
    }

    @Override
    protected int getChatType() {
        return 0;
    }

    @Override
    public void onIconClick(String appUserId) {
        // Only the signed-in buyer's own avatar gets the base behaviour; every other avatar in
        // this chat opens the store detail page.
        if (appUserId.equals(Buy.getAccount().getPid())) {
            super.onIconClick(appUserId);
        } else {
            BuyStoreDetailActivity.open(this, getStoreId());
        }
    }
}
