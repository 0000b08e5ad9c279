// Stand-in for the host platform: the open-ended expiry of versioned rows and the current date.
package com.torravio.common;

import java.sql.Date;
import java.sql.Timestamp;

public class ApplicationDates {

    /** Marks the current version of a versioned row; the DDL's FNCFHASTA holds the same instant. */
    public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

    public static final java.util.Date DEFAULT_EXPIRY_DATE = DEFAULT_EXPIRY_TIMESTAMP;

    public static Timestamp getDBTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static Date getDBDate() {
        return Date.valueOf(getDBTimestamp().toLocalDateTime().toLocalDate());
    }
}
