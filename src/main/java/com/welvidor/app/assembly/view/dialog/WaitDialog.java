package com.welvidor.app.assembly.view.dialog;

import android.content.Context;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.view.BaseDialog;

public class WaitDialog extends BaseDialog {

    /**
     * Holds only the dialog from the latest open(). open() first dismisses an earlier dialog of
     * the same screen, and close() dismisses the current one.
     */
    public static WaitDialog waitDialog;

    public static void open(Context context) {
        if (waitDialog != null && waitDialog.context == context) {
            waitDialog.dismiss();
        }
        waitDialog = new WaitDialog(context);
        waitDialog.show();
    }

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wait;
    }

    public static void close() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // With the empty onBackPressed, neither outside taps nor the back key dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
    }
}
