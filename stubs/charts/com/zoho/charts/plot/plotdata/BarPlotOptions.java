// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.plotdata.BarPlotOptions: how bars are laid out. The chart reads isStack,
// fBarWidth, barMinWidPx and barMaxWidPx; the rest is kept as set.
package com.zoho.charts.plot.plotdata;

import android.graphics.Typeface;

import com.zoho.charts.plot.formatter.ValueFormatter;

public class BarPlotOptions {
    public boolean isStack;
    public boolean fitBars;
    public boolean drawValueAboveBar = true;
    public float fBarWidth = 0.7f;
    public float barMinWidPx, barMaxWidPx, barSpacePx;
    public boolean showStackSumValue;
    public int stackSumValueTextColor = 0xFF000000;
    public float stackSumValueTextSizeInPx = 30f;
    public Typeface stackSumValueTypeFace = Typeface.DEFAULT;
    public ValueFormatter stackSumValueFormatter = new ValueFormatter();

    public void setDrawValueAboveBar(boolean above) { drawValueAboveBar = above; }
    public void setFitBars(boolean fit) { fitBars = fit; }
}
