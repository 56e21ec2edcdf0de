package com.kt.ag.logger.handler;

import com.kt.ag.logger.config.AgLoggerConfig;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import static org.junit.Assert.assertEquals;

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
        long boundary = nextCycle.getLong(handler);
        nextCycle.setLong(handler, boundary - period);
        return boundary - period;
    }

    private void assertRolls(TimeUnit unit, String suffixPattern) throws Exception {
        File file = new File(tmp.getRoot(), unit + "/roll.log");
        RollingFileHandler handler = new RollingFileHandler(file.getPath(), unit);
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                return record.getMessage() + ";";
            }
        });
        handler.publish(new LogRecord(Level.INFO, "before"));
        long boundary = moveBoundaryBack(handler, unit.toMillis(1));
        handler.publish(new LogRecord(Level.INFO, "after"));

        File backup = new File(file.getPath() + "."
                + new SimpleDateFormat(suffixPattern).format(new Date(boundary - 1)));
        assertEquals("before;", read(backup));
        assertEquals("after;", read(file));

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
    public void onlyHoursAndDaysAreAcceptedRotationUnits() {
        AgLoggerConfig config = new AgLoggerConfig("units");
        for (TimeUnit unit : TimeUnit.values()) {
            assertEquals(unit == TimeUnit.HOURS || unit == TimeUnit.DAYS, config.setLogRotateTimeUnit(unit));
        }
    }
}
