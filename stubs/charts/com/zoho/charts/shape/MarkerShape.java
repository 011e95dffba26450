// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.MarkerShape: a point mark at (x, y); a CUSTOM marker is drawn by its renderer.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.utils.FSize;

public class MarkerShape extends AbstractShape {
    public enum MarkerType { CIRCLE, CUSTOM }

    private MarkerType type = MarkerType.CIRCLE;
    private IMarkerShapeRenderer customMarkerRenderer;
    private float x, y;
    private FSize boundSize = new FSize(8f, 8f);

    public MarkerType getType() { return type; }
    public void setType(MarkerType type) { this.type = type; }
    public IMarkerShapeRenderer getCustomMarkerRenderer() { return customMarkerRenderer; }
    public void setCustomMarkerRenderer(IMarkerShapeRenderer renderer) { customMarkerRenderer = renderer; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public FSize getBoundSize() { return boundSize; }
    public void setBoundSize(FSize size) { boundSize = size; }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        applyPaint(paint, getColor());
        if (type == MarkerType.CUSTOM) {
            if (customMarkerRenderer == null) return;
            // Two saves, so a renderer that restores once (or saves without restoring) leaves the
            // canvas as it was.
            int count = canvas.save();
            canvas.save();
            customMarkerRenderer.drawMarker(this, canvas, paint);
            canvas.restoreToCount(count);
        } else {
            canvas.drawCircle(x, y, Math.min(boundSize.width, boundSize.height) / 2f, paint);
        }
    }
}
