/*
 * Sale-side store info screen that inherits all StoreInfoActivity behaviour unchanged.
 */
package com.welvidor.app.sale.view.activity.store;

import com.welvidor.app.common.view.activity.store.StoreInfoActivity;

public class SaleStoreInfoActivity extends StoreInfoActivity {


}
