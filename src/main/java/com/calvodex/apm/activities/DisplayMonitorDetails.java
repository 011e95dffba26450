/*
 * Shows the details screen for one monitor. The monitor id arrives in the "Mid" intent extra, and
 * MonitorDetailsTask fetches the details in the background; its onPostExecute fills the labels,
 * the availability chart, the child-monitor list and the performance adapter, then starts
 * GetAlarmDetailTask. The details load stores resource_id and wires the poll, ping and manage
 * buttons, whose tasks send that id. The alarm load stores alarm_id, attrid and pick, which the
 * clear and acknowledge tasks send. A successful poll or clear removes the current chart and runs
 * the details task again, so the screen is rebuilt from fresh data.
 */
package com.calvodex.apm.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.apm.R;
import com.calvodex.apm.adapters.ChildMonitorsAdapter;
import com.calvodex.apm.adapters.PerformanceAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;
import com.calvodex.apm.views.AvailabilityChartView;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network operation is an AsyncTask inner class that calls an APMUtil method off the UI
 * thread and handles the JSONObject in onPostExecute on the UI thread. A null result marks a
 * failure, which is reported with the caught ResponseFailureException message when there was one,
 * or with the generic connectexcep text otherwise.
 */
public class DisplayMonitorDetails extends AppCompatActivity {

    ListView listView;
    /**
     * Raw CHILDMONITORS array from the last details load. The child list's click handler indexes
     * it by row position, so it must keep the order of the list given to ChildMonitorsAdapter.
     */
    JSONArray childMonitorsArray = null;
    /**
     * Monitor id from the "Mid" extra, sent by both the details request and the alarm request.
     */
    public String mid;
    TextView monitor_name, monitor_type;
    /**
     * RESOURCEID from the last details load, sent by the manage, ping and poll tasks. Their
     * buttons get listeners only after a successful load, so none of these tasks can start while
     * it is still null.
     */
    String resource_id = null;
    ImageView avail_icon;
    ImageView healthimg;
    TextView unmanaged_txt;
    TextView scheduled_txt;
    TextView unavail_txt, healthmsg, host, percent, poll, percent_text;
    /**
     * Chart built by each details load and added to availChartLayout. Poll and clear remove it
     * before reloading, so the reload's new chart does not sit beside the old one.
     */
    AvailabilityChartView v;
    RelativeLayout availChartLayout;
    LinearLayout enclosingLayout;
    LinearLayout layoutfinal;
    AppCompatActivity activity;
    Thread thread;
    Menu theMenu;
    Button ping;
    Button pollnow;
    Button unmanage;
    WebView pingdata;
    Button ack;
    TextView alarm_name;
    TextView alarm_type;
    ProgressBar prog_bar;
    LinearLayout alarmlayout;
    TextView alarm_status;
    TextView alarm_time;
    TextView alarm_technician;
    ListView expandableList;
    ListView childMonitorsList;
    /**
     * alarm_id and attrid hold the RESOURCEID and ATTRIBUTEID of the alarm and are set by
     * GetAlarmDetailTask. The clear and acknowledge tasks send both values, so they rely on a
     * completed alarm load.
     */
    String alarm_id;
    String attrid;
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    SlidingDrawer sliding_drawer;
    SlidingDrawer sliding_drawer_health;
    PerformanceAdapter performace_dataAdapter;
    ChildMonitorsAdapter childmonitor_dataAdapter;
    WebView alarm_details_webview;
    ImageView alarm_health_img;
    LinearLayout layout_2;
    /**
     * Set to 1 when the ping button starts a ping and reset to 0 when that result is handled, so
     * the output is rendered once per button press.
     */
    int pingRequested = 0;

    MenuItem searchItem;
    /**
     * Set to 1 when the loaded alarm's TECHNICIAN is "None", and to 0 otherwise.
     * AlarmPickOperationsTask calls the pick operation for 1 and the unpick operation for 0.
     */
    int pick = 0;
    Animation animFadein;
    private Toolbar mToolbar;
    OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;


