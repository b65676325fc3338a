/*
 * Slides up a full-width menu from the bottom of the screen, with a hint line above a vertical
 * list of entries built from RadioBean items. setData stores the hint, items and listener.
 * updateData rebuilds one row per item in the RadioLayout, which then calls initItem to fill each
 * row and onItemClick on a tap. radioList and listener must be set before initEvent runs, because
 * updateData and both callbacks read them without checks.
 */
package com.welvidor.app.common.view.dialog;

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
import com.welvidor.app.common.R;

import java.util.List;

/**
 * 菜单
 */
public class MenuDialog extends BaseDialog implements RadioLayout.OnRadioLayoutListener {

    private RadioLayout radioLayout;
    private TextView hintTV;

    private String hint;
    private List<RadioBean> radioList;
    private OnMenuDialogListener listener;


    public MenuDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        radioLayout = findViewById(R.id.dia_menu_radio);
        hintTV = findViewById(R.id.dia_menu_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        radioLayout.setOrientation(LinearLayout.VERTICAL);
        radioLayout.setOnRadioLayoutListener(this);

        updateData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_menu;
    }

    @Override
    protected void initDialog() {
        super.initDialog();

        Window window = getWindow();
        // Clears the decor view padding so the MATCH_PARENT width reaches both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.sty_dialog_bottom);
    }

    public void setData(String hint, List<RadioBean> radioList, OnMenuDialogListener listener) {
        this.radioList = radioList;
        this.listener = listener;
        this.hint = hint;
        updateData();
    }

    private void updateData() {
        if (radioLayout == null) {
            return;
        }
        // Removing the old rows first means a second setData call replaces the menu instead of
        // adding to it.
        radioLayout.removeAllViews();
        radioLayout.addItem(R.layout.view_menu, radioList.size());
        hintTV.setText(hint);
    }


    @Override
    public void initItem(View view, int position) {
        TextView textView = view.findViewById(R.id.v_menu_txt);
        // Each row first shows the item's value; the listener then receives the same TextView and
        // may change it further.
        textView.setText(radioList.get(position).getValue());
        listener.onInitItem(position, textView, radioList.get(position));
    }

    @Override
    public void onItemClick(int position) {
        // The menu closes on any tap, before the listener sees the chosen item.
        dismiss();
        listener.onItemClick(position, radioList.get(position));
    }

    public interface OnMenuDialogListener {

        void onInitItem(int position, TextView view, RadioBean value);

        void onItemClick(int position, RadioBean value);
    }
}
