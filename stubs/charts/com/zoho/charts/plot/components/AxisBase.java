// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.components.AxisBase: the settings shared by the x and y axes. The chart reads
// enabled, visible, drawLabels, drawAxisLine, colours, textSize, labelCount, the custom range,
// inverted and valueFormatter; the rest is kept as set.
package com.zoho.charts.plot.components;

import android.graphics.PathEffect;
import android.graphics.RectF;

import com.zoho.charts.plot.formatter.ValueFormatter;

public class AxisBase {
    public enum LabelCountType { AUTO, FORCED }

    public enum ScaleType { LINEAR, ORDINAL }

    public boolean enabled = true;
    public boolean visible = true;
    public boolean drawLabels = true;
    public boolean drawAxisLine = true;
    public boolean drawGridLines;
    public boolean truncateTick;
    public boolean inverted;
    public int textColor = 0xFF757575;
    public float textSize = 10f;
    public float labelRotationAngle;
    public int axisLineColor = 0xFFBDBDBD;
    public int gridColor = 0xFFE0E0E0;
    public PathEffect gridDashedLine;
    public ValueFormatter valueFormatter = new ValueFormatter();
    public int labelCount = 5;
    public LabelCountType labelCountType = LabelCountType.AUTO;
    public ScaleType scaleType = ScaleType.LINEAR;
    public double customAxisMinimum = Double.NaN;
    public double customAxisMaximum = Double.NaN;
    public double maximumDecimalInterval = Double.NaN;
    public float granularity;
    public float minPxPadVal, maxPxPadVal;
    public float maxTickWidth;
    public final RectF labelOffset = new RectF();
    public final RectF axisTitleOffset = new RectF();
    /** The axis range the chart last laid out (set by the chart). */
    public double mAxisMinimum, mAxisMaximum;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float size) { textSize = size; }
    public void setLabelRotationAngle(float angle) { labelRotationAngle = angle; }
    public void setDrawLabels(boolean draw) { drawLabels = draw; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public void setGridColor(int color) { gridColor = color; }
    public void setGridDashedLine(PathEffect effect) { gridDashedLine = effect; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashedLine = new android.graphics.DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
    public void setLabelCount(int count) { labelCount = count; }
    public void setLabelCount(int count, LabelCountType type) { labelCount = count; labelCountType = type; }
    public void setScaleType(ScaleType type) { scaleType = type; }
    public void setCustomAxisMinimum(double min) { customAxisMinimum = min; }
    public void setCustomAxisMaximum(double max) { customAxisMaximum = max; }
    public void setMaximumDecimalInterval(double interval) { maximumDecimalInterval = interval; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public double getAxisMaximum() { return mAxisMaximum; }
}
