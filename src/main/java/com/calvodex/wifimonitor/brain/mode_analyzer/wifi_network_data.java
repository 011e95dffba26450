package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.graphics.Bitmap;

/**
 * One row of the network list under a channel graph: the network, its line colour (colorCode, drawn
 * into bitmapColor) and whether its line is shown (selectedState; a tap on the row toggles it).
 */
public class wifi_network_data {
    private String networkName;
    private String aliasName;
    private String wifiMacAddress;
    private int channel;
    private long signalStrength;
    private int colorCode;
    private Bitmap bitmapColor;
    private int bitmapWidth;
    private boolean selectedState = true;

    public String getNetworkName() { return networkName; }
    public void setNetworkName(String networkName) { this.networkName = networkName; }

    public String getAliasName() { return aliasName; }
    public void setAliasName(String aliasName) { this.aliasName = aliasName; }

    public String getWifiMacAddress() { return wifiMacAddress; }
    public void setWifiMacAddress(String wifiMacAddress) { this.wifiMacAddress = wifiMacAddress; }

    public int getChannel() { return channel; }
    public void setChannel(int channel) { this.channel = channel; }

    public long getSignalStrength() { return signalStrength; }
    public void setSignalStrength(long signalStrength) { this.signalStrength = signalStrength; }

    public int getColorCode() { return colorCode; }
    public void setColorCode(int colorCode) { this.colorCode = colorCode; }

    public Bitmap getBitmapColor() { return bitmapColor; }
    public void setBitmapColor(Bitmap bitmapColor) { this.bitmapColor = bitmapColor; }

    public int getBitmapWidth() { return bitmapWidth; }
    public void setBitmapWidth(int bitmapWidth) { this.bitmapWidth = bitmapWidth; }

    public boolean getSelectedState() { return selectedState; }
    public void setSelectedState(boolean selectedState) { this.selectedState = selectedState; }
}
