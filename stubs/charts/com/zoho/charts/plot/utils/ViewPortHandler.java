// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.utils.ViewPortHandler: the chart's size, content area, zoom and pan.
// The plot is drawn scaleX/scaleY times the content size and moved by transX/transY
// (transX <= 0 pans right, transY >= 0 pans up); both are kept inside the plot.
package com.zoho.charts.plot.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF content = new RectF();
    private float chartWidth, chartHeight;
    private float scaleX = 1f, scaleY = 1f, transX, transY;
    private float maxScaleX = 20f, maxScaleY = 20f;
    private boolean changed = true;

    /** Called by the chart on layout. */
    public void setChartDimens(float width, float height, RectF contentRect) {
        chartWidth = width;
        chartHeight = height;
        content.set(contentRect);
        setZoomAndTranslate(scaleX, scaleY, transX, transY);
    }

    public float getChartWidth() { return chartWidth; }
    public float getChartHeight() { return chartHeight; }
    public RectF getContentRect() { return content; }
    public float contentTop() { return content.top; }
    public float contentBottom() { return content.bottom; }
    public float contentLeft() { return content.left; }
    public float contentRight() { return content.right; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getTransX() { return transX; }
    public float getTransY() { return transY; }
    public float getMinScaleX() { return 1f; }
    public void setMaximumScaleY(float max) { maxScaleY = Math.max(1f, max); }

    public void setZoomAndTranslate(float scaleX, float scaleY, float transX, float transY) {
        this.scaleX = Math.max(1f, Math.min(maxScaleX, scaleX));
        this.scaleY = Math.max(1f, Math.min(maxScaleY, scaleY));
        this.transX = Math.min(0f, Math.max(content.width() * (1f - this.scaleX), transX));
        this.transY = Math.max(0f, Math.min(content.height() * (this.scaleY - 1f), transY));
        changed = true;
    }

    /** True once after each change of size, zoom or pan (the chart then lays its shapes out again). */
    public boolean consumeChange() {
        boolean c = changed;
        changed = false;
        return c;
    }

    public boolean isInBoundsTop(float y) { return y >= content.top; }
    public boolean isInBoundsBottom(float y) { return y <= content.bottom; }
    public boolean isInBoundsLeft(float x) { return x >= content.left; }
    public boolean isInBoundsRight(float x) { return x <= content.right; }
}
