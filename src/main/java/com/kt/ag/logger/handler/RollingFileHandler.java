/*
 * Writes log records to one file and, at each hour or day boundary, renames that file with a date
 * suffix and reopens the original name. The constructor computes the first boundary and opens the
 * file. publish holds the handler's lock, compares the clock with nextCycle, calls roll once the
 * boundary has passed, then writes and flushes the record. If roll throws, output goes to standard
 * output until the next roll.
 */
package com.kt.ag.logger.handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class RollingFileHandler extends StreamHandler {
    /**
     * SimpleDateFormat keeps internal state, but these formats are used only from roll, which runs
     * inside publish's synchronized block.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());
    private final String filePath;
    private final TimeUnit rollingUnit;
    /**
     * Epoch milliseconds of the next boundary; the first record published after it triggers a
     * roll.
     */
    private long nextCycle = 0;

    public RollingFileHandler(String filePath, TimeUnit rollingUnit) {
        this.filePath = filePath;
        this.rollingUnit = rollingUnit;
        nextCycle = calculateNextCycle();

        // A failed open is only printed, so the handler is still built, but it has no output
        // stream until a later roll.
        try {
            openNewLogFile();
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }

    private long calculateNextCycle() {
        // For HOURS, a time of 14:37:12.500 drops to 14:00:00.000 and gains one hour, giving
        // 15:00. For DAYS the hour is zeroed as well and a day is added, giving the coming
        // midnight.
        GregorianCalendar gc = new GregorianCalendar();

        gc.set(Calendar.MILLISECOND, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MINUTE, 0);
        switch (rollingUnit) {
            case HOURS: {
                gc.add(Calendar.HOUR, 1);
                break;
            }
            case DAYS: {
                gc.set(Calendar.HOUR_OF_DAY, 0);
                gc.add(Calendar.DAY_OF_MONTH, 1);
                break;
            }
            default: {
                gc.set(Calendar.HOUR_OF_DAY, 0);
                gc.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return gc.getTimeInMillis();
    }

    @Override
    public void publish(LogRecord record) {
        synchronized (this) {
            // The comparison is strict, so a record published in the exact boundary millisecond
            // still goes to the old file.
            if (System.currentTimeMillis() > nextCycle) {
                try {
                    roll();
                } catch (IOException e) {
                    e.printStackTrace(System.err);
                    // The next roll closes this stream; System.out itself is only flushed.
                    setOutputStream(new FilterOutputStream(System.out) {
                        @Override
                        public void close() throws IOException {
                            flush();
                        }
                    });
                }
                // Recomputed from the current time rather than from the old boundary, so after
                // several quiet days the next boundary is still the coming one.
                nextCycle = calculateNextCycle();
            }
            super.publish(record);
            // Flushing after every record keeps the file current, at the cost of one write per
            // record.
            super.flush();
        }
    }

    private void roll() throws IOException {
        Calendar calendar = Calendar.getInstance();
        // One millisecond before the boundary falls in the period being closed: a boundary at
        // 15:00 gives 14:59:59.999, and for HOURS a suffix ending in -14.
        calendar.setTimeInMillis(nextCycle - 1);

        String filePostFix;

        switch (rollingUnit) {
            case HOURS: {
                filePostFix = hourFormat.format(calendar.getTime());
                break;
            }
            case DAYS: {
                filePostFix = dateFormat.format(calendar.getTime());
                break;
            }
            default: {
                filePostFix = "";
            }
        }

        Level oldLevel = getLevel();
        setLevel(Level.OFF);

        // StreamHandler.close writes the formatter's tail and releases the file before the rename.
        close();

        // For any unit other than HOURS or DAYS the suffix is empty, so the backup name ends in a
        // dot.
        File backupFile = new File(filePath + "." + filePostFix);
        File file = new File(filePath);

        // An existing backup is never overwritten, and a file that cannot be renamed (or is gone) is
        // not given up: either way the current name is reopened, or created again, in append mode.
        // The level comes back even when that fails, so publish's standard-output fallback is shown.
        try {
            if (!backupFile.exists()) {
                file.renameTo(backupFile);
            }
            openNewLogFile();
        } finally {
            setLevel(oldLevel);
        }
    }

    private void openNewLogFile() throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            File parent = file.getParentFile();
            // If the directory cannot be made or the file cannot be created, the method returns
            // quietly without setting a new stream.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return;
            }
            if (!file.createNewFile()) {
                return;
            }
        }
        // Append mode keeps lines already in a file that existed at startup or was not renamed.
        FileOutputStream fos = new FileOutputStream(file, true);
        setOutputStream(fos);
    }

}
