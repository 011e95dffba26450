/*
 * Shows Wi-Fi scan results as a channel graph: each access point becomes a filled block on a
 * channel axis whose height is its signal in dBm plus 100, with a matching row list underneath. A
 * caller hands in scan data through setMapWifiPoT. initializeGraph flattens that data into
 * arrayWifiPoT. reinitializeGraphValues rebuilds the axis labels and calls populateGraphDataset,
 * which regroups by band, filters by the chosen signal mode and plots through
 * plotData_Based_On_Signal1 and populatePlotDataFromWifiPoT. Chart lines live in multiLines and
 * hidden networks in selectedVisibleNetworkData and globalCount; each band or mode change clears
 * these before a posted rebuild.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiMetadata;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.dummy.DummyContent;
import com.calvodex.wifimonitor.utility.DropboxHelper;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;
import com.zoho.charts.model.data.ChartData;
import com.zoho.charts.model.data.DataSet;
import com.zoho.charts.model.data.Entry;
import com.zoho.charts.model.datasetoption.LineRadarDataSetOption;
import com.zoho.charts.plot.charts.ZChart;
import com.zoho.charts.plot.components.AxisBase;
import com.zoho.charts.plot.components.Description;
import com.zoho.charts.plot.components.XAxis;
import com.zoho.charts.plot.components.YAxis;
import com.zoho.charts.plot.container.ChartContainer;
import com.zoho.charts.plot.formatter.ValueFormatter;
import com.zoho.charts.plot.handlers.ChartEventHandler;
import com.zoho.charts.plot.handlers.LinePanHandler;
import com.zoho.charts.plot.listener.GestureState;
import com.zoho.charts.plot.recognizer.EventRecognizer;
import com.zoho.charts.plot.recognizer.PinchEventRecognizer;
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer;
import com.zoho.charts.plot.utils.MPPointF;
import com.zoho.charts.plot.utils.Utils;
import com.zoho.charts.plot.utils.ViewPortHandler;
import com.zoho.charts.shape.IShape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.model.XYSeries;

/**
 * Views are bound in onViewCreated through initializePage. The UI components and the spinner must
 * be looked up before initializeVariables, because that step recolours the mode buttons and sets
 * the spinner selection. initializeGraph then needs chartContainer set before
 * reinitializeGraphValues can touch its legend. Band and signal-mode choices are read from and
 * written to GlobalContext, so they outlive this fragment instance.
 */
public class ChannelGraphFragment extends Fragment {

    private static String logtag = "MEWifiApp";
    public static boolean scanStatus = true;
    TextView connectivity;
    TextView frequency2_4, frequency5;
    LinearLayout datapage;
    private RecycleAdapter adapter;
    public ScrollView rootView;
    /**
     * Number of listed networks currently hidden from the graph. reinitializeGraphValues resets it
     * to zero and plotData_Based_On_Signal1 counts it back up from selectedVisibleNetworkData.
     * changeStateSelectedGraph refuses to hide another network once it equals networksList.size()
     * - 1. Example: with four rows and three hidden, a tap on the last visible row does nothing.
     */
    public  int globalCount=0;
    /**
     * Maps BSSID to row data for every network the user has tapped. The row's selectedState is
     * true while its line is drawn and false while hidden. Networks never tapped are absent and
     * are plotted by default. Band and mode changes clear this map, so hidden choices do not carry
     * over.
     */
    HashMap<String, wifi_network_data> selectedVisibleNetworkData;

    /**
     * Scan results grouped by string key into lists. It is null until setMapWifiPoT supplies data,
     * which is what initializeGraph checks to decide whether to show the scanning status message.
     * processScanResult replaces it with the band- and mode-specific grouping from MEWiFiManager.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat copy of mapWifiPoT built by convertMapIntoArray inside initializeGraph.
     * processScanResult regroups from this list, so each band or mode switch starts from this
     * snapshot rather than from a map a previous regrouping already narrowed.
     */
    ArrayList<WifiPoT> arrayWifiPoT = null;
    boolean showAllBssid = false;
    /**
     * Holds one chart DataSet per plotted network, identified by its label (the network name) and
     * objectData[0] (the BSSID). populatePlotDataFromWifiPoT replaces or appends entries here and
     * hands the whole list to the chart, so this list is what the chart draws.
     */
    ArrayList<DataSet> multiLines = new ArrayList<DataSet>();
    boolean is24GHz = true;

    boolean showDetails = false;
    boolean showBest  = true;
    boolean showWeak = false;
    boolean showGood = false;

    boolean showWeakSignals= false;

    wifi_network_data netname = null;
    /**
     * Maps a channel number to the metadata of each network plotted on it. It is recreated empty
     * on each reinitializeGraphValues and filled by populatePlotDataFromWifiPoT.
     */
    HashMap<Integer, ArrayList<WifiMetadata>> mapMetadata = null;

    DropboxHelper dropboxHelper = null;

    private Spinner spinner;
    private String feedback = null;
    ArrayAdapter<String> spinAdapter = null;

    Bitmap bitmapGraphAsImage = null;
    private String[] ghzlayout;

    /**
     * Rows backing the RecyclerView adapter, in the order they were built. A row's index is also
     * its colour code and the count passed to populatePlotDataFromWifiPoT, which reads the row
     * back by that index.
     */
    private List<wifi_network_data> networksList = new ArrayList<>();
    /**
     * Networks that passed the current mode's filter. The list is reused across rebuilds and
     * cleared each time in populateGraphDataset.
     */
    ArrayList<WifiPoT> tempWifiPoT = new ArrayList<WifiPoT>();
    View channelGraph = null;

    TextView textSignalInterferenceBest;
    private RecyclerView mRecyclerView;
    LinearLayout layout_signal_interference_best_layout;
    LinearLayout layoutWeakSignals;
    LinearLayout layout_signal_all_layout;
    LinearLayout layout_signal_good;
    TextView textSignalInterferenceAll;
    TextView textWeakSignals, textsignalgood;
    LinearLayout layoutGhzSelector;
    ZChart linechartgraph;
    ImageView buttonImgPauseResume, buttonImgShowDetails, buttonImgWeakSignals, buttonImgAll, buttonImgGoodSignals, buttonImgBest;
    ChartContainer chartContainer;
    TextView textShowDetails;
    TextView xAxisGraphTitle;
    TextView signalUnits;
    DataSet dataset;
    /**
     * The mode methods set this as best 0, good 1, weak 2 and all 3. That numbering differs from
     * the GlobalContext codes the same methods store: all 0, best 1, good 2, weak 3.
     */
    public int signalStrengthSelection;
    /**
     * Tick text indexed by integer x position. It is rebuilt for the current band in
     * reinitializeGraphValues and read by the x axis formatter.
     */
    ArrayList<String> labels;
    private GestureDetectorCompat mDetector;

    private int deviceWidth, deviceHeight;

