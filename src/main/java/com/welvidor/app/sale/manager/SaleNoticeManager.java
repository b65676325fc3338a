/*
 * Shows an incoming guide-consultation request as a system-level dialog and sends the guide's
 * accept or decline to the server through SaleHttpManager. One dialog is created lazily and reused
 * across open calls. Its listener is replaced on each call, so the answer always carries the
 * latest notice's record id. cancel drops outstanding reply requests through the same HTTP
 * manager.
 */
package com.welvidor.app.sale.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.belletor.chat.bean.GuideMessage;
import com.welvidor.app.assembly.util.VoiceUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.callback.BaseCallback;
import com.welvidor.app.common.view.dialog.GuideCommonDialog;
import com.welvidor.app.sale.R;
import com.welvidor.app.sale.Sale;

/**
 * 导购 - 咨询导购 - 管理器
 */
public class SaleNoticeManager {

    /**
     * This instance is owned here, so cancel() only affects replies sent by this manager.
     */
    private SaleHttpManager httpManager = new SaleHttpManager();
    /**
     * Created on the first open call and reused after that.
     */
    private GuideCommonDialog dialog;
    /**
     * Stays null until setOnDismissListener is called, and is applied to the dialog on each open.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private Context context;

    public SaleNoticeManager(Context context) {
        this.context = context;
    }

    /**
     * 打开
     */
    public void open(GuideMessage notice) {
        // Reuses the dialog so repeated requests do not stack several windows.
        if (dialog == null) {
            dialog = new GuideCommonDialog(context);
        }
        // Reset on every open so the buttons answer the record id of the notice currently shown.
        dialog.setOnBuyGuideHintDialogListener(new GuideCommonDialog.OnGuideCommonDialogListener() {
            @Override
            public void onGuideCancel() {
                requestResult(notice.getRecordId(), false);
            }

            @Override
            public void onGuideConfirm() {
                requestResult(notice.getRecordId(), true);
            }
        });

        // The listener must be set before open to be attached for this showing.
        dialog.setOnDismissListener(onDismissListener);
        // Uses TYPE_APPLICATION_OVERLAY on Android 8.0 and later and TYPE_SYSTEM_ALERT before it,
        // so the dialog can appear outside the app's own windows. This requires the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Shows the requester's icon, the guide's own head picture and a prompt built from the
        // requester's name.
        dialog.setData(notice.getIcon(), Sale.getAccount().getHeadpic(), notice.getName() + "正在向你发起导购咨询，是否接入？");
        // Plays the alert sound before the dialog is shown.
        VoiceUtil.play(R.raw.voi_guide_sale);
        dialog.show();
    }

    /**
     * 取消
     */
    public void cancel() {
        // Cancels the requests tagged by the owned SaleHttpManager, including any pending reply.
        httpManager.cancel();
    }

    /**
     * 答复
     */
    private void requestResult(String id, boolean result) {
        // Sends the answer for the given record id. The HTTP manager adds the IM user id.
        httpManager.replyGuide(id, result, new BaseCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // Only an accept gets feedback, because the customer must still confirm. A
                // successful decline is silent.
                if (result) {
                    ToastUtil.showLong("等待用户确认中，请稍后...");
                }
            }

            @Override
            protected void onFail(String msg) {
                // Failures of either answer are shown as a toast.
                ToastUtil.show(msg);
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
