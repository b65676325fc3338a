/*
 * A subtitle input dialog. setText stores the value and, once the field exists, shows it with the
 * cursor at the end. Confirm rejects blank text, then passes the listener the text with a newline
 * at each wrapped line break and dismisses; any other click only dismisses.
 */
package com.evrarex.androidcustomcamera.view.dialog;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrarex.androidcustomcamera.R;
import com.welvidor.app.base.util.LogUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseDialog;

/**
 * 内容: 输入对话框
 */
public class InputDialog extends BaseDialog implements View.OnClickListener {
    private EditText inputEdit;
    private String value;
    private OnInputDialogListener onInputDialogListener;

    public InputDialog(Context context) {
        super(context, R.style.inputDialog);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        inputEdit = findViewById(R.id.dia_input_main);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.dia_input_yes).setOnClickListener(this);
        findViewById(R.id.dia_input_no).setOnClickListener(this);

        // Reapplies a value stored by an earlier setText call that ran while inputEdit was still
        // null.
        setText(value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dia_input_yes) {
            // Whitespace-only input counts as empty: a toast shows and the dialog stays open.
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                ToastUtil.show("字幕不能为空");
                return;
            }

            if (onInputDialogListener != null) {
                // 进行多行解析
                onInputDialogListener.onConfirm(getRealValue());
            }

            dismiss();
        } else {
            dismiss();
        }
    }

    public void setText(String value) {
        this.value = value;
        if (inputEdit != null) {
            inputEdit.setText(value);
            // Places the cursor after the last character.
            inputEdit.setSelection(inputEdit.getText().toString().length());
            inputEdit.requestFocus();
        }
    }

    public interface OnInputDialogListener {
        void onConfirm(String value);
    }

    public void setOnInputDialogListener(OnInputDialogListener onInputDialogListener) {
        this.onInputDialogListener = onInputDialogListener;
    }

    /**
     * Requires the field to have a layout. Each visual line except the last gets a newline unless
     * it already ends with one. For example, "abcdef" wrapped as "abc" and "def" becomes
     * "abc\ndef". The last line is appended unchanged.
     */
    private String getRealValue() {
        Layout layout = inputEdit.getLayout();

        String result = "";
        int row = inputEdit.getLayout().getLineCount();
        LogUtil.e("行数",row+"-");
        String text = layout.getText().toString();
        for (int i = 0; i < row - 1; i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            result += line;
            if (!line.endsWith("\n")) {
                result += "\n";
            }
        }
        result += text.substring(layout.getLineStart(row - 1), layout.getLineEnd(row - 1));
        return result;
    }
}
