/*
 * Draws a Wi-Fi channel interference chart for one band at a time, with a list of the plotted
 * access points below it. A scan map given to setMapWifiPoT is flattened, regrouped for the chosen
 * band and signal filter, and then populateGraphDataset pairs each access point with the others on
 * nearby channels. Each entry that overlaps another and passes the filter gets a list row and a
 * colored box-shaped line, and drawMetadata adds one gray dashed marker per occupied channel. The
 * band and filter controls store the choice in GlobalContext, bump usage counters, clear the chart
 * and post a full redraw through reinitializeGraphValues. The chart and the list can also be
 * flattened into one bitmap for export.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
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
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;

/**
 * Chart, list and filter state all live in fields, so the click handlers, the posted redraws and
 * the export work on the same chart and row list.
 */
public class MEAnalyzer_ChannelInterferenceFragment extends Fragment {
	/**
	 * Callback for a click or long click on a list view, given the view and its adapter position.
	 */
	public static interface ClickListener {
		public void onClick(View view, int position);

		public void onLongClick(View view, int position);
	}

	private RecyclerView mRecyclerView;
	private TextView xAxisGraphTitle;
	private TextView signalUnits;
	View channelGraph = null;
	BroadcastReceiver broadcastReceiver = null;
	Handler handlerWifiScan = null;
	WifiManager wifiMgr = null;
	Context contextCurrent = null;
	/**
	 * Scan results keyed by a string from the caller, each key holding a list of access points; in
	 * best-signal mode only the first entry of each list is examined. processScanResult replaces
	 * this map on every redraw.
	 */
	HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
	/**
	 * Flat list of every access point in mapWifiPoT whose frequency maps to a channel; rebuilt by
	 * convertMapIntoArray and fed back into processScanResult.
	 */
	ArrayList<WifiPoT> arrayWifiPoT = null;
	boolean showAllBssid = false;
	HashMap<String, wifi_network_data> selectedVisibleNetworkData;
	ImageView signalGraphButton;
	public ScrollView rootView;
	ImageButton buttonImgRefresh;
	ImageButton buttonImgZoom;
	ImageButton overflow;
	/**
	 * True draws 2.4 GHz channels 1 to 13 and false draws the 5 GHz labels; kept in step with the
	 * band stored in GlobalContext, where 0 is 2.4 GHz and 1 is 5 GHz.
	 */
	boolean is24GHz = true;
	boolean showDetails = false;
	/**
	 * Each filter handler sets exactly one of showBest, showWeakSignals and showGood, or none of
	 * them for the all-signals view; populateGraphDataset tests them in that order.
	 */
	boolean showBest = true;
	boolean showWeak = false;
	boolean showGood = false;
	ImageView buttonImgPauseResume;
	TextView textSignalInterferenceBest;
	LinearLayout layout_signal_interference_best_layout;
	LinearLayout layout_signal_all_layout;
	LinearLayout layoutWeakSignals;
	LinearLayout layout_signal_good;
	TextView textSignalInterferenceAll;
	TextView textWeakSignals;
	TextView textsignalgood;
	ImageView buttonImgBest;
	ImageView buttonImgAll;
	ImageView buttonImgWeakSignals;
	ImageView buttonImgGoodSignals;
	ImageView buttonImgShowDetails;
	/**
	 * Every DataSet on the chart, both access-point lines and gray channel markers; each setData
	 * call passes this whole list, so clearing it is what removes old lines before a redraw.
	 */
	ArrayList<DataSet> multiLines = new ArrayList<DataSet>();
	ZChart linechartgraph;
	boolean showWeakSignals = false;
	public GraphicalView graphView;
	private Spinner spinner;
	DataSet dataset;
	/**
	 * X-axis labels indexed by chart x position; the axis formatter looks up the integer part of
	 * each x value here.
	 */
	ArrayList<String> labels;
	wifi_network_data netname = null;
	/**
	 * When above 2, the already-seen check in populateGraphDataset is bypassed, so an access point
	 * is examined as a main entry again.
	 */
	int didNotGetScanData = 0;
	/**
	 * Count of non-2.4 GHz entries met while walking the scan map; displayMsgIfNoChannelsInterfere
	 * uses it to split the scan total by band.
	 */
	int numOf5GHZChannelsScanned = 0;
	/**
	 * Alias, or SSID when there is no alias, of each access point in the selected band; listed
	 * under the no-interference message and then set to null.
	 */
	HashSet<String> networkNames = null;
	HashMap<Integer, ArrayList<WifiMetadata>> mapChannelEncounters = null;
	/**
	 * Number of access points plotted so far in this redraw; it is both the color code of the next
	 * line and the index of that line's row in networksList.
	 */
	int countOfChannelsInterfering = 0;
	boolean drawGraph = false;
	/**
	 * Maps a channel number to the metadata of every line drawn on it; drawMetadata turns each key
	 * into one gray marker.
	 */
	HashMap<Integer, ArrayList<WifiMetadata>> mapMetadata = null;
	/**
	 * Rows shown in the list under the chart; the RecycleAdapter is built on this same list, so it
	 * is cleared and refilled in place.
	 */
	private List<wifi_network_data> networksList = new ArrayList<>();
	ArrayAdapter<String> spinAdapter = null;
	private int deviceWidth;
	private int deviceHeight;
	private GestureDetectorCompat mDetector;
	LinearLayout datapage;
	TextView connectivity;
	ChartContainer chartContainer;
	private RecycleAdapter adapter;
	/**
	 * Selected filter as 0 best, 1 good, 2 weak and 3 all; this is a different numbering from the
	 * one saved through setCurrentSignalsShownSelection, which is 1 best, 2 good, 3 weak and 0
	 * all.
	 */
	public int signalStrengthSelection;
	private static String logtag = "MEWifiApp";
	private TextView frequency2_4;
	private TextView frequency5;
	private String[] ghzlayout;
	private TextView titleview;
	private int refreshInterval = 30;
	boolean scanStatus = true;

	/**
	 * Drops the list, root and spinner references, so GetGraphasImagetoExport returns null once
	 * the view is gone.
	 */
	public void onDestroyView() {
		super.onDestroyView();
		mRecyclerView = null;
		channelGraph = null;
		spinner = null;
	}

