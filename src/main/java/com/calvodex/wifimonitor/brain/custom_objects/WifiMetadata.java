package com.calvodex.wifimonitor.brain.custom_objects;

/**
 * The label of one plotted network on a channel graph: SSID, BSSID, alias and the colour of its
 * line, and its signal. The graphs group these by channel to write the network names over the curves.
 */
public class WifiMetadata {
    private final String ssid;
    private final String bssid;
    private final String alias;
    private final int color;
    private long signal;

    public WifiMetadata(String ssid, String bssid, String alias, int color) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.alias = alias;
        this.color = color;
    }

    public String getSsid() { return ssid; }
    public String getBssid() { return bssid; }
    public String getAlias() { return alias; }
    public int getColor() { return color; }

    /** Signal (dBm) of the plotted access point; the interference graph labels a channel by its strongest one. */
    public long getSignal() { return signal; }
    public void setSignal(long signal) { this.signal = signal; }

    /** A label needs a BSSID; a hidden network (empty SSID) is still labelled by its BSSID. */
    public boolean validate() {
        return bssid != null && bssid.length() > 0;
    }
}