    private View.OnClickListener buttonClickListener24GHz = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            set24GHz(true);
        }
    };

    private View.OnClickListener networkDetailsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast.makeText(getActivity().getApplicationContext(), " clicked ....", Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener buttonClickListener5GHz = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            set24GHz(false);
        }
    };

    private View.OnClickListener buttonClickListenerShowDetails = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setShowDetails();
        }
    };

    /**
     * Switches to best-signal mode and drops hidden choices. When lines exist, they are cleared
     * and the zoom is animated back before the rebuild. The rebuild is posted with no delay to the
     * looper of the thread running this click, so it runs after this callback has returned.
     */
    private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            globalCount = 0;
            setAllBest(true);
            rootView.setScrollY(0);
            selectedVisibleNetworkData.clear();
            if(!multiLines.isEmpty()) {
                multiLines.clear();
                resetZoom(linechartgraph, null);
            }
            new Handler().postDelayed(new Runnable() {@Override public void run() {
                reinitializeGraphValues();
            } }, 0);
        }
    };

    /**
     * Follows the same sequence as the best listener, but in all mode every network passes the
     * filter. globalCount is zeroed because no network is hidden once the recorded choices are
     * cleared.
     */
    private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            globalCount = 0;
            rootView.setScrollY(0);
            setAllBest(false);
            selectedVisibleNetworkData.clear();
            if(!multiLines.isEmpty()) {
                multiLines.clear();
                resetZoom(linechartgraph, null);
            }
            new Handler().postDelayed(new Runnable() {@Override public void run() {
                reinitializeGraphValues();
            } }, 0);
        }
    };

    /**
     * setShowWeakSignals already posts the rebuild. The clearing of multiLines after it still
     * happens first, because the posted runnable waits until this callback returns.
     */
    private View.OnClickListener buttonClickListenerShowWeakToggle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            globalCount = 0;
            selectedVisibleNetworkData.clear();
            setShowWeakSignals();
            if(!multiLines.isEmpty()) {
                multiLines.clear();
                resetZoom(linechartgraph, null);
            }
        }
    };

    /**
     * Switches to good mode with the same reset steps as the best and all listeners: choices
     * cleared, scroll at the top, lines cleared with a zoom reset, then a posted rebuild.
     */
    private View.OnClickListener buttonClickListenerShowGoodSignals = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            globalCount = 0;
            selectedVisibleNetworkData.clear();
            enableGoodSignals();
            rootView.setScrollY(0);
            if(!multiLines.isEmpty()) {
                multiLines.clear();
                resetZoom(linechartgraph, null);
            }
            new Handler().postDelayed(new Runnable() {@Override public void run() {
                reinitializeGraphValues();
            } }, 0);
        }
    };

    /**
     * Keeps the inflated layout in channelGraph, which every lookup in initializePage and
     * initializeGraph reads. It is inflated without attaching, because the fragment's container
     * receives the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return channelGraph =  inflater.inflate(R.layout.me_channel_graph_fragment,container,false);
    }

    /**
     * Runs after onCreateView has set channelGraph, so initializePage can find views in it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializePage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GlobalContext globalContext = (GlobalContext)getActivity().getApplication();
        Log.d(logtag,"coming on activity created......");
    }

    /**
     * Drops references into the destroyed view hierarchy. initializeGraph compares chartContainer
     * with the chart in the new layout and rebinds it when they differ.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecyclerView = null;
        channelGraph = null;
        spinner = null;
    }

    /**
     * Binds the band spinner and the two band text views. Spinner positions 0 and 1 map to 2.4 GHz
     * and 5 GHz through set24GHz; other positions are ignored. These strings must match the ones
     * in initializeVariables, because setfrequencySelector looks up positions there by exact text,
     * including the trailing spaces of the 5 GHz entry.
     */
    private void  initializespinner() {
        connectivity = channelGraph.findViewById(R.id.connectivity);
        datapage = channelGraph.findViewById(R.id.data_page);
        spinner= channelGraph.findViewById(R.id.spinnerNode);
        frequency2_4 = channelGraph.findViewById(R.id.frequency24);
        frequency5 = channelGraph.findViewById(R.id.frequency5);
        String[] bandSelection = new String[] { "2.4 Ghz", "5 Ghz  "};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, bandSelection);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        set24GHz(true);
                        break;
                    case 1:
                        set24GHz(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Wires the page in a fixed order: UI components and spinner first, because
     * initializeVariables recolours those buttons and selects the spinner band; then the
     * listeners; then initializeGraph. A tap on a list row toggles that network's line through
     * changeStateSelectedGraph and then rebuilds the whole graph, which reads the toggled state
     * back from selectedVisibleNetworkData.
     */
    private void  initializePage() {
        this.initializeUIComponents();
        rootView = channelGraph.findViewById(R.id.fullscrollviewLayout);
        mRecyclerView = channelGraph.findViewById(R.id.networkdetails);
        initializespinner();
        initializeVariables();
        initializeButtonListeners();

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

        initializeGraph();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(),mRecyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                changeStateSelectedGraph(position);
                reinitializeGraphValues();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Looks up the mode buttons, their labels and the axis captions. The captions start invisible,
     * and populateGraphDataset shows them only once at least one network passes the filter.
     */
    private void  initializeUIComponents(){
        textSignalInterferenceBest = (TextView) channelGraph.findViewById(R.id.text_signal_interference_best);
        layout_signal_interference_best_layout = (LinearLayout) channelGraph.findViewById(R.id.layout_signal_interference);
        layoutWeakSignals = (LinearLayout) channelGraph.findViewById(R.id.layout_weak_signals);
        layout_signal_all_layout = (LinearLayout) channelGraph.findViewById(R.id.layout_signal_all);
        layout_signal_good = (LinearLayout) channelGraph.findViewById(R.id.layout_signal_good);
        textSignalInterferenceAll = (TextView) channelGraph.findViewById(R.id.text_signal_interference_all);
        textWeakSignals = (TextView) channelGraph.findViewById(R.id.text_weak_signals);
        textsignalgood = (TextView) channelGraph.findViewById(R.id.text_good_signals);
        layoutWeakSignals = (LinearLayout)channelGraph.findViewById(R.id.layout_weak_signals);

        buttonImgWeakSignals = (ImageView) channelGraph.findViewById(R.id.button_img_weak_signals);
        buttonImgAll = (ImageView) channelGraph.findViewById(R.id.button_img_signal_all);
        buttonImgBest = (ImageView) channelGraph.findViewById(R.id.button_img_interference_best);

        buttonImgGoodSignals = (ImageView) channelGraph.findViewById(R.id.button_img_good_signals);

        xAxisGraphTitle = (TextView) channelGraph.findViewById(R.id.xAxistitle);
        xAxisGraphTitle.setVisibility(View.INVISIBLE);
        signalUnits = (TextView) channelGraph.findViewById(R.id.signalUnit);
        signalUnits.setVisibility(View.INVISIBLE);
    }

    /**
     * Each mode's layout, label and icon share one listener, so a tap anywhere on that group has
     * the same effect.
     */
    private void initializeButtonListeners() {

        textSignalInterferenceBest.setOnClickListener(buttonClickListenerBestSsids);
        layout_signal_interference_best_layout.setOnClickListener(buttonClickListenerBestSsids);
        buttonImgBest.setOnClickListener(buttonClickListenerBestSsids);

        textSignalInterferenceAll.setOnClickListener(buttonClickListenerAllSsids);
        layout_signal_all_layout.setOnClickListener(buttonClickListenerAllSsids);
        buttonImgAll.setOnClickListener(buttonClickListenerAllSsids);

        layoutWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);
        textWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);
        buttonImgWeakSignals.setOnClickListener(buttonClickListenerShowWeakToggle);

        textsignalgood.setOnClickListener(buttonClickListenerShowGoodSignals);
        layout_signal_good.setOnClickListener(buttonClickListenerShowGoodSignals);
        buttonImgGoodSignals.setOnClickListener(buttonClickListenerShowGoodSignals);


    }

    /**
     * Renders the chart plus all list rows into one white bitmap for export. Returns null when the
     * RecyclerView, its adapter or its rows are missing. A single view holder is created and
     * rebound for each position, so every row reuses the height measured for row 0 at the
     * RecyclerView's width.
     */
    public Bitmap GetGraphasImagetoExport(){
        if(this.mRecyclerView == null)
            return null;

        if(this.mRecyclerView.getAdapter() == null)
            return null;

        if(this.mRecyclerView.getAdapter().getItemCount() > 0) {
            int count = this.mRecyclerView.getAdapter().getItemCount();
            final RecyclerView.ViewHolder holder = this.mRecyclerView.getAdapter().createViewHolder(this.mRecyclerView, 0);
            this.mRecyclerView.getAdapter().onBindViewHolder(holder, 0);

            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(this.mRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());

            int chartbitmapWidth = linechartgraph.getWidth(), chartBitmapHeight = linechartgraph.getHeight();
            int observationHeaderHeight = holder.itemView.getMeasuredHeight();
            // The height leaves room for the chart, every row, and 600 px for captions and gaps.
            // Example: a 1000x700 chart with five 120 px rows gives a 1000x1900 bitmap.
            Bitmap recyclerWholeScrollBitmap= Bitmap.createBitmap(chartbitmapWidth, (chartBitmapHeight+ observationHeaderHeight * count) + 600, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(recyclerWholeScrollBitmap);
            cv.drawColor(Color.WHITE);
            // Density below 1 is raised to 1, so the text size and the left margin are at least 10
            // px. At density 2.75 the margin is (int)27.5 = 27 px.
            float density = Utility.getDeviceDensity(getActivity());
            if((int)density < 1) density =1;
            Paint pt = new Paint();
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();

            float margin = (int)(density*10);
            pt.setTextSize(margin);
            // Fixed offsets place the chart at (5, 30) and the dBm unit at (40, 80). The Channel
            // caption is centred 110 px below the chart height, and rows start 290 px below it.
            cv.drawBitmap(linechartgraph.getChartBitmap(), 5, 30, pt);
            cv.drawText("dBm",40,80, pt);
            String text = "Channel";
            cv.drawText(text,(chartbitmapWidth-pt.measureText(text))/2,chartBitmapHeight+110,pt);
            int top = chartBitmapHeight+290;
            // The drawing cache is rebuilt after every bind, so each row is captured with its own
            // content and then released.
            cv.drawBitmap(holder.itemView.getDrawingCache(), margin, top, pt);
            holder.itemView.setDrawingCacheEnabled(false);
            holder.itemView.destroyDrawingCache();
            top += holder.itemView.getMeasuredHeight();
            // Continues from row 1, because row 0 was bound and drawn above. top advances by the
            // same measured row height for each row.
            for (int i = 1; i < count; i++) {
                this.mRecyclerView.getAdapter().onBindViewHolder(holder, i);
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                cv.drawBitmap(holder.itemView.getDrawingCache(), margin, top, pt);
                top += holder.itemView.getMeasuredHeight();
                holder.itemView.setDrawingCacheEnabled(false);
                holder.itemView.destroyDrawingCache();
            }
            return recyclerWholeScrollBitmap;
        }
        return null;
    }

    /**
     * Flattens mapWifiPoT into a fresh arrayWifiPoT, skipping null or empty keys, null lists and
     * null entries. With a null or empty map the result is an empty list. Entries come out in the
     * map's key iteration order, which HashMap does not fix.
     */
    private void convertMapIntoArray() {
        Iterator<WifiPoT> itbn = null;
        WifiPoT potAlias = null;
        arrayWifiPoT = new ArrayList<>();

        if (mapWifiPoT != null && mapWifiPoT.size() > 0) {
            Set<String> setKey = mapWifiPoT.keySet();
            if (setKey != null && setKey.size() > 0) {
                Iterator<String> its = setKey.iterator();
                if (its != null) {
                    String key = null;
                    ArrayList<WifiPoT> list = null;
                    while (its.hasNext()) {
                        key = its.next();
                        if (key != null && key.length() > 0) {
                            list = mapWifiPoT.get(key);
                            if (list != null && list.size() > 0) {
                                itbn = list.iterator();
                                if (itbn != null) {
                                    while (itbn.hasNext()) {
                                        potAlias = itbn.next();
                                        if (potAlias != null) {
                                            arrayWifiPoT.add(potAlias);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads an int stored as a string in the app's private preferences, returning -1 when the key
     * is absent. Integer.valueOf throws NumberFormatException when the stored text is not a
     * number.
     */
    public  int getSharedValue(String key) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        String scan = sharedPreferences.getString(key, String.valueOf(-1));
        return Integer.valueOf(scan);
    }

    /**
     * Prepares the chart and the status banner, then triggers the first rebuild. With no scan data
     * yet, the data page shows only when the SCAN preference equals 1; an absent key reads as -1
     * and shows the scanning-disabled message. A second check hides the page again when Wi-Fi is
     * off and scan-always mode is unavailable. Once data exists, the page is shown. The chart work
     * is skipped without a view, and the rebuild is skipped without an activity.
     */
    public void initializeGraph()  {
        convertMapIntoArray();
        if(this.channelGraph != null) {
            // The chart is looked up and initialised once per layout; later calls only reapply its
            // settings.
            if(this.linechartgraph == null || this.chartContainer != this.channelGraph.findViewById(R.id.graphicalchart1)) {
                this.chartContainer = (ChartContainer)this.channelGraph.findViewById(R.id.graphicalchart1);
                this.linechartgraph = this.chartContainer.chart;
                this.linechartgraph.initChartProperties();
            }
            // Legend and tooltip are turned off through both enable setters and by hiding the
            // tooltip view. The same block is repeated before each rebuild and each plot.
            chartContainer.legend.setEnabled(false);
            chartContainer.legend.setEnable(false);
            chartContainer.tooltipView.setEnable(false);
            chartContainer.tooltipView.setEnabled(false);
            chartContainer.tooltipView.setVisibility(View.GONE);
            this.linechartgraph.setScaleEnabled(false);

            this.linechartgraph.setNoDataText("");
            // The second call wins, so the chart shows "Loading data ..." until
            // populateGraphDataset replaces it with empty text or the no-networks message.
            this.linechartgraph.setNoDataText("Loading data ...");

            Paint paint = new Paint();
            paint.setTextSize(30);

            paint.setColor(getResources().getColor(R.color.list_primary_text));

            this.linechartgraph.setNoDataPaint(paint);
            if (getActivity() != null && getActivity().getApplicationContext() != null) {
                WifiManager wifiManager=(WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (mapWifiPoT == null) {
                    int scan=-1;
                    scan= getSharedValue("SCAN");

                    if (scan!=1) {
                        this.datapage.setVisibility(View.GONE);
                        connectivity.setText(getResources().getString(R.string.scanning_disabled));
                        connectivity.setVisibility(View.VISIBLE);
                    } else {
                        this.datapage.setVisibility(View.VISIBLE);
                        connectivity.setVisibility(View.GONE);
                    }
                    if(wifiManager!=null) {
                        if (!wifiManager.isScanAlwaysAvailable() && !wifiManager.isWifiEnabled()) {
                            this.datapage.setVisibility(View.GONE);
                            connectivity.setText("Check WiFi Scanning Availability");
                            connectivity.setVisibility(View.VISIBLE);
                        }
                    }
                 } else {
                    this.datapage.setVisibility(View.VISIBLE);
                    connectivity.setVisibility(View.GONE);
                }
                reinitializeGraphValues();
            }
        }
    }

    public String getName() {
        return "channelGraph";
    }

    /**
     * Keeps a clone of the given map, so later puts or removals on the caller's map do not reach
     * it. HashMap.clone is shallow, though, so the lists inside are shared. A null argument leaves
     * the previous data in place. The new data is drawn only by a later initializeGraph or
     * rebuild, and only initializeGraph refreshes arrayWifiPoT from it.
     */
    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> statsMapWifiPoT) {
        if(statsMapWifiPoT != null) {
            mapWifiPoT = (HashMap<String, ArrayList<WifiPoT>>) statsMapWifiPoT.clone();
        }
    }


    /**
     * Rebuilds the graph from current state. It resets the labels, the metadata and globalCount,
     * lets populateGraphDataset refilter and plot, and then asks the chart to redraw. Band
     * changes, mode changes, the details toggle and row taps all end here.
     */
    public void reinitializeGraphValues(){
        DataSet dataset;

        chartContainer.legend.setEnabled(false);
        chartContainer.legend.setEnable(false);
        chartContainer.tooltipView.setEnable(false);
        chartContainer.tooltipView.setEnabled(false);
        chartContainer.tooltipView.setVisibility(View.GONE);
        if(getActivity() == null)
            return;

        signalUnits.setVisibility(View.INVISIBLE);
        xAxisGraphTitle.setVisibility(View.INVISIBLE);

        ArrayList<Entry> yVals = new ArrayList<>();
            mapMetadata = new HashMap<>();

        labels = new ArrayList<>();
        // 2.4 GHz labels put channel n at index n, so index 1 is "1" and index 13 is "13". Blanks
        // sit at 0, 14 and 15, so the right edge of a channel 13 block at x = 15 still falls
        // inside the label list.
        if (is24GHz) {
            labels.add("");
            labels.add("1");
            labels.add("2");
            labels.add("3");
            labels.add("4");
            labels.add("5");
            labels.add("6");
            labels.add("7");
            labels.add("8");
            labels.add("9");
            labels.add("10");
            labels.add("11");
            labels.add("12");
            labels.add("13");
            labels.add(""); labels.add("");
        } else {
            labels.add("");
            labels.add("");
            labels.add("36");
            labels.add("");
            labels.add("40");
            labels.add("");
            labels.add("44");
            labels.add("");
            labels.add("48");
            labels.add("");
            labels.add("52");
            labels.add("");
            labels.add("56");
            labels.add("");
            labels.add("60");
            labels.add("");
            labels.add("64");
            labels.add("");
            labels.add("149");
            labels.add("");
            labels.add("153");
            labels.add("");
            labels.add("157");
            labels.add("");
            labels.add("161");
            labels.add("");
            labels.add("165");
            labels.add("");

        }

            // This empty data set is only kept in the dataset field; the graph itself is built
            // from multiLines.
            dataset = new DataSet(yVals, "", ZChart.ChartType.LINE);
            dataset.setHighlightEnabled(false);

            this.dataset = dataset;
            // globalCount is recounted from zero during plotting, from the hidden entries in
            // selectedVisibleNetworkData.
            globalCount=0;
        populateGraphDataset();

            linechartgraph.notifyDataSetChanged(true);
            linechartgraph.invalidate();

    }

    /**
     * Restores saved state from GlobalContext: the band through setfrequencySelector, the details
     * flag, and the signal mode with its button colours (1 best, 0 all, 3 weak, anything else
     * good). It also marks this screen as mode and menu 1, records usage counts and wires the band
     * text views. The band click handlers call set24GHz before setfrequencySelector, because
     * setfrequencySelector reads the band back from GlobalContext.
     */
    private void initializeVariables() {
        ((GlobalContext) getActivity().getApplication()).setCurrentMode(1);
        ((GlobalContext) getActivity().getApplication()).setCurrentMenuSelection(1);
        showAllBssid = false;

        selectedVisibleNetworkData = new HashMap<String, wifi_network_data>();

        ghzlayout = new String[]{"2.4 Ghz", "5 Ghz  "};

        spinAdapter = new ArrayAdapter<String>(getActivity().getApplication(), R.layout.spinner_item, ghzlayout);

        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);

        ((GlobalContext) getActivity().getApplication()).setStopScanInAnalyzer(false);
        setfrequencySelector();
        frequency5.setOnClickListener(view -> {

            set24GHz(false);
            setfrequencySelector();

        });

        frequency2_4.setOnClickListener(view -> {

            set24GHz(true);
            setfrequencySelector();

        });


        // A stored 1 means details are hidden; any other value shows them.
        if(((GlobalContext) getActivity().getApplication()).getCurrentShowDetailsSelection() == 1) {
            showDetails = false;

        } else {
            showDetails = true;
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountShowDetailsOption();
        }

        if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == 1) {
            showBest = true;
            showWeakSignals = false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            buttonImgBest.setColorFilter(buttonImgBest.getContext().getResources().getColor( R.color.blue), PorterDuff.Mode.SRC_ATOP);
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.blue));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
        }  else if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == 0) {
            showBest = false;
            showWeakSignals = false;
            showGood = false;
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.blue));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgAll.setColorFilter(buttonImgAll.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
            textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();
        } else if(((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection() == 3){
            showWeakSignals = true;
            showBest = false;
            showGood = false;
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
            buttonImgWeakSignals.setColorFilter(buttonImgWeakSignals.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            textWeakSignals.setTextColor(getResources().getColor(R.color.blue));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
            textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
        }else{
            showWeakSignals = false;
            showBest = false;
            showGood = true;
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
            buttonImgGoodSignals.setColorFilter(buttonImgGoodSignals.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            textsignalgood.setTextColor(getResources().getColor(R.color.blue));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
            textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountGoodSignalsOption();
        }

        // The device size is kept only when the utility returns at least a width and a height.
        ArrayList<Integer> dims = Utility.getDeviceDimensions(getActivity());
        if(dims != null && dims.size() >= 2) {
            deviceWidth = dims.get(0);
            deviceHeight = dims.get(1);
        }
    }

    /**
     * Mirrors the stored band (0 is 2.4 GHz, anything else 5 GHz) into is24GHz, the spinner and
     * the two band tabs. Spinner positions come from spinAdapter by exact text, so these strings
     * must match those in initializespinner. Setting the selection can fire the spinner's
     * listener, which calls set24GHz for the same band.
     */
    private void setfrequencySelector(){
        if(((GlobalContext) getActivity().getApplication()).getCurrentBandSelection() == 0) {
            is24GHz = true;
            spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();
            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.whitecolor));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_5));
            frequency5.setTextColor(getResources().getColor(R.color.unselected_text_color));
        } else {
            is24GHz = false;
            spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
            frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_24));
            frequency2_4.setTextColor(getResources().getColor(R.color.unselected_text_color));
            frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_5));
            frequency5.setTextColor(getResources().getColor(R.color.whitecolor));

        }
    }

    // filters the scanned networks by the selected signal mode and plots them
    private void populateGraphDataset() {

        // Without scan data nothing changes and the chart keeps its previous no-data text. With
        // data, the method fills tempWifiPoT, builds rows and lines through
        // plotData_Based_On_Signal1, and sizes the list to fit all rows.
        if (mapWifiPoT != null) {

            // Regrouping replaces mapWifiPoT with the grouping for the current band and mode
            // before its keys are read below.
            if (showAllBssid == false) {
                arrayWifiPoT.size();
                processScanResult();
            }

            Set<String> setKey = mapWifiPoT.keySet();

            // The adapter wraps networksList itself, so rows that plotData_Based_On_Signal1 adds
            // after the clear below show up in it.
            adapter = new RecycleAdapter(networksList);

            networksList.clear();
            DummyContent.clearValues();

            tempWifiPoT.clear();
            
            if (setKey != null) {
                Iterator<String> its = setKey.iterator();
                ArrayList<WifiPoT> listwifipot = null;
                String key = null;

                int innercount = 0;
                int maximum = 0;
                while (its.hasNext()) {
                    key = its.next();
                    if (key != null) {
                        listwifipot = mapWifiPoT.get(key);
                        if (listwifipot != null) {

                            maximum = listwifipot.size();

                            // Best mode keeps only the first entry of each group; the other modes
                            // walk the whole list.
                            if (showBest && maximum != 0) {
                                maximum = 1;
                            }

                            for (innercount = 0; innercount < maximum; innercount++) {
                                WifiPoT wifiPot = listwifipot.get(innercount);
                                if (wifiPot != null) {

                                    // The cut-off is -78 dBm. Best and good keep signals stronger
                                    // than that, weak keeps -78 and anything lower, and all keeps
                                    // everything. Example: -77 dBm passes good, while -78 dBm goes
                                    // to weak. Each match is inserted at the front, so tempWifiPoT
                                    // ends up in reverse visiting order.
                                    if (showBest) {
                                        if (wifiPot.getSignalLeveldBm() > -78) {
                                            tempWifiPoT.add(0, wifiPot);
                                        }
                                    } else if (showWeakSignals) {
                                        if (wifiPot.getSignalLeveldBm() <= -78) {
                                            tempWifiPoT.add(0, wifiPot);
                                        }

                                    } else if (showGood) {
                                        if (wifiPot.getSignalLeveldBm() > -78) {
                                            tempWifiPoT.add(0, wifiPot);
                                        }
                                    } else {
                                        tempWifiPoT.add(0, wifiPot);
                                    }
                                }
                            }
                        }
                    }
                }

                // Axis captions are shown and networks plotted only when something passed the
                // filter; otherwise the no-networks message is set instead.
                if (tempWifiPoT != null && tempWifiPoT.size() > 0) {
                    xAxisGraphTitle.setVisibility(View.VISIBLE);
                    signalUnits.setVisibility(View.VISIBLE);
                    plotData_Based_On_Signal1(tempWifiPoT);
                    linechartgraph.setNoDataText("");
                } else {
                    signalUnits.setVisibility(View.INVISIBLE);
                    xAxisGraphTitle.setVisibility(View.INVISIBLE);

                    linechartgraph.setNoDataText(" No Networks found in scan");
                    Paint paint = new Paint();
                    paint.setTextSize(30);

                    paint.setColor(getResources().getColor(R.color.list_primary_text));
                    linechartgraph.setNoDataPaint(paint);
                }
            }
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setNestedScrollingEnabled(false);

            // The list height is one sample row's measured height times the row count, with nested
            // scrolling off, so the list lays out fully inside the outer scroll view. Example: 80
            // px rows and six networks give a 480 px list.
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            View observationtOrderMapTempRow = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.wifinetwork_details, null);
            observationtOrderMapTempRow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            observationtOrderMapTempRow.getMeasuredWidth();
            int observationHeaderHeight = observationtOrderMapTempRow.getMeasuredHeight();
            layoutParams.height = observationHeaderHeight * networksList.size();
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Single-network form of the plotting step. It adds a row for po at index count and plots it,
     * unless selectedVisibleNetworkData marks it hidden, in which case globalCount rises instead.
     * populatePlotDataFromWifiPoT reads the row at networksList index count, so networksList must
     * hold exactly count rows before the call. Returns count + 1 for the next network.
     */
    public int plotData_Based_On_Signal(WifiPoT po , int count){

        wifi_network_data networkName=new wifi_network_data();
        networkName.setNetworkName(po.getSsid());
        networkName.setAliasName(po.getAlias());
        networkName.setWifiMacAddress(po.getBssid());
        networkName.setChannel((MEWiFiManager.getChannelForMHzFrequency(po.getFrequencyMHz())));
        networkName.setSignalStrength(po.getSignalLeveldBm());

        float density = Utility.getDeviceDensity(getActivity().getApplicationContext());
        // The swatch side is ten times the integer density, and at least 10 px. Density 2.75
        // truncates to 2 and gives 20 px.
        int bitmapplotsize = ((int)density < 1) ? 1 : (int) density;
        bitmapplotsize = 10 * bitmapplotsize;
        Bitmap networkColor = Bitmap.createBitmap(bitmapplotsize, bitmapplotsize, Bitmap.Config.ARGB_8888);

        networkName.setColorCode(Utility.getColorForCode(count));
        networkName.setBitmapColor(networkColor);
        networkName.setBitmapWidth(bitmapplotsize);
        networksList.add(networkName);

        wifi_network_data networkalreadythere=null;

        if(selectedVisibleNetworkData.size()>0) {
            if ((networkalreadythere = selectedVisibleNetworkData.get(networkName.getWifiMacAddress().toString())) != null) {
                if (networkalreadythere.getSelectedState() == true) {
                    populatePlotDataFromWifiPoT(po, count);
                    networkName.setSelectedState(networkalreadythere.getSelectedState());
                } else {
                    networkName.setSelectedState(false);
                    globalCount++;
                }
            } else {
                populatePlotDataFromWifiPoT(po, count);
            }
        } else {
            populatePlotDataFromWifiPoT(po, count);
        }
        return count + 1;
    }

    /**
     * Builds a row for each filtered network first and plots in a second pass, because
     * populatePlotDataFromWifiPoT looks rows up by index in networksList. Row i gets colour code
     * i. Networks without a recorded choice are plotted. Recorded visible ones are plotted and
     * marked selected. Recorded hidden ones stay off the graph and add to globalCount.
     */
    public void plotData_Based_On_Signal1(ArrayList<WifiPoT> po){
        int size = po.size();
        HashMap<String,WifiPoT> channelPlotting = new HashMap<>();
        float density = Utility.getDeviceDensity(getActivity().getApplicationContext());
        int bitmapplotsize = ((int) density < 1) ? 1 : (int) density;
        bitmapplotsize = 10 * bitmapplotsize;

        for (int i =0;i<size;i++) {
            WifiPoT wifiPoT = po.get(i);
            wifi_network_data networkName = new wifi_network_data();
            networkName.setNetworkName(wifiPoT.getSsid());
            networkName.setAliasName(wifiPoT.getAlias());
            networkName.setWifiMacAddress(wifiPoT.getBssid());
            networkName.setChannel((MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz())));
            networkName.setSignalStrength(wifiPoT.getSignalLeveldBm());

            Bitmap networkColor = Bitmap.createBitmap(bitmapplotsize, bitmapplotsize, Bitmap.Config.ARGB_8888);

            networkName.setColorCode(Utility.getColorForCode(i));
            networkName.setBitmapColor(networkColor);
            networkName.setBitmapWidth(bitmapplotsize);
            networksList.add(networkName);

            if (selectedVisibleNetworkData.size() > 0) {
                wifi_network_data networkalreadythere = null;
                if ((networkalreadythere = selectedVisibleNetworkData.get(networkName.getWifiMacAddress().toString())) != null) {

                    if (networkalreadythere.getSelectedState() == true) {
                        networkName.setSelectedState(networkalreadythere.getSelectedState());
                        adapter.notifyDataSetChanged();
                        //plot only when a signal is selected
                        channelPlotting.put(i+"", wifiPoT);
                    } else if (globalCount <= (size - 1)) {
                        networkName.setSelectedState(networkalreadythere.getSelectedState());
                        adapter.notifyDataSetChanged();
                        globalCount++;
                    } else {
                        channelPlotting.put(i+"", wifiPoT);
                    }
                } else {
                    channelPlotting.put(i+"", wifiPoT);
                }
            } else {
                channelPlotting.put(i+"", wifiPoT);
            }
        }
        mRecyclerView.setAdapter(adapter);
        // Gathers the name and BSSID of each recorded network, so that lines for networks without
        // a record can be dropped from multiLines. With no records at all, every line is dropped,
        // and the plotting loop below rebuilds them.
        List<wifi_network_data> selectedNetwork=new ArrayList<wifi_network_data>(selectedVisibleNetworkData.values());
        List<List<String>> processedSelectedNetworkData = new ArrayList<>();

        for(wifi_network_data wd:selectedNetwork) {
            List<String> processSelectedData = new ArrayList<>();
            processSelectedData.add(wd.getNetworkName());
            processSelectedData.add(wd.getWifiMacAddress());
            processedSelectedNetworkData.add(processSelectedData);
        }

        if(!multiLines.isEmpty()) {
            Iterator<DataSet> multilinesIterator = multiLines.iterator();

            while (multilinesIterator.hasNext()) {
                DataSet line = multilinesIterator.next();
                boolean rangeContains = false;
                for(List<String> networklist:processedSelectedNetworkData) {
                    if(networklist.get(0).equals(line.getLabel()) &&
                            networklist.get(1).equals(line.objectData.get(0))) {
                        rangeContains = true;
                        break;
                    }
                }
                if(!rangeContains) {
                    multilinesIterator.remove();
                }
            }
        }

        // channelPlotting is keyed by the row index as text, so each plotted network keeps its
        // colour and row. HashMap iteration order, and with it the line order in multiLines, is
        // not fixed.
        Set<String> setKey=channelPlotting.keySet();
        Iterator<String> its = setKey.iterator();
        while (its.hasNext()) {
           String key = its.next();
           populatePlotDataFromWifiPoT(channelPlotting.get(key), Integer.parseInt(key));
        }
    }

    /**
     * Toggles the tapped row's line on the chart and records the choice in
     * selectedVisibleNetworkData, keyed by BSSID. The matching line is found in multiLines by
     * network name and BSSID, and stays null when none matches. Hiding is refused once globalCount
     * equals networksList.size() - 1. Showing a hidden network adds its line back and lowers
     * globalCount. Example: five rows with four hidden leave globalCount at 4, and taps on the
     * last visible row change nothing.
     */
    private void changeStateSelectedGraph(int position) {
        netname = networksList.get(position);

        String selectedNetworkBssID = networksList.get(position).getWifiMacAddress();
        DataSet removeline = null;
        Iterator<DataSet> multilinesIterator = multiLines.iterator();
        while(multilinesIterator.hasNext()){
            DataSet line = multilinesIterator.next();
            if(netname.getNetworkName().equals(line.getLabel()) &&
               selectedNetworkBssID.equals(line.objectData.get(0))) {
                removeline = line;
                break;
            }
        }

       // With no recorded choices yet, every row is visible, so a tap can only hide.
       if(selectedVisibleNetworkData.size() == 0) {
            if(globalCount != (networksList.size()-1)) {
                linechartgraph.removeDataSet(removeline, 0);
                netname.setSelectedState(false);
                globalCount++;
                Log.d(logtag,"selected "+netname.getWifiMacAddress() +" Global count "+globalCount);
                selectedVisibleNetworkData.put(netname.getWifiMacAddress(),netname);
            }
        } else if(selectedVisibleNetworkData.size() > 0){
            wifi_network_data network = null;
            Log.d(logtag, "network already selected "+netname.getWifiMacAddress());
            String key = netname.getWifiMacAddress();
           if((network = selectedVisibleNetworkData.get(key)) != null) {
               if(network.getSelectedState()) { // network is currently shown in graph
                   if(globalCount != (networksList.size() - 1)) {
                       linechartgraph.removeDataSet(removeline, 0);
                       globalCount++;
                       network.setSelectedState(false);
                   } else {
                       return;
                   }
               } else { // network is currently hidden from graph
                   linechartgraph.addDataSet(removeline,0);
                   globalCount--;
                   network.setSelectedState(true);
               }
               selectedVisibleNetworkData.put(key.toString(),network);
            } else { //network is selected from table
               if(globalCount != (networksList.size()-1)) {
                   linechartgraph.removeDataSet(removeline, 0);
                   globalCount++;
                   netname.setSelectedState(false);
                   selectedVisibleNetworkData.put(netname.getWifiMacAddress(), netname);
               }
           }
       }
    }


    /**
     * Turns one network into a filled outline on the chart and stores it in multiLines, replacing
     * a line with the same name and BSSID or appending a new one. The y value is signal dBm + 100,
     * so -60 dBm is drawn at 40. The chart is re-initialised and handed the whole multiLines list
     * on each call, and the gesture handlers are reattached. count selects the colour and the
     * networksList row whose name and BSSID label the line.
     */
    private void populatePlotDataFromWifiPoT(WifiPoT po, int count){

        linechartgraph.initChartProperties();
        chartContainer.legend.setEnabled(false);
        chartContainer.legend.setEnable(false);
        chartContainer.tooltipView.setEnable(false);
        chartContainer.tooltipView.setEnabled(false);
        chartContainer.tooltipView.setVisibility(View.GONE);

        ArrayList<Entry> eachgroupYVals=new ArrayList<Entry>();

        if(po != null ) {

            // frequency holds the channel number returned for the MHz value; the metadata map
            // below is keyed by it too.
            int frequency = MEWiFiManager.getChannelForMHzFrequency(po.getFrequencyMHz());
            int gapBetweenChannels = 1;

            // When GlobalContext asks for zoom, x positions are stretched by 3 on devices of 6
            // inches or less with density at most 2.0, and by 2 otherwise. Without zoom the factor
            // is 1.
            if(((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
                boolean is6Inch = Utility.isDevice6InchOrLesser(getActivity().getApplicationContext());
                if(is6Inch && Utility.getDeviceDensity(getActivity().getApplicationContext()) <= 2.0){
                    gapBetweenChannels = 3;
                } else {
                    gapBetweenChannels = 2;
                }
            }
            XYSeries xySeries_3;
            if ((po.getAlias() != null) && (po.getAlias().length() > 0)) {
                xySeries_3 = new XYSeries("");
            } else {
                xySeries_3 = new XYSeries("");

            }

            // 5 GHz channels are mapped onto the label positions (36 -> 2, 149 -> 18)
            int channel = frequency;
            // Channels below 2 get no bottom-left corner; a single top point at x = -1 starts the
            // outline. Example for channel 1 at gap 1: (-1, h), followed by (3, h) and (3, 0) from
            // the right edge below.
            if((channel-2)>=0){
                if(is24GHz){
                    // 2.4 GHz blocks run from channel - 2 to channel + 2, both scaled by the gap.
                    // Example: channel 6 at gap 1 spans x 4 to 8, centred on label 6.
                    channel = (frequency -2)*gapBetweenChannels;
                    xySeries_3.add(channel, 0);
                    xySeries_3.add(channel, po.getSignalLeveldBm() + 100);
                    Entry yVals1 = new Entry(channel, 0.0f);
                    yVals1.setLabel(Integer.valueOf(count).toString());
                    eachgroupYVals.add(yVals1);
                    Entry yVals2=new Entry(channel, po.getSignalLeveldBm() + 100);
                    yVals2.setLabel(Integer.valueOf(count).toString());
                    eachgroupYVals.add(yVals2);}
                else {
                    // The 5 GHz left edge subtracts 113 for channels 149 and up and 32 below them,
                    // then halves. Example: channel 36 gives (36 - 2 - 32) / 2 = 1 and channel 149
                    // gives (149 - 2 - 113) / 2 = 17; integer division drops any half.
                    channel = (frequency - 2 - (frequency >= 149 ? 113 : 32))/2;
                    channel = channel*gapBetweenChannels;
                    xySeries_3.add(channel , 0);
                    xySeries_3.add(channel ,po.getSignalLeveldBm() + 100);
                    Entry yvals3 =new Entry(channel,0);
                    yvals3.setLabel(Integer.valueOf(count).toString());
                    eachgroupYVals.add(yvals3);
                    Entry yvals4=new Entry(channel,po.getSignalLeveldBm() + 100);
                    yvals4.setLabel(Integer.valueOf(count).toString());
                    eachgroupYVals.add(yvals4);
                    Log.d(logtag,"series 5ghz dbm "+(po.getSignalLeveldBm() + 100)+" channel "+channel);
                }
            } else {
                Entry yVals =new Entry(-1.0f,po.getSignalLeveldBm() + 100);
                yVals.setLabel(Integer.valueOf(count).toString());
                eachgroupYVals.add(yVals);
                xySeries_3.add(-1, po.getSignalLeveldBm() + 100);
            }

            // Both top points share the signal height, so each network draws as a flat-topped
            // block: (left, 0), (left, h), (right, h), (right, 0).
            if (is24GHz) {
                double rightEdge = (frequency + 2) * gapBetweenChannels;
                Entry yVals5 = new Entry(rightEdge, po.getSignalLeveldBm() + 100);
                yVals5.setLabel(Integer.valueOf(count).toString());
                eachgroupYVals.add(yVals5);
                Entry yVals6 = new Entry(rightEdge, 0.0);
                yVals6.setLabel(Integer.valueOf(count).toString());
                eachgroupYVals.add(yVals6);
                xySeries_3.add(rightEdge, po.getSignalLeveldBm() + 100);
                xySeries_3.add(rightEdge, 0);
            } else {
                // The matching right edge: channel 36 gives (36 - 32) / 2 + 1 = 3 and channel 149
                // gives (149 - 113) / 2 + 1 = 19. Each 5 GHz block is therefore two positions wide
                // around its label.
                double rightEdge = ((frequency - (frequency >= 149 ? 113 : 32)) / 2 + 1) * gapBetweenChannels;
                xySeries_3.add(rightEdge, po.getSignalLeveldBm());
                xySeries_3.add(rightEdge, -100);
                Entry yVals5 = new Entry(rightEdge, (float) (po.getSignalLeveldBm() + 100));
                yVals5.setLabel(Integer.valueOf(count).toString());
                eachgroupYVals.add(yVals5);
                Entry yVals6 = new Entry(rightEdge, 0.0);
                yVals6.setLabel(Integer.valueOf(count).toString());
                eachgroupYVals.add(yVals6);
            }

            float axes[] = new float[]{0f, 0f};

            // A fresh left axis is created on each call. Its labels subtract 100 from the plotted
            // value, turning 40 back into -60 dBm.
            YAxis leftyAxis = linechartgraph.createYAxis(YAxis.AxisDependency.LEFT);
            leftyAxis.enableGridDashedLine(2f, 2f, 2f);

            leftyAxis.setDrawGridLines(false);
            leftyAxis.setAxisIndex(0);
            leftyAxis.setLabelRotationAngle(0f);
            leftyAxis.setScaleType(AxisBase.ScaleType.LINEAR);

            leftyAxis.setDrawGridLines(true);
            leftyAxis.setTextSize(14f);
            leftyAxis.setTextColor(getResources().getColor(R.color.text_primary));
            leftyAxis.setGridColor(Color.rgb(187, 187, 187));
            leftyAxis.setGridDashedLine(new DashPathEffect(axes, 0f));
            leftyAxis.setDrawTopYLabelEntry(true);
            leftyAxis.setEnabled(true);
            leftyAxis.setValueFormatter(new ValueFormatter() {

                @Override
                public String getAxisLabel(double value, AxisBase axis) {
                    return "" + ((int)value - 100);
                }
            });
                XAxis topAxis = linechartgraph.getXAxis();
                topAxis.setTextColor(getResources().getColor(R.color.text_primary));
                topAxis.setEnabled(true);
                topAxis.setMaximumDecimalInterval(0d);
                topAxis.setCustomAxisMinimum(0);
                topAxis.setDrawGridLines(false);
                topAxis.setDrawLabels(false);
                topAxis.setTextSize(14f);
                topAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                topAxis.setDrawLabels(true);
                topAxis.setDrawAxisLine(true);
                topAxis.setScaleType(AxisBase.ScaleType.LINEAR);
                // Ticks show the label at the truncated x position for positions 1 up to
                // labels.size() - 1, and nothing elsewhere; x = 6.7 shows labels[6].
                topAxis.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getAxisLabel(double value, AxisBase axis) {

                        if (((int) value < labels.size()) && ((int) value) > 0) {
                            return labels.get((int) value);

                        } else {
                            return "";
                        }
                    }
                });

                chartContainer.tooltipView.setEnable(false);
                chartContainer.tooltipView.setEnabled(false);
                chartContainer.tooltipView.setVisibility(View.GONE);

                String rssid = networksList.get(count).getNetworkName();
                ArrayList<Object> objectData=new ArrayList<>();
                objectData.add(networksList.get(count).getWifiMacAddress());
                DataSet line1 = new DataSet(eachgroupYVals,rssid,ZChart.ChartType.LINE);
                line1.objectData=objectData;
                boolean contains =false;
                // A line counts as the same network when both its label and its BSSID match. It is
                // then replaced in place, so its position in multiLines is kept.
                for(int i =0;i<multiLines.size();i++){
                   DataSet set = multiLines.get(i);
                   if(set.getLabel().equals(line1.getLabel()) &&
                           set.objectData.get(0).equals(line1.objectData.get(0))) {
                       contains = true;
                       multiLines.set(i,line1);
                       break;
                   }
                }
                if(!contains) {
                    multiLines.add(line1);
                }
                LineRadarDataSetOption lineRadarDataSetOption = new LineRadarDataSetOption();
                lineRadarDataSetOption.getShapeProperties();
                line1.setDataSetOption(lineRadarDataSetOption);

                line1.setColor(Utility.getColorForCode(count));
                ArrayList<DataSet> oneLine=new ArrayList<DataSet>();
                oneLine.add(line1);

                line1.setDrawValues(false);
                line1.setHighlightEnabled(false);

                Description description=new Description();
                description.setText("");
                linechartgraph.setDescription(description);
                System.out.println(multiLines);
                // The chart receives every line in multiLines, not just this one, so after the
                // last call of a rebuild it holds all plotted networks.
                ChartData data = new ChartData(multiLines);
                System.out.println(multiLines);
                linechartgraph.setData(data,true);

                // The fill and its alpha of 50 are set on the option object that was attached to
                // the line above.
                lineRadarDataSetOption.drawFilled = true;
                line1.setColor(Utility.getColorForCode(count));
                line1.setDrawValues(false);
                lineRadarDataSetOption.areaFllAlpha = 50;
                Utils.convertDpToPixel(1.5f);
            // A pinch zooms around the gesture's starting midpoint, scrolling pans, and a double
            // tap animates the zoom back.
            linechartgraph.pinchEventListener.handler=new LineGraphPinchTapHandler();
            linechartgraph.scrollEventListener.handler=new LinePanHandler();
            linechartgraph.doubleTapEventListener.handler = new DoubleTapEventHandler();
                linechartgraph.invalidate();


        // metadata object creation
                ArrayList<WifiMetadata> listMetadata = null;
                // Metadata is grouped per channel. A WifiMetadata that fails validate() is not
                // stored, and a new empty list is then not put into the map.
                if((listMetadata = mapMetadata.get(frequency)) == null) {
                    listMetadata = new ArrayList<WifiMetadata>();
                }
                WifiMetadata wifiMetadata = new WifiMetadata(po.getSsid(), po.getBssid(), po.getAlias(), Utility.getColorForCode(count));
                if(wifiMetadata.validate()) {
                    listMetadata.add(wifiMetadata);
                    mapMetadata.put(frequency, listMetadata);
                }
        }
    }

    /**
     * Animates the viewport over 100 ms from its current scale and translation back to the minimum
     * x scale and zero offset, applying the same scale to x and y on each frame. Update listeners
     * run in the order they are added, so the optional listener sees the new viewport before the
     * redraw. Touch is disabled while the animation runs; at the end touch is re-enabled and the
     * chart recomputes with notifyDataSetChanged(false).
     */
    public static void resetZoom(final ZChart chart, ValueAnimator.AnimatorUpdateListener listener) {
        int duration = 100;
        final ViewPortHandler mViewPortHandler = chart.getViewPortHandler();
        float dragPositionX = mViewPortHandler.getTransX();
        float dragPositionY = mViewPortHandler.getTransY();

        PropertyValuesHolder holderW = PropertyValuesHolder.ofFloat("x", dragPositionX, 0f);
        PropertyValuesHolder holderZ = PropertyValuesHolder.ofFloat("y", dragPositionY, 0f);

        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scale", mViewPortHandler.getScaleX(), mViewPortHandler.getMinScaleX());

        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(holderX, holderW, holderZ);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mViewPortHandler.setZoomAndTranslate(((Float)animation.getAnimatedValue("scale")).floatValue(),((Float)animation.getAnimatedValue("scale")).floatValue(),
                        (Float)animation.getAnimatedValue("x"),(Float)animation.getAnimatedValue("y"));
            }
        });
        if(listener != null) {
            animator.addUpdateListener(listener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chart.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                chart.setTouchEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                chart.setTouchEnabled(true);
                chart.notifyDataSetChanged(false);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Pans the plot only when something is selected or the chart is zoomed on either axis; at
     * scale 1 with no selection, the gesture is ignored. The recognizer is cast to
     * ScrollEventRecognizer, so it must be one. Highlights are cleared before scrolling, and
     * plotAffected runs before the redraw.
     */
    public static class SimplePanHandler implements ChartEventHandler {

        @Override
        public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
            if(chart != null  && event != null && recognizer != null &&
                    (chart.getLastSelectedEntries() != null ||
                            chart.getViewPortHandler().getScaleX() != 1.0f ||
                            chart.getViewPortHandler().getScaleY() != 1.0f)) {

                chart.highlightShapes.clear();
                chart.scrollPlot(event,(ScrollEventRecognizer)recognizer);
                chart.plotAffected();
                chart.invalidate();
            }
        }

    }
    /**
     * Regroups arrayWifiPoT for the current band and best flag through MEWiFiManager and replaces
     * mapWifiPoT with a copy of the result. A null result keeps the previous map, and nothing
     * happens without arrayWifiPoT.
     */
    private  void processScanResult() {
        Log.d(logtag,"process scan result ....");
        if(arrayWifiPoT != null) {

            Log.d(logtag,"processScanResultForHighestSignalStrength : array size="+arrayWifiPoT.size());
            HashMap<String, ArrayList<WifiPoT>> mapHighest = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT,is24GHz, showBest);

            if (mapHighest != null) {
                mapWifiPoT = new HashMap<>(mapHighest);
            }
            Log.d(logtag,"mapWoifiPot size="+mapWifiPoT.size());
        }
    }

    /**
     * Toggles the details flag and stores it in GlobalContext as 0 for shown and 1 for hidden,
     * matching how initializeVariables reads it. The rebuild runs straight away rather than
     * through a posted runnable.
     */
    private void setShowDetails() {

        showDetails = !showDetails;
        if(showDetails) {
            ((GlobalContext) getActivity().getApplication()).setCurrentShowDetailsSelection(0);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountShowDetailsOption();
        } else {
            ((GlobalContext) getActivity().getApplication()).setCurrentShowDetailsSelection(1);
        }
        reinitializeGraphValues();
    }

    /**
     * Sets the band and stores it in GlobalContext (0 for 2.4 GHz, 1 for 5 GHz) before anything
     * reads it back. Existing lines are cleared with a zoom reset. The posted runnable then clears
     * recorded choices and rebuilds after the current callback, possibly while the 100 ms zoom
     * animation is still running.
     */
    private void set24GHz(boolean enabled) {
        if(enabled) {
            is24GHz = true;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(0);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();
        } else  {
            is24GHz = false;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(1);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount5GhzOption();
        }

        if(!multiLines.isEmpty()) {
           multiLines.clear();
            resetZoom(linechartgraph, null);
        }
        // Scrolls the page back to the top so the chart is in view after the band change.
        rootView.setScrollY( 0 );
        new Handler().postDelayed(new Runnable() {@Override public void run() {
             selectedVisibleNetworkData.clear();
             reinitializeGraphValues();
        } }, 0);

    }

    /**
     * Switches to weak mode and recolours the four mode buttons so that only the weak one looks
     * active. The rebuild is posted before code 3 is stored in GlobalContext, but because it is
     * posted, the stored code and the cleared colour filters are in place before it runs.
     */
    private  void setShowWeakSignals() {
         showWeakSignals = true;
         showBest = false;
         showGood = false;
         signalStrengthSelection= 2;
         buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
         buttonImgWeakSignals.setColorFilter(buttonImgWeakSignals.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
         textWeakSignals.setTextColor(getResources().getColor(R.color.blue));

         buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
         textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
         buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
         textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
         buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
         textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
         rootView.setScrollY( 0 );
         new Handler().postDelayed(new Runnable() {@Override public void run() {
               reinitializeGraphValues();
         } }, 0);
         ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(3);
         buttonImgAll.clearColorFilter();
         buttonImgGoodSignals.clearColorFilter();
         buttonImgBest.clearColorFilter();
    }


    /**
     * Sets best mode (GlobalContext code 1) when best is true and all mode (code 0) otherwise. It
     * recolours the buttons and clears the colour filters of the inactive ones. Only the flags and
     * looks change here; callers trigger the rebuild.
     */
    private void setAllBest(boolean best) {

        if (best) {
           showBest = true;
           showWeakSignals = false;
           showGood = false;
           signalStrengthSelection=0;
            buttonImgBest.setImageResource(R.drawable.signal_best);
            buttonImgBest.setColorFilter(buttonImgBest.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.blue));
            buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));

            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(1);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountBestSignalsOption();
            buttonImgAll.clearColorFilter();
            buttonImgGoodSignals.clearColorFilter();
            buttonImgWeakSignals.clearColorFilter();
        } else {
            showBest = false;
            showWeakSignals = false;
            showGood = false;
            signalStrengthSelection=3;
            textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.blue));
            buttonImgAll.setImageResource(R.drawable.signal_all);
            buttonImgAll.setColorFilter(buttonImgAll.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
            buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
            textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
            textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
            buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
            textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));

            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(0);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountAllSignalsOption();
            buttonImgBest.clearColorFilter();
            buttonImgGoodSignals.clearColorFilter();
            buttonImgWeakSignals.clearColorFilter();
        }
    }

    /**
     * Selects good mode, which uses the same -78 dBm cut-off as best but keeps every entry of each
     * group, and stores code 2 in GlobalContext. The caller posts the rebuild.
     */
    private void enableGoodSignals() {
        showBest = false;
        showWeakSignals = false;
        showGood = true;
        signalStrengthSelection=1;
        buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
        textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
        buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
        textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));
        buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
        textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
        buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
        textsignalgood.setTextColor(getResources().getColor(R.color.blue));

        ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(2);
        MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCountGoodSignalsOption();
        buttonImgGoodSignals.setColorFilter(buttonImgGoodSignals.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

        buttonImgBest.clearColorFilter();
        buttonImgAll.clearColorFilter();
        buttonImgWeakSignals.clearColorFilter();
    }

    /**
     * Zooms around the midpoint of the first two fingers, fixed when the pinch begins and reused
     * for the rest of the gesture. Example: fingers at x = 200 and x = 600 fix the focus at 400.
     * Only x is set, and the start step reads pointer 1, so two pointers must be down.
     * populatePlotDataFromWifiPoT creates a new handler on each call, which also starts a fresh
     * focus.
     */
    public static class LineGraphPinchTapHandler implements ChartEventHandler {

        private final MPPointF focus = new MPPointF();
        @Override
        public void execute(MotionEvent event, IShape shape, ZChart chart, EventRecognizer recognizer) {
            if(event != null && recognizer != null) {
                PinchEventRecognizer pinchEventRecognizer = (PinchEventRecognizer) recognizer;

                if(recognizer.state == GestureState.BEGIN) {
                    focus.x = (event.getX(0) + event.getX(1)) * 0.5f;
                }
                if(chart != null) {
                    chart.performZoom(event,pinchEventRecognizer,focus,1);
                    chart.highlightShapes.clear();
                }
            }
        }
    }


    /**
     * Resets zoom through the shared animation and clears highlighted shapes, whatever point was
     * tapped.
     */
    public static class DoubleTapEventHandler implements ChartEventHandler {

        @Override
        public void execute(MotionEvent e, IShape shape, ZChart chart, EventRecognizer recognizer) {
            if(chart != null) {
                resetZoom(chart,null);
                chart.highlightShapes.clear();
            }
        }
    }

    /**
     * Turns touches on list rows into clicks without consuming them. onInterceptTouchEvent always
     * returns false, so the RecyclerView keeps handling its own scrolling. A long press reports
     * the row under the press point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // onSingleTapUp returns true, so the detector reports true on the up event of a tap,
            // and the row under that point gets the click.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callbacks receive the row view and its adapter position; initializePage passes that position
     * to changeStateSelectedGraph as an index into networksList.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
