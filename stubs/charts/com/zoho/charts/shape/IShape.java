// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.IShape: anything the chart can draw.
package com.zoho.charts.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IShape {
    void draw(Canvas canvas, Paint paint);
}
