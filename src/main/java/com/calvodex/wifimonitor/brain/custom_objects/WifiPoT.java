package com.calvodex.wifimonitor.brain.custom_objects;

import java.util.Date;

/**
 * One access point from a Wi-Fi scan (a "point in time" reading): BSSID, SSID, frequency, signal
 * level and security, with the user's alias for it. alreadySeen and alreadyDrawn are the marks the
 * interference graph sets while it pairs access points during one drawing pass.
 */
public class WifiPoT {
    private String bssid;
    private String ssid;
    private int frequencyMHz;
    private long signalLeveldBm;
    private String security;
    private Date date;
    private String alias;
    private boolean alreadySeen;
    private boolean alreadyDrawn;

    public String getBssid() { return bssid; }
    public void setBssid(String bssid) { this.bssid = bssid; }

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }

    public int getFrequencyMHz() { return frequencyMHz; }
    public void setFrequencyMHz(int frequencyMHz) { this.frequencyMHz = frequencyMHz; }

    public long getSignalLeveldBm() { return signalLeveldBm; }
    public void setSignalLeveldBm(long signalLeveldBm) { this.signalLeveldBm = signalLeveldBm; }

    public String getSecurity() { return security; }
    public void setSecurity(String security) { this.security = security; }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }

    /** The alias the user gave this access point in the analyzer settings, or null. */
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }

    public boolean isAlreadySeen() { return alreadySeen; }
    public void setAlreadySeen(boolean alreadySeen) { this.alreadySeen = alreadySeen; }

    public boolean isAlreadyDrawn() { return alreadyDrawn; }
    public void setAlreadyDrawn(boolean alreadyDrawn) { this.alreadyDrawn = alreadyDrawn; }
}
