/*
 * Shows the result of a sign-in: the credit earned and, when the response asks for it, a line with
 * the original credit and its multiplier. setMoney stores the BuySignInRes and fills the text
 * views only if they have already been found; initEvent passes the stored response back to
 * setMoney. Each of the three buttons dismisses the dialog and then calls one method of the
 * registered listener, which is not null-checked. The window setup matches the sign-in dialog:
 * transparent background, y shifted by minus dp_20, and outside taps ignored.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvidor.app.base.util.DensityUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;
import com.welvidor.app.buy.data.res.signin.BuySignInRes;

public class BuySignInResultDialog extends BaseDialog implements View.OnClickListener {

    private OnBuySignInResultDialogListener onBuySignInResultDialogListener;
    private TextView moneyTV;
    private TextView oMoneyTV;
    /**
     * Holds the last response given to setMoney, so that initEvent can apply it again.
     */
    private BuySignInRes res;

    public BuySignInResultDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        moneyTV = findViewById(R.id.dia_buy_new_money_result_money);
        oMoneyTV = findViewById(R.id.dia_bug_sign_in_result);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_buy_new_money_result_confirm).setOnClickListener(this);
        findViewById(R.id.dia_buy_new_money_result_cancel).setOnClickListener(this);
        findViewById(R.id.dia_buy_new_money_result_use).setOnClickListener(this);
        // If no response was stored and moneyTV has already been found, res.getCredit() fails on
        // null, so setMoney has to be called before the dialog builds its views.
        setMoney(res);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_sign_in_result;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first; the matching listener callback runs afterwards.
        dismiss();
        if (v.getId() == R.id.dia_buy_new_money_result_confirm) {
            onBuySignInResultDialogListener.onConfirm();
        } else if (v.getId() == R.id.dia_buy_new_money_result_cancel) {
            onBuySignInResultDialogListener.onCancel();
        } else if (v.getId() == R.id.dia_buy_new_money_result_use) {
            onBuySignInResultDialogListener.onUse();
        }
    }

    public interface OnBuySignInResultDialogListener {
        void onConfirm();

        void onCancel();

        void onUse();
    }

    public void setOnBuySignInResultDialogListener(OnBuySignInResultDialogListener onBuySignInResultDialogListener) {
        this.onBuySignInResultDialogListener = onBuySignInResultDialogListener;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.y = -DensityUtil.getDimDp(R.dimen.dp_20);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
    }

    public void setMoney(BuySignInRes res) {
        this.res = res;
        // moneyTV is null until initView finds it. In that case only res is kept, to be applied
        // when initEvent calls this method again.
        if (moneyTV != null) {
            moneyTV.setText(res.getCredit());
            if (res.isShowOriginalPrice()) {
                oMoneyTV.setVisibility(View.VISIBLE);
                // With an original credit of 5 and a radio of 2, this line reads "今日倍享 5元 x 2".
                oMoneyTV.setText("今日倍享 " + this.res.getOriginalCredit() + "元 x " + this.res.getRadio());
            } else {
                // GONE also frees the line's space in the layout, so nothing blank remains.
                oMoneyTV.setVisibility(View.GONE);
            }
        }
    }
}
