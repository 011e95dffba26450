package com.calvodex.oputils.core.android.utilities.commondetails;

/**
 * One label/value row of a details screen (IP, port, subnet, switch details).
 */
public class DetailsModel {
    public final String key;
    public final String value;

    public DetailsModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
