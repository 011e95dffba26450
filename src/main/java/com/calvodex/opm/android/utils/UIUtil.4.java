package com.calvodex.opm.android.utils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import com.calvodex.opm.R;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.views.BarGraphview;
import com.calvodex.opm.android.views.TableViewGrid;
import com.calvodex.opm.android.views.VerticalStackedBarKt;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.IShape;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import module.login.ui.utilities.LoginHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns one widget's JSON into a view. The fields below are shared state: every
 * call to widgetview overwrites defaultJson, widgtetDataJson and chartJson, and replaces
 * tableViewGrid and extradata on the paths that build a table. A view must be fully built from one
 * call's data before the next call starts.
 */
public enum UIUtil {
    INSTANCES;

    JSONObject chartJson;
    TableViewGrid tableViewGrid;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    JSONObject defaultJson = null;
    JSONArray widgtetDataJson = new JSONArray();
    JSONObject extradata = null;
    public String searchedString = "";
    /**
     * Both sizes are read once, when the enum is first used, from the whole display in pixels.
     * Later rotation or resizing does not change them.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Builds the view for the widget stored under currentwidgets in response, or returns null when
     * any required key is missing, empty or has the wrong shape. The shape of WidgetData picks the
     * path. As an array, it goes to the list-style types further down. As an object, it goes to
     * the chart-style types. As a plain string, only CustomText gets a view. For the grid types,
     * currentPosition must be JSON text; its "rows" array supplies the cells. The three callbacks
     * are only used by OverallSummary.
     */
    public View widgetview(String currentwidgets, JSONObject response, boolean expandedview, Context context, String currentPosition, Function2<Integer, String, Unit> onScopeTabChange, Function1<String, Unit> onPeriodChange, Function1<String, Unit> period) {


        if(response == null) {
            return null;
        }else if(!response.has(currentwidgets)){
            return null;
        }
        defaultJson = response.optJSONObject(currentwidgets);
        if(defaultJson == null) {
            return null;
        }else if(!defaultJson.has("WidgetData")){
            return null;
        }


        // optJSONArray gives null when WidgetData is not an array. That null is what sends the
        // call into the object path, where the same key is read again as an object.
        widgtetDataJson = defaultJson.optJSONArray("WidgetData");


        if (widgtetDataJson == null) {
            chartJson = defaultJson.optJSONObject("WidgetData");


            // WidgetData that is neither an array nor an object gets a view only for CustomText;
            // every other type returns null.
            if (chartJson == null) {
                if(defaultJson.optString("WidgetType").equals("CustomText") && defaultJson.has("WidgetData")){
                    String customText = defaultJson.optString("WidgetData");
                    View contextView = LayoutInflater.from(context).inflate(R.layout.button_center, null, false);

                    return contextView;
                }

                return null;
            }



            // An empty WidgetData object returns null before any type is checked.
            if (chartJson.length() == 0) {
                return null;
            }

            else{


                String widgetType = defaultJson.optString("WidgetType");

                if(widgetType.equals("CustomGraphArea")){
                    return null;
                }



                if (widgetType.equalsIgnoreCase("OverallSummary")) {
                    ComposeView composeView = new ComposeView(context);
                    // Null callbacks are replaced with no-ops returning Unit.INSTANCE, so the
                    // Compose content can call them without null checks.
                    Function2<Integer, String, Unit> scopeTabCallback = (onScopeTabChange != null) ? onScopeTabChange : (idx, key) -> Unit.INSTANCE;
                    Function1<String, Unit> periodCallback = (onPeriodChange != null) ? onPeriodChange : (key) -> Unit.INSTANCE;
                    Function1<String, Unit> cardCallback = (period != null) ? period : (key) -> Unit.INSTANCE;
                    ComposeUtilKt.setOverallSummaryContent(composeView, defaultJson, scopeTabCallback, periodCallback, cardCallback);
                    return composeView;
                }

               else if (defaultJson.optString("WidgetType").equals("GraphArea")) {
                    String widgetType1 = defaultJson.optString("WidgetType");
                    JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");

                    if (graphWidget.has("chartData")) {
                        String period1 = defaultJson.optString("Period");

                        JSONArray graphAreachartData = graphWidget.optJSONArray("chartData");
                        try {


                            // Index 0 of xyTitles is the x title and index 1 the y title. The y
                            // title goes above the chart and the x title below it, centred. Both
                            // stay empty when xyTitles is absent.
                            String x = "", y = "";
                            if (graphWidget.has("xyTitles")) {
                                JSONArray xyTitle = graphWidget.optJSONArray("xyTitles");
                                x = xyTitle.optString(0);
                                y = xyTitle.optString(1);
                            }

                            LinearLayout layout = new LinearLayout(context);

                            layout.setOrientation(LinearLayout.VERTICAL);

                            // width is the full screen width read once at startup. The 20-pixel
                            // padding is raw pixels, not scaled for density.
                            layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                            layout.setPadding(20, 0, 20, 0); // in pixels

                            TextView textView = new TextView(context);
                            textView.setText(y);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 0, 0, 0);


                            layout.addView(textView);

                            LinearLayout graphArea = new LinearLayout(context);


                            graphArea.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

                            graphArea.setLayoutParams(graphArea.getLayoutParams());
                            graphArea.setOrientation(LinearLayout.VERTICAL);
                            // If the chart cannot be built, the whole widget returns null and the
                            // partly built layout is discarded.
                            View graphView = setGraphAreaChart(graphAreachartData, context, true, period1, widgetType1);
                            if (graphView == null) {
                                return null;
                            }
                            graphArea.addView(graphView);
                            layout.addView(graphArea);



                            TextView textView1 = new TextView(context);
                            textView1.setText(x);
                            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params1.setMargins(10, 0, 0, 0);
                            textView1.setGravity(android.view.Gravity.CENTER);
                            layout.addView(textView1);


                            return layout;

                        } catch (Exception e) {
                            return null;
                        }
                    } else {
                        return null;
                    }


                }

                else if (defaultJson.optString("WidgetType").equals("Live")) {
                    try {
                        String widgetType1 = defaultJson.optString("WidgetType");
                        JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");


                        if (graphWidget == null) {
                            return null;
                        }
                        JSONObject additionalData = defaultJson.optJSONObject("WidgetAdditionalData");

                        // Axis titles start from WidgetAdditionalData. xyTitles, when present,
                        // overrides them, so the order of these two reads matters.
                        String x = "", y = "";
                        if (additionalData != null) {
                            x = additionalData.optString("xAxis");
                            y = additionalData.optString("yAxis");
                        }

                        if (graphWidget.has("xyTitles")) {
                            JSONArray xyTitle = graphWidget.optJSONArray("xyTitles");

                            if (xyTitle != null) {
                                x = xyTitle.optString(0);
                                y = xyTitle.optString(1);
                            }
                        }

                        LinearLayout layout = new LinearLayout(context);

                        layout.setOrientation(LinearLayout.VERTICAL);

                        layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                        layout.setPadding(20, 0, 20, 0); // in pixels

                        TextView textView = new TextView(context);
                        textView.setText(y);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 0, 0);


                        layout.addView(textView);

                        LinearLayout graphArea = new LinearLayout(context);


                        graphArea.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

                        graphArea.setLayoutParams(graphArea.getLayoutParams());
                        graphArea.setOrientation(LinearLayout.VERTICAL);
                        // Live widgets read their points from graphData, while GraphArea reads
                        // chartData.
                        if (graphWidget.has("graphData")) {

                            JSONArray graphAreachartData = graphWidget.optJSONArray("graphData");

                            String period1 = defaultJson.optString("Period");

                            View graphView = setGraphAreaChart(graphAreachartData, context, true, period1, widgetType1);
                            if (graphView == null) {
                                return null;
                            }
                            graphArea.addView(graphView);
                            layout.addView(graphArea);

                            TextView textView1 = new TextView(context);
                            textView1.setText(x);
                            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params1.setMargins(10, 0, 0, 0);
                            textView1.setGravity(android.view.Gravity.CENTER);
                            layout.addView(textView1);

                            return layout;


                        } else {
                            return null;
                        }

                    } catch (Exception e) {
                        return null;
                    }


                }

               else if (defaultJson.optString("WidgetType").equals("Grid")) {
                    tableViewGrid.searchedString = searchedString;
                    if (!defaultJson.has("GridWidget")) {
                        return null;
                    }

                    JSONObject gridwidget = defaultJson.optJSONObject("GridWidget");
                    // A non-empty GridWidget carries the column definitions. When it is empty, the
                    // definitions come from the first element of the WidgetData array and the
                    // cells come from currentPosition.
                    if (gridwidget.length() != 0) {

                        JSONArray colNames = gridwidget.optJSONArray("colNamesList");

                        JSONArray colModels = gridwidget.optJSONArray("colModelList");

                        if (!defaultJson.has("WidgetData")) {
                            return null;
                        }
                        JSONObject widgetData = defaultJson.optJSONObject("WidgetData");

                        if (widgetData.length() == 0) {
                            return null;
                        }
                        // Only a WidgetData object with exactly one entry is accepted here.
                        if (widgetData.length() != 1) {
                            return null;
                        }


                        List<String> colModelName = new ArrayList<String>();
                        List<String> hiddencolModelName = new ArrayList<String>();
                        List<String> colModelNw = new ArrayList<String>();
                        List<String> colNamesList = new ArrayList<String>();
                        List respArr = new ArrayList<>();

                        // colModels is read at the same index as colNames, so both arrays must be
                        // the same length and in the same order. Titles equal to "{}" drop the
                        // column entirely. Visible columns keep both the model name and the title.
                        // Hidden columns keep only the model name, so colNamesList ends up holding
                        // visible titles only.
                        for (int i = 0; i < colNames.length(); i++) {
                            JSONObject jsoncol = colModels.optJSONObject(i);
                            if (!colNames.optString(i).equals("{}")) {

                            if (!jsoncol.has("hidden")) {
                                colModelName.add(jsoncol.optString("name"));
                                colNamesList.add(colNames.optString(i));
                            } else {
                                hiddencolModelName.add(jsoncol.optString("name"));
                            }
                        }

                        }

                        // Visible model names come first and hidden ones after. Row values are
                        // read in this order, so the first colNamesList.size() values of a row
                        // line up with the titles.
                        if (hiddencolModelName.isEmpty()) {

                            colModelNw.addAll(colModelName);

                        } else {
                            colModelNw.addAll(colModelName);
                            colModelNw.addAll(hiddencolModelName);
                        }


                        // If WidgetData has a key equal to the first visible model name, it is
                        // taken as one flat row. Otherwise each key is treated as a row.
                        if (widgetData.has(colModelName.get(0))) {
                            for (int j = 0; j < colModelNw.size(); j++) {
                                respArr.add(widgetData.opt(colModelNw.get(j)));
                            }
                        } else {
                            // each key holds one row; the key itself fills the second column
                            Iterator<String> keysToCopyIterator = widgetData.keys();

                            while (keysToCopyIterator.hasNext()) {
                                String key = (String) keysToCopyIterator.next();

                                JSONObject jsonArray = widgetData.optJSONObject(key);

                                for (int j = 0; j < colModelNw.size(); j++) {

                                    // Column index 1 is always filled from the row key, so the
                                    // model name at that position is never looked up in the row
                                    // object.
                                    if (j == 1) {
                                        respArr.add(key);
                                        continue;
                                    }

                                    respArr.add(jsonArray.opt(colModelNw.get(j)));
                                }


                            }

                        }

                        tableViewGrid = new TableViewGrid(context);
                        tableViewGrid.searchedString = searchedString;
                        if (expandedview) {
                            return tableViewGrid.createTableView(colNamesList, respArr, 1, 1);
                        } else {
                            return tableViewGrid.createTableView(colNamesList, respArr, 0, 1);
                        }
                    }else{


                        if (!defaultJson.has("WidgetData")) {
                            return null;
                        }
                        JSONArray widgetData = defaultJson.optJSONArray("WidgetData");
                        if (widgetData.length() == 0) {
                            return null;
                        }
                        JSONObject json = widgetData.optJSONObject(0);


                        if (json != null) {
                            JSONArray colNames = json.optJSONArray("colNamesList");


                            JSONArray colModels = json.optJSONArray("colModelList");


                            List<String> colModelName = new ArrayList<String>();
                            List<String> hiddencolModelName = new ArrayList<String>();
                            List<String> colModelNw = new ArrayList<String>();
                            List<String> colNamesList = new ArrayList<String>();
                            List respArr = new ArrayList<>();
                            List<Integer> indexToDisplay = new ArrayList<>();

                            // In this branch the rule is reversed from the object branch above.
                            // Columns with no "hidden" key are not displayed. Only columns whose
                            // "hidden" is explicitly false get a title and an entry in
                            // indexToDisplay. indexToDisplay holds the positions to read from each
                            // row's "cell" array.
                            for (int i = 0; i < colNames.length(); i++) {
                                JSONObject jsoncol = colModels.optJSONObject(i);

                                if (!colNames.optString(i).equals("{}")) {
                                    if (!colNames.optString(i).equals("")) {
                                        if (!jsoncol.has("hidden")) {
                                            colModelName.add(jsoncol.optString("name"));

                                        } else {
                                            if (!jsoncol.optBoolean("hidden")) {
                                                hiddencolModelName.add(jsoncol.optString("name"));
                                                colNamesList.add(colNames.optString(i));
                                                indexToDisplay.add(i);
                                            }
                                        }
                                    }
                                }

                            }

                            if (hiddencolModelName.isEmpty()) {

                                colModelNw.addAll(colModelName);

                            } else {
                                colModelNw.addAll(colModelName);
                                colModelNw.addAll(hiddencolModelName);
                            }


                            try {
                                 // currentPosition must parse as JSON. A parse failure or a short
                                 // "cell" array ends in the empty catch below, and the method then
                                 // returns the final null.
                                 extradata = new JSONObject(currentPosition);

                                // Without "rows", the table is still built, with headers and no
                                // cells. An empty "rows" array returns null instead.
                                if (extradata.has("rows")) {
                                    JSONArray rows = extradata.optJSONArray("rows");


                                    if (rows.length() == 0) {
                                        return null;
                                    }


                                    for (int i = 0; i < rows.length(); i++) {

                                        JSONArray jsonArray = rows.optJSONObject(i).optJSONArray("cell");


                                        for (int j = 0; j < indexToDisplay.size(); j++) {

                                            // Cell positions match the column positions in the
                                            // definition. get() throws JSONException when a cell
                                            // array is shorter, which the catch below handles.
                                            respArr.add(jsonArray.get(indexToDisplay.get(j)));
                                        }


                                    }
                                }

                                tableViewGrid = new TableViewGrid(context);
                                tableViewGrid.searchedString = searchedString;
                                if (expandedview) {
                                    return tableViewGrid.createTableView(colNamesList, respArr, 1, 1);
                                } else {
                                    return tableViewGrid.createTableView(colNamesList, respArr, 0, 1);
                                }
                            } catch (JSONException e) {

                            }
                        }
                    }

                }

                else if (defaultJson.optString("WidgetType").equals("lineGraph")) {
                    String widgetType1 = defaultJson.optString("WidgetType");
                    JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");
                    if (graphWidget.has("data")) {
                        JSONObject object = graphWidget.optJSONObject("data");

                        if (object.has("data")) {

                            String period1 = defaultJson.optString("Period");

                            // The delegate timezone is set from the payload before the chart is
                            // built, whenever the payload carries one.
                            if(object.has("TimeZone")){
                                opmDelegate.setTimezone(object.optString("TimeZone"));
                            }

                            JSONArray graphAreachartData = object.optJSONArray("data");
                            try {


                                // By default the x title is the period and the y title comes from
                                // yAxis; xyTitles replaces both.
                                String x = period1, y = object.optString("yAxis");
                                if (graphWidget.has("xyTitles")) {
                                    JSONArray xyTitle = graphWidget.optJSONArray("xyTitles");
                                    x = xyTitle.optString(0);
                                    y = xyTitle.optString(1);
                                }

                                LinearLayout layout = new LinearLayout(context);

                                layout.setOrientation(LinearLayout.VERTICAL);

                                layout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                                layout.setPadding(20, 0, 20, 0); // in pixels

                                TextView textView = new TextView(context);
                                textView.setText(y);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(10, 0, 0, 0);


                                layout.addView(textView);

                                LinearLayout graphArea = new LinearLayout(context);


                                graphArea.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

                                graphArea.setLayoutParams(graphArea.getLayoutParams());
                                graphArea.setOrientation(LinearLayout.VERTICAL);
                                View graphView = setGraphAreaChart(graphAreachartData, context, true, period1, widgetType1);
                                if (graphView == null) {
                                    return null;
                                }
                                graphArea.addView(graphView);
                                layout.addView(graphArea);

                                TextView textView1 = new TextView(context);
                                textView1.setText(x);
                                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params1.setMargins(10, 0, 0, 0);
                                textView1.setGravity(android.view.Gravity.CENTER);
                                layout.addView(textView1);


                                return layout;

                            } catch (ParseException e) {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }


                }

                else if (defaultJson.optString("WidgetType").equals("GridSLA") ){
                    if(chartJson.has("chartData")){
                        return parseGridSLA(chartJson, expandedview,context);
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("Heatmap")) {

                    String type = "";

                    if(defaultJson.has("WidgetAdditionalData")){
                       JSONObject addData = defaultJson.optJSONObject("WidgetAdditionalData");
                       if(addData != null){
                           type = addData.optString("heatMapType");
                       }
                    }



                    if(chartJson.has("Details")){
                        JSONArray statusCountArray = chartJson.optJSONArray("Details");
                        if(statusCountArray != null) {


                            if (statusCountArray.length() == 0) {
                                return null;
                            }


                            // Count and Status are read with optInt, so a missing or non-numeric
                            // entry counts as 0.
                            int x = statusCountArray.length();
                            List<String> intArray = new ArrayList<String>();
                            float[] count = new float[x];
                            float[] float_status = new float[x];
                            for (int i = 0; i < x; i++) {
                                JSONObject statusCountObj = statusCountArray.optJSONObject(i);
                                intArray.add(statusCountObj.optString("Label"));
                                count[i] = statusCountObj.optInt("Count");

                                float_status[i] = statusCountObj.optInt("Status");
                            }

                            int[] colors2;
                            // An empty heatMapType is handled like "health". Within that mapping,
                            // the OpUtilsWidget forward page gets its own colour set.
                            if(type.isEmpty() || type.equals("health")){
                                if((defaultJson.optString("WidgetForwardPage").equalsIgnoreCase("OpUtilsWidget"))){
                                    colors2 = OPMUtil.INSTANCE.setcolors(float_status, "OpUtilsWidget");
                                }else {
                                    colors2 = OPMUtil.INSTANCE.setcolors(float_status, "");
                                }
                            }else if(type.equals("availability")){
                                colors2 = OPMUtil.INSTANCE.setcolors(float_status, "availability");
                            }else{
                                colors2 = OPMUtil.INSTANCE.setcolors(float_status, "");
                            }


                            int count1 = 0;

                            for (int j = 0; j < x; j++) {
                                // The compound assignment narrows each float sum back to int. The
                                // counts come from optInt, so they are whole numbers anyway.
                                count1 += count[j];
                            }
                            // The heatmap is drawn only when the total lies between 1 and 10000;
                            // zero or anything larger returns null. With counts 3, 5 and 2, the
                            // total is 10, and the label is "10\nDevices" on the HeatMap page
                            // (unless its type is Groups) or "10" elsewhere.
                            if (count1 != 0 && count1 <=10000) {

                                // Only the HeatMap forward page gets a second label line: "Total"
                                // when its additional data has type Groups, and "Devices" in every
                                // other case.
                                String heatMapWeb2AppTotal = "";

                                if(defaultJson.optString("WidgetForwardPage").equalsIgnoreCase("HeatMap")){
                                    if(defaultJson.has("WidgetAdditionalData")){
                                        JSONObject addData = defaultJson.optJSONObject("WidgetAdditionalData");
                                        if(addData != null){
                                            if(addData.has("type")){
                                                if(addData.optString("type").equalsIgnoreCase("Groups")){
                                                    heatMapWeb2AppTotal = count1+"\nTotal";
                                                }else{
                                                    heatMapWeb2AppTotal = count1+"\nDevices";
                                                }
                                            }else{
                                                heatMapWeb2AppTotal = count1+"\nDevices";
                                            }
                                        }else{
                                            heatMapWeb2AppTotal = count1+"\nDevices";
                                        }
                                    }else{
                                        heatMapWeb2AppTotal = count1+"\nDevices";
                                    }
                                }else{
                                    heatMapWeb2AppTotal = count1+"";
                                }

                                if (expandedview) {
                                    return GetLayout(context, INSTANCES.CreateHeatmap(intArray, count, colors2, false, heatMapWeb2AppTotal, context, 0), setLinearLayout(intArray, colors2, count, context, "no"));
                                } else {

                                    LinearLayout pieview = new LinearLayout(context);

                                    pieview.setOrientation(LinearLayout.VERTICAL);
                                    pieview.setGravity(Gravity.CENTER);


                                    View piegraph = INSTANCES.CreateHeatmap(intArray, count, colors2, false, heatMapWeb2AppTotal, context, 1);
                                    pieview.addView(piegraph);

                                    LinearLayout gridView = setGridLayout(intArray, colors2, count, context, "no");

                                    pieview.addView(gridView);
                                    return pieview;
                                }

                            } else {
                                return null;
                            }
                        }
                    }

                    // bySeverity is used only when Details is absent or not an array, because a
                    // Details array always returns before this point.
                    if(chartJson.has("bySeverity")) {
                        JSONArray bySeverity = chartJson.optJSONArray("bySeverity");

                        if(bySeverity != null) {


                            if (bySeverity.length() == 0) {
                                return null;
                            }


                            int x = bySeverity.length();

                            List<String> intArray = new ArrayList<String>();

                            int[] intArrayforStatus = new int[x];
                            float[] floatArrayforvalue = new float[x];
                            float countlength = 0;
                            for (int i = 0; i < x; i++) {
                                JSONObject statusCountObj = bySeverity.optJSONObject(i);
                                try {
                                    intArray.add(statusCountObj.optString("title"));
                                    // The title is added before getInt runs. A missing status
                                    // therefore keeps the title, leaves that status at 0 and
                                    // carries on.
                                    intArrayforStatus[i] = statusCountObj.getInt("status");

                                } catch (JSONException e) {

                                }

                                // value must be numeric text. A missing value gives "", which
                                // Float.parseFloat rejects with an exception that no surrounding
                                // code catches.
                                String val = statusCountObj.optString("value");
                                countlength += Float.parseFloat(val);
                                floatArrayforvalue[i] = Float.parseFloat(val);
                            }

                            boolean isNFA = false;

                            // isNFA switches the colour lookup for the same status codes.
                            if(chartJson.has("isNFA")){
                                isNFA = chartJson.optBoolean("isNFA");
                            }

                            int[] colors2 = OPMUtil.INSTANCE.getColors(intArrayforStatus, isNFA);


                            // The total is truncated to int for the label, so values 2.5 and 3.5
                            // give "6\nInterfaces". The label is built before the zero check, and
                            // a zero total returns null.
                            String          heatMapWeb2AppTotal = (int) countlength + "\nInterfaces";
                            if (countlength == 0) {
                                return null;
                            }

                            if (expandedview) {
                                return GetLayout(context, INSTANCES.CreateHeatmap(intArray, floatArrayforvalue, colors2, false, heatMapWeb2AppTotal, context, 1), setLinearLayout(intArray, colors2, floatArrayforvalue, context, "no"));
                            } else {

                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                View piegraph = INSTANCES.CreateHeatmap(intArray, floatArrayforvalue, colors2, false, heatMapWeb2AppTotal, context, 1);
                                pieview.addView(piegraph);

                                LinearLayout gridView = setGridLayout(intArray, colors2, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }
                        } }

                    return null;

                }

                else if(defaultJson.optString("WidgetType").equals("pieTable") ){
                    if(chartJson.has("data")){
                        JSONObject chartData = chartJson.optJSONObject("data");
                        if(chartData == null){
                            return null;
                        }else if(!chartData.has("data")){
                            return null;
                        }
                        // data must be an array of rows. When it is an object instead, this branch
                        // builds nothing and the method falls through to the final null.
                        JSONArray data = chartData.optJSONArray("data");
                        if(data == null){
                            if(chartData.optJSONObject("data") == null){
                                return null;
                            }
                        }else if(data.length() == 0){
                            return null;
                        }else {

                            int x = data.length();

                            List<String> intArray = new ArrayList<String>();

                            String[] status_text = new String[x];
                            String[] xyVal = new String[x];
                            double[] yVal = new double[x];
                            float[] floatArrayforvalue = new float[x];
                            String[] entry = new String[x];
                            int[] colors = new int[x];
                            for (int i = 0; i < x; i++) {
                                // Each row is [label, xy text, numeric value]. The value is parsed
                                // as both double and float, so non-numeric text throws. Legend
                                // entries read like "Up : 12" after the value is truncated to int.
                                JSONArray statusCountObj = data.optJSONArray(i);
                                intArray.add(statusCountObj.optString(0));
                                status_text[i] = statusCountObj.optString(0);
                                xyVal[i] = statusCountObj.optString(1);
                                yVal[i] = Double.valueOf(statusCountObj.optString(2));
                                floatArrayforvalue[i] = Float.valueOf(statusCountObj.optString(2));
                                entry[i] = status_text[i] + " : " + (int) floatArrayforvalue[i];
                                colors = OPMUtil.INSTANCE.getChartColors(x);
                            }


                            if (expandedview) {
                                return GetLayout(context, createPieChartZohoGraph(x, status_text, yVal, xyVal, true, null, context, true), setLinearLayout(intArray, colors, floatArrayforvalue, context, "no"));
                            } else {

                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                View piegraph = createPieChartZohoGraph(x, status_text, yVal, xyVal, false, null, context, true);
                                pieview.addView(piegraph);

                                LinearLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }
                        }
                    }
                }

                else if(defaultJson.optString("WidgetType").equals("DeviceTree")) {
                JSONArray jsonArray = new JSONArray();

                    if(chartJson.has("chartData")){
                        JSONArray beanData = chartJson.optJSONArray("chartData");
                        if(beanData == null){
                            return null;
                        }else if(beanData.length() == 0){
                            return null;
                        }else {
                            // maxValue is the largest count truncated to int. If every count is
                            // below 1, it is 0 and the widget returns null. Counts 3.7 and 2 give
                            // a maxValue of 3.
                            float maxValue = 0;
                            float[] floatArrayforvalue;

                            ChartContainer chartContainer = new ChartContainer(OPMDelegate.dINSTANCE.getApplicationContext());
                            chartContainer.init();
                            ZChart mChart = chartContainer.getChart();

                            chartContainer.tooltipView.setEnable(false);
                            chartContainer.tooltipView.setEnabled(false);
                            chartContainer.tooltipView.setVisibility(View.GONE);

                            chartContainer.legend.setEnable(false);
                            chartContainer.legend.setEnabled(false);
                            chartContainer.legend.setVisibility(View.GONE);


                            String[] xAxisValues = new String[beanData.length()];
                            floatArrayforvalue = new float[beanData.length()];

                            for (int i = 0; i < beanData.length(); i++) {


                                JSONObject object = beanData.optJSONObject(i);
                                if(object == null){
                                    return null;
                                }
                                xAxisValues[i] = object.optString("displayName");
                                String value = object.optString("count");
                                // A missing or empty count is drawn as 0, which gives a
                                // full-height grey bar.
                                if(value.equals("")){
                                    floatArrayforvalue[i] = 0;
                                }else {
                                    floatArrayforvalue[i] = (float) Float.parseFloat(object.optString("count"));
                                }
                            }

                            float[] temp = Arrays.copyOf(floatArrayforvalue, floatArrayforvalue.length);

                            Arrays.sort(temp);
                            // bars are scaled against the whole part of the largest count
                            maxValue = (int) temp[temp.length - 1];
                            if((int) maxValue == 0){
                                return null;
                            }


                        // Each bar is a purple count plus a grey remainder stacked up to maxValue,
                        // giving every bar the same total height. With maxValue 10: a count of 4
                        // gets grey 6, a count of 0 gets grey 10, and a count of 10 gets grey 0.
                        float[] emptyData = new float[xAxisValues.length];
                            ArrayList<Entry> greyValues = new ArrayList<Entry>();
                            ArrayList<Entry> purpleValues = new ArrayList<Entry>();
                            ArrayList<Entry> greenValues = new ArrayList<Entry>();

                        for (int i = 0; i < xAxisValues.length; i++) {


                            emptyData[i] = 0;
                                if (floatArrayforvalue[i] == 0) {
                                    emptyData[i] = maxValue;
                                }
                                if (floatArrayforvalue[i] != maxValue && floatArrayforvalue[i] != 0) {

                                    emptyData[i] = maxValue - floatArrayforvalue[i];
                                }

                                greyValues.add(new Entry((double) i, emptyData[i]));
                                // Inserting at index i equals appending, because the list holds
                                // exactly i entries at this point.
                                purpleValues.add(i, new Entry((double) i, (float) floatArrayforvalue[i]));
                                greenValues.add(new Entry((double) i, xAxisValues.length));

                            }


                            // This local 700-pixel height hides the screen-height field for the
                            // rest of this block.
                            int height = 700;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            mChart.setLayoutParams(layoutParams);

                            for(int i =0;i< greyValues.size();i++){
                                if(greyValues.get(i).getY() == 0){
                                    greyValues.remove(i);
                                }
                            }


                            XAxis xAxis = mChart.getXAxis();
                            xAxis.setScaleType(AxisBase.ScaleType.LINEAR);
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis.setDrawGridLines(false);
                            xAxis.setAvoidFirstLastClipping(false);
                            xAxis.setLabelCount(5);
                            xAxis.setDrawLabels(true);
                            xAxis.setEnabled(true);
                            xAxis.setDrawAxisLine(false);
                            xAxis.setTextColor(ContextCompat.getColor(OPMDelegate.dINSTANCE.getApplicationContext(), R.color.text_primary));

                            YAxis leftAxis = mChart.createYAxis(YAxis.AxisDependency.LEFT);
                            leftAxis.setScaleType(AxisBase.ScaleType.LINEAR);
                            leftAxis.setInverted(false);
                            leftAxis.setLabelCount(6, AxisBase.LabelCountType.AUTO);
                            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                            leftAxis.setSpaceTop(15f);
                            leftAxis.setLabelRotationAngle(45.f);
                            leftAxis.setDrawGridLines(false);
                            leftAxis.setDrawLabels(false);
                            leftAxis.setDrawAxisLine(false);

                            DataSet set1 = new DataSet(greyValues, "", ZChart.ChartType.BAR);
                            DataSet set2 = new DataSet(purpleValues, "", ZChart.ChartType.BAR);
                            set1.setDrawValues(true);
                            set2.setDrawValues(true);
                            set1.setValueTextSize(14f);
                            set2.setValueTextSize(14f);
                            set1.setColor(Color.rgb(239, 239, 244));
                            set2.setColor(Color.rgb(124, 135, 248));

                            ArrayList<String> str = new ArrayList<String>();
                            Collections.addAll(str, xAxisValues);


                            ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
                            // The real counts (set2) are added first so they become dataset 0. The
                            // pre-render callback labels only dataset 0, and the grey remainder is
                            // stacked above it. Swapping these two lines would put labels on the
                            // remainders instead.
                            dataSets.add(set2);
                            dataSets.add(set1);
                            ChartData data = new ChartData(dataSets);
                            // Library value labels are switched off; the count labels are drawn by
                            // the pre-render callback below.
                            data.setDrawValues(false);
                            mChart.setData(data, true);

                            BarPlotOptions barPlotOptions = (BarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.BAR);
                            barPlotOptions.setDrawValueAboveBar(false);

                            // Stacking puts the grey remainder on top of the purple count, forming
                            // a full-height track.
                            barPlotOptions.showStackSumValue = true;
                            barPlotOptions.isStack = true;
                            barPlotOptions.stackSumValueTextColor = ContextCompat.getColor(OPMDelegate.dINSTANCE.getApplicationContext(), R.color.text_primary);
                            mChart.setPreRenderCallBack(new SingleChart.PreRenderCallBack() {
                                private List<IShape> labelShape = new ArrayList<IShape>();
                                private Paint labelPaint = new Paint();

                                /**
                                 * Called once the chart shapes are prepared; builds the value labels.
                                 */
                                @Override
                                public void onShapesPrepared(ZChart chart, HashMap<ZChart.ChartType, IPlotObject> plotObjectHashMap) {
                                    prepareLabelShapes();
                                }

                                /**
                                 * Prepares the shapes for the label by separately calculating the y value using {@link Transformer}
                                 */
                                private void prepareLabelShapes() {

                                    DataSet dataSet = mChart.getData().getDataSetByIndex(0);
                                    BarPlotOptions barPlotOptions = (BarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.BAR);
                                    labelPaint.setTextSize(barPlotOptions.stackSumValueTextSizeInPx);
                                    labelPaint.setColor(barPlotOptions.stackSumValueTextColor);
                                    labelPaint.setTypeface(barPlotOptions.stackSumValueTypeFace);

                                    Transformer xTransformer = mChart.getXTransformer();

                                    float[][] pcts = {{0.5f, 1}};


                                    MPPointF pivot = MPPointF.getInstance(pcts[0][0], pcts[0][1]);

                                    Transformer yTransformer = mChart.getYTransformer(dataSet.getAxisIndex());


                                    // The label is lifted 4dp above the top of the bar.
                                    float yOffset = Utils.convertDpToPixel(4);

                                    for (Entry entry : dataSet.getValues()) {

                                        double y = entry.getY();
                                        // Entries with NaN coordinates or a count of zero or less
                                        // get no label, so empty bars stay unlabelled.
                                        if (Double.isNaN(y) || Double.isNaN(entry.getX()) || y <= 0) {
                                            continue;

                                        }
                                        IShape textShape = TextShapeGenerator.generateShapeForTextAt(barPlotOptions.stackSumValueFormatter.getFormattedValue(null, y), xTransformer.getPixelForValue(entry.getX()), yTransformer.getPixelForValue(y) - yOffset, pivot, 0, Float.NaN, labelPaint);

                                        labelShape.add(textShape);


                                    }
                                }

                                /**
                                 * Draws the prepared labels above the bars.
                                 */
                                @Override
                                public void onPostDraw(ZChart chart, Canvas canvas, Paint paint) {
                                    // This pops the most recent canvas save before the labels are
                                    // drawn, so the labels are not limited by the state that save
                                    // set up. It relies on the chart having saved the canvas
                                    // before onPostDraw.
                                    canvas.restore();
                                    for (IShape labelShapes : labelShape)
                                        labelShapes.draw(canvas, paint);
                                }

                                @Override
                                public void onPreDraw(ZChart chart, Canvas canvas, Paint paint) {

                                }
                            });


                            if (expandedview) {
                                // Bar width is a fraction of each category slot: narrower when
                                // expanded.
                                barPlotOptions.fBarWidth = 0.5f;
                            } else {
                                barPlotOptions.fBarWidth = 0.7f;
                            }
                            mChart.getXAxis().setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getAxisLabel(double value, AxisBase axis) {
                                    // The axis value is the bar index into xAxisValues. The
                                    // leading space pads the label away from the axis.
                                    return " " + xAxisValues[(int) value];
                                }
                            });
                            return mChart;
                        }
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("SummaryBar")) {
                    JSONArray beanData = null;

                    if(chartJson != null){
                        BarGraphview barGraphview = new BarGraphview(context);

                        // barData and legendData are read at the same index. Each barData entry's
                        // data[0] is [label, count], and legendData[i][1] is the series name, so
                        // both arrays must be the same length.
                        if (chartJson.has("barData") && chartJson.has("legendData")) {
                            beanData = chartJson.optJSONArray("barData");
                            JSONArray beanlegendData = chartJson.optJSONArray("legendData");

                            String[] status_text = new String[beanData.length()];
                            int[] statusCount = new int[beanData.length()];
                            String[] statusNames = new String[beanData.length()];

                            for (int i = 0; i < beanData.length(); i++) {


                                JSONObject object = beanData.optJSONObject(i);
                                JSONArray objectData = object.optJSONArray("data");

                                JSONArray legenddObject = beanlegendData.optJSONArray(i);

                                status_text[i] = objectData.optJSONArray(0).opt(0).toString();
                                statusCount[i] = objectData.optJSONArray(0).optInt(1);
                                statusNames[i] = legenddObject.optString(1);

                            }

                            if (expandedview) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.pchartgridheight));
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                return createSummaryBar(status_text, statusCount, statusNames, context);
                            } else {
                                // This height is the screen-height field, not a layout height.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                                barGraphview.setLayoutParams(layoutParams);
                                barGraphview.setData(status_text, statusCount, statusNames, 0);
                                return barGraphview;
                            }

                        }
                    }
                    return null;
                }

               else if (defaultJson.optString("WidgetType").equals("Summary") || defaultJson.optString("WidgetType").equals("NFASummary")) {
                    // Details maps status names to counts, in the object's key order. optInt turns
                    // non-numeric counts into 0. Legend text reads like "Critical : 3".
                    JSONObject detailsObject = chartJson.optJSONObject("Details");
                    if(detailsObject != null){
                        List<String> intArray = new ArrayList<String>();

                        Iterator<String> keysToCopyIterator = detailsObject.keys();

                        while (keysToCopyIterator.hasNext()) {
                            String key = (String) keysToCopyIterator.next();
                            intArray.add(key);
                        }

                        String[] status_text = new String[intArray.size()];
                        String[] xyVal = new String[intArray.size()];
                        float[] floatArrayforvalue = new float[intArray.size()];

                        for (int i = 0; i < detailsObject.length(); i++) {
                            floatArrayforvalue[i] = detailsObject.optInt(intArray.get(i));
                            status_text[i] = intArray.get(i);
                            xyVal[i] = intArray.get(i) + " : " + detailsObject.optInt(intArray.get(i));
                        }
                        int[] colors = OPMUtil.INSTANCE.getalarmscolor(status_text);

                        // A zero total returns null. A total of 7 gives the label "7\n  Alarms ".
                        int countfnl = 0;
                        for (int j = 0; j < intArray.size(); j++) {
                            countfnl += floatArrayforvalue[j];
                        }

                        if (countfnl != 0) {
                            String heatMapWeb2AppTotal = countfnl + "\n  Alarms ";
                            if (expandedview) {
                                return GetLayout(context, INSTANCES.CreatePieChart1(floatArrayforvalue, colors, false, heatMapWeb2AppTotal, context, 0, xyVal), setLinearLayout(intArray, colors, floatArrayforvalue, context, "no"));
                            } else {
                                /*
                                 * vertical Layout for Pie chart view and Grid view*/
                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                View piegraph = INSTANCES.CreatePieChart1(floatArrayforvalue, colors, false, heatMapWeb2AppTotal, context, 1, xyVal);
                                pieview.addView(piegraph);

                                LinearLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }

                        } else {
                            return null;
                        }
                    }else if (!chartJson.has("data")) {
                       return null;
                   }else{
                        JSONObject dataObject = chartJson.optJSONObject("data");
                        if(!dataObject.has("details")) {
                            return null;
                        }
                        JSONObject detailsObject2 = dataObject.optJSONObject("details");

                        if(detailsObject2 != null){
                            List<String> intArray = new ArrayList<String>();

                            Iterator<String> keysToCopyIterator = detailsObject2.keys();

                            while (keysToCopyIterator.hasNext()) {
                                String key = (String) keysToCopyIterator.next();
                                intArray.add(key);
                            }

                            String[] status_text = new String[intArray.size()];
                            float[] floatArrayforvalue = new float[intArray.size()];

                            for (int i = 0; i < detailsObject2.length(); i++) {
                                floatArrayforvalue[i] = detailsObject2.optInt(intArray.get(i));
                                status_text[i] = intArray.get(i);
                            }
                            int[] colors = OPMUtil.INSTANCE.getalarmscolor(status_text);

                            int countfnl = 0;
                            for (int j = 0; j < intArray.size(); j++) {
                                countfnl += floatArrayforvalue[j];
                            }

                            if (countfnl != 0) {
                                String heatMapWeb2AppTotal = countfnl + "\n  Alarms ";
                                if (expandedview) {
                                    return GetLayout(context, INSTANCES.CreatePieChart1(floatArrayforvalue, colors, false, heatMapWeb2AppTotal, context, 0, status_text), setLinearLayout(intArray, colors, floatArrayforvalue, context, "no"));
                                } else {
                                    /*
                                     * vertical Layout for Pie chart view and Grid view*/
                                    LinearLayout pieview = new LinearLayout(context);

                                    pieview.setOrientation(LinearLayout.VERTICAL);
                                    pieview.setGravity(Gravity.CENTER);


                                    View piegraph = INSTANCES.CreatePieChart1(floatArrayforvalue, colors, false, heatMapWeb2AppTotal, context, 1, status_text);
                                    pieview.addView(piegraph);

                                    LinearLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

                                    pieview.addView(gridView);
                                    return pieview;
                                }

                            } else {
                                return null;
                            }
                        }
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("PieGrid") || defaultJson.optString("WidgetType").equals("NFATable")) {
                    // NFATable needs data.data as an array of rows plus a non-empty columnList of
                    // titles, and WidgetAdditionalData must exist even when it has no column
                    // order.
                    if (defaultJson.optString("WidgetType").equals("NFATable")) {
                        if (!chartJson.has("data")) {
                            return null;
                        }
                        JSONObject chartData = chartJson.optJSONObject("data");
                        if (chartData.length() == 0) {
                            return null;
                        }
                        if (!chartData.has("data")) {
                            return null;
                        }
                        JSONArray data = chartData.optJSONArray("data");
                        if (data != null) {
                            if (!chartJson.has("columnList")) {
                                return null;
                            }
                            JSONArray columnList = chartJson.optJSONArray("columnList");
                            if (columnList == null) {
                                return null;
                            }
                            if (columnList.length() == 0) {
                                return null;
                            }
                            if (!defaultJson.has("WidgetAdditionalData")) {
                                return null;
                            }
                            JSONObject addData = defaultJson.optJSONObject("WidgetAdditionalData");
                            String displayColumns;
                            // displayColumnsList is a string with one digit per displayed column;
                            // each digit is the cell index to read from an array row. For example,
                            // "310" shows row[3], row[1] and row[0]. Without it, cells are taken
                            // in column order.
                            if (addData != null && addData.has("displayColumnsList")) {
                                displayColumns = addData.optString("displayColumnsList");
                            } else {
                                displayColumns = null;
                            }
                            if (data.length() == 0) {
                                return null;
                            }

                            List<String> colNamesList = new ArrayList<String>();
                            List tableCurrentDev = new ArrayList<>();
                            tableCurrentDev.clear();
                            if (columnList.length() > 0) {
                                for (int i = 0; i < columnList.length(); i++) {
                                    try {
                                        colNamesList.add(columnList.get(i).toString());
                                    } catch (JSONException e) {

                                    }
                                }
                            }

                            for (int i = 0; i < data.length(); i++) {
                                JSONArray row = data.optJSONArray(i);
                                for (int j = 0; j < columnList.length(); j++) {
                                    if (row == null || row.length() <= 0) {
                                        // object rows: pick the key at the position given by the "402" column order
                                        JSONObject rowObject = data.optJSONObject(i);
                                        // The digit at position j of the column-order string is
                                        // the key index for column j, so column 0 takes the key at
                                        // position 4 in the row object's key order. The skip loop
                                        // counts up to that index without advancing the iterator.
                                        // The inner loop then calls next() index + 1 times and
                                        // lands on that key. Rows with fewer keys than the index
                                        // make next() throw.
                                        int keyIndex = Character.getNumericValue("402".charAt(j));
                                        Iterator<String> keysToCopyIterator = rowObject.keys();
                                        int skipped = 0;
                                        while (keysToCopyIterator.hasNext()) {
                                            if (skipped != keyIndex) {
                                                skipped++;
                                                continue;
                                            }
                                            String key = null;
                                            for (int k = 0; k <= keyIndex; k++) {
                                                key = keysToCopyIterator.next();
                                            }
                                            tableCurrentDev.add(rowObject.optString(key));
                                            break;
                                        }
                                        // After the first object row, displayColumns is replaced
                                        // by the same column-order string. Any later array row is
                                        // then read through that order instead of
                                        // displayColumnsList.
                                        displayColumns = "402";
                                    } else if (displayColumns != null) {
                                        tableCurrentDev.add(row.optString(Character.getNumericValue(displayColumns.charAt(j))));
                                    } else {
                                        tableCurrentDev.add(row.optString(j));
                                    }
                                }
                            }

                            tableViewGrid = new TableViewGrid(context);
                            tableViewGrid.searchedString = searchedString;
                            if (expandedview) {
                                return tableViewGrid.createTableView(colNamesList, tableCurrentDev, 1, 1);
                            } else {
                                return tableViewGrid.createTableView(colNamesList, tableCurrentDev, 0, 1);
                            }
                        }
                        // A data.data object instead of an array returns null for NFATable.
                        if (chartData.optJSONObject("data") == null) {
                            return null;
                        }
                    } else {
                        JSONObject chartData = chartJson.optJSONObject("data");
                        if (chartData != null) {
                            if (chartData.length() == 0) {
                                return null;
                            }
                            if (chartData.optJSONObject("data") == null) {
                                JSONArray data = chartData.optJSONArray("data");
                                if (data == null) {
                                    return null;
                                }
                                if (data.length() == 0) {
                                    return null;
                                }

                                List<String> colNamesList = new ArrayList<String>();
                                List tableCurrentDev = new ArrayList<>();
                                // Object-shaped PieGrid data gets these four fixed headers. Each
                                // row's last cell is dropped, so a five-cell row shows its first
                                // four.
                                colNamesList.add("Device IP");
                                colNamesList.add("Interface Name");
                                colNamesList.add("Utilization IN");
                                colNamesList.add("Utilization Out");

                                for (int i = 0; i < data.length(); i++) {
                                    JSONArray row = data.optJSONArray(i);
                                    for (int j = 0; j < row.length() - 1; j++) {
                                        tableCurrentDev.add(row.optString(j));
                                    }
                                }

                                TableViewGrid grid = new TableViewGrid(context);
                                tableViewGrid = grid;
                                if (expandedview) {
                                    return grid.createTableView(colNamesList, tableCurrentDev, 1, 1);
                                } else {
                                    return grid.createTableView(colNamesList, tableCurrentDev, 0, 1);
                                }
                            }
                        }
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("verticalBarTable")) {
                    if (chartJson.has("chartData")) {


                        JSONArray chartData = chartJson.optJSONArray("chartData");



                        if (chartData != null) {

                            List<String> graphName = new ArrayList<>();
                            List<List<Float>> data = new ArrayList<>();
                            List<String> xAxisName = new ArrayList<>();
                            List<JSONArray> chartDataEach = new ArrayList<>();
                            String x = "X Axis";
                            String y = "Y Axis";
                            if (chartJson.has("xyTitles")) {
                                JSONArray xyTitle = chartJson.optJSONArray("xyTitles");
                                x = xyTitle.optString(0, "X Axis");
                                y = xyTitle.optString(1, "Y Axis");
                            }


                            // Each chartData entry is one series: seriesname labels it, and data
                            // holds its points.
                            for (int i = 0; i < chartData.length(); i++) {

                                JSONObject chardbj = chartData.optJSONObject(i);

                                graphName.add(chardbj.optString("seriesname"));
                                chartDataEach.add(chardbj.optJSONArray("data"));
                            }

                            int jsonArrayLength = chartData.length();
                            if (jsonArrayLength == 0) {
                                return null;
                            }

                            // The point count comes from the first series, so every series needs
                            // at least that many points. A shorter series makes getJSONArray
                            // throw, and the widget returns null.
                            if (chartData.optJSONObject(0).has("data")) {

                                int nestedArray = chartData.optJSONObject(0).optJSONArray("data").length();


                                // Point labels are times in HH:mm, using the stored timezone when
                                // one exists and the device default otherwise. The first element
                                // of each point is read as epoch milliseconds. Non-numeric values
                                // fall back to the raw strings in the catch below.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                String timezone = LoginHelper.INSTANCE.readEncryptedValue(context, "timezone", null);
                                if (timezone == null) {
                                    inputFormat.setTimeZone(TimeZone.getDefault());
                                } else {
                                    inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

                                }
                                try {

                                    for (int j = 0; j < (chartDataEach.get(0)).length(); j++) {
                                        Long dateOfxaxis = Long.valueOf((chartDataEach.get(0)).optJSONArray(j).optString(0));
                                        String formated = inputFormat.format(new Date(dateOfxaxis));
                                        xAxisName.add(j, formated);
                                    }

                                } catch (Exception e) {
                                    for (int j = 0; j < (chartDataEach.get(0)).length(); j++) {
                                        String dateOfxaxis = (chartDataEach.get(0)).optJSONArray(j).optString(0);
                                        xAxisName.add(j, dateOfxaxis);
                                    }
                                }


                                for (int i = 0; i < nestedArray; i++) {


                                    List listdata = new ArrayList();
                                    for (int j = 0; j < chartDataEach.size(); j++) {
                                        JSONArray innerChild;
                                        try {
                                            innerChild = chartDataEach.get(j).getJSONArray(i);
                                        } catch (JSONException e) {
                                            return null;
                                        } catch (Exception e) {
                                            // Only JSONException becomes null; any other exception
                                            // leaves this method.
                                            throw e;
                                        }
                                        // The bar value is element 1 of each point; a missing
                                        // value gives NaN.
                                        listdata.add((float) innerChild.optDouble(1));

                                    }
                                    // data is indexed by point, then by series. Two series of
                                    // three points give three lists of two floats.
                                    data.add(listdata);
                                }

                                // width and height here are the screen-size fields.
                                return VerticalStackedBarKt.generateBarChartWidget(context, data, xAxisName, graphName, Constants.getColorsArray(graphName.size()), x, y, width, height, expandedview);

                            } else {
                                return null;
                            }

                        }
                    }

                }

            }



        } else {

            if (widgtetDataJson.length() == 0) {
                return null;
            }

            // On the array path, CustomGraphArea and GraphArea always return null.
            if (defaultJson.optString("WidgetType").equals("CustomGraphArea")) {
                return null;
            }

            if (defaultJson.optString("WidgetType").equals("GraphArea")) {
                return null;
            }

                // PieChart rows are [label, count, optional "#rrggbb" colour]. Hex colours are
                // used only when at least one row carries one. If conversion fails, the default
                // palette for that many slices is used instead. A row that is not an array returns
                // null.
                if (defaultJson.optString("WidgetType").equals("PieChart")) {
                    List<Double> floatArrayforvalue = new ArrayList<Double>();
                    List<String> status_text = new ArrayList<String>();
                    List<String> groupStatusColors = new ArrayList<String>();
                    int[] colors;

                    for (int i = 0; i < widgtetDataJson.length(); i++) {


                        JSONArray object = widgtetDataJson.optJSONArray(i);

                        if(object == null){
                            return null;
                        }else{
                            // Counts are read with optInt, so fractional counts are truncated
                            // before they become slices.
                            floatArrayforvalue.add((double) object.optInt(1));
                            status_text.add(object.opt(0).toString());

                            if(object.length() >= 3) {
                                String gettingVal = "";
                                gettingVal = object.optString(2);
                                if (gettingVal.startsWith("#")) {
                                    groupStatusColors.add(gettingVal);
                                }
                            }

                        }
                       }

                    int size = floatArrayforvalue.size();


                    double[] floatArrayforvalueList= new double[size];

                    if(groupStatusColors.size() ==  0){
                        colors = OPMUtil.INSTANCE.getChartColors(size);
                    }else{

                        try{
                            colors = OPMUtil.INSTANCE.convertHexTocolors(groupStatusColors);
                        }catch (Exception e){
                            colors = OPMUtil.INSTANCE.getChartColors(size);
                        }

                    }

                    String[] xyVal = new String[status_text.size()];


                        for (int j = 0; j < size; j++) {
                            floatArrayforvalueList[j] = floatArrayforvalue.get(j);
                            xyVal[j] = status_text.get(j) + " : " + (int) (double) floatArrayforvalue.get(j);

                        }




                      float []  floatvalue = new float[size];
                        for (int j = 0; j < size; j++) {
                            floatvalue[j] = (float) floatArrayforvalueList[j];
                        }

                        if (expandedview) {
                            return GetLayout(context, INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 0, xyVal), setLinearLayout(status_text, colors, floatvalue, context, "no"));
                        } else {
                        /*
                        vertical Layout for Pie chart view and Grid view*/
                            LinearLayout pieview = new LinearLayout(context);

                            pieview.setOrientation(LinearLayout.VERTICAL);
                            pieview.setGravity(Gravity.CENTER);


                            View piegraph = INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 1, xyVal);
                            pieview.addView(piegraph);

                            LinearLayout gridView = setGridLayout(status_text, colors, floatvalue, context, "no");

                            pieview.addView(gridView);
                            return pieview;
                        }

                }

