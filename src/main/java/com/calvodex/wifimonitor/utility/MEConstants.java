package com.calvodex.wifimonitor.utility;

/**
 * Texts and codes of the Wi-Fi analyzer: the notes the graphs show and the toasts.
 */
public class MEConstants {
    public static final String NOTE_NO_NETWORKS_IN_SCAN = "No networks found in scan";
    public static final String NOTE_NO_CHANNEL_INTERFERENCE = "No channel interference found";
    /** Follows the number of networks scanned, e.g. "12 networks scanned". */
    public static final String NOTE_NETWORK_COUNT_SCANNED = " networks scanned";
    public static final String NOTE_NETWORK_COUNT_SCANNED_SINGULAR = " network scanned";

    public static final String TOAST_TEXT_NO_NETWORKS_TO_EXPORT = "No networks to export";
    public static final String TOAST_TEXT_COULDNT_EXPORT_GRAPH = "Couldn't export the graph";
    public static final String TOAST_TEXT_COULDNT_EDIT_ALIAS = "Couldn't edit the alias";
    public static final String TOAST_TEXT_COULDNT_EDIT_SHOWMENOT = "Couldn't change \"show me not\"";

    /** Storage purpose of exported graph images (Utility.storeBitmapAsImageLocally). */
    public static final int STORAGE_PURPOSE_EXPORT = 1;
}
