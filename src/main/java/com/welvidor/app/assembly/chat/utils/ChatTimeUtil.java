/*
 * Picks a relative label for a timestamp from the difference in calendar days between the
 * timestamp and the current time. daysBetween counts midnights, capped at 7, so the label branches
 * never need an exact count for older dates. Formatting uses the CHINA locale. The overload that
 * takes now lets a fixed clock be supplied.
 */
package com.welvidor.app.assembly.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示
 * 今天：HH:mm；昨天：昨天；七天内：星期X；今年：M月d日；更早：yyyy年M月d日。
 * 显示详细时间时，除今天外都在后面加上 HH:mm。
 */
public class ChatTimeUtil {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * @param time     时间戳（毫秒），为空时返回空串
     * @param isDetail 是否显示时分
     */
    public static String getTime(Long time, boolean isDetail) {
        return getTime(time, isDetail, Calendar.getInstance());
    }

    /**
     * Takes now as a parameter so a fixed current time can be used instead of the real clock.
     */
    static String getTime(Long time, boolean isDetail, Calendar now) {
        if (time == null) {
            return "";
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        String hourMinute = format("HH:mm", date);
        // Calendar days, not 24-hour spans. With now at 09:00 on 10 March and the date at 23:30 on
        // 9 March, days is 1, so the label is "昨天" even though less than 10 hours have passed.
        int days = daysBetween(date, now);

        String day;
        // A future date gives -1, skips the relative branches and falls through to the year-based
        // formats.
        if (days == 0) {
            return hourMinute;
        } else if (days == 1) {
            day = "昨天";
        } else if (days > 1 && days < 7) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one. For
            // example, a Wednesday (4) maps to WEEKS[3], "星期三".
            day = WEEKS[date.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            day = format("M月d日", date);
        } else {
            day = format("yyyy年M月d日", date);
        }
        return isDetail ? day + " " + hourMinute : day;
    }

    /**
     * 两个时间相差的自然天数（date 在 now 之前为正）
     */
    private static int daysBetween(Calendar date, Calendar now) {
        Calendar from = startOfDay(date);
        Calendar to = startOfDay(now);
        int days = 0;
        if (from.before(to)) {
            // The loop stops at 7, because every count of 7 or more takes the same branch; this
            // bounds the loop for old dates.
            while (from.before(to) && days < 7) {
                from.add(Calendar.DAY_OF_YEAR, 1);
                days++;
            }
            return days;
        }
        // A date later than now reports -1.
        return from.equals(to) ? 0 : -1;
    }

    private static Calendar startOfDay(Calendar calendar) {
        // The calendar is cloned so the caller's date and now are not moved to midnight.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String format(String pattern, Calendar calendar) {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(calendar.getTimeInMillis()));
    }
}
