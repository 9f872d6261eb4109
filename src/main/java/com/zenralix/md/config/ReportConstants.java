/*
 * Constants for reporting: one report type code and two parameter key names.
 */
package com.zenralix.md.config;

public class ReportConstants {

    public static final int REPORT_TYPE_CREATE_PROCESS_TIME = 1;

    public static final String PARAM_TIME = "time";
    public static final String PARAM_PKG = "pkg";
}
