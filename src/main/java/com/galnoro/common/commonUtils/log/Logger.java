package com.galnoro.common.commonUtils.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * App logger: every line goes to logcat and, once init has been called, to the LogAppender's file.
 * The tag may be a String, a Class or any object (its class name is used). The message is a
 * String.format pattern when arguments are given.
 */
public class Logger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    private static volatile LogAppender sAppender;

    public static void init(LogAppender appender) {
        sAppender = appender;
    }

    public static void verbose(Object tag, String msg, Object... args) {
        log(LEVEL_VERBOSE, tag, format(msg, args));
    }

    public static void info(Object tag, String msg, Object... args) {
        log(LEVEL_INFO, tag, format(msg, args));
    }

    public static void warn(Object tag, String msg, Object... args) {
        log(LEVEL_WARN, tag, format(msg, args));
    }

    /** The message may be a format String or a Throwable (its stack trace is logged). */
    public static void error(Object tag, Object msg, Object... args) {
        String text;
        if (msg instanceof Throwable) {
            StringWriter sw = new StringWriter();
            ((Throwable) msg).printStackTrace(new PrintWriter(sw));
            text = sw.toString();
            if (args != null && args.length > 0) {
                text = text + " " + Arrays.toString(args);
            }
        } else {
            text = format(msg == null ? "null" : msg.toString(), args);
        }
        log(LEVEL_ERROR, tag, text);
    }

    static char levelChar(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return 'V';
            case LEVEL_DEBUG:
                return 'D';
            case LEVEL_INFO:
                return 'I';
            case LEVEL_WARN:
                return 'W';
            default:
                return 'E';
        }
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return "Logger";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg + " " + Arrays.toString(args);
        }
    }

    private static void log(int level, Object tagObj, String msg) {
        String tag = tagOf(tagObj);
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_WARN:
                Log.w(tag, msg);
                break;
            default:
                Log.e(tag, msg);
                break;
        }
        LogAppender appender = sAppender;
        if (appender != null) {
            appender.append(level, tag, msg);
        }
    }
}
