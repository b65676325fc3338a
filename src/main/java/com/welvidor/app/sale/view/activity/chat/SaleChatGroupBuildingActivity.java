/*
 * Supplies the IM id from Common to the shared group-building screen.
 */
package com.welvidor.app.sale.view.activity.chat;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.chat.ChatGroupBuildingActivity;

public class SaleChatGroupBuildingActivity extends ChatGroupBuildingActivity {

    @Override
    protected String getImId() {
        return Common.getImId();
    }
}
