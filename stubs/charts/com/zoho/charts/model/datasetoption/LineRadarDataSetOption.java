// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.datasetoption.LineRadarDataSetOption: fill and point marks of a line series.
package com.zoho.charts.model.datasetoption;

public class LineRadarDataSetOption {
    public boolean drawFilled;
    public int areaFllAlpha = 50;
    public android.graphics.PathEffect pathEffect;
    private final MarkerProperties shapeProperties = new MarkerProperties();

    public MarkerProperties getShapeProperties() { return shapeProperties; }
}
