package com.calvodex.opm.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.SingleBarTapHandlerDetailPage;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.legend.LegendView;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.IShape;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Single-constant enum that serves as a shared holder for the chart builders.
 */
public enum UIUtil {

    INSTANCES;

    /**
     * Both sizes are read once, when the enum constant is created, and are not refreshed
     * afterwards.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    // formFactor: 0 = grid, 1 = list
    public View CreatePieChart1(float[] f, int[] colors, boolean isEmpty, String centerText, Context ctx, int formFactor, String[] legends) {
        ChartContainer chartContainer = new ChartContainer(ctx);
        ArrayList<Entry> entries;
        entries = new ArrayList<>();
        chartContainer.init();
        ZChart pieChart = chartContainer.getChart();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        int i = 0;
        // Each legend must contain a colon, and legends must be at least as long as f; indexOf
        // returns -1 otherwise and substring(0, -1) throws. For "Branch A : 12" the slice label is
        // "Branch A".
        for (float pie : f) {
            String orgName = legends[i];
            int index = orgName.indexOf(":");
            orgName = orgName.substring(0, index);
            orgName = orgName.trim();
            Entry entry = new Entry(i + "", pie);
            entry.setLabel(orgName);
            yVals1.add(entry);
            i++;
        }
        // The plotted data set uses yVals1, so zero slices are still passed to the chart; entries
        // keeps only the nonzero ones and drives the empty check and the list tap handler.
        for (int n = 0; n < yVals1.size(); n++) {
            if (yVals1.get(n).getY() != 0) {
                entries.add(yVals1.get(n));
            }
        }

        // All-zero or empty input draws one full grey slice of 100 with no hole and no center
        // text, and touch is off.
        if (entries.isEmpty()) {
            int colors3 = Color.rgb(239, 239, 244);
            List<Entry> entr = new ArrayList<>();
            entr.add(new Entry("0", 100));
            DataSet dataSet2 = new DataSet(entr, "", ZChart.ChartType.PIE);
            dataSet2.setColor(colors3);
            dataSet2.setDrawValues(false);
            dataSet2.setValueTextSize(0.0f);
            ChartData data2 = new ChartData(dataSet2);
            pieChart.setData(data2, true);
            PiePlotOptions pps = (PiePlotOptions) pieChart.getPlotOptions(ZChart.ChartType.PIE);
            pps.mHoleRadiusPercent = 0.0f;
            pps.isOuterRingEnabled = false;
            pps.isInnerRingEnabled = false;
            pps.setDrawEntryLabel(false);
            if (formFactor==0) {
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_START,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            }
                else {
                // In the list form the empty chart is 1.6 times as tall as pchartwidth.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(ctx.getResources().getDimension(R.dimen.pchartwidth) * 1.6));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            }
            pps.mDrawHole = false;
            pieChart.setTouchEnabled(false);

            return pieChart;
        } else {

            DataSet dataSet1 = new DataSet(yVals1, " ", ZChart.ChartType.PIE);
            ChartData data = new ChartData(dataSet1);
            data.setDrawValues(false);
            dataSet1.setColors(colors);
            pieChart.setData(data, true);
            PiePlotOptions pps = (PiePlotOptions) pieChart.getPlotOptions(ZChart.ChartType.PIE);
            pps.isOuterRingEnabled = false;
            pps.isInnerRingEnabled = false;
            pps.mRotationAngle = -90.0f;
            pps.setDrawEntryLabel(false);
            int s = 0;
            Typeface centrfont = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");

            if (isEmpty) {
                pps.mDrawHole = false;
                pps.mHoleRadiusPercent = 0.0f;
                pieChart.invalidate();
            } else {
                pps.mDrawHole = true;
                pps.mHoleRadiusPercent = 0.75f;
                // s counts every digit anywhere in the text, and the spans below cover the first s
                // characters. For "42 Devices", s = 2 and "42" is drawn at double size in the
                // primary text color.
                char[] valu = centerText.toCharArray();
                for (int j = 0; j < centerText.length(); j++) {
                    if (Character.isDigit(valu[j])) {
                        s = s + 1;
                    }
                }
                pps.setCenterCircleColor(ctx.getResources().getColor(R.color.home_card_background));
                pps.centerTextFont = centrfont;
                SpannableString ss = new SpannableString(centerText);
                // The single "|" evaluates both comparisons; on booleans the result equals "||".
                if(formFactor==0|formFactor==1){
                    ss.setSpan(new RelativeSizeSpan(2f), 0, s, 0);
                    ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.list_primary_text)), 0, s, 0);

                    pps.centerTextSizeInDp = 14;
                    pps.setCenterText(ss);
                    pps.centerTextColor = ctx.getResources().getColor(R.color.list_primary_text);
                } else {
                    ss.setSpan(new RelativeSizeSpan(2f), 0, s, 0);
                    ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.list_primary_text)), 0, s, 0);
                    pps.setCenterText(centerText);
                    pps.centerTextSizeInDp = 14;
                    pps.centerTextColor = ctx.getResources().getColor(R.color.list_primary_text);
                }
            }
            // Touch is disabled only for the grid form factor.
            pieChart.setTouchEnabled(formFactor!=0);
            pps.setDrawCenterText(true);
            Description description = new Description();
            description.setText("");
            pieChart.setDescription(description);
            pieChart.setMinOffset(11);
            new LegendView(ctx).setEnabled(false);
            if(formFactor==0)
            {
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(R.dimen.pchartgridheight),(int)ctx.getResources().getDimension(R.dimen.pchartgridheight));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            } else if(formFactor==1){
                // Only the list form attaches a tap handler. It receives the nonzero entries and
                // the digit count s.
                pieChart.tapEventListener.handler = new PieChartHandler(ctx,s,s,centerText,pieChart,pps,entries,centrfont);
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ctx.getResources().getDimension(R.dimen.pchartwidth));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            }
            chartContainer.tooltipView.setEnable(false);
            pieChart.invalidate();
            return pieChart;
        }
    }

    /**
     * formFactor 0 and 1 size the chart from dimens; any other value leaves its default layout
     * params.
     */
    public View CreatePieChart2(float[] f, int[] colors, boolean isEmpty, String maintext, Context ctx, int formFactor) {
        ChartContainer chartContainer = new ChartContainer(ctx);
        ZChart pieChart = chartContainer.getChart();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        int i = 0;
        for (float pie : f) {
            entries.add(new Entry(i + "", pie));
            i++;
        }
        DataSet dataSet1 = new DataSet(entries, " ", ZChart.ChartType.PIE);

        dataSet1.setColors(colors);
        dataSet1.setDrawValues(false);
        dataSet1.setValueTextSize(0.0f);
        pieChart.setMinOffset(11);
        ChartData data = new ChartData(dataSet1);
        data.setDrawValues(false);
        data.setValueTextSize(0.0f);
        // Writes into the caller's colors array. It applies only to formFactor 2 when the first
        // value is zero; f must hold at least two values, since f[1] is also read below.
        if (formFactor==2 && f[0] == 0) {
            colors[1] = ctx.getResources().getColor(R.color.piechart_ring_color);
        }
        pieChart.setData(data, true);


        PiePlotOptions pps = (PiePlotOptions) pieChart.getPlotOptions(ZChart.ChartType.PIE);
        pps.setInnerRingEnabled(false);

        pps.setOuterRingEnabled(false);

        if (isEmpty) {
            pps.setmDrawHole(false);
        } else {
            pps.setCenterCircleColor(ctx.getResources().getColor(R.color.home_card_background));
            pps.setmDrawHole(true);
            pps.setmHoleRadiusPercent(0.7f);
            // A missing condensed font is ignored here; the regular font is loaded just below
            // without a guard.
            try {
                pps.centerTextFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/Roboto-Condensed.ttf");
            }  catch (Exception e) {
            }
            int decimalt = 0;
            char[] valu = maintext.toCharArray();
            for (int j = 0; j < maintext.length(); j++) {
                if (Character.isDigit(valu[j])) {
                    decimalt = decimalt + 1;
                }
            }

            // The chained assignment sets the center font to Roboto-Regular, replacing the
            // condensed font loaded above, and keeps the typeface for the non-list branch.
            Typeface centrfont = pps.centerTextFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
            pps.mRotationAngle = -90.0f;
            SpannableString s = new SpannableString(maintext);
            if (formFactor==0|formFactor==1){
                s.setSpan(new RelativeSizeSpan(2f), 0, decimalt, 0); // set size
                s.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.list_primary_text)), 0, decimalt, 0);
                pps.centerTextSizeInDp = 14;
                pps.centerTextColor = ctx.getResources().getColor(R.color.list_primary_text);
            }
            else {
                pps.centerTextSizeInDp = 14;
                pps.setCenterText(maintext);
                pps.centerTextFont = centrfont;
                pps.centerTextColor = ctx.getResources().getColor(R.color.list_primary_text);
            }
        }
        pieChart.setTouchEnabled(false);
        pps.setDrawCenterText(true);
        // Padding values are raw pixels and do not scale with density.
        pieChart.setPadding(300, 30, 0, 0);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        // Animation is skipped only when the second value is exactly 100.
        if (f[1] != 100) {
            pieChart.animateY(1000);
        }
        new LegendView(ctx).setEnabled(false);
        if(formFactor==0)
        {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(R.dimen.pchartgridheight),(int)ctx.getResources().getDimension(R.dimen.pchartgridheight));
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            pieChart.setLayoutParams(params);
        } else if(formFactor==1){
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(R.dimen.pchartwidth),(int)ctx.getResources().getDimension(R.dimen.pchartwidth));
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            pieChart.setLayoutParams(params);
        }
        pieChart.invalidate();
        return pieChart;
    }

    public ZChart gridSLA(List<float[]> floatArrayList, int[] colors, Context context, boolean isVertical, List<String> xlabels, String[] legends, int formFactor, FragmentActivity activity, String[] descriptions, int[] prevcolors) {
        ZChart barChart;
        ChartData data;

        ChartContainer chartContainer = new ChartContainer(context);
        barChart = chartContainer.getChart();
        ArrayList<ArrayList<Entry>> rawdata = new ArrayList<>();
        ArrayList<ArrayList<DataSet>> dataSetList = new ArrayList<>();
        ArrayList<DataSet> dataSets = new ArrayList<>();
        if (formFactor==1) {
            // Only the first value of each array is used: one single-entry data set per label.
            // xlabels must have at least floatArrayList.size() entries.
            List<Float> localdata = new ArrayList<>(); // first value of each array, one bar per label
            for (int i = 0; i < floatArrayList.size(); i++) {
                localdata.add(i, 0.0f);
            }
            for (int i = 0; i < floatArrayList.size(); i++) {
                localdata.set(i, floatArrayList.get(i)[0]);
            }
            for (int i = 0; i < localdata.size(); i++) {
                ArrayList<Entry> yVals = new ArrayList<>();
                Entry entry = new Entry(i + "", localdata.get(i));
                entry.setLabel(xlabels.get(i));
                yVals.add(entry);
                rawdata.add(yVals);
            }
            for (int i = 0; i < rawdata.size(); i++) {
                DataSet dataSet = new DataSet(rawdata.get(i), xlabels.get(i), ZChart.ChartType.BAR);
                // With exactly one color per bar each bar keeps its own color; otherwise colors
                // alternate by parity and need at least two entries. For three bars and two
                // colors, the bars get colors[0], colors[1], colors[0].
                if (colors.length == rawdata.size()) {
                    dataSet.setColor(colors[i]);
                } else {
                    dataSet.setColor(colors[i % 2]);
                }
                dataSets.add(dataSet);

            }

            data = new ChartData(dataSets);


            if (isVertical) {
                data.setDrawValues(false);
            } else {
                data.setDrawValues(true);
                data.setValueTextSize(12.0f);
            }
        } else {
            List<List<Float>> data1 = new ArrayList<>();
            int i;
            for (i = 0; i < legends.length; i++) {
                data1.add(new ArrayList<>());
            }
            // Transposes the input so that series i holds the i-th value of every array. For
            // [[1,2],[3,4]] with two legends, series 0 is [1,3] and series 1 is [2,4]. An array
            // longer than legends throws IndexOutOfBoundsException.
            for (float[] stringListEntry : floatArrayList) {
                for (i = 0; i < stringListEntry.length; i++) {
                    data1.get(i).add(stringListEntry[i]);
                }
            }
            for (i = 0; i < data1.size(); i++) {
                ArrayList<Entry> yValues = new ArrayList<>();
                for (int j = 0; j < data1.get(i).size(); j++) {
                    Entry entry = new Entry(j + "", data1.get(i).get(j));
                    entry.setLabel(legends[i]);
                    yValues.add(entry);
                }
                rawdata.add(yValues);
            }

            for (i = 0; i < rawdata.size(); i++) {
                ArrayList<DataSet> setbar = new ArrayList<>();
                DataSet dataSet = new DataSet(rawdata.get(i), legends[i], ZChart.ChartType.BAR);
                setbar.add(dataSet);
                dataSetList.add(setbar);
            }
            for (i = 0; i < dataSetList.size(); i++) {
                for (int j = 0; j < dataSetList.get(i).size(); j++) {
                    dataSetList.get(i).get(j).setColor(colors[j]);
                    dataSets.add(dataSetList.get(i).get(j));
                }
            }
            // This pass sets the final color of each series by its index, replacing the colors set
            // in the loop above; colors needs at least legends.length entries.
            for (i = 0; i < dataSets.size(); i++) {
                dataSets.get(i).setColor(colors[i]);
            }
            data = new ChartData(dataSets);
            data.setValueTextColor(ContextCompat.getColor(context, R.color.text_primary));
            data.setDrawValues(false);
        }
        barChart.setData(data, true);

        BarPlotOptions barPlotOptions = (BarPlotOptions) barChart.getPlotOptions().get(ZChart.ChartType.BAR);
        if (barPlotOptions != null)
        {
            // Stacking places the per-legend series on top of each other at each x position.
            barPlotOptions.isStack = true;
            barPlotOptions.barMaxWidPx = 100.0f;
            barPlotOptions.barMinWidPx = 90.0f;
            barPlotOptions.barSpacePx = 50.0f;


            barPlotOptions.setDrawValueAboveBar(false);
        }
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setEnabled(true);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.text_primary));

        YAxis axis = barChart.createYAxis();
        axis.setLabelCount(6, AxisBase.LabelCountType.AUTO);
        axis.setEnabled(true);
        axis.setTextSize(10f);
        axis.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        if (isVertical) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.pchartgridheight_sla));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            barChart.setLayoutParams(params);
            xAxis.setLabelCount(2, AxisBase.LabelCountType.AUTO);
            barChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(String value, AxisBase axis) {

                    // Axis values are read as integer indexes into xlabels. -1 yields a blank
                    // label, any other index outside xlabels throws, and a non-integer value
                    // throws NumberFormatException.
                    int posindex = Integer.parseInt(value);
                    if (posindex == -1)
                        return "";
                    return xlabels.get(posindex);
                }
            });
        } else {
            // The chart gets 90% of the screen width and two thirds of its height. For 1080x1920
            // that is 972x1280 pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - (width / 10), (height / 3) * 2);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            barChart.setLayoutParams(params);
            xAxis.setLabelRotationAngle(45f);
            // A forced count equal to the number of labels requests one tick per label, with
            // labels rotated to fit.
            xAxis.setLabelCount(xlabels.size(), AxisBase.LabelCountType.FORCED);
            barChart.scrollEventListener.handler = new SimplePanHandler();
            barChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(String value, AxisBase axis) {

                    int posindex = Integer.parseInt(value);
                    if (posindex == -1)
                        return "";
                    return " " + xlabels.get(posindex);
                }
            });
        }
        // A bar tap handler is attached only to the horizontal layout, and only when descriptions
        // are given.
        if (!isVertical)
        {
            if (descriptions != null) {
                barChart.tapEventListener.handler = new SingleBarTapHandlerDetailPage(activity, descriptions, xlabels, floatArrayList, prevcolors);
            }

        }
        barChart.setRotated(false);

        barChart.invalidate();
        return barChart;
    }

    /**
     * Scroll handler that pans the plot only while an entry is selected or the chart is zoomed on
     * either axis; otherwise the event is ignored.
     */
    static class SimplePanHandler implements ChartEventHandler {

        @Override
        public void execute(MotionEvent me, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {
            if (zChart != null && me != null && eventRecognizer != null) {

                if (zChart.getLastSelectedEntries() != null ||
                        zChart.getViewPortHandler().getScaleX() != 1 || zChart.getViewPortHandler().getScaleY() != 1) {
                    // Highlights are cleared before scrolling so that shapes highlighted at the
                    // old position are not drawn after the pan.
                    zChart.highlightShapes.clear();
                    zChart.scrollPlot(me, (ScrollEventRecognizer) eventRecognizer);
                    zChart.plotAffected();
                    zChart.invalidate();
                }
            }
        }
    }

    public View widgetview(final String widgetName, JSONObject data, boolean gridWidget, Context context, String widgetType) {
        // Passes null for the last three arguments of the longer overload.
        return widgetview(widgetName, data , gridWidget, context, widgetType,  null, null, null);
    }
}
