/*
 * Checks DateFormatUtils on epoch timestamps given as text or as long, and on date strings with or
 * without zero padding. All instants are built in the local time zone, so expected values read the
 * same as the inputs. It also covers text that is not a date, and null or empty input.
 */
package com.welvidor.app.assembly.view.widget.picker;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatUtilsTest {

    /**
     * Local-time instant in millis; clear() zeroes the milliseconds, so the value is exact.
     */
    private static long at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    @Test
    public void formatsTimestampsAndDateStrings() {
        long time = at(2024, 5, 6, 13, 45, 10);
        // The timestamp goes in as its decimal text, which format reads as millis rather than as a
        // date string.
        String millis = String.valueOf(time);

        // timestamps as strings
        assertEquals("2024-05-06", DateFormatUtils.format(millis));
        assertEquals("202405", DateFormatUtils.format(millis, "yyyyMM"));
        assertEquals("2024-05-06 13 45 10", DateFormatUtils.format(millis, "yyyy-MM-dd HH mm ss"));

        // date strings in the server's forms, single-digit fields included
        assertEquals("2024年05月06日", DateFormatUtils.format("2024-05-06 13:45:10", "yyyy年MM月dd日"));
        // Single-digit month and day are accepted and padded on output: "2024-5-6" gives
        // "2024-05-06".
        assertEquals("2024-05-06 13:45", DateFormatUtils.format("2024-5-6 13:45", "yyyy-MM-dd HH:mm"));
        assertEquals("2024-05-06", DateFormatUtils.format("2024-5-6"));
        // the same day reads the same from both forms
        assertEquals(DateFormatUtils.format(millis), DateFormatUtils.format("2024-05-06 08:00:00"));

        // unknown text is shown as it is, nothing as empty
        assertEquals("长期", DateFormatUtils.format("长期"));
        // Month 13 is not rolled into the next year; the text comes back unchanged.
        assertEquals("2024-13-45", DateFormatUtils.format("2024-13-45"));
        assertEquals("", DateFormatUtils.format(null));
        // Empty input gives empty output whatever the pattern.
        assertEquals("", DateFormatUtils.format("", "yyyyMM"));
    }

    @Test
    public void timestampToTextAndYear() {
        long time = at(2024, 5, 6, 13, 45, 10);
        assertEquals("2024-05-06", DateFormatUtils.long2Str(time, false));
        assertEquals("2024-05-06 13:45", DateFormatUtils.long2Str(time, true));
        assertEquals(Integer.valueOf(2024), DateFormatUtils.long2Year(time));
        // 23:59:59 on 31 Dec stays in 1999 because the instant is built and read in the same zone.
        assertEquals(Integer.valueOf(1999), DateFormatUtils.long2Year(at(1999, 12, 31, 23, 59, 59)));
    }
}
