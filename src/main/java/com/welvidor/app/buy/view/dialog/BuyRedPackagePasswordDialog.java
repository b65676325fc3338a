/*
 * Bottom sheet for entering a red-packet password in a SeparatedEditText. When entry is complete,
 * the whole text goes to OnBuyRedPackagePasswordDialogListener and the field is cleared. The
 * caller reports a wrong password back through setError, which shows the message and reopens the
 * soft keyboard; the next edit hides the message again.
 */
package com.welvidor.app.buy.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.SeparatedEditText;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 采购红包密码对话框
 *
 */
public class BuyRedPackagePasswordDialog extends BaseDialog implements SeparatedEditText.TextChangedListener {

    private SeparatedEditText edit;
    private TextView errorTV;
    private OnBuyRedPackagePasswordDialogListener onBuyRedPackagePasswordDialogListener;

    public BuyRedPackagePasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        edit = findViewById(R.id.act_buy_setting_password_red_package_edit);
        errorTV = findViewById(R.id.act_buy_setting_password_red_package_error);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        edit.setTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_red_package_password;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.sty_dialog_bottom);
    }

    @Override
    public void textChanged(CharSequence content) {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift.
        errorTV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void textCompleted(CharSequence content) {
        if (onBuyRedPackagePasswordDialogListener != null) {
            onBuyRedPackagePasswordDialogListener.onInputCompleted(content.toString());
        }
        // Clearing after the callback gives the next attempt an empty field, while the listener
        // has already received the text.
        edit.clearText();
    }

    public void setOnBuyRedPackagePasswordDialogListener(OnBuyRedPackagePasswordDialogListener onBuyRedPackagePasswordDialogListener) {
        this.onBuyRedPackagePasswordDialogListener = onBuyRedPackagePasswordDialogListener;
    }

    /**
     * Requires the views to exist, since errorTV is used directly.
     */
    public void setError(String errorMsg) {
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(errorMsg);
        errorTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard request is posted on errorTV with a 100 ms delay, so it runs after
                // the current work. context must be an Activity, or the cast throws.
                SoftKeyBoardManager.showSoftKeyboard((Activity) context, edit);
            }
        }, 100);
    }

    public interface OnBuyRedPackagePasswordDialogListener {

        void onInputCompleted(String password);

    }

}
