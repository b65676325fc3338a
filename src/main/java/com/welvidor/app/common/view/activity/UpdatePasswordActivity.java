/*
 * Base reset-password screen that reads a new password twice, lets CheckManager.password judge the
 * pair, and on success passes both to the subclass's two-argument finish.
 */
package com.welvidor.app.common.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.manager.SoftKeyBoardManager;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.common.R;
import com.welvidor.app.common.manager.CheckManager;

/**
 * 修改密码
 */
public abstract class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    protected EditText passwordET;
    protected EditText passwordAgainET;
    private TextView confirmTV;
    private int confirmDrawable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected void initView() {
        new TitleView(this).setWhiteTheme("重置登录密码");
        // The subclass's drawable id is read before the views are found and applied as the confirm
        // background in initEvent.
        confirmDrawable = getConfirmDrawable();
        passwordET = findViewById(R.id.act_update_password_new);
        passwordAgainET = findViewById(R.id.act_update_password_new_again);
        confirmTV = findViewById(R.id.act_update_password_confirm);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        confirmTV.setOnClickListener(this);
        confirmTV.setBackgroundResource(confirmDrawable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_update_password_confirm) {
            SoftKeyBoardManager.hideSoftKeyboard(this);
            String password = passwordET.getText().toString().trim();
            String passwordAgain = passwordAgainET.getText().toString().trim();
            // Only a true return from CheckManager.password, given this activity and both trimmed
            // values, reaches finish. That finish is an abstract overload separate from
            // Activity.finish(), so whether the screen closes is up to the subclass.
            if (CheckManager.password(this, password, passwordAgain)) {
                finish(password, passwordAgain);
            }
        }
    }

    protected abstract int getConfirmDrawable();

    protected abstract void finish(String password, String passwordAgain);
}
