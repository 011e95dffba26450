// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.ArcShape: one pie slice (data: its Entry), angles in degrees clockwise from 3 o'clock.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ArcShape extends AbstractShape {
    public float centerX, centerY, radius, startAngle, sweepAngle;

    @Override
    public boolean contains(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        if (dx * dx + dy * dy > radius * radius) return false;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - startAngle) % 360;
        if (angle < 0) angle += 360;
        return angle <= sweepAngle;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        applyPaint(paint, getColor());
        canvas.drawArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius),
                startAngle, sweepAngle, true, paint);
    }
}