    /**
     * Binds the views, installs the drawer listeners and starts the first details load through
     * displayList. The name from the "name" extra appears at once, while every other field waits
     * for the response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_details_layout);
        // Entering slides in from the right; onBackPressed plays the reverse pair when the screen
        // is left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        APMUtil.applyFontForToolbarTitle(this);
        activity = this;

        Intent i = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sliding_drawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
        sliding_drawer_health = (SlidingDrawer) findViewById(R.id.sliding_drawer2);
        mid = i.getStringExtra("Mid");
        String name = i.getStringExtra("name");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.monitordetailstxt));
        // Only OPM logins recolor the action bar with opm_theme; other logins keep the toolbar's
        // layout color.
        if (opmapmLoginUtil.isOPM()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.opm_theme)));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        pollnow = (Button) findViewById(R.id.pollnw);
        monitor_name = (TextView) findViewById(R.id.monname);
        monitor_type = (TextView) findViewById(R.id.montype);
        monitor_name.setText(name);
        alarm_name = (TextView) findViewById(R.id.alarm_name);
        alarm_type = (TextView) findViewById(R.id.alarm_type_name);
        prog_bar = (ProgressBar) findViewById(R.id.prog_bar);
        alarmlayout = (LinearLayout) findViewById(R.id.alarmlayout);
        alarm_status = (TextView) findViewById(R.id.alarm_status_text);
        ack = (Button) findViewById(R.id.ack_button);
        alarm_time = (TextView) findViewById(R.id.alarm_time_text);
        alarm_technician = (TextView) findViewById(R.id.alarm_tech_text);
        alarm_health_img = (ImageView) findViewById(R.id.alarm_status);
        alarm_details_webview = (WebView) findViewById(R.id.alarm_root_Cause);
        ping = (Button) findViewById(R.id.ping);
        unmanage = (Button) findViewById(R.id.unmanage);
        avail_icon = (ImageView) findViewById(R.id.mon_avail_img);
        unmanaged_txt = (TextView) findViewById(R.id.unmanagedtxt);
        scheduled_txt = (TextView) findViewById(R.id.scheduledtxt);
        unavail_txt = (TextView) findViewById(R.id.unavailabletxt);
        healthmsg = (TextView) findViewById(R.id.healthmsg);
        host = (TextView) findViewById(R.id.host);
        poll = (TextView) findViewById(R.id.poll);
        percent_text = (TextView) findViewById(R.id.percent_text);
        layoutfinal = (LinearLayout) findViewById(R.id.layoutfinal);
        enclosingLayout = (LinearLayout) findViewById(R.id.grp_details_enclosing_layout);
        expandableList = (ListView) findViewById(R.id.slider_list);
        childMonitorsList = (ListView) findViewById(R.id.lv_child_monitors);
        pingdata = (WebView) findViewById(R.id.pingdata);
        // This second lookup replaces the prog_bar found above, so every task shows and hides the
        // view with id progressBar.
        prog_bar = (ProgressBar) findViewById(R.id.progressBar);


        // The performance drawer's close listener fades the scroll view from half to full opacity
        // over 200 ms. setFillAfter keeps the end alpha after the animation finishes, which is
        // what holds both the dimmed and the restored state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            sliding_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
                public void onDrawerClosed() {

                    ScrollView parentlayout = (ScrollView) findViewById(R.id.scrollmonitor);

                    AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
                    animation1.setDuration(200);
                    animation1.setFillAfter(true);
                    animation1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });
                    parentlayout.startAnimation(animation1);

                    // Hides the close button that opendraw made visible when this drawer was
                    // opened.
                    Button close_drawer = (Button) findViewById(R.id.slider_close_button);
                    close_drawer.setVisibility(Button.GONE);
                }
            });
        }

        // Opening the performance drawer dims the scroll view to half opacity. setFillAfter holds
        // that state until the matching close listener restores it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            sliding_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                public void onDrawerOpened() {

                    ScrollView parentlayout = (ScrollView) findViewById(R.id.scrollmonitor);

                    AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.5f);
                    animation1.setDuration(200);
                    animation1.setFillAfter(true);
                    animation1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });
                    parentlayout.startAnimation(animation1);

                }
            });
        }

        // The health drawer uses the same dim-and-restore pair as the performance drawer, so
        // either open drawer leaves the content behind it at half opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            sliding_drawer_health.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                public void onDrawerOpened() {

                    ScrollView parentlayout = (ScrollView) findViewById(R.id.scrollmonitor);

                    AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.5f);
                    animation1.setDuration(200);
                    animation1.setFillAfter(true);
                    animation1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });
                    parentlayout.startAnimation(animation1);

                }
            });
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            sliding_drawer_health.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
                public void onDrawerClosed() {

                    ScrollView parentlayout = (ScrollView) findViewById(R.id.scrollmonitor);

                    AlphaAnimation animation1 = new AlphaAnimation(0.5f, 1.0f);
                    animation1.setDuration(200);
                    animation1.setFillAfter(true);
                    animation1.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });
                    parentlayout.startAnimation(animation1);

                    // Hides slider_close_button2, which opendraw shows for the health drawer.
                    Button close_drawer2 = (Button) findViewById(R.id.slider_close_button2);
                    close_drawer2.setVisibility(Button.GONE);

                }
            });
        }

        // MonitorDetailsTask reads the mid field, so the field must be assigned, as it is above,
        // before this call.
        displayList(mid);

    }

    /**
     * Back first closes an open drawer, checking the performance drawer before the health drawer.
     * It leaves the screen only when both drawers are closed, playing the reverse of the entry
     * slide.
     */
    @Override
    public void onBackPressed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            if (sliding_drawer.isOpened()) {
                sliding_drawer.animateClose();
            } else if (sliding_drawer_health.isOpened()) {
                sliding_drawer_health.animateClose();
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * The toolbar's up arrow is routed through onBackPressed, so it closes drawers the same way
     * back does. Returning null gives up navigation no parent activity to start.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        onBackPressed();
        return null;
    }

