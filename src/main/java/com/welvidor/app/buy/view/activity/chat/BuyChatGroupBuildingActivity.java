/*
 * Supplies the current IM id to the shared group-building screen.
 */
package com.welvidor.app.buy.view.activity.chat;

import com.welvidor.app.common.Common;
import com.welvidor.app.common.view.activity.chat.ChatGroupBuildingActivity;

public class BuyChatGroupBuildingActivity extends ChatGroupBuildingActivity {

    @Override
    protected String getImId() {
        return Common.getImId();
    }
}
