// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.IPlotObject: the shapes the chart laid out for one chart type.
package com.zoho.charts.shape;

import java.util.List;

public interface IPlotObject {
    List<IShape> getShapeList();
}
