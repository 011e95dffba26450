// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.components.XAxis: the category / x axis, drawn below the plot.
package com.zoho.charts.plot.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    public boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setAvoidFirstLastClipping(boolean avoid) { avoidFirstLastClipping = avoid; }
}
