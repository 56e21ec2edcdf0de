/*
 * Sets up two file loggers through AgLoggerManager: an app log at WARNING rotated daily and an
 * audit log at DEBUG rotated hourly, both under the folder given as the first argument. It then
 * writes records at several levels through each one. A third logger gets its own AgLogHandler and
 * formatter by hand, with parent handlers turned off, and that handler is removed before the last
 * call. The program ends by printing the three file paths.
 */
import com.kt.ag.logger.AgLogHandler;
import com.kt.ag.logger.AgLogLevel;
import com.kt.ag.logger.AgLogger;
import com.kt.ag.logger.AgLoggerManager;
import com.kt.ag.logger.config.AgLoggerConfig;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A caller of the library: run after the build as
 * java -cp target/classes example/Example.java LOG_FOLDER
 */
public class Example {
    public static void main(String[] args) {
        // args[0] is required, since running with no argument throws
        // ArrayIndexOutOfBoundsException.
        File dir = new File(args[0]);

        AgLoggerConfig app = new AgLoggerConfig("app");
        app.setLogFilePath(new File(dir, "app.log").getPath());
        app.setLevel(AgLogLevel.WARNING);
        app.setLogRotateTimeUnit(TimeUnit.DAYS);
        AgLoggerConfig audit = new AgLoggerConfig("audit");
        audit.setLogFilePath(new File(dir, "hourly/audit.log").getPath());
        audit.setLevel(AgLogLevel.DEBUG);
        audit.setLogRotateTimeUnit(TimeUnit.HOURS);
        // Both configs go in one call, and the loggers are fetched only after it, because
        // configure replaces any wrapper already cached under these names.
        AgLoggerManager.configure(Arrays.asList(app, audit));

        AgLogger appLogger = AgLogger.getLogger("app");
        appLogger.debug("app debug: below WARNING, not written");
        appLogger.info("app info: below WARNING, not written");
        appLogger.warn("app warning");
        appLogger.error("app save failed", new IllegalStateException("disk full"));
        appLogger.fatal("app fatal");

        AgLogger auditLogger = AgLogger.getLogger("audit");
        auditLogger.debug("audit debug");
        auditLogger.info("audit info");
        // FINEST has the same numeric value as DEBUG, so this record passes the audit logger's
        // DEBUG level.
        auditLogger.log(AgLogLevel.FINEST, "audit finest");

        // The handler takes the logger's level, INFO here.
        AgLogger own = AgLogger.getLogger(Example.class);
        own.setLevel(AgLogLevel.INFO);
        // This keeps records of this logger away from the handlers of its ancestors, so they reach
        // only ownHandler.
        own.setUseParentHandler(false);
        AgLogHandler ownHandler = new AgLogHandler(new File(dir, "own.log").getPath(), new Formatter() {
            @Override
            public String format(LogRecord record) {
                // Each record becomes one line with no timestamp, ended by the platform line
                // separator.
                return record.getLevel() + ": " + record.getMessage() + System.getProperty("line.separator");
            }
        });
        own.addHandler(ownHandler);
        own.debug("own debug: below INFO, not written");
        own.info("own info");
        own.removeHandler(ownHandler);
        own.warn("own warning after removeHandler, not written");

        System.out.println(new File(dir, "app.log"));
        System.out.println(new File(dir, "hourly/audit.log"));
        System.out.println(new File(dir, "own.log"));
    }
}
