// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (wifimonitor MEWidget_Specific_ChannelGraph): keeps every chart setting the app makes and
// the series renderers in order. GraphicalView uses the axis ranges, margins, axes colour and the
// series renderers to draw its plain placeholder; titles, labels, grid and text sizes are kept only.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> mRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new LinkedHashMap<>();
    /** Settings the placeholder does not draw (titles, labels, grid, text sizes, pan and zoom), by name. */
    private final Map<String, Object> mOptions = new LinkedHashMap<>();
    private double mXMin;
    private double mXMax;
    private double mYMin;
    private double mYMax;
    private int[] mMargins = {20, 30, 10, 20};
    private int mAxesColor;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public void setXAxisMin(double min) {
        mXMin = min;
    }

    public double getXAxisMin() {
        return mXMin;
    }

    public void setXAxisMax(double max) {
        mXMax = max;
    }

    public double getXAxisMax() {
        return mXMax;
    }

    public void setYAxisMin(double min) {
        mYMin = min;
    }

    public double getYAxisMin() {
        return mYMin;
    }

    public void setYAxisMax(double max) {
        mYMax = max;
    }

    public double getYAxisMax() {
        return mYMax;
    }

    /** Top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int[] getMargins() {
        return mMargins;
    }

    public void setAxesColor(int color) {
        mAxesColor = color;
    }

    public int getAxesColor() {
        return mAxesColor;
    }

    public void setMarginsColor(int color) {
        mOptions.put("MarginsColor", color);
    }

    public void setBackgroundColor(int color) {
        mOptions.put("BackgroundColor", color);
    }

    public void setXLabels(int count) {
        mOptions.put("XLabels", count);
    }

    public void setYLabels(int count) {
        mOptions.put("YLabels", count);
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public void setXLabelsColor(int color) {
        mOptions.put("XLabelsColor", color);
    }

    public void setYLabelsColor(int scale, int color) {
        mOptions.put("YLabelsColor", new Object[] {scale, color});
    }

    public void setLabelsColor(int color) {
        mOptions.put("LabelsColor", color);
    }

    public void setShowGrid(boolean showGrid) {
        mOptions.put("ShowGrid", showGrid);
    }

    public void setGridColor(int color) {
        mOptions.put("GridColor", color);
    }

    public void setInScroll(boolean inScroll) {
        mOptions.put("InScroll", inScroll);
    }

    public void setPanEnabled(boolean x, boolean y) {
        mOptions.put("PanEnabled", new Object[] {x, y});
    }

    public void setZoomEnabled(boolean x, boolean y) {
        mOptions.put("ZoomEnabled", new Object[] {x, y});
    }

    public void setChartTitle(String title) {
        mOptions.put("ChartTitle", title);
    }

    public void setXTitle(String title) {
        mOptions.put("XTitle", title);
    }

    public void setYTitle(String title) {
        mOptions.put("YTitle", title);
    }

    public void setChartTitleTextSize(float size) {
        mOptions.put("ChartTitleTextSize", size);
    }

    public void setLabelsTextSize(float size) {
        mOptions.put("LabelsTextSize", size);
    }

    public void setAxisTitleTextSize(float size) {
        mOptions.put("AxisTitleTextSize", size);
    }

    public void setLegendTextSize(float size) {
        mOptions.put("LegendTextSize", size);
    }

    public void setPointSize(float size) {
        mOptions.put("PointSize", size);
    }
}
