package com.calvodex.wifimonitor.drawing;

/**
 * One bar of the signal graph: the network's name and its height (signal in dBm + 100).
 */
public class HolderClass {
    public final String name;
    public final int value;

    public HolderClass(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
