// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.SimplePathShape: a path drawn in its stroke colour, with sub-shapes drawn after it.
// The chart also uses it for a line series (data: the DataSet), its points as sub-shapes.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class SimplePathShape extends AbstractShape {
    private Path path = new Path();
    private final List<IShape> subShapes = new ArrayList<>();

    public Path getPath() { return path; }
    public void setPath(Path path) { this.path = path; }
    public List<IShape> getSubShapes() { return subShapes; }
    public void addSubShape(IShape shape) { subShapes.add(shape); }
    public void addAllSubShape(List<IShape> shapes) { subShapes.addAll(shapes); }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (!isEnabled()) return;
        applyPaint(paint, getStrokeColor());
        canvas.drawPath(path, paint);
        for (IShape s : subShapes) s.draw(canvas, paint);
    }
}
