// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.utils.Transformer: maps values of one axis to pixels and back, linearly.
package com.zoho.charts.plot.utils;

public class Transformer {
    private double min = 0, max = 1;
    private float pixelAtMin = 0, pixelAtMax = 1;

    /** Sets the value range and the pixels where its two ends fall (the chart calls this on layout). */
    public void set(double min, double max, float pixelAtMin, float pixelAtMax) {
        this.min = min;
        this.max = max == min ? min + 1 : max;
        this.pixelAtMin = pixelAtMin;
        this.pixelAtMax = pixelAtMax == pixelAtMin ? pixelAtMin + 1 : pixelAtMax;
    }

    public float getPixelForValue(double value) {
        return (float) (pixelAtMin + (value - min) / (max - min) * (pixelAtMax - pixelAtMin));
    }

    public float getPixelForValue(float value) { return getPixelForValue((double) value); }

    public double getValueForPixel(double pixel) {
        return min + (pixel - pixelAtMin) / (pixelAtMax - pixelAtMin) * (max - min);
    }

    public double getValueForPixel(float pixel) { return getValueForPixel((double) pixel); }
}
