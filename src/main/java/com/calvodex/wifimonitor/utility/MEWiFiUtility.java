package com.calvodex.wifimonitor.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small Wi-Fi helpers of the analyzer.
 */
public class MEWiFiUtility {

    /** Channels 1–14 are 2.4 GHz; the others are 5 GHz. */
    public static boolean isChannel24GHz(int channel) {
        return channel >= 1 && channel <= 14;
    }

    /** "SignalGraph_20250101_120000.jpg" for prefix "SignalGraph" and extension "jpg". */
    public static String getFileNameForGraphImageExport(String prefix, String extension) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + extension;
    }
}
