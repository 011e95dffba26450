// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces shape.BarPlotObject: the bars the chart laid out.
package com.zoho.charts.shape;

import java.util.ArrayList;
import java.util.List;

public class BarPlotObject implements IPlotObject {
    public static class BarSeries {
        private final List<IShape> shapeList = new ArrayList<>();

        public List<IShape> getShapeList() { return shapeList; }
    }

    private final BarSeries barSeries = new BarSeries();

    public BarSeries getBarSeries() { return barSeries; }

    @Override
    public List<IShape> getShapeList() { return barSeries.getShapeList(); }
}
