/*
 * Checks a new password and its confirmation, and shows a toast for the first rule that fails.
 */
package com.welvidor.app.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.welvidor.app.base.util.CheckUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.common.R;

public class CheckManager {
    public static boolean password(Context context, String password, String passwordAgain) {
        // An empty errorStr means both checks passed. The format check runs first, so a password
        // that fails it is reported for that alone, even when the confirmation also differs.
        String errorStr = "";
        if (!CheckUtil.isPassword(password)) {
            errorStr = context.getResources().getString(R.string.str_password_error);
        } else if (!password.equals(passwordAgain)) {
            errorStr = context.getResources().getString(R.string.str_password_again_error);
        }
        if (TextUtils.isEmpty(errorStr)) {
            return true;
        }
        ToastUtil.show(errorStr);
        return false;
    }
}
