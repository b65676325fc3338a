/*
 * String helpers that mask nicknames and phone numbers, join lists and compare prefixes, treating
 * null as empty or false instead of throwing.
 */
package com.welvidor.app.base.util;

import android.text.TextUtils;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 昵称打码：保留首尾各一个字，例如 "张三丰" 为 "张***丰"，两个字为 "张*"
     */
    public static String encryption(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A single character also lands here: "张" gives "张*". For two characters the second is
        // dropped.
        if (name.length() <= 2) {
            return name.charAt(0) + "*";
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1);
    }

    /**
     * 手机号打码：保留前三位和后四位，例如 "13812345678" 为 "138****5678"；太短时按昵称打码
     */
    public static String encryptionPhone(String phone) {
        // Values shorter than 8 fall back to nickname masking, so "1234567" gives "1***7" and null
        // gives "".
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return encryption(phone);
        }
        // Keeps the first three and last four characters whatever the length, so a 9-character
        // value shows 7 of its characters.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 用逗号连接
     */
    public static String listToString(List<String> list) {
        return listToString(list, ",");
    }

    /**
     * 用分隔符连接，列表为空时为 ""
     */
    public static String listToString(List<String> list, String separator) {
        // A null list gives ""; an empty list also gives "" through join.
        if (list == null) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    public static boolean startsWith(String str, String prefix) {
        // Null for either argument gives false.
        return str != null && prefix != null && str.startsWith(prefix);
    }
}
