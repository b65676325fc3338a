/*
 * Logs a store account in and routes the user by the server's response code. The DialogCallback
 * widens its success codes with 10025 and 10032, and responses it treats as success go to
 * loginSuccess. That method sets the token, then either records the full session and opens the
 * home screen (code 0) or opens profile entry. Failure codes 10013 and 10014 are audit states that
 * show dialogs and save the credentials with a false flag, and any other failure shows a toast. A
 * login activity, when one is set, is finished after success.
 */
package com.welvidor.app.store.manager;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.LoginManager;
import com.welvidor.app.common.view.activity.LoginActivity;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.store.Store;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.StoreLoginRes;
import com.welvidor.app.store.data.res.StoreUpdateRes;
import com.welvidor.app.store.event.StoreLoginSuccessEvent;
import com.welvidor.app.store.view.activity.StoreHomeActivity;
import com.welvidor.app.store.view.activity.StoreLoginActivity;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录管理
 */
public class StoreLoginManager extends LoginManager {

    /**
     * Comes from Store, using the context or the login activity, and shows the audit dialogs.
     */
    private DialogManager dialogManager;

    public StoreLoginManager(Context context) {
        super(context);
        this.dialogManager = Store.getDialogManager(context);
    }

    public StoreLoginManager(Context context, LoginActivity activity) {
        super(context, activity);
        this.dialogManager = Store.getDialogManager(activity);
    }

    /**
     * Supplies StoreLoginActivity as this manager's login screen.
     */
    @Override
    protected Class<? extends BaseActivity> getLoginClass() {
        return StoreLoginActivity.class;
    }


    @Override
    public void login(final String phone, final String password) {
        OkGo.<StoreLoginRes>post(Url.storeLogin())
                .tag(this)
                .params("userName", phone)
                .params("password", password)
                .execute(new DialogCallback<StoreLoginRes>(context) {
                    // The message-only failure and the result-only success overloads are left
                    // empty; outcomes are handled in the overloads that also get the response
                    // code.
                    @Override
                    protected void onFail(String msg) {

                    }

                    @Override
                    protected void onFail(Integer code, String msg, final StoreLoginRes storeLoginRes) {
                        // With no login activity there is no screen to show the audit dialogs on,
                        // so the user is sent to the login screen instead.
                        if (StoreLoginManager.this.activity == null) {
                            StoreLoginManager.this.start(StoreLoginActivity.class);
                            return;
                        }
                        switch (code) {
                            // 资料审核中
                            case 10013:
                                StoreLoginManager.this.dialogManager.hint("资料正在审核中，请耐心等待");
                                // Keeps the phone and password with an empty account id and a
                                // false last argument, even though login did not complete.
                                StoreLoginManager.this.loginInfoManager.saveStore("", phone, password, false);
                                break;
                            case 10014:
                                // Code 10014 shows the audit notes from the response; only
                                // confirming moves on to the editing screen.
                                StoreLoginManager.this.dialogManager.dataHint(storeLoginRes.getAuditMerchantRecordVdo().getDataHintList(), new DataHintDialog.OnDataHintDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Copies the store's nature, type, name, business id,
                                        // contact details, user id, extension data, proof pictures
                                        // and audit state from the login response into a
                                        // StoreUpdateRes, so StoreEnterInfoActivity opens with
                                        // this data.
                                        StoreUpdateRes res = new StoreUpdateRes();
                                        res.setMerchantNature(storeLoginRes.getMerchantInfo().getStore().getMerchantNature());
                                        res.initMerchantType(storeLoginRes.getMerchantInfo().getStore().getMerchantType());
                                        res.initName(storeLoginRes.getMerchantInfo().getStore().getName());
                                        res.setBusinessId(storeLoginRes.getMerchantInfo().getStore().getBusinessId());
                                        res.initContactsName(storeLoginRes.getMerchantInfo().getStore().getContacts());
                                        res.initContactsPhone(storeLoginRes.getMerchantInfo().getStore().getPhone());
                                        res.initContactsAddress(storeLoginRes.getMerchantInfo().getStore().getAddress());
                                        res.setUserId(storeLoginRes.getMerchantInfo().getStore().getUserId());
                                        res.setMerchantExtendUpdate(storeLoginRes.getMerchantInfo().getMerchantExtend());
                                        res.setMerchantProvepicUpdate(storeLoginRes.getMerchantInfo().getMerchantProvepicVdo());
                                        res.setAuditState(storeLoginRes.getAuditMerchantRecordVdo().getAuditState());
                                        StoreEnterInfoActivity.open(StoreLoginManager.this.activity, res);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                // Saves credentials as for 10013, right after the dialog appears
                                // rather than on confirm.
                                StoreLoginManager.this.loginInfoManager.saveStore("", phone, password, false);
                                break;
                            default:
                                ToastUtil.show(msg);
                                break;
                        }

                    }

                    @Override
                    protected void onSuccess(StoreLoginRes data) {

                    }

                    @Override
                    protected void onSuccess(Integer code, String msg, StoreLoginRes res) {
                        StoreLoginManager.this.loginSuccess(code, msg, res, phone, password);
                    }

                    // Adds 10025 and 10032 to the base success codes, so those responses reach
                    // onSuccess with their code and loginSuccess can route them.
                    @Override
                    protected List<Integer> getSuccessCode() {
                        List<Integer> success = super.getSuccessCode();
                        success.add(10025);
                        success.add(10032);
                        return success;
                    }
                });
    }

    /**
     * Expects res to hold merchant info and token info, because the token is set before the code
     * is checked.
     */
    private void loginSuccess(Integer code, String msg, StoreLoginRes res, String phone, String password) {
        clearNotify();
        if (activity != null)
            ToastUtil.show("登录成功");
        // 设置token
        Common.setStoreToken(res.getMerchantInfo().getPid(), res.getTokenInfo());
        // Code 0 stores the session in Store, posts BaseExitEvent, saves the account with its id,
        // starts the home screen and then posts StoreLoginSuccessEvent.
        switch (code) {
            case 0:
                Store.setLoginInfo(res);
                EventBus.getDefault().post(new BaseExitEvent());
                loginInfoManager.saveStore(res.getMerchantInfo().getAccountId(), phone, password);
                start(StoreHomeActivity.class);
                EventBus.getDefault().post(new StoreLoginSuccessEvent());
                break;
            // 10025 and 10032 open profile entry and save the account with a false flag;
            // Store.setLoginInfo is not called for them.
            case 10025:
            case 10032:
                start(StoreEnterInfoActivity.class);
                loginInfoManager.saveStore(res.getMerchantInfo().getAccountId(), phone, password, false);
                break;
        }
        // Runs for every accepted code, even one the switch does not match, which then gets only
        // the token.
        if (activity != null)
            activity.finish();
    }
}
