/*
 * Formats durations and checks the time of day. Durations in milliseconds are split into days,
 * hours, minutes and seconds by the unit constants, then written as text, digit lists or HH:mm:ss.
 * Time-window checks turn both the current clock and each "HH:mm-HH:mm" string into seconds since
 * local midnight and compare them, and a window may wrap past midnight.
 */
package com.welvidor.app.base.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期和倒计时
 */
public class DateUtil {

    /**
     * Unit sizes in milliseconds, used as divisors; DAY is 86400000.
     */
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 剩余时长的文字：x天x小时x分，前面为 0 的单位不显示，分总是显示。
     * 例如 3600000 为 "1小时0分"
     *
     * @param millis 毫秒
     */
    public static String formal(long millis) {
        // For 90061000 ms this gives day 1, hour 1, minute 1, so the text is "1天1小时1分"; seconds
        // are dropped.
        long day = millis / DAY;
        long hour = millis % DAY / HOUR;
        long minute = millis % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // The hour is shown when it is zero but days are present, so one day and five minutes
        // gives "1天0小时5分".
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        return sb.toString();
    }

    /**
     * 倒计时的六位数字：时十位、时个位、分十位、分个位、秒十位、秒个位
     *
     * @param millis 毫秒
     */
    public static List<String> getCountDown(long millis) {
        // Hours are not wrapped into days, so 100 hours gives "10" and "0" as the first two
        // elements; the list still has six entries.
        long hour = millis / HOUR;
        long minute = millis % HOUR / MINUTE;
        long second = millis % MINUTE / SECOND;
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(hour / 10));
        list.add(String.valueOf(hour % 10));
        list.add(String.valueOf(minute / 10));
        list.add(String.valueOf(minute % 10));
        list.add(String.valueOf(second / 10));
        list.add(String.valueOf(second % 10));
        return list;
    }

    /**
     * 倒计时文字 HH:mm:ss，小时不折成天，例如 90000 为 "00:01:30"
     *
     * @param millis 毫秒
     */
    public static String getCountDownString(long millis) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", millis / HOUR, millis % HOUR / MINUTE, millis % MINUTE / SECOND);
    }

    /**
     * 到今天结束还剩的时间，单位毫秒（倒计时 CountDownManager.start 以毫秒计）
     */
    public static long getRemainSecondsOneDay() {
        // Moving forward one day and zeroing the time fields gives the next local midnight; at
        // 23:30:00 the result is 1800000.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return end.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * 当前时间落在哪个时段，时段写作 "HH:mm-HH:mm"（也可带秒）
     *
     * @return 当前所在的时段原文，都不在时为 ""
     */
    public static String getCurrentTimeRegion(String... regions) {
        // Seconds since local midnight. The first matching region wins, so when regions overlap
        // the argument order decides.
        int now = secondOfDay(Calendar.getInstance());
        for (String region : regions) {
            if (inRegion(region, now)) {
                return region;
            }
        }
        // Also reached when no regions are passed.
        return "";
    }

    /**
     * 当前时间是否落在其中一个时段里
     */
    public static boolean isCurrentTimeInRegion(String... regions) {
        return !TextUtils.isEmpty(getCurrentTimeRegion(regions));
    }

    /**
     * 包含开始，不包含结束；结束早于开始的时段跨过零点
     */
    private static boolean inRegion(String region, int now) {
        if (TextUtils.isEmpty(region)) {
            return false;
        }
        // '-' and '~' both separate start from end, so "08:00~12:00" also works. Any other count
        // of pieces is treated as no match.
        String[] times = region.split("[-~]");
        if (times.length != 2) {
            return false;
        }
        int start = parseTime(times[0]);
        int end = parseTime(times[1]);
        // When start equals end the window is empty and never matches.
        if (start <= end) {
            return now >= start && now < end;
        }
        // Wrap-around case: for "22:00-06:00", start is 79200 and end is 21600, and 01:00 (3600)
        // matches through now < end.
        return now >= start || now < end;
    }

    /**
     * "HH:mm" 或 "HH:mm:ss" 转为当天的秒数
     */
    private static int parseTime(String time) {
        // Both hour and minute must be present. "09" alone throws ArrayIndexOutOfBoundsException,
        // and text that is not a number throws NumberFormatException, both out of
        // getCurrentTimeRegion.
        String[] parts = time.trim().split(":");
        // "08:30" gives 8*3600 + 30*60 = 30600.
        int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
        if (parts.length > 2) {
            seconds += Integer.parseInt(parts[2]);
        }
        return seconds;
    }

    private static int secondOfDay(Calendar calendar) {
        // HOUR_OF_DAY runs 0-23, so the result lies in 0..86399.
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }
}
