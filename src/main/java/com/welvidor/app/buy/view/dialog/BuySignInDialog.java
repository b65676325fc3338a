/*
 * A confirm/cancel dialog built from the dialog_buy_sign_in layout. Tapping either button closes
 * the dialog and then tells a single registered listener which button was tapped. initDialog makes
 * the window background transparent, shifts the window on y by minus the dp_20 dimension, and
 * makes taps outside the dialog do nothing.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

public class BuySignInDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set through setOnBuyNewMoneyDialogListener. onClick calls it without a null check, so it
     * must be set before either button can be tapped.
     */
    private OnBuyNewMoneyDialogListener onBuyNewMoneyDialogListener;

    public BuySignInDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_buy_new_money_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_new_money_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_sign_in;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it is already closing whichever
        // button was tapped.
        dismiss();
        if (v.getId() == R.id.dia_buy_new_money_cancel) {
            onBuyNewMoneyDialogListener.onCancel();
        } else if (v.getId() == R.id.dia_buy_new_money_confirm) {
            onBuyNewMoneyDialogListener.onConfirm();
        }
    }

    public interface OnBuyNewMoneyDialogListener {
        void onConfirm();

        void onCancel();
    }

    public void setOnBuyNewMoneyDialogListener(OnBuyNewMoneyDialogListener onBuyNewMoneyDialogListener) {
        this.onBuyNewMoneyDialogListener = onBuyNewMoneyDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // The y offset is minus the dp_20 dimension as converted by DensityUtil, set on a fresh
        // LayoutParams that is then handed to the window.
        attributes.y = -DensityUtil.getDimDp(R.dimen.dp_20);
        window.setAttributes(attributes);
        // Outside taps leave the dialog open, so the listener only ever hears about the two button
        // taps.
        setCanceledOnTouchOutside(false);
    }
}
