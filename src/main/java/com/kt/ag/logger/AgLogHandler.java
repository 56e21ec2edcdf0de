/*
 * Wraps a RollingFileHandler built from a path, a rolling unit (days unless one is given) and a
 * formatter. AgLogger.addHandler reaches the inner handler through the package-private getHandler.
 */
package com.kt.ag.logger;

import com.kt.ag.logger.handler.RollingFileHandler;

import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.Handler;

public class AgLogHandler {
    private RollingFileHandler fileHandler;

    public AgLogHandler(String filePath, TimeUnit rollingUnit, Formatter formatter) {
        fileHandler = new RollingFileHandler(filePath, rollingUnit);
        fileHandler.setFormatter(formatter);
    }

    public AgLogHandler(String logFilePath, Formatter formatter) {
        this(logFilePath, TimeUnit.DAYS, formatter);
    }

    Handler getHandler() {
        return fileHandler;
    }
}
