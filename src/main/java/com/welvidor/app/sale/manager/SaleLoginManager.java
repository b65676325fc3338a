/*
 * Logs a guide in with phone and password and routes the server's code. Code 0 stores the login,
 * posts events and opens the home screen. Code 10032 is accepted as success but leads to the
 * profile entry screen. Codes 10013 and 10014 report a pending or rejected audit. The token is
 * saved before the code switch on both success paths, and credentials go through the inherited
 * loginInfoManager. When no login activity is attached, any coded failure just opens the sale
 * login screen. isShowDialog must be set before login, because startHome reads it when the home
 * screen starts.
 */
package com.welvidor.app.sale.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.base.event.BaseExitEvent;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.manager.LoginManager;
import com.welvidor.app.common.view.activity.LoginActivity;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.sale.Sale;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleLoginRes;
import com.welvidor.app.sale.data.res.SaleUpdateRes;
import com.welvidor.app.sale.event.SaleLoginSuccessEvent;
import com.welvidor.app.sale.view.activity.SaleHomeActivity;
import com.welvidor.app.sale.view.activity.SaleLoginActivity;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SaleLoginManager extends LoginManager {

    /**
     * Read only by startHome, where it decides whether the home intent gets its extra flag.
     */
    private boolean isShowDialog;
    /**
     * Taken from Sale for whichever context the constructor received, and used for the audit hint
     * dialogs.
     */
    private DialogManager dialogManager;

    /**
     * Context-only form: activity stays unset here, so failures fall into the no-activity branch
     * of onFail.
     */
    public SaleLoginManager(Context context) {
        super(context);
        this.dialogManager = Sale.getDialogManager(context);
    }

    /**
     * Form used from a login screen. The activity enables toasts and audit dialogs and is finished
     * after success.
     */
    public SaleLoginManager(Context context, LoginActivity activity) {
        super(context, activity);
        this.dialogManager = Sale.getDialogManager(activity);
    }

    @Override
    public void login(String phone, String pwd) {
        // Credentials go as form parameters userName and password. The request is tagged with this
        // manager.
        OkGo.<SaleLoginRes>post(Url.saleLogin())
                .tag(this)
                .params("userName", phone)
                .params("password", pwd)
                .execute(new DialogCallback<SaleLoginRes>(context) {
                    @Override
                    protected void onSuccess(Integer code, String msg, SaleLoginRes data) {
                        // Every code counted as success, 0 or 10032, arrives here with its code,
                        // and loginSuccess branches on it.
                        loginSuccess(code, msg, data, phone, pwd);
                    }

                    // The data-only overload is left empty, so all handling sits in the code-aware
                    // overload above.
                    @Override
                    protected void onSuccess(SaleLoginRes data) {

                    }

                    @Override
                    protected void onFail(Integer code, String msg, SaleLoginRes data) {
                        // Without a login activity there is nothing to show dialogs on, so any
                        // coded failure reopens the sale login screen.
                        if (SaleLoginManager.this.activity == null) {
                            start(SaleLoginActivity.class);
                        } else {
                            switch (code) {
                                // 10013 is the pending-audit case and shows a fixed waiting hint.
                                case 10013:
                                    SaleLoginManager.this.dialogManager.hint("资料正在审核中，请耐心等待");
                                    // Saves phone and password with an empty account id and the
                                    // false flag. The 10014 branch saves the same way.
                                    loginInfoManager.saveSale("", phone, pwd, false);
                                    break;
                                // 10014 is the rejected-audit case and lists the reasons from the
                                // audit record in a data hint dialog.
                                case 10014:
                                    SaleLoginManager.this.dialogManager.dataHint(data.getAuditMerchantRecordVdo().getDataHintList(), new DataHintDialog.OnDataHintDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Builds the entry form's input from the login
                                            // response: company type as merchant nature, the
                                            // merchant extension, promoter pid as business id, and
                                            // the audit state.
                                            SaleUpdateRes res = new SaleUpdateRes();
                                            res.setMerchantNature(data.getPromoterInfo().getMerchantExtend().getCompanyType());
                                            res.setMerchantExtendUpdate(data.getPromoterInfo().getMerchantExtend());
                                            res.setBusinessId(data.getPromoterInfo().getPid());
                                            res.setAuditState(data.getAuditMerchantRecordVdo().getAuditState());

                                            SaleEnterInfoActivity.open(SaleLoginManager.this.activity, res);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                    loginInfoManager.saveSale("", phone, pwd, false);
                                    break;
                                // Any other failure code only shows the server message.
                                default:
                                    ToastUtil.show(msg);
                                    break;
                            }
                        }
                    }

                    // Failures without a code are ignored here.
                    @Override
                    protected void onFail(String msg) {
                    }

                    @Override
                    protected List<Integer> getSuccessCode() {
                        // Adds 10032 to the inherited success codes, which lets loginSuccess
                        // receive it as its second case.
                        List<Integer> successCode = super.getSuccessCode();
                        successCode.add(10032);
                        return successCode;
                    }
                });
    }

    private void loginSuccess(Integer code, String msg, SaleLoginRes data, String phone, String password) {
        // clearNotify runs first, before any state from this login is stored.
        clearNotify();

        // The toast only appears when a login screen drove this login.
        if (activity != null) {
            ToastUtil.show("登录成功");
        }

        Log.e("data", data.toString());
        // The token is stored for both success codes, keyed by the promoter pid, before the
        // switch.
        Common.setSaleToken(data.getPromoterInfo().getPid(), data.getTokenInfo());

        // A success code other than 0 or 10032 matches no case, yet the activity below is still
        // finished.
        switch (code) {
            case 0:
                Sale.setLoginInfo(data);
                // BaseExitEvent is posted before the home screen starts, and SaleLoginSuccessEvent
                // only after startHome has been called.
                EventBus.getDefault().post(new BaseExitEvent());
                loginInfoManager.saveSale(data.getPromoterInfo().getAccountId(), phone, password);
                startHome(SaleHomeActivity.class);
                EventBus.getDefault().post(new SaleLoginSuccessEvent());
                break;
            // 10032 saves the real account id but with the false flag, then sends the guide to the
            // entry screen instead of home.
            case 10032:
                start(SaleEnterInfoActivity.class);
                loginInfoManager.saveSale(data.getPromoterInfo().getAccountId(), phone, password, false);
                break;
        }

        // Closes the login screen after every success branch when one is attached.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected Class<? extends BaseActivity> getLoginClass() {
        return SaleLoginActivity.class;
    }

    /**
     * Starts the given screen from the stored context. When isShowDialog is set, it adds a boolean
     * true extra under the key "SaleHomeActivity".
     */
    protected void startHome(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(context, cls);
        if (isShowDialog) {
            intent.putExtra("SaleHomeActivity", true);
        }
        context.startActivity(intent);
    }

    /**
     * Takes effect only if it is called before login, since startHome reads it at that point.
     */
    public void setShowDialog(boolean showDialog) {
        this.isShowDialog = showDialog;
    }
}
