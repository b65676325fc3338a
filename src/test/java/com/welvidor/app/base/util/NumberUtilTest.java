/*
 * Checks NumberUtil's number test and its short forms of counts: a suffix for ten thousands and
 * hundred millions, a 999+ cap, and a cap for formatMax. Text that is not a number comes out as 0.
 */
package com.welvidor.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void isNumericAcceptsNumbersOnly() {
        assertTrue(NumberUtil.isNumeric("-1.5"));
        assertFalse(NumberUtil.isNumeric("1a"));
        assertFalse(NumberUtil.isNumeric(null));
    }

    @Test
    public void formatNumUsesTenThousandsAndHundredMillionsWithOneDecimal() {
        assertEquals("9999", NumberUtil.formatNum("9999"));
        assertEquals("1\u4e07", NumberUtil.formatNum("10000"));
        // 12345 / 10000 = 1.2345 shows as 1.2, while 10000 shows as 1 with no decimal.
        assertEquals("1.2\u4e07", NumberUtil.formatNum("12345"));
        assertEquals("1.5\u4ebf", NumberUtil.formatNum("150000000"));
        assertEquals("0", NumberUtil.formatNum("many"));
    }

    @Test
    public void formatNumCapsAtNineHundredNinetyNinePlus() {
        assertEquals("999", NumberUtil.formatNum("999", true));
        assertEquals("999+", NumberUtil.formatNum("1000", true));
        // A null flag is accepted without error, and 5 comes back unchanged.
        assertEquals("5", NumberUtil.formatNum("5", null));
    }

    @Test
    public void formatMaxCapsTheCount() {
        // Without a limit, formatMax caps at 99; the two-argument form takes the cap, so 11 with
        // 10 gives 10.
        assertEquals("99", NumberUtil.formatMax("150"));
        assertEquals("42", NumberUtil.formatMax("42"));
        assertEquals("10", NumberUtil.formatMax("11", 10));
        assertEquals("0", NumberUtil.formatMax("x"));
    }
}
