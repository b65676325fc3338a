/*
 * Quantity picker with an editable field between decrement and increment buttons. The field's
 * TextWatcher, the buttons and setCount all write the shared count field, and updateState enables
 * increment only below 999 and decrement only above 1. Confirm sends the count to
 * OnBuyProductCountDialogListener only when it lies in 1..999; otherwise it shows a toast and
 * stays open. Cancel just dismisses.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.buy.R;

/**
 * 采购产品数量对话框
 *
 */
public class BuyProductCountDialog extends BaseDialog implements View.OnClickListener {

    private EditText countET;
    private View reduceV;
    private View addV;
    /**
     * Current quantity, shared by the text watcher, the buttons and the confirm check; it can lie
     * outside 1..999 while the user is typing.
     */
    private Integer count;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ada_buy_product_count_cancel) {
                dismiss();
            } else if (v.getId() == R.id.ada_buy_product_count_confirm) {
                // Example: typing 1000 disables increment through updateState, and confirm then
                // shows the toast without dismissing.
                if (count > 999 || count < 1) {
                    ToastUtil.show("数量超出最大值");
                    return;
                }
                if (onBuyProductCountDialogListener != null) {
                    onBuyProductCountDialogListener.onCount(count);
                }
                dismiss();
            }
        }
    };
    private OnBuyProductCountDialogListener onBuyProductCountDialogListener;

    public BuyProductCountDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        countET = findViewById(R.id.ada_buy_product_count_edit);
        reduceV = findViewById(R.id.ada_buy_product_count_reduce);
        addV = findViewById(R.id.ada_buy_product_count_add);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ada_buy_product_count_reduce).setOnClickListener(this);
        findViewById(R.id.ada_buy_product_count_add).setOnClickListener(this);
        findViewById(R.id.ada_buy_product_count_cancel).setOnClickListener(listener);
        findViewById(R.id.ada_buy_product_count_confirm).setOnClickListener(listener);
        countET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text that cannot be parsed, such as an empty field, becomes 1; digits too large
                    // for an int become Integer.MAX_VALUE. Range is only checked on confirm.
                    BuyProductCountDialog.this.count = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    BuyProductCountDialog.this.count = s.length() > 0 && TextUtils.isDigitsOnly(s)
                            ? Integer.MAX_VALUE : 1;
                }
                updateState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // This runs after the watcher is attached, so writing the text re-parses it into count. A
        // null count becomes the text "null", which the watcher turns into 1.
        setCount(count);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_buy_product_count;
    }

    /**
     * Before initView the value is only stored. Once the field exists, the value is written out
     * with the cursor at the end and the buttons are refreshed.
     */
    public void setCount(Integer count) {
        this.count = count;
        if (countET != null) {
            countET.setText(String.valueOf(count));
            countET.setSelection(this.countET.getText().toString().length());
            updateState();
        }
    }

    private void updateState() {
        // At exactly 999 or 1 the matching button turns off, so from a value inside 1..999, button
        // clicks alone keep count inside that range.
        if (count >= 999) {
            addV.setEnabled(false);
            addV.setSelected(false);
        } else {
            addV.setEnabled(true);
            addV.setSelected(true);
        }
        if (count <= 1) {
            reduceV.setEnabled(false);
            reduceV.setSelected(false);
        } else {
            reduceV.setEnabled(true);
            reduceV.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Changes count by one and then goes through setCount, whose setText fires the watcher,
        // which parses the same value again.
        if (v.getId() == R.id.ada_buy_product_count_add) {
            ++count;
        } else if (v.getId() == R.id.ada_buy_product_count_reduce) {
            --count;
        }
        setCount(count);
    }

    public void setOnBuyProductCountDialogListener(OnBuyProductCountDialogListener onBuyProductCountDialogListener) {
        this.onBuyProductCountDialogListener = onBuyProductCountDialogListener;
    }

    public interface OnBuyProductCountDialogListener {

        void onCount(Integer count);

    }

}
