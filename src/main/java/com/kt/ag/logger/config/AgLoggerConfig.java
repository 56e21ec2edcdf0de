/*
 * Holds the settings that AgLoggerManager.configure reads for one logger name: a level (INFO by
 * default), a rotation unit (DAYS) and a file path (ag.log).
 */
package com.kt.ag.logger.config;

import com.kt.ag.logger.AgLogLevel;

import java.util.concurrent.TimeUnit;

public class AgLoggerConfig {
    private final String loggerName;
    private AgLogLevel level = AgLogLevel.INFO;

    private TimeUnit unit = TimeUnit.DAYS;
    private String filePath = "ag.log";

    public AgLoggerConfig(String loggerName) {
        this.loggerName = loggerName;
    }

    /**
     * The unit is stored whatever it is. The result only reports whether it is HOURS or DAYS, the
     * two units RollingFileHandler names backups by; any other unit rolls daily there with an
     * empty suffix.
     */
    public boolean setLogRotateTimeUnit(TimeUnit unit) {
        this.unit = unit;
        switch (unit) {
            case NANOSECONDS:
            case MICROSECONDS:
            case MILLISECONDS:
            case SECONDS:
            case MINUTES: {
                return false;
            }
            case HOURS:
            case DAYS: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public void setLogFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLoggerName() {
        return loggerName;
    }

    public AgLogLevel getLevel() {
        return level;
    }

    public void setLevel(AgLogLevel level) {
        this.level = level;
    }

    public TimeUnit getLogRotateTimeUnit() {
        return unit;
    }

    public String getLogFilePath() {
        return filePath;
    }
}
