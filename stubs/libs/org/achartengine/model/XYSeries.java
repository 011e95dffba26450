// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (wifimonitor MEWidget_Specific_ChannelGraph, MEAnalyzer_ChannelInterferenceFragment,
// ChannelGraphFragment): a titled list of (x, y) points, kept in the order added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    public XYSeries(String title) {
        mTitle = title;
    }

    public synchronized void add(double x, double y) {
        mPoints.add(new double[] {x, y});
    }

    public synchronized int getItemCount() {
        return mPoints.size();
    }

    public synchronized double getX(int index) {
        return mPoints.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mPoints.get(index)[1];
    }
}
