/*
 * Loads the store's information and shows it through one of two fragments, chosen by merchant
 * type. initEvent requests the store info with the load view attached. On success, updateData
 * picks the fragment, hands it the whole response and adds it to the main container.
 */
package com.welvidor.app.store.view.activity.info;

import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.store.R;
import com.welvidor.app.store.data.res.StoreRes;
import com.welvidor.app.store.view.base.StoreBaseActivity;
import com.welvidor.app.store.view.fragment.StoreDataShowOrgFragment;
import com.welvidor.app.store.view.fragment.StoreDataShowPerFragment;

public class StoreDataShowActivity extends StoreBaseActivity {

    private LoadView loadView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_data_show;
    }

    @Override
    protected void initView() {
        new TitleView(this)
                .setWhiteTheme("基本设置");

        loadView = findViewById(R.id.act_store_data_show_load);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Only the success path is overridden, and its result goes straight to updateData.
        storeHttpManager.getStoreInfo(new LoadCallback<StoreRes>(loadView) {
            @Override
            protected void onLoadSuccess(StoreRes res) {
                updateData(res);
            }
        });
    }

    private void updateData(StoreRes res) {

        // The switch compares string values: "1" adds StoreDataShowOrgFragment, "0" adds
        // StoreDataShowPerFragment, and any other value leaves the container empty. A null
        // merchant nature throws in a string switch.
        switch (res.getStore().getMerchantNature()){
            case "1"://企业
                StoreDataShowOrgFragment fragment = new StoreDataShowOrgFragment();
                fragment.setData(res);
                // This uses add rather than replace, so each call to updateData puts one more
                // fragment into the container.
                getSupportFragmentManager().beginTransaction().add(R.id.act_store_data_show_main, fragment).commit();

                break;
            case "0"://个人
                StoreDataShowPerFragment fragmentPer = new StoreDataShowPerFragment();
                fragmentPer.setData(res);
                getSupportFragmentManager().beginTransaction().add(R.id.act_store_data_show_main, fragmentPer).commit();

                break;
        }
    }
}
