// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.ShapeGenerator.IMarkerShapeRenderer: the app's drawing of a CUSTOM marker.
package com.zoho.charts.plot.ShapeGenerator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.shape.MarkerShape;

public interface IMarkerShapeRenderer {
    void drawMarker(MarkerShape markerShape, Canvas canvas, Paint paint);
}
