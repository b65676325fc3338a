/*
 * Checks that StorageManager, once Base holds the test application, keeps booleans, ints, longs
 * and strings under a key within a named store. When nothing is stored, each getter returns the
 * caller's default, or a fixed default for the one-argument forms. Two managers built on the same
 * name see each other's writes, while a different name starts empty.
 */
package com.welvidor.app.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welvidor.app.base.Base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageManagerTest {

    @Before
    public void setUp() {
        // Runs before every test, so each StorageManager below is built after Base holds the
        // application.
        Base.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedValuesRoundTripUnderTheirNameAndFallBackToDefaults() {
        StorageManager app = new StorageManager("APP");
        // Nothing stored yet: the caller's default, or the one-argument forms' own default.
        assertTrue(app.getBooleanData("IS_PRIVACY_POLICY", true));
        // The one-argument getters supply their own defaults: false, 0, 0L and the empty string,
        // as these asserts show.
        assertFalse(app.getBooleanData("TYPE_VERSION_IGNORE"));
        assertEquals(-1, app.getIntegerData("TYPE_TOKEN", -1));
        assertEquals(Integer.valueOf(0), app.getIntegerData("TYPE_VERSION_CODE"));
        assertEquals(0L, app.getLongData("showTime"));
        assertEquals("默认", app.getStringData("VOICE_NAME", "默认"));
        assertEquals("", app.getStringData("ARTICLE"));

        app.setData("IS_PRIVACY_POLICY", false);
        app.setData("TYPE_TOKEN", 2);
        app.setData("showTime", 1700000000123L);
        app.setData("ARTICLE", "{\"title\":\"t\"}");

        // A new manager over the same name reads what the first one wrote.
        StorageManager again = new StorageManager("APP");
        assertFalse(again.getBooleanData("IS_PRIVACY_POLICY", true));
        assertEquals(2, again.getIntegerData("TYPE_TOKEN", -1));
        assertEquals(1700000000123L, again.getLongData("showTime"));
        assertEquals("{\"title\":\"t\"}", again.getStringData("ARTICLE"));

        // Overwrite and clear.
        again.setData("showTime", -1L);
        again.setData("ARTICLE", "");
        // The reads go through app, the first manager, after writes through again, so a value
        // written later is seen by a manager built earlier.
        assertEquals(-1L, app.getLongData("showTime"));
        // A stored empty string counts as a value, so the caller's default x is not returned.
        assertEquals("", app.getStringData("ARTICLE", "x"));

        // Another name is another store.
        StorageManager other = new StorageManager("CONFIG_APP");
        assertTrue(other.getBooleanData("IS_PRIVACY_POLICY", true));
        assertEquals(-1, other.getIntegerData("TYPE_TOKEN", -1));
    }
}
