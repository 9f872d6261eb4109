package com.raldelor.jiuban.ui.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a link.
 */
public class UrlUtil {

    private UrlUtil() {
    }

    /**
     * The parameters after the first '?' of url (up to any '#'), decoded, with the names as
     * written (case kept). A later repeat of a name wins. Never null; empty without a query.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("[&]")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (name.length() == 0) {
                continue;
            }
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
