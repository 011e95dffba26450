package com.calvodex.opm.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.TableViewGrid;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.data.LegendEntry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.model.datasetoption.MarkerProperties;
import com.zoho.charts.plot.charts.SingleChart;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.utils.FSize;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.IShape;
import com.zoho.charts.shape.MarkerShape;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import module.login.ui.utilities.LoginHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import com.calvodex.opm.android.adapters.ExpandableListAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.fragments.TableViewResult;
import com.calvodex.opm.android.views.BarGraphview;
import com.calvodex.opm.android.views.SingleBarTapHandlerDetailPage;
import com.calvodex.opm.android.views.VerticalStackedBarKt;
import com.calvodex.opm.android.views.VerticalTextView;
import com.zoho.applock.AppLockUtil;
import com.zoho.charts.plot.ShapeGenerator.IMarkerShapeRenderer;
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.legend.LegendView;
import com.zoho.charts.plot.plotdata.BarPlotOptions;
import com.zoho.charts.plot.plotdata.PiePlotOptions;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.Transformer;
import com.zoho.charts.shape.AbstractShape;
import com.zoho.charts.shape.ArcShape;
import com.zoho.charts.shape.IPlotObject;
import com.zoho.charts.shape.SimplePathShape;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Optional;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.json.JSONException;

/**
 * The single constant INSTANCES serves as the shared instance. The non-static inner handler
 * classes below belong to it, which is why instance methods can create them with new
 * UIUtil.LineTapHandler(...) and why those handlers can call getHighLightedShapes and resetZoom
 * directly.
 */
public enum UIUtil {
    INSTANCES;

    /**
     * Pinch handler for full-size line charts. The zoom focus is taken once, when the gesture
     * begins, and reused for every later pinch event of that gesture. Highlights are dropped after
     * each zoom step because their pixel positions no longer match the zoomed plot.
     */
    public class LineGraphPinchTapHandler implements ChartEventHandler   {
        /**
         * Held as a field so the focus captured at BEGIN survives between the separate execute
         * calls of one pinch; only its x coordinate is written here.
         */
        private final MPPointF focus = new MPPointF();

        /**
         * Both the event and the recognizer must be present. The recognizer is cast to
         * PinchEventRecognizer, so installing this handler on any other kind of gesture would fail
         * with a ClassCastException.
         */
        @Override
        public void execute(MotionEvent motionEvent, IShape highlightedShape, ZChart chart, EventRecognizer gesture) {
            if(motionEvent != null && gesture != null) {
                PinchEventRecognizer pinchGesture = (PinchEventRecognizer) gesture;
                if(gesture.state == GestureState.BEGIN) {
                    // Midpoint between the two fingers: pointers at x=100 and x=300 give
                    // focus.x=200. Reading pointer 1 relies on a pinch having a second pointer
                    // down.
                    focus.x = (motionEvent.getX(0) + motionEvent.getX(1))/2f;
                }
                if(chart != null) {
                    // The chart zooms around the stored focus. The crosshair and marker shapes are
                    // then cleared rather than left at pixel positions that no longer match.
                    chart.performZoom(motionEvent, pinchGesture, focus, 1);
                    chart.highlightShapes.clear();
                }

            }
        }
    }

