package com.calvodex.apm.database;

import android.net.Uri;

/**
 * Content URIs of the local APM cache that DataBaseProvider serves: one path per table under the
 * provider's authority.
 */
public final class DBContract {
    public static final String AUTHORITY = "com.calvodex.apm.DataProvider";
    private static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    public static final Uri MONITORGRPS_URI = Uri.withAppendedPath(BASE, "monitorgrp");
    public static final Uri MONITORTYPES_URI = Uri.withAppendedPath(BASE, "monitortypes");
    public static final Uri OUTAGES_URI = Uri.withAppendedPath(BASE, "monitor");
    public static final Uri ALARMS1_URI = Uri.withAppendedPath(BASE, "alarms");
    public static final Uri ALARMS2_URI = Uri.withAppendedPath(BASE, "alarms2");
    public static final Uri ALARMS3_URI = Uri.withAppendedPath(BASE, "alarms3");

    private DBContract() {
    }
}
