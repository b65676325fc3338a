/*
 * Supplies the buy account's pid as getUserId_2 for the shared ChatCheckListActivity.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.common.view.activity.chat.ChatCheckListActivity;

public class BuyChatCheckListActivity extends ChatCheckListActivity {

    @Override
    protected String getUserId_2() {
        return Buy.getAccount().getPid();
    }
}
