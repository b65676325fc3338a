/*
 * Switches which role service runs among buy, store and sale, in response to each role's login and
 * exit events. Every switch stops the other services and starts the chosen one. It then posts a
 * ChatUpdateEvent whose code names the result: 0 none, 1 buy, 2 store, 3 sale. Store and sale
 * exits switch to buy when Common.getTypeToken() returns 1; otherwise all three stop. A buy exit
 * always stops all three.
 */
package com.welvidor.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.buy.event.BuyExitSuccessEvent;
import com.welvidor.app.buy.event.BuyLoginSuccessEvent;
import com.welvidor.app.buy.service.BuyService;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.event.ChatUpdateEvent;
import com.welvidor.app.sale.event.SaleExitSuccessEvent;
import com.welvidor.app.sale.event.SaleLoginSuccessEvent;
import com.welvidor.app.sale.service.SaleService;
import com.welvidor.app.store.event.StoreExitSuccessEvent;
import com.welvidor.app.store.event.StoreLoginSuccessEvent;
import com.welvidor.app.store.service.StoreService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("UserService", "onCreate");
        // The intents are built before registering because sticky subscribers can be invoked
        // during register, and every handler uses these intents.
        buyIntent = new Intent(this, BuyService.class);
        storeIntent = new Intent(this, StoreService.class);
        saleIntent = new Intent(this, SaleService.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("UserService", "onDestroy");
        // Unregistering ends event handling for this service; the role services it started are not
        // stopped here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Intent buyIntent;
    private Intent storeIntent;
    private Intent saleIntent;

    /**
     * sticky = true also delivers the most recent matching event posted with postSticky before
     * this service registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStoreLoginSuccess(StoreLoginSuccessEvent event) {
        LogUtil.e("UserService", "onStoreLoginSuccess");
        toStore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStoreExitSuccess(StoreExitSuccessEvent event) {
        LogUtil.e("UserService", "onStoreExitSuccess");
        // A token type of 1 switches to the buy service instead of stopping all three;
        // onSaleExitSuccess applies the same rule.
        if (Common.getTypeToken() == 1) {
            toBuy();
        } else {
            toEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaleLoginSuccess(SaleLoginSuccessEvent event) {
        LogUtil.e("UserService", "onSaleLoginSuccess");
        toSale();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaleExitSuccess(SaleExitSuccessEvent event) {
        LogUtil.e("UserService", "onSaleExitSuccess");
        if (Common.getTypeToken() == 1) {
            toBuy();
        } else {
            toEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyLoginSuccess(BuyLoginSuccessEvent event) {
        LogUtil.e("UserService", "onBuyLoginSuccess");
        toBuy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBuyExitSuccess(BuyExitSuccessEvent event) {
        LogUtil.e("UserService", "onBuyExitSuccess");
        toEmpty();
    }

    /**
     * Stops the other two services before starting sale. Stopping a service that is not running
     * has no effect, so the same steps work whatever was running before.
     */
    private void toSale() {
        stopService(buyIntent);
        stopService(storeIntent);
        startService(saleIntent);
        EventBus.getDefault().post(new ChatUpdateEvent(3));
    }

    private void toBuy() {
        stopService(saleIntent);
        stopService(storeIntent);
        startService(buyIntent);
        EventBus.getDefault().post(new ChatUpdateEvent(1));
    }

    private void toStore() {
        stopService(saleIntent);
        stopService(buyIntent);
        startService(storeIntent);
        EventBus.getDefault().post(new ChatUpdateEvent(2));
    }

    private void toEmpty() {
        stopService(saleIntent);
        stopService(storeIntent);
        stopService(buyIntent);
        EventBus.getDefault().post(new ChatUpdateEvent(0));
    }

}
