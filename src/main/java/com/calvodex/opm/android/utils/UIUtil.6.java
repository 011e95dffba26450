package com.calvodex.opm.android.utils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.TableViewResult;
import com.calvodex.opm.android.views.TableViewGrid;
import com.calvodex.opm.android.views.VerticalTextView;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.shape.IShape;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Enum singleton: all callers share INSTANCES, so the fields below (the last table grid and the
 * search text) are shared state.
 */
@SuppressWarnings("deprecation")
public enum UIUtil {

    INSTANCES;

    TableViewGrid tableViewGrid;

    public String searchedString = "";

    /**
     * Read once, when the enum constant is created, from the whole display rather than the window.
     * A later rotation does not update width or height.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Builds a stacked bar chart with axis titles. Full screen returns only the chart and titles.
     * Otherwise a two-column legend grid is added below. legends must be non-empty, and colors and
     * legendStates need at least legends.length entries. Any exception makes it return null.
     */
    private View CallStackedBar(List<float[]> values, List<String> xLabels, String[] legends, int[] colors, int[] legendStates,
            List<float[]> secondaryValues, String xAxisTitle, Context context, boolean isFullScreen, String yAxisTitle, int position) {
        try {
            int[] legendColors = new int[legends.length];
            // Only the first legend decides the palette. If it names a severity, every legend
            // takes the alarm colours.
            if (!legends[0].contains("Critical") && !legends[0].contains("Trouble") && !legends[0].contains("Attention")
                    && !legends[0].contains("Service Down") && !legends[0].contains("Clear")) {
                // Throws if colors is shorter than legends; the catch below then turns that into a
                // null view.
                System.arraycopy(colors, 0, legendColors, 0, legends.length);
            } else {
                // severity legends take the alarm colours
                legendColors = OPMUtil.INSTANCE.getalarmscolor(legends);
            }
            ZChart chart = INSTANCES.gridSLA(values, legendColors, context, isFullScreen, xLabels, legends, position, null, null, legendStates);
            if (isFullScreen) {
                LinearLayout chartLayout = new LinearLayout(context);
                chartLayout.setOrientation(LinearLayout.HORIZONTAL);
                chartLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, height));
                chartLayout.setPadding(20, 0, 20, 0);
                LinearLayout yAxisLayout = new LinearLayout(context);
                // The y-axis strip gets 1/30 of the display width and the plot the other 29/30. On
                // a 1080 px display that is 36 px and 1008 px.
                yAxisLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width / 30,
                        (int) context.getResources().getDimension(R.dimen.pchartgridheight)));
                VerticalTextView yAxisText = new VerticalTextView(context);
                yAxisText.setText(yAxisTitle);
                yAxisText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                yAxisText.setGravity(Gravity.CENTER_HORIZONTAL);
                yAxisText.setLayoutParams(yAxisLayout.getLayoutParams());
                yAxisText.setTextColor(context.getResources().getColor(R.color.list_primary_text));
                yAxisText.setRotation(180);
                yAxisLayout.addView(yAxisText);
                chart.setTouchEnabled(false);
                LinearLayout plotLayout = new LinearLayout(context);
                plotLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width * 29 / 30,
                        (int) context.getResources().getDimension(R.dimen.pchartgridheight)));
                plotLayout.setLayoutParams(plotLayout.getLayoutParams());
                plotLayout.setOrientation(LinearLayout.VERTICAL);
                plotLayout.addView(chart);
                TextView xAxisText = new TextView(context);
                xAxisText.setGravity(Gravity.CENTER);
                xAxisText.setText(xAxisTitle);
                xAxisText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                plotLayout.addView(xAxisText);
                xAxisText.setTextColor(context.getResources().getColor(R.color.list_primary_text));
                chartLayout.addView(yAxisLayout);
                chartLayout.addView(plotLayout);
                return chartLayout;
            }
            LinearLayout chartLayout = new LinearLayout(context);
            // The weights 0.5 and 4.5 out of 5 split the row 10% / 90%. At 1080 px that is 108 px
            // for the y title and 972 px for the plot.
            chartLayout.setWeightSum(5);
            chartLayout.setOrientation(LinearLayout.HORIZONTAL);
            chartLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams yAxisParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            yAxisParams.weight = 0.5f;
            LinearLayout.LayoutParams plotParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            plotParams.weight = 4.5f;
            LinearLayout yAxisLayout = new LinearLayout(context);
            yAxisLayout.setLayoutParams(yAxisParams);
            VerticalTextView yAxisText = new VerticalTextView(context);
            yAxisText.setText(yAxisTitle);
            yAxisText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            yAxisText.setGravity(Gravity.CENTER_HORIZONTAL);
            yAxisText.setPadding(0, 30, 0, 0);
            yAxisText.setLayoutParams(yAxisParams);
            yAxisText.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            yAxisText.setRotation(180);
            yAxisLayout.addView(yAxisText);
            LinearLayout plotLayout = new LinearLayout(context);
            plotLayout.setLayoutParams(plotParams);
            plotLayout.setOrientation(LinearLayout.VERTICAL);
            plotLayout.addView(chart);
            TextView xAxisText = new TextView(context);
            xAxisText.setGravity(Gravity.CENTER);
            xAxisText.setText(xAxisTitle);
            xAxisText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            xAxisText.setPadding(0, 15, 0, 30);
            plotLayout.addView(xAxisText);
            xAxisText.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            chartLayout.addView(yAxisLayout);
            chartLayout.addView(plotLayout);
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.addView(chartLayout);
            GridLayout legendGrid = new GridLayout(context);
            legendGrid.setColumnCount(2);
            legendGrid.setPadding(50, 0, 50, 0);
            for (int i = 0; i < legends.length; i++) {
                LinearLayout legendLayout = new LinearLayout(context);
                legendLayout.setOrientation(LinearLayout.HORIZONTAL);
                legendLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(width / 2, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                legendLayout.setPadding(0, 0, 0, 30);
                View bullet = new View(context);
                LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams((int) context.getResources()
                        .getDimension(R.dimen.bullet), (int) context.getResources().getDimension(R.dimen.bullet));
                bulletParams.gravity = Gravity.CENTER;
                bullet.setLayoutParams(bulletParams);
                // A state of 1 draws a filled bullet in the legend colour. Any other value draws
                // the hollow radio circle and is written back as 0, so the caller's array is
                // changed.
                if (legendStates[i] == 1) {
                    ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                    shapeDrawable.getPaint().setColor(legendColors[i]);
                    shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                    shapeDrawable.getPaint().setStrokeWidth(5.0f);
                    shapeDrawable.getPaint().setAntiAlias(true);
                    bullet.setBackground(shapeDrawable);
                } else {
                    bullet.setBackgroundResource(R.drawable.radio_circle);
                    legendStates[i] = 0;
                }
                legendLayout.addView(bullet);
                TextView legendText = new TextView(context);
                legendText.setPadding(50, 0, 0, 0);
                // Text width is half the display minus the bullet, so bullet and text together
                // fill one of the two columns.
                legendText.setLayoutParams(new LinearLayout.LayoutParams(width / 2
                        - (int) context.getResources().getDimension(R.dimen.bullet), LinearLayout.LayoutParams.WRAP_CONTENT));
                legendText.setText(legends[i]);
                legendText.setTextColor(context.getResources().getColor(R.color.list_primary_text));
                legendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                legendLayout.addView(legendText);
                legendGrid.addView(legendLayout);
                legendGrid.setUseDefaultMargins(true);
            }
            rootLayout.addView(legendGrid);
            return rootLayout;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sorts values in descending order in place, swapping colors and labels in step, so the
     * caller's array and list come back reordered. It then adds one row per label, so
     * labels.size() must not exceed values.length or colors.length.
     */
    private GridLayout setGridLayout(List<String> labels, int[] colors, float[] values, final Context context, String widget) {
        GridLayout linearLayout = new GridLayout(context);
        linearLayout.setPadding(0, 70, 0, 70);
        linearLayout.setRowCount(labels.size() / 2 + 1);
        int i, j;
        int rowCount = labels.size();
        linearLayout.setColumnCount(1);
        String label;
        int color;
        float value;
        for (i = 0; i < values.length; i++) {
            for (j = i + 1; j < values.length; j++) {
                value = values[i];
                if (value < values[j]) {
                    color = colors[i];
                    label = labels.get(i);
                    values[i] = values[j];
                    colors[i] = colors[j];
                    labels.set(i, labels.get(j));
                    values[j] = value;
                    colors[j] = color;
                    labels.set(j, label);
                }
            }
        }
        for (i = 0; i < rowCount; i++) {

            LinearLayout linearLayout1 = new LinearLayout(context);
            linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.preview_gridlayout_height)));
            linearLayout1.setGravity(Gravity.CENTER);
            // Weights 2 + 6 + 2 of 10 give bullet, label and value 20% / 60% / 20% of the row.
            linearLayout1.setWeightSum(10);
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout linearLayout2 = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayoutParams;
            linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
            linearLayout2.setLayoutParams(linearLayoutParams);
            linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
            View view = new View(context);
            linearLayoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.bullet), (int) context.getResources().getDimension(R.dimen.bullet));
            view.setLayoutParams(linearLayoutParams);
            linearLayout2.addView(view);
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(colors[i]);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setStrokeWidth(5.0f);
            shapeDrawable.getPaint().setAntiAlias(true);
            view.setBackgroundDrawable(shapeDrawable);
            linearLayout1.addView(linearLayout2);
            TextView textView = new TextView(context);
            textView.setText(labels.get(i));
            linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 6);
            textView.setLayoutParams(linearLayoutParams);
            textView.setGravity(Gravity.START);
            // The typeface is loaded from assets again for every row.
            Typeface custom_fonts = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            textView.setTypeface(custom_fonts);
            textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMaxLines(1);
            // A marquee only scrolls while the TextView is selected, so a long label stays static
            // without this.
            textView.setSelected(true);
            linearLayout1.addView(textView);
            TextView textView1 = new TextView(context);
            textView1.setText(labels.get(i));
            linearLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
            textView1.setLayoutParams(linearLayoutParams);
            textView1.setTypeface(custom_fonts);
            textView1.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView1.setGravity(Gravity.RIGHT);
            textView1.setSelected(true);
            textView1.setPadding(5, 0, 0, 0);
            // Values are cut to int, not rounded. For "hollow" 42.9 shows as "42 %"; other widgets
            // show "42".
            if (widget.equals("hollow")) {
                textView1.setText((int) (values[i]) + " %");
            } else {
                textView1.setText("" + (int) values[i]);
            }
            linearLayout1.addView(textView1);
            linearLayout1.setPadding(120, 0, 120, 0);
            linearLayout.addView(linearLayout1);
            linearLayout.setUseDefaultMargins(true);
        }

        // Second pass over the finished rows. Child 1 of each row is the label TextView, because
        // the bullet container is added first. Reordering the row children breaks this cast.
        for (i = 0; i < linearLayout.getChildCount(); i++) {
            final int finalI = i;
            TextView textView = (TextView) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(1);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = {(int) v.getX(), (int) v.getY()};
                    // Reads the sorted list when tapped, so the toast shows the full label for
                    // that row even when the text is cut off on screen.
                    Toast toast = Toast.makeText(context, labels.get(finalI), Toast.LENGTH_SHORT);
                    // Gravity 0 with the view's x/y, which are relative to its parent, as offsets.
                    toast.setGravity(0, location[0], location[1]);
                    toast.show();
                }
            });
        }
        return linearLayout;
    }

    /**
     * Same in-place descending sort as setGridLayout, with the same side effect on the caller's
     * data, but only the top three entries get rows.
     */
    private LinearLayout setLinearLayout(List<String> labels, int[] colors, float[] values, final Context context, String widget) {
        LinearLayout linearLayout;
        String label;
        int color;
        float value;
        for (int i = 0; i < values.length; i++) {
            for (int j = i + 1; j < values.length; j++) {
                value = values[i];
                if (value < values[j]) {
                    color = colors[i];
                    label = labels.get(i);
                    values[i] = values[j];
                    colors[i] = colors[j];
                    labels.set(i, labels.get(j));
                    values[j] = value;
                    colors[j] = color;
                    labels.set(j, label);
                }
            }
        }
        int rowCount = labels.size();
        if (rowCount > 3) {
            rowCount = 3;
        }
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < rowCount; i++) {
            LinearLayout widgetLayout = new LinearLayout(context);
            widgetLayout.setOrientation(LinearLayout.HORIZONTAL);
            View bullet = new View(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.bullet_widget), (int) context.getResources().getDimension(R.dimen.bullet_widget));
            linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            bullet.setLayoutParams(linearLayoutParams);
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(colors[i]);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            shapeDrawable.getPaint().setStrokeWidth(5.0f);
            shapeDrawable.getPaint().setAntiAlias(true);
            bullet.setBackgroundDrawable(shapeDrawable);
            bullet.setPadding(0, 0, 0, 0);
            widgetLayout.addView(bullet);
            Typeface custom_fonts = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            widgetLayout.setPadding(0, 20, 0, 0);
            TextView textView = new TextView(context);
            textView.setText(labels.get(i));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setTypeface(custom_fonts);
            textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setMaxLines(1);
            textView.setSelected(true);
            textView.setPadding(10, 0, 0, 0);
            if (widget.equals("hollow")) {
                String valueText = " - " + (int) values[i] + " %";
                textView.setText(labels.get(i) + valueText);
            } else {
                String valueText = " - " + (int) values[i];
                String labelValue = labels.get(i) + valueText;
                // On phones a non-hollow text longer than 15 characters keeps its first 7 and last
                // 3 characters. For example "Interface eth0 - 1234" (21 chars) becomes
                // "Interfa...234".
                if (labelValue.length() > 15){
                    if (!OPMDelegate.dINSTANCE.isTablet()){
                        String formlabel = labelValue.substring(0, 7) + "..." + labelValue.substring((labelValue.length() - 3), labelValue.length());
                        textView.setText(formlabel);
                    }
                }else{
                    textView.setText(labelValue);
                }
            }
            if (!OPMDelegate.dINSTANCE.isTablet()){
                textView.getText().length();
            }
            widgetLayout.addView(textView);
            linearLayout.addView(widgetLayout);
        }
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }


    /**
     * Builds a custom dialog title whose left and bottom padding come from the theme's
     * dialogPreferredPadding. If anything throws, it is rebuilt with the application context.
     */
    public TextView getAlertDialogTitle(Context mcontext, String title) {
        int dialogPreferredPadding = 0;
        try {
            dialogPreferredPadding = getDimensionFromAttribute(mcontext, R.attr.dialogPreferredPadding);
            TextView alertTitle = new TextView(mcontext);
            alertTitle.setText(title);
            alertTitle.setTypeface(null, Typeface.BOLD);
            // If the attribute does not resolve here, the padding is 0; the 90 px fallback is
            // applied only in the catch path.
            alertTitle.setPadding(dialogPreferredPadding, 50, 10, dialogPreferredPadding);
            if(!(mcontext.getResources()==null)){
            alertTitle.setTextColor(mcontext.getResources().getColor(R.color.list_primary_text));}
            alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return alertTitle;
        } catch (Exception e) {
            dialogPreferredPadding = getDimensionFromAttribute(OPMDelegate.dINSTANCE.getApplicationContext(), R.attr.dialogPreferredPadding);
            TextView alertTitle = new TextView(OPMDelegate.dINSTANCE.getApplicationContext());
            alertTitle.setText(title);
            alertTitle.setTypeface(null, Typeface.BOLD);
            // 0 means the attribute could not be resolved, so a fixed 90 px is used instead.
            if (dialogPreferredPadding == 0) {
                dialogPreferredPadding = 90;
            }
            alertTitle.setPadding(dialogPreferredPadding, 50, 10, dialogPreferredPadding);
            if (!(OPMDelegate.dINSTANCE.getApplicationContext().getResources()==null)) {
                alertTitle.setTextColor(OPMDelegate.dINSTANCE.getApplicationContext().getResources().getColor(R.color.list_primary_text));
            }
            alertTitle.setTextColor(OPMDelegate.dINSTANCE.getApplicationContext().getResources().getColor(R.color.list_primary_text));
            alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return alertTitle;
        }
    }

    /**
     * Returns 0 when the context or theme is null or the attribute is not defined. Callers treat 0
     * as unresolved.
     */
    private static int getDimensionFromAttribute(Context context, int attrResId) {
        TypedValue outValue = new TypedValue();
        if (context != null && context.getTheme() != null && context.getTheme().resolveAttribute(attrResId, outValue, true)) {
            // Converts the complex dimension to whole pixels for the current density. A non-zero
            // value is rounded to at least 1 px.
            return TypedValue.complexToDimensionPixelSize(outValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Returns null unless widgetData has a GridWidget, CustomWidget is the string "true", and
     * GridWidget is an object with a "headers" array.
     */
    public TableViewResult widgetviewWithTable(String graphTitle, JSONObject widgetData, boolean forListing, Context context, String moIDs) {
        if (!widgetData.has("GridWidget")) {
            return null;
        }
        JSONObject jsonObject = widgetData.optJSONObject("GridWidget");
        if (widgetData.has("CustomWidget") && widgetData.optString("CustomWidget").equals("true")) {
            List<String> keyName = new ArrayList<>(), keyValue = new ArrayList<>();
            List<String> moIdKeyValue = new ArrayList<>();
            if (jsonObject != null) {
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("headers");
                    if (jsonArray == null) {
                        return null;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keyName.add(jsonArray.getString(i));
                    }
                    // keyValue is flat and row-major: each row adds one entry per header, in
                    // header order. For example, 3 headers and 2 rows give 6 entries. A key
                    // missing from a row becomes "".
                    jsonArray = widgetData.optJSONArray("WidgetData");
                    if (jsonArray != null) {
                        for (int pos = 0; pos < jsonArray.length(); pos++) {
                            // A non-object element yields null here, and the exception it causes
                            // makes the whole method return null.
                            JSONObject obj = jsonArray.optJSONObject(pos);
                            for (String key : keyName) {
                                keyValue.add(obj.optString(key, ""));
                            }
                            // One entry per row, in the same order as the rows of keyValue.
                            moIdKeyValue.add(obj.optString("moName"));
                        }
                    }
                } catch (Exception afe) {
                    return null;
                }
                // Replaces any grid made by an earlier call. The search text is copied now, so
                // later changes to searchedString do not reach this grid.
                this.tableViewGrid = new TableViewGrid(context);
                this.tableViewGrid.searchedString = searchedString;
                View view;
                if (forListing) {
                    view = tableViewGrid.createTableView(keyName, keyValue, 1, 0);
                } else {
                    view = tableViewGrid.createTableView(keyName, keyValue, 0, 1, moIdKeyValue);
                }
                TableViewResult tableViewResult = new TableViewResult(view, tableViewGrid);
                return tableViewResult;
            }
        }
        return null;
    }

    public View generateLineGraph(JSONArray lineCharValues, String labels, boolean isPagerSlide, int position, Object pagerPosition) {
        View view = null;
        return view;
    }

    /**
     * Pans the chart only when something is selected or the chart is zoomed on either axis. At
     * scale 1 with no selection, the gesture is ignored.
     */
    static class SimplePanHandler implements ChartEventHandler {
        @Override
        public void execute(MotionEvent e, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {
            if (zChart == null || e == null || eventRecognizer == null) {
                return;
            }
            if (zChart.getLastSelectedEntries() != null || zChart.getViewPortHandler().getScaleX() != 1 || zChart.getViewPortHandler().getScaleY() != 1) {
                // Highlights are cleared before scrolling so they are not drawn at their old
                // positions.
                zChart.highlightShapes.clear();
                // Assumes the handler is registered with a ScrollEventRecognizer; any other
                // recognizer type causes a ClassCastException.
                zChart.scrollPlot(e, (ScrollEventRecognizer) eventRecognizer);
                zChart.plotAffected();
                zChart.invalidate();
            }
        }
    }

}