    /**
     * Shared click handler for the health message and the performance label, told apart by the
     * clicked view's id. The health branch shows the second close button with the alarm-details
     * title and opens the health drawer. The perf branch shows the first close button and, if a
     * details load has built the performance adapter, puts it into the drawer list before opening
     * the performance drawer.
     */
    public void opendraw(View v) {
        Button close_button = (Button) findViewById(R.id.slider_close_button);
        int viewId = v.getId();
        if (viewId == R.id.healthmsg) {
            Button close_button2 = (Button) findViewById(R.id.slider_close_button2);
            close_button2.setVisibility(Button.VISIBLE);
            close_button2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ack_arrow_down, 0);
            close_button2.setText(" " + getResources().getString(R.string.alarmdetails));
            sliding_drawer_health.animateOpen();

        } else if (viewId == R.id.perf) {
            close_button.setVisibility(Button.VISIBLE);
            close_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ack_arrow_down, 0);
            close_button.setText(" " + getResources().getString(R.string.monitordetails_perf));
            if (performace_dataAdapter != null) {
                expandableList.setAdapter(performace_dataAdapter);
                performace_dataAdapter.notifyDataSetChanged();
                // Row clicks in the performance list are accepted but do nothing.
                expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        return;
                    }
                });

            }
            sliding_drawer.animateOpen();
        }
    }

    /**
     * The clear task starts only when APMUtil reports a connection; otherwise a short toast
     * appears and no request is made.
     */
    public void clearalarm(View v) {
        Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
        if (network) {
            new AlarmClearOperationsTask().execute();
        } else {
            Toast.makeText(getBaseContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acknowledge or unacknowledge runs only with a connection. The task chooses its dialog title
     * from the ack button's current label and its operation from pick.
     */
    public void pickalarm(View v) {
        Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
        if (network) {
            new AlarmPickOperationsTask().execute();
        } else {
            Toast.makeText(getBaseContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        theMenu = menu;

        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the loaded alarm using alarm_id and attrid. On a response-code of 4000 it toasts the
     * server message, reloads the alarm, removes the current chart and reruns the details load.
     * Any other code shows the message in a dialog instead.
     */
    private class AlarmClearOperationsTask extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog pd;
        /**
         * Stays empty unless the request threw ResponseFailureException. When the result is null,
         * onPostExecute uses it to choose between that message and the generic connectexcep text.
         */
        String excep = "";

        @Override
        protected void onPreExecute() {
            // Both branches build the same dialog. It is non-cancelable, so the user waits until
            // onPostExecute dismisses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pd = new ProgressDialog(activity);
            } else {
                pd = new ProgressDialog(activity);
            }
            pd.setTitle(getResources().getString(R.string.clearalarmdialog));
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            JSONObject myClearAlarmOperationData = null;
            try {
                myClearAlarmOperationData = apmUtil.performClearAlarmOperation(alarm_id, attrid, getApplicationContext());
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            return myClearAlarmOperationData;
        }

        @Override
        protected void onPostExecute(JSONObject jsonMyClearAlarmOperationData) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if ((jsonMyClearAlarmOperationData == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else {

                // The message comes from the first object of the array that parseresponse returns,
                // while the response-code is read from the outer response object. A missing
                // message key yields an empty string.
                JSONArray jsonMyClearAlarmOperationDatarray = jsonUtil.parseresponse(jsonMyClearAlarmOperationData);
                JSONObject jobj = jsonMyClearAlarmOperationDatarray.optJSONObject(0);
                String message = jobj.optString("message");
                if (jsonMyClearAlarmOperationData.optString("response-code").equals("4000")) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    GetAlarmDetailTask detail = new GetAlarmDetailTask();
                    detail.execute();
                    // The chart is removed before the details task runs because each details load
                    // adds a new chart to availChartLayout. This relies on availChartLayout having
                    // been set by an earlier successful load.
                    availChartLayout.removeView(v);
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    MonitorDetailsTask monitorDetailsTask = new MonitorDetailsTask();
                    monitorDetailsTask.execute();

                } else {
                    apmUtil.showdialog("" + message, activity);
                }
            }
        }
    }

    /**
     * Checks connectivity before starting the details load. When offline, it shows the no_network
     * dialog, and the screen keeps only the name set in onCreate.
     */
    public void displayList(String mid) {
        Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
        if (network) {
            new MonitorDetailsTask().execute();
        } else {
            apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
        }
    }

    /**
     * Sizes a ListView to show every row at once, as needed when the list sits inside a scroll
     * view. Each row is built through the adapter, passing the previous row view back for reuse,
     * measured with an unspecified height, and the heights are summed before the dividers are
     * added. Example: rows measuring 40, 40 and 50 px with a 2 px divider give 130 + 2 × 2 = 134
     * px.
     */
    public static void setListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params;
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there is nothing to measure, so the list's layout params are left
        // unchanged.
        if (listAdapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // Only the first pass sets WRAP_CONTENT layout params. Later rows receive these params
            // only when the adapter hands back the same view for reuse.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers sit only between rows, so there is one fewer divider than rows.
        params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Closes the performance drawer; its close listener then restores the opacity and hides the
     * close button.
     */
    public void closed(View view) {
        sliding_drawer.animateClose();
    }

    /**
     * Class responsible for loading monitor details
     */
    private class MonitorDetailsTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * This task's onPostExecute is where resource_id, the chart, both adapters and the poll,
         * ping and manage listeners are set. It ends by starting GetAlarmDetailTask whenever a
         * response arrived, even if parsing threw, but not when the response carried a message.
         */
        String excep = "";

        @Override
        protected void onPreExecute() {
            // The progress bar stays visible until this load, or the alarm load it starts, hides
            // it.
            prog_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            JSONObject myMonitorDetails = null;
            try {
                myMonitorDetails = apmUtil.getMonitordetails(mid, getApplicationContext());
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            return myMonitorDetails;
        }

        @Override
        protected void onPostExecute(JSONObject myMonitorDetails) {
            ArrayList<JSONObject> childmonitor_data = new ArrayList<JSONObject>();
            ArrayList<JSONObject> performance_data = new ArrayList<JSONObject>();
            // A null result means the request failed. The dialog shows the caught exception
            // message when there is one.
            if ((myMonitorDetails == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
                prog_bar.setVisibility(View.GONE);
            } else {
                prog_bar.setVisibility(View.GONE);
                enclosingLayout.setVisibility(View.VISIBLE);
                try {
                    JSONArray jsonMonitorDetailsarray = jsonUtil.parseresponse(myMonitorDetails);
                    JSONObject jsonMonitorDetails = jsonMonitorDetailsarray.optJSONObject(0);
                    // A first object with a message or Message key is treated as a notice. Its
                    // text is shown in a dialog, and the method returns before any field is filled
                    // or the alarm load starts.
                    if (jsonMonitorDetails.has("message") || jsonMonitorDetails.has("Message")) {
                        prog_bar.setVisibility(View.GONE);
                        String msgdata = jsonMonitorDetails.has("message") ? jsonMonitorDetails.optString("message") : jsonMonitorDetails.optString("Message");
                        apmUtil.showdialog(msgdata, activity);
                        return;
                    } else {
                        JSONArray attributeArray = null;
                        // Each Attribute entry becomes one performance row. An empty array turns
                        // the perf label into the no-performance text, removes its drawable and
                        // disables its clicks, so tapping it no longer calls opendraw.
                        if (jsonMonitorDetails.has("Attribute")) {
                            attributeArray = jsonMonitorDetails.optJSONArray("Attribute");
                            int j;
                            for (j = 0; j < attributeArray.length(); j++) {
                                JSONObject c = attributeArray.optJSONObject(j);
                                performance_data.add(c);
                            }
                            if (attributeArray != null && attributeArray.length() == 0) {
                                TextView perf = (TextView) findViewById(R.id.perf);
                                perf.setCompoundDrawables(null, null, null, null);
                                perf.setText(getResources().getString(R.string.monitordetails_noperf));
                                perf.setClickable(false);
                            }

                        }

                        // Child monitors are copied in array order into childmonitor_data. A
                        // missing or empty array leaves the list empty, but the adapter is still
                        // installed.
                        if (jsonMonitorDetails.has("CHILDMONITORS")) {
                            childMonitorsArray = jsonMonitorDetails.optJSONArray("CHILDMONITORS");
                            if (childMonitorsArray != null && childMonitorsArray.length() > 0) {
                                for (int i = 0; i < childMonitorsArray.length(); i++) {
                                    JSONObject c = childMonitorsArray.optJSONObject(i);
                                    childmonitor_data.add(c);

                                }
                            }
                        }

                        // Both adapters are rebuilt on every load, replacing the previous ones.
                        // The performance adapter is attached to the drawer list only when
                        // opendraw runs.
                        performace_dataAdapter = new PerformanceAdapter(getBaseContext(), R.layout.performance, performance_data);
                        childmonitor_dataAdapter = new ChildMonitorsAdapter(getBaseContext(), R.layout.childmonitors, childmonitor_data);

                        childMonitorsList.setAdapter(childmonitor_dataAdapter);
                        childmonitor_dataAdapter.notifyDataSetChanged();
                        // The list is resized after its adapter is set, because the measurement
                        // builds rows through that adapter.
                        setListViewHeight(childMonitorsList);
                        childMonitorsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            // Opens ChildMonitorDetails with the clicked child's JSON text in the
                            // "json" extra. The row position indexes childMonitorsArray directly,
                            // because the adapter list was filled from that array in the same
                            // order.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
                                if (network) {
                                    if (childMonitorsArray != null) {

                                        JSONObject jobj;
                                        jobj = childMonitorsArray.optJSONObject(position);
                                        String childMonitorJson = jobj.toString();

                                        Intent intent = new Intent();
                                        intent.putExtra("json", childMonitorJson);
                                        intent.setClass(getBaseContext(), ChildMonitorDetails.class);
                                        startActivity(intent);

                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        String name = jsonMonitorDetails.optString("DISPLAYNAME");
                        resource_id = jsonMonitorDetails.optString("RESOURCEID");
                        String type = jsonMonitorDetails.optString("TYPE");
                        int availability = jsonMonitorDetails.optInt("AVAILABILITYSEVERITY", 0);
                        // A MANAGED value of "true" labels the button for unmanaging. Any other
                        // value, including a missing key, labels it for managing. The manage task
                        // later sends this label as its operation argument.
                        if (jsonMonitorDetails.optString("MANAGED").equals("true")) {
                            unmanage.setText(getResources().getString(R.string.unmanagebutton));
                        } else {
                            unmanage.setText(getResources().getString(R.string.managebutton));
                        }
                        int healthseverity = jsonMonitorDetails.optInt("HEALTHSEVERITY", 0);
                        String host_name = jsonMonitorDetails.optString("RESOURCENAME");
                        String today_percent = jsonMonitorDetails.optString("TODAYAVAILPERCENT");
                        monitor_type.setText(getResources().getString(R.string.monitordetails_type) + " : " + type);
                        String today_sched_down_percent = jsonMonitorDetails.optString("TODAYSCHEDDOWNPERCENT");
                        String today_unmanged_percent = jsonMonitorDetails.optString("TODAYUNMANGDPERCENT");
                        String today_unavail_percent = jsonMonitorDetails.optString("TODAYUNAVAILPERCENT");
                        // The four percentages are parsed as floats. A missing key gives an empty
                        // string, so parseFloat throws, and the catch below shows the
                        // data-not-available dialog; in that case the chart, the percentage texts
                        // and the button listeners stay unset.
                        Float availpercent = Float.parseFloat(today_percent);
                        Float unavail = Float.parseFloat(today_unavail_percent);
                        Float Scheduled = Float.parseFloat(today_sched_down_percent);
                        Float Unmanaged = Float.parseFloat(today_unmanged_percent);
                        // The chart receives the available, unmanaged, scheduled and unavailable
                        // percentages in that argument order.
                        v = new AvailabilityChartView(DisplayMonitorDetails.this, availpercent, Unmanaged, Scheduled, unavail);
                        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                        v.setLayoutParams(params);
                        availChartLayout = (RelativeLayout) findViewById(R.id.avail_chart);
                        availChartLayout.addView(v);
                        String last_polled_time = jsonMonitorDetails.optString("LASTPOLLEDTIME");
                        unavail_txt.setText(today_unavail_percent + "%");
                        scheduled_txt.setText(today_sched_down_percent + "%");
                        unmanaged_txt.setText(today_unmanged_percent + "%");
                        percent_text.setText(today_percent + "%");
                        host.setText(host_name);
                        host.setSelected(true);
                        poll.setText(last_polled_time);
                        poll.setSelected(true);

                        // Listeners are attached here rather than in onCreate, so no poll, ping or
                        // manage request can be sent before resource_id is known. Each reload
                        // replaces the previous listeners.
                        pollnow.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
                                if (network) {
                                    new MonitorPollOperationsTask().execute();
                                } else {
                                    apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
                                }
                            }
                        });

                        ping.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
                                if (network) {
                                    MonitorPingOperationsTask pingTask = new MonitorPingOperationsTask();
                                    // The flag is raised before execute so that the result handler
                                    // knows ping output is expected.
                                    pingRequested = 1;
                                    pingTask.execute();
                                } else {
                                    apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
                                }
                            }
                        });

                        unmanage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
                                if (network) {
                                    // Calling findViewById on the clicked view returns that same
                                    // button. Its current label is sent as the operation, so the
                                    // label set from MANAGED decides which operation
                                    // perfrommonitormanageop is asked for.
                                    String buttontxt = ((Button) view.findViewById(R.id.unmanage)).getText().toString();
                                    new MonitorOperationsManageTask().execute(buttontxt);
                                } else {
                                    apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
                                }
                            }
                        });

                        // AVAILABILITYSEVERITY 5 selects ic_avail and 1 selects ic_notavail. Any
                        // other value, including the default 0 for a missing key, selects unknown
                        // as the icon background.
                        if (availability == 5) {
                            Drawable avail_img = getBaseContext().getResources().getDrawable(R.drawable.ic_avail);
                            avail_img.setBounds(0, 0, 30, 30);
                            avail_icon.setBackgroundResource(R.drawable.ic_avail);
                        } else if (availability == 1) {
                            Drawable avail_img = getBaseContext().getResources().getDrawable(R.drawable.ic_notavail);
                            avail_img.setBounds(0, 0, 30, 30);
                            avail_icon.setBackgroundResource(R.drawable.ic_notavail);

                        } else {
                            Drawable avail_img = getBaseContext().getResources().getDrawable(R.drawable.unknown);
                            avail_img.setBounds(0, 0, 30, 30);
                            avail_icon.setBackgroundResource(R.drawable.unknown);

                        }

                        // HEALTHSEVERITY 5 and unrecognized values also strip the health message's
                        // drawable and disable its clicks, so tapping it calls opendraw only for 4
                        // and 1. Example: a missing key gives 0, which shows the unknown-health
                        // text with clicks disabled.
                        if (healthseverity == 5) {
                            healthmsg.setText(getResources().getString(R.string.monitordetails_clearhealth));
                            Drawable health_img = getBaseContext().getResources().getDrawable(R.drawable.green);
                            health_img.setBounds(0, 0, 30, 30);
                            healthmsg.setCompoundDrawables(null, null, null, null);
                            healthmsg.setClickable(false);
                        } else if (healthseverity == 4) {
                            healthmsg.setText(getResources().getString(R.string.monitordetails_warninghealth));
                        } else if (healthseverity == 1) {
                            healthmsg.setText(getResources().getString(R.string.monitordetails_criticalhealth));
                        } else {
                            healthmsg.setText(getResources().getString(R.string.monitordetails_unknownhealth));
                            Drawable health_img = getBaseContext().getResources().getDrawable(R.drawable.green);
                            health_img.setBounds(0, 0, 30, 30);
                            healthmsg.setCompoundDrawables(null, null, null, null);
                            healthmsg.setClickable(false);
                        }
                    }

                } catch (Exception exception) {
                    // Any parsing or view error above is logged and reported with the
                    // data-not-available dialog, and the alarm load below still starts.
                    exception.printStackTrace();
                    apmUtil.showdialog(getResources().getString(R.string.childmonitordetail_datanotavailable), activity);
                }

                // Starting the alarm load here means alarm_id, attrid and pick are filled only
                // after a details response has arrived.
                GetAlarmDetailTask alarm = new GetAlarmDetailTask();
                alarm.execute();
            }
        }

    }

    /**
     * Manages or unmanages the monitor identified by resource_id. The dialog title follows the
     * button's current label, the same label that is passed in as the operation.
     */
    private class MonitorOperationsManageTask extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog pd;
        String excep = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pd = new ProgressDialog(activity);
            } else {
                pd = new ProgressDialog(activity);
            }
            if (unmanage.getText().toString().equals(getResources().getString(R.string.unmanagebutton))) {
                pd.setTitle(getResources().getString(R.string.unmanaging));
            } else {
                pd.setTitle(getResources().getString(R.string.managing));
            }
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        /**
         * The varargs parameter named mid holds the button label, not the monitor id, and only its
         * first element is used.
         */
        @Override
        protected JSONObject doInBackground(String... mid) {
            JSONObject myMonitorManageOp = null;
            try {
                myMonitorManageOp = apmUtil.perfrommonitormanageop(mid[0], resource_id, getApplicationContext());
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            return myMonitorManageOp;
        }

        @Override
        protected void onPostExecute(JSONObject myMonitorManageOp) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if ((myMonitorManageOp == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else {
                try {
                    JSONArray jsonarray = jsonUtil.parseresponse(myMonitorManageOp);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    String message = jobj.optString("message");

                    // On success the label flips between manage and unmanage, unless the message
                    // equals the adminservercheck text, in which case the label stays as it was.
                    if (myMonitorManageOp.optString("response-code").equals("4000")) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        if (!message.equals(getResources().getString(R.string.adminservercheck))) {
                            if (unmanage.getText().toString().equals(getResources().getString(R.string.managebutton))) {
                                unmanage.setText(getResources().getString(R.string.unmanagebutton));
                            } else {
                                unmanage.setText(getResources().getString(R.string.managebutton));
                            }
                        }

                    } else {
                        apmUtil.showdialog("" + message, activity);
                    }
                } catch (Exception e) {
                    // A parsed array with no object at index 0 makes getJSONObject throw; the
                    // exception is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Pings the monitor's resource and shows the Output text in the pingdata web view inside the
     * fl frame, which close hides again.
     */
    private class MonitorPingOperationsTask extends AsyncTask<Void, Void, JSONObject> {
        String excep = "";
        ProgressDialog pd;
        BufferedReader br = null;

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pd = new ProgressDialog(activity);
            } else {
                pd = new ProgressDialog(activity);
            }
            pd.setTitle(getResources().getString(R.string.pinging));
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        /**
         * The arguments are unused; the request sends resource_id.
         */
        @Override
        protected JSONObject doInBackground(Void... mid) {
            JSONObject myMonitorPingOp = null;
            try {
                myMonitorPingOp = apmUtil.perfrommonitorpingop(resource_id, getApplicationContext());
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            return myMonitorPingOp;
        }

        @Override
        protected void onPostExecute(JSONObject myMonitorPingOp) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if ((myMonitorPingOp == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else {
                try {
                    JSONArray jsonarray = jsonUtil.parseresponse(myMonitorPingOp);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    String message = jobj.optString("message");

                    // A code other than 4000 shows the server message. On 4000, the output is
                    // rendered only while pingRequested is still 1, and the flag is cleared first.
                    if (!myMonitorPingOp.optString("response-code").equals("4000")) {
                        apmUtil.showdialog("" + message, activity);
                    } else {
                        JSONObject jsonMonitorPingOpjobj = jsonarray.optJSONObject(0);
                        if (pingRequested == 1) {
                            pingRequested = 0;
                            FrameLayout fl = (FrameLayout) findViewById(R.id.fl);
                            String pingtxt = jsonMonitorPingOpjobj.optString("Output");
                            // Empty output shows the data-not-available dialog instead of
                            // revealing the frame.
                            if (!"".equals(pingtxt)) {
                                WebSettings settings = pingdata.getSettings();
                                settings.setDefaultFontSize(13);
                                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
                                settings.setFixedFontFamily("Roboto-Light");
                                String html_data;
                                // The output is wrapped in HTML with dark text when isDarkTheme
                                // returns UI_MODE_NIGHT_NO and with white text otherwise.
                                if (APMUtil.INSTANCE.isDarkTheme(activity) == Configuration.UI_MODE_NIGHT_NO) {
                                    html_data = "<html><head><style type=\"text/css\">body{color: #222;}</style></head><body>" + pingtxt + "</body></html>";
                                } else {
                                    html_data = "<html><head><style type=\"text/css\">body{color: #fff;}</style></head><body>" + pingtxt + "</body></html>";
                                }
                                pingdata.loadDataWithBaseURL("", html_data, "text/html", "UTF-8", "");
                                // The frame becomes visible only after the content has been handed
                                // to the web view.
                                fl.setVisibility(View.VISIBLE);
                            } else {
                                apmUtil.showdialog(getResources().getString(R.string.childmonitordetail_datanotavailable), activity);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests an immediate poll of resource_id. On a 4000 code it toasts the message, removes the
     * chart and, if still online, reruns the details load so the new poll time and percentages
     * appear.
     */
    private class MonitorPollOperationsTask extends AsyncTask<Void, Void, JSONObject> {

        String excep = "";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pd = new ProgressDialog(activity);
            } else {
                pd = new ProgressDialog(activity);
            }
            pd.setTitle(getResources().getString(R.string.pollingdialog));
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(Void... mid) {
            JSONObject myMonitorPollOp = null;
            try {
                myMonitorPollOp = apmUtil.perfrommonitorpollop(resource_id, getApplicationContext());
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            return myMonitorPollOp;
        }

        @Override
        protected void onPostExecute(JSONObject myMonitorPollOp) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if ((myMonitorPollOp == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else {
                try {
                    JSONArray jsonarray = jsonUtil.parseresponse(myMonitorPollOp);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    String message = jobj.optString("message");

                    if (!myMonitorPollOp.optString("response-code").equals("4000")) {
                        apmUtil.showdialog("" + message, activity);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        prog_bar.setVisibility(View.GONE);
                        JSONObject json = jsonarray.getJSONObject(0);

                        // Removing the chart relies on availChartLayout from an earlier successful
                        // details load; the rerun then adds a fresh chart.
                        availChartLayout.removeView(v);
                        Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
                        if (network) {
                            new MonitorDetailsTask().execute();
                        } else {
                            apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the frame that holds the ping output; the web view keeps its content until the next
     * ping replaces it.
     */
    public void close(View v) {
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl);
        fl.setVisibility(View.GONE);

    }

    public void displayalarm(View v) {
    }

    /**
     * Loads the monitor's alarm and fills the alarm panel and the ack button label. It also sets
     * alarm_id, attrid and pick, which the clear and acknowledge tasks need.
     */
    private class GetAlarmDetailTask extends AsyncTask<String, Void, JSONObject> {

        String excep = "";
        /**
         * Set to 1 when the background check finds no network. This lets onPostExecute tell an
         * offline skip, shown as a toast, from a failed request, shown as a dialog.
         */
        int check = 0;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject myAlarmDetail = null;
            // Unlike the other tasks, which check connectivity before execute, this one checks on
            // the background thread.
            Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
            if (network) {
                try {
                    myAlarmDetail = apmUtil.getAlarmData(mid, getApplicationContext());
                } catch (ResponseFailureException rfe) {
                    excep = rfe.getMessage();
                    return null;
                }
            } else {
                check = 1;
            }
            return myAlarmDetail;
        }

        @Override
        protected void onPostExecute(JSONObject myAlarmDetail) {
            // The progress bar is hidden on every path, ending the spinner that the details task
            // started.
            prog_bar.setVisibility(View.GONE);
            if ((myAlarmDetail == null) && check != 1) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else if (myAlarmDetail == null && check == 1) {
                Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                prog_bar.setVisibility(View.GONE);
            } else {
                try {
                    JSONArray jsonarray = jsonUtil.parseresponse(myAlarmDetail);
                    JSONObject jobj = jsonarray.getJSONObject(0);
                    String dname = jobj.optString("DISPLAYNAME");
                    String tname = jobj.optString("TYPEDISPLAYNAME");
                    String status = jobj.optString("STATUS");
                    long time = jobj.optLong("MODTIME");
                    String technician = jobj.optString("TECHNICIAN");
                    // A TECHNICIAN of "None" labels the button acknowledge and sets pick to 1. Any
                    // other value, including an empty string for a missing key, labels it
                    // unacknowledge and sets pick to 0.
                    if (technician.equals("None")) {
                        ack.setText(getResources().getString(R.string.acknowledgealarm));
                        pick = 1;
                    } else {
                        pick = 0;
                        ack.setText(getResources().getString(R.string.unacknowledgealarm));
                    }
                    int health = jobj.optInt("HEALTHSEVERITY");
                    String message = jobj.optString("MESSAGE");
                    alarm_id = jobj.optString("RESOURCEID");
                    attrid = jobj.optString("ATTRIBUTEID");
                    prog_bar.setVisibility(View.GONE);
                    alarmlayout.setVisibility(View.VISIBLE);
                    WebSettings settings = alarm_details_webview.getSettings();
                    settings.setDefaultFontSize(13);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    settings.setFixedFontFamily("Roboto-Light");
                    String html_data;
                    if (APMUtil.INSTANCE.isDarkTheme(activity) == Configuration.UI_MODE_NIGHT_NO) {
                        html_data = "<html><head><style type=\"text/css\">body{color: #222;}</style></head><body>" + message + "</body></html>";
                    } else {
                        html_data = "<html><head><style type=\"text/css\">body{color: #222;}</style></head><body>" + message + "</body></html>";
                    }
                    // The alarm MESSAGE is wrapped in a minimal HTML page with fixed text color
                    // and shown on the white background set just after.
                    alarm_details_webview.loadDataWithBaseURL("", html_data, "text/html", "UTF-8", "");
                    alarm_details_webview.setBackgroundColor(getResources().getColor(R.color.color_white));

                    // MODTIME is read as a long and passed to SimpleDateFormat.format, which
                    // treats a number as milliseconds since the epoch; a missing key gives 0. The
                    // pattern comes from alarms_timeformat in the default locale.
                    String myFormat = activity.getResources().getString(R.string.alarms_timeformat);
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                    String modtime = sdf.format(time);
                    alarm_name.setText(dname);
                    // HEALTHSEVERITY 5, 4 and 1 pick the green, warning and red images. Anything
                    // else, including the 0 default, picks unknown.
                    if (health == 5) {
                        alarm_health_img.setImageResource(R.drawable.green);
                    } else if (health == 4) {
                        alarm_health_img.setImageResource(R.drawable.warning);
                    } else if (health == 1) {
                        alarm_health_img.setImageResource(R.drawable.red);
                    } else {
                        alarm_health_img.setImageResource(R.drawable.unknown);
                    }
                    alarm_type.setText(tname);
                    alarm_status.setText(status);
                    alarm_time.setText(modtime);
                    alarm_technician.setText(technician);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


    }

    /**
     * Acknowledges or unacknowledges the loaded alarm depending on pick. On success it flips the
     * ack label and reloads the alarm, which resets both pick and the label from the fresh
     * TECHNICIAN value.
     */
    private class AlarmPickOperationsTask extends AsyncTask<Void, Void, JSONObject> {

        ProgressDialog pd;
        String excep = "";

        @Override
        protected void onPreExecute() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pd = new ProgressDialog(activity);
            } else {
                pd = new ProgressDialog(activity);
            }
            if (ack.getText().toString().equals(getResources().getString(R.string.acknowledgealarm))) {
                pd.setTitle(getResources().getString(R.string.acknowledgealarmdialog));
            } else {
                pd.setTitle(getResources().getString(R.string.unacknowledgealarmdialog));
            }
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(Void... args) {
            JSONObject myAlarmPickOperationData = null, myAlarmUnPickOperationData = null;
            try {
                // pick only ever holds 0 or 1, so exactly one of the two calls runs. The other
                // result stays null, and the non-null result is returned.
                if (pick == 1) {
                    myAlarmPickOperationData = apmUtil.performPickAlarmOperation(alarm_id, attrid, getApplicationContext());
                }
                if (pick == 0) {
                    myAlarmUnPickOperationData = apmUtil.performUnPickAlarmOperation(alarm_id, attrid, getApplicationContext());
                }
            } catch (ResponseFailureException rfe) {
                excep = rfe.getMessage();
                return null;
            }
            if (myAlarmPickOperationData != null) {
                return myAlarmPickOperationData;
            }
            return myAlarmUnPickOperationData;
        }

        @Override
        protected void onPostExecute(JSONObject jsonMyAlarmPickOperationData) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if ((jsonMyAlarmPickOperationData == null)) {
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep, activity);
                } else {
                    apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
                }
            } else {

                // parseresponse runs outside the try, so only a JSONException from getJSONObject
                // is caught here.
                JSONArray jsonMyAlarmPickOperationDatajsonarray = jsonUtil.parseresponse(jsonMyAlarmPickOperationData);
                try {
                    JSONObject jsonMyAlarmPickOperationData1jobj = jsonMyAlarmPickOperationDatajsonarray.getJSONObject(0);
                    String message = jsonMyAlarmPickOperationData1jobj.optString("message");
                    if (jsonMyAlarmPickOperationData.optString("response-code").equals("4000")) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        // The label flip gives immediate feedback; the alarm reload started next
                        // overwrites it from the server's TECHNICIAN value.
                        if (ack.getText().toString().equals(getResources().getString(R.string.acknowledgealarm))) {
                            ack.setText(getResources().getString(R.string.unacknowledgealarm));
                        } else {
                            ack.setText(getResources().getString(R.string.acknowledgealarm));
                        }
                        GetAlarmDetailTask alarmDetailTask = new GetAlarmDetailTask();
                        alarmDetailTask.execute();
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();

                        }
                    } else {
                        apmUtil.showdialog("" + message, activity);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
