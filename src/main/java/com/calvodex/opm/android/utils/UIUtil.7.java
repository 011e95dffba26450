package com.calvodex.opm.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Toast;
import com.calvodex.opm.R;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;

import module.login.ui.utilities.LoginHelper;

public enum  UIUtil
{
    INSTANCES;

    Toast toast;

    /**
     * Toggles one highlighted slice per tap and describes it in a toast. The highlight clears
     * itself after 3 s. names, traffic and values are indexed by the entry's x, so they must cover
     * every slice's x.
     */
    private static class PieTapHandler implements ChartEventHandler {

        String[] names;
        ArrayList<Entry> entries;
        String title;
        boolean isFromDashboard;
        String[] traffic;
        Context context;
        double[] values;
        ZChart pieChart;
        ArrayList<Entry> validData;
        Toast toast;
        /**
         * Handler() binds to the Looper of the thread that builds this object. Construct it on a
         * thread with a Looper, normally the UI thread, so the delayed reset runs there.
         */
        Handler handler = new Handler();
        ArrayList<Entry> highlightedData = new ArrayList<Entry>();


        public PieTapHandler(String[] names, ArrayList<Entry> entries, boolean isFromDashboard, String title, String[] traffic, Context context, double[] values, ZChart pieChart, ArrayList<Entry> validData) {
            this.names = names;
            this.entries = entries;
            this.isFromDashboard = isFromDashboard;
            this.title = title;
            this.traffic = traffic;
            this.context = context;
            this.values = values;
            this.pieChart = pieChart;
            this.validData = validData;
        }


