/*
 * Shows network traffic charts for one device or one interface, fetched from the server on a
 * background task and drawn into a scrolling layout of views built in code. Arguments read in
 * onCreate set the mode (isDevice and wlcStatus) and the first report type, and onCreateView
 * inflates the layout once and starts the first load through initData. GetTrafficData fetches the
 * response and parses it into shared fields (devTrafficList, devTrafficArray, graphData,
 * yAxesName, speedvalues). Its onPostExecute then calls generateGraphs, which picks a chart
 * builder from reportType. The report and time spinners change reportType or timePeriod and
 * reload, with touchFlag making only touch-driven selections count. Legend rows in the
 * multi-series charts show or hide a series and rebuild the chart in place.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.ReportTypeAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFATrafficFragment extends BaseFragment implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnTouchListener {
	/**
	 * Names of the series currently drawn in a multi-series chart. The line-graph helper is given
	 * this list, and the legend touch handlers refill it before each redraw.
	 */
	ArrayList<String> selectedInterfaces;
	/**
	 * Overlay shown at half opacity over the content while the window has lost focus, for example
	 * while a spinner dropdown is open.
	 */
	FrameLayout transparentLayout;
	private Typeface varel_regular;
	OPMUtil opmUtil = OPMUtil.INSTANCE;
	UIUtil uiUtil = UIUtil.INSTANCES;
	JSONUtil jUtil = JSONUtil.INSTANCE;
	private View parentView = null;
	JSONArray trafficData = null;
	DrawerLayout drawerLayout = null;

	String deviceName = null;
	String deviceId = null;
	String deviceCategory = null;
	String deviceIP = null;
	String timeFrame = null;
	String reportType = null;
	/**
	 * Event id sent with the traffic request when the screen was opened from an alarm.
	 */
	String evenId = null;
	String alarmTitle = null;
	boolean isFromAlarm = false;
	/**
	 * Set by onTouch when either spinner is touched and cleared after one selection is handled.
	 * Selections not preceded by a touch, such as the first one a spinner reports after layout,
	 * are ignored.
	 */
	boolean touchFlag = false;
	/**
	 * Time period sent with every data request. It starts as "hourly" and changes through
	 * time-spinner choices or setTimePeriod.
	 */
	String timePeriod = "hourly";
	boolean isPullToRefresh = false;
	View chartView = null;
	LinearLayout loadingLayout = null;
	Button devTraffic = null;
	Button inSpeedButton = null;
	Button outSpeedButton = null;

	ListView listview = null;
	Spinner spinner = null;
	Spinner timeSpinner = null;
	ReportTypeAdapter reportTypeAdapter = null;
	/**
	 * Y-axis label from the last parsed response, read from "YAxis" in device reports and "yAxis"
	 * in interface reports.
	 */
	String yAxesName = null;
	/**
	 * Label of the last spinner choice. A new choice equal to it is ignored, so picking the same
	 * item again does not reload.
	 */
	String selectedText = null;
	String wlc = null;
	/**
	 * Parsed from the "wlcstatus" argument. A value of 1 selects the wlc report list, the wlc data
	 * request and the custom action bar, and makes interface views parse responses as device
	 * reports.
	 */
	int wlcStatus = 0;

	JSONArray topInSpeed = null;
	JSONArray topOutSpeed = null;
	/**
	 * Series list of an interface report, taken from "GraphData", or from "dataset" when the
	 * screen came from an alarm.
	 */
	JSONArray graphData = null;
	/**
	 * The "devTraffic" array of a device report. It is read as one time/value series for device
	 * traffic, or as a list of named series for the top-in and top-out charts.
	 */
	JSONArray devTrafficArray = null;

	ActionBar actionBar = null;
	LinearLayout emptyLayout = null;

	/**
	 * After a device report is parsed, index 0 holds the time axis and index 1 the values of the
	 * single device traffic series.
	 */
	ArrayList<double[]> devTrafficList = new ArrayList<>();
	/**
	 * Value arrays for each series, appended as the top-in, top-out and interface reports are
	 * parsed.
	 */
	ArrayList<double[]> topInchartArray = new ArrayList<>();
	ArrayList<double[]> topOutchartArray = new ArrayList<>();
	ArrayList<double[]> interfaceINchartArray = new ArrayList<>();

	/**
	 * One flag per series of the current multi-series chart: 1 when the series is drawn, 0 when it
	 * is hidden. The legend touch handlers of that chart share and change this array.
	 */
	int[] boolcolors = null;
	LinearLayout trafficLayout = null;
	LinearLayout mainLayout = null;
	TextView yAxisTitle = null;
	/**
	 * Max speed, average speed and volume text from the device report, in that order, shown under
	 * the device traffic chart.
	 */
	String[] speedvalues = new String[3];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments are read before super.onCreate, and selectedText starts as the device
		// traffic label.
		Bundle args = getArguments();
		selectedText = getString(R.string.device_traffic);
		if(args != null){
			deviceId = args.getString("device_id");
			deviceName = args.getString("device_name");
			deviceCategory = args.getString("category");
			deviceIP = args.getString("device_ip");
			isFromAlarm = args.getBoolean("isFromAlarm");
			evenId = args.getString("eventId");
			alarmTitle = args.getString("alarmTitle");
			wlc = args.getString("wlcstatus");
			// A non-numeric wlcstatus is only logged and leaves wlcStatus at 0. For example, "1"
			// gives 1 and "x" gives 0.
			if (wlc != null && wlc.length() > 0) {

				try {
					wlcStatus = Integer.parseInt(wlc);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
		}
		}
		
		super.onCreate(args);
		// isDevice is tested only after the super call. Interface views start on the graph label
		// when wlcStatus is 1 and on the device traffic label otherwise.
		if(!isDevice) {
			if(wlcStatus == 1) {
				selectedText = getString(R.string.graph);
			} else {
				selectedText = getString(R.string.device_traffic);
			}
				
			}
		// A device view with wlcStatus 0 starts on the device traffic report. Every other
		// combination, interface views included, starts on the speed report.
		if (isDevice && wlcStatus == 0) {
			reportType = getResources().getString(R.string.device_traffic_report);
		} else if(isDevice && wlcStatus == 1) {
			reportType = getString(R.string.speed);
		} else{
			reportType = getString(R.string.speed);
		} 

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// The view is inflated and loaded only on the first call. Later calls detach the same view
		// from its old parent so it can be returned again without fetching the data again.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.nfa_traffic_fragment, null);
			if (wlcStatus == 1) {
				initActionBar();
			}
			initViews(parentView);
			initData(reportType);
		}else{

			if (parentView.getParent() != null) {
				((ViewGroup) parentView.getParent()).removeView(parentView);
			}
		}

		return parentView;
	}

	/**
	 * Swaps the host's action bar title for a custom view showing deviceName. The cast requires
	 * the host activity to be a SliderBaseActivity, and nothing is changed when it has no support
	 * action bar.
	 */
	public void initActionBar() {

		actionBar = ((SliderBaseActivity) getActivity())
				.getSupportActionBar();
		if (actionBar != null) {
			// Passing only DISPLAY_SHOW_CUSTOM turns off the other display options. The title flag
			// is switched back on at the end of this block.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// Custom action bar view showing the device name
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View customActionBarView = inflater.inflate(
					R.layout.action_bar, null);
			androidx.appcompat.app.ActionBar.LayoutParams params = new androidx.appcompat.app.ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START);
			TextView tv = customActionBarView
					.findViewById(R.id.title);
			tv.setText(deviceName);
			tv.setGravity(Gravity.START);
			actionBar.setIcon(null);
			actionBar.setCustomView(customActionBarView, params);
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}

	/**
	 * Looks up the views, fills both spinners and registers this fragment as their selection and
	 * touch listener. The font loaded here is used for every label built later.
	 */
	private void initViews(View v) {
		varel_regular = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");

		// initializing the loading view
		loadingLayout = v.findViewById(R.id.pageLoadingView);
		spinner = v.findViewById(R.id.report_spinner);
		timeSpinner = v.findViewById(R.id.time_spinner);
		transparentLayout = v.findViewById(R.id.transparentLayout);
		mainLayout = v.findViewById(R.id.belowspinnerlayout);
		String[] timeArray = getResources().getStringArray(R.array.device_time_array);
		setTimeReportSpinnerAdapter(timeSpinner, timeArray);
		setReportSpinnerAdapter(spinner, getReportTypeAdapter());
		spinner.setOnItemSelectedListener(this);
		timeSpinner.setOnItemSelectedListener(this);
		spinner.setOnTouchListener(this);
		timeSpinner.setOnTouchListener(this);
		// When the window loses focus, the overlay is shown at half opacity; it is hidden again
		// when focus returns. emptyLayout is looked up further down in this method, and the
		// listener reads it only on a later focus change.
		spinner.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if(hasFocus) {
					transparentLayout.setVisibility(View.GONE);
				}
				else {
					// The overlay takes the height of the content below the spinners only while
					// the empty view is hidden. Otherwise it keeps its previous height.
					if(emptyLayout.getVisibility() == View.GONE) {
						transparentLayout.getLayoutParams().height = mainLayout.getHeight();
						transparentLayout.requestLayout();
					}
					transparentLayout.setVisibility(View.VISIBLE);
					transparentLayout.setAlpha(0.5f);
					}
			}
		});

		emptyLayout = v.findViewById(R.id.emptyView);
		trafficLayout = v.findViewById(R.id.traffic_linearlayout);
		yAxisTitle = v.findViewById(R.id.yaxis_title);
	}
	/**
	 * Opens the report spinner from code, just as a tap on it would.
	 */
	public void showdropdown(){
		spinner.performClick();
	}

	/**
	 * Returns the report spinner entries. wlcStatus 1 is checked first, so it wins over isDevice;
	 * otherwise devices get the device list and interfaces get the interface list.
	 */
	private String[] getReportTypeAdapter() {

		if(wlcStatus == 1) {
			return getResources().getStringArray(R.array.wlc_traffic_array);
		}
		else if(isDevice) {
		return getResources().getStringArray(R.array.device_traffic_array);
			}
		else {
			return getResources().getStringArray(R.array.interface_traffic_array);
		}

	}
	/**
	 * Starts GetTrafficData for the given report type only when a network connection is present.
	 * Otherwise it shows the no-network empty view and keeps the charts already built.
	 */
	private void initData(String report_type) {

		if (opmUtil.checkNetworkConnection()) {
			OPMUtil.executeAsyncTask(new GetTrafficData(),report_type);
		} else {
			setEmptyLayout(this.getString(R.string.no_network),R.drawable.ic_no_network);
		}
	}

	/**
	 * To set the loading View visibility if the data is currently loading.
	 * else make it invisible.
	 * @param loadingVisibility
	 */
	private void setLoadingLayoutVisibility(boolean loadingVisibility) {

		// Showing the loader hides the empty view. Hiding the loader shows the traffic layout and
		// leaves the empty view as it is, so callers set that themselves.
		if(loadingVisibility){
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}else{
			loadingLayout.setVisibility(View.GONE);
			trafficLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
		public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the spinner handle the touch as usual; the flag only marks
				// that the next selection came from the user.
				touchFlag = true;
				return false;
	}

	/**
	 * Clears every chart view, hides the loader and y-axis label, and shows the empty view with
	 * the message. A null message falls back to the generic no-data text.
	 */
	private void setEmptyLayout(String message,int imageRes){
		trafficLayout.removeAllViews();
		trafficLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		yAxisTitle.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		TextView emptyText = parentView.findViewById(R.id.emptyMessage);
		if(message == null){
			message = getString(R.string.NoData);
		}
		emptyText.setText(message);
	}

	/**
	 * Parses the response as a device report or an interface report.
	 * @param data
	 */
	public void parseResult(String data) throws JSONException {

		// Runs on the background thread from doInBackground and only fills fields; drawing happens
		// later on the UI thread. Responses for wlcStatus 1 are parsed as device reports even in
		// interface views.
		if(isDevice || wlcStatus == 1){
			parseDeviceReport(data,deviceIP);
		}else {
			parseInterfaceReport(data);
			}
	}

	/**
	 * Draws the graph matching the current report type.
	 * @throws ParseException
	 */
	private void generateGraphs() throws ParseException {
		// Device and wlc views choose by reportType: the top-in label goes to setTopInGraph, the
		// top-out label to setTopOutGraph, and anything else goes to generateDevTraffic. Interface
		// views with wlcStatus 0 always draw the interface chart.
		if (isDevice || wlcStatus == 1) {
			if (!reportType.equals(getString(R.string.device_traffic_report))) {
				if (reportType.equals(getString(R.string.device_traffic_in))) {  //top interfaces
					setTopInGraph(reportType, 1);
				} else if (reportType.equals(getString(R.string.device_traffic_out))) {
					setTopOutGraph(reportType, 2);

				} else {
					generateDevTraffic();
				}

			} else {
				generateDevTraffic();
			}

		} else {
			generateInterfaceTraffic();
		}
	}
	/**
	 * Draws the interface traffic graph from the parsed graph data.
	 * @throws ParseException
	 */
	private void generateInterfaceTraffic() throws ParseException {

		// data gets one value array per series and is what the chart is built from. Series entries
		// that are not JSON objects are skipped.
		ArrayList<String> seriesName = new ArrayList<>();
		ArrayList<double[]> data = new ArrayList<>();
		if (graphData != null) {
			double[] timeScale = null;
			double[] timeScale1 = null;

			// For each series, column 0 of its data rows is read as time and column 1 as values.
			// timeScale1 ends up holding the times of the last series, and that one axis is used
			// for all series.
			for (int i = 0; i < graphData.length(); i++) {
				JSONObject series = graphData.optJSONObject(i);
				if (series != null) {
					seriesName.add(series.optString("seriesname"));
					JSONArray array = series.optJSONArray("data");
					timeScale = jUtil.parseTopIn(array, 0);
					timeScale1 = jUtil.parseTopIn(array, 0);
					interfaceINchartArray.add(i, jUtil.parseTopIn(array, 1));
					data.add(i, jUtil.parseTopIn(array, 1));
				}
			}

			 // Only the first series starts visible; three series give boolcolors [1,0,0].
			 // selectedInterfaces is rebuilt to hold just the first series name.
			 boolcolors = new int[seriesName.size()];
			for(int i=0;i<seriesName.size();i++) {
				if(i == 0) {
					boolcolors[i] = 1;
				}
				else {
					boolcolors[i] = 0;
				}
				 // create a boolean array of length array size
				selectedInterfaces = new ArrayList<>();
				if (seriesName.size() > 0) {
					selectedInterfaces.add(seriesName.get(0));
				}
		    }
			int red = Color.rgb(239,154,154);
			int yellow = Color.rgb(255,248,127);
			int green = Color.rgb(230,238,156);
			int blue = Color.rgb(179,157,219);
			int blue1 = Color.rgb(128,222,234);
			int grey = Color.rgb(128,203,196);
			int old = Color.rgb(241,223,183);

		// A zero argument of 0 makes the chart builder derive the drawn list from data and
		// boolcolors.
		createInterfacesChart(interfaceINchartArray, timeScale, seriesName,boolcolors,timeScale1,data,Constants.COLORS_ARRAY,0,selectedInterfaces);

		} else {
			// Reached when the response had no series array under the expected key, or no
			// interface report was parsed yet.
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			return;
		}
	}

	/**
	 * Draws a multi-series line chart with a two-column tappable legend. Colors are the first
	 * seriesName.size() entries of mColors, so mColors needs at least that many. With zero 0 the
	 * drawn list holds data for visible series and null for hidden ones; otherwise it is a shallow
	 * copy of displayData. For example, boolcolor [1,0,1] draws [d0, null, d2].
	 */
	private void createInterfacesChart(final ArrayList<double[]> displayData, final double[] timeScale, final ArrayList<String> seriesName, final int[] boolcolor, final double[] multiTimeScale, final ArrayList<double[]>data, int[] mColors, int zero, ArrayList<String>selectedInterfaces) throws ParseException {
		int[] colors = new int[seriesName.size()];
		System.arraycopy(mColors, 0, colors, 0, seriesName.size());
		ArrayList<double[]> chart = new ArrayList<>();
		if(zero == 0) {
			for (int i = 0; i < seriesName.size(); i++) {
				if (boolcolor[i] == 0) {
					chart.add(null);
				} else {
					chart.add(data.get(i));
				}
			}
		} else {
			chart =(ArrayList<double[]>) displayData.clone();
		}

		GridLayout gridLayout = new GridLayout(getActivity());
		// Removing the old chart, axis label and legend first lets each legend tap replace the
		// chart instead of stacking a new one below it.
		if(trafficLayout.getChildCount() != 0)
			clearListView();

		chartView = uiUtil.generateLinegraph(getActivity(), chart, multiTimeScale, colors, seriesName,
				false, null, null,yAxesName,this.selectedInterfaces);
		// A null view from the line-graph helper shows the no-data view and ends here, so no
		// legend is built.
		if (chartView == null) {
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			yAxisTitle.setVisibility(View.GONE);
			return;

		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		CardView cardview = getChartCard(chartView);
		trafficLayout.addView(cardview);
		TextView axesName = getAxesNames();
		trafficLayout.addView(axesName);
		gridLayout.setPadding(120,50,0,0);
		gridLayout.setColumnCount(2);
		for (int i = 0; i < seriesName.size(); i++) {

			LinearLayout chartozoomLayout = new LinearLayout(getActivity());
			chartozoomLayout.setOrientation(LinearLayout.HORIZONTAL);
			View view = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);

			// Visible series get a filled dot in their series color; hidden ones get the outline
			// drawable.
			if(boolcolor[i] == 1) {
				// Define the shape(radio button
				ShapeDrawable oval = new ShapeDrawable(new OvalShape());
				oval.getPaint().setColor(colors[i]);
				oval.getPaint().setStyle(Paint.Style.FILL);
				oval.getPaint().setStrokeWidth(5);
				oval.getPaint().setAntiAlias(true);
				view.setBackground(oval);}
			else {
				view.setBackgroundResource(R.drawable.radio_circle);
				boolcolor[i] = 0;
			}
			chartozoomLayout.addView(view);
			TextView textView = new TextView(getActivity());
			textView.setPadding(20,0,200,0);
			textView.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setText(seriesName.get(i));
			textView.setTextColor(getResources().getColor(R.color.list_primary_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			textView.setTypeface(varel_regular);
			chartozoomLayout.addView(textView);
			// Empties the list that was just given to the chart. The touch handlers refill it with
			// the visible names before the next redraw.
			selectedInterfaces.clear();
			int[] finalColors = colors;
			final int seriesIndex = i;
			chartozoomLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A tap on a hidden series shows it. The visible series are then counted, and
					// only with more than one visible does a tap on a visible series hide it,
					// followed by a redraw with zero 1. For example, [1,0,0]: tapping 0 does
					// nothing; tapping 1 gives [1,1,0] and redraws; tapping 0 then gives [0,1,0].
					boolean flag = false;
					if (boolcolor[seriesIndex] == 0) {
						boolcolor[seriesIndex] = 1;
						flag = true;
					}
					int true_count = 0;
					for (int i = 0; i < finalColors.length; i++) {
						if (boolcolor[i] == 1) {
							true_count++;
						}
					}

					if (true_count > 1) {
						if (flag) {
						} else {
							boolcolor[seriesIndex] = 0;
						}
						double[] nullGraph = new double[data.get(seriesIndex).length];
						for (int i = 0; i < nullGraph.length; i++) {
							nullGraph[i] = 0.0;
						}
						ArrayList<double[]> array = new ArrayList<>();
						for (int i = 0; i < seriesName.size(); i++) {
							if (boolcolor[i] == 0) {
								array.add(null);
							} else {
								array.add(data.get(i));
								selectedInterfaces.add(seriesName.get(i));
							}
						}
						try {
							createInterfacesChart(array, multiTimeScale, seriesName, boolcolor, multiTimeScale, data, mColors, 1, selectedInterfaces);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

					// The event action is not checked, and returning false leaves the event
					// unconsumed.
					return false;
				}
			});
			gridLayout.addView(chartozoomLayout);
			gridLayout.setUseDefaultMargins(true);

		}
		trafficLayout.addView(gridLayout);
		yAxisTitle.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		trafficLayout.setVisibility(View.VISIBLE);

	}
	/**
	 * Styles the shared y-axis label with yAxesName. It returns a new centered x-axis label titled
	 * from timePeriod, which the caller adds under the chart card.
	 */
	private TextView getAxesNames() {
		yAxisTitle.setText(yAxesName);
		yAxisTitle.setTextColor(getActivity().getResources().getColor(R.color.listview_subtext));
		yAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
		yAxisTitle.setTypeface(varel_regular);
		String gtitle = jUtil.getgraphTitle(timePeriod);
		TextView xAxisTitle = new TextView(getActivity());
		xAxisTitle.setText(gtitle);
		xAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
		xAxisTitle.setTextColor(getActivity().getResources().getColor(R.color.menu_selector));
		xAxisTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		xAxisTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		xAxisTitle.setPadding(0, 20, 0, 0);
		return xAxisTitle;
	}

	private void clearListView(){
		trafficLayout.removeAllViews();
	}

	/**
	 * Wraps the chart in the card from getChartLayout at the linegraph_height height. Any earlier
	 * children of the card are removed before the chart is added.
	 */
	private CardView getChartCard(View chartView) {
		CardView card = getChartLayout();
		card.setCardBackgroundColor(getResources().getColor(
				R.color.color_white));
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.linegraph_height));
		chartView.setLayoutParams(params);
		card.removeAllViews();
		card.addView(chartView, params);
		return card;
	}
	/**
	 * Draws the device traffic graph with its max, average and volume values.
	 * @throws ParseException
	 */
	private void generateDevTraffic() throws ParseException {

		if(trafficLayout.getChildCount() != 0)
			clearListView();
		chartView = null;
		// parseDeviceReport adds both entries or neither, so the list size here is 0 or 2. The
		// null checks cover a parser that returns null for either column.
		if(devTrafficList.size() == 0 || devTrafficList.get(0) == null || devTrafficList.get(1)== null){
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			return;
		}else{
			ArrayList<double[]> devtrafficArray = new ArrayList<>();
		        double[] time = devTrafficList.get(0);
			devtrafficArray.add(0, devTrafficList.get(1));
			// A single color for the single device series.
			int[] colorList = new int[]{getActivity().getResources().getColor(R.color.timechart),};
			ArrayList<String> seriesName = new ArrayList<>();
			seriesName.add(deviceName);
			chartView = uiUtil.generateLinegraph(getActivity(), devtrafficArray,time,
					colorList, seriesName, false, null,
					null,yAxesName,selectedInterfaces);
			if (chartView == null) {
				setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
				yAxisTitle.setVisibility(View.GONE);
				return;
			} else {
				emptyLayout.setVisibility(View.GONE);
			}
			CardView cardview = getChartCard(chartView);
			trafficLayout.addView(cardview);
			TextView axesName = getAxesNames();
			trafficLayout.addView(axesName);
			GridLayout gridLayout = new GridLayout(getActivity());
			gridLayout.setPadding(120,50,0,0);
			gridLayout.setColumnCount(3);
			String[] names = new String[]{getString(R.string.max_speed),getString(R.string.average_speed),getString(R.string.volume)};
			// Column i pairs names[i] with speedvalues[i]; both arrays follow the order max,
			// average, volume.
			for(int i=0;i<3;i++) {
				LinearLayout chart = new LinearLayout(getActivity());
				chart.setOrientation(LinearLayout.VERTICAL);
				chart.setDividerPadding(40);

				TextView label = new TextView(getActivity());
				label.setPadding(20, 0, 150, 0);
				label.setLayoutParams(new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				label.setText(names[i]);
				label.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
				label.setTypeface(varel_regular);
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.devicetrafficheader));
				chart.addView(label);
				TextView textView = new TextView(getActivity());
				textView.setPadding(20, 20, 150, 0);
				textView.setLayoutParams(new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setText(speedvalues[i]);
				textView.setTextColor(getResources().getColor(R.color.list_secondary_text));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.devicetraffic));
				chart.addView(textView);
				gridLayout.addView(chart);

			}

			trafficLayout.addView(gridLayout);
			yAxisTitle.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			trafficLayout.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * optString gives "" for missing keys, so absent max, avgSpeed or volume values show as blank
	 * text rather than null.
	 */
	private void parseDeviceReport(String data, String deviceIp) throws JSONException {
		JSONObject devobject = jUtil.getJSONObject(data);
		devTrafficArray = new JSONArray();
		devTrafficArray = devobject.optJSONArray("devTraffic");

		yAxesName  = devobject.optString("YAxis");

		String max = devobject.optString("max");
		String avg = devobject.optString("avgSpeed");
		String volume = devobject.optString("volume");
		speedvalues[0] = max;
		speedvalues[1] = avg;
		speedvalues[2] = volume;
		// A response with no devTraffic entries leaves the list empty, and generateDevTraffic then
		// shows the no-data view.
		devTrafficList.clear();
		if (devTrafficArray != null && devTrafficArray.length() > 0) {
			if (devTrafficArray.length() > 0) {
				// Each parse starts from an empty list, so indexes 0 and 1 hold only the
				// newest pair: 0 is the time axis and 1 the values. Example: after two loads the
				// list is [t2, v2].
				devTrafficList.add(0,jUtil.parseDeviceTraffic(devTrafficArray, 0));
				devTrafficList.add(1,jUtil.parseDeviceTraffic(devTrafficArray, 1));
			}

		}
	}

	/**
	 * A null or empty object leaves graphData and yAxesName as the previous load set them.
	 */
	private void parseInterfaceReport(String data) {
		JSONObject object = jUtil.getJSONObject(data);
		if(object != null && object.length() > 0){
			if(!isFromAlarm)
				graphData = object.optJSONArray("GraphData");
			else
				graphData = object.optJSONArray("dataset");

			yAxesName = object.optString("yAxis");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Both spinners report here. Only isDevice picks the path, so wlc interface views go through
	 * startGeneratingInterfaceGraph. touchFlag is cleared after each handled selection, so each
	 * selection needs its own touch.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long arg3) {

		// do not fire the onItemSelected in the begining.
		if(touchFlag){

			String typeSelected = (String) parent.getItemAtPosition(position);

			if(isDevice){
				// if isDevice is true then do this for Device else do it for Interfaces
				try {
					startGeneratingDeviceGraph(typeSelected,position);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else{
				startGeneratingInterfaceGraph(typeSelected,position);
			}
			touchFlag = false;
		}
	}

	/**
	 * A period chosen in the host's menu reloads the current report, as a time-spinner pick does.
	 */
	@Override
	public void setTimePeriod(String period) {
		// timePeriod is set before initData so the new request uses it. The base class is updated
		// after the reload has started.
		selectedText = jUtil.getgraphTitle(period);
		timePeriod = period;
		initData(reportType);
		super.setTimePeriod(period);
	}

	/**
	 * Reloads the device graph for the selected report type or time period.
	 * @param selectedtype
	 * @param position
	 * @throws ParseException
	 */
	private void startGeneratingDeviceGraph(String selectedtype, int position) throws ParseException {

		// wlc views check the network first. Speed, volume and packets labels become request
		// values through getReportType and move the report spinner selection. Any other label is
		// taken as a time period, and the report type is kept.
		if(wlcStatus == 1) {
			if(!opmUtil.checkNetworkConnection()){
				uiUtil.showToastError(getActivity(), getString(R.string.no_network));
				return;
			}
			if(!selectedText.equals(selectedtype)) {
				selectedText = selectedtype;
				if (selectedText.equals(getString(R.string.speed)) || this.selectedText.equals(getString(R.string.volume)) || this.selectedText.equals(getString(R.string.packets))) {
					reportType = getReportType(selectedtype);
					initData(reportType);
					setSelectedPosition(position);

				} else {
					timePeriod = JSONUtil.INSTANCE.getTimePeriod(selectedtype);
					isPullToRefresh = true;
					initData(reportType);
					setSelectedTimePosition(position);
				}
			}

		} else {
		// Without wlc there is no network check here, because initData shows the no-network view
		// itself. The top-in, top-out and device traffic labels map to their report strings; any
		// other label is taken as a time period.
		if(!selectedText.equals(selectedtype)){
			selectedText = selectedtype;
			if(selectedText.equals(getString(R.string.top_interface_in))){
				reportType = getString(R.string.device_traffic_in);
				initData(reportType);
				setSelectedPosition(position);

			} else if(selectedText.equals(getString(R.string.top_interface_out))) {
				reportType = getString(R.string.device_traffic_out);
				initData(reportType);
				setSelectedPosition(position);
			} else if (selectedText.equals(getString(R.string.device_traffic))) {
				reportType = getString(R.string.device_traffic_report);
				initData(reportType);
				setSelectedPosition(position);
			} else {
				timePeriod = JSONUtil.INSTANCE.getTimePeriod(selectedtype);
				isPullToRefresh = true;
				initData(reportType);
				setSelectedTimePosition(position);

			}

		}
		}
	}

	/**
	 * Draws the top interfaces by incoming traffic.
	 * @param type
	 * @throws ParseException
	 */
	private void setTopInGraph(String  type,int zero) throws ParseException {

		// Same series parsing as the interface chart, but from devTrafficArray. The last series'
		// time column becomes the shared axis, and the first series starts as the only visible
		// one.
		ArrayList<double[]> data = new ArrayList<>();
		ArrayList<String> seriesName = new ArrayList<>();

		// Reached when the device report had no devTraffic entries or none was parsed.
		if (devTrafficArray == null || devTrafficArray.length() == 0) {
			loadingLayout.setVisibility(View.GONE);
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			return;
		} else {

			double[] timeScale = null;
			double[] timeScale1 = null;
			for (int i = 0; i < devTrafficArray.length(); i++) {
				JSONObject trafficObj = devTrafficArray.optJSONObject(i);

				if (trafficObj != null) {
					seriesName.add(trafficObj.optString("seriesname"));
					JSONArray trafficDataArray = trafficObj.optJSONArray("data");
					timeScale = jUtil.parseTopIn(trafficDataArray, 0); //time
					timeScale1 = jUtil.parseTopIn(trafficDataArray, 0);
					topInchartArray.add(i, jUtil.parseTopIn(trafficDataArray, 1));//speed
					data.add(i, jUtil.parseTopIn(trafficDataArray, 1));
			}

			}

			boolcolors = new int[seriesName.size()];
			for(int i=0;i<seriesName.size();i++) {
				if(i == 0) {
					boolcolors[i] = 1;
				}
				else {
					boolcolors[i] = 0;
				}
		    }
			selectedInterfaces = new ArrayList<>();
			if (seriesName.size() > 0) {
				selectedInterfaces.add(seriesName.get(0));
			}
			int red = Color.rgb(239,154,154);
			int yellow = Color.rgb(255,248,127);
			int green = Color.rgb(230,238,156);
			int blue = Color.rgb(179,157,219);
			int blue1 = Color.rgb(128,222,234);
			int grey = Color.rgb(128,203,196);
			int old = Color.rgb(241,223,183);
			createTopInchart(topInchartArray, timeScale, seriesName,boolcolors,timeScale1,data,Constants.COLORS_ARRAY,0,selectedInterfaces);

	}
	}

	/**
	 * Same drawing and legend logic as createInterfacesChart, redrawing through itself on legend
	 * taps. With zero 0 the drawn list follows boolcolor; otherwise displayData is copied.
	 */
	private void createTopInchart(final ArrayList<double[]> displayData, final double[] timeScale, final ArrayList<String> seriesName, final int[] boolcolor, final double[] multiTimeScale, final ArrayList<double[]>data, int[] mColors, int zero, ArrayList<String>selectedInterfaces) throws ParseException {

		int[] colors = new int[seriesName.size()];
		System.arraycopy(mColors, 0, colors, 0, seriesName.size());
		ArrayList<double[]> chart = new ArrayList<>();
		if(zero == 0) {
			for (int i = 0; i < seriesName.size(); i++) {
				if (boolcolor[i] == 0) {
					chart.add(null);
				} else {
					chart.add(data.get(i));
				}
			}
		} else {
			chart =(ArrayList<double[]>) displayData.clone();
		}

		GridLayout gridLayout = new GridLayout(getActivity());
		if(trafficLayout.getChildCount() != 0)
		clearListView();
		chartView = uiUtil.generateLinegraph(getActivity(), chart, multiTimeScale, colors, seriesName,
				false, null, null,yAxesName,selectedInterfaces);
		if (chartView == null) {
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			yAxisTitle.setVisibility(View.GONE);
			return;
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		CardView cardview = getChartCard(chartView);
		trafficLayout.addView(cardview);
		TextView axesName = getAxesNames();
		trafficLayout.addView(axesName);
		gridLayout.setPadding(120,50,0,0);
		gridLayout.setColumnCount(2);
		for (int i = 0; i < seriesName.size(); i++) {

			LinearLayout chartozoomLayout = new LinearLayout(getActivity());
			chartozoomLayout.setOrientation(LinearLayout.HORIZONTAL);
			View view = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);


			if(boolcolor[i] == 1 ) {
				// Define the shape
				ShapeDrawable oval = new ShapeDrawable(new OvalShape());
				oval.getPaint().setColor(colors[i]);
				oval.getPaint().setStyle(Paint.Style.FILL);
				oval.getPaint().setStrokeWidth(5);
				oval.getPaint().setAntiAlias(true);

				view.setBackground(oval);}
			else {
				view.setBackgroundResource(R.drawable.radio_circle);
				boolcolor[i] = 0;
			}
			chartozoomLayout.addView(view);
			TextView textView = new TextView(getActivity());
			textView.setPadding(20,0,200,0);
			textView.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setText(seriesName.get(i));
			textView.setTextColor(getResources().getColor(R.color.list_primary_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			textView.setTypeface(varel_regular);
			chartozoomLayout.addView(textView);
			selectedInterfaces.clear();
			int[] finalColors = colors;
			final int finalI = i;
			chartozoomLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// At least one series stays visible: with a single visible series, a tap on it
					// changes nothing and no redraw happens.
					boolean flag = false;
					if (boolcolor[finalI] == 0) {
						boolcolor[finalI] = 1;
						flag = true;
					}
					int true_count = 0;
					for (int i = 0; i < finalColors.length; i++) {
						if (boolcolor[i] == 1) {
							true_count++;
						}
					}

					if (true_count > 1) {
						if (flag) {
						} else {
							boolcolor[finalI] = 0;
						}
						ArrayList<double[]> array = new ArrayList<>();
						for (int i = 0; i < seriesName.size(); i++) {
							if (boolcolor[i] == 0) {
								array.add(null);
							} else {
								array.add(data.get(i));
								selectedInterfaces.add(seriesName.get(i));
							}
						}
						try {
							createTopInchart(array, multiTimeScale, seriesName, boolcolor, multiTimeScale, data, mColors, 1, selectedInterfaces);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

					return false;
				}
			});
			gridLayout.addView(chartozoomLayout);
			gridLayout.setUseDefaultMargins(true);

		}
		trafficLayout.addView(gridLayout);
		yAxisTitle.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		trafficLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Draws the top interfaces by outgoing traffic.
	 * @param type
	 * @throws ParseException
	 */
	private void setTopOutGraph(String type,int zero) throws ParseException {
		// Mirror of setTopInGraph for the top-out report, storing values in topOutchartArray.
		ArrayList<double[]> data = new ArrayList<>();
		ArrayList<String> seriesName = new ArrayList<>();

		if (devTrafficArray == null || devTrafficArray.length() == 0) {
			loadingLayout.setVisibility(View.GONE);
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			return;
		} else {

			double[] timeScale = null;
			double[] timeScale1 = null;
			for (int i = 0; i < devTrafficArray.length(); i++) {
				JSONObject trafficObj = devTrafficArray.optJSONObject(i);

				if (trafficObj != null) {
					seriesName.add(trafficObj.optString("seriesname"));
					JSONArray trafficDataArray = trafficObj.optJSONArray("data");
					timeScale = jUtil.parseTopIn(trafficDataArray, 0); //time
					timeScale1 = jUtil.parseTopIn(trafficDataArray, 0);
					topOutchartArray.add(i, jUtil.parseTopIn(trafficDataArray, 1));//speed
					data.add(i, jUtil.parseTopIn(trafficDataArray, 1));
			}

			}

			 boolcolors = new int[seriesName.size()];
			for(int i=0;i<seriesName.size();i++) {
				if(i == 0) {
					boolcolors[i] = 1;
				}
				else {
					boolcolors[i] = 0;
				}
		    }
			selectedInterfaces = new ArrayList<>();
			if (seriesName.size() > 0) {
				selectedInterfaces.add(seriesName.get(0));
			}
			createTopOutchart(topOutchartArray, timeScale, seriesName,boolcolors,timeScale1,data,Constants.COLORS_ARRAY,0,selectedInterfaces);

	}
	}

	/**
	 * Same drawing and legend logic as createTopInchart, redrawing through itself on legend taps.
	 */
	private void createTopOutchart(final ArrayList<double[]> displayData, final double[] timeScale, final ArrayList<String> seriesName, final int[] boolcolor, final double[] multiTimeScale, final ArrayList<double[]>data, int[] mColors, int zero, ArrayList<String>selectedInterfaces) throws ParseException {

		int[] colors = new int[seriesName.size()];
		System.arraycopy(mColors, 0, colors, 0, seriesName.size());
		ArrayList<double[]> chart = new ArrayList<>();
		if(zero == 0) {
			for (int i = 0; i < seriesName.size(); i++) {
				if (boolcolor[i] == 0) {
					chart.add(null);
				} else {
					chart.add(data.get(i));
				}
			}
		} else {
			chart =(ArrayList<double[]>) displayData.clone();
		}

		GridLayout gridLayout = new GridLayout(getActivity());
		if(trafficLayout.getChildCount() != 0)
			clearListView();
		chartView = uiUtil.generateLinegraph(getActivity(), chart, multiTimeScale, colors, seriesName,
				false, null, null,yAxesName,selectedInterfaces);
		if (chartView == null) {
			setEmptyLayout(getString(R.string.NoData), R.drawable.ic_nodata);
			yAxisTitle.setVisibility(View.GONE);
			return;
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
		CardView cardview = getChartCard(chartView);
		trafficLayout.addView(cardview);
		TextView axesName = getAxesNames();
		trafficLayout.addView(axesName);
		gridLayout.setPadding(120,50,0,0);
		gridLayout.setColumnCount(2);
		for (int i = 0; i < seriesName.size(); i++) {

			LinearLayout chartozoomLayout = new LinearLayout(getActivity());
			chartozoomLayout.setOrientation(LinearLayout.HORIZONTAL);
			View view = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);

			if(boolcolor[i] == 1) {
				// Define the shape
				ShapeDrawable oval = new ShapeDrawable(new OvalShape());
				oval.getPaint().setColor(colors[i]);
				oval.getPaint().setStyle(Paint.Style.FILL);
				oval.getPaint().setStrokeWidth(5);
				oval.getPaint().setAntiAlias(true);

				view.setBackground(oval);							}
			else {
				view.setBackgroundResource(R.drawable.radio_circle);
				boolcolor[i] = 0;
			}
			chartozoomLayout.addView(view);
			TextView textView = new TextView(getActivity());
			textView.setPadding(20,0,200,0);
			textView.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setText(seriesName.get(i));
			textView.setTextColor(getResources().getColor(R.color.list_primary_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			textView.setTypeface(varel_regular);
			chartozoomLayout.addView(textView);
			selectedInterfaces.clear();
			int[] finalColors = colors;
			final int seriesIndex = i;
			chartozoomLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Tapping a hidden series shows it; tapping a visible one hides it only while
					// another series is also visible.
					boolean flag = false;
					if (boolcolor[seriesIndex] == 0) {
						boolcolor[seriesIndex] = 1;
						flag = true;
					}
					int true_count = 0;
					for (int i = 0; i < finalColors.length; i++) {
						if (boolcolor[i] == 1) {
							true_count++;
						}
					}

					if (true_count > 1) {
						if (flag) {
						} else {
							boolcolor[seriesIndex] = 0;
						}
						ArrayList<double[]> array = new ArrayList<>();
						for (int i = 0; i < seriesName.size(); i++) {
							if (boolcolor[i] == 0) {
								array.add(null);
							} else {
								array.add(data.get(i));
								selectedInterfaces.add(seriesName.get(i));
							}
						}
						try {
							createTopOutchart(array, multiTimeScale, seriesName, boolcolor, multiTimeScale, data, mColors, 1, selectedInterfaces);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

					return false;
				}
			});
			gridLayout.addView(chartozoomLayout);
			gridLayout.setUseDefaultMargins(true);

		}
		trafficLayout.addView(gridLayout);
		yAxisTitle.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		trafficLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Reloads the interface graph for the selected report type or time period.
	 * @param selectedtype
	 * @param position
	 */
	private void startGeneratingInterfaceGraph(String selectedtype, int position) {


		// Interface selections need a network connection before anything changes, including
		// selectedText.
		if(!opmUtil.checkNetworkConnection()){
			uiUtil.showToastError(getActivity(), getString(R.string.no_network));
			return;
		}

		if(!selectedText.equals(selectedtype)){
			selectedText = selectedtype;

			// Traffic graph types
			if(selectedText.equals(getString(R.string.utilization)) || this.selectedText.equals(getString(R.string.speed)) || this.selectedText.equals(getString(R.string.volume)) || this.selectedText.equals(getString(R.string.packets))) {

				reportType = getReportType(selectedtype);
				initData(reportType);
				setSelectedPosition(position);
			}
			// time periods
			else {
				String[] timeArray = getResources().getStringArray(R.array.device_time_array);
				for (String s : timeArray) {
					if (this.selectedText.equals(s)) {
						timePeriod = JSONUtil.INSTANCE.getTimePeriod(selectedText);
						isPullToRefresh = true;
						initData(reportType);
						setSelectedTimePosition(position);

					}
				}
			}
		}

	}

	/**
	 * Maps a report label to the value sent to the server. Unknown labels fall back to
	 * "percentage"; for example, the volume label gives "volume".
	 */
	private String getReportType(String reportName) {

		String reportType = "percentage";

			if (reportName.equals(getString(R.string.utilization))) {
				reportType = "percentage";
		} else if (reportName.equals(getString(R.string.speed))) {
			reportType = "speed";
		} else if (reportName.equals(getString(R.string.volume))) {
			reportType = "volume";
		} else if (reportName.equals(getString(R.string.packets))) {
			reportType = "packets";
		}
		return reportType;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

		// Reloads the current top-in or top-out report. A click while any other label is selected
		// is ignored.
		if (selectedText.equals(getString(R.string.top_interface_in))) {
			this.reportType = (getString(R.string.device_traffic_in));
			initData(reportType);
		} else if (selectedText.equals(getString(R.string.top_interface_out))) {
			this.reportType = (getString(R.string.device_traffic_out));
			initData(reportType);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up or home hands off to the activity's back handling. Other items return false so
			// other handlers can take them.
			case android.R.id.home:
				// navigate back
				getActivity().onBackPressed();
				return true;
		}
		return false;
	}

	@Override
	public void clearMemory() {
		// After the base cleanup, this drops the device identity and parsed report data.
		super.clearMemory();
		deviceName = null;
		deviceId = null;
		deviceCategory = null;
		deviceIP = null;
		timeFrame = null;
		trafficData = null;
		if(reportTypeAdapter != null){
			reportTypeAdapter.clear();
		}
		if(devTrafficList != null){
			devTrafficList.clear();
		}
		topInSpeed = null;
		topOutSpeed = null;
		graphData = null;
	}

	/**
	 * Fetches and parses on a background thread, then draws on the UI thread in onPostExecute. ex
	 * carries a server failure from doInBackground to onPostExecute.
	 */
	class GetTrafficData extends AsyncTask<String, Void, String>{

		ResponseFailureException ex = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoadingLayoutVisibility(true);
		}
		@Override
		protected String doInBackground(String... params) {
			String reportType = params[0];
			String data = null;
			try {
				// Alarm requests use the event id and "traffic", defaulting the report type to
				// "percentage" when none was given. wlc views use the wlc request, and all others
				// send the device details with the time period.
				if(isFromAlarm){
					if(reportType == null){
						reportType ="percentage";
					}
					data = opmUtil.getAlarmData(evenId,"traffic",reportType);
				}else {
					if(wlcStatus == 1){
						data = opmUtil.getwlcTrafficData(deviceId,timePeriod,reportType,null);
					}
					else {
						data = opmUtil.getDeviceTrafficDataNew(isDevice, deviceCategory, deviceIP, timePeriod, deviceId, reportType,null);
						}
				}
				// Parsing here fills the shared fields before onPostExecute runs. A null or empty
				// response returns null without parsing. A JSONException is only logged and the
				// raw data is still returned, so drawing uses whatever fields were set.
				if (data != null && !data.equals("")) {
					parseResult(data);
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch(ResponseFailureException e){
				e.printStackTrace();
				ex = e;
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {

			// A fragment no longer added to its activity skips all UI work, since the resource and
			// view calls below need an attached fragment.
			if(!isAdded()){
				return;
			}

			// A server failure takes precedence and shows its message. A non-empty result hides
			// the loader and draws, and anything else shows the data error view.
			if (ex != null) {
				setEmptyLayout(OPMDelegate.dINSTANCE.getCustomMessageFromException(ex), R.drawable.ic_server_error);
			} else if (result != null && !result.equals("")) {
				setLoadingLayoutVisibility(false);
				try {
					generateGraphs();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				setEmptyLayout(getString(R.string.error_data), R.drawable.ic_nodata);
			}
		}
	}
}
