/*
 * Sets up file logging for a caller-supplied id, then prunes old log files. init stores the id in
 * the shared static LOG_TAG, which getAppLogDir reads, so the path getters give the id-based
 * folder only after init runs. init then builds options with a per-day file name, passes an
 * appender to Logger, and finally calls cleanLogs.
 */
package com.galnoro.common.commonUtils.log;

import android.os.Environment;

import com.galnoro.common.commonUtils.logUtils.Logs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Logging {
    private static final String TAG = "Logging";

    private static String LOG_TAG = "";
    /**
     * The zero-padded year-month-day stamp makes file names sort in date order, which cleanLogs
     * relies on.
     */
    private static final String LOG_FILE_NAME = "logs_%s.txt";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final int LOG_FILE_MAX = 10;

    public static void init(String uid) {
        LOG_TAG = uid;

        LogAppender.LogOptions logOptions = new LogAppender.LogOptions();
        logOptions.logFileName = getAppLogFileName();
        // isDebugMode returns true, so the level is always 1 here.
        logOptions.logLevel = isDebugMode() ? 1 : 3;
        logOptions.honorVerbose = false;

        LogAppender logAppender = new LogAppender(getAppLogDir(), logOptions);

        Logger.init(logAppender);

        cleanLogs();
    }

    private static boolean isDebugMode() {
        return true;
    }

    public static String getAppLogDir() {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator+ LOG_TAG
                + File.separator+"log";
    }

    public static String getAppLogFileName() {
        return String.format(LOG_FILE_NAME, dateFormat.format(new Date()));
    }

    public static String getAppLogFilePath() {
        return getAppLogDir() +File.separator+getAppLogFileName();
    }

    // Keeps only the newest LOG_FILE_MAX log files, deleting the oldest by name order.
    private static void cleanLogs() {
        // listFiles yields null when the folder is absent, which skips pruning.
        File[] fileArray = (new File(getAppLogDir())).listFiles();
        if (fileArray != null && fileArray.length >= LOG_FILE_MAX) {
            ArrayList<String> fileNameList = new ArrayList<String>();
            HashMap<String, File> filesByPath = new HashMap<String, File>();

            for (File f : fileArray) {
                fileNameList.add(f.getAbsolutePath());
                filesByPath.put(f.getAbsolutePath(), f);
            }

            Collections.sort(fileNameList);

            // Deletes length minus LOG_FILE_MAX files from the front of the sorted list, e.g. 13
            // files deletes 3, and exactly 10 files deletes none.
            for (int i = 0; i < fileArray.length - LOG_FILE_MAX; i++) {
                Logs.d(TAG, "delete file " + fileNameList.get(i));
                filesByPath.get(fileNameList.get(i)).delete();
            }
        }
    }
}
