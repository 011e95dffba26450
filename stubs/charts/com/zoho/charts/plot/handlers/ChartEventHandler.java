// Stand-in for the maker's chart library, written from the app's calls only.
// Replaces plot.handlers.ChartEventHandler: what the app runs for a tap, double tap, drag or pinch.
package com.zoho.charts.plot.handlers;

import android.view.MotionEvent;

import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.IShape;

public interface ChartEventHandler {
    void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer);
}
