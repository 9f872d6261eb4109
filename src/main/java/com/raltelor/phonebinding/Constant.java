/*
 * Holds the phone-binding server base URL, which can be replaced at runtime, plus the endpoint
 * paths and query parameter names appended to it.
 */
package com.raltelor.phonebinding;


public class Constant {

    public static String SERVER_URL = "http://203.0.113.10:8888/";
    public static String getServerUrl() {
        return SERVER_URL;
    }

    public static void setServerUrl(String serverUrl) {
        SERVER_URL = serverUrl;
    }
    /**
     * Ends with '?' so query parameters can follow directly after base URL plus path.
     */
    public static final String PHONE_BINDING_UR = "phone/bind?";

    public static final String PARAM_PHONE_NUM = "mobile_num";


    public static final String CHECK_NUM_UR = "send/checknum?";

    public static final String PARAM_KEY= "_key";
    public static final String PARAM_CHECKNUM = "checknum";

}
