/*
 * Tests AgLogger and AgLoggerManager end to end against files in a JUnit temporary folder.
 * configure must send records at or above its level only to its own file, in a date, level,
 * [name], message layout. getLogger must keep one wrapper per name until configure replaces it,
 * and every level method must write its own level. Handlers added by hand must follow the logger's
 * level, its parent-handler flag, and its add, remove and clear calls. Each test reads the file
 * back as text and compares it.
 */
package com.kt.ag.logger;

import com.kt.ag.logger.config.AgLoggerConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AgLoggerTest {
    /**
     * Both formatters end each line with the platform separator, so expected text is built with N
     * to match on any OS.
     */
    private static final String N = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Inner {
    }

    /**
     * Configures one logger whose file is name.log in the temporary root, and returns that file so
     * the test can read it.
     */
    private File configure(String name, AgLogLevel level) {
        File file = new File(tmp.getRoot(), name + ".log");
        AgLoggerConfig config = new AgLoggerConfig(name);
        config.setLogFilePath(file.getPath());
        config.setLevel(level);
        AgLoggerManager.configure(config);
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * The formatter writes only "LEVEL message" lines, so assertions do not depend on timestamps.
     */
    private AgLogHandler ownHandler(File file) {
        return new AgLogHandler(file.getPath(), new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getLevel() + " " + record.getMessage() + N;
            }
        });
    }

    @Test
    public void configureSendsRecordsAtOrAboveLevelOnlyToConfiguredFile() throws IOException {
        File earlier = tmp.newFile("earlier.log");
        AgLogHandler earlierHandler = ownHandler(earlier);
        AgLogger parent = AgLogger.getLogger("cfg");
        parent.setLevel(AgLogLevel.ALL);
        parent.addHandler(earlierHandler);
        AgLogger.getLogger("cfg.a").setLevel(AgLogLevel.ALL);
        AgLogger.getLogger("cfg.a").addHandler(earlierHandler);

        AgLoggerConfig a = new AgLoggerConfig("cfg.a");
        a.setLogFilePath(new File(tmp.getRoot(), "a.log").getPath());
        a.setLevel(AgLogLevel.WARNING);
        AgLoggerConfig b = new AgLoggerConfig("cfg.b");
        b.setLogFilePath(new File(tmp.getRoot(), "sub/b.log").getPath());
        b.setLevel(AgLogLevel.DEBUG);
        b.setLogRotateTimeUnit(TimeUnit.HOURS);
        AgLoggerManager.configure(Arrays.asList(a, b));

        // INFO is below cfg.a's WARNING level, so this record must not appear.
        AgLogger.getLogger("cfg.a").info("dropped");
        AgLogger.getLogger("cfg.a").warn("kept");
        AgLogger.getLogger("cfg.a").error("failed", new IllegalStateException("why"));
        AgLogger.getLogger("cfg.b").debug("fine detail");

        // Matches the yyyy-MM-dd HH:mm:ss.SSS timestamp that starts every record line.
        String time = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}";
        // (?s) lets the final .* span every stack frame after the first one. The exception's
        // toString line comes directly after the ERROR record line.
        assertTrue(read(new File(a.getLogFilePath())).matches("(?s)" + time + " WARNING \\[cfg\\.a\\] kept" + N
                + time + " ERROR \\[cfg\\.a\\] failed" + N
                + "java\\.lang\\.IllegalStateException: why" + N + "\tat .*"));
        // Without (?s) this demands exactly one line.
        assertTrue(read(new File(b.getLogFilePath())).matches(time + " DEBUG \\[cfg\\.b\\] fine detail" + N));
        assertEquals("", read(earlier));
    }

    @Test
    public void getLoggerKeepsOneWrapperPerNameUntilConfigureReplacesIt() {
        AgLogger first = AgLogger.getLogger("cache");
        assertSame(first, AgLogger.getLogger("cache"));
        // getLogger(Class) must resolve the nested class to the dotted name and not the binary
        // name with $, since both calls must return the same wrapper.
        assertSame(AgLogger.getLogger("com.kt.ag.logger.AgLoggerTest.Inner"), AgLogger.getLogger(Inner.class));

        configure("cache", AgLogLevel.INFO);
        AgLogger configured = AgLogger.getLogger("cache");
        // configure hands out a new wrapper for the name, and later getLogger calls keep returning
        // that new one.
        assertNotSame(first, configured);
        assertSame(configured, AgLogger.getLogger("cache"));
    }

    @Test
    public void eachLogCallWritesItsLevelAndSetLevelFilters() throws IOException {
        File file = configure("levels", AgLogLevel.DEBUG);
        AgLogger logger = AgLogger.getLogger("levels");
        Exception e = new Exception("cause");
        logger.debug("m");
        logger.debug(e);
        logger.debug("m", e);
        logger.info("m");
        logger.info(e);
        logger.info("m", e);
        logger.warn("m");
        logger.warn(e);
        logger.warn("m", e);
        logger.error("m");
        logger.error(e);
        logger.error("m", e);
        logger.fatal("m");
        logger.fatal(e);
        logger.fatal("m", e);
        logger.log(AgLogLevel.CONFIG, "m");
        logger.log(AgLogLevel.CONFIG, e);
        logger.log(AgLogLevel.CONFIG, "m", e);
        // Raising the level after configure takes effect at once: warn is dropped and error is
        // kept.
        logger.setLevel(AgLogLevel.ERROR);
        logger.warn("late");
        logger.error("late");

        List<String> expected = new ArrayList<String>();
        for (String level : new String[] {"DEBUG", "INFO", "WARNING", "ERROR", "FATAL", "CONFIG"}) {
            // Each level contributes three entries, from the message-only, throwable-only and
            // message-plus-throwable forms.
            expected.addAll(Arrays.asList(level + " m", level + " cause", level + " m"));
        }
        expected.add("ERROR late");
        List<String> written = new ArrayList<String>();
        String text = read(file);
        // (?m) anchors each record line. The two \S+ tokens skip the date and the time, and the
        // groups capture the level and the message. Stack trace lines have no [levels] tag, so
        // they never match.
        Matcher matcher = Pattern.compile("(?m)^\\S+ \\S+ (\\S+) \\[levels\\] (.*)$").matcher(text);
        while (matcher.find()) {
            written.add(matcher.group(1) + " " + matcher.group(2));
        }
        assertEquals(expected, written);
        // Two forms per level carry the throwable, so 6 levels times 2 gives 12 traces. With a
        // limit of -1, split keeps trailing pieces, so the count is pieces minus 1.
        assertEquals(12, text.split("java\\.lang\\.Exception: cause", -1).length - 1);
    }

    @Test
    public void ownHandlerFollowsLevelAndGetsRecordsUntilRemovedOrCleared() throws IOException {
        File own = new File(tmp.getRoot(), "own.log");
        AgLogHandler handler = ownHandler(own);
        AgLogger parent = AgLogger.getLogger("own");
        // Parent handlers are off, so the parent's records reach only this handler.
        parent.setUseParentHandler(false);
        parent.setLevel(AgLogLevel.WARNING);
        parent.addHandler(handler);
        // This is dropped while the level is WARNING, and lowering the level on the next line lets
        // INFO through.
        parent.info("below level");
        parent.setLevel(AgLogLevel.INFO);
        parent.info("shown");

        AgLogger child = AgLogger.getLogger("own.child");
        child.setUseParentHandler(false);
        // With parent handlers off, the child's record never reaches the handler attached to the
        // parent.
        child.info("child without parent handlers");
        child.setUseParentHandler(true);
        // The child has no level of its own, yet its INFO record passes and reaches the parent's
        // handler.
        child.info("child shown");

        parent.removeHandler(handler);
        parent.info("removed");
        parent.addHandler(handler);
        // Both removeHandler and clearAllHandler stop output, so the file holds only the two lines
        // asserted below.
        parent.clearAllHandler();
        parent.info("cleared");
        assertEquals("INFO shown" + N + "INFO child shown" + N, read(own));

        File inherited = new File(tmp.getRoot(), "inherited.log");
        AgLogger noLevel = AgLogger.getLogger("own.noLevel");
        noLevel.setUseParentHandler(false);
        noLevel.addHandler(ownHandler(inherited));
        noLevel.debug("below the inherited INFO");
        noLevel.info("inherited level");
        assertEquals("INFO inherited level" + N, read(inherited));
    }
}
