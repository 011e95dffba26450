// Stand-in for the chart library achartengine (no registry serves it), written from the app's
// calls (MEWidget_Specific_ChannelGraph: addSeries): the series of one chart, in order; series i
// is drawn with renderer i of the XYMultipleSeriesRenderer.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
