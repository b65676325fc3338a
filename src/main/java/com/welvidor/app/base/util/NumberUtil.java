/*
 * Turns numeric strings into short display text. formatNum first checks the input with isNumeric,
 * then either caps values of 1000 and more with a fixed marker or scales large values by ten
 * thousand or a hundred million, adding a unit suffix and at most one decimal. formatMax clamps
 * whole numbers to a ceiling. All methods are static and hold no state.
 */
package com.welvidor.app.base.util;

import java.math.BigDecimal;

/**
 * 数字的一些转换
 */
public class NumberUtil {

    /**
     * 判断是否为数字
     *
     * @param num
     * @return
     */
    public static boolean isNumeric(String num) {
        // Any string Double.parseDouble accepts counts as numeric, including signs, decimals and
        // exponents. Null throws inside the try and yields false.
        try {
            Double.parseDouble(num);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 数字转换格式
     * 1万以上以万、亿为单位，最多保留一位小数
     *
     * @param num 数字字符串
     * @param isV 为true时大于等于1000显示999+
     * @return
     */
    public static String formatNum(String num, Boolean isV) {
        StringBuffer result = new StringBuffer();
        if (!isNumeric(num))
            return "0";

        boolean isAdd = false;
        // A null flag behaves as false.
        if (isV == null)
            isAdd = false;
        else
            isAdd = isV;


        BigDecimal thousand = new BigDecimal("1000");
        BigDecimal ten_thousand = new BigDecimal("10000");
        BigDecimal one_hundred = new BigDecimal("100000000");

        BigDecimal num_ = new BigDecimal(num);
        if (isAdd) {
            // compareTo returns -1, 0 or 1, so this test means num >= 1000. Below that, the
            // caller's original string is returned unchanged, not the parsed form.
            if (num_.compareTo(thousand) == 0 || num_.compareTo(thousand) == 1)
                return "999+";
            else
                return num;
        } else {
            String after = "";
            String unit = "";

            //1万之前
            if (num_.compareTo(ten_thousand) == -1) {
                // Values under 10000, negatives included, are printed as BigDecimal shows them, so
                // "9999" stays "9999".
                result.append(num_.toString());
            }
            //1万到1亿
            else if ((num_.compareTo(ten_thousand) == 0 && num_.compareTo(ten_thousand) == 1) || num_.compareTo(one_hundred) == -1) {
                // Reached by any value from 10000 up to but not including 100000000. Dividing by a
                // power of ten is exact, so divide needs no scale: 123456 gives 12.3456.
                after = num_.divide(ten_thousand).toString();
                unit = "\u4e07";
            }
            //大于1亿
            else if (num_.compareTo(one_hundred) == 0 || num_.compareTo(one_hundred) == 1) {
                // Handles 100000000 and above; 250000000 divides to 2.5.
                after = num_.divide(one_hundred).toString();
                unit = "\u4ebf";
            }
            if (!"".equals(after)) {
                // Keeps one decimal by cutting, not rounding. 12.3456 becomes 12.3 and 12.9999
                // becomes 12.9, while 10.05 has a zero first decimal and becomes 10. A whole
                // quotient such as 12 from 120000 has no point and is used as is.
                int f = after.indexOf(".");//小数点所在位置
                if (f == -1) {
                    result.append(after);
                    result.append(unit);
                } else {
                    //判断保留的小数点是否为0 为0则舍去
                    if (!after.substring(f + 1, f + 2).equals("0")) {
                        result.append(after.substring(0, f + 2));
                        result.append(unit);
                    } else {
                        result.append(after.substring(0, f));
                        result.append(unit);
                    }
                }
            }

            // An empty buffer falls back to "0".
            return result.length() == 0 ? "0" : result.toString();
        }
    }

    public static String formatNum(String num) {
        return formatNum(num, false);
    }

    /**
     * 超过max就用max来表示
     *
     * @param num
     * @param max
     * @return
     */
    public static String formatMax(String num, int max) {
        try {
            // Only whole numbers that fit a long are parsed; decimals, null or text throw and
            // return "0". With the default ceiling of 99, "150" gives "99", while "42" and "-5"
            // come back unchanged.
            if (Long.parseLong(num) > max)
                return String.valueOf(max);
            else
                return num;
        } catch (Exception e) {
            return "0";
        }
    }

    public static String formatMax(String num) {
        return formatMax(num, 99);
    }

}
