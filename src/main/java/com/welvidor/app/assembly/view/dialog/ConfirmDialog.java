/*
 * Yes/no prompt whose text is set through show(hint); either button closes it and reports
 * onConfirm or onCancel to an OnConfirmDialogListener.
 */
package com.welvidor.app.assembly.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.view.BaseDialog;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    private TextView hintTV;
    private String hint;
    private OnConfirmDialogListener onConfirmDialogListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        hintTV = findViewById(R.id.dia_confirm_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_confirm_yes).setOnClickListener(this);
        findViewById(R.id.dia_confirm_no).setOnClickListener(this);
        // A null or empty hint is replaced by a fixed default prompt only here, so the default
        // applies when the views are first set up.
        if(TextUtils.isEmpty(hint)) {
            hint = "确定要退出吗？";
        }
        hintTV.setText(hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
    }

    public void show(String hint) {
        // The hint is stored as well as applied, because hintTV stays null until initView runs,
        // and initEvent then reads this field.
        this.hint = hint;
        if (hintTV != null) {
            hintTV.setText(hint);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onConfirmDialogListener == null) return;

        // Any click other than the yes button counts as a cancel; in practice that is the no
        // button.
        if (v.getId() == R.id.dia_confirm_yes) {
            onConfirmDialogListener.onConfirm();
        } else {
            onConfirmDialogListener.onCancel();
        }
    }

    public void setOnRadioDialogListener(OnConfirmDialogListener onConfirmDialogListener) {
        this.onConfirmDialogListener = onConfirmDialogListener;
    }

    public interface OnConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }
}
