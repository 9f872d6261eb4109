package com.galnoro.common.commonUtils.logUtils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Logcat shortcuts. Messages without a tag go under the application tag; a message is a
 * String.format pattern when arguments are given.
 */
public class Logs {
    private static String sApplicationTag = "Logs";

    public static void setsApplicationTag(String tag) {
        if (tag != null && tag.length() > 0) {
            sApplicationTag = tag;
        }
    }

    public static String getApplicationTag() {
        return sApplicationTag;
    }

    public static void v(String msg) {
        Log.v(sApplicationTag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tagOf(tag), format(msg, args));
    }

    public static void d(String msg) {
        Log.d(sApplicationTag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tagOf(tag), format(msg, args));
    }

    public static void i(String msg) {
        Log.i(sApplicationTag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tagOf(tag), format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tagOf(tag), format(msg, args));
    }

    public static void e(String msg) {
        Log.e(sApplicationTag, String.valueOf(msg));
    }

    /** The second argument may be a Throwable (logged with its stack trace) or any message object. */
    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tagOf(tag), String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(tagOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tagOf(tag), format(msg, args));
    }

    private static String tagOf(String tag) {
        return tag == null || tag.length() == 0 ? sApplicationTag : tag;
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
}
