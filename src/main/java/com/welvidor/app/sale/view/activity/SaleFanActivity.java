/*
 * Points the shared fan-list screen at the sale fan-list endpoint, the current account's pid and
 * type 2.
 */
package com.welvidor.app.sale.view.activity;

import com.welvidor.app.common.view.activity.FanActivity;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;

public class SaleFanActivity extends FanActivity {

    @Override
    protected String getUrl() {
        return Url.saleFanList();
    }

    @Override
    protected String getId() {
        return Sale.getAccount().getPid();
    }

    @Override
    protected int getType() {
        return 2;
    }
}
