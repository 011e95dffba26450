// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.legend.LegendView: the container's legend. The stand-in draws no legend; the
// app switches it off everywhere and keeps its own legends.
package com.zoho.charts.plot.legend;

import android.content.Context;
import android.view.View;

public class LegendView extends View {
    private boolean enable = true;

    public LegendView(Context context) {
        super(context);
    }

    public boolean isEnable() { return enable; }
    public boolean getEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
