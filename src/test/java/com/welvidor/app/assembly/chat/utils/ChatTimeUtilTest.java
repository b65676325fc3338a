/*
 * Checks the labels ChatTimeUtil.getTime builds for a message time against a fixed "now" rather
 * than the real clock, building both instants as local-time Calendars. Each assertion picks a time
 * that sits just inside or just past one of the age bands, with and without the detail flag that
 * appends the clock time.
 */
package com.welvidor.app.assembly.chat.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTimeUtilTest {

    /**
     * Month is 1-based here. clear() zeroes the seconds and milliseconds, so at(2024, 5, 15, 9, 5)
     * is exactly 15 May 2024 09:05:00.000.
     */
    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }

    private static String label(Calendar time, boolean isDetail, Calendar now) {
        return ChatTimeUtil.getTime(time.getTimeInMillis(), isDetail, now);
    }

    @Test
    public void labelsGrowCoarserWithAgeAndDetailAddsTheClock() {
        // Wednesday noon
        Calendar now = at(2024, 5, 15, 12, 0);

        assertEquals("09:05", label(at(2024, 5, 15, 9, 5), false, now));
        assertEquals("09:05", label(at(2024, 5, 15, 9, 5), true, now));
        assertEquals("00:00", label(at(2024, 5, 15, 0, 0), true, now));

        // Only 12 h 1 min before now, yet it gets the yesterday label, so bands follow calendar
        // days, not elapsed hours.
        assertEquals("昨天", label(at(2024, 5, 14, 23, 59), false, now));
        assertEquals("昨天 23:59", label(at(2024, 5, 14, 23, 59), true, now));

        // two to six days back: the weekday
        assertEquals("星期一", label(at(2024, 5, 13, 8, 0), false, now));
        assertEquals("星期日 08:00", label(at(2024, 5, 12, 8, 0), true, now));
        // 9 May is six calendar days back (6 d 11 h 59 min), the last day that still shows a
        // weekday.
        assertEquals("星期四", label(at(2024, 5, 9, 0, 1), false, now));

        // a week or more back in the same year: month and day
        assertEquals("5月8日", label(at(2024, 5, 8, 23, 0), false, now));
        assertEquals("3月2日 10:30", label(at(2024, 3, 2, 10, 30), true, now));

        // an earlier year, also when it is only days ago
        assertEquals("2023年12月31日", label(at(2023, 12, 31, 10, 0), false, at(2024, 1, 20, 9, 0)));
        // One calendar day back wins over the year change, while 31 Dec seen from 20 Jan falls
        // back to the full date with year.
        assertEquals("昨天 22:00", label(at(2023, 12, 31, 22, 0), true, at(2024, 1, 1, 9, 0)));
        assertEquals("2022年1月5日 07:45", label(at(2022, 1, 5, 7, 45), true, now));

        assertEquals("", ChatTimeUtil.getTime(null, true));
    }
}
