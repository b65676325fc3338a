/*
 * Gives sale screens a SaleHttpManager: each getHttpManager call builds a new one and also keeps
 * it in saleHttpManager.
 */
package com.welvidor.app.sale.view.base;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.sale.manager.SaleHttpManager;

public abstract class SaleBaseActivity extends BaseActivity {

    protected SaleHttpManager saleHttpManager;

    @Override
    public HttpManager getHttpManager() {
        return saleHttpManager = new SaleHttpManager();
    }

}
