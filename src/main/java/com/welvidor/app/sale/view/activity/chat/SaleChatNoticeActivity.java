/*
 * Supplies the sale account's pid as the user id for the shared notice screen.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatNoticeActivity;
import com.welvidor.app.sale.Sale;

public class SaleChatNoticeActivity extends ChatNoticeActivity {
    @Override
    protected String getUserId_2() {
        return Sale.getAccount().getPid();
    }
}
