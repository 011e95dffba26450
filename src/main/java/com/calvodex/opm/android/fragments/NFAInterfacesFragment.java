/*
 * Shows a line chart of one device's interface traffic, fetched in the background and reloaded
 * whenever the report-type spinner, the time spinner or the IN/OUT radio group changes. onCreate
 * reads the device identifiers from the arguments, onCreateView inflates and wires the layout
 * once, and initData starts GetInterfacesData with the current report type, timePeriod and
 * radioButton fields. The task's parseDeviceReport stores the dataset and y-axis name in fields,
 * and onPostExecute either shows the empty layout or builds the chart through startGeneratingGraph
 * and createTopInchart. Legend rows toggle series through a shared 0/1 flag array and redraw the
 * chart with flagValue 1.
 */
package com.calvodex.opm.android.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.ReportTypeAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NFAInterfacesFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener {

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    FrameLayout transparentLayout;
    LinearLayout reportDropdown;
    private ListView deviceListView = null;
    private View loadingView = null;
    TextView reportTextview;
    String deviceName = null;
    String deviceId = null;
    String deviceCategory = null;
    String deviceIP = null;
    String timeFrame = null;
    boolean isPullToRefresh = false;
    LinearLayout belowspinnerlayout;
    JSONUtil jUtil = JSONUtil.INSTANCE;
    /**
     * Written on the background thread by parseDeviceReport and read on the UI thread in
     * onPostExecute and startGeneratingGraph; clearMemory sets it to null.
     */
    JSONArray graphDataSet = new JSONArray();
    /**
     * Each load inserts series values at their dataset index; createTopInchart reads this list
     * only when flagValue is not 0, which the initial call never passes.
     */
    ArrayList<double[]> interfaceChartArray = new ArrayList<double[]>();
    /**
     * One flag per series, where 1 means plotted and 0 means hidden; replaced on each load and
     * changed in place by the legend touch handler.
     */
    int[] boolcolors = {0};
    RelativeLayout relativeLayout;
    String yAxesName = null;
    /**
     * Stays null until the first chart load creates it; the same list object is shared with
     * createTopInchart and its touch handler, which refill it with the plotted series names.
     */
    ArrayList<String> selectedInterfaces;
    /**
     * Label of the current report type; set to the speed label in onCreate when arguments exist,
     * and changed only when speed or utilization is picked.
     */
    String selectedText;
    RadioGroup inoutRadio = null;
    LinearLayout trafficLayout = null;
    ScrollView scrollView = null;
    LinearLayout textandChartLayout = null;
    TextView yAxisTitle = null;
    /**
     * Sent with every request and used for the graph title; a time spinner pick replaces it with
     * JSONUtil.getTimePeriod's result.
     */
    String timePeriod = "hourly";
    ActionBarRefreshLayout actionbarPTR = null;
    LinearLayout emptyLayout = null;
    LinearLayout listviewLayout = null;
    private Dialog dialog;
    private ListView myNames;
    private Typeface varel_regular;
    private View parentView = null;
    String reportType = null;
    /**
     * Text of the checked radio button, sent as the last request argument; it is "IN" until the
     * group's selection changes.
     */
    private String radioButton="IN";


    public ViewGroup container = null;

    private int reportPosition = 0;
    LinearLayout mainLayout = null;
    LinearLayout radioLayout = null;
    // Counts spinner selections; the first two are fired by the initial spinner setup
    int check = 0;
    /**
     * Inflation and data loading happen only on the first call; later calls detach the cached view
     * from its old parent, because adding a view that still has a parent throws
     * IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.nfa_interfaces_fragment, null);
            initFragment(parentView);
            initData();

        } else {
            if ((ViewGroup) parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        this.container = container;
        return parentView;
    }

    /**
     * With no network the empty layout shows the no-network message and no task starts; otherwise
     * params[0] is the report type string, "speed" or "percentage", derived from selectedText.
     */
    private void initData() {
        if (!opmUtil.checkNetworkConnection()) {
            setEmptyLayout(getString(R.string.no_network),
                    R.drawable.ic_nodata);
            return;
        }
        OPMUtil.executeAsyncTask(new GetInterfacesData(), new String[]{getReportType(selectedText)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceId = bundle.getString("device_id");
            deviceName = bundle.getString("device_name");
            deviceCategory = bundle.getString("category");
            deviceIP = bundle.getString("device_ip");
            selectedText =getString(R.string.speed);
        }
        super.onCreate(bundle);
    }

    Spinner typeSpinner;
    Spinner timeSpinner;
    TextView spinnerText;
    CardView spinnerCard;
    ImageView timeperiod;

    /**
     * Resolves widgets, fills both spinners from string arrays and registers this fragment as the
     * listener for both spinners and the radio group, so every change goes through onItemSelected
     * or onCheckedChanged.
     */
    private void initFragment(View view) {
        varel_regular = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");

        typeSpinner = (Spinner) view.findViewById(R.id.report_spinner);
        timeSpinner = (Spinner) view.findViewById(R.id.time_spinner);
        String[] reportTypearray = getResources().getStringArray(R.array.device_interface_array);
        String[] reportTimearray = getResources().getStringArray(R.array.device_time_array);
        spinnerText = (TextView) view.findViewById(R.id.text_spinner);
        mainLayout=(LinearLayout) view.findViewById(R.id.main_layout);
        transparentLayout = (FrameLayout) view.findViewById(R.id.transparentLayout);
        ListView listView = new ListView(getContext());
        ListAdapter adapter = new ReportTypeAdapter(getActivity(), R.layout.dropdown_spinner_item,
                R.id.spinner_text, reportTypearray);
        listView.setAdapter(adapter);
        inoutRadio = (RadioGroup) view.findViewById(R.id.inout_radio);
        radioLayout = (LinearLayout) view.findViewById(R.id.radiobutton_layout);
        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_linearlayout);
        belowspinnerlayout = (LinearLayout) view.findViewById(R.id.belowspinnerlayout);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        yAxisTitle = (TextView) view.findViewById(R.id.yaxis_title);
        setReportSpinnerAdapter(typeSpinner, reportTypearray);

        setTimeReportSpinnerAdapter(timeSpinner, reportTimearray);

        typeSpinner.setOnItemSelectedListener(this);
        timeSpinner.setOnItemSelectedListener(this);
        inoutRadio.setOnCheckedChangeListener(this);
        // When the window holding the spinner loses focus, a half-transparent overlay is shown and
        // the radio row is dimmed; when focus returns, the overlay is hidden and the radio row
        // goes back to white at full opacity.
        typeSpinner.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

                if (!hasFocus) {
                    // Focus callbacks can arrive after the fragment is detached, and getResources
                    // would then throw, so both branches first check that the fragment is
                    // attached.
                    if (getActivity() != null && isAdded()) {
                        // The overlay is resized to the main layout only while chart content is
                        // showing; while the empty view is visible it keeps its previous height.
                        if (emptyLayout.getVisibility() == View.GONE) {

                            transparentLayout.getLayoutParams().height = mainLayout.getHeight();

                            transparentLayout.requestLayout();
                        }

                        transparentLayout.setVisibility(View.VISIBLE);
                        transparentLayout.setAlpha(0.5F);
                        radioLayout.setBackgroundColor(getResources().getColor(R.color.transparent_color));
                        radioLayout.setAlpha(0.5F);

                    }
                } else {
                    if (getActivity() != null && isAdded()) {
                        transparentLayout.setVisibility(View.GONE);
                        radioLayout.setBackgroundColor(getResources().getColor(R.color.color_white));
                        radioLayout.setAlpha(1.0F);
                    }
                }
            }

        });
        loadingView = view.findViewById(R.id.pageLoadingView);
            emptyLayout = (LinearLayout) view.findViewById(R.id.emptyView);

    }



    /**
     * The checked button's visible label, for example "IN", becomes the direction sent with the
     * next request, and the data reloads with the current report type and time period.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        radioButton = ((RadioButton) parentView.findViewById(checkedId)).getText()
                .toString();
        initData();
    }

    /**
     * Draws the chart card, the time title and a two-column legend into trafficLayout, replacing
     * its previous contents. gcolor must hold at least one colour per series name, or the
     * arraycopy throws. With flagValue 0, the plotted list is built from the flags, so three
     * series with flags {1,0,0} give [s0, null, null]. Any other flagValue plots a copy of
     * filteredChartArray as it is.
     */
    private void createTopInchart(ArrayList<double[]> filteredChartArray,
                                  double[] index, ArrayList<String> serverListItems2,
                                  int[] booleanarray, double[] values,
                                  ArrayList<double[]> chartArray, int[] gcolor, int flagValue,
                                  ArrayList<String> fullIndex, ArrayList<String> selectedInterfaces) throws ParseException,
            DeadObjectException {
        int[] colors = new int[serverListItems2.size()];
        System.arraycopy(gcolor, 0, colors, 0, serverListItems2.size());
        ArrayList<double[]> chartArray1 = new ArrayList<>();

        if (flagValue == 0) {
            for (int i = 0; i < serverListItems2.size(); i++) {
                if (booleanarray[i] == 0) {
                    chartArray1.add(null);
                } else {
                    chartArray1.add(chartArray.get(i));
                }
            }
        } else {
            // clone copies only the list, so the double arrays inside are shared with the caller's
            // list.
            chartArray1 = (ArrayList<double[]>) filteredChartArray.clone();

        }
        GridLayout gridLayout = new GridLayout(getActivity());
        if (trafficLayout.getChildCount() != 0) {
            trafficLayout.removeAllViews();
        }
        View chartView = UIUtil.INSTANCES.generateLinegraph(getActivity(),
                chartArray1, values, colors, fullIndex, false,
                null, null, yAxesName,selectedInterfaces);

        // When generateLinegraph returns no view, the empty layout replaces the chart area and the
        // legend is not built.
        if (chartView == null) {
            setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
            yAxisTitle.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        CardView cardViewLayout = getChartCard(chartView);
        trafficLayout.addView(cardViewLayout);
        TextView textView = getAxesNames();
        trafficLayout.addView(textView);


        gridLayout.setPadding(120, 50, 0, 0);
        gridLayout.setColumnCount(2);
        for (int i = 0; i < serverListItems2.size(); i++) {
            LinearLayout check_color_layout = new LinearLayout(getActivity());
            check_color_layout.setOrientation(LinearLayout.HORIZONTAL);

            View color_view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            params.gravity = Gravity.CENTER;
            color_view.setLayoutParams(params);

            // A plotted series gets a filled oval in its colour, and any other flag value shows
            // the radio_circle drawable. Any flag that is not 1 is also normalised to 0 here, so
            // the touch handler only ever sees 0 or 1.
            if (booleanarray[i] == 1) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.getPaint().setColor(colors[i]);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setStrokeWidth(5f);
                shapeDrawable.getPaint().setAntiAlias(true);
                color_view.setBackground(shapeDrawable);
            }else {
                    color_view.setBackgroundResource(R.drawable.radio_circle);
                booleanarray[i] = 0;
            }
            check_color_layout.addView(color_view);
            TextView check_user_name = new TextView(getActivity());
            check_user_name.setPadding(20, 0, 200, 0);
            check_user_name.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            check_user_name.setText(serverListItems2.get(i));
            check_user_name.setTextColor(getResources().getColor(
                    R.color.list_primary_text));
            check_user_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            check_user_name.setTypeface(varel_regular);

            check_color_layout.addView(check_user_name);
            final int finalI = i;
            // This empties the shared list after the chart has already been generated from it, so
            // the touch handler can rebuild it with only the plotted names.
            selectedInterfaces.clear();
            check_color_layout.setOnTouchListener(new View.OnTouchListener() {

                // Touching a hidden series turns it on, and touching a plotted one turns it off,
                // but only while more than one series stays plotted. With flags {1,0,0}, touching
                // row 1 gives {1,1,0} and redraws [s0, s1, null]. Touching row 0 instead changes
                // nothing, because the count is 1. With flags {1,1,0}, touching row 0 gives
                // {0,1,0}.
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // Records whether the touched series was already plotted. Its flag is cleared
                    // only after the count check, so the count includes it.
                    boolean isService = false;
                    if (booleanarray[finalI] == 0) {
                        booleanarray[finalI] = 1;
                    } else {
                        isService = true;
                    }
                    int count = 0;
                    for (int i = 0; i < colors.length; i++) {
                        if (booleanarray[i] == 1) {
                            count++;
                        }

                    }
                    // At least one series must stay selected
                    if (count > 1) {
                        if (isService) {
                            booleanarray[finalI] = 0;
                        }
                        ArrayList<double[]> filteredChartArray = new ArrayList<>();
                        for (int i = 0; i < serverListItems2.size(); i++) {
                            if (booleanarray[i] == 0) {
                                filteredChartArray.add(null);
                            } else {
                                filteredChartArray.add(chartArray.get(i));
                             selectedInterfaces.add(serverListItems2.get(i));
                            }
                        }
                        try {
                            // The recursive call rebuilds the whole chart, title and legend from
                            // the updated flags, passing flagValue 1 so the filtered list is
                            // plotted as built here.
                            createTopInchart(filteredChartArray, values,
                                    serverListItems2, booleanarray, values,
                                    chartArray, gcolor, 1, fullIndex,selectedInterfaces);
                        } catch (DeadObjectException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Returning false leaves the touch event unconsumed.
                    return false;
                }
            });
            gridLayout.addView(check_color_layout);
            gridLayout.setUseDefaultMargins(true);

        }
        trafficLayout.addView(gridLayout);
        yAxisTitle.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        trafficLayout.setVisibility(View.VISIBLE);


    }

    /**
     * A null message falls back to the no_data_found text and overrides resourceId with ic_nodata.
     * The chart area, loader and y-axis title are hidden, so the empty view replaces every other
     * state.
     */
    private void setEmptyLayout(String message, int resourceId) {
        trafficLayout.removeAllViews();
        trafficLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        yAxisTitle.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setGravity(Gravity.CENTER);
        TextView emptyText = (TextView) parentView
                .findViewById(R.id.emptyMessage);
        ImageView emptyImage = (ImageView) parentView
                .findViewById(R.id.emptyImage);
        if (message == null) {
            message = getString(R.string.no_data_found);
            resourceId = R.drawable.ic_nodata;
        }
        emptyText.setText(message);
        emptyImage.setImageResource(resourceId);
    }

    /**
     * Clears the card from getAllChartLayout and puts the graph in at the linegraph_height
     * dimension. The software layer type turns off hardware acceleration for the card.
     */
    private CardView getChartCard(View lineGraph) {
        CardView chartCard = getAllChartLayout();
        chartCard.setCardBackgroundColor(getResources().getColor(
                R.color.color_white));
        chartCard.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.linegraph_height));

        lineGraph.setLayoutParams(params);
        chartCard.removeAllViews();
        chartCard.addView(lineGraph, params);
        return chartCard;
    }



    /**
     * Styles the existing yAxisTitle view with yAxesName. It returns a new centred TextView
     * holding the title that jUtil.getgraphTitle builds from timePeriod, which createTopInchart
     * adds below the chart card.
     */
    private TextView getAxesNames() {
        yAxisTitle.setText(yAxesName);
        yAxisTitle.setTextColor(getActivity().getResources().getColor(
                R.color.listview_subtext));
        yAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                R.dimen.axis_title));
        yAxisTitle.setTypeface(varel_regular);
        String graphHeader = jUtil.getgraphTitle(timePeriod);
       TextView axisTitle = new TextView(getActivity());
        axisTitle.setText(graphHeader);
        axisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                R.dimen.axis_title));
        axisTitle.setTextColor(getActivity().getResources().getColor(
                R.color.menu_selector));
        axisTitle.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        axisTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        axisTitle.setTypeface(varel_regular);
        axisTitle.setPadding(0,20,0,0);
        return axisTitle;
    }

    /**
     * Runs on the background thread. A response without a dataset key leaves graphDataSet as it
     * was; an empty dataset clears it. A missing y-axis key likewise keeps the old axis name.
     */
    private void parseDeviceReport(String response) {
        JSONObject dataSetObj = jUtil.getJSONObject(response);
        if (dataSetObj != null && dataSetObj.has("dataset")) {
            JSONArray dataSetArray = dataSetObj.optJSONArray("dataset");

            // optJSONArray gives null when the value under "dataset" is not an array, and that
            // case is stored as an empty array, so onPostExecute then reports no data.
            graphDataSet = dataSetArray != null ? dataSetArray : new JSONArray();
            if (dataSetObj.has("yaxis")) {
                yAxesName = dataSetObj.optString("yaxis");
            }

        }
    }

    /**
     * Both spinners share this listener and are told apart only by the picked label. The speed and
     * utilization labels change the report type; any other label is treated as a time choice and
     * changes timePeriod. Picking the label already held in selectedText does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long arg3) {
        check++;
        if (check > 2) {
            String selectedInterface = (String) parent.getItemAtPosition(position);

            if (!selectedText.equals(selectedInterface)) {

                if (!selectedInterface.equals(getString(R.string.speed))&&!selectedInterface.equals(getString(R.string.utilization)))

                {
                    timePeriod = JSONUtil.INSTANCE.getTimePeriod(selectedInterface);
                    isPullToRefresh = true;
                    initData();


                    setSelectedTimePosition(position);

                } else
                {
                    selectedText = selectedInterface;
                    reportType = getReportType(selectedInterface);
                    setSelectedPosition(position);
                    initData();
                }
            }
        }
    }
    /**
     * Maps the utilization label to "percentage". The speed label, any other label or null yield
     * "speed", so a time label passed here still requests speed data.
     */
    private String getReportType(String selectedInterface) {
        String reportType="speed";
        if (selectedInterface!=null)
        {
            if (selectedInterface.equals(getString(R.string.utilization)))
            {
                reportType="percentage";
            }
            else if (selectedInterface.equals(getString(R.string.speed)))
            {
                reportType="speed";
            }
        }
    return  reportType;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Drops the device identifiers and the dataset after the base class releases its own state.
     */
    @Override
    public void clearMemory() {
        super.clearMemory();
        deviceName = null;
        deviceId = null;
        deviceCategory = null;
        deviceIP = null;
        timeFrame = null;
        graphDataSet = null;
    }

    /**
     * Runs one data request. ex carries a ResponseFailureException from the background thread to
     * onPostExecute, where it takes priority over any result.
     */
    class GetInterfacesData extends AsyncTask<String, Void, String> {
        ResponseFailureException ex;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads deviceId, timePeriod and radioButton as they are when the task runs, not when
            // it was queued. Only ResponseFailureException is caught, and it leaves response null.
            String response = null;
            String report = params[0];
            String radio=radioButton;
            try {
                response = opmUtil.getDeviceInterfaceData(isDevice, deviceId, timePeriod, report,radio);
                parseDeviceReport(response);
            } catch (ResponseFailureException e) {
                ex = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran, so no view is touched in
            // that case.
            if (!isAdded())
                return;
            loadingView.setVisibility(View.GONE);
            if (ex != null) {
                String customMessge = OPMDelegate.dINSTANCE
                        .getCustomMessageFromException(ex);
                setEmptyLayout(customMessge, R.drawable.ic_nodata);
                return;
            }
            // Checks run in order: a failure shows the exception's custom message, and a null
            // result or empty dataset shows NoData. Only a non-empty dataset reaches chart
            // building.
            if (result == null || graphDataSet.length() == 0) {

                setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);

                return;
            }
            try {
                startGeneratingGraph();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * For each dataset object, the full "seriesname" goes to fullIndex, and the text before
         * the first "[" becomes the legend label. For example, "eth0 [Port 1]" gives "eth0 ",
         * while a name without "[" is kept whole. Column 0 of "data" supplies the x values, and
         * column 1 supplies each series' y values. index and values keep only the last series' x
         * values.
         */
        private void startGeneratingGraph() throws ParseException {
            double[] index = null;
            double[] values = null;
            ArrayList<double[]> chartArray = new ArrayList<>();
            ;
            ArrayList<String> fullIndex = new ArrayList<>();
            ;
            ArrayList<String> serverListItems = new ArrayList<>();
            ;
            for (int i = 0; i < graphDataSet.length(); i++) {
                JSONObject intObject = graphDataSet.optJSONObject(i);
                if(intObject != null) {
                    String fullName = intObject.optString("seriesname");
                    String[] trimName = fullName.split("\\[", 2);
                    fullIndex.add(fullName);
                    serverListItems.add(trimName[0]);
                    JSONArray dataArray = intObject.optJSONArray("data");
                    index = jUtil.parseTopIn(dataArray, 0);
                    values = jUtil.parseTopIn(dataArray, 0);
                    interfaceChartArray.add(i, jUtil.parseTopIn(dataArray, 1));
                    chartArray.add(i, jUtil.parseTopIn(dataArray, 1));
                }
            }
            // Only the first series is shown initially
            boolcolors = new int[serverListItems.size()];
            for (int i = 0; i < serverListItems.size(); i++) {
                if (i == 0) {
                    boolcolors[i] = 1;
                } else {
                    boolcolors[i] = 0;
                }
            }
            // A new list is created on each load, holding only the first series name to match the
            // initial flags.
            selectedInterfaces=new ArrayList<>();
            if(serverListItems.size()>0)
            selectedInterfaces.add(serverListItems.get(0));
            int gcolor[] = {Color.rgb(239, 154, 154),
                    Color.rgb(255, 248, 127), Color.rgb(230, 238, 156),
                    Color.rgb(179, 157, 219), Color.rgb(128, 222, 234),
                    Color.rgb(128, 203, 196), Color.rgb(241, 223, 183)};
            try {
                // Constants.COLORS_ARRAY supplies the series colours and must hold at least as
                // many entries as there are series; flagValue 0 makes createTopInchart plot from
                // chartArray and the flags.
                createTopInchart(interfaceChartArray, index, serverListItems,
                        boolcolors, values, chartArray, Constants.COLORS_ARRAY,
                        0, fullIndex,selectedInterfaces);
            } catch (DeadObjectException e) {
                e.printStackTrace();
            }
        }

    }
}
