// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.utils.FSize: a width and height.
package com.zoho.charts.plot.utils;

public class FSize {
    public float width;
    public float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static FSize getInstance(float width, float height) { return new FSize(width, height); }
}
