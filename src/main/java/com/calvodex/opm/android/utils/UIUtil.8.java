package com.calvodex.opm.android.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import com.zoho.applock.AppLockUtil;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;

import module.login.ui.utilities.LoginHelper;

/**
 * Inner classes here are not static, so they are created through the single constant, as in
 * UIUtil.INSTANCES.new LineGraphPanHandler(...).
 */
public enum UIUtil {
    INSTANCES;

    public class CustomMarkerRenderer implements IMarkerShapeRenderer {
        private final String string;
        private final DisplayMetrics resources;

        private final ZChart lineChart;

        public CustomMarkerRenderer(String string, DisplayMetrics resources, ZChart lineChart) {
            this.string = string;
            this.resources = resources;
            this.lineChart = lineChart;
        }

        @Override
        public void drawMarker(MarkerShape markerShape, Canvas canvas, Paint defaultPaint) {
            // This changes the caller's paint: the box fill becomes black at alpha 200 out of 255.
            defaultPaint.setColor(Color.BLACK);
            defaultPaint.setAlpha(200);
            defaultPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            TextPaint paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources));
            // Text wraps at half the canvas width minus 50 px, so a 1080 px canvas gives 490 px
            // lines.
            int w = canvas.getWidth() / 2 - 50;
            StaticLayout staticLayout = new StaticLayout(string, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            paint.setTextAlign(Paint.Align.LEFT);
            // Save and restore keep the translate below from shifting shapes drawn after the
            // marker.
            canvas.save();
            float markerX = markerShape.getX();
            float markerY = markerShape.getY();
            // Keep the marker box inside the chart's content area
            if (!lineChart.getViewPortHandler().isInBoundsTop(markerY)) {
                markerY = lineChart.getViewPortHandler().contentTop() + 10;
            } else if (!lineChart.getViewPortHandler().isInBoundsBottom(staticLayout.getHeight() + markerY)) {
                markerY = lineChart.getViewPortHandler().contentBottom() - (staticLayout.getHeight() + 10);
            }
            if (!lineChart.getViewPortHandler().isInBoundsRight(staticLayout.getWidth() + markerX)) {
                markerX = lineChart.getViewPortHandler().contentRight() - (staticLayout.getWidth() + 10);
            } else if (!lineChart.getViewPortHandler().isInBoundsLeft(markerX)) {
                markerX = lineChart.getViewPortHandler().contentLeft() + 10;
            }
            canvas.translate(markerX, markerY);
            // Coordinates are relative to the translated origin, so the background reaches 10 px
            // left of, above and below the text.
            canvas.drawRect(-10, -10, staticLayout.getWidth(), staticLayout.getHeight() + 10, defaultPaint);
            staticLayout.draw(canvas);
            canvas.restore();
        }
    }

    public class LineGraphPanHandler implements ChartEventHandler {
        private final List<Double> xAxisValues;
        private final List<String> yLabels;
        private final List<List<Double>> yAxisList;
        private final DisplayMetrics resources;

        public LineGraphPanHandler(List<Double> xAxisValues, List<String> yLabels, List<List<Double>> yAxisList, DisplayMetrics resources) {
            this.xAxisValues = xAxisValues;
            this.yLabels = yLabels;
            this.yAxisList = yAxisList;
            this.resources = resources;
        }

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart eventChart, EventRecognizer eventRecognizer) {
            if (eventChart == null || motionEvent == null || iShape == null) {
                return;
            }

            Entry entry1 = eventChart.getEntryByTouchPoint(motionEvent.getX(), motionEvent.getY());
            // Highlights are cleared on every event so a stale marker never outlives the current
            // touch.
            eventChart.highlightShapes.clear();

            // The tooltip shows only when both scale factors are exactly 1; once zoomed, a pan
            // scrolls the plot instead.
            if (eventChart.getViewPortHandler().getScaleX() == 1.0F && eventChart.getViewPortHandler().getScaleY() == 1.0F) {
                try {
                    AbstractShape shape = (AbstractShape) iShape;
                    DecimalFormat decimalFormat = new DecimalFormat("#.##");

                    ArrayList<Entry> highLightedEntries = new ArrayList<>();
                    DataSet lineDataSet = (DataSet) shape.getData();
                    int axisIndex = lineDataSet.getAxisIndex();
                    double xValue = eventChart.getXTransformer().getValueForPixel(motionEvent.getX());
                    double yValue = eventChart.getYTransformer(axisIndex).getValueForPixel(motionEvent.getY());
                    double[] dataPoints = new double[2];
                    dataPoints[0] = xValue;
                    dataPoints[1] = yValue;
                    Entry entry = lineDataSet.getEntryForXValue(dataPoints[0], dataPoints[1]);

                    ArrayList<Entry> entries = new ArrayList<>();
                    for (DataSet chartData : eventChart.getData().getDataSetByType(ZChart.ChartType.LINE)) {
                        if (chartData.isVisible()) {
                            // This gathers entries from every visible line data set at the x of
                            // the entry nearest the touch.
                            entries.addAll(chartData.getVisibleEntriesForXValue(entry.getX()));
                        }
                    }

                    highLightedEntries.add(entry1);
                    // Find the x-axis value closest to the touched entry
                    double base = xAxisValues.get(0);
                    // Entry x is an offset from the first axis value. With base 1000 and offset
                    // 250, the target is 1250, and among [1000, 1200, 1300] the nearest is 1200.
                    double value = base + entry1.getX();
                    Optional<Double> min = xAxisValues.stream().min(Comparator.comparingDouble(t -> Math.abs(value - t)));
                    // indexOf finds the first position holding the nearest value.
                    final int index = xAxisValues.indexOf(min.orElse(0D));
                    // The axis value is used as epoch milliseconds for the timestamp.
                    final long time = xAxisValues.get(index).longValue();

                    Timestamp ts = new Timestamp(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a z", Locale.getDefault());
                    String timezone = LoginHelper.INSTANCE.readEncryptedValue(AppLockUtil.context, "timezone", null);
                    if (timezone == null) {
                        sdf.setTimeZone(TimeZone.getDefault());
                    } else {
                        sdf.setTimeZone(TimeZone.getTimeZone(timezone));
                    }
                    sdf.setTimeZone(TimeZone.getTimeZone(OPMDelegate.dINSTANCE.getTimezone()));
                    String text = sdf.format(ts);
                    // Each collected entry adds a "label : y" line under the date line.
                    for (int i = 0; i < entries.size(); i++) {
                        Entry e = entries.get(i);
                        text = text + "\n" + e.getLabel() + " : " + e.getY();
                    }

                    MarkerShape markerShape = new MarkerShape();
                    markerShape.setType(MarkerShape.MarkerType.CUSTOM);
                    markerShape.setCustomMarkerRenderer(new CustomMarkerRenderer(text, resources, eventChart));
                    markerShape.setX(motionEvent.getX());
                    markerShape.setColor(Color.WHITE);
                    markerShape.setY(motionEvent.getY());
                    markerShape.setStyle(Paint.Style.STROKE);

                    IShape scatterPoints = getHighLightedShapes(entries, eventChart);
                    eventChart.highlightShapes.add(scatterPoints);
                    eventChart.highlightShapes.add(markerShape);

                    eventChart.selectEntry(highLightedEntries);
                    eventChart.invalidate();
                } catch (Exception e) {
                    eventChart.highlightShapes.clear();
                }
            } else {
                if (eventRecognizer != null) {
                    // When zoomed, the recognizer is assumed to be a scroll recognizer.
                    eventChart.scrollPlot(motionEvent, (ScrollEventRecognizer) eventRecognizer);
                    eventChart.plotAffected();
                }
            }
            // Redraws on every path, including after highlights were cleared.
            eventChart.invalidate();
        }
    }

    public class DoubleTapEventHandler implements ChartEventHandler {

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart eventChart, EventRecognizer eventRecognizer) {
            if (eventChart == null) return;
            // A double tap restores the unzoomed view and removes the tooltip.
            resetZoom(eventChart, null);
            eventChart.highlightShapes.clear();
        }
    }

    public class LineGraphPinchTapHandler implements ChartEventHandler {

        private final MPPointF focus = new MPPointF();

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart eventChart, EventRecognizer eventRecognizer) {

            if (motionEvent == null || eventRecognizer == null)
                return;
            PinchEventRecognizer pinchRecognizer = (PinchEventRecognizer) eventRecognizer;
            // Focus is fixed only when the pinch begins, so later moves zoom about the same x. It
            // reads pointers 0 and 1, so two pointers must be down.
            if (eventRecognizer.state == GestureState.BEGIN) {
                focus.x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0F;
            }
            if (eventChart != null) {
                eventChart.performZoom(motionEvent, pinchRecognizer, focus, 1);
                eventChart.highlightShapes.clear();
            }
        }
    }

}
