/*
 * Shows the basic-settings screen: initView puts a white-themed title on the layout, and initEvent
 * picks a settings fragment by the current store's merchant type and adds it to the main
 * container.
 */
package com.welvidor.app.store.view.activity.setting;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.view.fragment.StoreSettingOrgFragment;
import com.welvidor.app.store.view.fragment.StoreSettingPerFragment;

public class StoreSettingActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_setting;
    }

    @Override
    protected void initView() {
        TitleView titleView = new TitleView(this);
        titleView.setWhiteTheme("基本设置");
    }

    @Override
    protected void initEvent() {
        // Type 1 gets the organisation fragment and type 2 the individual one; any other value
        // adds no fragment and leaves the container empty.
        int type = Store.getStore().getMerchantType();

        switch (type) {
            case 1://机构
                getSupportFragmentManager().beginTransaction().add(R.id.act_store_setting_main, new StoreSettingOrgFragment()).commit();
                break;
            case 2://个人
                getSupportFragmentManager().beginTransaction().add(R.id.act_store_setting_main, new StoreSettingPerFragment()).commit();
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
