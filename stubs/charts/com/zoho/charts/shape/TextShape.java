// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.TextShape: a text label; x is its left edge and y its baseline.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextShape extends AbstractShape {
    private final String text;
    private final Paint textPaint;
    private float x, y;

    public TextShape(String text, float x, float y, Paint paint) {
        this.text = text == null ? "" : text;
        this.x = x;
        this.y = y;
        this.textPaint = new Paint(paint);
    }

    public String getText() { return text; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getTextWidth() { return textPaint.measureText(text); }
    public float getTextHeight() { return textPaint.getTextSize(); }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isEnabled()) canvas.drawText(text, x, y, textPaint);
    }
}
