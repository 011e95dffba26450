// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.LineShape: a straight line, optionally dashed.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class LineShape extends AbstractShape {
    private float startX, startY, endX, endY;
    private PathEffect pathEffect;

    public float getStartX() { return startX; }
    public void setStartX(float v) { startX = v; }
    public float getStartY() { return startY; }
    public void setStartY(float v) { startY = v; }
    public float getEndX() { return endX; }
    public void setEndX(float v) { endX = v; }
    public float getEndY() { return endY; }
    public void setEndY(float v) { endY = v; }
    public PathEffect getPathEffect() { return pathEffect; }
    public void setPathEffect(PathEffect effect) { pathEffect = effect; }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        applyPaint(paint, getColor());
        paint.setPathEffect(pathEffect);
        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setPathEffect(null);
    }
}
