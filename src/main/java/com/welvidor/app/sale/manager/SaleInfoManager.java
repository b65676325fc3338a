/*
 * Fetches the guide's latest profile-update record and acts on its audit state. A pending state
 * shows a waiting hint, an approved state opens the entry screen to edit, and a rejected state
 * shows the rejection details with an option to edit. The activity given to the constructor is the
 * context for the loading dialog and the screen that opens the entry page.
 */
package com.welvidor.app.sale.manager;

import android.content.DialogInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.sale.Url;
import com.welvidor.app.sale.data.res.SaleUpdateInfoRes;
import com.welvidor.app.sale.view.activity.info.SaleEnterInfoActivity;

/**
 * 导购 - 更新资料 - 管理器
 */
public class SaleInfoManager {

    /**
     * This activity is both the DialogCallback host and the launcher for SaleEnterInfoActivity.
     */
    private BaseActivity activity;

    public SaleInfoManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 更新资料
     */
    public void updateInfo(DialogManager dialogManager) {

        // The caller supplies the DialogManager, so hints appear wherever that manager shows them.
        OkGo.<SaleUpdateInfoRes>get(Url.saleUpdateDetail())
                .tag(this)
                .execute(new DialogCallback<SaleUpdateInfoRes>(activity) {
                    @Override
                    protected void onSuccess(SaleUpdateInfoRes data) {

                        // States are grouped in pairs: "0"/"3" pending, "1"/"4" approved, "2"/"5"
                        // rejected. Any other value matches no branch, and nothing is shown.
                        if (data.getStoreUpdatePo().getAuditState().equals("0") ||
                                data.getStoreUpdatePo().getAuditState().equals("3")) {
                            // 更新资料申请中
                            dialogManager.hint("资料正在审核中，请耐心等待", new DialogInterface.OnDismissListener() {
                                // Dismissing the pending hint has no follow-up action.
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        } else if (data.getStoreUpdatePo().getAuditState().equals("1") ||
                                data.getStoreUpdatePo().getAuditState().equals("4")) {
                            // 申请通过
                            SaleEnterInfoActivity.open(SaleInfoManager.this.activity, data.getStoreUpdatePo());
                        } else if (data.getStoreUpdatePo().getAuditState().equals("2") ||
                                data.getStoreUpdatePo().getAuditState().equals("5")) {
                            // 申请拒绝
                            dialogManager.dataHint(data.getAuditMerchantRecordVdo().getDataHintList(), new DataHintDialog.OnDataHintDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming the rejection dialog opens the entry screen with
                                    // the same update record, so the guide can correct and
                                    // resubmit it.
                                    SaleEnterInfoActivity.open(SaleInfoManager.this.activity, data.getStoreUpdatePo());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // Request or parse failures are only reported as a toast.
                        ToastUtil.show(msg);
                    }
                });
    }

}
