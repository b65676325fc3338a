/*
 * Checks user input (mobile number, SMS code, new password, login password) against fixed regular
 * expressions. Each public check passes its pattern to one private helper, which refuses null or
 * empty input before matching, so no check throws on null.
 */
package com.welvidor.app.base.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckUtil {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 短信验证码：4-6 位数字
     */
    private static final Pattern SMS_CODE = Pattern.compile("^\\d{4,6}$");

    /**
     * 设置密码：6-16 位，只含字母和数字，且两者都有
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}$");

    /**
     * 登录密码：6-16 位，不含空白
     */
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^\\S{6,16}$");

    public static boolean isMobileNO(String mobile) {
        return matches(MOBILE, mobile);
    }

    public static boolean isSmsCode(String code) {
        return matches(SMS_CODE, code);
    }

    /**
     * A letters-only value such as "abcdef" fails because the lookahead requires at least one
     * digit; "abc123" passes.
     */
    public static boolean isPassword(String password) {
        return matches(PASSWORD, password);
    }

    public static boolean isLoginPassword(String password) {
        return matches(LOGIN_PASSWORD, password);
    }

    /**
     * matches() must cover the whole string, so "138123456789" (12 digits) fails MOBILE, and an
     * empty value returns false without running the matcher.
     */
    private static boolean matches(Pattern pattern, String value) {
        return !TextUtils.isEmpty(value) && pattern.matcher(value).matches();
    }
}
