// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.components.Description: the chart's description text.
package com.zoho.charts.plot.components;

public class Description {
    private String text = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
