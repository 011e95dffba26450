/*
 * Loads one application's traffic report on a background task, turns each series of the JSON reply
 * into time and value arrays, and draws them as a line graph with a tappable two-column legend. A
 * time spinner and an IN/OUT radio group rewrite the shared query fields (timePeriod, reportType)
 * and call initData, which checks the network and starts GetAppsGraph. That task fetches and
 * parses the reply off the main thread, storing it in graphData and yAxesName, then on the main
 * thread either shows an empty or error view or calls generateAppTraffic. The int array boolcolors
 * holds one shown/hidden flag per series and is shared by every legend touch handler, so each tap
 * redraws the chart from the current flags.
 */
package com.calvodex.opm.android.fragments;

import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to its own spinner and radio group, so a change to either goes through the same reload
 * path as the first load.
 */
public class NFAAppGraphFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
    private View parentView = null;
    private LinearLayout loadingLayout = null;
    LinearLayout trafficLayout = null;
    private LinearLayout mainLayout = null;
    TextView yAxisTitle = null;
    private Spinner timeSpinner = null;
    private RadioGroup inoutRadio = null;
    /**
     * Text of the last checked radio button; only the strings IN and OUT lead to a reload.
     */
    private String radioButton = "IN";
    private CardView chartCard = null;
    private LinearLayout emptyLayout = null;
    FrameLayout transparentLayout;
    boolean isPullToRefresh = false;
    /**
     * Replaced only when a reply carries a non-empty GraphData array, so an empty reply leaves the
     * previous series in place.
     */
    JSONArray graphData = new JSONArray();
    private Typeface varel_regular;
    /**
     * Series names passed to the graph as selected; the same list is cleared and refilled by the
     * legend handlers.
     */
    ArrayList<String> selectedInterfaces;

    /**
     * One flag per series, 1 for drawn and 0 for hidden; it is reassigned on every load and handed
     * by reference to the legend handlers, which change it in place.
     */
    int boolcolors[] = {0};
    String yAxesName = null, appName = null;
    boolean isLayer7 = true;
    /**
     * Query state read by GetAppsGraph on its background thread; timePeriod starts at hourly and
     * reportType is set to IN when arguments are present.
     */
    String timePeriod = "hourly", appId = null, reportType = null;

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    UIUtil uiUtil =UIUtil.INSTANCES;
    JSONUtil jUtil = JSONUtil.INSTANCE;
    /**
     * Value columns of each series, added by index in generateAppTraffic and used as the
     * first-pass source list.
     */
    ArrayList<double[]> appTrafChart = new ArrayList<>();
    /**
     * Reads the app name, app id and layer flag from the arguments before the views exist, since
     * initData later builds the request from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            appName = bundle.getString("app_name");
            String isLayer7  = bundle.getString("false");
            this.isLayer7 =Boolean.valueOf(isLayer7) ;
            appId = bundle.getString("app_id");
            reportType = "IN";
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation and only built once; a reused view is
        // first detached from its old parent, because Android rejects adding a view that already
        // has one.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.nfa_interface_application, null);
            initViews(parentView);
            initData();
        } else if (parentView.getParent() != null)
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        return parentView;
    }

    private void initViews(View view) {
        varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        loadingLayout = view.findViewById(R.id.pageLoadingView);
        inoutRadio = view.findViewById(R.id.inout_radio);
        timeSpinner = view.findViewById(R.id.time_spinner);
        String[] time_array =  this.getResources().getStringArray(R.array.device_time_array);
        setTimeReportSpinnerAdapter(timeSpinner, time_array);

        trafficLayout = view.findViewById(R.id.traffic_linearlayout) ;
        mainLayout = view.findViewById(R.id.main_layout);
        transparentLayout = view.findViewById(R.id.transparentLayout);
        yAxisTitle = view.findViewById(R.id.yaxis_title);
        emptyLayout = view.findViewById(R.id.emptyView);

        timeSpinner.setOnItemSelectedListener(this);
        inoutRadio.setOnCheckedChangeListener(this);

        // While the window has no focus, for instance when a popup opens, a half-transparent
        // overlay covers the page; it is stretched to the main layout's height only when the
        // chart, not the empty view, is showing, and hidden again when focus returns.
        timeSpinner.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    transparentLayout.setVisibility(View.GONE);
                } else {
                    if (emptyLayout.getVisibility() == View.GONE) {
                        transparentLayout.getLayoutParams().height = mainLayout.getHeight();
                        transparentLayout.requestLayout();
                    }
                    transparentLayout.setVisibility(View.VISIBLE);
                    transparentLayout.setAlpha(0.5F);
                }
            }
        });
    }

    /**
     * Every reload starts here; without a connection it shows the no-network view and starts no
     * task, so the previous chart is replaced by that message.
     */
    private void initData() {
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            setEmptyLayout(getString(R.string.no_network), R.drawable.ic_no_network);
            return;
        }
        // Passes an empty argument array, since the task reads its inputs from the fragment's
        // fields.
        OPMUtil.executeAsyncTask(new GetAppsGraph(), new String[0]);
    }

    /**
     * Hides the chart area and shows the message and picture; a null message replaces both with
     * the no-data text and image, whatever image was passed.
     */
    private void setEmptyLayout(String emptyMessage, int EmptyImage) {
        trafficLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        TextView emptyTextView = parentView.findViewById(R.id.emptyMessage);
        ImageView emptyImageView = parentView.findViewById(R.id.emptyImage);
        if (emptyMessage == null) {
            emptyMessage = getString(R.string.NoData);
            EmptyImage = R.drawable.ic_nodata;
        }
        emptyTextView.setText(emptyMessage);
        emptyImageView.setImageResource(EmptyImage);
    }

    private void setLoadingLayoutVisibility(boolean visibility) {
        if (visibility)
            loadingLayout.setVisibility(View.VISIBLE);
        else
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Looks up the checked button to read its label, then compares that label with the localized
     * IN and OUT strings to set reportType and reload.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        RadioButton selectedRadioButton = parentView.findViewById(checkedId);
        radioButton = selectedRadioButton.getText().toString();

        if (radioButton.equals(getString(R.string.IN))) {
            reportType = "IN";
            initData();
        } else if (radioButton.equals(getString(R.string.OUT))) {
            reportType = "OUT";
            initData();
        }

    }

    /**
     * Runs on the background thread inside GetAppsGraph, so it only stores data in fields and
     * touches no views.
     */
    private void parseDeviceReport(String deviceReportResponse) {
        JSONObject deviceReportResp = jUtil.getJSONObject(deviceReportResponse);
        JSONArray jsonGraphData;
        jsonGraphData = deviceReportResp.optJSONArray("GraphData");
        if (jsonGraphData != null && jsonGraphData.length()>0 )
            graphData = jsonGraphData;
        // optString gives an empty string when yAxis is absent, so the axis title then shows empty
        // text.
        yAxesName = deviceReportResp.optString("yAxis");
    }

    private void clearGraphLayout() {
        if (chartCard != null)
            chartCard.removeAllViews();
    }

    /**
     * Builds the per-series arrays from graphData, marks only the first series as shown, and draws
     * the first pass of the chart.
     */
    private void generateAppTraffic() throws ParseException {
        ArrayList<double[]> doubleList = new ArrayList<>();
        double dat[] = null;
        double xaxes[] = null;
        double tp[] = null;
        ArrayList<String> interfaces = new ArrayList<>();
        JSONObject jsObject;
        String interfacename = null;

        for (int i = 0; i < graphData.length(); i++) {
            jsObject = graphData.optJSONObject(i);
            if (jsObject != null) {
                interfacename = jsObject.optString("seriesname");
                // Keeps the text before the first bracket as the legend name, e.g. a series name
                // "eth0[3]" gives "eth0"; a name without a bracket is kept whole.
                interfacename = interfacename.split("\\[", 2)[0];
                interfaces.add(interfacename);
                JSONArray dataJson = jsObject.optJSONArray("data");
                // column 0 holds the time values, column 1 the traffic values
                dat = jUtil.parseTopIn(dataJson, 0);
                xaxes = jUtil.parseTopIn(dataJson, 0);
                tp = jUtil.parseTopIn(dataJson, 1);
                // Both appTrafChart and doubleList get column 1 of the series; doubleList is what
                // later passes redraw from when flags change.
                appTrafChart.add(i,tp);
                doubleList.add(i,jUtil.parseTopIn(dataJson, 1));
            }
        }

        // With three series this yields flags {1, 0, 0}, so the first draw shows one line and the
        // others start hidden.
        boolcolors = new int[interfaces.size()];
        for (int i = 0; i < (interfaces.size()); i++) {
            if (i == 0)
                boolcolors[i] = 1;
            else
                boolcolors[i] = 0;
        }

        // Starts the selection with the first series name only, matching the flags above; with no
        // series both stay empty.
        selectedInterfaces = new ArrayList<>();
        if (interfaces.size() > 0) {
            selectedInterfaces.add(interfaces.get(0));
        }

        int color1 = Color.rgb(239, 154, 154);
        int color2 = Color.rgb(255, 248, 127);
        int color3 = Color.rgb(230, 238, 156);
        int color4 = Color.rgb(179, 157, 219);
        int color5 = Color.rgb(128, 222, 234);
        int color6 = Color.rgb(128, 203, 196);
        int color7 = Color.rgb(241, 223, 183);
        createTopInchart(appTrafChart, dat, interfaces, boolcolors, xaxes, doubleList, Constants.COLORS_ARRAY, 0, selectedInterfaces);

    }

    /**
     * Draws the graph and rebuilds the legend; pass 0 derives the drawn series from the flags, any
     * other pass draws touchInGraphBack as given. The legend handlers call back here with pass 1.
     */
    private void createTopInchart(final ArrayList<double[]> touchInGraphBack, double[] dat, final ArrayList<String> interfacelist, final int[] boolcolors, double xaxes[], final ArrayList<double[]> graphdata, final int[] COLORS_ARRAY_LINEGRAPH, final int pass, final ArrayList<String> selectedInterface) throws ParseException {
        ArrayList<double[]> result = new ArrayList<>();
        int[] tempColorsArray = new int[interfacelist.size()];
        // Takes one color per series from the front of the shared palette, so the palette must
        // have at least as many entries as there are series or the copy throws.
        System.arraycopy(COLORS_ARRAY_LINEGRAPH, 0, tempColorsArray, 0, interfacelist.size());
        // first pass builds the series from the selection flags, later passes reuse the given list
        if (pass == 0) {
            for (int i = 0; i < interfacelist.size(); i++) {
                if (boolcolors[i] == 0)
                    result.add(null);
                else
                    result.add(graphdata.get(i));
            }
        } else {
            // A shallow clone, so the list can change without touching the caller's list while the
            // arrays inside are shared.
            result = (ArrayList<double[]>) touchInGraphBack.clone();
        }
        GridLayout gridview = new GridLayout(getActivity());
        // Clears the previous chart, axis label and legend so each redraw replaces rather than
        // stacks them.
        if (trafficLayout.getChildCount() != 0) {
            trafficLayout.removeAllViews();
        }
        CardView chartCard = null;

        // Hidden series are passed as null entries, so the list keeps one slot per series and
        // indexes still match the colors and names.
        View linegraphView = uiUtil.generateLinegraph(getActivity(), result, xaxes,
                tempColorsArray,
                interfacelist, false,
                null, null,
                yAxesName,
                selectedInterface);
        // A null view from the graph builder means nothing could be drawn, so the empty view is
        // shown and no legend is built.
        if (linegraphView != null) {
            emptyLayout.setVisibility(View.GONE);
            trafficLayout.setVisibility(View.VISIBLE);
            chartCard = getChartCard(linegraphView);
            trafficLayout.addView(chartCard);
            TextView axesTextView = getAxesNames();
            trafficLayout.addView(axesTextView);
        } else {
            setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
            return;
        }

        // Legend entries flow into two columns, e.g. four series give two rows of two.
        gridview.setPadding(120, 50, 0, 0);
        gridview.setColumnCount(2);
        for (int i = 0; i < interfacelist.size(); i++) {
            final int finalI = i;
            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.HORIZONTAL);

            View view = new View(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            // A shown series gets a filled dot in its palette color, a hidden one the outlined
            // circle drawable.
            if (boolcolors[i] == 1) {
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.getPaint().setColor(tempColorsArray[i]);
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setStrokeWidth(5);
                shapeDrawable.getPaint().setAntiAlias(true);

                view.setBackground(shapeDrawable);
            } else {
                view.setBackgroundResource(R.drawable.radio_circle);
                boolcolors[i] = 0;
            }
            linear.addView(view);

            TextView textView = new TextView(getActivity());
            textView.setPadding(20, 0, 100, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(param);
            textView.setText(interfacelist.get(i));
            textView.setTextColor(this.getResources().getColor(R.color.list_primary_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTypeface(varel_regular);
            linear.addView(textView);
            // Runs after the graph was built from the list, so it leaves the list empty for the
            // touch handlers, which refill it with the flagged names before redrawing.
            selectedInterface.clear();
            final int[] finalTempColorsArray = tempColorsArray;
            // Toggles this series, but refuses to leave fewer than two shown when hiding: with
            // flags {1, 1, 0}, touching index 1 gives count 2, so it is cleared to {1, 0, 0} and
            // redrawn; touching index 0 in {1, 0, 0} gives count 1 and nothing changes.
            View.OnTouchListener handleTouch = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ArrayList<double[]> selectedResult;
                    boolean anySelected = false;
                    // A hidden series is turned on before counting, so anySelected records that
                    // this touch is an add, not a removal.
                    if (boolcolors[finalI] == 0) {
                        anySelected = true;
                        boolcolors[finalI] = 1;
                    } else if (boolcolors[finalI] == 1) {
                        anySelected = false;
                    }
                    boolean anyError = true;
                    int count = 0;

                    for (int j = 0; j < finalTempColorsArray.length; j++) {
                        if (boolcolors[j] == 1)
                            count++;
                        else
                            continue;
                    }

                    // More than one flag set lets the change go ahead; a count of one or less
                    // leaves the chart as it is.
                    if (count > 1) {

                        anyError = false;
                    } else {
                        anyError = true;
                    }
                    // Rebuilds the list with nulls for hidden series and names for shown ones,
                    // then redraws with pass 1 so these exact series are used instead of being
                    // rebuilt.
                    if (!anyError) {
                        if (!anySelected)
                            boolcolors[finalI] = 0;

                        selectedResult = new ArrayList<>();
                        for (int i1 = 0; i1 < interfacelist.size(); i1++) {
                            if (boolcolors[i1] == 0) {
                                selectedResult.add(null);
                            } else {
                                selectedResult.add(graphdata.get(i1));
                                selectedInterface.add(interfacelist.get(i1) );
                            }
                        }
                        try {
                            createTopInchart(selectedResult, xaxes , interfacelist, boolcolors, xaxes, graphdata, COLORS_ARRAY_LINEGRAPH, 1, selectedInterface);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the view gets no later
                    // events of the gesture and the toggle runs once on the press.
                    return false;
                }
            };

            // The listener sits on the whole row, so touching either the dot or the name toggles
            // the series.
            linear.setOnTouchListener(handleTouch);
            gridview.addView(linear);
            gridview.setUseDefaultMargins(true);
            tempColorsArray = finalTempColorsArray;
        }
        trafficLayout.addView(gridview);
    }



    /**
     * Wraps the graph in the shared chart card at the fixed line-graph height; the card is emptied
     * first because it may still hold the previous graph.
     */
    private CardView getChartCard(View linegraphView) {
        CardView cardview = getAllChartLayout();
        cardview.setCardBackgroundColor(this.getResources().getColor(R.color.color_white));
        AbsListView.LayoutParams absparam = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.linegraph_height));
        linegraphView.setLayoutParams(absparam);
        cardview.removeAllViews();
        cardview.addView(linegraphView, absparam);
        return cardview;
    }

    /**
     * Sets up the y-axis title already in the layout and returns a new x-axis label whose text
     * comes from the current timePeriod.
     */
    private TextView getAxesNames() {
        yAxisTitle.setText(yAxesName);
        yAxisTitle.setTextColor(getActivity().getResources().getColor(R.color.listview_subtext));
        yAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.axis_title));
        yAxisTitle.setTypeface(varel_regular);
        String xAxesName = jUtil.getgraphTitle(timePeriod);
        TextView textView = new TextView(getActivity());
        textView.setText(xAxesName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.axis_title));
        textView.setTextColor(getActivity().getResources().getColor(R.color.menu_selector));
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(ll);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(varel_regular);
        textView.setPadding(0, 20, 0, 0);
        return textView;
    }

    /**
     * Stores the new period and reloads before passing it on to the base class.
     */
    @Override
    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
        initData();
        super.setTimePeriod(timePeriod);
    }

    /**
     * Maps the chosen label to a report type and acts only when it differs from the current
     * reportType; it then looks the label up in the time array, sets timePeriod from it, reloads
     * and remembers the position.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        String selectedtime = (String) adapterView.getItemAtPosition(position);
        String reportType = jUtil.getReportType(selectedtime);
        if (!this.reportType.equals(reportType)) {
            String[] time_array = this.getResources().getStringArray(R.array.device_time_array);
            for (String time : time_array) {
                if (selectedtime.equals(time)) {
                    timePeriod = jUtil.getTimePeriod(selectedtime);
                    isPullToRefresh = true; //To refresh the data
                    initData();
                    setSelectedTimePosition(position);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }




    /**
     * Fetches the report off the main thread; a failure is kept in ex and handled on the main
     * thread, because views can only be changed there.
     */
    class GetAppsGraph extends AsyncTask<String, Void, String> {
        String deviceReportResp = null;
        /**
         * Set only when the request throws, and it takes precedence over any reply in
         * onPostExecute.
         */
        ResponseFailureException ex = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoadingLayoutVisibility(true);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Layer-7 reports are requested by app id, the others by app name.
                String id = isLayer7 ? appId : appName;
                deviceReportResp = opmUtil.getApplicationData(timePeriod,  isLayer7,  id, reportType);
                // Parsing happens here, so graphData and yAxesName are ready before onPostExecute
                // draws.
                parseDeviceReport(deviceReportResp);
            } catch (ResponseFailureException e) {
                ex = e;
            }
            return deviceReportResp;
        }

        @Override
        protected void onPostExecute(String deviceReportResp) {
            // Stops once the fragment is detached, since getString and the views need an attached
            // fragment.
            if (!isAdded())
                return;
            setLoadingLayoutVisibility(false);
            // A request failure shows the server-error picture with the message derived from the
            // exception.
            if (ex != null) {
                setEmptyLayout(OPMDelegate.dINSTANCE.getCustomMessageFromException(ex), R.drawable.ic_server_error);
                return;
            }
            // A null or empty reply shows the data-error view; anything else is drawn from the
            // parsed fields.
            if (deviceReportResp != null && !deviceReportResp.equals("")) {
                setLoadingLayoutVisibility(false);
                try {
                    generateAppTraffic();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                setEmptyLayout(getString(R.string.error_data), R.drawable.ic_nodata);
            }
        }


    }
}
