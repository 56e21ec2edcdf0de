/*
 * Defines a fixed set of level constants, each wrapping a java.util.logging Level. Every constant
 * registers itself by its level name in a static map, so valueOf can find it by name.
 */
package com.kt.ag.logger;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public final class AgLogLevel {
    /**
     * Declared before the constants so the map already exists when their constructors put into it;
     * placed after them, it would still be null.
     */
    private static final Map<String, AgLogLevel> LOG_LEVEL_MAP = new HashMap<String, AgLogLevel>();

    public static final AgLogLevel ALL = new AgLogLevel(Level.ALL);
    public static final AgLogLevel OFF = new AgLogLevel(Level.OFF);

    public static final AgLogLevel SEVERE = new AgLogLevel(Level.SEVERE);
    public static final AgLogLevel WARNING = new AgLogLevel(Level.WARNING);
    public static final AgLogLevel CONFIG = new AgLogLevel(Level.CONFIG);
    public static final AgLogLevel INFO = new AgLogLevel(Level.INFO);
    public static final AgLogLevel FINE = new AgLogLevel(Level.FINE);
    public static final AgLogLevel FINER = new AgLogLevel(Level.FINER);
    public static final AgLogLevel FINEST = new AgLogLevel(Level.FINEST);
    /**
     * DEBUG shares FINEST's value and FATAL shares SEVERE's, so filtering treats each pair alike;
     * ERROR's 1100 sits above SEVERE's 1000.
     */
    public static final AgLogLevel DEBUG = new AgLogLevel(new InnerLevel("DEBUG", Level.FINEST.intValue()));
    public static final AgLogLevel FATAL = new AgLogLevel(new InnerLevel("FATAL", Level.SEVERE.intValue()));
    public static final AgLogLevel ERROR = new AgLogLevel(new InnerLevel("ERROR", 1100));

    private final Level level;

    private static class InnerLevel extends Level {
        public InnerLevel(String name, int value) {
            super(name, value);
        }
    }

    private AgLogLevel(Level level) {
        this.level = level;
        LOG_LEVEL_MAP.put(level.getName(), this);
    }

    public Level getLevel() {
        return level;
    }

    public static AgLogLevel valueOf(String levelName) {
        // The lookup is exact and case-sensitive, so "debug" or an unknown name returns null.
        return LOG_LEVEL_MAP.get(levelName);
    }

    @Override
    public String toString() {
        return level.getName();
    }

}
