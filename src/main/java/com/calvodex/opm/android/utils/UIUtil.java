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

/**
 * Single-constant enum, used as an app-wide singleton. The inner handler classes are non-static,
 * so they are created from an instance of it.
 */
public enum UIUtil {
    INSTANCES;

    public class LineGraphPinchTapHandler implements ChartEventHandler   {
        private final MPPointF focus = new MPPointF();

        @Override
        public void execute(MotionEvent motionEvent, IShape highlightedShape, ZChart chart, EventRecognizer gesture) {
            if(motionEvent != null && gesture != null) {
                // The cast assumes the pinch listener only ever passes a PinchEventRecognizer.
                PinchEventRecognizer pinchGesture = (PinchEventRecognizer) gesture;
                // The focus is taken once, at the start of the pinch, so the zoom stays anchored
                // where the fingers first met. getX(1) needs a second pointer, which a pinch start
                // has.
                if(gesture.state == GestureState.BEGIN) {
                    focus.x = (motionEvent.getX(0) + motionEvent.getX(1))/2f;
                }
                if(chart != null) {
                    chart.performZoom(motionEvent, pinchGesture, focus, 1);
                    // Highlights are cleared after each zoom step so none stay on screen once the
                    // view has changed.
                    chart.highlightShapes.clear();
                }

            }
        }
    }

