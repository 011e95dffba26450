/*
 * Shows one application's traffic for each interface as a line graph, with a legend that can be
 * tapped. onCreate reads the app name and id. onCreateView inflates the layout once and then calls
 * initData, which checks the network and starts GetAppsInfGraphs. In the background, that task
 * fetches data for the current timePeriod and reportType and parses it into the shared fields
 * ifGraphList and yAxesName. On the UI thread, it then calls generateAppInfGraphs and
 * createTopInchart to draw the chart and legend. The time spinner and the IN/OUT radio group
 * change those two fields and fetch again.
 */
package com.calvodex.opm.android.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.RobotoTextView;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NFAAppInterfaceFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,RadioGroup.OnCheckedChangeListener {

    /**
     * timePeriod starts as "hourly" and is passed straight to the fetch; reportType is "IN" or
     * "OUT" and is set in onCreate and by the radio group.
     */
    private String timePeriod = "hourly", appName = null,appId = null,reportType=null;
    private boolean isLayer7 = false;
    private View parentView = null;
    private LinearLayout loadingLayout = null, trafficLayout = null, mainLayout = null;
    private ScrollView scrollView = null;
    private ListView listView = null;
    private LinearLayout emptyLayout=null;
    TextView yAxisTitle=null;
    /**
     * Holds one y-value array per interface, indexed like the legend; values are inserted by
     * position on each fetch.
     */
    ArrayList<double[]> ifgraphChart = new ArrayList<>();
    FrameLayout transparentLayout;
    ArrayList<String> selectedInterfaces;
    /**
     * Legend state indexed like the interface names: 1 means the series is drawn with a filled
     * dot, 0 means it is hidden and shows an empty circle.
     */
    int[] boolcolors={0};
    private Typeface varel_regular;
    /**
     * Written by parseAppGraphData on the background thread and read on the UI thread in
     * onPostExecute, so the parse must finish before the chart is built.
     */
    JSONArray ifGraphList=null;
    String yAxesName=null;
    Spinner spinner=null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    JSONUtil jUtil = JSONUtil.INSTANCE;
    JSONArray infListForApp = null;

    /**
     * Reads the fragment arguments before any view exists; without arguments, appName and appId
     * stay null and reportType stays null until the radio group sets it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle newInstance = getArguments();
        if (newInstance != null) {
            appName = newInstance.getString("app_name");
            appId = newInstance.getString("app_id");
            isLayer7 = Boolean.valueOf(newInstance.getString("false"));

            reportType="IN";
        }
    }

    /**
     * The inflated view is cached in parentView, so returning to this fragment reuses the same
     * chart instead of fetching again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.nfa_interface_application, null);
            initViews(parentView);
            initData();
        } else {
            // A view can have only one parent, and adding a view that already has one throws
            // IllegalStateException, so the cached root is detached from its old container first.
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Looks up the views, fills the time spinner from device_time_array, registers this fragment
     * as the spinner and radio listener, and shows the loader until the first fetch ends.
     */
    private void initViews(View rootView) {
        varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        loadingLayout = rootView.findViewById(R.id.pageLoadingView);
        trafficLayout = rootView.findViewById(R.id.traffic_linearlayout);
        mainLayout = rootView.findViewById(R.id.main_layout);
        transparentLayout = rootView.findViewById(R.id.transparentLayout);
        yAxisTitle = rootView.findViewById(R.id.yaxis_title);
        scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RadioGroup type_switcher = (RadioGroup) rootView.findViewById(R.id.inout_radio);
        spinner = (Spinner) rootView.findViewById(R.id.time_spinner);
        setTimeReportSpinnerAdapter(spinner, getResources().getStringArray(R.array.device_time_array));
        spinner.setOnItemSelectedListener(this);
        type_switcher.setOnCheckedChangeListener(this);
        emptyLayout = rootView.findViewById(R.id.emptyView);

        // When the window loses focus, for example while the spinner dropdown is open, a
        // half-transparent overlay covers the content. It takes the main layout's height only when
        // real content is shown, not the empty view, and it hides again when focus returns.
        ViewTreeObserver vto = spinner.getViewTreeObserver();
        vto.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    transparentLayout.setVisibility(View.GONE);
                } else {
                    if(emptyLayout.getVisibility()==View.GONE) {
                        transparentLayout.getLayoutParams().height=mainLayout.getHeight();
                        transparentLayout.requestLayout();
                    }
                    transparentLayout.setVisibility(View.VISIBLE);
                    transparentLayout.setAlpha(0.5f);

                }
            }
        });

        setLoadingVisibility(true);
    }

    private void setLoadingVisibility(boolean visiblity) {
        if (visiblity)
            loadingLayout.setVisibility(View.VISIBLE);
        else
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the time spinner's dropdown in code, as if the user had tapped it.
     */
    public void showdropdown()
    {
        spinner.performClick();
    }

    /**
     * Every refresh (first load, radio change, spinner change, setTimePeriod) goes through here.
     * With no network, the empty view shows the no-network message and no task is started.
     */
    private void initData() {
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            setEmptyLayout(getString(R.string.no_network), R.drawable.ic_no_network);
            return;
        }
            OPMUtil.executeAsyncTask(new GetAppsInfGraphs(), new String[0]);
    }

    /**
     * Hides the loader and shows the empty view; a null message means "no data", and in that case
     * the given icon is also replaced with the no-data icon.
     */
    private void setEmptyLayout(String errorMsg, int resource) {
        setLoadingVisibility(false);
        emptyLayout.setVisibility(View.VISIBLE);
        TextView emptyMessage = (TextView) parentView.findViewById(R.id.emptyMessage);
        ImageView emptyImage = (ImageView) parentView.findViewById(R.id.emptyImage);

        if (errorMsg == null) {
            errorMsg = getString(R.string.no_data_found);
            resource = R.drawable.ic_nodata;
        }

        emptyMessage.setText(errorMsg);
        emptyImage.setImageResource(resource);
    }


    /**
     * Joins the first element of each inner array with a trailing comma, so [["a",..],["b",..]]
     * gives "a,b,"; it also keeps the parsed array in infListForApp.
     */
    private String parseInfListForApp(String response) {
        infListForApp = jUtil.getJSONArray(response);

        StringBuilder interfType = new StringBuilder();
        for (int i = 0; i < infListForApp.length(); i++) {
            JSONArray temp = infListForApp.optJSONArray(i);
            interfType.append(temp.optString(0) + ",");
        }
        return interfType.toString();
    }

    /**
     * Maps the checked button's label to reportType by comparing it with the IN and OUT strings,
     * then fetches again; any other label changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) parentView.findViewById(checkedId);
        String sele = radioButton.getText().toString();
        if (sele.equals(getString(R.string.IN))) {
            reportType = "IN";

            initData();
        } else if (sele.equals(getString(R.string.OUT))) {
            reportType = "OUT";

            initData();
        }
    }

    /**
     * Runs inside doInBackground. ifGraphList is replaced only by a non-empty GraphData array, so
     * an empty response keeps the previous series. yAxesName is updated only when GraphData is
     * present.
     */
    private void parseAppGraphData(String result) {
        JSONObject appsConsumers = jUtil.getJSONObject(result);
        if (opmUtil.isDataNotAvailable(appsConsumers))
            return;
        if(appsConsumers==null)
            return;
            if (appsConsumers.has("GraphData")) {
                JSONArray graphList = appsConsumers.optJSONArray("GraphData");

                if (graphList != null && graphList.length() > 0) {
                    ifGraphList = graphList;
                }

                yAxesName = appsConsumers.optString("yAxis");
            }
    }

    /**
     * Turns ifGraphList into legend names and y-series, then draws the chart with only the first
     * interface selected.
     */
    private void generateAppInfGraphs() throws ParseException {
        double[] xData = null, yInData = null;
        ArrayList<double[]> ydataList = new ArrayList<>();
        ArrayList<String> ifName = new ArrayList<>();

        if (ifGraphList != null && ifGraphList.length() > 0) {
            for (int i = 0; i < ifGraphList.length(); i++) {
                JSONObject graphObject = ifGraphList.optJSONObject(i);
                JSONArray dataArray = null;
                if (graphObject != null) {
                    String seriesname = graphObject.optString("seriesname");
                    // The legend name is the text before the first '[', so "eth0[12]" becomes
                    // "eth0"; a name with no '[' is kept whole.
                    String[] split = seriesname.split("\\[", 2);
                    ifName.add(split[0]);

                    // A series with no "data" key ends the whole method, so nothing is drawn for
                    // any interface; a null entry is only skipped.
                    if (!graphObject.has("data"))
                        return;
                    dataArray = graphObject.optJSONArray("data");
                    xData = jUtil.parseTopIn(dataArray, 0);
                    yInData = jUtil.parseTopIn(dataArray, 0);
                    ifgraphChart.add(i,jUtil.parseTopIn(dataArray, 1));
                    ydataList.add(i,jUtil.parseTopIn(dataArray, 1));
                }
            }
            // With three interfaces this gives [1,0,0], so the first chart shows only the first
            // series.
            boolcolors = new int[ifName.size()];
            for (int i = 0; i < ifName.size(); i++) {
                if (i == 0) {
                    boolcolors[i] = 1;
                } else {
                    boolcolors[i] = 0;
                }
                selectedInterfaces = new ArrayList<>();
                if(ifName.size()>0) {
                    selectedInterfaces.add(ifName.get(0));
                }
            }
            createTopInchart(ifgraphChart, xData, ifName, boolcolors, yInData, ydataList, Constants.COLORS_ARRAY, 0,selectedInterfaces);
        }
    }

    /**
     * Draws the line graph and a two-column legend into trafficLayout, then wires each legend
     * entry to redraw through this same method. When j is 0, the series to draw come from
     * boolcolors and ydataList; otherwise constdata is used as given. selectedInterfaces holds the
     * names passed to the graph.
     */
    private void createTopInchart(final ArrayList<double[]> constdata,double[] xData, final ArrayList<String> ifName, final int[] boolcolors, double[] yInData, final ArrayList<double[]> ydataList, final int[] colors, int j, final ArrayList<String> selectedInterfaces) throws ParseException {

        int[] colorselected = new int[ifName.size()];
        // Takes the first ifName.size() colors in order; System.arraycopy throws if the color
        // array is shorter than the interface list.
        System.arraycopy(colors, 0, colorselected, 0, ifName.size());
        final ArrayList<double[]> ydataListlegendChecked = new ArrayList<>();
        if(j==0) {
            for (int i = 0; i < ifName.size(); i++) {
                // Hidden series stay in the list as null, so index i still matches ifName and
                // colorselected for the graph builder.
                if (boolcolors[i] == 0) {
                    ydataListlegendChecked.add(null);
                } else
                    ydataListlegendChecked.add(ydataList.get(i));
            }
        }
        else {
            ydataListlegendChecked.addAll(constdata);
        }


        GridLayout gl = new GridLayout(getActivity());

        // Clears the previous chart, title and legend so that a redraw replaces them instead of
        // stacking a second copy below.
        if(trafficLayout.getChildCount()!=0){
            trafficLayout.removeAllViews();
        }

        View chartView = uiUtil.generateLinegraph(getActivity(), ydataListlegendChecked, yInData, colorselected, ifName, false, null, null, yAxesName,selectedInterfaces);

        // A null chart view means the builder had nothing to draw, so the empty view with the
        // NoData message is shown instead.
        if (chartView != null){
            emptyLayout.setVisibility(View.GONE);
            CardView chartLayout = getChartCard(chartView);
            trafficLayout.addView(chartLayout);
            TextView axesNames = getAxesNames();
            trafficLayout.addView(axesNames);
            gl.setPadding(120, 50, 0, 0);
            gl.setColumnCount(2);
            for (int i = 0; i < ifName.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                View view = new View(getActivity());
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(30, 30);
                layoutparams.gravity = Gravity.CENTER;
                view.setLayoutParams(layoutparams);

                // A selected entry gets a filled oval in the series color, which shows the user
                // which line belongs to which interface.
                if (boolcolors[i] == 1) {
                    ShapeDrawable shapeDrwable = new ShapeDrawable(new OvalShape());
                    shapeDrwable.getPaint().setColor(colorselected[i]);
                    shapeDrwable.getPaint().setStyle(Paint.Style.FILL);
                    shapeDrwable.getPaint().setStrokeWidth(5);
                    shapeDrwable.getPaint().setAntiAlias(true);
                    view.setBackground(shapeDrwable);
                } else {
                    view.setBackgroundResource(R.drawable.radio_circle);
                    boolcolors[i] = 0;
                }

                linearLayout.addView(view);
                TextView textview = new TextView(getActivity());
                textview.setPadding(20, 0, 100, 0);
                textview.setEllipsize(TextUtils.TruncateAt.END);
                textview.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                textview.setText(ifName.get(i));
                textview.setTextColor(getResources().getColor(R.color.list_primary_text));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textview.setTypeface(varel_regular);
                linearLayout.addView(textview);

                final int finalColorselected[] = colorselected;
                final int finalI = i;
                // The names list was already handed to the graph builder above, so it is emptied
                // here and the tap handler can refill it with only the names that are drawn after
                // the tap.
                selectedInterfaces.clear();

                linearLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        // flag 0 means this tap selected a hidden entry (already marked 1); flag 1
                        // means the tap is on a selected entry, which is turned off only after the
                        // count check.
                        int flag=-1;
                        if(boolcolors[finalI]==0){
                            boolcolors[finalI]=1;flag=0;
                        }else
                        {
                            flag=1;
                        }
                        // Counts selected entries after any new selection. For [1,0,0], tapping
                        // entry 1 gives count 2 and a redraw with series 0 and 1. Tapping entry 0
                        // gives count 1 and nothing happens. For [1,1,0], tapping entry 0 gives
                        // count 2, clears it, and leaves [0,1,0].
                        int count = 0;
                        for (int i = 0; i < finalColorselected.length; i++) {
                            if (boolcolors[i] == 1) {
                                count++;
                            }
                        }
                        // at least one legend entry stays selected
                        if (count > 1) {
                            if (flag == 1) {
                                boolcolors[finalI] = 0;
                            }
                            // Rebuilds the series list with nulls for hidden entries and records
                            // the drawn names, then redraws with j = 1 so this list is used
                            // directly.
                            ArrayList<double[]> narr = new ArrayList<>();
                            for (int i = 0; i < ifName.size(); i++) {
                                if (boolcolors[i] == 0) {
                                    narr.add(null);
                                } else {
                                    narr.add(ydataList.get(i));
                                    selectedInterfaces.add(ifName.get(i));
                                }

                            }
                            try {
                                createTopInchart(narr,yInData, ifName, boolcolors, yInData,ydataList, colors, 1,selectedInterfaces);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // Returns false, so the touch is not marked as consumed by this listener.
                        return false;
                    }
                });
                colorselected = finalColorselected;
                gl.addView(linearLayout);

                gl.setUseDefaultMargins(true);
            }
            trafficLayout.addView(gl);
        }else
            setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
    }

    /**
     * Puts the chart in a white card at the linegraph_height dimension, removing whatever the card
     * held before.
     */
    private CardView getChartCard(View chartView) {
        CardView chartLayout = getAllChartLayout();
        chartLayout.setCardBackgroundColor(getResources().getColor(R.color.color_white));
        ListView.LayoutParams listLayparams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.linegraph_height));
        chartView.setLayoutParams(listLayparams);
        chartLayout.removeAllViews();
        chartLayout.addView(chartView, listLayparams);
        return chartLayout;
    }

    /**
     * Styles the existing y-axis title view with yAxesName and returns a new centered title built
     * from timePeriod, which goes between the chart and the legend.
     */
    private TextView getAxesNames()
    {
        yAxisTitle.setText(yAxesName);
        yAxisTitle.setTextColor(getActivity().getResources().getColor(R.color.listview_subtext));
        yAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
        yAxisTitle.setTypeface(varel_regular);



        String graphTitle = jUtil.getgraphTitle(timePeriod);
        TextView title = new TextView(getActivity());
        title.setText(graphTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
        title.setTextColor(getActivity().getResources().getColor(R.color.menu_selector));
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTypeface(varel_regular);
        title.setPadding( 0, 20, 0, 0);

        return title;
    }

    /**
     * Builds a single-series graph for the given index of ifGraphList and reportType, and shows it
     * as the list header, replacing the earlier chart_layout header. A null graph shows the empty
     * view and hides the list.
     */
    private void setIFGraph(int position) {
        View ifGraphView = uiUtil.generateLineGraph(ifGraphList, reportType, false, position, null);
        if (ifGraphView == null) {
            setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
            listView.setVisibility(View.GONE);
            return;
        }
        ListView.LayoutParams listLayparams = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.piechart_height));
        ifGraphView.setLayoutParams(listLayparams);
        CardView chartLayout = getChartLayout();
        chartLayout.setCardBackgroundColor(getResources().getColor(R.color.color_white));
        chartLayout.addView(ifGraphView, listLayparams);
        listView.removeHeaderView(parentView.findViewById(R.id.chart_layout));
        listView.addHeaderView(chartLayout);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == 2131363569L) {
            // The list header takes adapter position 0, so the row index into ifGraphList is one
            // less than the clicked position.
            setIFGraph(position - 1);
            return;
        }
        handleInterfaceClick(view);
    }


    /**
     * Method to handle click on each List Item
     *
     * @param view
     */
    private void handleInterfaceClick(View view) {
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            return;
        }
        // The device id is read from the tag stored under the row layout's id. Without one, the
        // click does nothing, even though the row's interface name is still read.
        String deviceId = (String) view.getTag(R.layout.nfa_interface_table_listview);

        String ifName = (String) ((RobotoTextView) view.findViewById(R.id.interface_name)).getText();

        if (deviceId != null) {
            Intent intent = new Intent();
            intent.putExtra("device_name", ifName);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("category", "INTERFACE");
            NFAInventoryDetails newFragment = new NFAInventoryDetails();
            newFragment.setArguments(intent.getExtras());
            switchContentFragment(newFragment);
        }
    }



    /**
     * Fetches and parses in doInBackground, then decides in onPostExecute between the error view,
     * the no-data view and the chart.
     */
    class GetAppsInfGraphs extends AsyncTask<String, Void, String> {
        /**
         * A failure in doInBackground is kept here because that method cannot touch the UI;
         * onPostExecute shows it on the main thread.
         */
        ResponseFailureException ex = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoadingVisibility(true);
        }

        @Override
        protected String doInBackground(String... str) {
            String result = null;
            try {
                // For layer-7 apps the app id is sent; otherwise the app name is sent as the
                // identifier.
                String appldentifier = appId;
                if (!isLayer7)
                    appldentifier = appName;
                result = opmUtil.getAppInfGraphs(timePeriod, isLayer7, appldentifier,reportType,null);
                parseAppGraphData(result);

            } catch (ResponseFailureException e) {
                ex=e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran; resources and views would
            // then be unavailable, so the result is dropped.
            if (!isAdded())
                return;

            if (ex != null) {
                setEmptyLayout(OPMDelegate.dINSTANCE.getCustomMessageFromException(ex), R.drawable.ic_server_error);
                return;
            }
            // A null or empty response shows the error_data message and leaves any earlier chart
            // data unused.
            if (result == null || result.equals("")) {
                setEmptyLayout(getString(R.string.error_data), R.drawable.ic_nodata);
                return;
            }
            // The loader is hidden before the chart is built.
            setLoadingVisibility(false);
            try {
                generateAppInfGraphs();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Refetches with the new period first, then lets the base class handle the period.
     */
    @Override
    public void setTimePeriod(String period) {
        timePeriod = period;
        initData();
        super.setTimePeriod(period);
    }

    /**
     * Turns the selected label into a report type through getReportType and stops if it equals the
     * current reportType. Otherwise, when the label is one of the device_time_array entries, it
     * sets timePeriod from it, fetches again and records the position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String sel = (String) parent.getItemAtPosition(position);
        JSONUtil jsonUtil = JSONUtil.INSTANCE;
        String reType = jsonUtil.getReportType(sel);

        if (reportType.equals(reType)) {
            return;
        }
        String[] timePeriodArray = getResources().getStringArray(R.array.device_time_array);

        for (String day :timePeriodArray) {
            if (sel.equals(day)) {
                timePeriod = jsonUtil.getTimePeriod(sel);
                initData();
                setSelectedTimePosition(position);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
