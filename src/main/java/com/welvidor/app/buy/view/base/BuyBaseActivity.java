/*
 * Base for purchase screens that hands BaseActivity a BuyHttpManager and keeps it for subclasses.
 */
package com.welvidor.app.buy.view.base;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.buy.manager.BuyHttpManager;

/**
 * 采购基础Activity
 *
 */
public abstract class BuyBaseActivity extends BaseActivity {

    protected BuyHttpManager buyHttpManager;

    /**
     * Creates a new manager on each call and keeps the latest one, so getBuyHttpManager returns
     * null until this has run.
     */
    @Override
    protected HttpManager getHttpManager() {
        buyHttpManager = new BuyHttpManager();
        return buyHttpManager;
    }

    public BuyHttpManager getBuyHttpManager() {
        return buyHttpManager;
    }

}
