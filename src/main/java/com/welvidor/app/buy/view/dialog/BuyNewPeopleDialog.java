/*
 * Confirm/cancel dialog for newly registered users, drawn on a transparent window background with
 * a negative y offset of the dp_20 dimension. Each button dismisses the dialog first and then
 * calls the matching OnBuyNewPeopleDialogListener method.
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
 * 新注册用户对话框
 *
 */
public class BuyNewPeopleDialog extends BaseDialog implements View.OnClickListener {

    private OnBuyNewPeopleDialogListener onBuyNewPeopleDialogListener;

    public BuyNewPeopleDialog(Context context) {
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
        findViewById(R.id.dia_buy_new_people_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_new_people_cancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_new_people;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback, the reverse of the invitation and share-word dialogs.
        // The listener is called without a null check, so it must be set before a button is
        // tapped.
        dismiss();
        if (v.getId() == R.id.dia_buy_new_people_confirm) {
            onBuyNewPeopleDialogListener.onConfirm();
        } else if(v.getId() == R.id.dia_buy_new_people_cancel){
            onBuyNewPeopleDialogListener.onCancel();
        }
    }

    public void setOnBuyNewPeopleDialogListener(OnBuyNewPeopleDialogListener onBuyNewPeopleDialogListener) {
        this.onBuyNewPeopleDialogListener = onBuyNewPeopleDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        // The window background is made transparent so that only the layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // A fresh LayoutParams that carries only the y offset is applied, instead of the window's
        // current attributes.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.y = -DensityUtil.getDimDp(R.dimen.dp_20);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public interface OnBuyNewPeopleDialogListener {

        void onConfirm();

        void onCancel();

    }

}
