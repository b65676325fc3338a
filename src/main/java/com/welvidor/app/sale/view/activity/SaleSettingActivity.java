/*
 * Settings screen for the sale account. Every row is wired to onClick, which picks the action by
 * view id: opening other screens, starting the phone or password change checks, toggling
 * auto-login, refreshing account data, or confirming and requesting logout. The phone text and
 * auto-login state are read again in onResume, so changes made on screens opened from here show on
 * return. The bank card row is shown only for one company type.
 */
package com.welvidor.app.sale.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welvidor.app.assembly.view.dialog.ConfirmDialog;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.activity.UpdateCheckActivity;
import com.welvidor.app.common.view.activity.help.AboutActivity;
import com.welvidor.app.common.view.activity.help.ContactUsActivity;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.manager.SaleInfoManager;
import com.welvidor.app.sale.manager.SaleSettingManager;
import com.welvidor.app.sale.view.activity.bank.SaleBankCardActivity;
import com.welvidor.app.sale.view.activity.info.SaleDataShowActivity;
import com.welvidor.app.sale.view.activity.update.SaleUpdateCheckActivity;

public class SaleSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView phoneTV;
    /**
     * autoLoginV shows the auto-login setting through its selected state; bankV is shown or hidden
     * in initEvent.
     */
    private View autoLoginV, bankV;

    /**
     * saleInfoManager refreshes account data; saleSettingManager reads and toggles the auto-login
     * flag.
     */
    private SaleInfoManager saleInfoManager;
    private SaleSettingManager saleSettingManager;
    private DialogManager dialogManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_setting;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("设置");

        phoneTV = findViewById(R.id.act_sale_setting_phone_txt);
        autoLoginV = findViewById(R.id.act_sale_setting_auto_login);
        bankV = findViewById(R.id.act_sale_setting_bank);
    }

    @Override
    protected void initData() {
        saleSettingManager = new SaleSettingManager();
        dialogManager = Sale.getDialogManager(this);
        saleInfoManager = new SaleInfoManager(this);
    }

    @Override
    protected void initEvent() {
        // Each row uses this activity as its listener, so onClick needs a branch for every id set
        // here.
        findViewById(R.id.act_sale_setting_per).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_phone).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_password).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_data).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_auto_login).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_help).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_data_update).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_guide).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_about).setOnClickListener(this);
        findViewById(R.id.act_buy_setting_cancellation).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_contact_us).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_bank).setOnClickListener(this);
        findViewById(R.id.act_sale_setting_exit).setOnClickListener(this);

        // The row is visible only when the account's company type equals 0. The account and its
        // merchant extension must be loaded before this runs, because each step of the chain is
        // dereferenced.
        bankV.setVisibility(Sale.getAccount().getMerchantExtend().getCompanyType().equals(0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_sale_setting_per) {
            start(SaleSettingPerActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_phone) {
            // Phone and password changes go through the same update-check screen, told apart by
            // the type constant.
            UpdateCheckActivity.open(this, SaleUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PHONE);
        } else if (v.getId() == R.id.act_sale_setting_password) {
            UpdateCheckActivity.open(this, SaleUpdateCheckActivity.class, UpdateCheckActivity.TYPE_PASSWORD);
        } else if (v.getId() == R.id.act_sale_setting_data) {
            start(SaleDataShowActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_auto_login) {
            // toggleAutoLogin returns the new state, which the row shows through its selected
            // state.
            autoLoginV.setSelected(saleSettingManager.toggleAutoLogin());
        } else if (v.getId() == R.id.act_sale_setting_help) {
            SaleHelpActivity.open(this, mSwipeBackHelper, 1);
        } else if (v.getId() == R.id.act_sale_setting_data_update) {
            // The refresh is handed the same dialog manager this screen uses.
            saleInfoManager.updateInfo(dialogManager);
        } else if (v.getId() == R.id.act_sale_setting_guide) {
            start(SaleGuideActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_about) {
            AboutActivity.open(this, mSwipeBackHelper, 2);
        } else if (v.getId() == R.id.act_buy_setting_cancellation) {
            start(SaleCancellationActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_contact_us) {
            start(ContactUsActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_bank) {
            start(SaleBankCardActivity.class);
        } else if (v.getId() == R.id.act_sale_setting_exit) {
            // Logout runs only after the user confirms; cancelling does nothing.
            dialogManager.confirm("确定要退出账号吗？", new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    requestExit();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once at setup also covers returning from the phone change
        // and other screens opened from this one.
        updateData();
    }

    private void updateData() {
        // The account's user name is what the phone row displays.
        phoneTV.setText(Sale.getAccount().getUserName());
        autoLoginV.setSelected(saleSettingManager.getAutoLogin());
    }

    private void requestExit() {
        // The user name is sent as userId. The local session is cleared only after the server call
        // succeeds. On failure the screen stays unchanged and shows the error message.
        OkGo.<Object>post(Url.saleLoginOut()).tag(this)
                .params("userId", Sale.getAccount().getUserName())
                .execute(new BaseCallback<Object>() {
                    @Override
                    protected void onSuccess(Object res) {
                        Sale.exitLogin(context, true);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }
}
