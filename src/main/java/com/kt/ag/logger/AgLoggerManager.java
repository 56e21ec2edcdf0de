package com.kt.ag.logger;

import com.kt.ag.logger.config.AgLoggerConfig;
import com.kt.ag.logger.formatter.LogFileFormatter;
import com.kt.ag.logger.handler.RollingFileHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AgLoggerManager {
    private AgLoggerManager() {

    }

    private static final Formatter FORMATTER = new LogFileFormatter();
    /**
     * One wrapper per logger name; getLogger returns the cached instance after the first call.
     */
    private static Map<String, AgLogger> loggerMap = new HashMap<String, AgLogger>();

    public static synchronized AgLogger getLogger(String loggerName) {
        AgLogger logger = loggerMap.get(loggerName);
        if (logger == null) {
            Logger jLogger = Logger.getLogger(loggerName);
            logger = new AgLogger(jLogger);
            loggerMap.put(loggerName, logger);
        }
        return logger;
    }

    public static void configure(List<AgLoggerConfig> configList) {
        for (AgLoggerConfig config : configList) {
            configure(config);
        }
    }

    public static synchronized void configure(AgLoggerConfig config) {
        Logger logger = Logger.getLogger(config.getLoggerName());
        // Old handlers and parent handlers are dropped so this logger writes only to the file
        // below. The file handler of an earlier configure (it carries FORMATTER) is closed too; a
        // caller's own handler is only removed, as the caller may still use it elsewhere.
        logger.setUseParentHandlers(false);
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            logger.removeHandler(handler);
            if (handler.getFormatter() == FORMATTER) {
                handler.close();
            }
        }

        Handler handler = new RollingFileHandler(config.getLogFilePath(), config.getLogRotateTimeUnit());
        handler.setFormatter(FORMATTER);
        // The handler passes everything; filtering is left to the logger's level.
        handler.setLevel(Level.ALL);
        logger.addHandler(handler);
        logger.setLevel(config.getLevel().getLevel());

        AgLogger agLogger = new AgLogger(logger);
        // Replaces any cached wrapper; wrappers handed out earlier still wrap the same named
        // logger.
        loggerMap.put(logger.getName(), agLogger);
    }
}
