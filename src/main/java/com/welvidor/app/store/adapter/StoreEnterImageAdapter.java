/*
 * Reuses GridImageAdapter unchanged, except that getLayoutId supplies the store module's
 * adapter_store_enter_image layout.
 */
package com.welvidor.app.store.adapter;

import android.content.Context;

import com.welvidor.app.assembly.picture.adapter.GridImageAdapter;
import com.welvidor.app.store.R;

public class StoreEnterImageAdapter extends GridImageAdapter {

    public StoreEnterImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_store_enter_image;
    }

}
