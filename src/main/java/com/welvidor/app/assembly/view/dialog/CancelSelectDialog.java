/*
 * Bottom sheet offering a prompt, two choice lines and a dismiss control. show(hint, select1,
 * select2) fills the texts, and tapping a choice closes the sheet and calls onSelect1 or onSelect2
 * on OnCancelSelectDialogListener. The texts are held in fields so they can be set before the
 * views are bound, and initEvent copies them onto the views. The dismiss control only closes the
 * sheet.
 */
package com.welvidor.app.assembly.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvidor.app.assembly.R;
import com.welvidor.app.base.view.BaseDialog;

public class CancelSelectDialog extends BaseDialog implements View.OnClickListener {
    private TextView hintTV;
    private TextView selectTV1;
    private TextView selectTV2;

    /**
     * Last texts passed to setHint, kept so initEvent can apply them once the views exist; they
     * are null until show is called.
     */
    private String hint;
    private String select1;
    private String select2;
    private OnCancelSelectDialogListener onCancelSelectDialogListener;

    public CancelSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        selectTV1 = findViewById(R.id.dia_cancel_select1);
        selectTV2 = findViewById(R.id.dia_cancel_select2);
        hintTV = findViewById(R.id.dia_cancel_select_hint);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_cancel_no).setOnClickListener(this);
        selectTV1.setOnClickListener(this);
        selectTV2.setOnClickListener(this);
        // Reapplies texts stored by an earlier show call, which could not reach the views if they
        // were not yet bound.
        setHint(hint, select1, select2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cancel_select;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = this.getWindow();
        // Same bottom-sheet setup as the single-choice dialog: edge-to-edge width, content height,
        // bottom gravity and the bottom animation style.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.sty_dialog_bottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_cancel_no) {
            dismiss();
        } else if (v.getId() == R.id.dia_cancel_select1) {
            // Each branch dismisses first and then calls the listener if one is set, so a choice
            // with no listener just closes the sheet.
            dismiss();
            if (onCancelSelectDialogListener != null) {
                onCancelSelectDialogListener.onSelect1();
            }
        } else if (v.getId() == R.id.dia_cancel_select2) {
            dismiss();
            if (onCancelSelectDialogListener != null) {
                onCancelSelectDialogListener.onSelect2();
            }
        }
    }

    public void show(String hint, String select1, String select2) {
        super.show();
        setHint(hint, select1, select2);
    }

    private void setHint(String hint, String select1, String select2) {
        this.hint = hint;
        this.select1 = select1;
        this.select2 = select2;
        // Only hintTV is checked because all three views are bound together in initView, so a
        // non-null hintTV stands for all of them.
        if (hintTV != null) {
            hintTV.setText(hint);
            selectTV1.setText(select1);
            selectTV2.setText(select2);
        }
    }

    public void setOnCancelSelectDialogListener(OnCancelSelectDialogListener onCancelSelectDialogListener) {
        this.onCancelSelectDialogListener = onCancelSelectDialogListener;
    }

    public interface OnCancelSelectDialogListener {
        void onSelect1();

        void onSelect2();
    }
}
