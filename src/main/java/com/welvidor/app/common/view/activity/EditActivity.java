/*
 * Screen for editing a single value. open starts a subclass with the initial text in the TAG
 * extra. The subclass chooses text or phone mode, title and hint, and initEvent sets the length
 * filter, keyboard and initial text. The confirm button in the title bar validates the input, then
 * calls onClickConfirm, where getValue and getJson give the trimmed text.
 */
package com.welvidor.app.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.view.widget.ComEditText;

import java.util.HashMap;
import java.util.Map;

public abstract class EditActivity extends BaseActivity {

    /**
     * Intent extra key, shared by open and initEvent.
     */
    protected static final String TAG = "CommonActivity";
    private ComEditText edit;
    private String value;

    /**
     * Compared with getInputType in both switches. Any other value skips validation and applies no
     * length filter.
     */
    protected final int TYPE_TEXT = 0;
    protected final int TYPE_PHONE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme(getTitleShow()).addRightTxt("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getInputType()) {
                    case TYPE_TEXT:
                        // Trimming means input that is only whitespace also counts as empty; the
                        // check runs only when isCheckEmpty returns true.
                        if (isCheckEmpty() && TextUtils.isEmpty(edit.getText().toString().trim())) {
                            ToastUtil.show(getEmptyText());
                            return;
                        }
                        break;
                    case TYPE_PHONE:
                        if (isCheckEmpty() && TextUtils.isEmpty(edit.getText().toString().trim())) {
                            ToastUtil.show(getEmptyPhone());
                            return;
                        }
                        // The format check runs whatever isCheckEmpty returns.
                        if (!CheckUtil.isMobileNO(edit.getText().toString().trim())) {
                            ToastUtil.show(getErrorPhone());
                            return;
                        }
                        break;

                }
                onClickConfirm();
            }
        });
        edit = findViewById(R.id.act_common_edit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        switch (getInputType()) {
            case TYPE_TEXT:
                // The length limit comes from getMaxLength, which defaults to 20 characters.
                edit.resetFilter(new InputFilter.LengthFilter(getMaxLength()));
                break;
            case TYPE_PHONE:
                // Phone mode limits input to 11 characters and shows a numeric keyboard.
                edit.resetFilter(new InputFilter.LengthFilter(11));
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        value = getIntent().getStringExtra(TAG);
        edit.setText(value);
        // Places the cursor after the prefilled text.
        edit.setSelection(edit.getText().toString().length());
        // A null or empty hint from the subclass becomes "".
        edit.setHint(TextUtils.isEmpty(getHintText()) ? "" : getHintText());
    }

    public static void open(Context context, Class<? extends EditActivity> clazz, String value) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(TAG, value);
        context.startActivity(intent);
    }

    /**
     * Also stores the trimmed text back into the field, replacing the value that came from the
     * intent.
     */
    protected String getValue() {
        value = edit.getText().toString().trim();
        return value;
    }

    /**
     * For example, input " abc " yields {"content":"abc"}.
     */
    protected String getJson() {
        Map<String, String> map = new HashMap<>();
        map.put("content", getValue());
        return new Gson().toJson(map);
    }

    private String getEmptyPhone() {
        return "请输入手机号码";
    }

    private String getErrorPhone() {
        return "手机号码不正确";
    }

    protected String getEmptyText() {
        return "请输入内容";
    }

    /**
     * Overridable. Returning false lets empty text through in text mode, but the phone format
     * check still runs.
     */
    protected boolean isCheckEmpty() {
        return true;
    }

    protected int getMaxLength() {
        return 20;
    }

    protected abstract String getHintText();

    protected abstract int getInputType();

    protected abstract String getTitleShow();

    protected abstract void onClickConfirm();
}
