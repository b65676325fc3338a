/*
 * Share-password prompt with confirm and cancel buttons that calls the matching
 * OnBuyShareWordDialogListener method and then dismisses itself. Its window setup matches the
 * new-user dialogs: a transparent background, a negative y offset of the dp_20 dimension, and
 * outside touches ignored.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 采购分享口令对话框
 *
 */
public class BuyShareWordDialog extends BaseDialog implements View.OnClickListener {

    private OnBuyShareWordDialogListener onBuyShareWordDialogListener;

    public BuyShareWordDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Reuses the button ids of the invitation dialog's layout; onClick tells the two buttons
        // apart by id.
        findViewById(R.id.dia_buy_new_money_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_new_money_cancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_share_word;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check before dismiss, so it must be set before
        // either button can be tapped.
        if (v.getId() == R.id.dia_buy_new_money_cancel) {
            onBuyShareWordDialogListener.onCancel();
        } else if (v.getId() == R.id.dia_buy_new_money_confirm) {
            onBuyShareWordDialogListener.onConfirm();
        }
        dismiss();
    }

    public void setOnBuyShareWordDialogListener(OnBuyShareWordDialogListener onBuyShareWordDialogListener) {
        this.onBuyShareWordDialogListener = onBuyShareWordDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Only the y offset is set, on a fresh LayoutParams rather than on the window's current
        // attributes.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.y = -DensityUtil.getDimDp(R.dimen.dp_20);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public interface OnBuyShareWordDialogListener {

        void onCancel();

        void onConfirm();

    }

}
