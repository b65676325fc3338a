/*
 * Bottom sheet that lists time-range filters in a vertical RadioLayout. Tapping a row passes that
 * row's key to OnBuyOrderFilterDialogListener and dismisses the dialog. The options are built in
 * initData, RadioLayout adds one row per option and calls back into initItem to label it, and
 * reset moves the selection to the last row.
 */
package com.welvidor.app.buy.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvidor.app.assembly.data.bean.RadioBean;
import com.welvidor.app.base.view.BaseDialog;
import com.welvidor.app.base.widget.RadioLayout;
import com.welvidor.app.buy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单筛选对话框
 *
 */
public class BuyOrderFilterDialog extends BaseDialog implements RadioLayout.OnRadioLayoutListener {

    private RadioLayout radioLayout;
    private List<RadioBean> radioList;
    private OnBuyOrderFilterDialogListener onBuyOrderFilterDialogListener;

    public BuyOrderFilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        radioLayout = findViewById(R.id.dia_order_filter_radio);
    }

    @Override
    protected void initData() {
        // Each entry pairs the key sent to the listener with the label shown, and the order here
        // is the row order. The last entry has an empty key, so choosing it sends "" to the
        // listener.
        radioList = new ArrayList<>();
        radioList.add(new RadioBean("1", "近一个月"));
        radioList.add(new RadioBean("3", "近三个月"));
        radioList.add(new RadioBean("6", "近六个月"));
        radioList.add(new RadioBean("7", "六个月以前"));
        radioList.add(new RadioBean("", "取消"));
    }

    @Override
    protected void initEvent() {
        radioLayout.setOrientation(LinearLayout.VERTICAL);
        radioLayout.setOnRadioLayoutListener(this);
        // radioList must already be filled, because its size sets how many rows are added.
        radioLayout.addItem(R.layout.view_buy_order_filter, radioList.size(), 4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_order_filter;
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
    public void initItem(View item, int index) {
        // index is the row's position, which matches its position in radioList.
        TextView txtTV = item.findViewById(R.id.v_buy_order_filter_txt);
        txtTV.setText(radioList.get(index).getValue());
    }

    @Override
    public void onItemClick(int index) {
        // The listener is optional; the dialog dismisses either way.
        if (onBuyOrderFilterDialogListener != null) {
            onBuyOrderFilterDialogListener.onFilterClick(radioList.get(index).getKey());
        }
        dismiss();
    }

    public void reset() {
        if (radioLayout != null) {
            // radioLayout is null before initView, so reset does nothing until then. It selects
            // the last entry, the one with the empty key; with five entries that is index 4.
            radioLayout.setSelectPos(radioList.size() - 1);
        }
    }

    public void setOnBuyOrderFilterDialogListener(OnBuyOrderFilterDialogListener onBuyOrderFilterDialogListener) {
        this.onBuyOrderFilterDialogListener = onBuyOrderFilterDialogListener;
    }

    public interface OnBuyOrderFilterDialogListener {

        void onFilterClick(String key);

    }

}
