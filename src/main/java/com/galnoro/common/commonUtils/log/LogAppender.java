package com.galnoro.common.commonUtils.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Appends log lines to a daily file logs_yyyy-MM-dd.txt in the given directory. Writing happens on
 * one background thread, in call order.
 */
public class LogAppender {
    private static final String TAG = "LogAppender";

    public static class LogOptions {
        /** File name inside the log directory; when empty the daily name logs_yyyy-MM-dd.txt is used. */
        public String logFileName;
        /** Lowest level written to the file, one of the Logger level constants. */
        public int logLevel = Logger.LEVEL_DEBUG;
        /** Whether verbose lines are written to the file at all. */
        public boolean honorVerbose = false;
    }

    private static final String DAILY_FILE_NAME = "logs_%s.txt";

    private final String logDir;
    private final LogOptions options;
    private final String startDay;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LogAppender");
            t.setDaemon(true);
            return t;
        }
    });

    public LogAppender(String dir, LogOptions options) {
        this.logDir = dir;
        this.options = options != null ? options : new LogOptions();
        this.startDay = dayFormat.format(new Date());
    }

    public LogOptions getOptions() {
        return options;
    }

    public String getLogDir() {
        return logDir;
    }

    /** The file written now: the configured name on the day the appender was made, then one file per day. */
    public synchronized String getLogFilePath() {
        String day = dayFormat.format(new Date());
        String name = options.logFileName;
        if (name == null || name.length() == 0 || !day.equals(startDay)) {
            name = String.format(DAILY_FILE_NAME, day);
        }
        return logDir + File.separator + name;
    }

    public boolean isLoggable(int level) {
        if (level == Logger.LEVEL_VERBOSE && !options.honorVerbose) {
            return false;
        }
        return level >= options.logLevel;
    }

    public void append(int level, String tag, String msg) {
        if (logDir == null || !isLoggable(level)) {
            return;
        }
        final String line;
        final String path;
        synchronized (this) {
            line = timeFormat.format(new Date()) + " " + Logger.levelChar(level) + "/" + tag + ": " + msg + "\n";
            path = getLogFilePath();
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                write(path, line);
            }
        });
    }

    private void write(String path, String line) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return;
        }
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            w.write(line);
        } catch (IOException e) {
            Log.w(TAG, "write log failed: " + e.getMessage());
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
