/*
 * Pins the rules CheckUtil applies to phone numbers, SMS codes and passwords, with null or empty
 * input rejected wherever it is tried.
 */
package com.welvidor.app.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckUtilTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(CheckUtil.isMobileNO("13812345678"));
        assertTrue(CheckUtil.isMobileNO("19912345678"));
        // The second digit must be 3 to 9, so a number starting 12 fails even with eleven digits.
        assertFalse(CheckUtil.isMobileNO("12812345678"));
        assertFalse(CheckUtil.isMobileNO("1381234567"));
        assertFalse(CheckUtil.isMobileNO("138123456789"));
        assertFalse(CheckUtil.isMobileNO("1381234567a"));
        // Input is not trimmed: a leading space makes an otherwise valid number fail.
        assertFalse(CheckUtil.isMobileNO(" 13812345678"));
        assertFalse(CheckUtil.isMobileNO(""));
        assertFalse(CheckUtil.isMobileNO(null));
    }

    @Test
    public void smsCodeIsFourToSixDigits() {
        assertTrue(CheckUtil.isSmsCode("1234"));
        assertTrue(CheckUtil.isSmsCode("123456"));
        assertFalse(CheckUtil.isSmsCode("123"));
        assertFalse(CheckUtil.isSmsCode("1234567"));
        // Length alone is not enough; every character must be a digit.
        assertFalse(CheckUtil.isSmsCode("12a4"));
        assertFalse(CheckUtil.isSmsCode(null));
    }

    @Test
    public void newPasswordNeedsLettersAndDigitsWhileLoginPasswordOnlyLengthWithoutSpaces() {
        assertTrue(CheckUtil.isPassword("abc123"));
        assertTrue(CheckUtil.isPassword("Abcdefgh12345678"));
        // isPassword needs at least one letter and one digit in 6 to 16 characters. It rejects
        // other characters, such as the underscore in abc_123, and a 17-character input.
        assertFalse(CheckUtil.isPassword("abcdef"));
        assertFalse(CheckUtil.isPassword("123456"));
        assertFalse(CheckUtil.isPassword("ab12"));
        assertFalse(CheckUtil.isPassword("Abcdefgh123456789"));
        assertFalse(CheckUtil.isPassword("abc_123"));
        assertFalse(CheckUtil.isPassword(null));

        // isLoginPassword checks only a length of 6 to 16 and the absence of spaces, so symbols
        // such as _ and ! pass.
        assertTrue(CheckUtil.isLoginPassword("123456"));
        assertTrue(CheckUtil.isLoginPassword("abc_12!"));
        assertFalse(CheckUtil.isLoginPassword("12345"));
        assertFalse(CheckUtil.isLoginPassword("12345678901234567"));
        assertFalse(CheckUtil.isLoginPassword("abc 123"));
        assertFalse(CheckUtil.isLoginPassword(""));
    }
}
