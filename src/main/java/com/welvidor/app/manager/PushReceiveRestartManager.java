/*
 * Routes an incoming push payload. The payload is first stored in Common, then the stored token
 * type decides which screen or login check runs next. The activity given to the constructor drives
 * the navigation and both login managers.
 */
package com.welvidor.app.manager;

import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.sale.manager.SaleLoginManager;
import com.welvidor.app.store.manager.StoreLoginManager;
import com.welvidor.app.view.activity.MainActivity;

public class PushReceiveRestartManager {

    private BaseActivity activity;

    private SaleLoginManager saleLoginManager;
    private StoreLoginManager storeLoginManager;

    public PushReceiveRestartManager(BaseActivity activity) {
        this.activity = activity;
        saleLoginManager = new SaleLoginManager(activity);
        storeLoginManager = new StoreLoginManager(activity);
    }

    /**
     * 处理推送
     */
    public void dealData(String data) {
        Common.setNotifyData(data);
        // Types 0 and 1 open MainActivity, 2 runs the store login check and 3 runs the sale login
        // check. Any other value skips navigation, although the payload has already been stored.
        switch (Common.getTypeTokenData()) {
            case 0:
            case 1:
                //用户
                activity.start(MainActivity.class);
                break;
            case 2:
                //门店
                storeLoginManager.check(1);
                break;
            case 3:
                //地推员
                saleLoginManager.check(2);
                break;
        }
    }
}
