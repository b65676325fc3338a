/*
 * Configures the shared chat notice list for stores: an empty-list hint, an icon and a title, with
 * the logged-in merchant's pid as the second user id.
 */
package com.welvidor.app.store.view.activity;

import com.welvidor.app.common.view.activity.chat.ChatNoticeActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;

public class StoreChatNoticeActivity extends ChatNoticeActivity {

    @Override
    protected void initEvent() {
        super.initEvent();
        pageLoadManager.getLoadView().setEmptyHint("还没有平台通知哟");
    }

    @Override
    protected String getUserId_2() {
        return Store.getAccount().getMerchantInfo().getPid();
    }

    @Override
    protected int getIcon() {
        return R.mipmap.img_store_chat_notice;
    }

    @Override
    protected String getNoticeTitle() {
        return "平台通知";
    }
}
