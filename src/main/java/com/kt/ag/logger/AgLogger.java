/*
 * Wraps a java.util.logging Logger and turns each call that takes an AgLogLevel into Logger.log
 * with the wrapped Level. Instances come from AgLoggerManager, which caches one per name. Each
 * convenience method maps to one fixed level; warn, for example, uses WARNING. setLevel stores the
 * level and pushes it to the logger and to the handlers attached at that moment, while addHandler
 * starts a new handler at the logger's own level.
 */
package com.kt.ag.logger;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgLogger {
    private final Logger logger;
    /**
     * Stays null until setLevel is called on this wrapper, even if the logger already has a level,
     * so getLevel can return null.
     */
    private AgLogLevel level;

    AgLogger(Logger logger) {
        this.logger = logger;
    }

    public static AgLogger getLogger(String loggerName) {
        return AgLoggerManager.getLogger(loggerName);
    }

    public static AgLogger getLogger(Class clazz) {
        // Uses the canonical name, so a nested class is named with a dot rather than a dollar
        // sign.
        return AgLoggerManager.getLogger(clazz.getCanonicalName());
    }

    public void log(AgLogLevel level, String message) {
        logger.log(level.getLevel(), message);
    }

    public void log(AgLogLevel level, String message, Throwable e) {
        logger.log(level.getLevel(), message, e);
    }

    public void log(AgLogLevel level, Throwable e) {
        // The throwable's message becomes the log text, and getMessage may return null.
        logger.log(level.getLevel(), e.getMessage(), e);
    }

    public void debug(String message) {
        log(AgLogLevel.DEBUG, message);
    }

    public void debug(Throwable e) {
        log(AgLogLevel.DEBUG, e);
    }

    public void debug(String message, Throwable e) {
        log(AgLogLevel.DEBUG, message, e);
    }

    public void info(String message) {
        log(AgLogLevel.INFO, message);
    }

    public void info(Throwable e) {
        log(AgLogLevel.INFO, e);
    }

    public void info(String message, Throwable e) {
        log(AgLogLevel.INFO, message, e);
    }

    public void warn(String message) {
        log(AgLogLevel.WARNING, message);
    }

    public void warn(Throwable e) {
        log(AgLogLevel.WARNING, e);
    }

    public void warn(String message, Throwable e) {
        log(AgLogLevel.WARNING, message, e);
    }

    public void fatal(String message) {
        log(AgLogLevel.FATAL, message);
    }

    public void fatal(Throwable e) {
        log(AgLogLevel.FATAL, e);
    }

    public void fatal(String message, Throwable e) {
        log(AgLogLevel.FATAL, message, e);
    }

    public void error(String message) {
        log(AgLogLevel.ERROR, message);
    }

    public void error(Throwable e) {
        log(AgLogLevel.ERROR, e);
    }

    public void error(String message, Throwable e) {
        log(AgLogLevel.ERROR, message, e);
    }

    public void addHandler(AgLogHandler handler) {
        Handler innerHandler = handler.getHandler();
        // The handler starts at the logger's current level, or at ALL while the logger has none of
        // its own and filters by the inherited one; later setLevel calls keep attached handlers in
        // step.
        innerHandler.setLevel(logger.getLevel() != null ? logger.getLevel() : Level.ALL);
        logger.addHandler(innerHandler);
    }

    public void removeHandler(AgLogHandler handler) {
        logger.removeHandler(handler.getHandler());
    }

    /**
     * getHandlers returns an array, so removing handlers while looping over it is fine; handlers
     * are only detached here, not closed.
     */
    public void clearAllHandler() {
        Handler[] handlers = logger.getHandlers();
        for (Handler handler : handlers) {
            logger.removeHandler(handler);
        }
    }

    /**
     * With false, records go only to this logger's own handlers and not to those of its parents.
     */
    public void setUseParentHandler(boolean useParentHandler) {
        logger.setUseParentHandlers(useParentHandler);
    }

    public void setLevel(AgLogLevel level) {
        this.level = level;
        logger.setLevel(this.level.getLevel());
        Handler[] handlers = logger.getHandlers();
        // Only this logger's handlers are updated; handlers on parent loggers keep their own
        // levels.
        for (Handler handler : handlers) {
            handler.setLevel(this.level.getLevel());
        }
    }

    public AgLogLevel getLevel() {
        return level;
    }
}
