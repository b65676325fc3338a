/*
 * Dialog offering group, opus and sale options plus a close button. All four views share one click
 * handler that tells them apart by id, forwards an option to the registered listener and then
 * dismisses the dialog. setOnExtensionDialogListener must be called before an option is tapped,
 * because onClick calls the listener without checking for null.
 */
package com.welvidor.app.view.dialog;

import android.content.Context;
import android.view.View;

import com.welvidor.app.R;
import com.welvidor.app.base.view.BaseDialog;

public class ExtensionDialog extends BaseDialog implements View.OnClickListener {

    private OnExtensionDialogListener onExtensionDialogListener;

    public ExtensionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_extension;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // This dialog is the listener for every view, so onClick must handle each of these ids.
        findViewById(R.id.dia_extension_group).setOnClickListener(this);
        findViewById(R.id.dia_extension_opus).setOnClickListener(this);
        findViewById(R.id.dia_extension_sale).setOnClickListener(this);
        findViewById(R.id.dia_extension_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_extension_opus) {
            onExtensionDialogListener.onOpus();
        } else if (v.getId() == R.id.dia_extension_sale) {
            onExtensionDialogListener.onSale();
        } else if (v.getId() == R.id.dia_extension_group) {
            onExtensionDialogListener.onGroup();
        } else if (v.getId() == R.id.dia_extension_close) {
            dismiss();
        }

        // Runs after any branch, so the dialog closes once an option has been passed on.
        dismiss();
    }

    public void setOnExtensionDialogListener(OnExtensionDialogListener onExtensionDialogListener) {
        this.onExtensionDialogListener = onExtensionDialogListener;
    }

    /**
     * Callbacks for the three options; closing the dialog has no callback.
     */
    public interface OnExtensionDialogListener {
        void onOpus();

        void onSale();

        void onGroup();
    }
}
