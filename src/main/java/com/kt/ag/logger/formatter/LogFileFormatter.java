package com.kt.ag.logger.formatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFileFormatter extends Formatter {
    /**
     * One line per record, "2026-12-16 14:37:05.120 ERROR [app] save failed", then the stack trace
     * of any throwable. Holds no state, so one instance may format from several threads at once.
     */
    @Override
    public String format(LogRecord record) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.printf("%1$tF %1$tT.%1$tL %2$s [%3$s] %4$s%n", new Date(record.getMillis()),
                record.getLevel().getName(), record.getLoggerName(), formatMessage(record));
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(pw);
        }
        pw.flush();
        return sw.toString();
    }
}
