/*
 * Plugs the buyer account into the shared fan list screen by supplying the buyer fan list URL, the
 * account's pid as the id and a fixed type code.
 */
package com.welvidor.app.buy.view.activity.territory;

import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.Url;
import com.welvidor.app.common.view.activity.FanActivity;

/**
 * 描述:粉丝列表
 */
public class BuyFanActivity extends FanActivity {
    @Override
    protected String getUrl() {
        return Url.buyFanList();
    }

    @Override
    protected String getId() {
        return Buy.getAccount().getPid();
    }

    @Override
    protected int getType() {
        return 3;
    }
}
