/*
 * Store settings screen that routes each row tap to its own screen or action. initData creates the
 * setting, info and dialog managers, and initEvent then wires the rows and fills in the store
 * name, the account user name and the auto-login state. The auto-login row's selected state
 * mirrors the stored setting: each tap toggles it and shows the value that comes back.
 */
package com.welvidor.app.store.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.welvidor.app.base.view.BaseFragment;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.EditActivity;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.common.view.activity.help.AboutActivity;
import com.welvidor.app.common.view.activity.help.ContactUsActivity;
import com.welvidor.app.store.R;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.manager.StoreInfoManager;
import com.welvidor.app.store.manager.StoreSettingManager;
import com.welvidor.app.store.view.activity.StoreCancellationActivity;
import com.welvidor.app.store.view.activity.StoreHelpActivity;
import com.welvidor.app.store.view.activity.StoreUpdateCheckActivity;
import com.welvidor.app.store.view.activity.info.StoreDataShowActivity;
import com.welvidor.app.store.view.activity.setting.StoreSettingEditStoreNameActivity;

/**
 * 设置
 *
 */
public class StoreSettingOrgFragment
        extends BaseFragment
        implements View.OnClickListener {

    private StoreSettingManager storeSettingManager;
    private StoreInfoManager storeInfoManager;
    private DialogManager dialogManager;

    private TextView nameTV;
    private TextView phoneTV;

    /**
     * Its selected state shows whether auto-login is on.
     */
    private View autoLoginV;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_setting_org;
    }

    @Override
    protected void initView() {
        nameTV = getView().findViewById(R.id.fra_store_setting_org_name_txt);
        phoneTV = getView().findViewById(R.id.fra_store_setting_org_phone_txt);

        autoLoginV = getView().findViewById(R.id.fra_store_setting_org_auto_login);
    }

    @Override
    protected void initData() {
        storeSettingManager = new StoreSettingManager();
        dialogManager = Store.getDialogManager(getActivity());
        // Uses mActivity from BaseFragment as its context, while the dialog manager is built from
        // getActivity().
        storeInfoManager = new StoreInfoManager(mActivity);
    }

    @Override
    protected void initEvent() {
        getView().findViewById(R.id.fra_store_setting_org_show).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_password).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_phone).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_auto_login).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_help).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_update).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_about).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_org_cancellation).setOnClickListener(this);
        getView().findViewById(R.id.fra_store_setting_contact_us).setOnClickListener(this);
        nameTV.setOnClickListener(this);

        // Runs last, after the managers exist, because updateData reads storeSettingManager.
        updateData();
    }

    private void updateData() {
        // The name comes from the store-entry record, and the phone row shows the account's user
        // name.
        nameTV.setText(Store.getStoreEnter().getName());
        phoneTV.setText(Store.getStore().getUserName());
        autoLoginV.setSelected(storeSettingManager.getAutoLogin());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fra_store_setting_org_show) {
            start(StoreDataShowActivity.class);
        } else if (view.getId() == R.id.fra_store_setting_org_password) {
            // Password and phone changes open the same check screen, told apart by the type
            // constant.
            UpdateCheckActivity.open(getActivity(), StoreUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
        } else if (view.getId() == R.id.fra_store_setting_org_phone) {
            UpdateCheckActivity.open(getActivity(), StoreUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PHONE);
        } else if (view.getId() == R.id.fra_store_setting_org_auto_login) {
            // toggleAutoLogin returns the new value, which becomes the row's selected state, so
            // the view and the setting stay in step.
            autoLoginV.setSelected(storeSettingManager.toggleAutoLogin());
        } else if (view.getId() == R.id.fra_store_setting_org_help) {
            start(StoreHelpActivity.class);
        } else if (view.getId() == R.id.fra_store_setting_org_update) {
            // Checks for updates through storeInfoManager, which reports its result with
            // dialogManager.
            storeInfoManager.updateInfo(dialogManager);
        } else if (view.getId() == R.id.fra_store_setting_org_about) {
            AboutActivity.open(getActivity(), getBackHelper(), 3);
        } else if (view.getId() == R.id.fra_store_setting_org_cancellation) {
            start(StoreCancellationActivity.class);
        } else if (view.getId() == R.id.fra_store_setting_org_name_txt) {
            // Tapping the name opens the name editor with the current name filled in.
            EditActivity.open(getActivity(), StoreSettingEditStoreNameActivity.class, Store.getStoreEnter().getName());
        } else if (view.getId() == R.id.fra_store_setting_contact_us) {
            ContactUsActivity.open(mActivity);
        }
    }
}
