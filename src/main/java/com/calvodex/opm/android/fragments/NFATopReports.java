/*
 * Shows a top-N traffic report for one device or one interface as a chart header above a table,
 * with spinners (and, for interfaces, an IN/OUT radio group) that choose what to load.
 * onCreateView builds the views once and calls initData, which checks the network, records the
 * requested type and runs GetTopNReports. Its background step fetches JSON through OPMUtil and
 * parses it, and its post step shows an error, an empty view, or the chart and table. Each
 * selection change calls initData again, reusing the shared timePeriod, graphType and reportType
 * fields. The inherited isDevice flag picks the layout and the fetch call.
 */
package com.calvodex.opm.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.NFADeviceApplicationAdapter;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onItemSelected serves both the report spinner
 * and the time spinner, and onCheckedChanged serves the IN/OUT radio group.
 */
public class NFATopReports extends BaseFragment
        implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * deviceName through deviceIP, plus reportType, are read from the fragment arguments in
     * onCreate; deviceId, deviceCategory and deviceIP go into the fetch calls, and a null
     * deviceCategory makes getInterfaceData return null.
     */
    String deviceName = null;
    String deviceId = null;
    String deviceCategory = null;
    String deviceIP = null;
    String timeFrame = null;
    String reportType = null;
    /**
     * Period sent with every fetch; it starts at hourly and is replaced by the mapped value of a
     * chosen time entry or by setTimePeriod.
     */
    String timePeriod = "hourly";
    /**
     * Label of the last acted-on spinner entry (or the initial one); onItemSelected ignores a
     * selection equal to it, so re-picking the current item starts no fetch.
     */
    String selectedText = null;
    /**
     * Overlay shown at half alpha while the window lacks focus, hidden again when focus returns.
     */
    FrameLayout transparentLayout;
    boolean isPullToRefresh = false;
    boolean touchFlag = false;
    View parentView = null;
    View headerView = null;
    ListView listView = null;
    LinearLayout loadingLayout = null;
    LinearLayout emptyLayout = null;
    Spinner spinner = null;
    Spinner timeSpinner = null;
    RelativeLayout spinnerLayout = null;
    LinearLayout radioLayout = null;
    RadioGroup inoutRadio = null;
    /**
     * Text of the last checked IN/OUT radio button, compared against the IN and OUT strings.
     */
    private String radioButton = "IN";
    ActionBarRefreshLayout actionbarPTR = null;
    /**
     * Last non-empty result stored by onPostExecute; failed or empty loads leave it unchanged.
     */
    JSONArray topNReports = null;
    TextView name;
    TextView traffic;
    TextView trafficpercent;
    private Typeface varel_regular;
    /**
     * Last type passed to initData, such as "IN", "OUT", "true" or "false"; a time-period change
     * reruns the fetch with it.
     */
    String graphType = null;
    /**
     * Column titles shared with ConvDataAdapter, which draws them as row 0; they are filled before
     * the adapter is built.
     */
    public String[] header = new String[3];
    /**
     * Shared singletons: jUtil parses response text and opmUtil performs the requests and the
     * network check.
     */
    JSONUtil jUtil = JSONUtil.INSTANCE;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * Counts onItemSelected callbacks so the initial ones can be skipped; see onItemSelected.
     */
    int check = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once per fragment instance; later calls reuse it, keeping
        // the loaded chart and table.
        if (parentView == null) {

            if (isDevice) {
                parentView = inflater.inflate(R.layout.nfa_topreports_fragments, null);
            } else
                parentView = inflater.inflate(R.layout.nfa_interfaces_topreports, null);
            initViews(parentView);
            // Seeds selectedText with the label of the first load (IP for a device, IN for an
            // interface), so selecting that same entry later does not reload.
            selectedText = isDevice ? getString(R.string.ip) : getString(R.string.in);
            // Device reports start with "false" (the IP entry) and interface reports with "IN";
            // onItemSelected uses the same mapping for later choices.
            initData(isDevice ? "false" : "IN");
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before being returned; adding it while still attached would throw.
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) parent.removeView(parentView);
        }
        return parentView;
    }

    /**
     * Looks up the loading, list, empty and overlay views, turns off pull-to-refresh, and wires
     * both spinners to this fragment; interface mode also wires the radio group. Must run before
     * initData, which relies on emptyLayout, loadingLayout and listView being set.
     */
    private void initViews(View parentView) {
        if (isDevice) {

            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            loadingLayout = (LinearLayout) parentView.findViewById(R.id.pageLoadingView);
            listView = (ListView) parentView.findViewById(R.id.reports_list);
            addFooterView(listView);
            emptyLayout = (LinearLayout) parentView.findViewById(R.id.emptyView);
            actionbarPTR = (ActionBarRefreshLayout) parentView.findViewById(R.id.reports_ptr);
            // Pull-to-refresh stays off; reloads come only from the spinners, the radio group and
            // setTimePeriod.
            actionbarPTR.setEnabled(false);
            transparentLayout = parentView.findViewById(R.id.transparentLayout);

            timeSpinner = (Spinner) parentView.findViewById(R.id.time_spinner);
            String[] times = getResources().getStringArray(R.array.device_time_array);
            setTimeReportSpinnerAdapter(timeSpinner, times);
            timeSpinner.setOnItemSelectedListener(this);

            spinner = (Spinner) parentView.findViewById(R.id.report_spinner);
            String[] reportTypeAdapter = getReportTypeAdapter();
            setReportSpinnerAdapter(spinner, reportTypeAdapter);
            spinner.setOnItemSelectedListener(this);

            // When the window loses focus, for example while a dropdown popup is shown, the
            // half-transparent overlay dims the content; regaining focus hides it.
            spinner.getViewTreeObserver()
                    .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

                        public void onWindowFocusChanged(boolean hasFocus) {

                            if (hasFocus) {
                                transparentLayout.setVisibility(View.GONE);

                            } else {
                                transparentLayout.setVisibility(View.VISIBLE);
                                transparentLayout.setAlpha(0.5f);
                            }
                        }
                    });
        } else {
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            loadingLayout = (LinearLayout) parentView.findViewById(R.id.pageLoadingView);
            listView = (ListView) parentView.findViewById(R.id.reports_list);
            addFooterView(listView);
            emptyLayout = (LinearLayout) parentView.findViewById(R.id.emptyView);
            actionbarPTR = (ActionBarRefreshLayout) parentView.findViewById(R.id.reports_ptr);
            actionbarPTR.setEnabled(false);
            transparentLayout = parentView.findViewById(R.id.transparentLayout);

            spinner = (Spinner) parentView.findViewById(R.id.report_spinner);
            String[] reportTypeAdapter = getReportTypeAdapter();
            setReportSpinnerAdapter(spinner, reportTypeAdapter);
            spinner.setOnItemSelectedListener(this);

            timeSpinner = (Spinner) parentView.findViewById(R.id.time_spinner);
            String[] times = getResources().getStringArray(R.array.device_time_array);
            setTimeReportSpinnerAdapter(timeSpinner, times);
            timeSpinner.setOnItemSelectedListener(this);

            radioLayout = (LinearLayout) parentView.findViewById(R.id.radiobutton_layout);
            inoutRadio = (RadioGroup) parentView.findViewById(R.id.inout_radio);
            inoutRadio.setOnCheckedChangeListener(this);
            // Captured here for the focus callback below, which also checks isAdded because
            // getResources() needs the fragment to be attached.
            Activity activity = getActivity();

            spinner.getViewTreeObserver()
                    .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

                        public void onWindowFocusChanged(boolean hasFocus) {

                            if (hasFocus) {
                                if (activity != null && isAdded()) {
                                    transparentLayout.setVisibility(View.GONE);
                                    radioLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                                    radioLayout.setAlpha(1.0f);
                                }
                            } else {
                                if (activity != null && isAdded()) {
                                    transparentLayout.setVisibility(View.VISIBLE);
                                    transparentLayout.setAlpha(0.5f);
                                    radioLayout.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                                    radioLayout.setAlpha(0.5f);

                                }
                            }

                        }
                    });


        }

    }

    /**
     * Device and interface modes both fill the report spinner from the same ip_dns_array.
     */
    private String[] getReportTypeAdapter() {
        return getResources().getStringArray(R.array.ip_dns_array);
    }

    /**
     * Starts one fetch for the given type. Without a network, the empty view shows the no-network
     * message, nothing runs, and graphType keeps its previous value. The task gets reportType as
     * its first argument and type as its second.
     */
    private void initData(String type) {
        if (!opmUtil.checkNetworkConnection()) {
            constructEmptyLayout(emptyLayout, getString(R.string.no_network), R.drawable.ic_no_network);
            return;
        }
        graphType = type;
        OPMUtil.executeAsyncTask(new GetTopNReports(), new String[]{reportType, type});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // reportType must be present, because getInterfaceData and the chart code call equals on
        // it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("device_id");
            deviceName = arguments.getString("device_name");
            deviceCategory = arguments.getString("category");
            deviceIP = arguments.getString("device_ip");
            reportType = arguments.getString("reportType");
        }
        super.onCreate(arguments);
    }

    /**
     * Opens the report spinner's dropdown as if it were tapped; initViews must have run first.
     */
    public void showdropdown() {
        spinner.performClick();
    }

    /**
     * Fetches and parses the report off the main thread. Parsed rows are returned and stored in
     * topNReports by onPostExecute, and any ResponseFailureException is kept in ex for
     * onPostExecute.
     */
    class GetTopNReports extends AsyncTask<String, Void, JSONArray> {
        /**
         * Stays null on success; onPostExecute checks it before looking at the returned data.
         */
        ResponseFailureException ex;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading view and hides both the list and the empty view while the request
            // runs.
            setLoadingLayoutVisibility(true);
        }

        @Override
        protected JSONArray doInBackground(String... objects) {
            // objects[0] is reportType and objects[1] is the type from initData, for example "IN"
            // or "true".
            String inTypes = objects[0];
            String graphType = objects[1];
            JSONArray result = null;
            try {
                if (isDevice) {
                    String data = opmUtil.getDeviceTrafficData(isDevice, deviceCategory, deviceIP, timePeriod, deviceId,
                            inTypes, graphType);
                    // Rows are read under the "result" key, since getReportsKey("result") maps to
                    // itself.
                    result = parseTopNReports(data, "result");
                } else {
                    // Interface mode picks the source, destination or DSCP request by reportType
                    // and may get null back when none applies.
                    String interfaceData = getInterfaceData(deviceId, timePeriod, graphType, false);
                    result = parseTopNReports(interfaceData, "result");
                }
            } catch (ResponseFailureException e) {
                ex = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONArray data) {
            // The loader is cleared first, then the method stops if the fragment is detached,
            // since getString and getResources below need it attached.
            setLoadingLayoutVisibility(false);
            if (!isAdded()) return;
            // A failed request shows the message derived from the exception instead of data.
            if (ex != null) {
                constructEmptyLayout(emptyLayout, OPMDelegate.dINSTANCE.getCustomMessageFromException(ex),
                        R.drawable.ic_server_error);
                return;
            }
            // A null result (unparsable text or no request made) and an empty array both show the
            // no-data view.
            if (data == null || data.length() == 0) {
                constructEmptyLayout(emptyLayout, null, R.drawable.ic_nodata);
                return;
            }
            topNReports = data;
            // -1 is passed through as the dpi argument of the chart builder.
            generateChartGraph(data, -1);
        }
    }

    /**
     * Chooses the OPMUtil request by reportType, compared case-sensitively against "source",
     * "Destination" and "dscp". Any other value, or a null deviceCategory, returns null without a
     * request. The only caller here passes false for needThresHold.
     */
    private String getInterfaceData(String ifaceId, String timePeriod, String graphTypes, boolean needThresHold)
            throws ResponseFailureException {

        if (deviceCategory == null)
            return null;

        if (reportType.equals("source")) {
            return opmUtil.getSourceData(deviceCategory, ifaceId, timePeriod, graphTypes, needThresHold);
        } else if (reportType.equals("Destination")) {
            return opmUtil.getDstData(deviceCategory, ifaceId, timePeriod, graphTypes, needThresHold);
        } else if (reportType.equals("dscp")) {
            return opmUtil.getDscpData(deviceCategory, ifaceId, timePeriod, graphTypes, needThresHold);
        } else return null;
    }

    /**
     * Both branches render through generateInterfacePieChart, so device and interface results use
     * the same chart and table.
     */
    private void generateChartGraph(JSONArray data, int dpi) {
        if (isDevice)
            generateInterfacePieChart(data, dpi);
        else generateInterfacePieChart(data, dpi);
    }

    private void generatePieChart(JSONArray data, int dpi) {
        String reportType1 = reportType;
        if (reportType.equals("source")) {
            reportType1 = getString(R.string.source);
        } else if (reportType.equals("Destination")) {
            reportType1 = getString(R.string.destination);
        } else if (reportType.equals("dscp")) {
            reportType1 = getResources().getString(R.string.qos);
        }
        View view = UIUtil.INSTANCES.getDashboardPieChart(data, reportType1, false, getActivity());
        if (view == null) {
            constructEmptyLayout(emptyLayout, null, R.drawable.ic_nodata);
            return;
        }
        String[] ipLabel = null;
        String[] ipTraffic = null;
        if (data != null) {

            ipLabel = new String[data.length()];
            ipTraffic = new String[data.length()];
            int k = 0;
            for (int i = 0; i < data.length(); i++) {
                JSONArray entry = data.optJSONArray(i);
                String name = entry.optString(0);
                String valueData = entry.optString(1);
                ipLabel[i] = name;
                ipTraffic[k] = valueData;
                k++;
            }
        }


        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                final GestureDetector detector =
                        new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

                            @Override
                            public boolean onSingleTapUp(MotionEvent event) {
                                return false;
                            }

                            @Override
                            public void onShowPress(MotionEvent event) {

                            }

                            @Override
                            public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX,
                                                    float distanceY) {
                                return false;
                            }

                            @Override
                            public void onLongPress(MotionEvent event) {

                            }

                            @Override
                            public boolean onFling(MotionEvent v, MotionEvent v2, float velocityX, float velocityY) {
                                return false;
                            }

                            @Override
                            public boolean onDown(MotionEvent event) {

                                return false;
                            }
                        });
                detector.onTouchEvent(event);
                return false;
            }
        });
        emptyLayout.setVisibility(View.GONE);
        CardView layout = getAllChartLayout();
        layout.setCardBackgroundColor(getResources().getColor(R.color.color_white));
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) getResources().getDimension(R.dimen.piechart_height));
        view.setLayoutParams(layoutParams);

        layout.addView(view, layoutParams);
        listView.removeHeaderView(parentView.findViewById(R.id.chart_layout));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.addHeaderView(layout);
        getReportsKey(reportType);
        header[0] = reportType1;
        header[1] = getString(R.string.traffic);
        header[2] = getString(R.string.traffic_percent);
        constructTableListView(data);
    }

    /**
     * Builds the chart for one result, installs it as the list header, then fills the table.
     * "dscp" is shown under the QoS label, while other report types such as "source" keep their
     * raw name. A null chart view from UIUtil shows the no-data view and leaves the list
     * untouched.
     */
    private void generateInterfacePieChart(JSONArray data, int dpi) {
        String reportType1 = reportType;

        if (reportType1.equals("dscp")) {
            reportType1 = getResources().getString(R.string.qos);
        }

        View view = UIUtil.INSTANCES.getDashboardConvChart(data, reportType1, false, dpi);
        if (view == null) {
            constructEmptyLayout(emptyLayout, null, R.drawable.ic_nodata);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        CardView layout = getChartLayout();
        layout.setCardBackgroundColor(getResources().getColor(R.color.color_white));
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            (int) getResources().getDimension(R.dimen.piechart_height));
        view.setLayoutParams(layoutParams);
        layout.addView(view, layoutParams);
        // Titles must be set before constructConvTableListView, because the adapter reads header
        // for row 0.
        header[0] = reportType1;
        header[1] = getString(R.string.traffic);
        header[2] = getString(R.string.traffic_percent);
        // Removes an earlier chart header, found by its id, before adding the new one, so reloads
        // replace the chart instead of stacking copies above the table.
        listView.removeHeaderView(parentView.findViewById(R.id.chart_layout));
        listView.addHeaderView(layout);
        constructConvTableListView(data);
    }

    /**
     * Shows emptyLayout with the given message, or with the NoData string when text is null, and
     * hides the list.
     */
    private void constructEmptyLayout(LinearLayout emptyLayout, String text, int res) {
        emptyLayout.setVisibility(View.VISIBLE);
        TextView view = emptyLayout.findViewById(R.id.emptyMessage);
        view.setText(text != null ? text : getString(R.string.NoData));
        listView.setVisibility(View.GONE);
    }

    /**
     * Returns null when the text does not give a non-empty JSON object; otherwise the array under
     * the mapped key goes to OPMUtil.parseTopNObject, whose output feeds the chart and table.
     */
    private JSONArray parseTopNReports(String deviceTrafficData, String arrayName) {
        JSONObject responseObj = jUtil.getJSONObject(deviceTrafficData);
        if (responseObj == null || responseObj.length() <= 0) return null;
        return opmUtil.parseTopNObject(responseObj.optJSONArray(getReportsKey(arrayName)));
    }

    private void constructTableListView(JSONArray topNReports) {
        if (topNReports == null || topNReports.length() == 0) listView.setVisibility(View.GONE);
        NFADeviceApplicationAdapter reportsAdapter =
                new NFADeviceApplicationAdapter(getActivity(), -1, topNReports, header);
        listView.setAdapter(reportsAdapter);
        listView.setVisibility(View.VISIBLE);
    }


    /**
     * Installs a ConvDataAdapter with isFromWidget set to true, so the colour array is loaded and
     * each row's icon is tinted by its index.
     */
    private void constructConvTableListView(JSONArray topNReports) {


        if (topNReports == null || topNReports.length() == 0) listView.setVisibility(View.GONE);
        ConvDataAdapter reportsAdapter = new ConvDataAdapter(getActivity(), -1, topNReports, true);
        listView.setAdapter(reportsAdapter);
        addFooterView(listView);

        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a report type to its JSON array key; unmatched names, including "result" itself, fall
     * back to "result". For example, "Destination" gives "topDst" and "dscp" gives "topDscp".
     */
    private String getReportsKey(String arrayName) {
        String ruleTop = "result";
        if (arrayName.equals("source")) {
            ruleTop = "topSrc";
        } else if (arrayName.equals("Conversation")) ruleTop = "topConv";
        else if (arrayName.equals("Destination")) ruleTop = "topDst";
        else if (arrayName.equals("dscp")) ruleTop = "topDscp";
        return ruleTop;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // A Spinner reports its initial selection once it is laid out, without any user action.
        // With two spinners, the first two callbacks are skipped, and only the third and later
        // ones count as choices.
        check++;
        if (check > 2) {
            String item = (String) adapterView.getItemAtPosition(position);
            // Re-picking the current label does nothing; any other label becomes the new
            // selectedText.
            if (!selectedText.equals(item)) {
                selectedText = item;

                if (item.equals(getString(R.string.in))) {
                    initData("IN");
                    setSelectedPosition(position);
                } else if (selectedText.equals(getString(R.string.out))) {
                    initData("OUT");
                    setSelectedPosition(position);
                }

                // IP and DNS map to the strings "false" and "true", which become the task's second
                // argument. The method then returns so the time-period loop is not checked;
                // choosing DNS runs GetTopNReports with reportType and "true".
                if (selectedText.equals(getString(R.string.ip))) {
                    initData("false");
                    setSelectedPosition(position);
                    return;
                } else if (selectedText.equals(getString(R.string.dns))) {
                    initData("true");
                    setSelectedPosition(position);
                    return;
                }
                // Any other label is matched against the time entries. A match is converted with
                // getTimePeriod, and the fetch reruns with the last graphType, so the current
                // IN/OUT or IP/DNS choice is kept.
                String[] times = getResources().getStringArray(R.array.device_time_array);
                for (String time : times) {
                    if (selectedText.equals(time)) {
                        timePeriod = JSONUtil.INSTANCE.getTimePeriod(selectedText);
                        isPullToRefresh = true;
                        initData(graphType);
                        setSelectedTimePosition(position);
                    }
                }

            }


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
        isPullToRefresh = true;
        initData(graphType);
        super.setTimePeriod(timePeriod);
    }

    /**
     * true shows the loader and hides the list and empty view. false hides the loader and shows
     * the list but leaves emptyLayout as it is, so an empty outcome relies on a later
     * constructEmptyLayout call, which hides the list again.
     */
    private void setLoadingLayoutVisibility(boolean val) {
        if (val) {
            loadingLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) parentView.findViewById(checkedId);
        radioButton = rb.getText().toString();
        if (radioButton.equals(getString(R.string.IN))) {
            initData("IN");
        } else if (radioButton.equals(getString(R.string.OUT))) {
            initData("OUT");
        }
    }

    private void startReportFetching() {
    }

    /**
     * Table adapter over a JSON array of row objects. Position 0 holds the column titles from
     * header, and position n shows tableData element n-1. Row counts come from tableData, not from
     * ArrayAdapter's own list.
     */
    private class ConvDataAdapter extends ArrayAdapter<JSONArray> {
        JSONArray tableData = null;
        private Context context;
        boolean isFromWidget;
        String[] colorsArray = null;

        public ConvDataAdapter(Context context, int resource, JSONArray data, boolean isFromWidget) {
            super(context, R.layout.nfa_listview_table_item);
            this.context = context;
            tableData = data;
            this.isFromWidget = isFromWidget;
            // Colours are loaded only when isFromWidget is true, and getColor reads them for every
            // data row.
            if (isFromWidget) colorsArray = context.getResources().getStringArray(R.array.colors_array);

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;
            // New rows are inflated and get a ViewHolder as their tag; recycled rows keep the tag
            // from when they were created.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.nfa_interface_table_listview, null);
                initHolders(row);
            }

            ViewHolder holder = (ViewHolder) row.getTag();

            // Row 0 is the header: the titles in header order, tertiary text colour, and a status
            // icon blanked to white.
            if (position == 0) {
                holder.interfaceName.setText(header[0]);
                holder.inLabel.setText(header[1]);
                holder.outLabel.setText(header[2]);
                holder.interfaceName.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.inLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.outLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.interfaceName.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
                holder.inLabel.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
                holder.interfaceName.setPadding(30, 0, 0, 0);
                holder.outLabel.setTextColor(context.getResources().getColor(R.color.list_thirdnary_text));
                holder.statusIcon.setBackground(null);
                holder.statusIcon.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.statusIcon.setColorFilter(context.getResources().getColor(R.color.color_white));
                row.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            } else {
                // Data rows read Name, volume and traffic from element position-1; position 3, for
                // example, shows element 2 and uses colour index 2.
                JSONObject reportObject = tableData.optJSONObject(position - 1);
                String Name = reportObject.optString("Name");
                String volume = reportObject.optString("volume");
                String traffic = reportObject.optString("traffic");
                holder.interfaceName.setText(Name);
                holder.inLabel.setText(volume);
                holder.outLabel.setText(traffic);
                holder.interfaceName.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.inLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.outLabel.setBackgroundColor(context.getResources().getColor(R.color.color_white));
                holder.interfaceName.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
                holder.inLabel.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
                holder.outLabel.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
                holder.statusIcon.setBackground(context.getDrawable(R.drawable.status_circle));
                holder.statusIcon.setColorFilter(getColor(position - 1));
                row.setBackgroundColor(context.getResources().getColor(R.color.color_white));

            }
            return row;
        }


        /**
         * Maps a row index to a colour string from colors_array, parsed with Color.parseColor;
         * indexes past the end of the array use status_down. With a 10-entry array, index 10 and
         * above get status_down.
         */
        public int getColor(int index) {
            return index >= colorsArray.length ? context.getResources().getColor(R.color.status_down)
                    : Color.parseColor(colorsArray[index]);
        }

        private void initHolders(View row) {
            ViewHolder holder = new ViewHolder();
            holder.interfaceName = (TextView) row.findViewById(R.id.interface_name);
            holder.inLabel = (TextView) row.findViewById(R.id.in_traffic);
            holder.outLabel = (TextView) row.findViewById(R.id.out_traffic);
            holder.statusIcon = (ImageView) row.findViewById(R.id.icon);
            holder.statusView = row.findViewById(R.id.status);
            row.setTag(holder);

        }

        @Override
        public int getCount() {
            // Adds one row for the header on top of the data rows, so tableData must be non-null
            // here.
            return tableData.length() + 1;
        }

        @Override
        public void add(JSONArray object) {
            // Replaces tableData with the given array rather than appending to it, also hands the
            // array to ArrayAdapter's list, then redraws.
            tableData = object;
            super.add(object);
            notifyDataSetChanged();
        }

        /**
         * Caches a row's child views so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            TextView timeLabel = null;
            TextView inLabel = null;
            TextView outLabel = null;
            ImageView statusIcon = null;
            View statusView = null;
            TextView interfaceName = null;

        }
    }
}
