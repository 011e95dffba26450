// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.data.Entry: one data point. A point given a string x is a category; the chart
// sets its x to the category's position when the data is laid out.
package com.zoho.charts.model.data;

import java.util.ArrayList;
import java.util.List;

public class Entry {
    private double x;
    private double y;
    private String xString;
    private String label;
    private List<Object> objectData = new ArrayList<>();

    public Entry(String xString, Number y) {
        this.xString = xString;
        this.x = Double.NaN;
        this.y = y.doubleValue();
    }

    public Entry(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Entry(double x, double y, Object data) {
        this(x, y);
        objectData.add(data);
    }

    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public String getXString() { return xString; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public List<Object> getObjectData() { return objectData; }
    public void setObjectData(List<Object> objectData) { this.objectData = objectData; }
}
