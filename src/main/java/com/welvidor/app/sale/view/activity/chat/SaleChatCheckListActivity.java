/*
 * Supplies the sale account's pid as the user id for the shared check-list screen.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.view.activity.chat.ChatCheckListActivity;
import com.welvidor.app.sale.Sale;

public class SaleChatCheckListActivity extends ChatCheckListActivity {

    @Override
    protected String getUserId_2() {
        return Sale.getAccount().getPid();
    }
}
