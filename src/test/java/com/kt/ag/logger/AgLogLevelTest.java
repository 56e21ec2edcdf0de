/*
 * Checks that AgLogLevel.valueOf finds each standard and added level by its exact upper-case name
 * and returns null for any other name, and that the added levels map onto the numeric ranks of
 * java.util.logging levels.
 */
package com.kt.ag.logger;

import org.junit.Test;

import java.util.logging.Level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AgLogLevelTest {
    @Test
    public void valueOfFindsEveryLevelByExactName() {
        for (String name : new String[] {"ALL", "OFF", "SEVERE", "WARNING", "CONFIG", "INFO", "FINE", "FINER",
                "FINEST", "DEBUG", "FATAL", "ERROR"}) {
            // Each constant wraps a Level whose getName equals the constant's own name.
            assertEquals(name, AgLogLevel.valueOf(name).getLevel().getName());
        }
        assertNull(AgLogLevel.valueOf("TRACE"));
        // Matching is case-sensitive and a miss gives null rather than an exception.
        assertNull(AgLogLevel.valueOf("debug"));
    }

    @Test
    public void addedLevelsRankBesideTheStandardOnes() {
        assertTrue(AgLogLevel.ERROR.getLevel().intValue() > Level.SEVERE.intValue());
        // DEBUG ranks with FINEST, FATAL ranks with SEVERE, and ERROR ranks strictly above SEVERE.
        assertEquals(Level.FINEST.intValue(), AgLogLevel.DEBUG.getLevel().intValue());
        assertEquals(Level.SEVERE.intValue(), AgLogLevel.FATAL.getLevel().intValue());
    }
}