    /**
     * A double tap animates the chart back to its full, unzoomed view.
     */
    public class DoubleTapEventHandler implements ChartEventHandler {
        @Override
        public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer gesture) {
            if (chart != null) {
                resetZoom(chart, null);
                chart.highlightShapes.clear();
            }
        }
    }

    JSONObject ac;
    TableViewGrid tableViewGrid;
    Toast toast;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    JSONObject ab = null;
    JSONArray widgtetDataJson = new JSONArray();
    JSONObject a = new JSONObject();
    JSONObject extradata = null;
    public String searchedString = "";
    /**
     * Read once, when the enum is first loaded from the system display metrics, and not refreshed
     * on rotation.
     */
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    ArrayList<double[]> topGraphareaArray = new ArrayList<>();
    int[] boolcolors = null;

    public void setColorScheme(ActionBarRefreshLayout refreshlayout) {
        refreshlayout.setColorSchemeResources(R.color.refresh_color1,
                R.color.refresh_color2,
                R.color.refresh_color3,
                R.color.refresh_color4);
    }

    /**
     * Does nothing when there is no activity. The dialog style and title colour follow the
     * night-mode check.
     */
    public void showDialog(Activity context, String title,String message) {
        if(context ==null)
            return;
        MaterialAlertDialogBuilder builder = null;
        if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
            builder = new MaterialAlertDialogBuilder(context, 3);
        } else {
            builder = new MaterialAlertDialogBuilder(context, 2);
        }
        // The dialog can only be closed with the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.alert_builder_ok_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (title != null) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
                // The title is parsed as HTML so it can be coloured: black in light mode, white
                // otherwise.
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            } else {
                builder.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
            }
        }
        builder.setMessage(message);
        // This call also shows the dialog.
        commonsetAlertDesign(context, builder);
    }

    public void setAlertDesign(FragmentActivity context, MaterialAlertDialogBuilder builder) {
            // show() both builds and displays the dialog; the divider lookup needs the shown
            // dialog's views.
            Dialog alertDialog = builder.show();
            int dividerId = alertDialog.getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View divider = alertDialog.findViewById(dividerId);
            if (divider != null) {
                ViewGroup.LayoutParams params = divider.getLayoutParams();
                // Thins the divider to 1 px.
                params.height = 1;
                divider.setLayoutParams(params);
                divider.setBackgroundColor(context.getResources().getColor(R.color.list_primary_text));
            }
    }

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

    public MaterialAlertDialogBuilder getAlertDialogBuilder(Activity context) {
        if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
            return new MaterialAlertDialogBuilder(context, 5);
        } else {
            return new MaterialAlertDialogBuilder(context, 4);
        }
    }

    /**
     * Any failure while showing the toast is ignored.
     */
    public void showToastError(Activity context, String msg) {
        try {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).
                    show();
        } catch (Exception e) {

        }
    }

    public MaterialAlertDialogBuilder getAlertDialogBuilder(Activity context, String title, String msg) {
        MaterialAlertDialogBuilder builder = getAlertDialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        if (title != null) {
            // This coloured title replaces the plain one set above.
            if (OPMDelegate.dINSTANCE.isDarkTheme(context) == Configuration.UI_MODE_NIGHT_NO) {
                builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            } else {
                builder.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
            }
        }
        return builder;
    }

    /**
     * Returns null when xaxes is null or empty, or when anything throws during setup; otherwise it
     * returns the configured chart view.
     */
    public View generateLinegraph(Context context, ArrayList<double[]> yaxisvalues, double[] xaxes, int[] color, ArrayList<String> monitorname, boolean isSmall, String limit,
                                 String subTitle, String alertType, ArrayList<String> seriesTypes) {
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
            if (xaxes == null || xaxes.length == 0) {
                return null;
            }
            for (double xaxe : xaxes) {
                axislist.add(xaxe);
            }

            // count advances for null series too, so monitorname and color stay indexed by the
            // position in yaxisvalues. If either list is shorter, the exception is swallowed after
            // valuesList.add has run, and valuesList can end up longer than legendName and
            // chartColor.
            for (double[] doubles : yaxisvalues) {
                if (doubles != null) {
                    ArrayList<Double> values = new ArrayList<Double>();
                    for (double aDouble : doubles) {
                        values.add(aDouble);
                    }
                    try {
                        valuesList.add(values);
                        legendName.add(String.valueOf(monitorname.get(count)));
                        chartColor.add(color[count]);
                    } catch (Exception e) {
                    }
                }
                count++;
            }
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
                try {
                    double[] value = yaxisvalues.get(i);
                    ArrayList<Entry> yvalues = new ArrayList<Entry>();
                    if (value != null) {
                        for (int j = 0; j < value.length; j++) {
                            // x is the position j, not the timestamp. The axis formatter maps it
                            // back through xaxes, so each series is expected to line up index by
                            // index with xaxes.
                            Entry entry = new Entry(j, (float) value[j]);
                            // A series without a name throws here, and the break drops it and
                            // every later series.
                            entry.setLabel(monitorname.get(i));
                            yvalues.add(entry);
                        }
                        DataSet set = new DataSet(yvalues, "yaxis", ZChart.ChartType.LINE);
                        sets.add(set);

                        LineRadarDataSetOption option = new LineRadarDataSetOption();
                        MarkerProperties properties = option.getShapeProperties();
                        set.setDataSetOption(option);

                        set.setColor(color[i]);
                        set.setHighlightEnabled(true);

                        ArrayList datase = new ArrayList<DataSet>();
                        datase.add(set);
                        ChartData data = new ChartData(sets);
                        data.setDrawValues(false);
                        // setData runs on each pass with the growing sets list, so after the loop
                        // the chart holds all series built so far.
                        chart.setData(data, true);
                        if (i < color.length) {
                            option.drawFilled = true;
                            set.setColor(color[i]);
                            data.setDrawValues(true);
                            option.areaFllAlpha = 50;
                            float radius = Utils.convertDpToPixel(1.5f);
                            // Zero-size markers hide the point circles on small charts.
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
                    break;
                }
            }

            // Value labels are switched off on every set, whatever was set on the data during the
            // loop.
            for (DataSet set : sets) {
                set.setDrawValues(false);
            }
            chart.setBackgroundColor(context.getResources().getColor(R.color.color_white));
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
            // Entries use the point index as x, so the label value is an index into xaxes; the
            // cast truncates it, and an index outside xaxes makes the label null. For example,
            // value 2.0 formats xaxes[2] as epoch milliseconds in 24-hour HH:mm.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(double value, AxisBase axis) {
                    try {
                        final Timestamp timestamp = new Timestamp((long) xaxes[(int) value]);
                        Date date = new Date(timestamp.getTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
                        // A stored "timezone" value sets the label zone; without one the device
                        // zone is used.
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
            // Small charts ignore touch. Only full-size charts get pinch, double-tap, tap and pan
            // handlers.
            if (isSmall) {
                yAxis.setLabelCount(4, AxisBase.LabelCountType.AUTO);
                xAxis.setLabelRotationAngle((float) 30.0);
                xAxis.setLabelCount(3, AxisBase.LabelCountType.AUTO);
                chart.setTouchEnabled(false);
            }
            else {
                xAxis.setLabelRotationAngle((float) 30.0);
                xAxis.setLabelCount(5, AxisBase.LabelCountType.AUTO);
                chart.pinchEventListener.handler = (new UIUtil.LineGraphPinchTapHandler());
                chart.doubleTapEventListener.handler = (new UIUtil.DoubleTapEventHandler());
                chart.tapEventListener.handler = (new UIUtil.LineTapHandler(axislist, legendName, valuesList, chart, metrics, context));
                chart.scrollEventListener.handler = (new UIUtil.LineGraphPanHandler(axislist, legendName,
                        valuesList, metrics));
                chart.doubleTapEventListener.handler = (new UIUtil.DoubleTapEventHandler());
            }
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
            chart.invalidate();
        } catch (Exception e) {
            return null;
        }
        return chart;
    }

    /**
     * Animates the chart back to its unzoomed, untranslated view over 100 ms.
     */
    public void resetZoom(ZChart chart, ValueAnimator.AnimatorUpdateListener listener) {
        final ViewPortHandler vph = chart.getViewPortHandler();
        // "x", "y" and "scale" are only keys read back through getAnimatedValue. They are not
        // properties set on any object.
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("x", vph.getTransX(), 0.0f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("y", vph.getTransY(), 0.0f);
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("scale", vph.getScaleX(), vph.getMinScaleX());
        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(scale, transX, transY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animator) {
                // The same scale is applied to both axes, and it animates from the current scale
                // down to the minimum X scale.
                vph.setZoomAndTranslate((float) animator.getAnimatedValue("scale"), (float) animator.getAnimatedValue("scale"), (float) animator.getAnimatedValue("x"), (float) animator.getAnimatedValue("y"));
            }
        });
        // A caller's listener runs after the viewport update and before the redraw, because update
        // listeners fire in the order they were added.
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            public void onAnimationUpdate(ValueAnimator animator) {
                chart.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter(){

            // Touch is off while the animation runs so that new gestures cannot change the
            // viewport mid-reset. It is turned back on at the end, followed by a data refresh.
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }

            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                chart.setTouchEnabled(true);
                chart.notifyDataSetChanged(false);
            }
        });
        animator.setDuration(100);
        animator.start();
    }

}
