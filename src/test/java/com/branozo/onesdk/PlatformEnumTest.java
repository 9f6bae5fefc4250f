/*
 * Checks how a PlatformEnum constant matches a name, a channel id given as text or as an int, and
 * how getValueOf maps a channel id back to a constant, giving null when none matches.
 */
package com.branozo.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformEnumTest {

    @Test
    public void matchesByNameOrByChannelId() {
        assertTrue(PlatformEnum.XiaomiNet.equals("XiaomiNet"));
        // One constant accepts its own name, its channel id as a string, or the same id as an int;
        // getPlatform returns the name lowercased.
        assertTrue(PlatformEnum.XiaomiNet.equals("46"));
        assertTrue(PlatformEnum.XiaomiNet.equals(46));
        assertEquals("xiaominet", PlatformEnum.XiaomiNet.getPlatform());
        // A number is only ever a channel id.
        assertFalse(PlatformEnum.XiaomiNet.equals("14"));
        assertFalse(PlatformEnum.XiaomiNet.equals((String) null));
        // The Null constant matches neither -1 nor "-1", even though getValueOf maps -1 to it.
        assertFalse(PlatformEnum.Null.equals(-1));
        assertFalse(PlatformEnum.Null.equals("-1"));
    }

    @Test
    public void lookupByChannelGivesTheFirstMatchOrNull() {
        assertEquals(PlatformEnum.Xiaomi, PlatformEnum.getValueOf(PlatformEnum.class, 14));
        assertEquals(PlatformEnum.iPayNow, PlatformEnum.getValueOf(PlatformEnum.class, 9));
        assertEquals(PlatformEnum.Null, PlatformEnum.getValueOf(PlatformEnum.class, -1));
        // An id that no constant carries gives null rather than a default constant.
        assertNull(PlatformEnum.getValueOf(PlatformEnum.class, 12345));
    }
}
