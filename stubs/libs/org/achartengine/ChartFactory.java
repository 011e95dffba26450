// Stand-in for the chart library achartengine (no registry serves it), written from the app's one
// call (MEWidget_Specific_ChannelGraph: getLineChartView): makes the view that draws the data set
// with the renderer's settings (a plain placeholder, see GraphicalView).
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
