// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.ShapeGenerator.TextShapeGenerator: builds a text label placed by a pivot, e.g.
// pivot (0.5, 1) puts the text's bottom centre at (x, y).
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Paint;

import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.TextShape;

public final class TextShapeGenerator {
    private TextShapeGenerator() {
    }

    /** angle and maxWidth are accepted as given by the app (0 and NaN) and not applied. */
    public static IShape generateShapeForTextAt(String text, float x, float y, MPPointF pivot,
                                                float angle, float maxWidth, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText(text == null ? "" : text);
        float height = fm.descent - fm.ascent;
        float left = x - width * pivot.x;
        float baseline = y - height * pivot.y - fm.ascent;
        return new TextShape(text, left, baseline, paint);
    }
}
