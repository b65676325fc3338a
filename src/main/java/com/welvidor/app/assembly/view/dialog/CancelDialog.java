/*
 * Bottom-anchored confirmation sheet with a confirm line and a dismiss line. show(hint, pos)
 * records the text and a caller-chosen position, and tapping the confirm line closes the sheet and
 * hands that position back through OnCancelDialogListener. The hint is kept in a field so it
 * survives until the views exist, and initEvent reapplies it.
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

public class CancelDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Value passed back in onCancelClick; it stays 1 unless show(hint, pos) supplies another.
     */
    private int pos = 1;
    private OnCancelDialogListener onCancelDialogListener;
    private TextView yesTV;
    private TextView noTV;
    private String hint;
    /**
     * Text colour for the dismiss line, fixed at construction and applied in initEvent.
     */
    private int color;

    public CancelDialog(Context context, int color) {
        super(context);
        this.color = color;
    }

    @Override
    protected void initView() {
        yesTV = findViewById(R.id.dia_cancel_yes);
        noTV = findViewById(R.id.dia_cancel_no);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_cancel_no).setOnClickListener(this);
        yesTV.setOnClickListener(this);
        noTV.setTextColor(color);
        setHint(hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cancel;
    }

    @Override
    protected void initDialog() {
        super.initDialog();
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full-width, content-height window pinned to the screen bottom, with the decor view's
        // padding cleared so the sheet reaches the edges.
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
        } else if (v.getId() == R.id.dia_cancel_yes) {
            // Dismisses before notifying, so the listener runs with the sheet already closed; with
            // no listener set, the tap only closes it.
            dismiss();
            if (onCancelDialogListener != null) {
                onCancelDialogListener.onCancelClick(this.pos);
            }
        }
    }

    public void show(String hint, int pos) {
        super.show();
        this.pos = pos;
        setHint(hint);
    }

    private void setHint(String hint) {
        this.hint = hint;
        // yesTV is null until initView binds it; in that case the hint is only stored, and
        // initEvent later pushes it onto the view.
        if (yesTV != null) {
            yesTV.setText(hint);
        }
    }

    public OnCancelDialogListener getOnCancelDialogListener() {
        return onCancelDialogListener;
    }

    public void setOnCancelDialogListener(OnCancelDialogListener onCancelDialogListener) {
        this.onCancelDialogListener = onCancelDialogListener;
    }

    public interface OnCancelDialogListener {
        void onCancelClick(int pos);
    }
}
