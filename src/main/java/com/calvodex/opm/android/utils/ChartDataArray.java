/*
 * Pairs one chart sample's time with its value; both fields are public and mutable.
 */
package com.calvodex.opm.android.utils;

public class ChartDataArray {
    public long time;
    public double value;
    public ChartDataArray(long time, double value) {
        this.time = time;
        this.value = value;
    }
}
