// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.utils.MPPointF: a point (also used as a pivot given as fractions).
package com.zoho.charts.plot.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) { return new MPPointF(x, y); }
}
