/*
 * Gives subclasses a shared CommonHttpManager: getHttpManager creates one, stores it in the
 * protected field and returns it, so the field stays null until that method is first called.
 */
package com.welvidor.app.common.view.activity;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.manager.CommonHttpManager;

public abstract class CommonBaseActivity extends BaseActivity {

    protected CommonHttpManager commonHttpManager;

    @Override
    protected HttpManager getHttpManager() {
        return commonHttpManager = new CommonHttpManager();
    }
}
