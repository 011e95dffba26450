// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.charts.SingleChart: the callback interfaces of a chart.
package com.zoho.charts.plot.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.shape.IPlotObject;

import java.util.HashMap;
import java.util.List;

public final class SingleChart {
    private SingleChart() {
    }

    /** Run on each draw: onShapesPrepared after the shapes are (re)laid out, then before and after drawing. */
    public interface PreRenderCallBack {
        void onPreDraw(ZChart chart, Canvas canvas, Paint paint);

        void onShapesPrepared(ZChart chart, HashMap<ZChart.ChartType, IPlotObject> plotObjects);

        void onPostDraw(ZChart chart, Canvas canvas, Paint paint);
    }

    public interface ChartActionListener {
        void onEntryAdded(ZChart chart, List<Entry> entries, List<DataSet> dataSets, boolean animate);

        void onEntryDeleted(ZChart chart, List<Entry> entries, List<DataSet> dataSets, boolean animate);

        void onValueSelected(ZChart chart, List<Entry> entries);

        void onLegendDataChange(ZChart chart, List<LegendEntry> legendEntries);

        void onScrollEnd(ZChart chart);

        boolean checkEmptyData(ZChart chart);
    }
}
