/*
 * Fixes the output of PriceUtil's price formats and its two-decimal arithmetic, including what
 * comes back for empty, null or non-numeric input.
 */
package com.welvidor.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// PriceUtil needs Android's TextUtils, not the app: a plain Application keeps the app's start out.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceUtilTest {

    @Test
    public void formatKeepsAtMostTwoDecimalsAndShowsZeroForNothing() {
        // 12.346 rounds up to 12.35, and trailing zeros go, so 12.30 gives 12.3.
        assertEquals("12.35", PriceUtil.format("12.346"));
        assertEquals("12.3", PriceUtil.format("12.30"));
        assertEquals("0", PriceUtil.format(""));
        assertEquals("0", PriceUtil.format(null));
    }

    @Test
    public void format2GroupsThousandsWithTwoDecimalsAndFallsBackToZero() {
        // format2 always prints two decimals with comma grouping, yet invalid or empty input gives
        // a bare 0, not 0.00.
        assertEquals("1,234.50", PriceUtil.format2("1234.5"));
        assertEquals("0.00", PriceUtil.format2("0"));
        assertEquals("0", PriceUtil.format2("abc"));
        assertEquals("0", PriceUtil.format2(""));
    }

    @Test
    public void format3DropsTrailingZeros() {
        assertEquals("1.5", PriceUtil.format3("1.50000"));
        assertEquals("20", PriceUtil.format3("20.0"));
    }

    @Test
    public void arithmeticKeepsTwoDecimals() {
        assertEquals("6.50", PriceUtil.sub(10, 3.5));
        assertEquals("-1.00", PriceUtil.sub(2, 3));
        assertEquals("4.50", PriceUtil.mul(3.0, 1.5));
        // add returns a double, so 0.1 + 0.2 is compared within a tolerance.
        assertEquals(0.3, PriceUtil.add(0.1, 0.2), 1e-9);
    }

    @Test
    public void mulPriceAppliesATenthsDiscountAndRejectsBadInput() {
        // By default the second argument counts tenths, so 8 means 80 percent. A third argument of
        // 100 makes it a percentage, with 25 of 100 giving 25.00, and unparsable input gives null.
        assertEquals("80.00", PriceUtil.mulPrice("100", "8"));
        assertEquals("25.00", PriceUtil.mulPrice("100", "25", 100));
        assertNull(PriceUtil.mulPrice("abc", "8"));
    }

    @Test
    public void divRoundsHalfUpAndRefusesANegativeScale() throws Exception {
        // Half-up at two places: 10/3 = 3.333 gives 3.33, and 2/3 = 0.666 gives 0.67.
        assertEquals(3.33, PriceUtil.div(10, 3, 2), 0);
        assertEquals(0.67, PriceUtil.div(2, 3, 2), 0);
        assertThrows(IllegalAccessException.class, () -> PriceUtil.div(1, 3, -1));
    }
}
