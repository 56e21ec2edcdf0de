/*
 * Tests RollingFileHandler's time-based rolling without waiting. Reflection moves the private
 * nextCycle boundary one period back, so the next publish treats the current period as over. The
 * tests check that the file is renamed to a backup named after the closed day or hour, that a
 * failed rename or a failed reopen still delivers later records, and that AgLoggerConfig accepts
 * only HOURS and DAYS as rotation units.
 */
package com.kt.ag.logger.handler;

import com.kt.ag.logger.config.AgLoggerConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RollingFileHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Moves the boundary one period back, so the next record rolls the period that ended there.
     */
    private static long moveBoundaryBack(RollingFileHandler handler, long period) throws Exception {
        Field nextCycle = RollingFileHandler.class.getDeclaredField("nextCycle");
        nextCycle.setAccessible(true);
        // nextCycle holds an epoch-millisecond boundary. Taking one period off makes it no later
        // than now, so the next publish rolls, and the returned value is used to build the backup
        // name.
        long boundary = nextCycle.getLong(handler);
        nextCycle.setLong(handler, boundary - period);
        return boundary - period;
    }

    private static RollingFileHandler handler(File file, TimeUnit unit) {
        RollingFileHandler handler = new RollingFileHandler(file.getPath(), unit);
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                // The ";" separator with no newline lets file contents be compared exactly.
                return record.getMessage() + ";";
            }
        });
        return handler;
    }

    private void assertRolls(TimeUnit unit, String suffixPattern) throws Exception {
        // The path includes the unit, for example DAYS/roll.log, so the two runs do not collide.
        // The folder does not exist before the handler writes.
        File file = new File(tmp.getRoot(), unit + "/roll.log");
        RollingFileHandler handler = handler(file, unit);
        handler.publish(new LogRecord(Level.INFO, "before"));
        long boundary = moveBoundaryBack(handler, unit.toMillis(1));
        handler.publish(new LogRecord(Level.INFO, "after"));

        File backup = new File(file.getPath() + "."
                + new SimpleDateFormat(suffixPattern).format(new Date(boundary - 1)));
        assertEquals("before;", read(backup));
        assertEquals("after;", read(file));

        // A second move back points at the same closed period, so the backup name is already
        // taken. The test expects the backup untouched and the new record appended to the live
        // file.
        moveBoundaryBack(handler, unit.toMillis(1));
        handler.publish(new LogRecord(Level.INFO, "again"));
        handler.close();
        assertEquals("before;", read(backup));
        assertEquals("after;again;", read(file));
    }

    @Test
    public void firstRecordAfterBoundaryRollsToBackupOfClosedPeriod() throws Exception {
        assertRolls(TimeUnit.DAYS, "yyyy-MM-dd");
        assertRolls(TimeUnit.HOURS, "yyyy-MM-dd-HH");
    }

    @Test
    public void rollWhoseFileCannotBeRenamedKeepsWritingToTheSameName() throws Exception {
        File file = new File(tmp.getRoot(), "moved.log");
        RollingFileHandler handler = handler(file, TimeUnit.HOURS);
        handler.publish(new LogRecord(Level.INFO, "before"));
        // With the file deleted, the roll has nothing to rename, so "before;" is lost and the
        // handler writes again under the same name.
        assertTrue(file.delete());
        moveBoundaryBack(handler, TimeUnit.HOURS.toMillis(1));
        handler.publish(new LogRecord(Level.INFO, "after"));
        handler.close();
        assertEquals("after;", read(file));
    }

    @Test
    public void rollWhoseFileCannotBeOpenedWritesToStandardOutputWithoutClosingIt() throws Exception {
        File file = new File(tmp.getRoot(), "folder/roll.log");
        RollingFileHandler handler = handler(file, TimeUnit.HOURS);
        handler.publish(new LogRecord(Level.INFO, "before"));
        // The parent folder is replaced by a plain file, so reopening folder/roll.log at the roll
        // must fail.
        assertTrue(file.delete() && file.getParentFile().delete() && file.getParentFile().createNewFile());
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream captured = new PrintStream(bytes, true);
        // Standard output is captured here and restored in the finally block so that later tests
        // keep the real console.
        System.setOut(captured);
        try {
            moveBoundaryBack(handler, TimeUnit.HOURS.toMillis(1));
            handler.publish(new LogRecord(Level.INFO, "fallback"));
            moveBoundaryBack(handler, TimeUnit.HOURS.toMillis(1));
            handler.publish(new LogRecord(Level.INFO, "again"));
        } finally {
            System.setOut(out);
        }
        assertEquals("fallback;again;", bytes.toString());
        // Writing to a closed PrintStream sets its error flag. A clear flag after two failed rolls
        // shows that the fallback never closed standard output.
        assertFalse(captured.checkError());
    }

    @Test
    public void onlyHoursAndDaysAreAcceptedRotationUnits() {
        AgLoggerConfig config = new AgLoggerConfig("units");
        for (TimeUnit unit : TimeUnit.values()) {
            // setLogRotateTimeUnit returns true only for HOURS and DAYS, and false for every other
            // unit.
            assertEquals(unit == TimeUnit.HOURS || unit == TimeUnit.DAYS, config.setLogRotateTimeUnit(unit));
        }
    }
}