	// Inflate the layout for this fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept in channelGraph, and every later findViewById in this class
		// searches it.
		channelGraph = inflater.inflate(R.layout.me_interference_graph_fragment, container, false);
		return channelGraph;
	}

	/**
	 * The page is built only after the view exists, because initializePage looks up every widget
	 * through channelGraph.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initializePage();
	}

	// Builds one bitmap holding the chart and every row of the network list
	public Bitmap GetGraphasImagetoExport() {
		// Returns null when the list is gone (after onDestroyView), has no adapter or has no rows.
		if (mRecyclerView == null)
			return null;
		if (mRecyclerView.getAdapter() == null)
			return null;
		if (mRecyclerView.getAdapter().getItemCount() > 0) {
			Bitmap imageexport;
			int itemcount = mRecyclerView.getAdapter().getItemCount();
			// One view holder of view type 0 is created and rebound for every row, so every row is
			// drawn with the layout and measured height of row 0.
			RecyclerView.ViewHolder viewHolder = mRecyclerView.getAdapter().createViewHolder(mRecyclerView, 0);
			mRecyclerView.getAdapter().onBindViewHolder(viewHolder, 0);
			// The width is forced to the list's width and the height is left unspecified, so
			// getMeasuredHeight gives the natural height of row 0; that height is then used for
			// every row.
			viewHolder.itemView.measure(
					View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(),
					viewHolder.itemView.getMeasuredHeight());
			int chartlayoutWidth=linechartgraph.getWidth();
			// The height is the chart height, plus one row height per item, plus 600 spare pixels
			// for titles and gaps. For example, a 600 px chart with 5 rows of 100 px gives 600 +
			// 500 + 600 = 1700 px.
			Bitmap b = Bitmap.createBitmap(chartlayoutWidth,
					(linechartgraph.getHeight()) + (viewHolder.itemView.getMeasuredHeight() * itemcount)+ (10 *60),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.drawColor(Color.WHITE);
			float density = Utility.getDeviceDensity(getActivity());
			// Densities below 1.0 are raised to 1, so the text size and the row indent are never
			// smaller than 10 px.
			if ((int)density < 1) {
			    density = 1;
			}
			Paint paint = new Paint();
			viewHolder.itemView.setDrawingCacheEnabled(true);
			viewHolder.itemView.buildDrawingCache();
			paint.setTextSize((int) (10 * density));
			// The chart is drawn at offset (5, 30), the unit label near its top left, and the axis
			// title 110 px below the chart height, centered on the chart width.
			c.drawBitmap(linechartgraph.getChartBitmap(), 5, 30, paint);
			c.drawText("dBm", 40,80, paint);
			int height = (linechartgraph.getHeight());
				c.drawText("Channel", (chartlayoutWidth- paint.measureText("Channel")) / 2,
						height + 110, paint);
				// Rows start 290 px below the chart height, and each later row sits one measured
				// row height lower; with a 600 px chart and 100 px rows, rows land at 890, 990,
				// 1090 and so on.
				int heigh = (height + 290);
				c.drawBitmap(viewHolder.itemView.getDrawingCache(), (int) (10 * density),
						heigh, paint);
				viewHolder.itemView.setDrawingCacheEnabled(false);
				viewHolder.itemView.destroyDrawingCache();
				heigh = (heigh + viewHolder.itemView.getMeasuredHeight());

			// Row 0 is already drawn, so the loop rebinds the same holder for rows 1 onward and
			// rebuilds the drawing cache each time to capture that row's bound content.
			for (int x = 1; x < itemcount; x++) {
				mRecyclerView.getAdapter().onBindViewHolder(viewHolder, x);
				viewHolder.itemView.setDrawingCacheEnabled(true);
				viewHolder.itemView.buildDrawingCache();
				c.drawBitmap(viewHolder.itemView.getDrawingCache(), (int) (10 * density), (heigh), paint);
				heigh = (heigh + viewHolder.itemView.getMeasuredHeight());
				viewHolder.itemView.setDrawingCacheEnabled(false);
				viewHolder.itemView.destroyDrawingCache();
			}
			imageexport = b;
			return imageexport;
		} else
			return null;
	}

	/**
	 * Sets the shared stop-scan-in-analyzer flag to false each time the page is built.
	 */
	private void initializePauseResume() {

		((GlobalContext) getActivity().getApplication()).setStopScanInAnalyzer(false);
	}

	public String getName() {
		return "InterferenceGraph";
	}

	/**
	 * Order matters here. The widgets must be found before initializeVariables and the listeners
	 * touch them. rootView, signalUnits, xAxisGraphTitle and titleview must be set before
	 * initializeGraph, because its redraw uses them.
	 */
	private void initializePage() {
		initializeUIComponents();

		rootView = channelGraph.findViewById(R.id.fullscrollviewLayout);
		mRecyclerView = channelGraph.findViewById(R.id.networkdetails);
		signalUnits = channelGraph.findViewById(R.id.signalUnit);
		xAxisGraphTitle = channelGraph.findViewById(R.id.xAxistitle);
		titleview = channelGraph.findViewById(R.id.title1);

		initializespinner();
		frequency2_4 = channelGraph.findViewById(R.id.frequency24);
		frequency5 = channelGraph.findViewById(R.id.frequency5);
		// Tapping either band tab stores the band and posts a redraw through set24GHz, then
		// restyles both tabs from the stored band.
		frequency5.setOnClickListener(view -> {
			set24GHz(false);
			setfrequencySelector();
		});
		frequency2_4.setOnClickListener(view -> {
			set24GHz(true);
			setfrequencySelector();
		});

		// These strings must match exactly, trailing spaces included, because setfrequencySelector
		// and initializeVariables find spinner positions with getPosition, which compares with
		// equals.
		ghzlayout = new String[] { "2.4 Ghz", "5 Ghz  " };
		// This adapter replaces the one set in initializespinner.
		spinAdapter = new ArrayAdapter<String>(getActivity().getApplication(), R.layout.spinner_item, ghzlayout);
		spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		spinner.setAdapter(spinAdapter);
		initializeVariables();
		initializePauseResume();
		initializeButtonListeners();
		initializeGraph();
		// A spinner holds only one item-selected listener, so this one replaces the listener from
		// initializespinner; position 0 or 1 switches the band and posts a redraw.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String item = parent.getItemAtPosition(pos).toString();
				switch (pos) {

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

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// Syncs the spinner and band tabs to the band stored in GlobalContext.
		setfrequencySelector();

	}

	/**
	 * Band 0 in GlobalContext means 2.4 GHz and any other value means 5 GHz. The chosen tab gets
	 * white text and the selected border; the other tab gets the unselected border and text color.
	 * The 2.4 GHz usage counter is bumped on every sync, which includes page setup and tab taps.
	 */
	private void setfrequencySelector() {
		if (((GlobalContext) getActivity().getApplication()).getCurrentBandSelection() == 0) {
			is24GHz = true;
			spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCount24GHzOption();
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

	/**
	 * Finds the status text, the data page and the spinner, and gives the spinner a first adapter
	 * and band listener; initializePage later replaces both.
	 */
	private void initializespinner() {
		connectivity = channelGraph.findViewById(R.id.connectivity);
		datapage = channelGraph.findViewById(R.id.data_page);
		spinner = channelGraph.findViewById(R.id.spinnerNode);
		spinAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, new String[] { "2.4 Ghz", "5 Ghz  " });
		spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
		spinner.setAdapter(spinAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				switch (pos) {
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

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}


	/**
	 * Finds the four filter rows with their labels and icons; initializeButtonListeners and the
	 * filter setters need all of them to be non-null.
	 */
	private void initializeUIComponents() {

		textSignalInterferenceBest = channelGraph.findViewById(R.id.text_signal_interference_best);
		layout_signal_interference_best_layout = channelGraph.findViewById(R.id.layout_signal_interference);
		layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);
		layout_signal_all_layout = channelGraph.findViewById(R.id.layout_signal_all);
		layout_signal_good = channelGraph.findViewById(R.id.layout_signal_good);

		textSignalInterferenceAll = channelGraph.findViewById(R.id.text_signal_interference_all);
		textWeakSignals = channelGraph.findViewById(R.id.text_weak_signals);
		textsignalgood = channelGraph.findViewById(R.id.text_good_signals);
		layoutWeakSignals = channelGraph.findViewById(R.id.layout_weak_signals);


		buttonImgWeakSignals = channelGraph.findViewById(R.id.button_img_weak_signals);
		buttonImgAll = channelGraph.findViewById(R.id.button_img_signal_all);
		buttonImgBest = channelGraph.findViewById(R.id.button_img_interference_best);
		buttonImgGoodSignals = channelGraph.findViewById(R.id.button_img_good_signals);
	}

	/**
	 * Each filter is wired to its row, its text and its icon, so a tap anywhere on the row has the
	 * same effect.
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

	private View.OnClickListener buttonClickListener24GHz = new View.OnClickListener() {
		public void onClick(View arg0) {
			set24GHz(true);
		}
	};

	private View.OnClickListener networkDetailsListener = new View.OnClickListener() {
		public void onClick(View v) {
			Toast.makeText(getActivity().getApplicationContext(), " clicked ....", Toast.LENGTH_SHORT).show();

		}
	};

	private View.OnClickListener buttonClickListener5GHz = new View.OnClickListener() {

		public void onClick(View arg0) {
			set24GHz(false);
		}
	};

	private View.OnClickListener buttonClickListenerShowDetails = new View.OnClickListener() {

		public void onClick(View arg0) {
			setShowDetails();
		}
	};

	/**
	 * Best filter: restyle, drop the existing lines, reset zoom, then post the redraw with zero
	 * delay so it runs after this click returns.
	 */
	private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {

		public void onClick(View arg0) {
			setAllBest(true);

			if (!multiLines.isEmpty()) {
				multiLines.clear();
				ChannelGraphFragment.resetZoom(linechartgraph, null);
			}

			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					reinitializeGraphValues();
				}
			}, 0);

		}
	};

	/**
	 * Same sequence as the best filter, with every signal level shown.
	 */
	private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener() {

		public void onClick(View arg0) {
			setAllBest(false);

			if (!multiLines.isEmpty()) {
				multiLines.clear();
				ChannelGraphFragment.resetZoom(linechartgraph, null);
			}
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					reinitializeGraphValues();
				}
			}, 0);

		}
	};

	/**
	 * No redraw is posted here because setShowWeakSignals posts its own; that posted redraw still
	 * runs after the clear below, since both steps happen inside this click.
	 */
	private View.OnClickListener buttonClickListenerShowWeakToggle = new View.OnClickListener() {

		public void onClick(View arg0) {
			setShowWeakSignals();
			if (!multiLines.isEmpty()) {
				multiLines.clear();
				ChannelGraphFragment.resetZoom(linechartgraph, null);
			}

		}
	};

	/**
	 * enableGoodSignals only restyles and stores the choice, so the redraw is posted here.
	 */
	private View.OnClickListener buttonClickListenerShowGoodSignals = new View.OnClickListener() {

		public void onClick(View arg0) {
			enableGoodSignals();
			if (!multiLines.isEmpty()) {
				multiLines.clear();
				ChannelGraphFragment.resetZoom(linechartgraph, null);
			}
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					reinitializeGraphValues();
				}
			}, 0);

		}
	};

	/**
	 * Flattens every list in mapWifiPoT into arrayWifiPoT, skipping null or empty keys, null
	 * entries and access points whose frequency maps to channel -1. A null or empty map gives an
	 * empty list, not null.
	 */
	private void convertMapIntoArray() {
		arrayWifiPoT = new ArrayList<WifiPoT>();
		if (mapWifiPoT != null && mapWifiPoT.size() > 0) {
			Set<String> keySet = mapWifiPoT.keySet();
			if (keySet != null && keySet.size() > 0) {
				for (String keyItem : keySet) {
					if (keyItem != null && keyItem.length() > 0) {
						ArrayList<WifiPoT> arrayList = mapWifiPoT.get(keyItem);
						if (arrayList != null && arrayList.size() > 0) {
							Iterator<WifiPoT> iterator = arrayList.iterator();
							if (iterator != null) {
								WifiPoT wifiPoT = null;
								while (iterator.hasNext()) {
									wifiPoT = iterator.next();
									if (wifiPoT != null) {
										int channel = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());
										if (channel != -1) {
											arrayWifiPoT.add(wifiPoT);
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
	 * A null map is ignored and the previous scan stays. A new map reaches the chart through
	 * initializeGraph, which flattens it into arrayWifiPoT; a redraw without that step rebuilds
	 * mapWifiPoT from the previous arrayWifiPoT.
	 */
	public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
		if (mapWifiPoT != null) {
			this.mapWifiPoT = mapWifiPoT;
		}
	}

	/**
	 * Flattens the current map, binds the chart, sets the loading text, chooses between the data
	 * page and a status message, then redraws. The status branch runs only when no map has been
	 * set. The scan-disabled text shows unless the stored SCAN value is 1, and the Wi-Fi check
	 * text replaces it when Wi-Fi and always-available scanning are both off.
	 */
	public void initializeGraph() {
		convertMapIntoArray();
		if (channelGraph != null) {
			// The chart is looked up and initialized only on the first call; later calls reuse
			// linechartgraph and chartContainer.
			if (linechartgraph == null) {
				chartContainer = channelGraph.findViewById(R.id.graphicalchart2);
				linechartgraph = chartContainer.chart;
				linechartgraph.initChartProperties();
			}
			chartContainer.legend.setEnabled(false);
			chartContainer.legend.setEnable(false);
			chartContainer.tooltipView.setEnable(false);
			chartContainer.tooltipView.setEnabled(false);
			chartContainer.tooltipView.setVisibility(View.GONE);
			linechartgraph.setNoDataText("");
			linechartgraph.setNoDataText("Loading data ...");
			Paint p = new Paint();
			p.setTextSize(30);
			p.setColor(getResources().getColor(R.color.list_primary_text));
			linechartgraph.setNoDataPaint(p);

			if (getActivity() != null && getActivity().getApplicationContext() != null) {
				WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (mapWifiPoT == null) {
					int response = getSharedValue("SCAN");
					if (response != 1) {
						datapage.setVisibility(View.GONE);
						connectivity.setText(getResources().getString(R.string.scanning_disabled));
						connectivity.setVisibility(View.VISIBLE);

					} else {
						datapage.setVisibility(View.VISIBLE);
						connectivity.setVisibility(View.GONE);

					}
					if (wifiManager != null) {
						boolean scanningEnabled = wifiManager.isScanAlwaysAvailable();
						if (!scanningEnabled && !wifiManager.isWifiEnabled()) {
							datapage.setVisibility(View.GONE);
							connectivity.setText("Check WiFi Scanning Availability");
							connectivity.setVisibility(View.VISIBLE);
						}
					}

				} else {
					datapage.setVisibility(View.VISIBLE);
					connectivity.setVisibility(View.GONE);
				}
				reinitializeGraphValues();
			}
		}
	}

	/**
	 * Rebuilds the chart from scratch: clear it, scroll to the top, hide the axis titles until
	 * something is plotted, build the band's x labels, reset the flags, plot, then add channel
	 * markers. chartContainer is used before the activity check, so initializeGraph must have run
	 * first.
	 */
	public void reinitializeGraphValues() {
		chartContainer.legend.setEnabled(false);
		chartContainer.legend.setEnable(false);
		chartContainer.tooltipView.setEnable(false);
		chartContainer.tooltipView.setEnabled(false);
		chartContainer.tooltipView.setVisibility(View.GONE);
		if (getActivity() == null) {
			return;
		}
		linechartgraph.clear();
		rootView.setScrollY(0);
		signalUnits.setVisibility(View.INVISIBLE);
		xAxisGraphTitle.setVisibility(View.INVISIBLE);
		ArrayList<Entry> mDataList = new ArrayList<>();

		// Recreated on each redraw, so the channel markers reflect only the lines plotted in this
		// pass.
		mapMetadata = new HashMap<Integer, ArrayList<WifiMetadata>>();
		labels = new ArrayList<String>();

		// The 2.4 GHz labels put channel n at index n for channels 1 to 13, with blank padding at
		// indexes 0, 14 and 15.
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
			labels.add("");
			labels.add("");
		} else {

			// The 5 GHz labels sit on even indexes: 36 at 2, 40 at 4 and so on up to 64 at 16,
			// then 149 at 18 through 165 at 26. This matches the x centers computed in
			// populatePlotDataFromWifiPoT at zoom 1.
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
		dataset = new DataSet(mDataList, "", ZChart.ChartType.LINE);
		// The flags must be reset before plotting, because populateGraphDataset skips entries
		// already marked seen or drawn.
		resetAlreadySeenInWifipot();
		populateGraphDataset(labels);
		drawMetadata();
		linechartgraph.invalidate();

	}

	/**
	 * Restores page state from GlobalContext: mode and menu are set to 1, the band and spinner
	 * come from the stored band, and the filter flags and icon colors come from the stored signals
	 * selection. Stored 1 means best, 0 all, 3 weak, and any other value good; the best, all and
	 * good cases also bump their usage counters.
	 */
	private void initializeVariables() {
		((GlobalContext) getActivity().getApplication()).setCurrentMode(1);
		((GlobalContext) getActivity().getApplication()).setCurrentMenuSelection(1);

		// Default to showing highest signal strengths
		showAllBssid = false;
		selectedVisibleNetworkData = new HashMap<String, wifi_network_data>();
		((GlobalContext) getActivity().getApplication()).setStopScanInAnalyzer(false);

		// Band selected
		if (((GlobalContext) getActivity().getApplication())
				.getCurrentBandSelection() == 0) {
			is24GHz = true;
			spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCount24GHzOption();
		} else {
			is24GHz = false;
			spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
		}

		int mBestSignalsSelected = ((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection();
		if (mBestSignalsSelected == 1) {
			showBest = true;
			showWeakSignals = false;
			showGood = false;
			buttonImgBest.setImageResource(R.drawable.signal_best);
			Context c = buttonImgBest.getContext();
			buttonImgBest.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.blue));

			buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
			textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));

			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

			buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
			textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountBestSignalsOption();
		} else if (mBestSignalsSelected == 0) {
			showBest = false;
			showWeakSignals = false;
			showGood = false;
			buttonImgBest.setImageResource(R.drawable.signal_best_inactive);

			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.blue));
			buttonImgAll.setImageResource(R.drawable.signal_all);

			Context c = buttonImgAll.getContext();
			buttonImgAll.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
			textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
			textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
			buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);

			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountAllSignalsOption();
		} else if (mBestSignalsSelected == 3) {
			showWeakSignals = true;
			showBest = false;
			showGood = false;

			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
			Context c = buttonImgWeakSignals.getContext();
			buttonImgWeakSignals.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			textWeakSignals.setTextColor(getResources().getColor(R.color.blue));

			buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

			buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
			textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));
			buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
		} else {
			showWeakSignals = false;
			showBest = false;
			showGood = true;
			buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
			Context c = buttonImgGoodSignals.getContext();
			buttonImgGoodSignals.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			textsignalgood.setTextColor(getResources().getColor(R.color.blue));

			buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

			buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
			textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);

			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountGoodSignalsOption();
		}

		// Get device dimensions
		ArrayList<Integer> dimensionsArray = Utility.getDeviceDimensions(getActivity());
		// The device size is stored only when the helper returns at least a width and a height;
		// otherwise both fields stay 0.
		if (dimensionsArray != null && dimensionsArray.size() >= 2) {
			deviceWidth = dimensionsArray.get(0);
			deviceHeight = dimensionsArray.get(1);
		}
	}

	/**
	 * Decides which access points are plotted. Each main entry in the selected band is compared
	 * with every not-yet-seen entry whose channel gives a Utility.diff result below 5. Each such
	 * entry that passes the signal filter is listed and drawn once, and the main entry is drawn
	 * too when any entry was that close. plotData_Based_On_Signal1 runs before
	 * populatePlotDataFromWifiPoT because the latter reads the row at index
	 * countOfChannelsInterfering.
	 */
	private void populateGraphDataset(ArrayList<String> labels) {
		if (mapWifiPoT != null) {
			processScanResult();
			Set<String> keySet = mapWifiPoT.keySet();
			// The adapter wraps networksList itself, so clearing and refilling the list below
			// changes what it shows.
			adapter = new RecycleAdapter(networksList);
			networksList.clear();
			DummyContent.clearValues();
			if (keySet != null) {
				String keyItem = null;
				ArrayList<WifiPoT> arrayList = null;
				WifiPoT wifiPoT = null, subWifiPot = null;
				mapChannelEncounters = new HashMap<Integer, ArrayList<WifiMetadata>>();
				countOfChannelsInterfering = 0;
				numOf5GHZChannelsScanned = 0;
				networkNames = new HashSet<String>();
				if (!multiLines.isEmpty()) {
					multiLines.clear();
				}
				// The outer loop picks each main entry, and the inner loop walks the whole map
				// again for entries near it, so n entries cost about n × n comparisons.
				for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
					keyItem = iterator.next();
					if (keyItem != null) {
						arrayList = mapWifiPoT.get(keyItem);
						if (arrayList != null) {
							// In best mode only the first entry of each list is examined; empty
							// lists are skipped.
							int maxNumberForLoop = arrayList.size();
							if (showBest) {
								maxNumberForLoop = 1;
							}
							if (arrayList.size() == 0) {
								maxNumberForLoop = 0;
							}
							for (int i = 0; i < maxNumberForLoop; i++) {
								wifiPoT = arrayList.get(i);

								int channelMainAP = MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz());

								boolean isChannel24GHz = MEWiFiUtility.isChannel24GHz(channelMainAP);
								
								// Counted before the band filter, so in 2.4 GHz mode it holds the
								// number of 5 GHz entries skipped; displayMsgIfNoChannelsInterfere
								// subtracts it from the total.
								if (!isChannel24GHz) {
									numOf5GHZChannelsScanned += 1;
								}
								if (is24GHz && isChannel24GHz) {
									// We are interested in ONLY 2.4GHz channels
									if (wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
										networkNames.add(wifiPoT.getAlias());
									} else {
										networkNames.add(wifiPoT.getSsid());
									}
								} else if (!is24GHz && !isChannel24GHz) {
									// We are interested in ONLY 5GHz channels
									if (wifiPoT.getAlias() != null && wifiPoT.getAlias().length() > 0) {
										networkNames.add(wifiPoT.getAlias());
									} else {
										networkNames.add(wifiPoT.getSsid());
									}
								} else {
									// Skip networks outside the selected band
									continue;
								}
								if (wifiPoT != null) {
									// The main entry is marked seen first, so the inner loop skips
									// it and does not pair it with itself. Later main entries also
									// skip it, so each pair is checked once.
									if (!wifiPoT.isAlreadySeen() || didNotGetScanData > 2) {
										wifiPoT.setAlreadySeen(true);
										boolean isAnyAPInterfering = false;
										for (Iterator<String> iterator2 = keySet.iterator(); iterator2.hasNext();) {
											String subKeyItem = iterator2.next();
											if (subKeyItem != null) {
												ArrayList<WifiPoT> subArrayList = mapWifiPoT.get(subKeyItem);
												if (subArrayList != null) {
													int subMaxNumberForLoop = subArrayList.size();
													if (showBest) {
														subMaxNumberForLoop = 1;
													}
													if (subArrayList.size() == 0) {
														subMaxNumberForLoop = 0;
													}
													for (int j = 0; j < subMaxNumberForLoop; j++) {
														subWifiPot = subArrayList.get(j);
														if (subWifiPot != null) {
															if (!subWifiPot.isAlreadySeen()) {
																int channel24Sub = MEWiFiManager.getChannelForMHzFrequency(subWifiPot.getFrequencyMHz());
																int mChannelDiff = Utility.diff(channelMainAP, channel24Sub);
																// Signal filter for overlapping entries: best and
																// good keep signals above -78 dBm, weak keeps -78
																// and below, and all keeps every entry. For example,
																// -70 is drawn under best, good and all; -80 and
																// exactly -78 are drawn under weak and all. An entry
																// still counts as overlapping when the filter hides
																// it.
																if (mChannelDiff < 5 && !subWifiPot.isAlreadyDrawn()) {
																	if (showBest) {
																		if (subWifiPot.getSignalLeveldBm() > -78L) {
																			plotData_Based_On_Signal1(subWifiPot,countOfChannelsInterfering);
																			populatePlotDataFromWifiPoT(subWifiPot,	countOfChannelsInterfering);
																			subWifiPot.setAlreadyDrawn(true);
																			countOfChannelsInterfering++;
																		}
																	} else if (showWeakSignals) {
																		if (subWifiPot.getSignalLeveldBm() <= -78L) {
																			plotData_Based_On_Signal1(subWifiPot,countOfChannelsInterfering);
																			populatePlotDataFromWifiPoT(subWifiPot,countOfChannelsInterfering);
																			subWifiPot.setAlreadyDrawn(true);
																			countOfChannelsInterfering++;
																		}
																	} else if (showGood) {
																		if (subWifiPot.getSignalLeveldBm() > -78L) {
																			plotData_Based_On_Signal1(subWifiPot,countOfChannelsInterfering);
																			populatePlotDataFromWifiPoT(subWifiPot,countOfChannelsInterfering);
																			subWifiPot.setAlreadyDrawn(true);
																			countOfChannelsInterfering++;
																		}
																	} else {
																		plotData_Based_On_Signal1(subWifiPot,countOfChannelsInterfering);
																		populatePlotDataFromWifiPoT(subWifiPot,countOfChannelsInterfering);
																		subWifiPot.setAlreadyDrawn(true);
																		countOfChannelsInterfering++;
																	}
																	isAnyAPInterfering = true;
																}

																// On the same channel, equal signals would draw
																// identical boxes, so the main entry is lowered by 5
																// dB and the other entry raised by 5; two -60 values
																// become -65 and -55.
																if (channel24Sub == channelMainAP) {
																	// Handle collision : on same channel but CANNOT have same signal levels
																	if (wifiPoT.getSignalLeveldBm() == subWifiPot.getSignalLeveldBm()) {
																		long x = wifiPoT.getSignalLeveldBm() - 5;
																		wifiPoT.setSignalLeveldBm(x);
																		long y = subWifiPot.getSignalLeveldBm() + 5;
																		subWifiPot.setSignalLeveldBm(y);
																	}
																}
															}
														}
													}
												}
											}
										}
										// The main entry is drawn here only if some other entry
										// came within range, under the same signal filter, so an
										// access point with no close neighbor is not plotted by
										// this step.
										if (isAnyAPInterfering) {
											if (showBest) {
												if (wifiPoT.getSignalLeveldBm() > -78L) {
													plotData_Based_On_Signal1(wifiPoT, countOfChannelsInterfering);
													populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
													wifiPoT.setAlreadyDrawn(true);
													countOfChannelsInterfering++;
												}
											} else if (showWeakSignals) {
												if (wifiPoT.getSignalLeveldBm() <= -78L) {
													plotData_Based_On_Signal1(wifiPoT, countOfChannelsInterfering);
													populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
													wifiPoT.setAlreadyDrawn(true);
													countOfChannelsInterfering++;
												}
											} else if (showGood) {
												if (wifiPoT.getSignalLeveldBm() > -78L) {
													plotData_Based_On_Signal1(wifiPoT, countOfChannelsInterfering);
													populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
													wifiPoT.setAlreadyDrawn(true);
													countOfChannelsInterfering++;
												}
											} else {
												plotData_Based_On_Signal1(wifiPoT, countOfChannelsInterfering);
												populatePlotDataFromWifiPoT(wifiPoT, countOfChannelsInterfering);
												wifiPoT.setAlreadyDrawn(true);
												countOfChannelsInterfering++;
											}

										}

									}
								}
							}
						}
					}
				}

				// When nothing was plotted, the chart shows a text message instead; the size of
				// arrayWifiPoT is passed as the scan total, or -1 when it is empty.
				if (countOfChannelsInterfering > 0) {
					drawMetadata();
					xAxisGraphTitle.setVisibility(View.VISIBLE);
					signalUnits.setVisibility(View.VISIBLE);
					titleview.setVisibility(View.GONE);
				} else {
					if (arrayWifiPoT != null && arrayWifiPoT.size() > 0) {
						displayMsgIfNoChannelsInterfere(true, arrayWifiPoT.size());
					} else {
						displayMsgIfNoChannelsInterfere(true, -1);
					}

				}

			}

			mRecyclerView.setAdapter(adapter);
			mRecyclerView.scrollToPosition(5);
			mRecyclerView.setNestedScrollingEnabled(false);
			// The list is sized to hold every row: one inflated row's natural height times the row
			// count, since nested scrolling is off and the outer ScrollView scrolls the page. For
			// example, 6 rows of 80 px give 480 px.
			ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
			LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
			View view1 = inflater.inflate(R.layout.wifinetwork_details, null);
			view1.measure(0, 0);
			view1.getMeasuredWidth();
			params.height = (view1.getMeasuredHeight() * networksList.size());
			mRecyclerView.setLayoutParams(params);
		}
	}

	/**
	 * Reads the key as a string from the app's private preferences and parses it. A missing key
	 * gives -1, and a stored value that is not an integer makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getSharedValue(String Key) {
		SharedPreferences my_sharedPreferences = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences",
				Context.MODE_PRIVATE);

		int states = Integer.valueOf(my_sharedPreferences.getString(Key, String.valueOf(-1)));
		return states;
	}

	/**
	 * Fills the title text and the chart's no-data text when nothing was plotted. Both calls in
	 * this class pass true; false only hides the title.
	 */
	private void displayMsgIfNoChannelsInterfere(boolean draw, int scanResultCount) {
		TextView view = channelGraph.findViewById(R.id.title1);

		if (draw) {
			int scannedNetworks = 0;
			// Network count for the current band. In 2.4 GHz mode it is the total minus the 5 GHz
			// entries, so 10 scanned with 4 on 5 GHz gives 6; in 5 GHz mode it is the 5 GHz count.
			// A total of -1 with no 5 GHz entries gives -1, which falls into the no-networks
			// message.
			if (is24GHz) {
				scannedNetworks 	= scanResultCount - numOf5GHZChannelsScanned;
			}else {
				scannedNetworks 	= numOf5GHZChannelsScanned;
			}
			
			if(scannedNetworks > 0) {

				String msg = MEConstants.NOTE_NO_CHANNEL_INTERFERENCE + "\n\n" + scannedNetworks + MEConstants.NOTE_NETWORK_COUNT_SCANNED;

				// A single network gets the singular wording and one line break instead of two.
				if(scannedNetworks == 1) {
					msg = MEConstants.NOTE_NO_CHANNEL_INTERFERENCE + "\n" + scannedNetworks + MEConstants.NOTE_NETWORK_COUNT_SCANNED_SINGULAR;
				}

				view.setText(msg);
				linechartgraph.setNoDataText(msg);
				Paint p = new Paint();
				p.setTextSize(30);
				p.setColor(getResources().getColor(R.color.list_primary_text));
				linechartgraph.setNoDataPaint(p);
				// The comma-separated names are appended to the title only; the chart text just
				// gets a trailing line break.
				if (networkNames != null && networkNames.size() > 0) {
					StringBuilder list = new StringBuilder();
					for (Iterator<String> iterator = networkNames.iterator(); iterator.hasNext();) {
						if (list.length() > 0) {
							list.append(',');
						}
						list.append(iterator.next());
					}


					view.setText(msg + "\n" + list.toString());
					linechartgraph.setNoDataText(msg + "\n");
					linechartgraph.setNoDataPaint(p);

				}
				// Cleared after use; populateGraphDataset builds a new set on the next redraw.
				networkNames = null;
			}else {
				view.setText(MEConstants.NOTE_NO_NETWORKS_IN_SCAN);
				linechartgraph.setNoDataText(MEConstants.NOTE_NO_NETWORKS_IN_SCAN);
				Paint p = new Paint();
				p.setColor(getResources().getColor(R.color.list_primary_text));
				linechartgraph.setNoDataPaint(p);
			}
			linechartgraph.invalidate();
		} else {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends one list row for the access point, colored with the same
	 * Utility.getColorForCode(colorCode) as its chart line, with a blank square bitmap of 10 ×
	 * density px. A density below 1 counts as 1, so the square is at least 10 px. Returns
	 * colorCode unchanged.
	 */
	public  int plotData_Based_On_Signal1(WifiPoT wifiPoT,int colorCode) {
		wifi_network_data mData = new wifi_network_data();
		mData.setNetworkName(wifiPoT.getSsid());
		mData.setAliasName(wifiPoT.getAlias());
		mData.setWifiMacAddress(wifiPoT.getBssid());
		mData.setChannel(MEWiFiManager.getChannelForMHzFrequency(wifiPoT.getFrequencyMHz()));
		mData.setSignalStrength(wifiPoT.getSignalLeveldBm());
		float density = Utility.getDeviceDensity(getActivity().getApplicationContext());

		if ((int) density < 1) {
			density = 1;
		}
		int width = (int) (10 * density);

		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		mData.setColorCode(Utility.getColorForCode(colorCode));
		mData.setBitmapColor(bitmap);
		mData.setBitmapWidth(width);
		mData.setBitmapColor(bitmap);
		// The list grows by one per plotted access point, which keeps the new row at index
		// colorCode for populatePlotDataFromWifiPoT to read back.
		networksList.add(mData);

		return colorCode;
	}

	/**
	 * Clears both flags on every non-null entry of the current map, so a redraw pairs and plots
	 * every access point afresh; null or empty keys are skipped.
	 */
	private void resetAlreadySeenInWifipot() {
		Set<String> keySet = null;
		if (mapWifiPoT != null && mapWifiPoT.size() > 0) {
			keySet = mapWifiPoT.keySet();
			if (keySet != null && keySet.size() > 0) {
				for (String keyItem : keySet) {
					if (keyItem != null && keyItem.length() > 0) {
						ArrayList<WifiPoT> arrayList = mapWifiPoT.get(keyItem);
						if (arrayList != null && arrayList.size() > 0) {
							Iterator<WifiPoT> iterator = arrayList.iterator();
							if (iterator != null) {
								WifiPoT wifiPoT = null;
								while (iterator.hasNext()) {
									wifiPoT = iterator.next();
									if (wifiPoT != null) {
										wifiPoT.setAlreadySeen(false);
										wifiPoT.setAlreadyDrawn(false);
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
	 * Adds one access point's line to the chart: a box from y 0 up to the signal shifted by +100
	 * and back down. It also records the entry's metadata for the channel marker. Channel -1
	 * returns before anything is drawn or recorded. The axes and gesture handlers are set up again
	 * on every call, and setData is given all of multiLines each time.
	 */
	private void populatePlotDataFromWifiPoT(WifiPoT mainWifiPoT, int colorCode) {
		int zoomFactor = 1;
		linechartgraph.initChartProperties();
		chartContainer.legend.setEnable(false);
		chartContainer.legend.setEnabled(false);
		chartContainer.tooltipView.setEnable(false);
		chartContainer.tooltipView.setEnabled(false);
		chartContainer.tooltipView.setVisibility(View.GONE);

		ArrayList<Entry> mDataList = new ArrayList<>();
		XYSeries serie = null;
		if (mainWifiPoT != null) {
			int channel = MEWiFiManager.getChannelForMHzFrequency(mainWifiPoT.getFrequencyMHz());
			if (channel == -1) { // Ignore non 2.4 / 5.0 channels
				return;
			}

			// When zoom is requested, x positions are stretched by 3 on devices of 6 inches or
			// less with density at most 2, and by 2 otherwise; without zoom they match the label
			// indexes one to one.
			if (((GlobalContext) getActivity().getApplication()).isShouldZoom()) {
				// Update zoom factor
				if (Utility.isDevice6InchOrLesser(getActivity().getApplicationContext())
						&& Utility.getDeviceDensity(getActivity().getApplicationContext()) <= 2) {
					zoomFactor = 3;
				} else {
					zoomFactor = 2;
				}
			}
			if (mainWifiPoT.getAlias() != null && mainWifiPoT.getAlias().length() > 0) {
				serie = new XYSeries("");
			} else {
				serie = new XYSeries("");
			}

			// 2.4 GHz: the box runs from channel - 2 to channel + 2. For example, channel 6 at -60
			// dBm and zoom 1 gives (4,0), (4,40), (8,40), (8,0), centered on label index 6.
			if (channel - 2 >= 0) {

				// Make line
				if (is24GHz) {
					double entry = ((channel - 2) * zoomFactor);
					serie.add(entry, 0);
					serie.add(entry, mainWifiPoT.getSignalLeveldBm() + 100);

					mDataList.add(new Entry(entry, 0, colorCode));
					mDataList.add(new Entry(entry, mainWifiPoT.getSignalLeveldBm() + 100, colorCode));
				} else {
					// 5 GHz: the left edge is (channel - 2 - fixnumber) / 2 in integer division,
					// with fixnumber 32 below channel 149 and 113 from 149 up. Channel 36 spans x
					// 1 to 3, centered on label 36 at index 2; channel 149 spans 17 to 19,
					// centered at 18.
					int fixnumber = 32;
					if (channel < 149) {
						fixnumber = 32;
					} else {
						fixnumber = 113;
					}
					int channels = ((channel - 2 - fixnumber) / 2) * zoomFactor;
					serie.add(channels, 0);
					serie.add(channels, mainWifiPoT.getSignalLeveldBm() + 100);
					mDataList.add(new Entry(channels, 0, colorCode));
					mDataList.add(new Entry(channels, mainWifiPoT.getSignalLeveldBm() + 100, colorCode));
					Log.d(logtag, "series 5ghz dbm " + (mainWifiPoT.getSignalLeveldBm() + 100) + " channel " + channels);
				}
			} else { // Channel too low: start the line at x = -1
				mDataList.add(new Entry(-1, mainWifiPoT.getSignalLeveldBm() + 100));
				serie.add(-1, mainWifiPoT.getSignalLeveldBm() + 100);
			}

			if (is24GHz) {
				double entryDown = ((channel + 2) * zoomFactor);
				mDataList.add(new Entry(entryDown, mainWifiPoT.getSignalLeveldBm() + 100, colorCode));
				mDataList.add(new Entry(entryDown, 0, colorCode));
				serie.add(entryDown, mainWifiPoT.getSignalLeveldBm() + 100);
				serie.add(entryDown, 0);
			} else {
				int fixnumber = 32;
				if (channel < 149) {
					fixnumber = 32;
				} else {
					fixnumber = 113;
				}
				// The right edge is (channel - fixnumber) / 2 + 1 times the zoom factor; for
				// channel 36 at zoom 1 this gives 3.
				int entryDown = (0 + ((channel - fixnumber) / 2) + 1) * zoomFactor;
				serie.add(entryDown, mainWifiPoT.getSignalLeveldBm());
				serie.add(entryDown, -100);
				mDataList.add(new Entry(entryDown, mainWifiPoT.getSignalLeveldBm() + 100, colorCode));
				mDataList.add(new Entry(entryDown, 0, colorCode));
				Log.d(logtag, "series 5ghz next .... " + (entryDown) + " dbm " + (mainWifiPoT.getSignalLeveldBm() + 100));
			}

			float[] intervals = new float[] { 0, 0 };
			// The left y axis is rebuilt for every line; values are stored as dBm + 100, so a
			// stored 40 appears as -60.
			YAxis yAxis = linechartgraph.createYAxis(YAxis.AxisDependency.LEFT);
			yAxis.enableGridDashedLine(2, 2, 2);
			yAxis.setDrawGridLines(false);
			yAxis.setAxisIndex(0);
			yAxis.setLabelRotationAngle(0);
			yAxis.setScaleType(AxisBase.ScaleType.LINEAR);
			yAxis.setDrawGridLines(true);
			yAxis.setTextSize(14);
			yAxis.setTextColor(getResources().getColor(R.color.text_primary));
			yAxis.setGridColor(Color.rgb(187, 187, 187));
			yAxis.setGridDashedLine(new DashPathEffect(intervals, 0));
			yAxis.setDrawTopYLabelEntry(true);
			yAxis.setEnabled(true);
			yAxis.setSpaceBottom(-10f);
			yAxis.setDrawGridLinesBehindData(true);
			yAxis.setValueFormatter(new ValueFormatter() {
				@Override
				public String getAxisLabel(double value, AxisBase axis) {
					return (((int) value) - 100) + ""; // Values are stored shifted by +100; label them in dBm
				}
			});
			XAxis xAxis = linechartgraph.getXAxis();
			xAxis.setTextColor(getResources().getColor(R.color.text_primary));
			xAxis.setEnabled(true);
			xAxis.setDrawGridLines(false);
			xAxis.setDrawLabels(false);
			xAxis.setMaximumDecimalInterval(0.0);
			xAxis.setCustomAxisMinimum(0);
			xAxis.setTextSize(14);
			xAxis.setLabelCount((labels.size()), AxisBase.LabelCountType.AUTO);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setDrawLabels(true);
			xAxis.setDrawAxisLine(true);
			xAxis.setScaleType(AxisBase.ScaleType.LINEAR);
			// Labels are looked up by the integer part of x; x 0 and anything past the end of the
			// list show blank.
			xAxis.setValueFormatter(new ValueFormatter() {
				@Override
				public String getAxisLabel(double value, AxisBase axis) {
					int intVal = (int) value;
					String val;
					if (intVal < labels.size() && intVal > 0) {
						val = labels.get(intVal);
					} else {
						val = "";
						return val;
					}
					return val;

				}
			});
			// Relies on plotData_Based_On_Signal1 having added the row at index colorCode for this
			// same access point.
			String SSID = networksList.get(colorCode).getNetworkName();
			DataSet newLine = new DataSet(mDataList, SSID, ZChart.ChartType.LINE);
			multiLines.add(newLine);
			LineRadarDataSetOption option = new LineRadarDataSetOption();
			newLine.setDataSetOption(option);

			newLine.setColor(Utility.getColorForCode(colorCode));
			ArrayList<DataSet> dataSets = new ArrayList<>();
			dataSets.add(newLine);
			newLine.setDrawValues(false);
			newLine.setHighlightEnabled(false);
			Description description = new Description();
			description.setText("");
			newLine.setDrawValues(false);
			newLine.setHighlightEnabled(false);

			// The chart is given the full multiLines list, so every earlier line stays drawn.
			ChartData chartData = new ChartData(multiLines);
			linechartgraph.setData(chartData, true);
			option.drawFilled=false;
			newLine.setColor(Utility.getColorForCode(colorCode));
			newLine.setDrawValues(false);
			option.areaFllAlpha=50;
			linechartgraph.notifyDataSetChanged(true);
			linechartgraph.pinchEventListener.handler = new ChannelGraphFragment.LineGraphPinchTapHandler();
			linechartgraph.scrollEventListener.handler = new ChannelGraphFragment.SimplePanHandler();
			linechartgraph.doubleTapEventListener.handler = new ChannelGraphFragment.DoubleTapEventHandler();
			linechartgraph.invalidate();
			// Remember this line's metadata per channel
			ArrayList<WifiMetadata> arrayList = mapMetadata.get(channel);
			// Metadata that fails validate() is not stored, so a channel with no valid metadata
			// gets no marker.
			if (arrayList == null) {
				arrayList = new ArrayList<WifiMetadata>();
			}
			WifiMetadata appData = new WifiMetadata(mainWifiPoT.getSsid(), mainWifiPoT.getBssid(),
					mainWifiPoT.getAlias(), Utility.getColorForCode(colorCode));
			appData.setSignal(mainWifiPoT.getSignalLeveldBm());
			if (appData.validate()) {
				arrayList.add(appData);
				mapMetadata.put(channel, arrayList);
			}
		}
	}

	/**
	 * Adds one gray dashed marker per channel in mapMetadata, placed from the strongest signal
	 * recorded there, and resets the chart data to all of multiLines after each marker. Marker x
	 * positions do not apply the zoom factor.
	 */
	private void drawMetadata() {
		if (mapMetadata != null) {
			Set<Integer> keySet = mapMetadata.keySet();
			if (keySet != null) {
				Iterator<Integer> iterator = keySet.iterator();
				Integer chan = 0;
				DataSet newLine = null;
				ArrayList<Entry> mDataList = null;
				while (iterator.hasNext()) {
					chan = iterator.next(); // Channel
					ArrayList<WifiMetadata> arrayList = mapMetadata.get(chan);
					if (arrayList != null && arrayList.size() != 0) {

						// Highest signal among the lines on this channel; the marker peaks just
						// above it.
						long maxSignalWeak = arrayList.get(0).getSignal();
						for (int i = 0; i < arrayList.size(); i++) {
							long mSignal = arrayList.get(i).getSignal();
							if (mSignal > maxSignalWeak) {
								maxSignalWeak = mSignal;
							}
						}
						mDataList = new ArrayList<>();
						WifiMetadata wifiMetadata = arrayList.get(0);

						String ssid = wifiMetadata.getAlias();
						if (ssid == null || ssid.length() == 0) {
							ssid = wifiMetadata.getSsid(); // Take first value
						}
						ssid.length();
						getResources().getInteger(R.integer.GRAPH_MAX_SSID_LENGTH);
						Utility.isDevice6InchOrLesser(getActivity().getApplicationContext());

						// 2.4 GHz marker points are shifted by +110 at the ends and +105 at the
						// center. For channel 6 with -60 dBm strongest, this gives (4,50), (6,45),
						// (6,0), (6,45), (8,50). Channel 1 gets an extra first point at x 0.
						if (is24GHz) {
							if (chan == 1) {
								mDataList.add(new Entry((chan - 1), (maxSignalWeak + 110)));
							}

							mDataList.add(new Entry((chan - 2), (maxSignalWeak + 110)));

							mDataList.add(new Entry((chan), (maxSignalWeak + 105)));
							mDataList.add(new Entry((chan), (0)));
							mDataList.add(new Entry((chan), (maxSignalWeak + 105)));
							mDataList.add(new Entry((chan + 2), (maxSignalWeak + 110)));
							newLine = new DataSet(mDataList, "", ZChart.ChartType.LINE);
							newLine.setColor(Color.rgb(200, 200, 200));
							newLine.setDrawValues(false);
 							multiLines.add(newLine);
						} else {
							
							// 5 GHz uses the same offset as the lines: channel 36 centers at (36 -
							// 32) / 2 = 2, with its ends at 0 and 4.
							int fixnumber = 32;
							if (chan < 149) {
								fixnumber = 32;
							} else {
								fixnumber = 113;
							}
							mDataList.add(new Entry((chan - fixnumber) / 2 - 2, (maxSignalWeak + 110)));

							mDataList.add(new Entry((chan - fixnumber) / 2, (maxSignalWeak + 105)));
							mDataList.add(new Entry((chan - fixnumber) / 2, (0)));
							mDataList.add(new Entry((chan - fixnumber) / 2, (maxSignalWeak + 105)));
							mDataList.add(new Entry((chan - fixnumber) / 2 + 2, (maxSignalWeak + 110)));
							
							newLine = new DataSet(mDataList, "", ZChart.ChartType.LINE);
							newLine.setColor(Color.rgb(200, 200, 200));
							newLine.setDrawValues(false);
							multiLines.add(newLine);
						}
						LineRadarDataSetOption option = new LineRadarDataSetOption();

						newLine.setDataSetOption(option);
						ArrayList<DataSet> dataSets = new ArrayList<>();
						dataSets.add(newLine);
						ChartData chartData = new ChartData(multiLines);
						float[] intervals = new float[] { 10, 10 };

						// Dashes are 10 units on and 10 units off, with phase 5.
						option.pathEffect = new DashPathEffect(intervals, 5);

						option.drawFilled=false;
						newLine.setDrawValues(false);
						option.areaFllAlpha=50;
						linechartgraph.setData(chartData, true);
						linechartgraph.notifyDataSetChanged(true);
						linechartgraph.invalidate();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds mapWifiPoT from arrayWifiPoT through MEWiFiManager.processWifiStatsIntoMap, passing
	 * the band and the best-signal flag. The map is replaced by a copy only when the helper
	 * returns non-null, and nothing changes when arrayWifiPoT is null.
	 */
	private void processScanResult() {
		Log.d(logtag, "process scan result ....");
		if (arrayWifiPoT != null) {
			Log.d(logtag, "processScanResultForHighestSignalStrength : array size=" + arrayWifiPoT.size());
			HashMap<String, ArrayList<WifiPoT>> signalMap = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz,
					showBest);
			if (signalMap != null) {
				mapWifiPoT = new HashMap<String, ArrayList<WifiPoT>>(signalMap);
			}
			Log.d(logtag, "mapWoifiPot size=" + mapWifiPoT.size());
		}
	}

	/**
	 * Toggles showDetails, storing 0 in GlobalContext when details turn on and 1 when they turn
	 * off, then redraws at once rather than posting the redraw.
	 */
	private void setShowDetails() {
		boolean wasShowingDetails = showDetails;
		showDetails = !wasShowingDetails;
		if (!wasShowingDetails) {
			// Save user data .....
			((GlobalContext) getActivity().getApplication())
					.setCurrentShowDetailsSelection(0);
			// Update user preferences
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountShowDetailsOption();

			reinitializeGraphValues();
		} else {
			((GlobalContext) getActivity().getApplication())
					.setCurrentShowDetailsSelection(1);

			reinitializeGraphValues();
		}
	}

	/**
	 * Stores the band in the flag and in GlobalContext (0 for 2.4 GHz, 1 for 5 GHz) and bumps the
	 * matching usage counter. Old lines are dropped and zoom is reset; the redraw is posted with
	 * zero delay, so it runs after the current click or selection callback returns.
	 */
	private void set24GHz(boolean status2_4Options) {
		if (status2_4Options) {
			is24GHz = true;
			((GlobalContext) getActivity().getApplication())
					.setCurrentBandSelection(0);
			// Update user preferences
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCount24GHzOption();
		} else {
			is24GHz = false;
			((GlobalContext) getActivity().getApplication())
					.setCurrentBandSelection(1);
			// Update user preferences
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCount5GhzOption();
		}
		if (!multiLines.isEmpty()) {
			multiLines.clear();
			ChannelGraphFragment.resetZoom(linechartgraph, null);
		}

		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				reinitializeGraphValues();
			}
		}, 0);
	}

	/**
	 * Weak filter: saves selection 3, sets signalStrengthSelection to 2 and posts its own redraw.
	 * The color filters on the other three icons are cleared afterward, still before that redraw
	 * runs.
	 */
	private void setShowWeakSignals() {
		showWeakSignals = true;
		showBest = false;
		showGood = false;
		signalStrengthSelection = 2;
		buttonImgWeakSignals.setImageResource(R.drawable.signal_weak);
		Context c = buttonImgWeakSignals.getContext();
		buttonImgWeakSignals.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
		textWeakSignals.setTextColor(getResources().getColor(R.color.blue));

		buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
		textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

		buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
		textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));

		buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
		textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));

		// Update user preferences
		((GlobalContext) getActivity().getApplication())
				.setCurrentSignalsShownSelection(3);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				reinitializeGraphValues();
			}
		}, 0);
		buttonImgAll.clearColorFilter();
		buttonImgGoodSignals.clearColorFilter();
		buttonImgBest.clearColorFilter();
	}

	/**
	 * true selects best (saved as 1, signalStrengthSelection 0); false selects all (saved as 0,
	 * signalStrengthSelection 3). Only the flags, icons, stored choice and usage counter change;
	 * the callers post the redraw.
	 */
	private void setAllBest(boolean showOnlyBestSignals) {
		if (showOnlyBestSignals) {
			showBest = true;
			showWeakSignals = false;
			showGood = false;
			signalStrengthSelection = 0;
			buttonImgBest.setImageResource(R.drawable.signal_best);
			Context c = buttonImgBest.getContext();
			buttonImgBest.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.blue));

			buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
			textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));

			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

			buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
			textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));

			// Update user preferences
			((GlobalContext) getActivity().getApplication())
					.setCurrentSignalsShownSelection(1);
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountBestSignalsOption();
			buttonImgAll.clearColorFilter();
			buttonImgGoodSignals.clearColorFilter();
			buttonImgWeakSignals.clearColorFilter();

		} else {
			showBest = false;
			showWeakSignals = false;
			showGood = false;

			signalStrengthSelection = 3;

			textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.blue));
			buttonImgAll.setImageResource(R.drawable.signal_all);
			Context c = buttonImgAll.getContext();
			buttonImgAll.setColorFilter(c.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

			buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
			textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));
			buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
			textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));
			buttonImgGoodSignals.setImageResource(R.drawable.signal_good_inactive);
			textsignalgood.setTextColor(getResources().getColor(R.color.list_primary_text));

			// Update user preferences
			((GlobalContext) getActivity().getApplication())
					.setCurrentSignalsShownSelection(0);
			MEUsageBehavior mUsageBehavior = MEUsageBehavior.getInstance(getActivity().getApplicationContext());
			mUsageBehavior.incrementCountAllSignalsOption();

			buttonImgWeakSignals.clearColorFilter();
			buttonImgGoodSignals.clearColorFilter();
			buttonImgBest.clearColorFilter();

		}
	}

	/**
	 * Good filter: saves selection 2 and sets signalStrengthSelection to 1. It neither bumps a
	 * usage counter nor redraws, so the caller posts the redraw.
	 */
	private void enableGoodSignals() {
		showBest = false;
		showWeakSignals = false;
		showGood = true;
		signalStrengthSelection = 1;
		buttonImgWeakSignals.setImageResource(R.drawable.signal_weak_inactive);
		textWeakSignals.setTextColor(getResources().getColor(R.color.list_primary_text));

		buttonImgAll.setImageResource(R.drawable.signal_all_inactive);
		textSignalInterferenceAll.setTextColor(getResources().getColor(R.color.list_primary_text));

		buttonImgBest.setImageResource(R.drawable.signal_best_inactive);
		textSignalInterferenceBest.setTextColor(getResources().getColor(R.color.list_primary_text));

		buttonImgGoodSignals.setImageResource(R.drawable.signal_good);
		textsignalgood.setTextColor(getResources().getColor(R.color.blue));
		Context context = buttonImgGoodSignals.getContext();
		buttonImgGoodSignals.setColorFilter(context.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

		// Update user preferences
		((GlobalContext) getActivity().getApplication())
				.setCurrentSignalsShownSelection(2);
		buttonImgAll.clearColorFilter();
		buttonImgWeakSignals.clearColorFilter();
		buttonImgBest.clearColorFilter();
	}
}
