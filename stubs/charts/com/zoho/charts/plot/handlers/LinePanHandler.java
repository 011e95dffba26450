// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.handlers.LinePanHandler: a drag pans the plot.
package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.IShape;

public class LinePanHandler implements ChartEventHandler {
    @Override
    public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
        if (chart == null || event == null || !(recognizer instanceof ScrollEventRecognizer)) return;
        chart.highlightShapes.clear();
        chart.scrollPlot(event, (ScrollEventRecognizer) recognizer);
        chart.plotAffected();
        chart.invalidate();
    }
}
