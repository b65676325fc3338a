/*
 * Converts server time values between millisecond timestamps and date text. str2Long is the shared
 * parser: all-digit strings are read as timestamps, and anything else is tried against three
 * patterns, longest first. format renders the parsed value with a pattern and passes unrecognised
 * input back untouched. Formatting and parsing use the device's default time zone.
 */
package com.welvidor.app.assembly.view.widget.picker;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化。接口返回的时间可能是毫秒时间戳字符串，也可能是 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 形式的日期。
 */
public class DateFormatUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Tried longest first. Together with the full-length check in str2Long, a text is accepted
     * only by a pattern that covers all of it.
     */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", DATE_TIME_PATTERN, DATE_PATTERN};

    /**
     * 按 yyyy-MM-dd 格式化
     */
    public static String format(String time) {
        return format(time, DATE_PATTERN);
    }

    /**
     * 按给定格式格式化；为空时返回空串，无法识别时原样返回
     *
     * @param time    毫秒时间戳字符串或日期字符串
     * @param pattern 格式
     */
    public static String format(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Long millis = str2Long(time);
        if (millis == null) {
            // Text that cannot be parsed is shown as given rather than blanked.
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 时间戳转字符串
     *
     * @param timestamp 毫秒时间戳
     * @param isTime    是否带时分（yyyy-MM-dd HH:mm），否则 yyyy-MM-dd
     */
    public static String long2Str(long timestamp, boolean isTime) {
        return new SimpleDateFormat(isTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 时间戳所在年份
     */
    public static Integer long2Year(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 字符串转毫秒时间戳：全为数字时视为时间戳，否则按日期格式解析（月、日、时可为一位数）
     *
     * @return 无法识别时返回 null
     */
    public static Long str2Long(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String value = time.trim();
        // Digits-only input is always treated as a timestamp, so a date written without separators
        // is read as milliseconds. A value too long for a long gives null.
        if (TextUtils.isDigitsOnly(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // parse stops at the first character it cannot use. Requiring the index to reach the
            // end rejects any value with trailing text for that pattern.
            if (date != null && position.getIndex() == value.length()) {
                return date.getTime();
            }
        }
        return null;
    }
}
