/*
 * Fetches the store's pending profile-update record and chooses what to show from its audit state:
 * a waiting hint, the profile editing screen at once, or audit notes and then the editing screen
 * once confirmed. The activity given at construction both binds the request's dialog callback and
 * opens the editing screen, while the DialogManager is passed in on each call.
 */
package com.welvidor.app.store.manager;

import android.content.DialogInterface;

import com.lzy.okgo.OkGo;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.manager.DialogManager;
import com.welvidor.app.common.view.dialog.DataHintDialog;
import com.welvidor.app.store.Url;
import com.welvidor.app.store.data.res.StoreUpdateInfoRes;
import com.welvidor.app.store.view.activity.info.StoreEnterInfoActivity;

public class StoreInfoManager {

    private BaseActivity activity;

    public StoreInfoManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Audit states "0" and "3" only show a hint, "1" and "4" open StoreEnterInfoActivity straight
     * away, and "2" and "5" show the record's data hints first; any other state does nothing.
     * Request failures show the server message as a toast.
     */
    public void updateInfo(DialogManager dialogManager) {
        OkGo.<StoreUpdateInfoRes>get(Url.storeUpdateDetail())
                .tag(this)
                .execute(new DialogCallback<StoreUpdateInfoRes>(activity) {
                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(msg);
                    }

                    @Override
                    protected void onSuccess(final StoreUpdateInfoRes data) {
                        // 等待审核
                        if (data.getStoreUpdatePo().getAuditState().equals("0") || data.getStoreUpdatePo().getAuditState().equals("3")) {
                            // The dismiss listener is empty, so closing the hint leads nowhere.
                            dialogManager.hint("资料正在审核中，请耐心等待", new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }
                        else if (data.getStoreUpdatePo().getAuditState().equals("1") || data.getStoreUpdatePo().getAuditState().equals("4")) {
                            // The update record from the response is handed to the editing screen.
                            StoreEnterInfoActivity.open(StoreInfoManager.this.activity, data.getStoreUpdatePo());
                        }
                        // 先展示审核说明，确认后再修改资料
                        else if (data.getStoreUpdatePo().getAuditState().equals("2") || data.getStoreUpdatePo().getAuditState().equals("5")) {
                            // Editing opens only on confirm; cancel does nothing.
                            dialogManager.dataHint(data.getAuditMerchantRecordVdo().getDataHintList(), new DataHintDialog.OnDataHintDialogListener() {
                                @Override
                                public void onConfirm() {
                                    StoreEnterInfoActivity.open(StoreInfoManager.this.activity, data.getStoreUpdatePo());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
    }
}
