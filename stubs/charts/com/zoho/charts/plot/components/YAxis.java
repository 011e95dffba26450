// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.components.YAxis: a value axis, drawn left or right of the plot by its dependency.
package com.zoho.charts.plot.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    public AxisDependency axisDependency;
    public int axisIndex;
    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceTop = 10f, spaceBottom;
    public boolean drawTopYLabelEntry = true, drawGridLinesBehindData = true;
    public double currentAxisMaximum;

    public YAxis(AxisDependency dependency) { axisDependency = dependency; }

    public void setAxisDependency(AxisDependency dependency) { axisDependency = dependency; }
    public void setAxisIndex(int index) { axisIndex = index; }
    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public void setSpaceTop(float percent) { spaceTop = percent; }
    public void setSpaceBottom(float percent) { spaceBottom = percent; }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean inverted) { this.inverted = inverted; }
    public void setDrawTopYLabelEntry(boolean draw) { drawTopYLabelEntry = draw; }
    public void setDrawGridLinesBehindData(boolean behind) { drawGridLinesBehindData = behind; }
    public void setCurrentAxisMaximum(double max) { currentAxisMaximum = max; }
}
