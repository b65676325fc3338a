/*
 * Base for store screens: getHttpManager builds a StoreHttpManager and also keeps it in a field,
 * so subclasses can call its store-specific requests.
 */
package com.welvidor.app.store.view.base;

import com.welvidor.app.base.manager.HttpManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.store.manager.StoreHttpManager;

public abstract class StoreBaseActivity extends BaseActivity {
    protected StoreHttpManager storeHttpManager;

    @Override
    protected HttpManager getHttpManager() {
        return storeHttpManager = new StoreHttpManager();
    }
}
