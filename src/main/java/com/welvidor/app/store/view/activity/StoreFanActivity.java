/*
 * Points the shared fan list at the store fan endpoint, keyed by the current store's id, with a
 * fixed type value of 1.
 */
package com.welvidor.app.store.view.activity;

import com.welvidor.app.common.view.activity.FanActivity;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;

public class StoreFanActivity extends FanActivity {

    @Override
    protected String getUrl() {
        return Url.storeFanList();
    }

    @Override
    protected String getId() {
        return Store.getStore().getStoreId();
    }

    @Override
    protected int getType() {
        return 1;
    }
}
