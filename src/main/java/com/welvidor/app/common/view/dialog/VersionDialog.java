/*
 * Presents an available app update with its version and change log, and reports the user's choice
 * through three listener callbacks. The isCancel flag links the button handler to onDismiss.
 * Confirm and ignore call their own callback and clear the flag, while any other dismissal,
 * including the cancel button, leaves it set. onDismiss then reports onExit for a forced upgrade
 * or onIgnore otherwise. A VersionRes must be supplied through setData, and a listener must be
 * set, before the dialog is shown.
 */
package com.welvidor.app.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;
import com.welvidor.app.common.data.res.VersionRes;
import com.welvidor.app.common.manager.DataManager;

public class VersionDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private OnVersionDialogListener onVersionDialogListener;
    private VersionRes versionRes;
    private TextView titleTV;
    private TextView contentTV;
    private View ignoreV;
    private View cancelPaddingV;
    /**
     * True means the dismissal came from neither confirm nor ignore; setData resets it so the
     * dialog can be reused for another version.
     */
    private boolean isCancel = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_version_confirm) {
            onVersionDialogListener.onConfirm();
            isCancel = false;
        } else if (v.getId() == R.id.dia_version_cancel) {
            // 取消只关闭弹窗
        } else if (v.getId() == R.id.dia_version_ignore) {
            // Clearing the flag keeps onDismiss from calling onIgnore a second time.
            onVersionDialogListener.onIgnore();
            isCancel = false;
        }
        dismiss();
    }

    public interface OnVersionDialogListener {
        void onConfirm();

        void onIgnore();

        void onExit();
    }

    public VersionDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        titleTV = (TextView) findViewById(R.id.dia_version_title);
        contentTV = (TextView) findViewById(R.id.dia_version_content);
        ignoreV = findViewById(R.id.dia_version_ignore);
        cancelPaddingV = findViewById(R.id.dia_version_cancel_padding);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_version_confirm).setOnClickListener(this);
        findViewById(R.id.dia_version_cancel).setOnClickListener(this);
        findViewById(R.id.dia_version_ignore).setOnClickListener(this);
        setOnDismissListener(this);
        updateData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_version;
    }

    public void setData(VersionRes versionRes) {
        this.versionRes = versionRes;
        isCancel = true;
        updateData();
    }

    private void updateData() {
        // The views exist only after initView, so data set earlier is applied when initEvent calls
        // this.
        if(this.titleTV != null) {
            titleTV.setText(versionRes.getVersion());
            contentTV.setText(versionRes.getUpgradeLog());

            // A forced upgrade hides the ignore button and its spacer, leaving only confirm and
            // cancel.
            if (DataManager.isForceUpgrade(versionRes)) {
                ignoreV.setVisibility(View.GONE);
                cancelPaddingV.setVisibility(View.GONE);
            } else {
                ignoreV.setVisibility(View.VISIBLE);
                cancelPaddingV.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initDialog() {
        // Replaces the base setup rather than extending it: no title bar, a transparent background
        // and default window attributes.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // 设置window背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置宽高
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        window.setAttributes(lp);

        // Outside touches do not close the dialog, so the choice has to go through a button.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // e.g. cancelling a forced update leads to onExit, while cancelling an optional update is
        // reported as onIgnore.
        if (isCancel && DataManager.isForceUpgrade(versionRes)) {
            onVersionDialogListener.onExit();
        } else if (isCancel) {
            onVersionDialogListener.onIgnore();
        }
    }

    public void setOnVersionDialogListener(OnVersionDialogListener onVersionDialogListener) {
        this.onVersionDialogListener = onVersionDialogListener;
    }
}
