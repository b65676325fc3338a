/*
 * Two-button hint dialog that reports confirm or cancel to OnBuyGuideHintDialogListener and then
 * dismisses itself; touching outside does not close it.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 导购提示对话框
 *
 */
public class BuyGuideHintDialog extends BaseDialog implements View.OnClickListener {

    private OnBuyGuideHintDialogListener onBuyGuideHintDialogListener;

    public BuyGuideHintDialog(Context context) {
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
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        findViewById(R.id.dia_confirm_no).setOnClickListener(this);
        findViewById(R.id.dia_confirm_yes).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_guide_hint;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dia_confirm_yes) {
            onBuyGuideHintDialogListener.onHintConfirm();
        } else if (view.getId() == R.id.dia_confirm_no) {
            onBuyGuideHintDialogListener.onHintCancel();
        }
        dismiss();
    }

    public void setOnBuyGuideHintDialogListener(OnBuyGuideHintDialogListener onBuyGuideHintDialogListener) {
        this.onBuyGuideHintDialogListener = onBuyGuideHintDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        setCanceledOnTouchOutside(false);
    }

    public interface OnBuyGuideHintDialogListener {

        void onHintCancel();

        void onHintConfirm();

    }

}
