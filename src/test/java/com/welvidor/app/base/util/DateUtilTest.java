/*
 * Covers DateUtil's span formatting, today's date, the time left in the day, and the choice of a
 * time region by the clock. Spans are millisecond counts built from the constants below. formal
 * and getCountDown drop any remainder below their smallest unit, as the 59-second and 999 ms cases
 * show. The region tests take their HH:mm bounds from the current time, so they hold whenever they
 * run.
 */
package com.welvidor.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    public void spansFormatAsWordsDigitsAndClock() {
        assertEquals("1小时0分", DateUtil.formal(HOUR));
        assertEquals("2天0小时5分", DateUtil.formal(2 * DAY + 5 * MINUTE + 59 * SECOND));
        assertEquals("14分", DateUtil.formal(14 * MINUTE + 30 * SECOND));
        // Under a minute, formal still prints 0 minutes rather than an empty string.
        assertEquals("0分", DateUtil.formal(59 * SECOND));

        // getCountDown gives hours, minutes and seconds as two digits each: 23 h 59 min 7.999 s
        // yields 2,3,5,9,0,7, with the 999 ms dropped.
        assertEquals(List.of("2", "3", "5", "9", "0", "7"), DateUtil.getCountDown(23 * HOUR + 59 * MINUTE + 7 * SECOND + 999));
        assertEquals(List.of("0", "0", "0", "0", "0", "0"), DateUtil.getCountDown(999));

        assertEquals("00:01:30", DateUtil.getCountDownString(90 * SECOND));
        // Hours are not wrapped into days: three days less a second reads 71:59:59.
        assertEquals("71:59:59", DateUtil.getCountDownString(3 * DAY - SECOND));
    }

    @Test
    public void todayAndTimeLeftInTheDay() {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), DateUtil.getToday());
        long left = DateUtil.getRemainSecondsOneDay();
        // Only bounds are checked, because the exact count depends on when the test runs.
        assertTrue(left > 0 && left <= DAY);
    }

    @Test
    public void currentRegionIsTheOneHoldingNowAndMayCrossMidnight() {
        long now = System.currentTimeMillis();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // Near midnight these bounds wrap; at 23:30, for example, holding is 22:30-00:30.
        // getCountDownString is not involved here: the region code must treat an end earlier than
        // its start as crossing midnight.
        String before = hm.format(new Date(now - 2 * HOUR));
        String justBefore = hm.format(new Date(now - HOUR));
        String justAfter = hm.format(new Date(now + HOUR));
        String after = hm.format(new Date(now + 2 * HOUR));

        String holding = justBefore + "-" + justAfter;
        String earlier = before + "-" + justBefore;
        String later = justAfter + "-" + after;
        // From an hour after now round midnight to an hour before now: all day except now's hours.
        String allButNow = justAfter + "-" + justBefore;

        // getCurrentTimeRegion returns whichever argument contains now, whatever its position.
        assertEquals(holding, DateUtil.getCurrentTimeRegion(earlier, holding, later));
        assertTrue(DateUtil.isCurrentTimeInRegion(earlier, later, holding));
        // None of the three regions holds now, so the result is the empty string.
        assertEquals("", DateUtil.getCurrentTimeRegion(earlier, later, allButNow));
        // An empty and a null region are accepted without error and simply never match.
        assertFalse(DateUtil.isCurrentTimeInRegion(earlier, "", null));
    }
}