        // Clears the highlighted slice and its toast after the delay.
        Runnable my_runnable2 = new Runnable() {
            public void run() {
                if (highlightedData.size() != 0) {
                    highlightedData.clear();
                    pieChart.highlightEntries(null);
                    // toast is always set while highlightedData is non-empty. Only the first
                    // branch fills the list from empty, and that branch always creates a toast.
                    toast.cancel();
                }
            }
        };

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart zChart, EventRecognizer eventRecognizer) {
            Entry entry;
            float touchX = motionEvent.getX();
            float touchY = motionEvent.getY();


            entry = zChart.getEntryByTouchPoint(touchX, touchY);

            // A null entry means the tap missed every slice, and no branch runs.
            if (zChart.getEntryByTouchPoint(touchX, touchY) != null && highlightedData.isEmpty() && validData.size() != 1) {
                String name = names[(int) entry.getX()];
                if (isFromDashboard) {
                    highlightedData.add(entry);
                    zChart.highlightEntries(highlightedData);
                    String message = context.getResources().getString(R.string.time_text) + ": " + name + " --" + traffic[(int) entry.getX()] + "\nValue : " + (int) values[(int) entry.getX()];
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    highlightedData.add(entry);
                    zChart.highlightEntries(highlightedData);
                    String message = title + ":" + name + " : " + traffic[(int) entry.getX()] + "\nTraffic : " + (int) values[(int) entry.getX()] + " %";
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                }
                handler.postDelayed(my_runnable2, 3000);
            }

            else if (zChart.getEntryByTouchPoint(touchX, touchY) != null && highlightedData.isEmpty() && validData.size() == 1) {
                String name = names[(int) entry.getX()];
                if (isFromDashboard) {
                    String message = context.getResources().getString(R.string.time_text) + ": " + name + " --" + traffic[(int) entry.getX()] + "\nValue : " + (int) values[(int) entry.getX()];
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    String message = title + ":" + name + " : " + traffic[(int) entry.getX()] + "\nTraffic : " + (int) values[(int) entry.getX()] + " %";
                    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            else if (zChart.getEntryByTouchPoint(touchX, touchY) != null && highlightedData.get(0) == entry) {
                handler.removeCallbacks(my_runnable2);
                highlightedData.clear();
                zChart.highlightEntries(null);
                toast.cancel();
            }

            else if (zChart.getEntryByTouchPoint(touchX, touchY) != null && highlightedData.get(0) != entry) {
                // The pending reset is removed and posted again below, so a newly tapped slice
                // gets the full 3 s.
                handler.removeCallbacks(my_runnable2);
                highlightedData.clear();
                highlightedData.add(entry);
                zChart.highlightEntries(highlightedData);
                String name = names[(int) entry.getX()];
                if (toast != null) {
                    toast.cancel();
                    if (isFromDashboard) {
                        String message = context.getResources().getString(R.string.time_text) + ": " + name + " --" + traffic[(int) entry.getX()] + "\nValue : " + (int) values[(int) entry.getX()];
                        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    } else {
                        String message = title + ":" + name + " : " + traffic[(int) entry.getX()] + "\nTraffic : " + (int) values[(int) entry.getX()] + " %";
                        toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                    }
                    toast.show();
                }
                handler.postDelayed(my_runnable2, 3000);

            }
        }
    }

    /**
     * Shows a marker with the tapped time and the value of every visible line at that x. It is an
     * inner class, so it is created through the enum constant, as in UIUtil.INSTANCES.new
     * LineTapHandler(...).
     */
    public class LineTapHandler implements ChartEventHandler {
        private final List<Double> xAxisValues;
        private final List<String> yLabels;
        private final List<List<Double>> yAxisList;
        private final ZChart zChart;
        private final DisplayMetrics resources;
        private final Context context;

        public LineTapHandler(List<Double> xAxisValues, List<String> yLabels, List<List<Double>> yAxisList, ZChart lineChart, DisplayMetrics resources, Context context) {
            this.xAxisValues = xAxisValues;
            this.yLabels = yLabels;
            this.yAxisList = yAxisList;
            this.zChart = lineChart;
            this.resources = resources;
            this.context = context;
        }

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart chart, EventRecognizer eventRecognizer) {
            // Without a MotionEvent or a chart, entry stays null and the tap is ignored.
            float x = 0;
            float y = 0;
            Entry entry = null;
            if (motionEvent != null) {
                 x = motionEvent.getX();
                 y = motionEvent.getY();
                 if (chart != null)
                    entry = chart.getEntryByTouchPoint(x, y);
            }
            DecimalFormat format = new DecimalFormat("#.##");
            ArrayList<Entry> entries = new ArrayList<>();
            if ((entry != null) && (iShape!=null) && (motionEvent != null)) {

                entries.add(entry);
                double currentXValue = xAxisValues.get(((int) entry.getX()));
                double currentXValue2 = entry.getX();
                // The entry's x is used as an index into xAxisValues, so it must be a whole number
                // inside the list. This also means the list is non-empty, so the closest value
                // below always exists and indexOf finds it.
                Optional<Double> closestValue = xAxisValues.stream().
                        min(Comparator.comparingDouble(i -> Math.abs(currentXValue + currentXValue2 - i)));
                int index = xAxisValues.indexOf(closestValue.orElse(0.0));
                // Axis values are read as epoch milliseconds, the unit Timestamp expects.
                long timeNew = xAxisValues.get(index).longValue();
                Timestamp stamp = new Timestamp(timeNew);
                DateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a z", Locale.getDefault());
                // A stored "timezone" ID overrides the device zone. An ID that Java does not
                // recognise gives GMT rather than an error.
                String deviceTimeZone = LoginHelper.INSTANCE.readEncryptedValue(context, "timezone", null);
                if (deviceTimeZone == null) {
                    sdf.setTimeZone(TimeZone.getDefault());
                } else {
                    sdf.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
                }
                String markerText = sdf.format(stamp);
                ArrayList<Entry> lines = new ArrayList<>();

                // The tapped shape must be an AbstractShape whose data is a DataSet, or these
                // casts throw.
                com.zoho.charts.model.data.DataSet visibleSet = (com.zoho.charts.model.data.DataSet) ((AbstractShape) iShape).getData();
                int axisIndex = visibleSet.getAxisIndex();
                double[] xPixels = new double[2];
                // x uses the shared X transformer, but y must use the transformer of the tapped
                // series' own axis. Otherwise a tap on a line bound to another axis would be
                // converted in the wrong units.
                xPixels[0] = zChart.getXTransformer().getValueForPixel(motionEvent.getX());
                xPixels[1] = zChart.getYTransformer(axisIndex).getValueForPixel(motionEvent.getY());
                Entry valueForpxel = visibleSet.getEntryForXValue(xPixels[0], xPixels[1]);
                // Collect the entries of every visible line at the tapped x value
                for (com.zoho.charts.model.data.DataSet series : this.zChart.getData().getDataSetByType(ZChart.ChartType.LINE)) {
                    if (series.isVisible()) {
                        List<Entry> values = series.getVisibleEntriesForXValue(valueForpxel.getX());
                        lines.addAll(values);
                    }
                }

                for (int i = 0; i < lines.size(); i++) {
                    // Locale.US keeps '.' as the decimal point on every device. Each entry found
                    // adds one "label : value" row, such as "CPU : 12.50".
                    markerText = markerText + "\n" + lines.get(i).getLabel() + " : " + String.format(Locale.US, "%.2f", lines.get(i).getY());
                }
                // Tapping the entry that is already selected toggles the marker off. Any other tap
                // replaces it.
                if (this.zChart.getLastSelectedEntries() != null && this.zChart.getLastSelectedEntries().equals(entries)) {
                    this.zChart.highlightShapes.clear();
                    this.zChart.selectEntry(null);
                } else {
                    // Old highlight shapes are dropped first so only one marker and one set of
                    // highlighted points is drawn.
                    this.zChart.highlightShapes.clear();
                    MarkerShape markerShape = new MarkerShape();
                    markerShape.setType(MarkerShape.MarkerType.CUSTOM);
                    CustomMarkerRenderer customMarkerRenderer = new CustomMarkerRenderer(markerText, resources, zChart);
                    markerShape.setCustomMarkerRenderer(customMarkerRenderer);
                    markerShape.setX(x);
                    markerShape.setColor(Color.WHITE);
                    markerShape.setY(y);
                    markerShape.setStyle(Paint.Style.STROKE);
                    this.zChart.highlightShapes.add(getHighLightedShapes(lines, zChart));
                    this.zChart.highlightShapes.add(markerShape);
                    this.zChart.selectEntry(entries);
                    this.zChart.invalidate();
                }


            }
        }
    }