                else if (defaultJson.optString("WidgetType").equals("PieGrid")) {
                    // PieGrid rows are [label, legend count, slice size]. For ["Up", 4, 40.0], the
                    // slice is 40 and the label is "Up : 4".
                    List<Double> floatArrayforvalue = new ArrayList<Double>();
                    List<String> status_text = new ArrayList<String>();
                    int[] colors = new int[0];
                    if (widgtetDataJson.length() != 0) {

                        int[] saveValues = new int[widgtetDataJson.length()];

                        for (int i = 0; i < widgtetDataJson.length(); i++) {


                            JSONArray object = widgtetDataJson.optJSONArray(i);


                                floatArrayforvalue.add(object.optDouble(2));
                                status_text.add(object.opt(0).toString());
                                saveValues[i] = object.optInt(1);

                        }
                    int xLength = floatArrayforvalue.size();


                    double[] yVal = new double[xLength];
                    colors = OPMUtil.INSTANCE.getChartColors(xLength);
                    String[] xyVal = new String[widgtetDataJson.length()];
                    for (int j = 0; j < floatArrayforvalue.size(); j++) {
                        yVal[j] = floatArrayforvalue.get(j);
                        xyVal[j] = status_text.get(j) + " : " + saveValues[j];

                    }
                    float[] floatvalue = new float[xLength];
                    for (int j = 0; j < xLength; j++) {
                        floatvalue[j] = (float) yVal[j];
                    }

                    // The expanded PieGrid returns the pie alone, without the legend grid.
                    if (expandedview) {
                        return INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 0, xyVal);
                    } else {
                        /*
                        vertical Layout for Pie chart view and Grid view*/
                        LinearLayout pieview = new LinearLayout(context);

                        pieview.setOrientation(LinearLayout.VERTICAL);
                        pieview.setGravity(Gravity.CENTER);


                        View piegraph = INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 1, xyVal);
                        pieview.addView(piegraph);

                        LinearLayout gridView = setGridLayout(status_text, colors, floatvalue, context, "no");

                        pieview.addView(gridView);
                        return pieview;
                    }
                }
                return null;
            }
                else if (defaultJson.optString("WidgetType").equals("HollowPie")) {
                    List<String> intArray = new ArrayList<String>();

                    // HollowPie entries are objects with title and value. Slices are sized by
                    // value, and the centre label is the sum, for example "12 \n Devices". A zero
                    // sum returns null, and an entry that is not an object also returns null.
                    int[] severityPercentage = new int[widgtetDataJson.length()];
                    float[] percentageOfSeverity = new float[widgtetDataJson.length()];
                    float[] severityStatus = new float[widgtetDataJson.length()];
                    int totalCountOfData = 0;
                    JSONObject object = new JSONObject();
                    String[] xyVal = new String[widgtetDataJson.length()];
                    for (int i = 0; i < widgtetDataJson.length(); i++) {


                        object = widgtetDataJson.optJSONObject(i);

                        if(object == null){
                            return null;
                        }else {
                            intArray.add(object.optString("title"));
                            severityPercentage[i] = object.optInt("percentage");
                            severityStatus[i] = object.optInt("value");

                            totalCountOfData += object.optInt("value");
                            xyVal[i] = object.optString("title") + " : " + object.optInt("value");
                        }

                    }

                    int[] colors = OPMUtil.INSTANCE.getChartColors(widgtetDataJson.length());


                    for (int j = 0; j < intArray.size(); j++) {
                        percentageOfSeverity[j] = (float) severityPercentage[j];
                    }

                    String heatMapWeb2AppTotal = totalCountOfData + " \n Devices";

                    if (totalCountOfData == 0) {
                        return null;
                    }
                    if (expandedview) {
                        return GetLayout(context, INSTANCES.CreatePieChart1(severityStatus, colors, false, heatMapWeb2AppTotal, context, 0, xyVal), setLinearLayout(intArray, colors, severityStatus, context, "no"));
                    } else {

                    /*
                    vertical Layout for Pie chart view and Grid view*/
                        LinearLayout pieview = new LinearLayout(context);

                        pieview.setOrientation(LinearLayout.VERTICAL);
                        pieview.setGravity(Gravity.CENTER);


                        View piegraph = INSTANCES.CreatePieChart1(severityStatus, colors, false, heatMapWeb2AppTotal, context, 1, xyVal);
                        pieview.addView(piegraph);

                        LinearLayout gridView = setGridLayout(intArray, colors, severityStatus, context, "no");

                        pieview.addView(gridView);
                        return pieview;
                    }
                }
                else if (defaultJson.optString("WidgetType").equals("Grid")) {
                    if (!defaultJson.has("GridWidget")) {
                        return null;
                    }

                    JSONObject gridwidget = defaultJson.optJSONObject("GridWidget");
                    // Custom grids take their headers from GridWidget.headers and read each row
                    // object by header name. A missing value becomes "". A missing or non-array
                    // headers entry returns null.
                    if (defaultJson.has("CustomWidget") && defaultJson.optString("CustomWidget").equals("true")) {
                        List<String> headers = new ArrayList<String>();
                        List respArr = new ArrayList<>();
                        try {
                            JSONArray headerArray = gridwidget.getJSONArray("headers");
                            for (int i = 0; i < headerArray.length(); i++) {
                                headers.add(headerArray.getString(i));
                            }
                            JSONArray widgetData = defaultJson.optJSONArray("WidgetData");
                            if (widgetData != null) {
                                for (int i = 0; i < widgetData.length(); i++) {
                                    JSONObject row = widgetData.optJSONObject(i);
                                    for (String header : headers) {
                                        respArr.add(row.optString(header, ""));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            return null;
                        }

                        tableViewGrid = new TableViewGrid(context);
                        tableViewGrid.searchedString = searchedString;
                        if (expandedview) {
                            return tableViewGrid.createTableView(headers, respArr, 1, 0);
                        } else {
                            return tableViewGrid.createTableView(headers, respArr, 0, 1);
                        }
                    }

                    if (gridwidget.length() != 0) {
                        List<String> colNamesList;
                        List respArr;
                        try {
                            JSONArray colNames = gridwidget.optJSONArray("colNamesList");

                            JSONArray colModels = gridwidget.optJSONArray("colModelList");

                            if (!defaultJson.has("WidgetData")) {
                                return null;
                            }
                            JSONArray widgetData = defaultJson.optJSONArray("WidgetData");
                            if (widgetData.length() == 0) {
                                return null;
                            }

                            List<String> colModelName = new ArrayList<String>();
                            List<String> hiddencolModelName = new ArrayList<String>();
                            List<String> colModelNw = new ArrayList<String>();
                            colNamesList = new ArrayList<String>();
                            respArr = new ArrayList<>();

                            for (int i = 0; i < colNames.length(); i++) {
                                JSONObject jsoncol = colModels.optJSONObject(i);
                                if (!colNames.optString(i).equals("{}") && !colNames.optString(i).equals("")) {
                                    if (!jsoncol.has("hidden")) {
                                        colModelName.add(jsoncol.optString("name"));
                                        colNamesList.add(colNames.optString(i));
                                    } else {
                                        hiddencolModelName.add(jsoncol.optString("name"));
                                    }
                                }
                            }

                            if (hiddencolModelName.isEmpty()) {
                                colModelNw.addAll(colModelName);
                            } else {
                                colModelNw.addAll(colModelName);
                                colModelNw.addAll(hiddencolModelName);
                            }

                            // With a single visible column, each model name is used directly as a
                            // key for object rows, or parsed as an index for array rows. An
                            // exception drops the rest of that row without stopping the loop.
                            if (colNamesList.size() == 1) {
                                for (int i = 0; i < widgetData.length(); i++) {
                                    try {
                                        JSONObject row = widgetData.optJSONObject(i);
                                        if (row == null) {
                                            JSONArray rowArray = widgetData.optJSONArray(i);
                                            for (int j = 0; j < colModelNw.size(); j++) {
                                                respArr.add(rowArray.opt(Integer.parseInt(colModelNw.get(j))));
                                            }
                                        } else {
                                            for (int j = 0; j < colModelNw.size(); j++) {
                                                respArr.add(row.opt(colModelNw.get(j)));
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            } else {
                                for (int i = 0; i < widgetData.length(); i++) {
                                    JSONObject row = widgetData.optJSONObject(i);
                                    if (row == null) {
                                        JSONArray rowArray = widgetData.optJSONArray(i);
                                        // For array rows, each model name is the numeric cell
                                        // index to read.
                                        for (int j = 0; j < colModelName.size(); j++) {
                                            String key = colModelName.get(j);
                                            if (colNamesList.get(j).equals("Severity")) {
                                                // severity codes map to status image names
                                                try {
                                                    int severity = Integer.parseInt(rowArray.optString(Integer.parseInt(key)));
                                                    if (severity == 1) {
                                                        respArr.add("Critical_statusimage");
                                                    } else if (severity == 2) {
                                                        respArr.add("Trouble_statusimage");
                                                    } else if (severity == 3) {
                                                        respArr.add("Attention_statusimage");
                                                    } else if (severity == 4) {
                                                        respArr.add("Service Down_statusimage");
                                                    } else if (severity == 5) {
                                                        respArr.add("Clear_statusimage");
                                                    } else if (severity == 6) {
                                                        respArr.add("UnManaged_statusimage");
                                                    } else {
                                                        respArr.add("");
                                                    }
                                                } catch (Exception e) {

                                                }
                                            } else if (key.equals("status")) {
                                                respArr.add(rowArray.opt(Integer.parseInt("licenseStatus")));
                                            } else {
                                                respArr.add(rowArray.opt(Integer.parseInt(key)));
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j < colModelName.size(); j++) {
                                            String key = colModelName.get(j);
                                            // licenseStatus is checked before the statusimage
                                            // case. A row carrying licenseStatus therefore shows
                                            // it in both the status and statusimage columns.
                                            // Without it, statusimage becomes the status text plus
                                            // "_statusimage" (or "-" when status is absent), and
                                            // status shows "UP" only for "5".
                                            if (!key.equals("status") && !key.equalsIgnoreCase("statusimage")) {
                                                respArr.add(row.opt(key));
                                            } else if (row.has("licenseStatus")) {
                                                respArr.add(row.opt("licenseStatus"));
                                            } else if (key.equalsIgnoreCase("statusimage")) {
                                                if (row.has("status")) {
                                                    respArr.add(row.optString("status") + "_statusimage");
                                                } else {
                                                    respArr.add("-");
                                                }
                                            } else if (row.optString("status").equals("5")) {
                                                respArr.add("UP");
                                            } else {
                                                respArr.add("DOWN");
                                            }
                                        }
                                    }
                                }
                            }

                            // opt() yields null for missing keys or positions. The nulls are
                            // replaced with "" so every row keeps one cell per column and the
                            // table stays aligned.
                            for (int i = 0; i < respArr.size(); i++) {
                                if (respArr.get(i) == null) {
                                    respArr.set(i, "");
                                }
                            }

                            tableViewGrid = new TableViewGrid(context);
                            tableViewGrid.searchedString = searchedString;
                        } catch (Exception e) {
                            return null;
                        }

                        try {
                            if (expandedview) {
                                return tableViewGrid.createTableView(colNamesList, respArr, 1, 1);
                            } else {
                                return tableViewGrid.createTableView(colNamesList, respArr, 0, 1);
                            }
                        } catch (Exception e) {
                            return null;
                        }
                    }

                    if (!defaultJson.has("WidgetData")) {
                        return null;
                    }
                    JSONArray widgetData = defaultJson.optJSONArray("WidgetData");
                    if (widgetData.length() == 0) {
                        return null;
                    }
                    JSONObject json = widgetData.optJSONObject(0);
                    if (json == null) {
                        return null;
                    }

                    JSONArray colNames = json.optJSONArray("colNamesList");

                    JSONArray colModels = json.optJSONArray("colModelList");

                    List<String> colModelName = new ArrayList<String>();
                    List<String> hiddencolModelName = new ArrayList<String>();
                    List<String> colModelNw = new ArrayList<String>();
                    List<String> colNamesList = new ArrayList<String>();
                    List respArr = new ArrayList<>();
                    List<Integer> indexToDisplay = new ArrayList<>();

                    for (int i = 0; i < colNames.length(); i++) {
                        JSONObject jsoncol = colModels.optJSONObject(i);
                        if (!colNames.optString(i).equals("{}") && !colNames.optString(i).equals("")) {
                            if (!jsoncol.has("hidden")) {
                                colModelName.add(jsoncol.optString("name"));
                            } else if (!jsoncol.optBoolean("hidden")) {
                                hiddencolModelName.add(jsoncol.optString("name"));
                                colNamesList.add(colNames.optString(i));
                                indexToDisplay.add(i);
                            }
                        }
                    }

                    if (hiddencolModelName.isEmpty()) {
                        colModelNw.addAll(colModelName);
                    } else {
                        colModelNw.addAll(colModelName);
                        colModelNw.addAll(hiddencolModelName);
                    }

                    try {
                        extradata = new JSONObject(currentPosition);

                        if (extradata.has("rows")) {
                            JSONArray rows = extradata.optJSONArray("rows");

                            if (rows.length() == 0) {
                                return null;
                            }

                            for (int i = 0; i < rows.length(); i++) {

                                JSONArray jsonArray = rows.optJSONObject(i).optJSONArray("cell");

                                for (int j = 0; j < indexToDisplay.size(); j++) {
                                    // a status cell of 4 means the entry is switched off
                                    if (colNamesList.get(j).equals("Status")) {
                                        // The comparison is against the Integer 4, so only an
                                        // integer 4 in the JSON reads as "Off". The text "4" or
                                        // the value 4.0 reads as "On".
                                        if (jsonArray.get(indexToDisplay.get(j)).equals(4)) {
                                            respArr.add("Off");
                                        } else {
                                            respArr.add("On");
                                        }
                                    } else {
                                        respArr.add(jsonArray.get(indexToDisplay.get(j)));
                                    }
                                }
                            }
                        }

                        tableViewGrid = new TableViewGrid(context);
                        tableViewGrid.searchedString = searchedString;
                        if (expandedview) {
                            return tableViewGrid.createTableView(colNamesList, respArr, 1, 1);
                        } else {
                            return tableViewGrid.createTableView(colNamesList, respArr, 0, 1);
                        }
                    } catch (JSONException e) {

                    }
                }
                else if (defaultJson.optString("WidgetType").equals("TopN")) {



                    if(widgtetDataJson == null){
                        return null;
                    }else if(widgtetDataJson.length() == 0){
                        return null;
                    }else{

                        List<String> tableCurrentDev = new ArrayList<String>();
                        List<String> colNamesList = new ArrayList<String>();
                        // The header is chosen from the first row only. Rows with "min" get four
                        // columns. Otherwise a volume column is added whenever the text "volume"
                        // appears anywhere in the widget JSON. Each row adds its own cells, so
                        // every row must have the same shape as the first for cells to stay under
                        // their headers.
                        JSONObject object = widgtetDataJson.optJSONObject(0);
                        if(object != null){

                            if (object.has("min")) {
                                colNamesList.add("DisplayName");
                                colNamesList.add("Min");
                                colNamesList.add("Max");
                                colNamesList.add("Avg");
                            } else {
                                colNamesList.add("Display Name");
                                if (defaultJson.toString().contains("volume")) {
                                    colNamesList.add("volume");
                                }
                                colNamesList.add("value");
                            }

                        }

                        for (int i = 0; i < widgtetDataJson.length(); i++) {

                            object = widgtetDataJson.optJSONObject(i);
                            if(object == null){
                                return null;
                            }else {
                                if (object.has("min")) {

                                    tableCurrentDev.add(object.optString("displayName"));
                                    tableCurrentDev.add(object.optString("min"));
                                    tableCurrentDev.add(object.optString("max"));
                                    tableCurrentDev.add(object.optString("value"));


                                } else {

                                    tableCurrentDev.add(object.optString("displayName"));
                                    if (object.has("volume")) {

                                        tableCurrentDev.add(String.valueOf(object.optString("volume")));
                                    }
                                    if (object.has("value")) {

                                        // optInt truncates, so 12.7 shows as "12". When "value" is
                                        // absent, the count is read from the alternative key
                                        // instead. Either way, a missing count shows as 0.
                                        tableCurrentDev.add(String.valueOf(object.optInt("value")));
                                    } else {
                                        tableCurrentDev.add(String.valueOf(object.optInt("\u5024")));

                                    }
                                }
                            }

                        }

                        tableViewGrid = new TableViewGrid(context);
                        tableViewGrid.searchedString = searchedString;
                        if (expandedview) {
                            return tableViewGrid.createTableView(colNamesList, tableCurrentDev, 1, 0);

                        } else {
                            LinearLayout pieview = new LinearLayout(context);

                            pieview.setOrientation(LinearLayout.VERTICAL);
                            pieview.setGravity(Gravity.CENTER);


                            pieview.setGravity(Gravity.CENTER);

                            View gridView = tableViewGrid.createTableView(colNamesList, tableCurrentDev, 0, 0);

                            pieview.addView(gridView);
                            return pieview;
                        }
                    }
                    }

                else if (defaultJson.optString("WidgetType").equals("DeviceTree")) {
                    // Array-shaped DeviceTree data takes one of two shapes. Entries with "text"
                    // are tree nodes whose children supply "text" and "name". Entries without
                    // "text" are flat rows that must carry all four default fields; any missing
                    // field returns null. A single flat row switches the whole widget to a table.
                    // Null entries are skipped.
                    JSONArray beanData = null;
                   HashMap<String, List<String>> textAndNameOfTree = new HashMap<String, List<String>>();
                    HashMap<String, List<String>> nameOfTree = new HashMap<String, List<String>>();
                    List<String> mainNode = new ArrayList<>();
                    if (defaultJson.has("WidgetData")) {



                        beanData = defaultJson.optJSONArray("WidgetData");
                       if(beanData.length() == 0){
                           return null;
                       }
                        JSONObject object = null;

                        List<String> defaultColNames = new ArrayList<String>();
                        defaultColNames.add("DisplayName");
                        defaultColNames.add("VendorName");
                        defaultColNames.add("OSType");
                        defaultColNames.add("ResourceCount");
                        List<String> colNamesList = new ArrayList<String>();
                        List<String> tableCurrentDev = new ArrayList<String>();

                        boolean isMobile = false;

                        for (int i = 0; i < beanData.length(); i++) {
                             object = beanData.optJSONObject(i);

                             if(object != null) {

                                 List<String> child = new ArrayList<String>();
                                 List<String> nameChild = new ArrayList<String>();
                                 if (object.has("text")) {
                                     String value = object.optString("text");
                                     mainNode.add(value);
                                     if (object.has("children")) {

                                         JSONArray childOfEach = object.optJSONArray("children");
                                         for (int j = 0; j < childOfEach.length(); j++) {

                                             JSONObject jsonObject = childOfEach.optJSONObject(j);


                                             if (jsonObject.has("text")) {
                                                 String valueofChild = jsonObject.optString("text");
                                                 child.add(valueofChild);
                                             }
                                             if (jsonObject.has("name")) {
                                                 String nameOfValueofChild = jsonObject.optString("name");
                                                 nameChild.add(nameOfValueofChild);
                                             }
                                         }
                                     }


                                     // Both maps are keyed by node text, so a repeated text
                                     // replaces the earlier node's children, while mainNode still
                                     // lists that text twice.
                                     textAndNameOfTree.put(value, child);
                                     nameOfTree.put(value, nameChild);
                                 } else {

                                     isMobile = true;
                                     // The header list is rebuilt from the same four defaults for
                                     // every flat row, so it ends up the same however many rows
                                     // there are.
                                     colNamesList = new ArrayList<String>();
                                     for (int k = 0; k < defaultColNames.size(); k++) {
                                         colNamesList.add(defaultColNames.get(k));
                                     }


                                         for (int k = 0; k < colNamesList.size(); k++) {

                                             if(!object.has(colNamesList.get(k))) {
                                                 return null;
                                             }

                                             tableCurrentDev.add(object.optString(colNamesList.get(k)));

                             }
                                 }

                            }
                            }




                        if (isMobile) {

                            // The raw field names are swapped for display titles. Cell order is
                            // unchanged.
                            for (int i = 0; i < colNamesList.size(); i++) {
                                if (colNamesList.get(i).equalsIgnoreCase("DisplayName")) {
                                    colNamesList.set(i, "DeviceType");
                                } else if (colNamesList.get(i).equalsIgnoreCase("VendorName")) {
                                    colNamesList.set(i, "Vendor");
                                } else if (colNamesList.get(i).equalsIgnoreCase("OSType")) {
                                    colNamesList.set(i, "OS Type");

                                } else if (colNamesList.get(i).equalsIgnoreCase("ResourceCount")) {
                                    colNamesList.set(i, "Devices");
                                }
                            }
                            tableViewGrid = new TableViewGrid(context);
                            tableViewGrid.searchedString = searchedString;
                            List<String> newCurrent = new ArrayList<>();
                            if (expandedview) {
                                // For the NCMWidget page, the four headers drop to DeviceType and
                                // Devices. The first removal takes VendorName, and the list then
                                // always has three entries, so OSType goes as well. Cells are kept
                                // where i % 4 is 0 or 3, so row cells 0 to 3 keep the name and the
                                // count.
                                if(defaultJson.has("WidgetForwardPage") && defaultJson.optString("WidgetForwardPage").equals("NCMWidget")) {
                                    try {
                                        int size = colNamesList.size();
                                        colNamesList.remove(1);
                                        if(colNamesList.size() == 3){
                                            colNamesList.remove(1);
                                        }

                                        for (int i = 0; i < tableCurrentDev.size(); i++) {

                                            if (i % size == 0 || i % size == 3) {
                                                newCurrent.add(tableCurrentDev.get(i));
                                            }
                                        }
                                    }catch (Exception e){
                                        return null;
                                    }
                                }


                                return tableViewGrid.createTableView(colNamesList, newCurrent, 1, 1);

                            } else {
                                return tableViewGrid.createTableView(colNamesList, tableCurrentDev, 0, 1);
                            }
                        }else{
                            if (expandedview) {
                                return createNCMDeviceTree(textAndNameOfTree, true, context, mainNode, nameOfTree);


                            } else {
                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                pieview.setGravity(Gravity.CENTER);
                                View gridView = createNCMDeviceTree(textAndNameOfTree, false, context, mainNode, nameOfTree);

                                pieview.addView(gridView);
                                return pieview;
                            }
                        }

                    }else{
                        return null;
                    }



                }
                else if(defaultJson.optString("WidgetType").equals("GridSLA")){
                    // GridSLA on the array path passes the widget JSON itself when it has
                    // chartData, and otherwise the first WidgetData element. On the object path,
                    // the WidgetData object is passed instead.
                    if(defaultJson.has("chartData")){
                        return parseGridSLA(defaultJson,expandedview,context);
                    }else if(defaultJson.has("WidgetData")){

                        JSONArray widgetData =  defaultJson.optJSONArray("WidgetData");
                        if (widgetData == null || widgetData.length() < 1) return null;

                        JSONObject jsonObject = widgetData.optJSONObject(0);
                        if (jsonObject == null) return null;
                        return parseGridSLA(jsonObject, expandedview,context);
                    }
                }

        }

        // Every type or shape not handled above ends here with null.
        return null;
    }

}
