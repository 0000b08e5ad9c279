// Stand-in for the host platform: shared date formats.
package com.torravio.common.helper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class FormatDates {

    private static final FormatDates INSTANCE = new FormatDates();

    public static FormatDates getInstance() {
        return INSTANCE;
    }

    /** Formats an elapsed time given in milliseconds. */
    public DateFormat getTimeCountFormat() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
