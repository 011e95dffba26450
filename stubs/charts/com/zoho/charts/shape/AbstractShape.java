// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.AbstractShape: a drawable shape with the object it stands for (data), colour,
// style and an enabled flag (disabled shapes are not drawn).
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class AbstractShape implements IShape {
    private Object data;
    private String label;
    private int color = 0xFF000000;
    private int strokeColor = 0xFF000000;
    private Paint.Style style = Paint.Style.FILL;
    private float strokeWidth = 1f;
    private boolean enabled = true;

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
    public Paint.Style getStyle() { return style; }
    public void setStyle(Paint.Style style) { this.style = style; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Whether the point lies on the shape (used by the chart to find what a touch hit). */
    public boolean contains(float x, float y) { return false; }

    protected void applyPaint(Paint paint, int color) {
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(null);
    }
}
