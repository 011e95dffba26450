package com.calvodex.opm.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.calvodex.opm.R;
import com.calvodex.opm.android.constants.Constants;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.legend.LegendView;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;
import com.zoho.charts.shape.SimplePathShape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum UIUtil {

    INSTANCES;

    public IShape getHighLightedShapes(List<Entry> highlightedEntries, ZChart chart) {

        // Precondition: highlightedEntries must hold at least one entry. The first entry alone
        // sets the crosshair position and the axis used for its y pixel.
        DataSet set = chart.getData().getDataSetForEntry(highlightedEntries.get(0));
        SimplePathShape highlightShape_l = new SimplePathShape();
        SimplePathShape horHightlight_l = new SimplePathShape();

        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues_l = chart.getFinalYDataValues();
        // Without plotted values no markers can be placed, so a bare shape with no path is
        // returned.
        if (finalYDataValues_l == null) {
            return highlightShape_l;
        }
        float xPixel = 0, yPixel = 0;
        double xVal = 0, yVal = 0;
        xVal = highlightedEntries.get(0).getX();
        yVal = highlightedEntries.get(0).getY();
        xPixel = chart.getXTransformer().getPixelForValue(xVal);
        yPixel = chart.getYTransformer(set.getAxisIndex()).getPixelForValue(yVal);
        float[] highlightPixel_l = new float[]{xPixel, yPixel};

        Path path_l = new Path();
        Path path_hor = new Path();

        path_l.moveTo(xPixel, chart.getViewPortHandler().contentTop());
        path_l.lineTo(xPixel, chart.getViewPortHandler().contentBottom());

        path_hor.moveTo(chart.getViewPortHandler().contentLeft(), highlightPixel_l[1]);
        path_hor.lineTo(chart.getViewPortHandler().contentRight(), highlightPixel_l[1]);

        highlightShape_l.setPath(path_l);
        highlightShape_l.setLabel("highlight");
        highlightShape_l.setStrokeColor(Color.rgb(105, 105, 105));
        highlightShape_l.setStyle(Paint.Style.STROKE);
        highlightShape_l.setStrokeWidth(3.0F);

        horHightlight_l.setPath(path_hor);
        horHightlight_l.setLabel("highlight");
        horHightlight_l.setStrokeColor(Color.rgb(105, 105, 105));
        horHightlight_l.setStyle(Paint.Style.STROKE);
        horHightlight_l.setStrokeWidth(3.0F);

        List<IShape> subShapeList = new ArrayList<>(highlightedEntries.size());

        for (Entry entry : highlightedEntries) {
            DataSet datageriveSet = chart.getData().getDataSetForEntry(entry);
            int dataIndex = datageriveSet.getEntryIndex(entry);
            int setIndex = chart.getData().getIndexOfDataSet(datageriveSet);
            int axisIndex = datageriveSet.getAxisIndex();

            // Every highlighted data set must carry a LineRadarDataSetOption; any other option
            // type throws ClassCastException here.
            LineRadarDataSetOption lineRadarDataSetOption = (LineRadarDataSetOption)datageriveSet.getDataSetOption();
            // Hidden series, and series drawn without point shapes, get no marker.
            if (!datageriveSet.isVisible() || lineRadarDataSetOption.getShapeProperties() == null) {
                continue;
            }

            // The marker is 2 dp larger than the smaller side of the series shape. For example, a
            // 10x8 px shape on a density-2 screen gives 8 + 4 = 12 px.
            float size = Math.min(lineRadarDataSetOption.getShapeProperties().getSize().width, lineRadarDataSetOption.getShapeProperties().getSize().height);
            size += Utils.convertDpToPixel(2);

            // finalYDataValues is keyed by axis index, then data set index, then entry index. Each
            // value holds the plotted x at [0] and y at [1], so the markers sit where the series
            // was drawn rather than at the raw entry values.
            xVal = finalYDataValues_l.get(axisIndex).get(setIndex).get(dataIndex)[0];
            yVal = finalYDataValues_l.get(axisIndex).get(setIndex).get(dataIndex)[1];
            xPixel = chart.getXTransformer().getPixelForValue(xVal);
            yPixel = chart.getYTransformer(datageriveSet.getAxisIndex()).getPixelForValue(yVal);

            MarkerShape highlightCircle = null;
            float[] pixelPoints = {xPixel, yPixel};
            // On a rotated chart the value axes swap screen directions, so the pixel x and y are
            // exchanged for the marker.
            if(chart.isRotated()) {
                highlightCircle = new MarkerShape(); // Actual points for Horizontal Axis
                highlightCircle.setX(pixelPoints[1]);
                highlightCircle.setY(pixelPoints[0]);
            } else {
                highlightCircle = new MarkerShape(); // Actual points for Vertical Axis
                highlightCircle.setX(pixelPoints[0]);
                highlightCircle.setY(pixelPoints[1]);
            }

            highlightCircle.setBoundSize(FSize.getInstance(size, size));
            highlightCircle.setType(lineRadarDataSetOption.getShapeProperties().getType());
            highlightCircle.setStyle(Paint.Style.FILL);
            highlightCircle.setColor(datageriveSet.getColor());
            subShapeList.add(highlightCircle);
        }

        // The horizontal line and the markers become children of the vertical line shape, so the
        // caller gets them all back as one shape.
        highlightShape_l.addSubShape(horHightlight_l);
        highlightShape_l.addAllSubShape(subShapeList);

        return highlightShape_l;
    }


    public View getDashboardConvChart(JSONArray arrayDatas, String customIdeaLabel, boolean isWidget, int id) {
        // Null or empty input yields no view, so callers must handle null.
        if (arrayDatas == null || arrayDatas.length() == 0) {
            return null;
        }

        JSONObject jsonObject;
        int count = (arrayDatas != null) ? arrayDatas.length() : 0;
        // At most 12 slices are drawn. With 15 elements, slots 0 to 10 come from elements 0 to 10
        // and slot 11 from element 14; elements 11 to 13 are dropped.
        count = count > 12 ? 12 : count;

        String[] interfacenames = new String[count];
        double[] octetValues = new double[count];
        String[] traffics = new String[count];

        for (int index = 0; index < count - 1; index++) {
            jsonObject = arrayDatas.optJSONObject(index);
            String ifsName = jsonObject.optString("Name");
            String type = jsonObject.optString("traffic");
            String traffic = jsonObject.optString("volume");
            interfacenames[index] = ifsName;
            traffics[index] = traffic;
            // Only the first space-separated token of "traffic" is parsed, so "12.5 MB" gives
            // 12.5. A missing field yields "", and Double.valueOf then throws
            // NumberFormatException.
            double octets = Double.valueOf(type.split(" ")[0]);
            octetValues[index] = octets;
        }

        // The last slot always takes the last element of the array, even when the array was truncated
        jsonObject = arrayDatas.optJSONObject(arrayDatas.length() - 1);
        String ifsName = jsonObject.optString("Name");
        String type = jsonObject.optString("traffic");
        interfacenames[count - 1] = ifsName;
        double octets = Double.valueOf(type.split(" ")[0]);
        octetValues[count - 1] = octets;


        return createPieChart(count, interfacenames, octetValues, traffics, isWidget, customIdeaLabel, OPMDelegate.dINSTANCE,false);

    }

    public View getDashboardPieChart(JSONArray arrayDatas, String customIdeaLabel, boolean isWidget, Context mcontext) {


        if (arrayDatas == null || arrayDatas.length() == 0) {
            return null;
        }

        JSONArray jsonObjectArray;
        JSONObject jsonObject;
        // Holds the last positive value seen, or -1 if there was none. It serves only to flag that
        // at least one slice is non-zero.
        double maxValOfOctet = -1;
        int count = (arrayDatas != null) ? arrayDatas.length() : 0;

        String[] interfacenames = new String[count];
        double[] octetValues = new double[count];
        String[] traffics = new String[count];

        int indexofCount = 0;
        // Elements are first read as arrays of name, traffic and octets. Any exception switches to
        // the object layout below, including a null from optJSONArray when an element is an object
        // or a number that fails to parse.
        try {


            for (indexofCount = 0; indexofCount < count; indexofCount++) {
                jsonObjectArray = arrayDatas.optJSONArray(indexofCount);
                String ifsName = jsonObjectArray.optString(0);
                String traffic = jsonObjectArray.optString(1);
                double octets = Double.valueOf(jsonObjectArray.optString(2));
                interfacenames[indexofCount] = ifsName;
                traffics[indexofCount] = traffic;
                octetValues[indexofCount] = octets;
                if (octetValues[indexofCount] > 0) {
                    maxValOfOctet = octetValues[indexofCount];
                }
            }
        } catch (Exception e) {

            // Entries are not arrays: read every element again as an object
            for (int indexofCount2 = 0; indexofCount2 < count; indexofCount2++) {
                // Slots written before the failure are overwritten here. An exception thrown in
                // this loop is not caught and reaches the caller.
                jsonObject = arrayDatas.optJSONObject(indexofCount2);
                String ifsName = jsonObject.optString("Name");
                String traffic = jsonObject.optString("traffic");
                double octets = Double.valueOf(jsonObject.optString("octets"));
                interfacenames[indexofCount2] = ifsName;
                traffics[indexofCount2] = traffic;
                octetValues[indexofCount2] = octets;
                if (octetValues[indexofCount2] > 0) {
                    maxValOfOctet = octetValues[indexofCount2];
                }
            }
        }

        // When every value is zero or negative, no chart is built and null is returned.
        if(maxValOfOctet==-1){
            return null;
        }

        return createPieChart(count, interfacenames, octetValues, traffics, isWidget, customIdeaLabel, mcontext,false);

    }

    /**
     * xValues must have at least as many items as yValues. Each entry is named by its index and
     * labelled with the matching xValues item.
     */
    public View CreateHeatmap(final List<String> xValues, float[] yValues, int[] colors, boolean isHideCenText, String customIdeaID, Context mcontext, int chartpage) {

        ArrayList<Entry> configEntryArray1 = new ArrayList<>();

        float HeatmapYvalues[] = new float[yValues.length];
        final ArrayList<String> HeatmapXvalues = new ArrayList<>();

        for (int index = 0; index < yValues.length; index++) {
            HeatmapYvalues[index] = yValues[index];
            HeatmapXvalues.add(((int) yValues[index]) + "\n" + xValues.get(index));

        }
        final ChartContainer container = new ChartContainer(mcontext);
        final ZChart chart = container.getChart();
        ArrayList<Entry> pieEntries1 = new ArrayList<>();
        int index = 0;

        for (float value : yValues) {
            Entry e = new Entry("" + index, (float) value);
            e.setLabel(xValues.get(index));
            pieEntries1.add(e);
            index++;
        }
        for(int index2=0;index2<pieEntries1.size();index2++)
        {
            // Zero values stay in the drawn data set but are left out of configEntryArray1, which
            // only the page 1 tap handler receives.
            if(pieEntries1.get(index2).getY()!=0)
                configEntryArray1.add(pieEntries1.get(index2));
        }
        Typeface typeFace = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Roboto-Regular.ttf");
        // When every value is zero, a single light-grey full slice with no hole stands in for the
        // chart, and touch is off.
        if(configEntryArray1.isEmpty())
        {

            int emptyColor =  Color.rgb(239, 239, 244);
            List<Entry> entries = new ArrayList<>();
            entries.add(new Entry("0", 100.0));
            DataSet dataSet = new DataSet(entries, "", ZChart.ChartType.PIE);
            dataSet.setColor(emptyColor);
            dataSet.setDrawValues(false);

            dataSet.setValueTextSize(0);
            chart.setData(new ChartData(dataSet), true);
            PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions(ZChart.ChartType.PIE);

            options.setmHoleRadiusPercent(0);
            options.setOuterRingEnabled(false);
            options.setInnerRingEnabled(false);
            options.setDrawEntryLabel(false);

            if(chartpage==0)
            {

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }
            else {
                // On pages other than 0, the placeholder is 1.6 times the pchartwidth dimension
                // high.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(mcontext.getResources().getDimension(R.dimen.pchartwidth)*1.6));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }
            options.setmDrawHole(false);
            chart.setTouchEnabled(false);
        }
        else
        {    DataSet dataSet = new DataSet(pieEntries1, "", ZChart.ChartType.PIE);

            ChartData cData = new ChartData(dataSet);
            cData.setDrawValues(false);
            dataSet.setColors(colors);
            chart.setData(cData, true);

            PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions(ZChart.ChartType.PIE);

            options.setOuterRingEnabled(false);
            options.setInnerRingEnabled(false);

            options.mRotationAngle = -90.0F;

            options.setDrawEntryLabel(false);
            int centerTextLen=0;

            if (isHideCenText) {
                options.setmDrawHole(false);
                options.setmHoleRadiusPercent(0);
                chart.invalidate();
            } else {

                options.setCenterCircleColor(mcontext.getResources().getColor(R.color.home_card_background));
                options.setmDrawHole(true);
                options.mHoleRadiusPercent = 0.75F;
                // The span length counts digits anywhere in the label but is applied from the
                // start. So "42 alarms" enlarges "42", while "v2 up" enlarges only "v".
                char[] centerText1 = customIdeaID.toCharArray();
                // The enlarged, coloured prefix spans as many characters as the label has digits
                for (int index1 = 0; index1 < customIdeaID.length(); index1++) {
                    if (Character.isDigit(centerText1[index1])) {
                        centerTextLen++;
                    }
                }
                // Centre text
                options.centerTextFont = typeFace;
                SpannableString string = new SpannableString(customIdeaID);
                // Pages 0 and 1 set the styled string. Other pages set the plain customIdeaID
                // text.
                if(chartpage == 0 | chartpage ==1)
                {
                    final float proportion=2.0f;
                    string.setSpan(new RelativeSizeSpan(proportion), 0, centerTextLen, 0);
                    string.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.list_primary_text)), 0, centerTextLen, 0);
                    options.centerTextSizeInDp = 14;
                    options.setCenterText(string);
                    options.centerTextColor = mcontext.getResources().getColor(R.color.list_primary_text);
                }
                else{
                    final float proportion=2.0f;
                    string.setSpan(new RelativeSizeSpan(proportion), 0, centerTextLen, 0);
                    string.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.list_primary_text)), 0, centerTextLen, 0);
                    options.setCenterText(customIdeaID);
                    options.centerTextSizeInDp = 14;
                    options.centerTextColor = mcontext.getResources().getColor(R.color.list_primary_text);
                }

            }
            chart.setTouchEnabled(false);
            options.setDrawCenterText(true);


            // Padding is in pixels, not dp, so the left inset does not scale with screen density.
            chart.setPadding(300, 30, 0, 0);
            final LegendView legendView = new LegendView(mcontext);
            legendView.setEnabled(false);

            container.tooltipView.setEnable(false);

            chart.setMinOffset(11);

            // Page 0 is a fixed square of pchartgridheight with touch off. Page 1 is tappable and
            // full width. Other pages get no layout params here.
            if (chartpage == 0) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) mcontext.getResources().getDimension(R.dimen.pchartgridheight), (int) mcontext.getResources().getDimension(R.dimen.pchartgridheight));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }
            else  if (chartpage == 1) {
                chart.setTouchEnabled(true);
                chart.setClickable(true);
                // centerTextLen is passed for both length arguments of the handler.
                chart.tapEventListener.handler = new PieChartHandler(mcontext, centerTextLen, centerTextLen, customIdeaID,
                        chart, options, configEntryArray1, typeFace);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mcontext.getResources().getDimension(R.dimen.pchartwidth));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);            }
        }
        chart.invalidate();
        return  chart;
    }


    /**
     * Returns null when OctetValues is null or empty, because the chart is only built inside the
     * check. Each entry's x is its array position, which ties every slice to the same index in
     * configVariables and configValues.
     */
    public ZChart createPieChart(int count, String[] configVariables, double[] OctetValues, String[] configValues, boolean isWidget, final String customIdeaID, Context mcontext,boolean isOverlayWidget) {

        // The colour count follows count rather than OctetValues.length; both callers here pass
        // the array length.
        int[] colors = OPMUtil.INSTANCE.getChartColors(count);
        ZChart chart = null;
        ArrayList<Entry> pieEntries = new ArrayList<>();
        ArrayList<Entry> configEntryArray = new ArrayList<>();

        if (OctetValues != null && OctetValues.length > 0) {
            for (int index = 0; index < OctetValues.length; index++) {
                pieEntries.add(new Entry(index, (float)OctetValues[index]));
            }

            for (int index = 0; index < pieEntries.size(); index++) {
                if (pieEntries.get(index).getY() != 0) {
                    configEntryArray.add(pieEntries.get(index));
                }
            }

            // A single zero value gets a filler slice so that an empty ring is drawn
            if (OctetValues.length == 1 && OctetValues[0] == 0) {
                // The filler has y 1, so the zero slice has no width and the filler fills the
                // whole ring. The colour array is replaced by two colours to match the two
                // entries.
                pieEntries.add(new Entry(100.0, 1.0));
                colors = new int[]{Color.parseColor(OPMDelegate.dINSTANCE.getResources().getStringArray(R.array.colors_array)[0]),
                        mcontext.getResources().getColor(R.color.empty_piechart_defaultcolor)};
            }

            final DataSet dataSet1 = new DataSet(pieEntries, "", ZChart.ChartType.PIE);
            dataSet1.setColors(colors);

            ChartData cData = new ChartData(dataSet1);
            cData.setDrawValues(false);
            final ChartContainer container = new ChartContainer(mcontext);
            container.init();
            chart = container.getChart();

            chart.setData(cData, true);
             chart.setMinOffset(11);

            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            chart.setContentDescription("");
            final LegendView legendView = new LegendView(mcontext);
            legendView.setEnable(false);


             legendView.setEnabled(false);

            int childCount = chart.getChildCount();
            chart.setTouchEnabled(false);


            // Widgets get a non-interactive square of pchartgridheight. Otherwise the chart is a
            // tappable square of pchartwidth, and its handler receives both the full entry list
            // and the non-zero entry list.
            if (isWidget) {

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) mcontext.getResources().getDimension(R.dimen.pchartgridheight),(int) mcontext.getResources().getDimension(R.dimen.pchartgridheight));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);

            } else  {
                chart.setTouchEnabled(true);
                chart.setClickable(true);
                chart.tapEventListener.handler = new PieChartTapHandler(mcontext, customIdeaID,
                        chart, isOverlayWidget, configEntryArray, pieEntries, configVariables, OctetValues, configValues);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) mcontext.getResources().getDimension(R.dimen.pchartwidth),(int) mcontext.getResources().getDimension(R.dimen.pchartwidth));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }


        }
        return chart;
    }

    /**
     * Returns null when octetValues is null or empty. The container is still created before that
     * check.
     */
    public ZChart createPieChartZohoGraph(int count, String[] configVariables, double[] octetValues, String[] configValues, boolean isWidget, String customIdeaID, Context mcontext, boolean isOverlayWidget) {

        ChartContainer container = new ChartContainer(mcontext);
        container.init();
        ZChart chart = container.getChart();
        int[] colors = Constants.getColorsArray(count);
        ArrayList<Entry> pieEntries = new ArrayList<>();

        if (octetValues != null && octetValues.length > 0) {
            for (int index = 0; index < octetValues.length; index++) {
                pieEntries.add(new Entry("" + index, octetValues[index]));
            }

            ArrayList<Entry> configEntryArray = new ArrayList<>();
            for (Entry entry : pieEntries) {
                if (entry.getY() != 0) {
                    configEntryArray.add(entry);
                }
            }

            // Only zero values: draw a single grey placeholder slice
            if (configEntryArray.isEmpty()) {
                List<Entry> entries = new ArrayList<>();
                entries.add(new Entry("0", 100.0));
                DataSet dataSet = new DataSet(entries, "", ZChart.ChartType.PIE);
                dataSet.setColor(ContextCompat.getColor(mcontext, R.color.tint_grey));
                dataSet.setDrawValues(false);
                dataSet.setValueTextSize(0);
                chart.setData(new ChartData(dataSet), true);
                PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions(ZChart.ChartType.PIE);

                options.mHoleRadiusPercent = 0.0F;
                options.isOuterRingEnabled = false;
                options.isInnerRingEnabled = false;
                options.setDrawEntryLabel(false);

                // The widget placeholder fills its parent. Otherwise it is 1.6 times pchartwidth
                // high with 300 px left padding, the same as the interactive layout below.
                if (isWidget) {
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                    chart.setLayoutParams(layoutParams1);
                    options.mDrawHole = false;
                } else {
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mcontext.getResources().getDimension(R.dimen.pchartwidth) * 1.6));
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    chart.setLayoutParams(layoutParams1);
                    chart.setPadding(300, 30, 0, 0);
                    options.mDrawHole = false;
                }
                chart.setTouchEnabled(false);
                return chart;
            }

            DataSet dataSet = new DataSet(pieEntries, "", ZChart.ChartType.PIE);
            dataSet.setColors(colors);
            dataSet.setValueTextSize(0);

            ChartData cData = new ChartData(dataSet);
            cData.setDrawValues(false);
            chart.setData(cData, true);
            chart.setRotated(false);

            PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
            options.setOuterRingEnabled(false);
            options.setInnerRingEnabled(false);
            options.mRotationAngle = -90.0F;
            options.setCenterCircleEnabled(false);
            options.setDrawEntryLabel(false);

            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            chart.setContentDescription("");
            chart.getChildCount();
            chart.setTouchEnabled(false);

            // Widgets return a fill-parent chart with touch off and no tap handler.
            if (isWidget) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
                return chart;
            }

            chart.setTouchEnabled(true);
            chart.setClickable(true);
            // The handler gets the full entry list and the non-zero list. A slice's index matches
            // positions in configVariables, configValues and octetValues.
            chart.tapEventListener.handler = new PieTapHandler(configVariables, pieEntries, isOverlayWidget, customIdeaID,
                    configValues, mcontext, octetValues, chart, configEntryArray);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mcontext.getResources().getDimension(R.dimen.pchartwidth) * 1.6));
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            chart.setLayoutParams(layoutParams1);
            chart.setPadding(300, 30, 0, 0);
            return chart;
        }
        return null;
    }
}
