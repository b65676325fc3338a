/*
 * Money arithmetic and display formatting built on BigDecimal and DecimalFormat. The arithmetic
 * methods take doubles and return either a double or a two-decimal string. The format methods take
 * strings and differ in rounding, grouping and how they treat empty or bad input: some return "0",
 * mulPrice returns null and others throw.
 */
package com.welvidor.app.base.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 价格相关的工具类
 */
public class PriceUtil {

    /**
     * 加法
     *
     * @param v1 相加的第一个参数
     * @param v2 相加的第二个参数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString uses the short decimal form, so 0.1 + 0.2 gives exactly
        // 0.3.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));//创建BigDecimal对象
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 减法
     *
     * @param n1 减法的被减数
     * @param n2 减法的减数
     * @return 返回两个数的差，小数点后保留两位有效数字。
     */
    public static String sub(double n1, double n2) {
        // Unlike add, this builds the exact binary value of each double. The string is then
        // rounded to two places with DecimalFormat's default HALF_EVEN, so sub(5, 1.5) is "3.50".
        BigDecimal b1 = new BigDecimal(Double.valueOf(n1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(n2));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        return decimalFormat.format(b1.subtract(b2).doubleValue());

    }

    /**
     * 乘法
     *
     * @param n1
     * @param n2
     * @return
     */
    public static String mul(double n1, double n2) {
        // Same scheme as sub, so mul(2.5, 3) is "7.50".
        BigDecimal b1 = new BigDecimal(n1);
        BigDecimal b2 = new BigDecimal(n2);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        return decimalFormat.format(b1.multiply(b2).doubleValue());
    }

    /**
     * 格式化 只显示两位小数 超过两位四舍五入
     *
     * @param val
     * @return
     */
    public static String format(String val) {
        if (TextUtils.isEmpty(val))
            return "0";
        else {
            // Keeps up to two decimals, drops trailing zeros and rounds HALF_UP: "3.456" gives
            // "3.46" and "3.10" gives "3.1". Non-numeric text throws NumberFormatException from
            // Double.valueOf.
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(Double.valueOf(val));
        }
    }

    public static String format3(String val) {
        // Formats the BigDecimal directly with up to eleven decimals and no grouping, so "1.2300"
        // prints "1.23". Null or non-numeric input throws from the constructor.
        DecimalFormat df = new DecimalFormat("###################.###########");
        return df.format(new BigDecimal(val));
    }

    /**
     * 格式化小数
     * 超过两位补充0
     * <p>
     * #表示没有则为空
     * 0表示0
     *
     * @param val
     * @return
     */
    public static String format2(String val) {
        if (TextUtils.isEmpty(val))
            return "0";
        else {
            try {
                // Always prints two decimals and groups every three digits, so 1234567.5 prints
                // "1,234,567.50". Parse failures return "0".
                return new DecimalFormat("##,##0.00").format(Double.parseDouble(val));
            } catch (Exception e) {
                return "0";
            }
        }

    }

    /**
     * 除法，保留小数点后指定的位数，末位四舍五入
     *
     * @param v1
     * @param v2
     * @param scale 精确到小数点后几位
     * @return
     * @throws IllegalAccessException
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        // A negative scale throws before any division, and a zero divisor makes divide throw
        // ArithmeticException. div(10, 3, 2) rounds HALF_UP to 3.33.
        if (scale < 0) throw new IllegalAccessException("\u7cbe\u786e\u5ea6\u4e0d\u80fd\u5c0f\u4e8e0");
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 乘法 价格
     *
     * @param price
     * @param discount
     * @return String
     */
    public static String mulPrice(String price, String discount) {
        return mulPrice(price, discount, 10);
    }

    /**
     * The discount is divided by toothAdd first, so with the default of 10, a price of "100" and a
     * discount of "8" give 100 × 0.8 = "80.00". Any failure returns null, including null or
     * unparsable text and a toothAdd of 0, whose infinite double the BigDecimal constructor
     * rejects.
     */
    public static String mulPrice(String price, String discount, int toothAdd) {
        try {
            BigDecimal b1 = new BigDecimal(Double.parseDouble(price));
            BigDecimal b2 = new BigDecimal(Double.parseDouble(discount) / toothAdd);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
            return decimalFormat.format(b1.multiply(b2).doubleValue());
        } catch (Exception e) {
            return null;
        }
    }

}
