/*
 * Input dialog that collects one line of text and passes it, trimmed, to an
 * OnConfirmDialogListener on confirm, or reports cancel on the other button. Both buttons dismiss
 * the dialog, and the field is cleared after a choice has been reported.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 导购输入对话框
 *
 */
public class BuyGuideDialog extends BaseDialog implements View.OnClickListener {

    private EditText inputET;
    private OnConfirmDialogListener onConfirmDialogListener;

    public BuyGuideDialog(Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void initView() {
        inputET = findViewById(R.id.dia_buy_guide_input);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_confirm_yes).setOnClickListener(this);
        findViewById(R.id.dia_confirm_no).setOnClickListener(this);
        inputET.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_guide;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onConfirmDialogListener == null) {
            return;
        }
        if (v.getId() == R.id.dia_confirm_yes) {
            onConfirmDialogListener.onConfirm(inputET.getText().toString().trim());
        } else {
            onConfirmDialogListener.onCancel();
        }
        // Clearing comes after the callback, so the listener has already received the trimmed text
        // and the next showing starts empty.
        inputET.setText("");
    }

    /**
     * Sets the listener that both buttons report to; without it, clicks only dismiss.
     */
    public void setOnRadioDialogListener(OnConfirmDialogListener onConfirmDialogListener) {
        this.onConfirmDialogListener = onConfirmDialogListener;
    }

    /**
     * 对话框确认监听器
     *
     */
    public interface OnConfirmDialogListener {

        /**
         * 点击确认时调用
         */
        void onConfirm(String input);

        /**
         * 点击取消时调用
         */
        void onCancel();

    }

}
