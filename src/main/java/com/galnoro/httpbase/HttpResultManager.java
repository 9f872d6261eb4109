/*
 * Holds the one process-wide parser that HttpRequestGet uses for typed onSuccess results.
 * setJsonParser replaces it for every response parsed afterwards.
 */
package com.galnoro.httpbase;

public class HttpResultManager {

    public interface ResultParser {

        public Object parser(String jsonStr, Class<?> classOfT);

    }

    private static ResultParser JsonParser = new DefaultResultParser();

    public static ResultParser getJsonParser() {
        return JsonParser;
    }

    public static void setJsonParser(ResultParser jsonParser) {
        JsonParser = jsonParser;
    }

}
