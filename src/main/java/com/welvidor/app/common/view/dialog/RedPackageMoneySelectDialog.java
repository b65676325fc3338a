/*
 * Lets the user choose an amount of red-packet money, either by typing it or by pressing add and
 * reduce buttons that step by one, and confirms it against a balance ceiling. The field money
 * holds the current value: button clicks and setMoney write it and push it into the edit text, the
 * text watcher parses every edit back into it, and updateState sets the reduce button from it.
 * setMoney, setMax and setHint may be called before the views exist, because the values are kept
 * in fields and applied in initEvent. On confirm the amount goes to the listener only if it does
 * not exceed max.
 */
package com.welvidor.app.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.common.R;
import com.welvidor.app.common.part.filter.MoneyValueFilter;

public class RedPackageMoneySelectDialog extends BaseDialog implements View.OnClickListener {
    private EditText countET;

    /**
     * Expected to be set through setMoney before the dialog is built, since initEvent writes it
     * into the edit text and updateState compares it with 1.
     */
    private Double money;
    private View reduceV;
    private OnRedPackageMoneySelectDialogListener onRedPackageMoneySelectDialogListener;
    private double max;
    private String maxS;
    private TextView maxTV;
    private TextView hintTV;
    private String hint;

    public void setMoney(Double money) {
        this.money = money;
        if(countET != null) {
            countET.setText(String.valueOf(money));
            // Moves the cursor to the end of the new text so further typing appends, e.g. after
            // setting 3.0 the cursor sits after the final zero.
            countET.setSelection(countET.getText().toString().length());
            updateState();
        }
    }

    private void updateState(){
        // Reduce is disabled at 1 or below, so a step of one never produces zero or less; e.g. at
        // 1.5 the button is off even though 0.5 would be positive.
        if(money <= 1){
            reduceV.setEnabled(false);
            reduceV.setSelected(false);
        } else {
            reduceV.setEnabled(true);
            reduceV.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ada_buy_product_count_add) {
            // BigDecimal keeps decimal steps exact: 2.3 minus 1 in plain double arithmetic gives
            // 1.2999999999999998, while BigDecimal.valueOf(2.3).subtract(ONE) gives 1.3.
            money = BigDecimal.valueOf(money).add(BigDecimal.ONE).doubleValue();
        } else if (v.getId() == R.id.ada_buy_product_count_reduce) {
            money = BigDecimal.valueOf(money).subtract(BigDecimal.ONE).doubleValue();
        }
        setMoney(money);
    }

    public interface OnRedPackageMoneySelectDialogListener{
        void onMoney(Double count);
    }

    public void setOnBuyRedPackageMoneySelectDialogListener(OnRedPackageMoneySelectDialogListener l){
        this.onRedPackageMoneySelectDialogListener = l;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ada_buy_product_count_cancel) {
                dismiss();
            } else if(v.getId() == R.id.ada_buy_product_count_confirm){
                // An amount equal to the balance is accepted; anything above it shows a toast and
                // keeps the dialog open.
                if(money <= max) {
                    if (onRedPackageMoneySelectDialogListener != null) {
                        onRedPackageMoneySelectDialogListener.onMoney(money);
                    }
                    dismiss();
                } else {
                    ToastUtil.show("红包余额不足");
                }
            }
        }
    };

    public RedPackageMoneySelectDialog(Context context) {
        super(context);
    }

    /**
     * maxS must parse as a number; the string is kept as given for the balance label, while max
     * holds the parsed value for the confirm check. Once the edit text exists, each call also
     * raises the soft keyboard, which needs the dialog's context to be an Activity.
     */
    public void setMax(String maxS){
        this.max = Double.parseDouble(maxS);
        this.maxS = maxS;
        if(maxTV != null) {
            maxTV.setText("红包余额：￥" + this.maxS);
        }
        if(countET != null) {
            SoftKeyBoardManager.showSoftKeyboard((Activity) context, countET);
        }
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        // 弹出窗口时候软键盘模式为弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initView() {
        countET = (EditText) findViewById(R.id.ada_buy_product_count_edit);
        reduceV = findViewById(R.id.ada_buy_product_count_reduce);
        maxTV = findViewById(R.id.dia_buy_red_package_money_select_max);
        hintTV = findViewById(R.id.dia_red_package_money_select_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void show() {
        // Calling setMax after super.show() reapplies the balance label and requests the soft
        // keyboard again on every showing.
        super.show();
        setMax(maxS);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ada_buy_product_count_reduce).setOnClickListener(this);
        findViewById(R.id.ada_buy_product_count_add).setOnClickListener(this);
        findViewById(R.id.ada_buy_product_count_cancel).setOnClickListener(listener);
        findViewById(R.id.ada_buy_product_count_confirm).setOnClickListener(listener);
        countET.setFilters(new InputFilter[]{new MoneyValueFilter()});
        countET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text that does not parse, including an emptied field, sets the amount to 0.0
                    // rather than keeping the last value; setText in setMoney also fires this, so
                    // the value is reparsed from its own string form.
                    money = Double.parseDouble(s.toString());
                } catch (Exception ignored) {
                    money = 0.0;
                }
                updateState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Applies values stored before the views existed; setMoney's setText already goes through
        // the watcher added above.
        setMoney(money);
        setMax(maxS);
        if(!TextUtils.isEmpty(hint)){
            hintTV.setText(hint);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_red_package_money_select;
    }

    public void setHint(String hint){
        this.hint = hint;
        if(!ObjectUtil.isNull(hintTV)){
            hintTV.setText(hint);
        }
    }
}
