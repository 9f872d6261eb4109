package com.raldelor.jiuban.common.util;

import java.util.Collection;

/**
 * Null-or-empty checks.
 */
public class FunctionalUtil {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
