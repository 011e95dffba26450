// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.BarShape: one bar (data: its Entry).
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BarShape extends AbstractShape {
    public final RectF rect = new RectF();

    public float centerX() { return rect.centerX(); }

    @Override
    public boolean contains(float x, float y) { return rect.contains(x, y); }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        applyPaint(paint, getColor());
        canvas.drawRect(rect, paint);
    }
}