    /**
     * Shows the tapped slice's value and label in the pie's centre. The title comes back after 2
     * s, or at once on a second tap of the same slice. finalG ends the enlarged, coloured span and
     * must not exceed the centre text length, or setSpan throws IndexOutOfBoundsException.
     */
    public static class PieChartHandler implements ChartEventHandler {
        final int finalG;
        final int finalG1;
        String title;
        ZChart pieChart;
        PiePlotOptions plotOptions;
        Context context;
        ArrayList<Entry> validData;

        Handler handler = new Handler();
        private ArcShape previous;
        Typeface font;


        public PieChartHandler(Context context, int finalG, int finalG1, String title, ZChart pieChart, PiePlotOptions plotOptions, ArrayList<Entry> validData, Typeface fri_font) {
            this.context = context;
            this.finalG = finalG;
            this.finalG1 = finalG1;

            this.title = title;
            this.pieChart = pieChart;
            this.plotOptions = plotOptions;
            this.validData = validData;
            this.font = fri_font;
        }

        // Restores the title in the centre of the chart once the delay has passed.
        Runnable my_runnable = new Runnable() {
            public void run() {
                if (pieChart.getLastSelectedEntries() != null) {
                    pieChart.highlightEntries(null);
                    SpannableString ss1;
                    if (title != null)
                        ss1 = new SpannableString(title);
                    else
                        ss1 = new SpannableString("");
                    // A null title gives empty text, so finalG has to be 0 here.
                    ss1.setSpan(new RelativeSizeSpan(2f), 0, finalG, 0);
                    ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_primary_text)), 0, finalG, 0);
                    plotOptions.centerTextSizeInDp = 14;
                    plotOptions.setCenterText(ss1);
                    plotOptions.centerTextColor = context.getResources().getColor(R.color.list_primary_text);
                    pieChart.plotAffected();
                    pieChart.invalidate();
                }
            }
        };

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart zChart, EventRecognizer eventRecognizer) {
            // Casting null succeeds, so the iShape check below still guards taps that hit no
            // shape.
            ArcShape tappedShape = (ArcShape) iShape;
            List<Entry> entries = pieChart.getLastSelectedEntries();
            Entry entry;

            if (iShape != null) {
                // A null selection means no slice is highlighted yet.
                if (entries == null) {
                    // Cancelling the pending restore stops an older timer from replacing the new
                    // centre text early.
                    handler.removeCallbacks(my_runnable);
                    previous = tappedShape;

                    ArrayList<Entry> entries1 = new ArrayList<>();
                    entries1.add((Entry) previous.getData());
                    entry = entries1.get(0);

                    // The value is cut to an int before the label. For y = 42.7 and label "Web"
                    // the text is "42\nWeb", and finalG = 2 enlarges just "42".
                    SpannableString ss1 = new SpannableString((int) entry.getY() + "\n" + entry.getLabel());
                    ss1.setSpan(new RelativeSizeSpan(2f), 0, finalG, 0);
                    ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_primary_text)), 0, finalG, 0);
                    plotOptions.centerTextSizeInDp = 14;
                    plotOptions.centerTextFont = font;
                    plotOptions.setCenterText(ss1);
                    plotOptions.centerTextColor = context.getResources().getColor(R.color.list_primary_text);
                    zChart.plotAffected();
                    // A single-slice pie is only redrawn, not highlighted.
                    if (validData.size() != 1)
                        pieChart.highlightEntries(entries1);
                    else
                        zChart.invalidate();
                    handler.postDelayed(my_runnable, 2000);
                } else {
                    SpannableString ss1;

                    // The selection may have been made outside this handler, so the shape is
                    // looked up from the chart's first selected entry.
                    if (previous == null)
                        previous = (ArcShape) pieChart.getShapeForObject(entries.get(0));

                    // Slices are matched by the identity of their data object.
                    if (tappedShape.getData() != previous.getData()) {
                        handler.removeCallbacks(my_runnable);
                        previous = tappedShape;

                        ArrayList<Entry> entries1 = new ArrayList<>();
                        entries1.add((Entry) previous.getData());
                        entry = entries1.get(0);

                        ss1 = new SpannableString((int) entry.getY() + "\n" + entry.getLabel());
                        ss1.setSpan(new RelativeSizeSpan(2f), 0, finalG, 0);
                        ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_primary_text)), 0, finalG, 0);
                        plotOptions.centerTextSizeInDp = 14;
                        plotOptions.setCenterText(ss1);
                        plotOptions.centerTextColor = context.getResources().getColor(R.color.list_primary_text);
                        zChart.plotAffected();
                        pieChart.highlightEntries(entries1);
                        handler.postDelayed(my_runnable, 2000);
                    } else {
                        pieChart.highlightEntries(null);

                        if (title != null)
                            ss1 = new SpannableString(title);
                        else
                            ss1 = new SpannableString("");
                        ss1.setSpan(new RelativeSizeSpan(2f), 0, finalG, 0);
                        ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_primary_text)), 0, finalG, 0);
                        plotOptions.centerTextSizeInDp = 14;
                        plotOptions.setCenterText(ss1);
                        plotOptions.centerTextColor = context.getResources().getColor(R.color.list_primary_text);
                        pieChart.plotAffected();
                        pieChart.invalidate();
                    }
                }
            }
        }
    }

    /**
     * Same tap flow as PieChartHandler, but reports the slice in a short toast. names, traffic and
     * values are indexed by the entry's position in entries, found by indexOf using equals. A
     * tapped entry that is not in entries gives -1 and an ArrayIndexOutOfBoundsException.
     */
    public static class PieChartTapHandler implements ChartEventHandler {
        Context context;
        String title;
        ZChart pieChart;
        /**
         * Unboxed in execute, so a null value throws NullPointerException.
         */
        Boolean isFromDashboard;
        ArrayList<Entry> entries;
        ArrayList<Entry> validData;
        String[] names;
        double[] values;
        String[] traffic;
        // Removes the slice highlight once the delay has passed.
        Runnable my_runnable = new Runnable() {
            public void run() {
                if (pieChart.getLastSelectedEntries() != null) {
                    pieChart.highlightEntries(null);
                    pieChart.plotAffected();
                    pieChart.invalidate();
                }
            }
        };
        Handler handler = new Handler();
        private ArcShape previous;


        public PieChartTapHandler(Context context, String title, ZChart pieChart, Boolean isFromDashboard, ArrayList<Entry> validData, ArrayList<Entry> entries, String[] names, double[] values, String[] traffic) {
            this.context = context;
            this.title = title;
            this.pieChart = pieChart;
            this.isFromDashboard = isFromDashboard;
            this.entries = entries;
            this.validData = validData;
            this.names = names;
            this.values = values;
            this.traffic = traffic;
        }

        @Override
        public void execute(MotionEvent motionEvent, IShape iShape, ZChart zChart, EventRecognizer eventRecognizer) {
            ArcShape tappedShape = (ArcShape) iShape;
            List<Entry> selectedEntries = pieChart.getLastSelectedEntries();
            Entry entry;

            if (iShape != null) {
                if (selectedEntries == null) {
                    handler.removeCallbacks(my_runnable);
                    previous = tappedShape;

                    ArrayList<Entry> entries1 = new ArrayList<>();
                    entries1.add((Entry) previous.getData());
                    entry = entries1.get(0);

                    String name = names[entries.indexOf(entry)];
                    if (isFromDashboard) {
                        String message = context.getResources().getString(R.string.time_text) + ":" + name + " --" + traffic[entries.indexOf(entry)] + "\n value : " + (int) values[entries.indexOf(entry)];
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        String message = title + ":" + name + " : " + traffic[entries.indexOf(entry)] + "\n Traffic : "
                                + (int) values[entries.indexOf(entry)] + " %";
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    handler.postDelayed(my_runnable, 2000);
                } else {
                    if (previous == null)
                        previous = (ArcShape) pieChart.getShapeForObject(selectedEntries.get(0));

                    if (tappedShape.getData() != previous.getData()) {
                        handler.removeCallbacks(my_runnable);
                        previous = tappedShape;

                        ArrayList<Entry> entries1 = new ArrayList<>();
                        entries1.add((Entry) previous.getData());
                        entry = entries1.get(0);

                        String name = names[entries.indexOf(entry)];
                        if (isFromDashboard) {
                            String message = context.getResources().getString(R.string.time_text) + ":" + name + " --" + traffic[entries.indexOf(entry)] + "\n value : " + (int) values[entries.indexOf(entry)];
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            String message = title + ":" + name + " : " + traffic[entries.indexOf(entry)] + "\n Traffic : " + (int) values[entries.indexOf(entry)] + " %";
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        handler.postDelayed(my_runnable, 2000);
                    } else {
                        pieChart.highlightEntries(null);
                        pieChart.plotAffected();
                        pieChart.invalidate();
                    }
                }
            }
        }
    }
}