    /**
     * A double tap on a full-size line chart animates back to the unzoomed view through resetZoom
     * and removes any crosshair or marker that was showing.
     */
    public class DoubleTapEventHandler implements ChartEventHandler {
        @Override
        public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer gesture) {
            if (chart != null) {
                // No extra update listener is passed, because resetZoom itself redraws the chart
                // on every animation frame.
                resetZoom(chart, null);
                chart.highlightShapes.clear();
            }
        }
    }

    JSONObject ac;
    /**
     * The last table built by widgetview or widgetviewWithTable. The Grid branch pushes the
     * current searchedString into it before building a new table, and most table branches replace
     * it.
     */
    TableViewGrid tableViewGrid;
    Toast toast;
    /**
     * Holds the application delegate. The lineGraph branch stores the widget's time zone through
     * it, and LineGraphPanHandler reads that zone back when formatting times.
     */
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    JSONObject ab = null;
    /**
     * The widget's "WidgetData" when it is a JSON array. widgetview overwrites it on each call,
     * and it becomes null when the data is an object, which selects the object-form branches.
     */
    JSONArray widgtetDataJson = new JSONArray();
    JSONObject a = new JSONObject();
    /**
     * Parsed from the currentPosition argument in the Grid branches; its "rows" array supplies the
     * table cells.
     */
    JSONObject extradata = null;
    /**
     * Filter text that is copied into the TableViewGrid instances created here, so a table built
     * later keeps the user's search.
     */
    public String searchedString = "";
    /**
     * Screen size in pixels, read from the system resources once, when the enum constant is
     * created. Chart and layout sizes in this class are derived from these two values, and later
     * display changes do not update them.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Collects the y-value arrays parsed by setGraphAreaChart and keeps them across calls.
     */
    ArrayList<double[]> topGraphareaArray = new ArrayList<>();
    /**
     * Per-series visibility flags for setGraphAreaChart. A 1 keeps a series and a 0 replaces it
     * with null before charting; setGraphAreaChart sets every flag to 1.
     */
    int[] boolcolors = null;

    /**
     * Gives the pull-to-refresh spinner four colours from resources, which it cycles through while
     * refreshing.
     */
    public void setColorScheme(ActionBarRefreshLayout refreshlayout) {
        refreshlayout.setColorSchemeResources(R.color.refresh_color1,
                R.color.refresh_color2,
                R.color.refresh_color3,
                R.color.refresh_color4);
    }

    /**
     * Shows a blocking message dialog with a single OK button, and ignores a null activity. The
     * builder's theme and the title colour follow the current night mode. The dialog is shown
     * inside commonsetAlertDesign, so there is no builder for the caller to show.
     */
    public void showDialog(Activity context, String title,String message) {
        if(context ==null)
            return;
        MaterialAlertDialogBuilder builder = null;
        // isDarkTheme reports a Configuration night-mode value. Only UI_MODE_NIGHT_NO counts as
        // light; any other value, including an undefined mode, takes the dark branch. The two
        // branches pass different values as the builder's theme argument.
        if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
            builder = new MaterialAlertDialogBuilder(context, 3);
        } else {
            builder = new MaterialAlertDialogBuilder(context, 2);
        }
        // Not cancelable, so back presses and outside taps do not close the dialog; the OK button
        // is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The title is placed inside HTML font markup to colour it (black on light, white on
        // dark), so Html.fromHtml also interprets any tags the title text itself contains. A null
        // title leaves the dialog without a title.
        if (title != null) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            } else {
                builder.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
            }
        }
        builder.setMessage(message);
        // Shows the dialog and then restyles its title divider. The order matters because the
        // divider view exists only after show().
        commonsetAlertDesign(context, builder);
    }

    /**
     * Same behaviour as showDialog, provided as a second entry point.
     */
    public void showAlert(Activity context, String title, String message) {
        showDialog(context, title, message);
    }

    /**
     * Returns the delegate's night-mode value unchanged; callers compare it against
     * Configuration.UI_MODE_NIGHT_NO, as the dialogs here do.
     */
    public int isDarkTheme(Activity activity) {
        return OPMDelegate.dINSTANCE.isDarkTheme(activity);
    }

    /**
     * Shows the builder's dialog, then shrinks the platform title divider to one pixel and
     * recolours it. The effect is the same as commonsetAlertDesign, except that this method takes
     * a FragmentActivity.
     */
    public void setAlertDesign(FragmentActivity context, MaterialAlertDialogBuilder builder) {
            Dialog alertDialog = builder.show();
            // The divider id is looked up by name at runtime because it is not a public resource
            // constant; getIdentifier returns 0 when the name is unknown.
            int dividerId = alertDialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View divider = alertDialog.findViewById(dividerId);
            // Themes that draw no title divider leave this null, and the dialog is then shown
            // unchanged.
            if (divider != null) {
                ViewGroup.LayoutParams params = divider.getLayoutParams();
                params.height = 1;
                divider.setLayoutParams(params);
                divider.setBackgroundColor(context.getResources().getColor(R.color.list_primary_text));
            }
    }

    /**
     * Used by showDialog. Because builder.show() is called here, the caller must not show the same
     * builder again, or a second dialog appears.
     */
    public void commonsetAlertDesign(Activity context, MaterialAlertDialogBuilder builder) {
        Dialog alertDialog = builder.show();
        int dividerId = alertDialog.getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null);
        View divider = alertDialog.findViewById(dividerId);
        if (divider != null) {
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            params.height = 1;
            divider.setLayoutParams(params);
            divider.setBackgroundColor(context.getResources().getColor(R.color.list_primary_text));
        }
    }

    /**
     * Returns a builder that has not been shown, with the theme argument chosen by night mode;
     * callers add buttons and call show() themselves.
     */
    public MaterialAlertDialogBuilder getAlertDialogBuilder(Activity context) {
        if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
            return new MaterialAlertDialogBuilder(context, 5);
        } else {
            return new MaterialAlertDialogBuilder(context, 4);
        }
    }

    /**
     * Shows a short toast. Any exception from creating or showing it, for instance a call from a
     * thread without a looper, is swallowed, so a failure simply shows nothing.
     */
    public void showToastError(Activity context, String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).
                    show();
        } catch (Exception e) {

        }
    }

    /**
     * Builds on the themed builder above. A null title or message is left unset. A given title is
     * first set as plain text and then replaced by the colour-wrapped HTML version, so only the
     * coloured title appears.
     */
    public MaterialAlertDialogBuilder getAlertDialogBuilder(Activity context, String title, String msg) {
        MaterialAlertDialogBuilder builder = getAlertDialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (title != null) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            } else {
                builder.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
            }
        }
        return builder;
    }

    /**
     * Builds a line chart and returns it, or returns null when there are no x values or any
     * exception occurs. yaxisvalues holds one array per series, indexed by point; xaxes holds one
     * epoch-millisecond time per point index; color and monitorname run parallel to yaxisvalues.
     * With isSmall the chart is compact and ignores touch; otherwise pinch, double-tap, tap and
     * scroll handlers are installed, and the tap and scroll handlers receive the value lists built
     * below.
     */
    public View generateLinegraph(Context context, ArrayList<double[]> yaxisvalues, double[] xaxes, int[] color, ArrayList<String> monitorname, boolean isSmall, String limit,
                                 String subTitle, String alertType, ArrayList<String> seriesTypes) {
        // Counts every slot of yaxisvalues, null ones included, so monitorname and color are read
        // at the series' own position.
        int count = 0;
        ZChart chart = null;
        List<List<Double>> valuesList;
        List<String> legendName;
        List<Integer> chartColor;
        try {
            ChartContainer chartContainer = new ChartContainer(context);
            chartContainer.init();
            chart = chartContainer.chart;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            valuesList = new ArrayList<List<Double>>();
            legendName = new ArrayList<String>();
            chartColor = new ArrayList<Integer>();
            List<Double> axislist = new ArrayList<Double>();
            // Without x values there is nothing to label, so null is returned before any axis
            // work.
            if (xaxes == null || xaxes.length == 0) {
                return null;
            }
            for (double xaxe : xaxes) {
                axislist.add(xaxe);
            }

            // Copies each non-null series into boxed lists together with its name and colour;
            // LineTapHandler and LineGraphPanHandler read these lists.
            for (double[] doubles : yaxisvalues) {
                if (doubles != null) {
                    ArrayList<Double> values = new ArrayList<Double>();
                    for (double aDouble : doubles) {
                        values.add(aDouble);
                    }
                    // An index error from a short monitorname or color array is ignored here; the
                    // values entry added just before it stays in its list.
                    try {
                        valuesList.add(values);
                        legendName.add(String.valueOf(monitorname.get(count)));
                        chartColor.add(color[count]);
                    } catch (Exception e) {
                    }
                }
                count++;
            }
            // Half-alpha copies of the series colours: an opaque colour with alpha 255 becomes
            // alpha round(127.5) = 128, while red, green and blue stay the same.
            int[] mColorPrimaryDark = new int[color.length];
            for (int i = 0; i < color.length; i++) {
                int alpha = Math.round(Color.alpha(color[i]) * 0.50f);
                int red = Color.red(color[i]);
                int green = Color.green(color[i]);
                int blue = Color.blue(color[i]);
                mColorPrimaryDark[i] = Color.argb(alpha, red, green, blue);
            }

            ArrayList<DataSet> sets = new ArrayList<DataSet>();
            // build one line data set per series; stop at the first failing series
            for (int i = 0; i < yaxisvalues.size(); i++) {
                // If one series fails, the catch below ends the loop, so only the series before it
                // are drawn.
                try {
                    double[] value = yaxisvalues.get(i);
                    ArrayList<Entry> yvalues = new ArrayList<Entry>();
                    if (value != null) {
                        for (int j = 0; j < value.length; j++) {
                            // The entry's x is the point index j, not the timestamp. The x-axis
                            // formatter and the tap handlers map this index back into xaxes.
                            Entry entry = new Entry(j, (float) value[j]);
                            // Each point carries its series' name; callers give one name per series.
                            entry.setLabel(monitorname.get(i));
                            yvalues.add(entry);
                        }
                        // Each series is a LINE data set. The shared set label "yaxis" is fixed,
                        // and the series name travels on each entry instead.
                        DataSet set = new DataSet(yvalues, "yaxis", ZChart.ChartType.LINE);
                        sets.add(set);

                        // The option and its marker properties are fetched before being attached,
                        // so the settings made below apply to the attached objects.
                        LineRadarDataSetOption option = new LineRadarDataSetOption();
                        MarkerProperties properties = option.getShapeProperties();
                        set.setDataSetOption(option);

                        set.setColor(color[i]);
                        set.setHighlightEnabled(true);

                        ArrayList datase = new ArrayList<DataSet>();
                        datase.add(set);
                        // setData is called on every pass with the whole list built so far, so
                        // after the last successful series the chart holds all of them.
                        ChartData data = new ChartData(sets);
                        data.setDrawValues(false);
                        chart.setData(data, true);
                        // Fill and marker styling are applied only while a colour exists for the
                        // series.
                        if (i < color.length) {
                            option.drawFilled = true;
                            set.setColor(color[i]);
                            data.setDrawValues(true);
                            // The area under the line is filled with the series colour at partial
                            // opacity.
                            option.areaFllAlpha = 50;
                            // Markers are 1.5 dp circles in the series colour. Compact charts get
                            // zero-size markers, so only the line remains visible.
                            float radius = Utils.convertDpToPixel(1.5f);
                            float emptyRadius = Utils.convertDpToPixel(0);
                            properties.setType(MarkerShape.MarkerType.CIRCLE);
                            properties.setSize(new FSize(radius, radius));
                            properties.setStrokeColor(color[i]);
                            if (!isSmall) {
                                properties.setSize(new FSize(radius, radius));
                            } else {
                                properties.setSize(new FSize(emptyRadius, emptyRadius));
                            }
                            set.setAxisDependency(YAxis.AxisDependency.LEFT);
                        }
                    }
                } catch (Exception e) {
                    // Stops at the first failure; data sets added earlier stay on the chart.
                    break;
                }
            }

            // Turns value labels off on every data set, overriding the setDrawValues(true) made on
            // the chart data inside the loop.
            for (DataSet set : sets) {
                set.setDrawValues(false);
            }
            chart.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            // A single linear left axis at index 0, which the data sets above depend on.
            YAxis yAxis = chart.createYAxis();
            yAxis.setAxisDependency(YAxis.AxisDependency.LEFT);
            yAxis.setAxisIndex(0);
            yAxis.setLabelRotationAngle(0);
            yAxis.setScaleType(AxisBase.ScaleType.LINEAR);
            yAxis.setTextSize(14f);
            yAxis.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            XAxis xAxis = chart.getXAxis();
            xAxis.setTextSize(14f);
            xAxis.setScaleType(AxisBase.ScaleType.LINEAR);
            xAxis.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            xAxis.setLabelRotationAngle(0);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setEnabled(true);
            // Axis values are point indices, so each label looks up xaxes[(int) value] and formats
            // that time as HH:mm. An index outside xaxes throws, is caught, and yields a null
            // label.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(double value, AxisBase axis) {
                    try {
                        // The Timestamp and the Date carry the same millisecond value.
                        final Timestamp timestamp = new Timestamp((long) xaxes[(int) value]);
                        Date date = new Date(timestamp.getTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        // The time-zone setting is read from encrypted storage for every label.
                        // With no stored value the system zone is used, and TimeZone.getTimeZone
                        // falls back to GMT for an id it does not recognise.
                        String timeZone = LoginHelper.INSTANCE.readEncryptedValue(context, "timezone", null);
                        if (timeZone == null) {
                            formatter.setTimeZone(TimeZone.getTimeZone(ZoneId.systemDefault()));
                        } else {
                            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
                        }
                        return formatter.format(date);
                    } catch (Exception e) {
                    }
                    return null;
                }
            });

            if (subTitle == null) {
                yAxis.setCurrentAxisMaximum(0);
                yAxis.setCurrentAxisMaximum(0.0);
            } else {
                yAxis.setCurrentAxisMaximum(0);
                yAxis.setCurrentAxisMaximum(0.0);
            }
            // Compact charts get four y labels, three slanted x labels and touch disabled, so no
            // gesture handlers are attached.
            if (isSmall) {
                yAxis.setLabelCount(4, AxisBase.LabelCountType.AUTO);
                xAxis.setLabelRotationAngle((float) 30.0);
                xAxis.setLabelCount(3, AxisBase.LabelCountType.AUTO);
                chart.setTouchEnabled(false);
            }
            else {
                xAxis.setLabelRotationAngle((float) 30.0);
                xAxis.setLabelCount(5, AxisBase.LabelCountType.AUTO);
                // Full-size charts get the gesture handlers. The tap and scroll handlers are given
                // the boxed axis and series lists, plus the display metrics used to size the
                // marker text.
                chart.pinchEventListener.handler = (new UIUtil.LineGraphPinchTapHandler());
                chart.doubleTapEventListener.handler = (new UIUtil.DoubleTapEventHandler());
                chart.tapEventListener.handler = (new UIUtil.LineTapHandler(axislist, legendName, valuesList, chart, metrics, context));
                chart.scrollEventListener.handler = (new UIUtil.LineGraphPanHandler(axislist, legendName,
                        valuesList, metrics));
                chart.doubleTapEventListener.handler = (new UIUtil.DoubleTapEventHandler());
            }
            // Listener whose callbacks are empty; checkEmptyData returns false in every case.
            chart.setChartActionListener(new SingleChart.ChartActionListener() {
                @Override
                public void onEntryAdded(ZChart zChart, List<Entry> list, List<DataSet> list1, boolean b) {

                }

                @Override
                public void onEntryDeleted(ZChart zChart, List<Entry> list, List<DataSet> list1, boolean b) {

                }

                @Override
                public void onValueSelected(ZChart zChart, List<Entry> list) {

                }

                @Override
                public void onLegendDataChange(ZChart zChart, List<LegendEntry> list) {

                }

                @Override
                public void onScrollEnd(ZChart zChart) {

                }

                @Override
                public boolean checkEmptyData(ZChart zChart) {
                    return false;
                }
            });
            // Requests a redraw so the configuration above takes effect.
            chart.invalidate();
        } catch (Exception e) {
            // Any failure while building produces null, which setGraphAreaChart passes on as null.
            return null;
        }
        return chart;
    }

    /**
     * Animates the viewport over 100 ms back to zero translation and the chart's minimum x scale.
     * Update listeners run in registration order: the first applies the animated zoom and
     * translation, an optional caller listener comes next, and the last redraws, so each frame is
     * drawn after the viewport has moved. Touch is off while the animation runs and is restored
     * when it ends.
     */
    public void resetZoom(ZChart chart, ValueAnimator.AnimatorUpdateListener listener) {
        final ViewPortHandler vph = chart.getViewPortHandler();
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("x", vph.getTransX(), 0.0f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("y", vph.getTransY(), 0.0f);
        // The x scale drives both axes, since the same animated "scale" value is passed as x and y
        // zoom below. For example, from scaleX 3 and transX -400 the chart eases to its minimum
        // scale and translation 0.
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scale", vph.getScaleX(), vph.getMinScaleX());
        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(scale, transX, transY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animator) {
                vph.setZoomAndTranslate((float) animator.getAnimatedValue("scale"), (float) animator.getAnimatedValue("scale"), (float) animator.getAnimatedValue("x"), (float) animator.getAnimatedValue("y"));
            }
        });
        // Lets the caller follow each frame; DoubleTapEventHandler passes null here.
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animator) {
                chart.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter(){

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Blocks gestures during the animation so a tap or pinch cannot fight the animated
                // viewport.
                chart.setTouchEnabled(false);
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Re-enables touch and tells the chart its data changed, so it recomputes whatever
                // depends on the new viewport.
                chart.setTouchEnabled(true);
                chart.notifyDataSetChanged(false);
            }
        });
        animator.setDuration(100);
        animator.start();
    }


    /**
     * Builds the highlight overlay for a set of entries: a grey vertical and horizontal line
     * through the first entry, plus a filled marker in the series colour for each entry whose set
     * is visible and has marker properties. The vertical-line shape is returned, with the
     * horizontal line and the markers as its sub-shapes. The list must not be empty, because its
     * first element is read unconditionally.
     */
    public IShape getHighLightedShapes(List<Entry> highlightedEntries, ZChart chart) {

        DataSet set = chart.getData().getDataSetForEntry(highlightedEntries.get(0));
        SimplePathShape highlightShape_l = new SimplePathShape();
        SimplePathShape horHightlight_l = new SimplePathShape();

        HashMap<Integer, HashMap<Integer, LinkedHashMap<Integer, double[]>>> finalYDataValues_l = chart.getFinalYDataValues();
        // Without the chart's computed plot values there are no marker positions; the returned
        // shape then has no path and no sub-shapes.
        if (finalYDataValues_l == null) {
            return highlightShape_l;
        }
        float xPixel = 0, yPixel = 0;
        double xVal = 0, yVal = 0;
        // The crosshair is placed from the first entry's raw x and y through the chart
        // transformers, while the markers below use the chart's final plotted values.
        xVal = highlightedEntries.get(0).getX();
        yVal = highlightedEntries.get(0).getY();
        xPixel = chart.getXTransformer().getPixelForValue(xVal);
        yPixel = chart.getYTransformer(set.getAxisIndex()).getPixelForValue(yVal);
        float[] highlightPixel_l = new float[]{xPixel, yPixel};

        Path path_l = new Path();
        Path path_hor = new Path();

        // The vertical line spans the full content height at the entry's x pixel.
        path_l.moveTo(xPixel, chart.getViewPortHandler().contentTop());
        path_l.lineTo(xPixel, chart.getViewPortHandler().contentBottom());

        // The horizontal line spans the full content width at the first entry's y pixel.
        path_hor.moveTo(chart.getViewPortHandler().contentLeft(), highlightPixel_l[1]);
        path_hor.lineTo(chart.getViewPortHandler().contentRight(), highlightPixel_l[1]);

        highlightShape_l.setPath(path_l);
        // Both lines carry the label "highlight" and a 3 px grey stroke.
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

            LineRadarDataSetOption lineRadarDataSetOption = (LineRadarDataSetOption)datageriveSet.getDataSetOption();
            // Hidden series and sets without marker properties get no marker. The cast above
            // assumes line/radar data set options.
            if (!datageriveSet.isVisible() || lineRadarDataSetOption.getShapeProperties() == null) {
                continue;
            }

            // The marker is the smaller side of the series marker size plus 2 dp: a 3 px marker on
            // a density-2 screen becomes 3 + 4 = 7 px.
            float size = Math.min(lineRadarDataSetOption.getShapeProperties().getSize().width, lineRadarDataSetOption.getShapeProperties().getSize().height);
            size += Utils.convertDpToPixel(2);

            // Looks up the plotted pair by axis index, then data set index, then entry index, and
            // takes element [0] as x and element [1] as y.
            xVal = finalYDataValues_l.get(axisIndex).get(setIndex).get(dataIndex)[0];
            yVal = finalYDataValues_l.get(axisIndex).get(setIndex).get(dataIndex)[1];
            xPixel = chart.getXTransformer().getPixelForValue(xVal);
            yPixel = chart.getYTransformer(datageriveSet.getAxisIndex()).getPixelForValue(yVal);

            MarkerShape highlightCircle = null;
            float[] pixelPoints = {xPixel, yPixel};
            // On a rotated chart the two pixel coordinates are swapped so the marker lands on the
            // drawn point.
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

        // The horizontal line and the markers are attached to the vertical-line shape, so the
        // chart draws the whole overlay as one highlight.
        highlightShape_l.addSubShape(horHightlight_l);
        highlightShape_l.addAllSubShape(subShapeList);

        return highlightShape_l;
    }


    /**
     * Builds a pie chart from objects with "Name", "traffic" and "volume". At most 12 entries are
     * used: the first count-1 slots come from the array in order and the last slot from the final
     * array element. For example, 15 entries give count 12, with slots 0-10 from elements 0-10 and
     * slot 11 from element 14. A non-numeric traffic token throws NumberFormatException out of
     * this method.
     */
    public View getDashboardConvChart(JSONArray arrayDatas, String customIdeaLabel, boolean isWidget, int id) {
        if (arrayDatas == null || arrayDatas.length() == 0) {
            return null;
        }

        JSONObject jsonObject;
        int count = (arrayDatas != null) ? arrayDatas.length() : 0;
        count = count > 12 ? 12 : count;

        String[] interfacenames = new String[count];
        double[] octetValues = new double[count];
        String[] traffics = new String[count];

        // Fills every slot except the last, which is filled from the end of the array below.
        for (int index = 0; index < count - 1; index++) {
            jsonObject = arrayDatas.optJSONObject(index);
            String ifsName = jsonObject.optString("Name");
            String type = jsonObject.optString("traffic");
            String traffic = jsonObject.optString("volume");
            interfacenames[index] = ifsName;
            traffics[index] = traffic;
            // Uses the first space-separated token of "traffic" as the slice value; "12.5 MB"
            // gives 12.5.
            double octets = Double.valueOf(type.split(" ")[0]);
            octetValues[index] = octets;
        }

        // The last slot always takes the last element of the array, even when the array was truncated
        jsonObject = arrayDatas.optJSONObject(arrayDatas.length() - 1);
        String ifsName = jsonObject.optString("Name");
        String type = jsonObject.optString("traffic");
        interfacenames[count - 1] = ifsName;
        traffics[count - 1] = jsonObject.optString("volume");
        double octets = Double.valueOf(type.split(" ")[0]);
        octetValues[count - 1] = octets;


        // The application delegate is passed as the Context for creating the chart.
        return createPieChart(count, interfacenames, octetValues, traffics, isWidget, customIdeaLabel, OPMDelegate.dINSTANCE,false);

    }

    /**
     * Builds a pie chart from elements that are either arrays [name, traffic, octets] or objects
     * with "Name", "traffic" and "octets". The array form is tried first. Any exception, such as a
     * null from optJSONArray on an object element, restarts parsing of every element as an object.
     * Returns null when no value is positive.
     */
    public View getDashboardPieChart(JSONArray arrayDatas, String customIdeaLabel, boolean isWidget, Context mcontext) {


        if (arrayDatas == null || arrayDatas.length() == 0) {
            return null;
        }

        JSONArray jsonObjectArray;
        JSONObject jsonObject;
        // Holds -1 until a positive value is seen, and afterwards the most recent positive value:
        // [3, 9, 2] leaves 2, and [0, 0] leaves -1.
        double maxValOfOctet = -1;
        int count = (arrayDatas != null) ? arrayDatas.length() : 0;

        String[] interfacenames = new String[count];
        double[] octetValues = new double[count];
        String[] traffics = new String[count];

        int indexofCount = 0;
        try {


            for (indexofCount = 0; indexofCount < count; indexofCount++) {
                jsonObjectArray = arrayDatas.optJSONArray(indexofCount);
                String ifsName = jsonObjectArray.optString(0);
                String traffic = jsonObjectArray.optString(1);
                // The third array element is read as a string and parsed; a missing or non-numeric
                // element throws and switches to object parsing.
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
                // Exceptions in this second pass are not caught and leave the method.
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

        // All values are zero or negative, so no chart is built.
        if(maxValOfOctet==-1){
            return null;
        }

        return createPieChart(count, interfacenames, octetValues, traffics, isWidget, customIdeaLabel, mcontext,false);

    }

    /**
     * Builds a donut for heat-map counts, with one slice per category and customIdeaID as the
     * centre text, its leading digits enlarged. When every count is zero, a single light-grey full
     * slice is shown instead. chartpage 0 sizes the chart for a grid cell; 1 sizes it for a list
     * row and adds a tap handler that swaps the centre text; other values keep the default size
     * and no tap handler.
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

        // One entry per count, carrying its category label; x is the position as a string.
        for (float value : yValues) {
            Entry e = new Entry("" + index, value);
            e.setLabel(xValues.get(index));
            pieEntries1.add(e);
            index++;
        }
        // The non-zero entries decide whether the chart is empty and are handed to the tap
        // handler, where a list of size 1 turns off slice highlighting. Zero entries stay in the
        // drawn data set.
        for(int index2=0;index2<pieEntries1.size();index2++)
        {
            if(pieEntries1.get(index2).getY()!=0)
                configEntryArray1.add(pieEntries1.get(index2));
        }
        // The centre-text font is loaded from assets on every call.
        Typeface typeFace = Typeface.createFromAsset(mcontext.getAssets(), "fonts/Roboto-Regular.ttf");
        // Empty case: a single 100-valued slice fills the circle, so the chart still draws a disc.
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

            // The grid page fills its parent; the other pages use a centred height of 1.6 times
            // pchartwidth.
            if(chartpage==0)
            {

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }
            else {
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
            // Colours pair with entries by position, zero entries included, so colors needs one
            // entry per category.
            dataSet.setColors(colors);
            chart.setData(cData, true);

            PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions(ZChart.ChartType.PIE);

            options.setOuterRingEnabled(false);
            options.setInnerRingEnabled(false);

            // Rotates the point where the first slice starts by -90 degrees.
            options.mRotationAngle = -90.0F;

            options.setDrawEntryLabel(false);
            int centerTextLen=0;

            // isHideCenText turns the donut into a full pie with no hole.
            if (isHideCenText) {
                options.setmDrawHole(false);
                options.setmHoleRadiusPercent(0);
                chart.invalidate();
            } else {

                options.setCenterCircleColor(mcontext.getResources().getColor(R.color.home_card_background));
                options.setmDrawHole(true);
                options.mHoleRadiusPercent = 0.75F;
                // Counts digits anywhere in the label, and the two spans below cover that many
                // leading characters. With "42\nDevices" the count is 2 and "42" is enlarged; with
                // "10\nHub2" the count is 3, so the span also covers the newline.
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
                // The non-short-circuit | on ints behaves like || here. Pages 0 and 1 set the
                // styled text; other pages set the plain label string instead.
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


            // Adds 300 px of left padding and 30 px of top padding around the plot.
            chart.setPadding(300, 30, 0, 0);
            // The legend view is disabled and is not added to any layout here.
            final LegendView legendView = new LegendView(mcontext);
            legendView.setEnabled(false);

            container.tooltipView.setEnable(false);

            // Keeps a minimum offset of 11 around the plot area.
            chart.setMinOffset(11);

            if (chartpage == 0) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) mcontext.getResources().getDimension(R.dimen.pchartgridheight), (int) mcontext.getResources().getDimension(R.dimen.pchartgridheight));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
            }
            else  if (chartpage == 1) {
                // List-row page: tap handling is turned on, and the handler receives the digit
                // count for both span lengths, the label to restore, and the non-zero entries.
                chart.setTouchEnabled(true);
                chart.setClickable(true);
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
     * Builds a pie chart whose slices are OctetValues in order, coloured from
     * getChartColors(count). A lone zero value gets a filler slice so a ring is still drawn. In
     * widget mode the chart is a fixed grid-cell square with touch off; otherwise it is a
     * pchartwidth square whose taps show details through PieChartTapHandler. Returns null when
     * OctetValues is null or empty.
     */
    public ZChart createPieChart(int count, String[] configVariables, double[] OctetValues, String[] configValues, boolean isWidget, final String customIdeaID, Context mcontext,boolean isOverlayWidget) {

        int[] colors = OPMUtil.INSTANCE.getChartColors(count);
        ZChart chart = null;
        ArrayList<Entry> pieEntries = new ArrayList<>();
        ArrayList<Entry> configEntryArray = new ArrayList<>();

        if (OctetValues != null && OctetValues.length > 0) {
            for (int index = 0; index < OctetValues.length; index++) {
                pieEntries.add(new Entry(index, (float)OctetValues[index]));
            }

            // The non-zero entries, passed to the tap handler as its validData.
            for (int index = 0; index < pieEntries.size(); index++) {
                if (pieEntries.get(index).getY() != 0) {
                    configEntryArray.add(pieEntries.get(index));
                }
            }

            // A single zero value gets a filler slice so that an empty ring is drawn
            if (OctetValues.length == 1 && OctetValues[0] == 0) {
                // Filler entry with x=100 and y=1. The two colours pair with the zero slice and
                // the filler: OctetValues [0] gives entries (0,0) and (100,1), and only the filler
                // has area.
                pieEntries.add(new Entry(100.0, 1.0));
                // Color.parseColor throws IllegalArgumentException if the first colors_array
                // string is not a valid colour.
                colors = new int[]{Color.parseColor(OPMDelegate.dINSTANCE.getResources().getStringArray(R.array.colors_array)[0]),
                        mcontext.getResources().getColor(R.color.empty_piechart_defaultcolor)};
            }

            final DataSet dataSet1 = new DataSet(pieEntries, "", ZChart.ChartType.PIE);
            dataSet1.setColors(colors);

            ChartData cData = new ChartData(dataSet1);
            cData.setDrawValues(false);
            // init() runs before the chart is taken from the container.
            final ChartContainer container = new ChartContainer(mcontext);
            container.init();
            chart = container.getChart();

            chart.setData(cData, true);
             chart.setMinOffset(11);

            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            chart.setContentDescription("");
            // The legend view is disabled and is not attached to any layout here.
            final LegendView legendView = new LegendView(mcontext);
            legendView.setEnable(false);


             legendView.setEnabled(false);

            int childCount = chart.getChildCount();
            chart.setTouchEnabled(false);


            // Widget charts stay untouchable, as set just above.
            if (isWidget) {

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) mcontext.getResources().getDimension(R.dimen.pchartgridheight),(int) mcontext.getResources().getDimension(R.dimen.pchartgridheight));
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);

            } else  {
                chart.setTouchEnabled(true);
                chart.setClickable(true);
                // The handler indexes names, OctetValues and configValues by the tapped entry's
                // position in pieEntries, so those arrays must line up with OctetValues.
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
     * Pie chart variant with colours from Constants.getColorsArray(count). All-zero input gives a
     * single tint_grey slice with touch off. Widget mode fills its parent and returns early.
     * Otherwise the chart is 1.6 times pchartwidth high and padded, and taps go to PieTapHandler.
     * Returns null when octetValues is null or empty.
     */
    public ZChart createPieChartZohoGraph(int count, String[] configVariables, double[] octetValues, String[] configValues, boolean isWidget, String customIdeaID, Context mcontext, boolean isOverlayWidget) {

        ChartContainer container = new ChartContainer(mcontext);
        container.init();
        ZChart chart = container.getChart();
        int[] colors = Constants.getColorsArray(count);
        ArrayList<Entry> pieEntries = new ArrayList<>();

        if (octetValues != null && octetValues.length > 0) {
            for (int index = 0; index < octetValues.length; index++) {
                // Entry x is the index as a string; PieTapHandler later converts getX() to an int
                // and uses it as the index into names, configValues and octetValues.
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

                // Widget placeholders fill their parent; full-page placeholders use the taller
                // centred layout with padding.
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
            // Keeps the chart unrotated.
            chart.setRotated(false);

            PiePlotOptions options = (PiePlotOptions) chart.getPlotOptions().get(ZChart.ChartType.PIE);
            options.setOuterRingEnabled(false);
            options.setInnerRingEnabled(false);
            // Shifts the starting angle by -90 degrees; with the centre circle off, the slices
            // meet in the middle.
            options.mRotationAngle = -90.0F;
            options.setCenterCircleEnabled(false);
            options.setDrawEntryLabel(false);

            Description description = new Description();
            description.setText("");
            chart.setDescription(description);
            chart.setContentDescription("");
            chart.getChildCount();
            chart.setTouchEnabled(false);

            // Widgets are display-only: touch stays off and no handler is set.
            if (isWidget) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                chart.setLayoutParams(layoutParams1);
                return chart;
            }

            chart.setTouchEnabled(true);
            chart.setClickable(true);
            // Arguments map by position: configVariables become names, isOverlayWidget becomes
            // isFromDashboard, customIdeaID the title, configValues the traffic texts, octetValues
            // the values, and the non-zero entries validData.
            chart.tapEventListener.handler = new PieTapHandler(configVariables, pieEntries, isOverlayWidget, customIdeaID,
                    configValues, mcontext, octetValues, chart, configEntryArray);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mcontext.getResources().getDimension(R.dimen.pchartwidth) * 1.6));
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            chart.setLayoutParams(layoutParams1);
            chart.setPadding(300, 30, 0, 0);
            return chart;
        }
        // Reached only when octetValues is null or empty.
        return null;
    }

    // formFactor: 0 = grid, 1 = list
    public View CreatePieChart1(float[] f, int[] colors, boolean isEmpty, String centerText, Context ctx, int formFactor, String[] legends) {
        // Builds a pie or donut from f. Each slice's label comes from legends, which must run
        // parallel to f and contain ':' in every item, because the label is the trimmed text
        // before the first colon: "Critical : 5" becomes "Critical", and a legend without ':'
        // makes substring(0, -1) throw. Zero slices stay in the data, but an all-zero input gives
        // a grey placeholder disc.
        ChartContainer chartContainer = new ChartContainer(ctx);
        ArrayList<Entry> entries;
        entries = new ArrayList<>();
        chartContainer.init();
        ZChart pieChart = chartContainer.getChart();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        int i = 0;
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
        for (int n = 0; n < yVals1.size(); n++) {
            if (yVals1.get(n).getY() != 0) {
                entries.add(yVals1.get(n));
            }
        }

        // All slices are zero: a single light-grey 100-valued slice with no hole, no labels and no
        // touch.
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
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(ctx.getResources().getDimension(R.dimen.pchartwidth) * 1.6));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            }
            pps.mDrawHole = false;
            pieChart.setTouchEnabled(false);

            return pieChart;
        } else {

            // Draws every slice, zeros included; colours pair with f by position.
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

            // isEmpty means no centre text. The hole is removed and centerText is never read, so
            // callers may pass null here.
            if (isEmpty) {
                pps.mDrawHole = false;
                pps.mHoleRadiusPercent = 0.0f;
                pieChart.invalidate();
            } else {
                pps.mDrawHole = true;
                pps.mHoleRadiusPercent = 0.75f;
                // The digit count of the centre text sets the length of the enlarged prefix: "15\n
                // Alarms " gives 2 and enlarges "15".
                char[] valu = centerText.toCharArray();
                for (int j = 0; j < centerText.length(); j++) {
                    if (Character.isDigit(valu[j])) {
                        s = s + 1;
                    }
                }
                pps.setCenterCircleColor(ctx.getResources().getColor(R.color.home_card_background));
                pps.centerTextFont = centrfont;
                SpannableString ss = new SpannableString(centerText);
                // formFactor 0 and 1 set the styled text; any other value sets the plain string.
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
            // Grid charts (formFactor 0) ignore touch; the other form factors accept taps.
            pieChart.setTouchEnabled(formFactor!=0);
            pps.setDrawCenterText(true);
            Description description = new Description();
            description.setText("");
            pieChart.setDescription(description);
            pieChart.setMinOffset(11);
            // A disabled legend view that is not attached anywhere.
            new LegendView(ctx).setEnabled(false);
            if(formFactor==0)
            {
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)ctx.getResources().getDimension(R.dimen.pchartgridheight),(int)ctx.getResources().getDimension(R.dimen.pchartgridheight));
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                pieChart.setLayoutParams(params);
            } else if(formFactor==1){
                // List charts swap the centre text on tap. The handler receives the non-zero
                // entries, so a single non-zero slice is not highlighted.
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
     * Builds a two-part, progress-style donut from f with the given colours. f must hold at least
     * two values because f[1] is read below. The hole shows maintext unless isEmpty is set, touch
     * is turned off, and formFactor 0 and 1 choose grid or square list sizes.
     */
    public View CreatePieChart2(float[] f, int[] colors, boolean isEmpty, String maintext, Context ctx, int formFactor) {
        ChartContainer chartContainer = new ChartContainer(ctx);
        ZChart pieChart = chartContainer.getChart();
        ArrayList<Entry> entries = new ArrayList<Entry>();
        int i = 0;
        // Entry x is the index as a string, giving one slice per value.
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
        // For formFactor 2 with an empty first part, the second colour in the caller's array is
        // replaced by the ring colour. This assignment happens after setColors has already
        // received the same array.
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
            // Tries the condensed font; a missing asset is ignored, and the regular font is loaded
            // below in any case.
            try {
                pps.centerTextFont = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/Roboto-Condensed.ttf");
            }  catch (Exception e) {
            }
            // Counts the digits of maintext for the enlarged span: "80%" gives 2.
            int decimalt = 0;
            char[] valu = maintext.toCharArray();
            for (int j = 0; j < maintext.length(); j++) {
                if (Character.isDigit(valu[j])) {
                    decimalt = decimalt + 1;
                }
            }

            // Loads the regular font and stores it in both the options and centrfont in one
            // assignment.
            Typeface centrfont = pps.centerTextFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
            pps.mRotationAngle = -90.0f;
            SpannableString s = new SpannableString(maintext);
            // Only the form factors other than 0 and 1 call setCenterText, with the plain
            // maintext; 0 and 1 build the styled string and set the text size and colour.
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
        pieChart.setPadding(300, 30, 0, 0);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        // Animates the slices growing over one second, unless the second value is exactly 100.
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

    /**
     * Builds a stacked bar chart. With formFactor 1, each float array contributes its first value
     * as one bar, labelled by xlabels in order. With any other formFactor, the arrays are
     * transposed into one series per legend, and each array gives one x position. isVertical
     * selects a fixed-size, non-scrolling layout. Otherwise the chart is wider, labels are rotated
     * 45 degrees, panning is possible, and, when descriptions are given, taps go to
     * SingleBarTapHandlerDetailPage.
     */
    public ZChart gridSLA(List<float[]> floatArrayList, int[] colors, Context context, boolean isVertical, List<String> xlabels, String[] legends, int formFactor, FragmentActivity activity, String[] descriptions, int[] prevcolors) {
        ZChart barChart;
        ChartData data;

        ChartContainer chartContainer = new ChartContainer(context);
        barChart = chartContainer.getChart();
        ArrayList<ArrayList<Entry>> rawdata = new ArrayList<>();
        ArrayList<ArrayList<DataSet>> dataSetList = new ArrayList<>();
        ArrayList<DataSet> dataSets = new ArrayList<>();
        if (formFactor==1) {
            List<Float> localdata = new ArrayList<>(); // first value of each array, one bar per label
            // The list is pre-filled with zeros and then overwritten, so its length equals that of
            // floatArrayList.
            for (int i = 0; i < floatArrayList.size(); i++) {
                localdata.add(i, 0.0f);
            }
            for (int i = 0; i < floatArrayList.size(); i++) {
                localdata.set(i, floatArrayList.get(i)[0]);
            }
            for (int i = 0; i < localdata.size(); i++) {
                ArrayList<Entry> yVals = new ArrayList<>();
                // One entry per data set, so each bar is its own set, named after its label.
                Entry entry = new Entry(i + "", localdata.get(i));
                entry.setLabel(xlabels.get(i));
                yVals.add(entry);
                rawdata.add(yVals);
            }
            for (int i = 0; i < rawdata.size(); i++) {
                DataSet dataSet = new DataSet(rawdata.get(i), xlabels.get(i), ZChart.ChartType.BAR);
                // Colours follow the sets when there is exactly one colour per set; otherwise the
                // sets alternate between colors[0] and colors[1].
                if (colors.length == rawdata.size()) {
                    dataSet.setColor(colors[i]);
                } else {
                    dataSet.setColor(colors[i % 2]);
                }
                dataSets.add(dataSet);

            }

            data = new ChartData(dataSets);


            // Value labels are drawn only in the non-vertical layout.
            if (isVertical) {
                data.setDrawValues(false);
            } else {
                data.setDrawValues(true);
                data.setValueTextSize(12.0f);
            }
        } else {
            // data1.get(i) collects the i-th value of every array: arrays [1,2] and [3,4] with two
            // legends give series [1,3] and [2,4]. An array longer than legends makes get(i)
            // throw.
            List<List<Float>> data1 = new ArrayList<>();
            int i;
            for (i = 0; i < legends.length; i++) {
                data1.add(new ArrayList<>());
            }
            for (float[] stringListEntry : floatArrayList) {
                for (i = 0; i < stringListEntry.length; i++) {
                    data1.get(i).add(stringListEntry[i]);
                }
            }
            // Entry x is the array's position as a string, and each entry is labelled with its
            // series' legend.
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
            // The final colour of each set is colors[i], by set position, replacing the colour
            // given in the previous loop; colors therefore needs one entry per legend.
            for (i = 0; i < dataSets.size(); i++) {
                dataSets.get(i).setColor(colors[i]);
            }
            data = new ChartData(dataSets);
            data.setValueTextColor(ContextCompat.getColor(context, R.color.text_primary));
            data.setDrawValues(false);
        }
        barChart.setData(data, true);

        // The bar options can be absent, in which case the default bar layout applies.
        BarPlotOptions barPlotOptions = (BarPlotOptions) barChart.getPlotOptions().get(ZChart.ChartType.BAR);
        if (barPlotOptions != null)
        {
            // Sets stack on one bar; widths and spacing are pixel bounds.
            barPlotOptions.isStack = true;
            barPlotOptions.barMaxWidPx = 100.0f;
            barPlotOptions.barMinWidPx = 90.0f;
            barPlotOptions.barSpacePx = 50.0f;


            // Values are not drawn above the bars.
            barPlotOptions.setDrawValueAboveBar(false);
        }
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // One label step per category.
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
        // Vertical mode: screen-wide, with a fixed height from pchartgridheight and two x labels.
        if (isVertical) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) context.getResources().getDimension(R.dimen.pchartgridheight_sla));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            barChart.setLayoutParams(params);
            xAxis.setLabelCount(2, AxisBase.LabelCountType.AUTO);
            barChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(String value, AxisBase axis) {

                    // Labels arrive as the entry's string position; "-1" gives an empty label, and
                    // any other value indexes xlabels.
                    int posindex = Integer.parseInt(value);
                    if (posindex == -1)
                        return "";
                    return xlabels.get(posindex);
                }
            });
        } else {
            // Non-vertical mode uses 90% of the screen width and two thirds of its height: 1080 x
            // 1920 gives 972 x 1280.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - (width / 10), (height / 3) * 2);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            barChart.setLayoutParams(params);
            xAxis.setLabelRotationAngle(45f);
            // Forces one label per category so none are skipped.
            xAxis.setLabelCount(xlabels.size(), AxisBase.LabelCountType.FORCED);
            // Lets the user scroll once the chart is zoomed or an entry is selected.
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
        // Taps are wired only in the non-vertical layout, and only when there are descriptions to
        // show.
        if (!isVertical)
        {
            if (descriptions != null) {
                barChart.tapEventListener.handler = new SingleBarTapHandlerDetailPage(activity, descriptions, xlabels, floatArrayList, prevcolors);
            }

        }
        // Keeps the bars vertical.
        barChart.setRotated(false);

        barChart.invalidate();
        return barChart;
    }

    /**
     * Scroll handler that moves the plot only when something is selected or the chart is zoomed in
     * either direction; at scale 1 with no selection, the gesture does nothing.
     */
    static class SimplePanHandler implements ChartEventHandler {

        @Override
        public void execute(MotionEvent me, IShape shape, ZChart zChart, EventRecognizer eventRecognizer) {
            if (zChart != null && me != null && eventRecognizer != null) {

                if (zChart.getLastSelectedEntries() != null ||
                        zChart.getViewPortHandler().getScaleX() != 1 || zChart.getViewPortHandler().getScaleY() != 1) {
                    zChart.highlightShapes.clear();
                    // Highlights are cleared before scrolling because they are drawn at pixel
                    // positions that the scroll changes.
                    zChart.scrollPlot(me, (ScrollEventRecognizer) eventRecognizer);
                    zChart.plotAffected();
                    zChart.invalidate();
                }
            }
        }
    }

    /**
     * Convenience overload without callbacks; the OverallSummary branch replaces the nulls with
     * functions that do nothing.
     */
    public View widgetview(final String widgetName, JSONObject data, boolean gridWidget, Context context, String widgetType) {
        return widgetview(widgetName, data , gridWidget, context, widgetType,  null, null, null);
    }

    /**
     * WidgetData when it is a JSON object; set by widgetview and read by its object-form branches.
     */
    JSONObject chartJson;
    /**
     * The selected widget's JSON, response[currentwidgets], reset on each call.
     */
    JSONObject defaultJson = null;
    /**
     * Looks up response[currentwidgets] and turns it into a view. A JSON-object "WidgetData" goes
     * through the WidgetType branches that follow; a JSON-array one goes through the branches in
     * the final else. expandedview chooses the full layout over the compact list layout.
     * currentPosition is parsed as a JSON object whose "rows" supply the cells for some grid
     * forms. Unknown types and missing data yield null.
     */
    public View widgetview(String currentwidgets, JSONObject response, boolean expandedview, Context context, String currentPosition, Function2<Integer, String, Unit> onScopeTabChange, Function1<String, Unit> onPeriodChange, Function1<String, Unit> period) {


        // A missing response or widget key leaves nothing to build.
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


        // optJSONArray returns null when WidgetData is not an array, which sends control into the
        // object-form branch.
        widgtetDataJson = defaultJson.optJSONArray("WidgetData");


        if (widgtetDataJson == null) {
            chartJson = defaultJson.optJSONObject("WidgetData");


            if (chartJson == null) {
                // When WidgetData is neither an array nor an object, only a CustomText widget
                // yields a view: an inflated button_center layout that is not attached to any
                // parent.
                if(defaultJson.optString("WidgetType").equals("CustomText") && defaultJson.has("WidgetData")){
                    String customText = defaultJson.optString("WidgetData");
                    View contextView = LayoutInflater.from(context).inflate(R.layout.button_center, null, false);

                    return contextView;
                }

                return null;
            }



            // An empty object has no data to draw.
            if (chartJson.length() == 0) {
                return null;
            }

            else{


                String widgetType = defaultJson.optString("WidgetType");

                // CustomGraphArea has no view in this form.
                if(widgetType.equals("CustomGraphArea")){
                    return null;
                }



                // The summary card is rendered with Compose. Missing callbacks are replaced with
                // functions that do nothing, so the content can call them freely.
                if (widgetType.equalsIgnoreCase("OverallSummary")) {
                    ComposeView composeView = new ComposeView(context);
                    Function2<Integer, String, Unit> scopeTabCallback = (onScopeTabChange != null) ? onScopeTabChange : (idx, key) -> Unit.INSTANCE;
                    Function1<String, Unit> periodCallback = (onPeriodChange != null) ? onPeriodChange : (key) -> Unit.INSTANCE;
                    Function1<String, Unit> cardCallback = (period != null) ? period : (key) -> Unit.INSTANCE;
                    ComposeUtilKt.setOverallSummaryContent(composeView, defaultJson, scopeTabCallback, periodCallback, cardCallback);
                    return composeView;
                }

               else if (defaultJson.optString("WidgetType").equals("GraphArea")) {
                    // GraphArea: the y title above, the line chart, and the x title below, all in
                    // a vertical layout as wide as the screen.
                    String widgetType1 = defaultJson.optString("WidgetType");
                    JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");

                    // Without "chartData" there is no series to draw.
                    if (graphWidget.has("chartData")) {
                        String period1 = defaultJson.optString("Period");

                        JSONArray graphAreachartData = graphWidget.optJSONArray("chartData");
                        try {


                            // Titles default to empty strings and are taken from xyTitles when it
                            // is present.
                            String x = "", y = "";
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
                            // Passes true as the chart's small-mode flag, so the line chart is
                            // compact and ignores touch; the period and widget type fill the title
                            // parameters. A null chart makes the whole widget null.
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
                            // Any failure while laying out gives no widget.
                            return null;
                        }
                    } else {
                        return null;
                    }


                }

                else if (defaultJson.optString("WidgetType").equals("Live")) {
                    try {
                        // Live: like GraphArea, but the series come from "graphData", and the axis
                        // titles come from WidgetAdditionalData unless xyTitles overrides them.
                        String widgetType1 = defaultJson.optString("WidgetType");
                        JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");


                        if (graphWidget == null) {
                            return null;
                        }
                        JSONObject additionalData = defaultJson.optJSONObject("WidgetAdditionalData");

                        // Empty titles are the fallback when neither source provides one.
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
                        if (graphWidget.has("graphData")) {

                            JSONArray graphAreachartData = graphWidget.optJSONArray("graphData");

                            String period1 = defaultJson.optString("Period");

                            // The same compact, touch-free line chart as GraphArea.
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
                    // Keeps the previously built table's filter in step before a new table
                    // replaces it.
                    if (tableViewGrid != null) {
                        tableViewGrid.searchedString = searchedString;
                    }
                    if (!defaultJson.has("GridWidget")) {
                        return null;
                    }

                    // Object form of Grid: columns come from GridWidget, and WidgetData must hold
                    // exactly one key; empty or multi-key data gives null.
                    JSONObject gridwidget = defaultJson.optJSONObject("GridWidget");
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
                        if (widgetData.length() != 1) {
                            return null;
                        }


                        List<String> colModelName = new ArrayList<String>();
                        List<String> hiddencolModelName = new ArrayList<String>();
                        List<String> colModelNw = new ArrayList<String>();
                        List<String> colNamesList = new ArrayList<String>();
                        List respArr = new ArrayList<>();

                        // colNames and colModels run in parallel. A model with a "hidden" key is
                        // kept apart so that its values follow the visible ones.
                        for (int i = 0; i < colNames.length(); i++) {
                            JSONObject jsoncol = colModels.optJSONObject(i);
                            // Column names written as "{}" are skipped entirely.
                            if (!colNames.optString(i).equals("{}")) {

                            if (!jsoncol.has("hidden")) {
                                colModelName.add(jsoncol.optString("name"));
                                colNamesList.add(colNames.optString(i));
                            } else {
                                hiddencolModelName.add(jsoncol.optString("name"));
                            }
                        }

                        }

                        // Visible model names come first and hidden ones after; both branches
                        // produce that order.
                        if (hiddencolModelName.isEmpty()) {

                            colModelNw.addAll(colModelName);

                        } else {
                            colModelNw.addAll(colModelName);
                            colModelNw.addAll(hiddencolModelName);
                        }


                        // If WidgetData has the first visible model name as a key, it is treated
                        // as one flat row read by model name; otherwise its key holds the row
                        // object. The first visible model name must exist, or get(0) throws.
                        if (widgetData.has(colModelName.get(0))) {
                            for (int j = 0; j < colModelNw.size(); j++) {
                                respArr.add(widgetData.opt(colModelNw.get(j)));
                            }
                        } else {
                            // each key holds one row; the key itself fills the second column
                            Iterator<String> keysToCopyIterator = widgetData.keys();

                            while (keysToCopyIterator.hasNext()) {
                                String key = keysToCopyIterator.next();

                                JSONObject jsonArray = widgetData.optJSONObject(key);

                                for (int j = 0; j < colModelNw.size(); j++) {

                                    // The second column shows the key itself: {"dev1":
                                    // {"a":1,"c":3}} with models [a, b, c] gives the row [1,
                                    // "dev1", 3].
                                    if (j == 1) {
                                        respArr.add(key);
                                        continue;
                                    }

                                    respArr.add(jsonArray.opt(colModelNw.get(j)));
                                }


                            }

                        }

                        // A new table replaces the shared one and receives the current filter.
                        tableViewGrid = new TableViewGrid(context);
                        tableViewGrid.searchedString = searchedString;
                        // The expanded and compact tables pass different mode arguments.
                        if (expandedview) {
                            return tableViewGrid.createTableView(colNamesList, respArr, 1, 1);
                        } else {
                            return tableViewGrid.createTableView(colNamesList, respArr, 0, 1);
                        }
                    }else{


                        // Fallback for an empty GridWidget object: the column definitions are read
                        // from the first WidgetData element.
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

                            // Here only models whose "hidden" key is present and false are
                            // displayed, with their positions recorded in indexToDisplay; models
                            // without the key are kept by name only.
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
                                 // currentPosition must be JSON object text; otherwise a
                                 // JSONException skips the table and the method returns null at
                                 // the end.
                                 extradata = new JSONObject(currentPosition);

                                if (extradata.has("rows")) {
                                    JSONArray rows = extradata.optJSONArray("rows");


                                    // An empty rows array gives no table.
                                    if (rows.length() == 0) {
                                        return null;
                                    }


                                    for (int i = 0; i < rows.length(); i++) {

                                        // Each row's "cell" array is read at the recorded column
                                        // positions, so the cells come out in displayed-column
                                        // order, row by row.
                                        JSONArray jsonArray = rows.optJSONObject(i).optJSONArray("cell");


                                        for (int j = 0; j < indexToDisplay.size(); j++) {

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
                    // lineGraph: the series are read from WidgetData.data.data and drawn with the
                    // same compact line chart. The period is the default x title and data.yAxis
                    // the default y title; xyTitles replaces both when present.
                    String widgetType1 = defaultJson.optString("WidgetType");
                    JSONObject graphWidget = defaultJson.optJSONObject("WidgetData");
                    if (graphWidget.has("data")) {
                        JSONObject object = graphWidget.optJSONObject("data");

                        if (object.has("data")) {

                            String period1 = defaultJson.optString("Period");

                            // Stores the payload's time zone in the delegate, so
                            // LineGraphPanHandler formats its times in that zone.
                            if(object.has("TimeZone")){
                                opmDelegate.setTimezone(object.optString("TimeZone"));
                            }

                            JSONArray graphAreachartData = object.optJSONArray("data");
                            try {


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
                                // setGraphAreaChart declares ParseException; if thrown, it ends
                                // this widget as null.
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
                    // GridSLA in object form: WidgetData itself is passed to parseGridSLA, with
                    // expandedview choosing the layout. Without chartData, control falls through
                    // to the final null.
                    if(chartJson.has("chartData")){
                        return parseGridSLA(chartJson, expandedview,context);
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("Heatmap")) {

                    // heatMapType selects the colour scheme; an empty value means the health
                    // scheme.
                    String type = "";

                    if(defaultJson.has("WidgetAdditionalData")){
                       JSONObject addData = defaultJson.optJSONObject("WidgetAdditionalData");
                       if(addData != null){
                           type = addData.optString("heatMapType");
                       }
                    }



                    // Details form: objects with "Label", "Count" and "Status", one donut slice
                    // each.
                    if(chartJson.has("Details")){
                        JSONArray statusCountArray = chartJson.optJSONArray("Details");
                        if(statusCountArray != null) {


                            if (statusCountArray.length() == 0) {
                                return null;
                            }


                            int x = statusCountArray.length();
                            List<String> intArray = new ArrayList<String>();
                            float[] count = new float[x];
                            float[] float_status = new float[x];
                            for (int i = 0; i < x; i++) {
                                JSONObject statusCountObj = statusCountArray.optJSONObject(i);
                                intArray.add(statusCountObj.optString("Label"));
                                // Counts and statuses are read as ints and stored as floats.
                                count[i] = statusCountObj.optInt("Count");

                                float_status[i] = statusCountObj.optInt("Status");
                            }

                            int[] colors2;
                            // Health colours, with a separate scheme when the widget forwards to
                            // the OpUtilsWidget page. "availability" has its own scheme, and
                            // anything else uses the default one.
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
                                // The compound assignment truncates the float sum back to an int:
                                // counts 3 and 5 give 8.
                                count1 += count[j];
                            }
                            // A total of 0, or one above 10000, gives no widget.
                            if (count1 != 0 && count1 <=10000) {

                                String heatMapWeb2AppTotal = "";

                                // The centre text is the total plus a caption: "Total" when the
                                // forward page is HeatMap and the type is Groups, "Devices" for
                                // other HeatMap cases, and the bare number for other pages.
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
                                    // Expanded: the donut on the left (chartpage 0, filling its
                                    // half) and up to three legend rows on the right. The chart
                                    // argument is built before setLinearLayout sorts the arrays,
                                    // so the slices keep the payload order.
                                    return GetLayout(context, INSTANCES.CreateHeatmap(intArray, count, colors2, false, heatMapWeb2AppTotal, context, 0), setLinearLayout(intArray, colors2, count, context, "no"));
                                } else {

                                    // Compact: the donut in list-row mode above a full legend
                                    // grid.
                                    LinearLayout pieview = new LinearLayout(context);

                                    pieview.setOrientation(LinearLayout.VERTICAL);
                                    pieview.setGravity(Gravity.CENTER);


                                    View piegraph = INSTANCES.CreateHeatmap(intArray, count, colors2, false, heatMapWeb2AppTotal, context, 1);
                                    pieview.addView(piegraph);

                                    GridLayout gridView = setGridLayout(intArray, colors2, count, context, "no");

                                    pieview.addView(gridView);
                                    return pieview;
                                }

                            } else {
                                return null;
                            }
                        }
                    }

                    // bySeverity form: objects with "title", "status" and "value". The value
                    // strings are parsed as floats, and a non-numeric one throws out of
                    // widgetview.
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
                                // A missing or non-int status is skipped and its slot left at 0,
                                // after the title has already been added.
                                try {
                                    intArray.add(statusCountObj.optString("title"));
                                    intArrayforStatus[i] = statusCountObj.getInt("status");

                                } catch (JSONException e) {

                                }

                                String val = statusCountObj.optString("value");
                                countlength += Float.parseFloat(val);
                                floatArrayforvalue[i] = Float.parseFloat(val);
                            }

                            boolean isNFA = false;

                            if(chartJson.has("isNFA")){
                                isNFA = chartJson.optBoolean("isNFA");
                            }

                            // Colours come from the status codes, using the NFA scheme when isNFA
                            // is true.
                            int[] colors2 = OPMUtil.INSTANCE.getColors(intArrayforStatus, isNFA);


                            // The total is truncated to an int and given an "Interfaces" caption:
                            // 12.7 gives "12\nInterfaces".
                            String          heatMapWeb2AppTotal = (int) countlength + "\nInterfaces";
                            if (countlength == 0) {
                                return null;
                            }

                            if (expandedview) {
                                // Unlike the Details form, the expanded donut here uses chartpage
                                // 1, so it gets the list-row size and the tap handler.
                                return GetLayout(context, INSTANCES.CreateHeatmap(intArray, floatArrayforvalue, colors2, false, heatMapWeb2AppTotal, context, 1), setLinearLayout(intArray, colors2, floatArrayforvalue, context, "no"));
                            } else {

                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                View piegraph = INSTANCES.CreateHeatmap(intArray, floatArrayforvalue, colors2, false, heatMapWeb2AppTotal, context, 1);
                                pieview.addView(piegraph);

                                GridLayout gridView = setGridLayout(intArray, colors2, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }
                        } }

                    return null;

                }

                else if(defaultJson.optString("WidgetType").equals("pieTable") ){
                    // pieTable: rows [label, text, number] in data.data, drawn as a pie with one
                    // slice per row. An object in place of the rows array leads to null at the
                    // end.
                    if(chartJson.has("data")){
                        JSONObject chartData = chartJson.optJSONObject("data");
                        if(chartData == null){
                            return null;
                        }else if(!chartData.has("data")){
                            return null;
                        }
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
                                JSONArray statusCountObj = data.optJSONArray(i);
                                intArray.add(statusCountObj.optString(0));
                                status_text[i] = statusCountObj.optString(0);
                                xyVal[i] = statusCountObj.optString(1);
                                // The third element is parsed twice, as a double for the pie and
                                // as a float for the legend; a non-numeric value throws.
                                yVal[i] = Double.valueOf(statusCountObj.optString(2));
                                floatArrayforvalue[i] = Float.valueOf(statusCountObj.optString(2));
                                entry[i] = status_text[i] + " : " + (int) floatArrayforvalue[i];
                                // Recomputed inside the loop with the same count, so the result is
                                // the palette for x slices.
                                colors = OPMUtil.INSTANCE.getChartColors(x);
                            }


                            if (expandedview) {
                                // Expanded: the pie in widget mode beside up to three legend rows.
                                // Compact: the pie in full mode above the legend grid, where true
                                // as the overlay flag makes its taps use the dashboard message
                                // form. Both pass null as the title.
                                return GetLayout(context, createPieChartZohoGraph(x, status_text, yVal, xyVal, true, null, context, true), setLinearLayout(intArray, colors, floatArrayforvalue, context, "no"));
                            } else {

                                LinearLayout pieview = new LinearLayout(context);

                                pieview.setOrientation(LinearLayout.VERTICAL);
                                pieview.setGravity(Gravity.CENTER);


                                View piegraph = createPieChartZohoGraph(x, status_text, yVal, xyVal, false, null, context, true);
                                pieview.addView(piegraph);

                                GridLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }
                        }
                    }
                }

                else if(defaultJson.optString("WidgetType").equals("DeviceTree")) {
                // Object-form DeviceTree: one stacked bar per device type, with purple for the
                // count and light grey for the remainder up to the largest count, so the bars
                // reach a common height.
                JSONArray jsonArray = new JSONArray();

                    if(chartJson.has("chartData")){
                        JSONArray beanData = chartJson.optJSONArray("chartData");
                        if(beanData == null){
                            return null;
                        }else if(beanData.length() == 0){
                            return null;
                        }else {
                            float maxValue = 0;
                            float[] floatArrayforvalue;

                            // Built with the application context rather than the caller's context.
                            ChartContainer chartContainer = new ChartContainer(OPMDelegate.dINSTANCE.getApplicationContext());
                            chartContainer.init();
                            ZChart mChart = chartContainer.getChart();

                            // The tooltip and the legend are each turned off and hidden in three
                            // ways.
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
                                // An empty count string counts as 0; any other text must parse as
                                // a float.
                                if(value.equals("")){
                                    floatArrayforvalue[i] = 0;
                                }else {
                                    floatArrayforvalue[i] = Float.parseFloat(object.optString("count"));
                                }
                            }

                            // Sorting a copy finds the largest count without reordering the bars.
                            float[] temp = Arrays.copyOf(floatArrayforvalue, floatArrayforvalue.length);

                            Arrays.sort(temp);
                            // bars are scaled against the whole part of the largest count
                            maxValue = (int) temp[temp.length - 1];
                            // If the largest count truncates to 0 there is nothing to scale
                            // against, so no widget is built.
                            if((int) maxValue == 0){
                                return null;
                            }


                        float[] emptyData = new float[xAxisValues.length];
                            ArrayList<Entry> greyValues = new ArrayList<Entry>();
                            ArrayList<Entry> purpleValues = new ArrayList<Entry>();
                            ArrayList<Entry> greenValues = new ArrayList<Entry>();

                        for (int i = 0; i < xAxisValues.length; i++) {


                            // Grey remainder: the full height for a zero count, max minus count
                            // otherwise, and 0 for the largest. For counts [2, 5, 0], max is 5 and
                            // the grey values are [3, 0, 5].
                            emptyData[i] = 0;
                                if (floatArrayforvalue[i] == 0) {
                                    emptyData[i] = maxValue;
                                }
                                if (floatArrayforvalue[i] != maxValue && floatArrayforvalue[i] != 0) {

                                    emptyData[i] = maxValue - floatArrayforvalue[i];
                                }

                                greyValues.add(new Entry((double) i, emptyData[i]));
                                purpleValues.add(i, new Entry((double) i, floatArrayforvalue[i]));
                                greenValues.add(new Entry((double) i, xAxisValues.length));

                            }


                            // A local height of 700 px, which hides the field of the same name
                            // within this block.
                            int height = 700;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            mChart.setLayoutParams(layoutParams);

                            // Zero-height grey segments are removed, iterating backwards so that
                            // removals do not shift indices not yet visited.
                            for(int i = greyValues.size() - 1;i >= 0;i--){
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

                            // The y axis exists only for scaling: it has no labels, lines or grid.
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

                            ArrayList<String> xAxisLabels = new ArrayList<String>();
                            Collections.addAll(xAxisLabels, xAxisValues);


                            ArrayList<DataSet> dataSets = new ArrayList<DataSet>();
                            // The count set is added first, making it data set 0, the one the
                            // label callback reads, with grey stacked on top of it.
                            dataSets.add(set2);
                            dataSets.add(set1);
                            ChartData data = new ChartData(dataSets);
                            data.setDrawValues(false);
                            mChart.setData(data, true);

                            BarPlotOptions barPlotOptions = (BarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.BAR);
                            barPlotOptions.setDrawValueAboveBar(false);

                            // Stacked drawing with the library's stack-sum value enabled; its text
                            // colour is reused for the custom labels.
                            barPlotOptions.showStackSumValue = true;
                            barPlotOptions.isStack = true;
                            barPlotOptions.stackSumValueTextColor = ContextCompat.getColor(OPMDelegate.dINSTANCE.getApplicationContext(), R.color.text_primary);
                            mChart.setPreRenderCallBack(new SingleChart.PreRenderCallBack() {
                                // Labels are built in onShapesPrepared and drawn in onPostDraw;
                                // the list is cleared and rebuilt on each preparation.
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

                                    labelShape.clear();
                                    // Only the count set is labelled.
                                    DataSet dataSet = mChart.getData().getDataSetByIndex(0);
                                    BarPlotOptions barPlotOptions = (BarPlotOptions) mChart.getPlotOptions().get(ZChart.ChartType.BAR);
                                    labelPaint.setTextSize(barPlotOptions.stackSumValueTextSizeInPx);
                                    labelPaint.setColor(barPlotOptions.stackSumValueTextColor);
                                    labelPaint.setTypeface(barPlotOptions.stackSumValueTypeFace);

                                    Transformer xTransformer = mChart.getXTransformer();

                                    float[][] pcts = {{0.5f, 1}};


                                    MPPointF pivot = MPPointF.getInstance(pcts[0][0], pcts[0][1]);

                                    Transformer yTransformer = mChart.getYTransformer(dataSet.getAxisIndex());


                                    // Labels sit 4 dp above the top of the count segment.
                                    float yOffset = Utils.convertDpToPixel(4);

                                    for (Entry entry : dataSet.getValues()) {

                                        double y = entry.getY();
                                        // Zero, negative and NaN values get no label.
                                        if (Double.isNaN(y) || Double.isNaN(entry.getX()) || y <= 0) {
                                            continue;

                                        }
                                        // The text is the stack-sum formatter's rendering of the
                                        // count, positioned from the entry's x and y through the
                                        // chart transformers.
                                        IShape textShape = TextShapeGenerator.generateShapeForTextAt(barPlotOptions.stackSumValueFormatter.getFormattedValue(null, y), xTransformer.getPixelForValue(entry.getX()), yTransformer.getPixelForValue(y) - yOffset, pivot, 0, Float.NaN, labelPaint);

                                        labelShape.add(textShape);


                                    }
                                }

                                /**
                                 * Draws the prepared labels above the bars.
                                 */
                                @Override
                                public void onPostDraw(ZChart chart, Canvas canvas, Paint paint) {
                                    canvas.restore();
                                    for (IShape labelShapes : labelShape)
                                        labelShapes.draw(canvas, paint);
                                }

                                @Override
                                public void onPreDraw(ZChart chart, Canvas canvas, Paint paint) {

                                }
                            });


                            // Bars are narrower on the expanded page.
                            if (expandedview) {
                                barPlotOptions.fBarWidth = 0.5f;
                            } else {
                                barPlotOptions.fBarWidth = 0.7f;
                            }
                            mChart.getXAxis().setValueFormatter(new ValueFormatter() {
                                @Override
                                public String getAxisLabel(double value, AxisBase axis) {
                                    // Entry x is the bar index, mapped back to its device type
                                    // name.
                                    return " " + xAxisValues[(int) value];
                                }
                            });
                            return mChart;
                        }
                    }
                }

                else if (defaultJson.optString("WidgetType").equals("SummaryBar")) {
                    // SummaryBar: barData[i].data[0] is [text, count] and legendData[i][1] is the
                    // name, so the two arrays must run in parallel.
                    JSONArray beanData = null;

                    if(chartJson != null){
                        BarGraphview barGraphview = new BarGraphview(context);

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

                                // Expanded mode uses the three-row progress summary.
                                return createSummaryBar(status_text, statusCount, statusNames, context);
                            } else {
                                // Compact mode uses a BarGraphview sized to the screen width and
                                // the height field.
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
                    // Summary and NFASummary: Details is an object mapping alarm names to counts,
                    // drawn as a donut with the total in the middle.
                    JSONObject detailsObject = chartJson.optJSONObject("Details");
                    if(detailsObject != null){
                        List<String> intArray = new ArrayList<String>();

                        // Slice order follows the key iteration order of the JSON object.
                        Iterator<String> keysToCopyIterator = detailsObject.keys();

                        while (keysToCopyIterator.hasNext()) {
                            String key = keysToCopyIterator.next();
                            intArray.add(key);
                        }

                        String[] status_text = new String[intArray.size()];
                        String[] xyVal = new String[intArray.size()];
                        float[] floatArrayforvalue = new float[intArray.size()];

                        for (int i = 0; i < detailsObject.length(); i++) {
                            floatArrayforvalue[i] = detailsObject.optInt(intArray.get(i));
                            status_text[i] = intArray.get(i);
                            // Legends are written as "name : count" so CreatePieChart1 can split
                            // the name off at the colon.
                            xyVal[i] = intArray.get(i) + " : " + detailsObject.optInt(intArray.get(i));
                        }
                        // Colours are chosen by alarm name.
                        int[] colors = OPMUtil.INSTANCE.getalarmscolor(status_text);

                        int countfnl = 0;
                        for (int j = 0; j < intArray.size(); j++) {
                            countfnl += floatArrayforvalue[j];
                        }

                        if (countfnl != 0) {
                            // Centre text such as "7\n  Alarms ", whose leading digits get
                            // enlarged.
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

                                GridLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

                                pieview.addView(gridView);
                                return pieview;
                            }

                        } else {
                            return null;
                        }
                    }else if (!chartJson.has("data")) {
                       return null;
                   }else{
                        // Alternative shape, data.details, holding the same name-to-count map.
                        JSONObject dataObject = chartJson.optJSONObject("data");
                        if(!dataObject.has("details")) {
                            return null;
                        }
                        JSONObject detailsObject2 = dataObject.optJSONObject("details");

                        if(detailsObject2 != null){
                            List<String> intArray = new ArrayList<String>();

                            Iterator<String> keysToCopyIterator = detailsObject2.keys();

                            while (keysToCopyIterator.hasNext()) {
                                String key = keysToCopyIterator.next();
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

                                    GridLayout gridView = setGridLayout(intArray, colors, floatArrayforvalue, context, "no");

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
                    // NFATable: rows from data.data shown as a table whose headers come from
                    // columnList. WidgetAdditionalData must exist; its displayColumnsList, when
                    // present, picks which row positions are shown.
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
                            // Column names are read as strings; an element that cannot be read is
                            // skipped.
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
                                // Produces one cell per header for each row.
                                for (int j = 0; j < columnList.length(); j++) {
                                    if (row == null || row.length() <= 0) {
                                        // object rows: pick the key at the position given by the "402" column order
                                        JSONObject rowObject = data.optJSONObject(i);
                                        // For object rows, the key position comes from the digit
                                        // at position j of "402", and the loop below fetches the
                                        // key at that position.
                                        int keyIndex = Character.getNumericValue("402".charAt(j));
                                        Iterator<String> keysToCopyIterator = rowObject.keys();
                                        int skipped = 0;
                                        // The while loop counts up to keyIndex without advancing
                                        // the iterator, then calls next() keyIndex+1 times, so the
                                        // key at position keyIndex is taken. For keyIndex 2 it
                                        // returns the third key.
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
                                        // After an object row, later rows use this same digit
                                        // string as their column selector.
                                        displayColumns = "402";
                                    } else if (displayColumns != null) {
                                        // Each character of displayColumns is one digit naming a
                                        // row position: "031" shows positions 0, 3 and 1.
                                        tableCurrentDev.add(row.optString(Character.getNumericValue(displayColumns.charAt(j))));
                                    } else {
                                        // Without a selector, the row is read in order.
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
                        // An object in place of the rows array gives no table.
                        if (chartData.optJSONObject("data") == null) {
                            return null;
                        }
                    } else {
                        // PieGrid in object form: rows from data.data are shown under four fixed
                        // headers.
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
                                colNamesList.add("Device IP");
                                colNamesList.add("Interface Name");
                                colNamesList.add("Utilization IN");
                                colNamesList.add("Utilization Out");

                                for (int i = 0; i < data.length(); i++) {
                                    JSONArray row = data.optJSONArray(i);
                                    // The last element of each row is left out: [ip, name, in,
                                    // out, extra] becomes four cells. A non-array row throws.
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
                    // verticalBarTable: series of the form {seriesname, data [[time, value], ...]}
                    // drawn as a stacked vertical bar chart by VerticalStackedBarKt, one stack per
                    // time point.
                    if (chartJson.has("chartData")) {


                        JSONArray chartData = chartJson.optJSONArray("chartData");



                        if (chartData != null) {

                            List<String> graphName = new ArrayList<>();
                            List<List<Float>> data = new ArrayList<>();
                            List<String> xAxisName = new ArrayList<>();
                            List<JSONArray> chartDataEach = new ArrayList<>();
                            String x = "X Axis";
                            String y = "Y Axis";
                            // Titles default to "X Axis" and "Y Axis"; these defaults also apply
                            // when xyTitles lacks an element.
                            if (chartJson.has("xyTitles")) {
                                JSONArray xyTitle = chartJson.optJSONArray("xyTitles");
                                x = xyTitle.optString(0, "X Axis");
                                y = xyTitle.optString(1, "Y Axis");
                            }


                            for (int i = 0; i < chartData.length(); i++) {

                                JSONObject chardbj = chartData.optJSONObject(i);

                                graphName.add(chardbj.optString("seriesname"));
                                chartDataEach.add(chardbj.optJSONArray("data"));
                            }

                            int jsonArrayLength = chartData.length();
                            if (jsonArrayLength == 0) {
                                return null;
                            }

                            if (chartData.optJSONObject(0).has("data")) {

                                int nestedArray = chartData.optJSONObject(0).optJSONArray("data").length();


                                // The times of the first series become the x labels, formatted as
                                // HH:mm in the stored time zone or the device default.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                String timezone = LoginHelper.INSTANCE.readEncryptedValue(context, "timezone", null);
                                if (timezone == null) {
                                    inputFormat.setTimeZone(TimeZone.getDefault());
                                } else {
                                    inputFormat.setTimeZone(TimeZone.getTimeZone(timezone));

                                }
                                try {

                                    for (int j = 0; j < (chartDataEach.get(0)).length(); j++) {
                                        // A first element that is not a number throws, and the
                                        // catch below uses the raw strings instead.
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


                                // Transposes series-major data into one list per time point: two
                                // series with 3 points give 3 lists of 2 values.
                                for (int i = 0; i < nestedArray; i++) {


                                    List listdata = new ArrayList();
                                    for (int j = 0; j < chartDataEach.size(); j++) {
                                        JSONArray innerChild;
                                        // A series shorter than the first throws JSONException
                                        // here, and the widget becomes null; other exceptions are
                                        // rethrown.
                                        try {
                                            innerChild = chartDataEach.get(j).getJSONArray(i);
                                        } catch (JSONException e) {
                                            return null;
                                        } catch (Exception e) {
                                            throw e;
                                        }
                                        // The value is element 1 read as a double and narrowed to
                                        // float; a missing value gives NaN.
                                        listdata.add((float) innerChild.optDouble(1));

                                    }
                                    data.add(listdata);
                                }

                                // Sized with the screen-width and screen-height fields.
                                return VerticalStackedBarKt.generateBarChartWidget(context, data, xAxisName, graphName, Constants.getColorsArray(graphName.size()), x, y, width, height, expandedview);

                            } else {
                                return null;
                            }

                        }
                    }

                }

            }



        } else {

            // Array form of WidgetData; an empty array has nothing to draw.
            if (widgtetDataJson.length() == 0) {
                return null;
            }

            // CustomGraphArea and GraphArea have no view in array form.
            if (defaultJson.optString("WidgetType").equals("CustomGraphArea")) {
                return null;
            }

            if (defaultJson.optString("WidgetType").equals("GraphArea")) {
                return null;
            }

                // PieChart: rows [name, count, optional "#colour"]. The hex colours are used when
                // rows supply them; otherwise the palette is used.
                if (defaultJson.optString("WidgetType").equals("PieChart")) {
                    List<Double> floatArrayforvalue = new ArrayList<Double>();
                    List<String> status_text = new ArrayList<String>();
                    List<String> groupStatusColors = new ArrayList<String>();
                    int[] colors;

                    for (int i = 0; i < widgtetDataJson.length(); i++) {


                        // A non-array row makes the whole widget null.
                        JSONArray object = widgtetDataJson.optJSONArray(i);

                        if(object == null){
                            return null;
                        }else{
                            // Counts are read with optInt, so fractional counts are truncated.
                            floatArrayforvalue.add((double) object.optInt(1));
                            status_text.add(object.opt(0).toString());

                            if(object.length() >= 3) {
                                String gettingVal = "";
                                gettingVal = object.optString(2);
                                // Only values starting with '#' are treated as colours.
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

                        // If any colour fails to convert, the palette is used for all slices.
                        try{
                            colors = OPMUtil.INSTANCE.convertHexTocolors(groupStatusColors);
                        }catch (Exception e){
                            colors = OPMUtil.INSTANCE.getChartColors(size);
                        }

                    }

                    String[] xyVal = new String[status_text.size()];


                        for (int j = 0; j < size; j++) {
                            floatArrayforvalueList[j] = floatArrayforvalue.get(j);
                            // Legend text has the form "name : count", which CreatePieChart1
                            // splits at the colon.
                            xyVal[j] = status_text.get(j) + " : " + (int) (double) floatArrayforvalue.get(j);

                        }




                      float []  floatvalue = new float[size];
                        for (int j = 0; j < size; j++) {
                            floatvalue[j] = (float) floatArrayforvalueList[j];
                        }

                        // isEmpty is true in both layouts, so the pie has no hole and no centre
                        // text. The expanded layout pairs it with up to three legend rows.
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

                            GridLayout gridView = setGridLayout(status_text, colors, floatvalue, context, "no");

                            pieview.addView(gridView);
                            return pieview;
                        }

                }

                else if (defaultJson.optString("WidgetType").equals("PieGrid")) {
                    // PieGrid in array form: rows [name, count, value], where the slice is sized
                    // by value and the legend shows the count. ["a", 3, 42.5] gives a 42.5 slice
                    // labelled "a : 3".
                    List<Double> floatArrayforvalue = new ArrayList<Double>();
                    List<String> status_text = new ArrayList<String>();
                    int[] colors = new int[0];
                    if (widgtetDataJson.length() != 0) {

                        // Counts are kept separately for the legend text.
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

                    if (expandedview) {
                        // Expanded mode returns the pie on its own, without a legend.
                        return INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 0, xyVal);
                    } else {
                        /*
                        vertical Layout for Pie chart view and Grid view*/
                        LinearLayout pieview = new LinearLayout(context);

                        pieview.setOrientation(LinearLayout.VERTICAL);
                        pieview.setGravity(Gravity.CENTER);


                        View piegraph = INSTANCES.CreatePieChart1(floatvalue, colors, true, null, context, 1, xyVal);
                        pieview.addView(piegraph);

                        GridLayout gridView = setGridLayout(status_text, colors, floatvalue, context, "no");

                        pieview.addView(gridView);
                        return pieview;
                    }
                }
                return null;
            }
                else if (defaultJson.optString("WidgetType").equals("HollowPie")) {
                    // HollowPie: objects with "title", "percentage" and "value". Slices are sized
                    // by value, and the total is shown in the middle with a "Devices" caption.
                    List<String> intArray = new ArrayList<String>();

                    int[] severityPercentage = new int[widgtetDataJson.length()];
                    float[] percentageOfSeverity = new float[widgtetDataJson.length()];
                    float[] severityStatus = new float[widgtetDataJson.length()];
                    int totalCountOfData = 0;
                    JSONObject object = new JSONObject();
                    String[] xyVal = new String[widgtetDataJson.length()];
                    for (int i = 0; i < widgtetDataJson.length(); i++) {


                        // A non-object element makes the whole widget null.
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

                    // A total of zero gives no widget.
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

                        GridLayout gridView = setGridLayout(intArray, colors, severityStatus, context, "no");

                        pieview.addView(gridView);
                        return pieview;
                    }
                }
                else if (defaultJson.optString("WidgetType").equals("Grid")) {
                    // The array-form Grid requires GridWidget.
                    if (!defaultJson.has("GridWidget")) {
                        return null;
                    }

                    JSONObject gridwidget = defaultJson.optJSONObject("GridWidget");
                    // Custom widgets: headers come from GridWidget.headers, and each WidgetData
                    // object supplies one cell per header, "" when the field is missing. A missing
                    // headers array gives null.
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
                        // The expanded and compact tables pass different mode arguments.
                        if (expandedview) {
                            return tableViewGrid.createTableView(headers, respArr, 1, 0);
                        } else {
                            return tableViewGrid.createTableView(headers, respArr, 0, 1);
                        }
                    }

                    // Column models come from GridWidget; WidgetData must be a non-empty array of
                    // row objects or row arrays.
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
                                // Names written as "{}" or left empty are skipped. Models with a
                                // "hidden" key are collected separately, and their names are not
                                // shown as headers.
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

                            // With a single visible column, each row gives one cell per model
                            // name, visible and hidden. Array rows are read at the position parsed
                            // from the model name: model "2" reads element 2.
                            if (colNamesList.size() == 1) {
                                for (int i = 0; i < widgetData.length(); i++) {
                                    try {
                                        // A failure inside a row is ignored, and any cells already
                                        // added for that row are kept.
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
                                    // For array rows in multi-column tables, model names are read
                                    // as element positions.
                                    if (row == null) {
                                        JSONArray rowArray = widgetData.optJSONArray(i);
                                        for (int j = 0; j < colModelName.size(); j++) {
                                            String key = colModelName.get(j);
                                            // A "Severity" column turns codes 1 to 6 into names
                                            // ending in _statusimage and any other code into an
                                            // empty cell; a non-numeric code adds no cell at all.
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
                                        // Object rows: ordinary keys are copied, while the status
                                        // and statusimage columns are derived.
                                        for (int j = 0; j < colModelName.size(); j++) {
                                            String key = colModelName.get(j);
                                            if (!key.equals("status") && !key.equalsIgnoreCase("statusimage")) {
                                                respArr.add(row.opt(key));
                                            } else if (row.has("licenseStatus")) {
                                                // A licenseStatus value takes precedence for both
                                                // status columns.
                                                respArr.add(row.opt("licenseStatus"));
                                            } else if (key.equalsIgnoreCase("statusimage")) {
                                                if (row.has("status")) {
                                                    // statusimage becomes the status code plus
                                                    // "_statusimage", or "-" when there is no status.
                                                    respArr.add(row.optString("status") + "_statusimage");
                                                } else {
                                                    respArr.add("-");
                                                }
                                            } else if (row.optString("status").equals("5")) {
                                                // A plain status column shows "UP" for code "5" and
                                                // "DOWN" for anything else: {name:"r1", status:"5"}
                                                // with models [name, status] gives ["r1", "UP"].
                                                respArr.add("UP");
                                            } else {
                                                respArr.add("DOWN");
                                            }
                                        }
                                    }
                                }
                            }

                            // JSONObject.opt returns null for missing keys; those cells become "",
                            // so the table receives no null values.
                            for (int i = 0; i < respArr.size(); i++) {
                                if (respArr.get(i) == null) {
                                    respArr.set(i, "");
                                }
                            }

                            tableViewGrid = new TableViewGrid(context);
                            tableViewGrid.searchedString = searchedString;
                        } catch (Exception e) {
                            // Any parse failure gives no widget.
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

                    // GridWidget is present but empty: the column definitions come from the first
                    // WidgetData element, and the cells from the rows in currentPosition.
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


                                     textAndNameOfTree.put(value, child);
                                     nameOfTree.put(value, nameChild);
                                 } else {

                                     isMobile = true;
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

        return null;
    }

    private View parseGridSLA(JSONObject dataobj, boolean isHorizontal,Context context ) {
		if (dataobj.has("chartData")) {
			if(dataobj.has("chartData")){
				try {
                    JSONArray seriesdata = dataobj.optJSONArray("chartData");/*Get ChartData Array*/
                    List<String> res = new ArrayList<String>();/*Series names*/
                    int size_series = seriesdata.length();/*ChartData Array Length*/
                    String[] series = new String[size_series];/*Declare Series name array*/
                    List<float[]> bar_data = new ArrayList<float[]>();/*Declare Bar_data list*/
                    List<float[]> bar_data_dup = new ArrayList<float[]>();
                    List<String> labels = new ArrayList<String>();/**Declare labels String(x-axis) array*/
                    List<Long> labels_time = new ArrayList<Long>();
                    List<JSONArray> list_array = new ArrayList<JSONArray>();/*Data array of each series*/
                    for(int i = 0 ;i<seriesdata.length();i++){
                        JSONObject obj =  seriesdata.optJSONObject(i);
                        /*Collect the series names and their data arrays*/
                        series[i] = obj.optString("seriesname");
						res.add(i,series[i]);
						list_array.add(obj.optJSONArray("data"));
                    }
					if(seriesdata.length() == 0){
						return null;
					}
					if(seriesdata.optJSONObject(0).has("data")){
						int chartDataLen = seriesdata.optJSONObject(0).optJSONArray("data").length();
						if (chartDataLen == 1) {
							/*Single data point per series: one label per series*/
							try {
								for (int i = 0; i < list_array.size(); i++) {
									labels.add(i, list_array.get(i).optJSONArray(0).optString(0));
								}
							} catch (Exception e) {
								for (int j = 0; j < list_array.get(0).length(); j++) {
									labels.add(j, list_array.get(j).optJSONArray(0).optString(0));
								}
							}

							for (int i = 0; i < list_array.size(); i++) {
								float[] graph_data = new float[seriesdata.length()];
								try{
									graph_data[0] = (float) list_array.get(i).getJSONArray(0).optDouble(1);
								}catch (Exception e){

								}
								bar_data.add(graph_data);
                                bar_data_dup.add(graph_data);
							}
						} else {
							/*Several data points: time labels taken from the first series*/
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
							try{
								for (int i = 0; i < list_array.get(0).length(); i++) {
									labels.add(i, simpleDateFormat.format(new Date(Long.valueOf(list_array.get(0).optJSONArray(i).optString(0)))));
									labels_time.add(i, Long.valueOf(list_array.get(0).optJSONArray(i).optString(0)));
								}
							}catch (Exception e){
								labels = getTheLabels(list_array);	//get it from multiple json arrays
							}
							bar_data = getBarValues(labels, list_array,labels_time, seriesdata);
                            bar_data_dup = getBarValues(labels, list_array,labels_time, seriesdata);
						}
						int[] litboltarraycolor = OPMUtil.INSTANCE.getChartColors(size_series);
						int[] nametempArray=new int[size_series];
						Arrays.fill(nametempArray, 1);
						if(bar_data.size()==0)return null;

						String xdataTitle="";
						String ydataTitle="";
						try{
							JSONArray xandytitle=dataobj.optJSONArray("xyTitles");
							if(xandytitle!=null){
								xdataTitle=xandytitle.getString(0);/*get X-Axis Title*/
								ydataTitle=xandytitle.getString(1);/*get y-Axis Title*/
							}
						}catch(Exception e){
						}

						if(isHorizontal){
							return CallStackedBar(bar_data,labels,series,litboltarraycolor,nametempArray,bar_data_dup,xdataTitle,context,true,ydataTitle,chartDataLen);
						}else{
							return CallStackedBar(bar_data,labels,series,litboltarraycolor,nametempArray,bar_data_dup,xdataTitle,context,false,ydataTitle,chartDataLen);
						}
					}else{
						return null;
					}
				} catch (Exception e) {
					return null;
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

    public List<float[]> getBarValues(List<String> labels,List<JSONArray> list_array,List<Long> labels_time, JSONArray seriesdata){
        List<float[]>  res = new ArrayList<float[]>();
        try{
            for(int i=0;i<labels.size();i++){
                String label = labels.get(i);
                long labelDate = 0;
                boolean containDate = false;
                if (label.contains(":")){
                    labelDate = labels_time.get(i);
                }else{
                    containDate = true;
                }
                float[] json_data = new float[seriesdata.length()];
                for(int k = 0;k<list_array.size();k++){
                    JSONArray  data = list_array.get(k);
                    JSONArray   temp_data = null;
                    for(int m = 0;m<data.length();m++) {
                        temp_data = data.optJSONArray(m);
                        if (temp_data != null) {
                            if (containDate) {
                                if (temp_data.getString(0).equals(label)) {
                                    json_data[k] = (float)temp_data.optDouble(1);
                                    break;
                                }
                            }else{
                                if(temp_data.getLong(0) == labelDate){
                                    json_data[k] = (float)temp_data.optDouble(1);
                                    break;
                                }
                            }
                        }
                    }
                }
                res.add(json_data);
            }
        }catch (Exception e){

        }
        return res;
    }

    /**
     * Unified method to get series labels.
     * Collects the distinct labels from a list of JSONArray holding the data of multiple series.
     */
    public List<String> getTheLabels(List<JSONArray> list_array){
        List<String> labels = new ArrayList<String>();
        JSONArray   temp_data = null;
        boolean isAlreadyAssigned = false;
        for(int i = 0;i<list_array.size();i++){
            temp_data = list_array.get(i);
            for(int j=0;j<temp_data.length();j++){
                String label = temp_data.optJSONArray(j).optString(0);
                for(int k = 0;k<labels.size();k++){ /*to ensure only first value for a label is added*/
                    if(labels.get(k).equals(label)){
                        isAlreadyAssigned = true;
                        break;
                    }
                }
                if(!isAlreadyAssigned){
                    labels.add(label);
                }
                isAlreadyAssigned = false;
            }
        }
        return  labels;
    }




	
	private View setGraphAreaChart(JSONArray topOut, Context context,boolean onLickEvent,String xdataTitle,String ydataTitle) throws ParseException {
		LinearLayout layout = new LinearLayout(context);
		int[] litboltarraycolor;
		ArrayList<double[]> value = new ArrayList<>(); /*Measured Value*/
		ArrayList<String> series = new ArrayList<>();/*Series name*/
		double[] xAxis = null; /*X-Axis array*/

		if(topOut!=null && topOut.length() != 0) {
			for (int i = 0; i < topOut.length(); i++) {
				JSONObject in = topOut.optJSONObject(i);/*Get JSONObject from ChartData Array*/
				if(in==null)continue;
				JSONArray data = in.optJSONArray("data");
				if(data==null)continue; /*Get Second level data array from chart data*/
				series.add(in.optString("seriesname"));/*Get series name and Add to List */
				if(data.length() == 0)return null;
				data = OPMUtil.INSTANCE.getChartDataAfterSorting(data);/*SortData*/
				JSONUtil.INSTANCE.parseTopIn(data, 0);
				xAxis = JSONUtil.INSTANCE.parseTopIn(data, 0);// column 0 holds the time stamps (x-axis)
				// column 1 holds the values (y-axis)
				topGraphareaArray.add(value.size(),JSONUtil.INSTANCE.parseTopIn(data, 1));
				value.add(JSONUtil.INSTANCE.parseTopIn(data, 1));
			}
			boolcolors = new int[series.size()];/*All series visible*/

			for (int i = 0; i < series.size(); i++) {
				boolcolors[i] = 1;
			}
			int[] temp = new int[series.size()];

			// Repeat the color palette when there are more series than colors
			if (series.size() > Constants.COLORS_ARRAY.length){
                int offset = 0;
                int m = series.size();
                while (m >0){
                    if(m > Constants.COLORS_ARRAY.length){
                        System.arraycopy(Constants.COLORS_ARRAY, 0, temp, offset, Constants.COLORS_ARRAY.length);
                    }else{
                        System.arraycopy(Constants.COLORS_ARRAY, 0, temp, offset, m);
                    }
                    m =m- Constants.COLORS_ARRAY.length;
                    offset =offset+ Constants.COLORS_ARRAY.length;
                }
            }
            else
                System.arraycopy(Constants.COLORS_ARRAY, 0, temp, 0, series.size());

			litboltarraycolor = temp;

			ArrayList<double[]> fitlteredarray=new ArrayList<>();
			for(int j=0;j<series.size();j++){
				if(boolcolors[j]==0){
					fitlteredarray.add(null);
					continue;
				}
				fitlteredarray.add(value.get(j));
			}
			View generateLine= new View(context);
			generateLine =generateLinegraph(context,fitlteredarray,xAxis,litboltarraycolor, series,onLickEvent,xdataTitle,ydataTitle,null,null);
			if (generateLine == null) {
				return null;
			}

			generateLine.setLayoutParams(new LinearLayout.LayoutParams(width,(int)context.getResources().getDimension(R.dimen.pchartgridheight)) );
           return generateLine;
		}
		else
			return null;

	}


	private LinearLayout createNCMDeviceTree(HashMap<String, List<String>> data,boolean isListEmpty, Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
		if(isListEmpty) {
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(context);
			tv.setText(listDataHeader.get(0));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(50, 20, 0, 20);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			ll.addView(tv);
			List<String> ip=data.get(listDataHeader.get(0));
			Drawable d=context.getResources().getDrawable(R.drawable.ic_device_dash1);

			for(int k=0;k<ip.size();k++) {
				if(k<3) {
					TextView childTv = new TextView(context);
					childTv.setText(ip.get(k));
					childTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					childTv.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
					childTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
					childTv.setCompoundDrawablePadding(20);
					ll.addView(childTv);
					childTv.setPadding(150, 20, 0, 0);
				}
			}
			return ll;
		}else {

			View v = LayoutInflater.from(context).inflate(R.layout.expandablelist, null);
			ExpandableListView expListView = v.findViewById(R.id.list);
			expListView.setGroupIndicator(null);
			expListView.setChildIndicator(null);
			expListView.setChildDivider(context.getResources().getDrawable(R.color.greyfor_list));
			expListView.setDivider(context.getResources().getDrawable(R.color.color_white));
			expListView.setDividerHeight(2);
			ExpandableListAdapter listAdapter = new ExpandableListAdapter((Activity) context, listDataHeader, data, listDataChild);

			expListView.setAdapter(listAdapter);

			ExpandableListAdapter elAdapter = (ExpandableListAdapter) expListView.getExpandableListAdapter();
			int groupHeight = 0;
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(expListView.getWidth(), View.MeasureSpec.EXACTLY);
			for (int j = 0; j < elAdapter.getGroupCount(); j++) {
				View listItem = elAdapter.getGroupView(j, false, null, expListView);
				listItem.measure(widthMeasureSpec, 0);
				groupHeight = listItem.getMeasuredHeight();
			}

			expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					setListViewHeight(parent, groupPosition);
					return false;
				}
			});
			setListViewHeight(expListView, 0);
			return (LinearLayout) v;
		}

	}

    private void setGroupIndicatorToRight(ExpandableListView expListView, Context context) {
        /* Get the screen width */
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int width = dm.widthPixels;

        expListView.setIndicatorBounds(width - getDipsFromPixel(35,context), width - getDipsFromPixel(5,context));
    }

    public int getDipsFromPixel(float pixels,Context mContext) {
        // Get the screen's density scale
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int groupHeight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(widthMeasureSpec, 0);
            totalHeight += groupItem.getMeasuredHeight();
            groupHeight = groupItem.getMeasuredHeight();

            // Count children of groups that will be expanded after this click
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(widthMeasureSpec, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount()));

        if (height < 10)
            height = 200;
        params.height = height+groupHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();



    }

    private LinearLayout createSummaryBar(String[] status_string, int[] percentage, String[] valueOfTheTxt, Context context) {
		LinearLayout lltoAdd=new LinearLayout(context);
		TextView tv = null;
		lltoAdd.setPadding(0, 0, 0, 20);
		String name = "";
		int statusIndex = 3;
		ProgressBar mProgress;
		GridLayout gridLayout = new GridLayout(context);
		gridLayout.setColumnCount(3);
		for (int i = 0; i < 9; i = i + 3) {

			tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			name = status_string[statusIndex - 1];
			tv.setText(name);
			tv.setGravity(Gravity.END);
			tv.setPadding(0,0,20,0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			gridLayout.addView(tv);
			int percen = percentage[statusIndex - 1];
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			mProgress.setProgress(percen);
			mProgress.setScaleY(3f);
			mProgress.setScaleX(1f);
			mProgress.setMax(100);
			if (statusIndex == 3) {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(149, 222, 158)));

			} else if (statusIndex == 2) {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(255, 201, 94)));

			} else {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(249, 147, 150)));

			}

			mProgress.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			gridLayout.addView(mProgress);
			String value = valueOfTheTxt[statusIndex - 1];
			tv = new TextView(context);
			tv.setText(value);
			tv.setPadding(20, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			gridLayout.addView(tv);
			statusIndex--;
		}

		lltoAdd.addView(gridLayout);
		lltoAdd.setLayoutParams(new RelativeLayout.LayoutParams(width,(int)context.getResources().getDimension(R.dimen.pchartgridheight) ));
		return lltoAdd;


	}

	private LinearLayout GetLayout(Context context, View leftView, LinearLayout rightLayout) {
		int height =(int)context.getResources().getDimension(R.dimen.pchartgridheight);
		LinearLayout res = new LinearLayout(context);
		res.setOrientation(LinearLayout.HORIZONTAL);
		res.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, height,1);
		LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, height,1);
		rightParam.setMargins(20,0,0,0);
		leftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout leftLL=new LinearLayout(context);
		leftLL.setOrientation(LinearLayout.VERTICAL);
		leftLL.addView(leftView);
		LinearLayout rightll=new LinearLayout(context);
		rightll.setOrientation(LinearLayout.VERTICAL);
		rightll.addView(rightLayout);
		res.addView(leftLL, leftParam);
		res.addView(rightll, rightParam);
		return res;
	}


    private View CallStackedBar(List<float[]> values, List<String> xLabels, String[] legends, int[] colors, int[] legendStates,
            List<float[]> secondaryValues, String xAxisTitle, Context context, boolean isFullScreen, String yAxisTitle, int position) {
        try {
            int[] legendColors = new int[legends.length];
            if (!legends[0].contains("Critical") && !legends[0].contains("Trouble") && !legends[0].contains("Attention")
                    && !legends[0].contains("Service Down") && !legends[0].contains("Clear")) {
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
            Typeface custom_fonts = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            textView.setTypeface(custom_fonts);
            textView.setTextColor(context.getResources().getColor(R.color.list_primary_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setMaxLines(1);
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

        for (i = 0; i < linearLayout.getChildCount(); i++) {
            final int finalI = i;
            TextView textView = (TextView) ((LinearLayout) linearLayout.getChildAt(i)).getChildAt(1);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = {(int) v.getX(), (int) v.getY()};
                    Toast toast = Toast.makeText(context, labels.get(finalI), Toast.LENGTH_SHORT);
                    // No gravity, with the view's x/y, which are relative to its parent, as offsets.
                    toast.setGravity(Gravity.NO_GRAVITY, location[0], location[1]);
                    toast.show();
                }
            });
        }
        return linearLayout;
    }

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
                if (labelValue.length() > 15){
                    if (!OPMDelegate.dINSTANCE.isTablet()){
                        String formlabel = labelValue.substring(0, 7) + "..." + labelValue.substring((labelValue.length() - 3), labelValue.length());
                        textView.setText(formlabel);
                    } else {
                        textView.setText(labelValue);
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


    public TextView getAlertDialogTitle(Context mcontext, String title) {
        int dialogPreferredPadding = 0;
        try {
            dialogPreferredPadding = getDimensionFromAttribute(mcontext, R.attr.dialogPreferredPadding);
            TextView alertTitle = new TextView(mcontext);
            alertTitle.setText(title);
            alertTitle.setTypeface(null, Typeface.BOLD);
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

    private static int getDimensionFromAttribute(Context context, int attrResId) {
        TypedValue outValue = new TypedValue();
        if (context != null && context.getTheme() != null && context.getTheme().resolveAttribute(attrResId, outValue, true)) {
            return TypedValue.complexToDimensionPixelSize(outValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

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
                    jsonArray = widgetData.optJSONArray("WidgetData");
                    if (jsonArray != null) {
                        for (int pos = 0; pos < jsonArray.length(); pos++) {
                            JSONObject obj = jsonArray.optJSONObject(pos);
                            for (String key : keyName) {
                                keyValue.add(obj.optString(key, ""));
                            }
                            moIdKeyValue.add(obj.optString("moName"));
                        }
                    }
                } catch (Exception afe) {
                    return null;
                }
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
                Optional<Double> closestValue = xAxisValues.stream().
                        min(Comparator.comparingDouble(i -> Math.abs(currentXValue + currentXValue2 - i)));
                int index = xAxisValues.indexOf(closestValue.orElse(0.0));
                long timeNew = xAxisValues.get(index).longValue();
                Timestamp stamp = new Timestamp(timeNew);
                DateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a z", Locale.getDefault());
                String deviceTimeZone = LoginHelper.INSTANCE.readEncryptedValue(context, "timezone", null);
                if (deviceTimeZone == null) {
                    sdf.setTimeZone(TimeZone.getDefault());
                } else {
                    sdf.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
                }
                String markerText = sdf.format(stamp);
                ArrayList<Entry> lines = new ArrayList<>();

                com.zoho.charts.model.data.DataSet visibleSet = (com.zoho.charts.model.data.DataSet) ((AbstractShape) iShape).getData();
                int axisIndex = visibleSet.getAxisIndex();
                double[] xPixels = new double[2];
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
                    markerText = markerText + "\n" + lines.get(i).getLabel() + " : " + String.format(Locale.US, "%.2f", lines.get(i).getY());
                }
                if (this.zChart.getLastSelectedEntries() != null && this.zChart.getLastSelectedEntries().equals(entries)) {
                    this.zChart.highlightShapes.clear();
                    this.zChart.selectEntry(null);
                    this.zChart.invalidate();
                } else {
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
            ArcShape tappedShape = (ArcShape) iShape;
            List<Entry> entries = pieChart.getLastSelectedEntries();
            Entry entry;

            if (iShape != null) {
                if (entries == null) {
                    handler.removeCallbacks(my_runnable);
                    previous = tappedShape;

                    ArrayList<Entry> entries1 = new ArrayList<>();
                    entries1.add((Entry) previous.getData());
                    entry = entries1.get(0);

                    SpannableString ss1 = new SpannableString((int) entry.getY() + "\n" + entry.getLabel());
                    ss1.setSpan(new RelativeSizeSpan(2f), 0, finalG, 0);
                    ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.list_primary_text)), 0, finalG, 0);
                    plotOptions.centerTextSizeInDp = 14;
                    plotOptions.centerTextFont = font;
                    plotOptions.setCenterText(ss1);
                    plotOptions.centerTextColor = context.getResources().getColor(R.color.list_primary_text);
                    zChart.plotAffected();
                    if (validData.size() != 1)
                        pieChart.highlightEntries(entries1);
                    else
                        zChart.invalidate();
                    handler.postDelayed(my_runnable, 2000);
                } else {
                    SpannableString ss1;

                    if (previous == null)
                        previous = (ArcShape) pieChart.getShapeForObject(entries.get(0));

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

    public static class PieChartTapHandler implements ChartEventHandler {
        Context context;
        String title;
        ZChart pieChart;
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
            defaultPaint.setColor(Color.BLACK);
            defaultPaint.setAlpha(200);
            defaultPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            TextPaint paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, resources));
            int w = canvas.getWidth() / 2 - 50;
            StaticLayout staticLayout = new StaticLayout(string, paint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

            paint.setTextAlign(Paint.Align.LEFT);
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
            eventChart.highlightShapes.clear();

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
                            entries.addAll(chartData.getVisibleEntriesForXValue(entry.getX()));
                        }
                    }

                    highLightedEntries.add(entry1);
                    // Find the x-axis value closest to the touched entry
                    double base = xAxisValues.get(0);
                    // Entry x is the point index into the axis values. With index 1 among
                    // [1000, 1200, 1300], the target is 1200.
                    double value = xAxisValues.get((int) entry1.getX());
                    Optional<Double> min = xAxisValues.stream().min(Comparator.comparingDouble(t -> Math.abs(value - t)));
                    final int index = xAxisValues.indexOf(min.orElse(0D));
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
                    eventChart.scrollPlot(motionEvent, (ScrollEventRecognizer) eventRecognizer);
                    eventChart.plotAffected();
                }
            }
            eventChart.invalidate();
        }
    }

}
