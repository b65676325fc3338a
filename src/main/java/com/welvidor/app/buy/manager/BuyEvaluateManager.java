/*
 * Shows a guide-rating dialog above other windows and posts the two scores it returns to the
 * server through a BuyHttpManager. open creates the dialog once and reuses it afterwards,
 * rebinding its rating listener to the latest message on every call. A successful post shows a
 * thanks toast and dismisses the dialog, and a failed one shows the server's message. Set the
 * dismiss listener before open, because open copies whatever listener is stored at that moment
 * onto the dialog.
 */
package com.welvidor.app.buy.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.belletor.chat.bean.GuideMessage;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.buy.Buy;
import com.welvidor.app.buy.data.res.BuyGuideEvaluateRes;
import com.welvidor.app.buy.view.dialog.BuyGuideEvaluateDialog;
import com.welvidor.app.common.callback.BaseCallback;

/**
 * 评价导购弹窗
 */
public class BuyEvaluateManager {

    private Context context;
    private BuyGuideEvaluateDialog buyGuideEvaluateDialog;
    private BuyHttpManager httpManager = new BuyHttpManager();
    private DialogInterface.OnDismissListener onDismissListener;

    public BuyEvaluateManager(Context context) {
        this.context = context;
    }

    public void open(GuideMessage noticeMessage) {
        if (buyGuideEvaluateDialog == null) {
            buyGuideEvaluateDialog = new BuyGuideEvaluateDialog(context);
        }
        buyGuideEvaluateDialog.setOnBuyGuideEvaluateDialogListener(new BuyGuideEvaluateDialog
                .OnBuyGuideEvaluateDialogListener() {
            @Override
            public void onEvaluate(int score1, int score2) {
                requestResult(score1, score2, noticeMessage);
            }
        });
        buyGuideEvaluateDialog.setOnDismissListener(onDismissListener);
        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY, and older versions
        // use TYPE_SYSTEM_ALERT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buyGuideEvaluateDialog.getWindow().setType(WindowManager.LayoutParams
                    .TYPE_APPLICATION_OVERLAY);
        } else {
            buyGuideEvaluateDialog.getWindow().setType(WindowManager.LayoutParams
                    .TYPE_SYSTEM_ALERT);
        }
        // reset runs on every open because the same dialog object is kept between calls.
        buyGuideEvaluateDialog.reset();
        buyGuideEvaluateDialog.show();
    }

    /**
     * Drops every pending request tagged by this manager's BuyHttpManager, including an in-flight
     * rating post; the dialog itself is not dismissed here.
     */
    public void cancel() {
        httpManager.cancel();
    }

    private void requestResult(int score1, int score2, GuideMessage noticeMessage) {
        BuyGuideEvaluateRes res = new BuyGuideEvaluateRes();
        res.setBuyerId(Buy.getAccount().getPid());
        res.setPromoterId(noticeMessage.getPromoterId());
        // Scores are sent as decimal strings, so a score of 5 becomes "5".
        res.setServiceScore(score1 + "");
        res.setProfessionalScore(score2 + "");

        httpManager.evaluateGuide(res, new BaseCallback<Object>() {
            @Override
            protected void onFail(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtil.show("感谢您的评价！");
                buyGuideEvaluateDialog.dismiss();
            }
        });
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
