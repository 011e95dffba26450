/*
 * Builds the two pages of a ViewPager dashboard card. Page 0 draws four alarm-severity dials from
 * per-severity counts in alarm_object, and page 1 lists up to three entries of downdevice_array
 * with a "view all" link. Taps go to OverViewFragment navigation methods, and most of them also
 * log an analytics event. After each page is built, widgetErrorMethod can replace the page's
 * content with the error string held for that position. The contentlayout and errorTextView fields
 * are overwritten by every instantiateItem call, so widgetErrorMethod acts on whichever page was
 * inflated last.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.OverViewFragment;
import com.calvodex.opm.android.utils.UIUtil;
import com.zoho.zanalytics.ZAEvents;
import com.zoho.zanalytics.ZAnalyticsEvents;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomPagerAdapter extends PagerAdapter {

    public Context mContext;
    private JSONObject alarm_object;
    private JSONArray downdevice_array;
    /**
     * Scratch value reset before each dial is drawn; each DialAlarmView call receives it as a
     * final parameter, so later changes do not reach listeners already attached.
     */
    String filtervariable = "";
    private OverViewFragment overViewFragment_object;
    private Typeface condensed, regular;
    public EventListener alarmListener;
    LinearLayout contentlayout;
    TextView errorTextView;
    /**
     * Indexed by page position, so when non-null it must have entries at 0 and 1; a null entry or
     * "NOERROR" leaves that page's content shown.
     */
    String widgeterrorlist_temp[];

    public CustomPagerAdapter(Context context,
                              JSONObject alarm_obj, JSONArray downdevice_obj, OverViewFragment overViewFragment,
                              String[] widgeterror) {
        mContext = context;
        downdevice_array = downdevice_obj;
        alarm_object = alarm_obj;
        overViewFragment_object = overViewFragment;
        widgeterrorlist_temp = widgeterror;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.custom_pager, collection, false);
        TextView textView = layout.findViewById(R.id.hai);
        TextView viewall = layout.findViewById(R.id.view_all);
        contentlayout = layout.findViewById(R.id.contentlayout);
        errorTextView = layout.findViewById(R.id.widgeterror);
        CardView card = layout.findViewById(R.id.card);

        // Both typefaces are loaded again on every page instantiation and kept in fields that
        // DialAlarmView also reads.
        condensed = Typeface.createFromAsset(mContext.getResources().getAssets(),
                "fonts/Roboto-Condensed.ttf");
        regular = Typeface.createFromAsset(mContext.getResources().getAssets(),
                "fonts/Roboto-Regular.ttf");

        TextView description = layout.findViewById(R.id.widgetDescription);

        // Page 0 is the alarm dial page and shows the description line; page 1 is the down-device
        // list and shows the "view all" link instead.
        if (position == 0) { //Dial Layout
            Resources r = mContext.getResources();
            textView.setText(r.getString(R.string.dashboard_active_alarms_label));
            viewall.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
        } else {
            Resources r = mContext.getResources();
            textView.setText(r.getString(R.string.dashboard_down_label));
            viewall.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
        }

        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextSize(18);
        textView.setTextColor(mContext.getResources().getColor(R.color.list_primary_text));
        LinearLayout customview = layout.findViewById(R.id.customView);
        TextView message = layout.findViewById(R.id.message);


        // Each dial cell has weight 0.5, so four cells add up to this sum of 2 and share the row
        // equally.
        customview.setWeightSum(2);


        if (position == 0) { //Dial Layout

            customview.removeAllViews();
            float[] dataarray_thickness = new float[2];
            int[] colorArray = new int[2];


            int total;
            // Each flag records whether the loop already drew that severity's dial; the blocks
            // after the loop draw a zero-count dial for any severity that is still unset.
            boolean service_down = false, critical = false, trouble = false, attention = false;
            LinearLayout layoutView = new LinearLayout(mContext);
            // When alarm_object is null the loop is skipped, total becomes 100, and the four
            // fallback blocks draw every dial as [0, 100].
            if (alarm_object != null) {
                total = 0;
                Iterator<String> temp = alarm_object.keys();
                List<String> tempalarmlist = new ArrayList<String>();
                while (temp.hasNext()) {
                    String key = temp.next();
                    tempalarmlist.add(key);
                    // Sums every key's value, with optInt giving 0 for non-numeric values; for
                    // example {"Critical":3,"Trouble":2} gives total 5.
                    total = total+alarm_object.optInt(key);
                }

                // filtering
                List<String> alarmlist = new ArrayList<String>();
                // This list fixes the dial order: critical, trouble, attention, then down. The
                // labels come from resources, but the counts are read with fixed English JSON
                // keys.
                alarmlist.add(mContext.getResources().getString(R.string.alarms_status_critical));
                alarmlist.add(mContext.getResources().getString(R.string.alarms_status_trouble));
                alarmlist.add(mContext.getResources().getString(R.string.alarms_status_attention));
                alarmlist.add(mContext.getResources().getString(R.string.alarms_status_down));

                int i = 0, n = alarmlist.size();
                for (i = 0; i < n; i++) {
                    TextView alarmText = new TextView(mContext);
                    alarmText.setTextColor(mContext.getResources().getColor(R.color.list_primary_text));
                    // Labels are matched against the same resource strings ignoring case; any
                    // label that matches none of the first three falls to the Service Down branch.
                    if (alarmlist.get(i).equalsIgnoreCase(mContext.getResources().getString(R.string.alarms_status_trouble))) {
                        // Trouble
                        colorArray[0] = mContext.getResources().getColor(
                                R.color.status_trouble);
                        colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                        alarmText.setText(alarmlist.get(i));
                        dataarray_thickness[0] = alarm_object.optInt("Trouble");
                        filtervariable="Trouble";

                        trouble = true;
                    } else if (alarmlist.get(i).equalsIgnoreCase(mContext.getResources().getString(R.string.alarms_status_attention))) {
                        // Attention

                        colorArray[0] = mContext.getResources().getColor(
                                R.color.status_attention);
                        colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                        alarmText.setText(alarmlist.get(i));
                        dataarray_thickness[0] = alarm_object.optInt("Attention");
                        filtervariable="Attention";
                        attention = true;
                    } else if (alarmlist.get(i).equalsIgnoreCase(mContext.getResources().getString(R.string.alarms_status_critical))) {
                        // Critical

                        colorArray[0] = mContext.getResources().getColor(
                                R.color.status_critical);
                        colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                        alarmText.setText(alarmlist.get(i));
                        dataarray_thickness[0] = alarm_object.optInt("Critical");
                        filtervariable="Critical";

                        critical = true;
                    } else {
                        // ServiceDown


                        colorArray[0] = mContext.getResources().getColor(
                                R.color.status_down);
                        colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                        alarmText.setText(alarmlist.get(i));
                        dataarray_thickness[0] = alarm_object.optInt("Service Down");
                        filtervariable="Service Down";
                        service_down = true;
                    }

                    // With Critical=3 and total=5 the dial gets [3, 2]; a zero count gives [0,
                    // 100], so the chart always has a non-zero second slice.
                    if (dataarray_thickness[0] != 0)
                        dataarray_thickness[1] = total - dataarray_thickness[0];
                    else
                        dataarray_thickness[1] = 100;


                    // The same two arrays are refilled and passed again for every dial.
                    DialAlarmView(dataarray_thickness, colorArray, customview, alarmText.getText().toString(),filtervariable);

                }
            } else {
                total = 100;
            }
            layoutView.setOrientation(LinearLayout.VERTICAL);
            // The fallback dials use literal English labels rather than the resource strings that
            // the loop uses.
            if (!critical) {
                // Critical

                colorArray[0] = mContext.getResources().getColor(
                        R.color.status_critical);
                colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                dataarray_thickness[0] = 0;
                dataarray_thickness[1] = total - dataarray_thickness[0];


                filtervariable = "Critical";
                DialAlarmView(dataarray_thickness, colorArray, customview, "Critical","Critical");
            }

            if (!attention) {
                // Attention

                colorArray[0] = mContext.getResources().getColor(
                        R.color.status_attention);
                colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                dataarray_thickness[0] = 0;
                dataarray_thickness[1] = total - dataarray_thickness[0];

                filtervariable = "Attention";
                DialAlarmView(dataarray_thickness, colorArray, customview, "Attention","Attention");
            }
            if (!trouble) {
                // Trouble

                colorArray[0] = mContext.getResources().getColor(
                        R.color.status_trouble);
                colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                dataarray_thickness[0] = 0;
                dataarray_thickness[1] = total - dataarray_thickness[0];

                filtervariable  = "Trouble";
                DialAlarmView(dataarray_thickness, colorArray, customview, "Trouble","Trouble");
            }

            if (!service_down) {
                // Service Down

                colorArray[0] = mContext.getResources().getColor(
                        R.color.status_down);
                colorArray[1] = mContext.getResources().getColor(R.color.piechart_ring_color);
                dataarray_thickness[0] = 0;
                dataarray_thickness[1] = total - dataarray_thickness[0];

                filtervariable = "Service Down";
                DialAlarmView(dataarray_thickness, colorArray, customview, "Service Down","Service Down");
            }
            description.setText(mContext.getResources().getString(R.string.dashboard_active_alarms_description));
            description.setTypeface(condensed);
            // Runs after the dials are added, so an error for position 0 hides that finished
            // content instead of stopping the build.
            widgetErrorMethod(position);

        } else {

            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
            customview.removeAllViews();
            textView.setTextSize(18);
            // Padding uses the padding_card dimension converted to whole pixels on all four sides.
            textView.setPadding((int) mContext.getResources().getDimension(R.dimen.padding_card), (int) mContext.getResources().getDimension(R.dimen.padding_card),
                    (int) mContext.getResources().getDimension(R.dimen.padding_card), (int) mContext.getResources().getDimension(R.dimen.padding_card));

            LinearLayout layoutView = new LinearLayout(mContext);
            layoutView.setOrientation(LinearLayout.VERTICAL);

            if (downdevice_array != null) {
                // An empty array hides "view all", but its click listener is still attached.
                if (downdevice_array.length() == 0) {
                    viewall.setVisibility(View.GONE);
                } else {
                    viewall.setVisibility(View.VISIBLE);
                }
                viewall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        overViewFragment_object.goToDownDevicesFragment();
                    }
                });
                // Shows at most three devices, however long the array is.
                for (int i = 0; i < downdevice_array.length() && i < 3; i++) {
                    View view = new View(mContext);
                    // Each row begins with a 30×30 px filled circle in the critical status colour,
                    // centred in the row.
                    LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(30, 30);
                    vp.gravity = Gravity.CENTER;
                    view.setLayoutParams(vp);
                    view.setPadding(0, 20, 0, 0);
                    final ShapeDrawable element = new ShapeDrawable(new OvalShape());
                    element.getPaint().setColor(mContext.getResources().getColor(R.color.status_critical));
                    element.getPaint().setStyle(Paint.Style.FILL);
                    element.getPaint().setStrokeWidth(5);
                    element.getPaint().setAntiAlias(true);
                    view.setBackground(element);

                    LinearLayout rowlayoutView = new LinearLayout(mContext);
                    rowlayoutView.setOrientation(LinearLayout.HORIZONTAL);
                    rowlayoutView.addView(view);

                    TextView listText = new TextView(mContext);
                    listText.setPadding(15, 20, 15, 20);
                    listText.setTextSize(14);
                    listText.setTypeface(tf);
                    listText.setTextColor(mContext.getResources().getColor(R.color.list_primary_text));
                    // The row text is the device's "displayName", and the regular typeface set
                    // next replaces tf.
                    listText.setText(downdevice_array.optJSONObject(i).optString("displayName"));
                    listText.setTypeface(regular);

                    // A final copy of the index, so the anonymous listener can capture it.
                    final int position1 = i;
                    listText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZAnalyticsEvents.addEvent(ZAEvents.Dashboard.DownDevices);
                            // Opens the detail screen with the JSON object for the tapped row.
                            overViewFragment_object.goToDeviceDetailFragment(downdevice_array.optJSONObject(position1));
                        }
                    });

                    rowlayoutView.addView(listText);
                    layoutView.addView(rowlayoutView);
                }
                // If downdevice_array is null, nothing is added and customview stays empty.
                customview.addView(layoutView);
            }
            widgetErrorMethod(position);
        }
        // The inflated layout is added to the pager and returned as the page key; isViewFromObject
        // matches by identity and destroyItem removes the same view.
        collection.addView(layout);
        return layout;
    }

    /**
     * Hides the error text first, then shows the stored message and hides contentlayout when the
     * entry for this position is non-null and not "NOERROR".
     */
    public void widgetErrorMethod(int position) {
        errorTextView.setVisibility(View.GONE);
        if (widgeterrorlist_temp != null && widgeterrorlist_temp[position] != null && !(widgeterrorlist_temp[position].equals("NOERROR"))) {
            contentlayout.setVisibility(View.GONE);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(widgeterrorlist_temp[position]);
        }
    }

    /**
     * Adds one equal-width cell to layout: a square pie chart sized by dashboard_dial_pie_width,
     * showing the first value as an integer (3.0 becomes "3"), with the severity label below.
     * Tapping the cell logs an event and opens the alarm screen filtered by filtervariable.
     */
    private void DialAlarmView(float[] chartValues, int[] colorsTopie,
                               LinearLayout layout, final String alarmSeverity,final String filtervariable) {

        LinearLayout dialWithTextLayout = new LinearLayout(mContext);
        dialWithTextLayout.setOrientation(LinearLayout.VERTICAL);
        dialWithTextLayout.setGravity(Gravity.CENTER);
        // A width of 0 together with weight 0.5 lets the parent's weightSum divide the row width
        // among the cells.
        LinearLayout.LayoutParams dialWithTexLayoutParam = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialWithTexLayoutParam.weight=0.5f;

        dialWithTextLayout.setLayoutParams(dialWithTexLayoutParam);


        android.widget.FrameLayout.LayoutParams twoDialLayoutParam = new android.widget.FrameLayout.LayoutParams(
                (int) mContext.getResources().getDimension(R.dimen.dashboard_dial_pie_width),
                (int) mContext.getResources().getDimension(R.dimen.dashboard_dial_pie_width));

        int dialWidth = (int) mContext.getResources().getDimension(R.dimen.dashboard_dial_pie_width);


        View view = UIUtil.INSTANCES.CreatePieChart2(chartValues, colorsTopie, false,
                String.valueOf(((int) chartValues[0])), mContext, 2);
        view.setLayoutParams(twoDialLayoutParam);

        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(alarmSeverity);
        textView.setTypeface(regular);
        textView.setTextColor(mContext.getResources().getColor(R.color.list_primary_text));
        textView.setTextSize(12);
        textView.setMaxLines(1);

       dialWithTextLayout.addView(view);
        dialWithTextLayout.addView(textView);
        layout.addView(dialWithTextLayout);
        dialWithTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZAnalyticsEvents.addEvent(ZAEvents.Dashboard.ActiveAlarms);
                overViewFragment_object.goToAlarmFragment("Alarms",filtervariable);
            }
        });

    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Both pages return the app name as their title.
        return mContext.getString(R.string.app_name);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the position 0 and position 1 branches of instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
