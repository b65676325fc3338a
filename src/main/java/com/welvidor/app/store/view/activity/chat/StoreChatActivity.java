/*
 * A store-side chat screen that fills in the hooks of ChatRecyclerActivity with store icons,
 * colours and sender identity, and with this app's product detail screen. It chooses the sender's
 * avatar and display name from Store.getStore().getMerchantType(): case 1 uses the store entry's
 * logo and name, and other values use the logged-in user's data. Opening a shared product goes to
 * StoreProductDetailActivity through the inherited swipe-back helper. It is abstract, so concrete
 * single or group chat screens extend it.
 */
package com.welvidor.app.store.view.activity.chat;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.data.res.OpusRes;
import com.welvidor.app.common.data.res.product.ProductInfoRes;
import com.welvidor.app.common.view.activity.chat.ChatProductActivity;
import com.welvidor.app.common.view.activity.chat.ChatRecyclerActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.view.activity.StoreProductDetailActivity;

/**
 * 商家聊天界面
 */
public abstract class StoreChatActivity extends ChatRecyclerActivity {

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The red-package option is turned off on the toolbar after the base class has wired its
        // events.
        tbbv.setRedPackage(false);
    }

    @Override
    protected Class<? extends ChatProductActivity> getChatProductActivity() {
        return StoreChatProductActivity.class;
    }

    @Override
    protected int getVoiceIcon() {
        return R.mipmap.img_chat_voice_icon;
    }

    @Override
    protected int getEmojiIcon() {
        return R.mipmap.img_store_chat_emoji_icon;
    }

    @Override
    protected int getAddIcon() {
        return R.mipmap.img_store_chat_add_icon;
    }

    @Override
    protected int getKeyboardIcon() {
        return R.mipmap.img_chat_text_icon;
    }

    @Override
    protected int getSendBackground() {
        return R.drawable.shape_store_chat_send_background;
    }

    @Override
    protected int getContentBackgroundColor() {
        return R.color.col_store_main;
    }

    @Override
    protected String getSendId() {
        // A sender id is returned only when the token type equals 2, and it is the IM id; for any
        // other type this returns null.
        if (Common.getTypeToken() == 2)
            return Common.getImId();
        return null;
    }

    @Override
    protected String getUserIcon() {
        // Case 1 uses the store's logo; case 2 and every other value fall back to the user's head
        // picture.
        switch (Store.getStore().getMerchantType()) {
            case 1: // 商家
                return Store.getStoreEnter().getMerchantLogo();
            case 2: // 员工
                return Store.getStore().getUserInfo().getHeadpic();
            default:
                return Store.getStore().getUserInfo().getHeadpic();
        }
    }

    @Override
    protected String getUserName() {
        // Unlike the icon, all three cases give different names: the store name, the staff name,
        // or the plain user name.
        switch (Store.getStore().getMerchantType()) {
            case 1: // 商家
                return Store.getStoreEnter().getName();
            case 2: // 员工
                return Store.getStore().getStaff().getStaffName();
            default:
                return Store.getStore().getUserName();

        }
    }

    @Override
    protected Integer getGroupType() {
        return 2;
    }

    @Override
    protected Integer getSingleType() {
        return 2;
    }

    @Override
    public void toProductDetail(ProductInfoRes item) {
        StoreProductDetailActivity.open(this, mSwipeBackHelper, item);
    }

    @Override
    public void toOpusArticle(OpusRes opusBean) {

    }

    @Override
    public void toOpusVideo(OpusRes opusBean) {

    }
}
