// Stand-in for part of the Alibaba OpenIM SDK (com.alibaba.util.StringUtils): the one string
// helper the app calls, isBlank.
package com.alibaba.util;

public class StringUtils {

    /** True for null, "" and strings made only of whitespace. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
