// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.AxisObject: the laid-out form of one axis (data: the XAxis or YAxis), its line
// and its tick labels.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class AxisObject extends AbstractShape {
    private final List<IShape> tickLabelShapes = new ArrayList<>();
    public LineShape axisLine;

    public List<IShape> getTickLabelShapes() { return tickLabelShapes; }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        if (axisLine != null) axisLine.draw(canvas, paint);
        for (IShape s : tickLabelShapes) s.draw(canvas, paint);
    }
}
