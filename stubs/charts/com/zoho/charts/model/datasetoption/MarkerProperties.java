// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces model.datasetoption.MarkerProperties: how the points of a line are marked.
package com.zoho.charts.model.datasetoption;

import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.MarkerShape;

public class MarkerProperties {
    private MarkerShape.MarkerType type = MarkerShape.MarkerType.CIRCLE;
    private FSize size = new FSize(Utils.convertDpToPixel(3f), Utils.convertDpToPixel(3f));
    private int strokeColor;

    public MarkerShape.MarkerType getType() { return type; }
    public void setType(MarkerShape.MarkerType type) { this.type = type; }
    public FSize getSize() { return size; }
    public void setSize(FSize size) { this.size = size; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
}
