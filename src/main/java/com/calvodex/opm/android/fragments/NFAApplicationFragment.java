/*
 * Shows either a device's top application or protocol traffic, or an interface's inbound or
 * outbound traffic, picking the layout from the inherited isDevice flag. onCreateView inflates and
 * wires the view once and calls initData, which records the report type, fills the table headers
 * and starts a GetAppAndProtData task. That task fetches and parses JSON off the main thread, then
 * hands the parsed arrays to generateCharts or to the empty view. The device path builds a pie
 * chart as a list header above a table; the interface path builds a line graph plus a tappable
 * legend whose selection lives in boolcolors. Spinner picks, the IN/OUT radio group and
 * setTimePeriod all re-enter initData, so reportType and timePeriod carry over between fetches.
 */
package com.calvodex.opm.android.fragments;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.NFADeviceApplicationAdapter;
import com.calvodex.opm.android.adapters.NFATableDataAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NFAApplicationFragment - The components of application traffic tab in app and device view.
 */
public class NFAApplicationFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener 
{

	/**
	 * Names of the interfaces currently selected in the legend; reset to just the first series
	 * name on each interface load and handed to the line graph.
	 */
	ArrayList<String> selectedInterfaces;
	OPMUtil opmUtil = OPMUtil.INSTANCE;
	UIUtil uiUtil = UIUtil.INSTANCES;
	JSONUtil jUtil = JSONUtil.INSTANCE;

	Typeface varel_regular;

	/**
	 * selectedText holds the last handled spinner label, so picking the same label again is
	 * ignored. timePeriod and reportType drive every fetch, and yAxisName is overwritten by
	 * parseInterfaceData from the background thread.
	 */
	String deviceId = null, category = null, deviceIp = null,
			deviceName = null, selectedText = null, timePeriod = "hourly",
			reportType = "IN", yAxisName = null;

	/**
	 * Column titles for the device table adapter, refilled by initData before each fetch.
	 */
	public String[] header = new String[3];

	boolean isPullToRefresh = false;

	View parentView = null, headerView = null;

	LinearLayout pieChartLayout = null;

	View loadingView = null;

	JSONArray topApps = null;

	JSONArray topApplicationTableData = null;

	LinearLayout loadingLayout = null;

	LinearLayout listViewLayout = null;

	Button devTraffic = null, inSpeedButton = null, outSpeedButton = null;

	FrameLayout transparentLayout;

	LinearLayout emptyLayout = null;

	Spinner spinner = null, timeSpinner = null;

	RadioGroup inoutRadio = null;

	ListView listview = null;

	ActionBarRefreshLayout actionbarPTR = null;

	String inYAxesName = null;

	/**
	 * One flag per interface series, 1 when the series is drawn and 0 when hidden; the legend
	 * touch listeners share this array by reference and change it in place.
	 */
	int[] boolcolors = null;

	TextView yAxisTitle = null;

	private String radioButton = "IN";

	LinearLayout trafficLayout = null, mainLayout = null;
	int additionalheight = 0;

	/**
	 * Value series collected across loads; add(i, ...) inserts at position i, so entries already
	 * in the list from an earlier load shift back rather than being replaced.
	 */
	ArrayList<double[]> interfaceINchartArray = new ArrayList<double[]>();

	/**
	 * Counts onItemSelected calls so the ones fired during setup can be skipped.
	 */
	int check = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built only once. Later calls skip inflation and fetching and detach the
		// cached view from its old parent, because a view with a parent cannot be added to another
		// container.
		if (parentView == null) {
			if (isDevice) {
				parentView = inflater.inflate(
						R.layout.nfa_application_fragment, null);
				initViews(parentView);
			} else {
				parentView = inflater.inflate(
						R.layout.nfa_interface_application, null);
				loadingLayout = (LinearLayout) parentView
						.findViewById(R.id.pageLoadingView);
				inoutRadio = (RadioGroup) parentView
						.findViewById(R.id.inout_radio);

				timeSpinner = (Spinner) parentView
						.findViewById(R.id.time_spinner);

				String[] timearray = getResources().getStringArray(
						R.array.device_time_array);
				setTimeReportSpinnerAdapter(timeSpinner, timearray);
				
				transparentLayout=(FrameLayout)parentView.findViewById(R.id.transparentLayout);
				emptyLayout = (LinearLayout) parentView
						.findViewById(R.id.emptyView);
				mainLayout = (LinearLayout) parentView
						.findViewById(R.id.main_layout);
				trafficLayout = (LinearLayout) parentView
						.findViewById(R.id.traffic_linearlayout);
				yAxisTitle = (TextView) parentView
						.findViewById(R.id.yaxis_title);
				
				timeSpinner.setOnItemSelectedListener(this);
				inoutRadio.setOnCheckedChangeListener(this);
				
				// While the window lacks focus, a half-transparent overlay covers the content;
				// once focus returns, the overlay is hidden again.
				timeSpinner.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
					
					@Override
					public void onWindowFocusChanged(boolean hasFocus) {
						
						if(hasFocus){
							
							transparentLayout.setVisibility(View.GONE);
						}
						else{
							// The overlay is stretched to the main layout's height only when
							// content is showing; with the empty view up it keeps its current
							// height.
							if(emptyLayout.getVisibility()==View.GONE){
								transparentLayout.getLayoutParams().height=mainLayout.getHeight();
								transparentLayout.requestLayout();
							}
							transparentLayout.setVisibility(View.VISIBLE);
							transparentLayout.setAlpha(0.5f);
						}
					}
				});

			}

			// Seeded with the label of the default report so that the matching first selection
			// counts as unchanged in onItemSelected.
			selectedText = (isDevice ? getString(R.string.application)
					: getString(R.string.in));

			// "topApp" and "IN" are the report codes sent to the server and checked later, for
			// example when choosing the first table header.
			initData((isDevice ? "topApp" : "IN"));

			return parentView;

		}

		ViewGroup parent = (ViewGroup) parentView.getParent();

		if (parent != null) {

			parent.removeView(parentView);

		}
		return parentView;

	}

	private void initViews(View v) {

		// The typeface is loaded only on the device path, so on the interface path varel_regular
		// keeps its initial value.
		varel_regular = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Regular.ttf");

		loadingLayout = (LinearLayout) v.findViewById(R.id.pageLoadingView);

		spinner = (Spinner) v.findViewById(R.id.report_spinner);

		timeSpinner = (Spinner) v.findViewById(R.id.time_spinner);

		transparentLayout=(FrameLayout) v.findViewById(R.id.transparentLayout);
		
		listViewLayout = (LinearLayout) v.findViewById(R.id.listview_Layout);

		// Report spinner entries come from getReportTypeAdapter, which chooses the array by mode.
		setReportSpinnerAdapter(spinner, getReportTypeAdapter());

		String[] timearray = getResources().getStringArray(
				R.array.device_time_array);

		setTimeReportSpinnerAdapter(timeSpinner, timearray);

		spinner.setOnItemSelectedListener(this);

		timeSpinner.setOnItemSelectedListener(this);
		
		// Same overlay toggling as on the interface path, but without resizing the overlay.
		spinner.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				
				if(hasFocus){
					transparentLayout.setVisibility(View.GONE);
				}
				else{
					transparentLayout.setVisibility(View.VISIBLE);
					transparentLayout.setAlpha(0.5f);
				}
			}
		});

		emptyLayout = (LinearLayout) v.findViewById(R.id.emptyView);

		listview = (ListView) v.findViewById(R.id.table_data_list);

	}

	/**
	 * Opens the report spinner's dropdown programmatically; spinner is assigned only in initViews,
	 * which runs on the device path.
	 */
	public void showdropdown()
	{
		spinner.performClick();
	}
	private String[] getReportTypeAdapter() {
		
		if(isDevice)
		{
			return getResources().getStringArray(R.array.top_app_array);
		}
		else
		{
			return getResources().getStringArray(R.array.in_out_array);
		}

	}

	/**
	 * Checks the network first; without it the empty view shows the no-network message and neither
	 * reportType nor the headers change and no task starts.
	 */
	private void initData(String reportType) {

		if (!opmUtil.checkNetworkConnection()) {

			constructEmptyLayout(emptyLayout, getString(R.string.no_network),
					R.drawable.ic_no_network);

			return;
		}

		// Stored before the task starts so later time-period changes re-fetch this same report.
		this.reportType = reportType;

		// "topApp" gets an Application header; every other code, such as "topProt", gets Protocol.
		header[0] = (reportType.equals("topApp") ? getString(R.string.application)
				: getString(R.string.protocol));
		header[1] = getString(R.string.traffic);
		header[2] = getString(R.string.traffic_percent);

		OPMUtil.executeAsyncTask(new GetAppAndProtData(),
				new String[] { reportType });

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Arguments are read before super.onCreate; device_id, device_name, category and device_ip
		// feed every later fetch.
		Bundle bundle = getArguments();

		if (bundle != null) {

			deviceId = bundle.getString("device_id");
			deviceName = bundle.getString("device_name");
			category = bundle.getString("category");
			deviceIp = bundle.getString("device_ip");

		}

		super.onCreate(bundle);
	}



	/**
	 * Loads one report off the main thread. apps and tableData are written in doInBackground and
	 * read in onPostExecute, and a ResponseFailureException is stored in e instead of being thrown
	 * so the UI thread can show its message.
	 */
	class GetAppAndProtData extends AsyncTask<String, Void, String> {

		ResponseFailureException e = null;

		JSONArray apps = null, tableData = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			setLoadingVisibility(true);

		}

		@Override
		protected String doInBackground(String... params) {

			// This local shadows the fragment's reportType field, which initData has already set
			// to the same value.
			String reportType = params[0];

			String resultData = null;

			try {

				// Device mode reads the "result" array from getDeviceTrafficData; interface mode
				// parses both the graph series and the table rows from one getApplicationDataNew
				// response requested with "volume".
				if (isDevice) {

					resultData = opmUtil.getDeviceTrafficData(isDevice,
							category, deviceIp, timePeriod, deviceId,
							reportType, null);
					apps = parseDeviceData(resultData, "result");
				}

				else {
					resultData = opmUtil.getApplicationDataNew(deviceId,
							reportType, "volume", timePeriod,
							category);

					// Besides returning GraphData, this call sets the yAxisName field used for the
					// axis title.
					apps = parseInterfaceData(resultData);

					tableData = parseInterfaceTableData(resultData);

				}

			} catch (ResponseFailureException e) {
				this.e = e;
			}

			// The raw response is returned; null here makes onPostExecute show the error-data
			// message.
			return resultData;
		}

		@Override
		protected void onPostExecute(String result) {

			// The task can finish after the fragment is detached, when getString and the resources
			// would throw, so it stops here.
			if (!isAdded()) {
				return;
			}

			setLoadingVisibility(false);

			// Checks run in order: server failure, then missing response, then drawing. The parsed
			// arrays are copied to the fields only when both checks pass.
			if (e != null) {

				constructEmptyLayout(emptyLayout, e.getMessage(),
						R.drawable.ic_server_error);
				return;

			}

			if (result == null) {

				constructEmptyLayout(emptyLayout,
						getString(R.string.error_data), R.drawable.ic_nodata);
				return;

			}

			topApps = apps;
			topApplicationTableData = tableData;
			try {
				generateCharts();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shows the loading view and hides the current mode's content, or the reverse. The empty view
	 * is hidden only when loading starts, so an old message disappears for the new fetch.
	 */
	private void setLoadingVisibility(boolean isProgress) {

		if (isProgress) {

			loadingLayout.setVisibility(View.VISIBLE);
			if(isDevice)
			{
				listViewLayout.setVisibility(View.GONE);
			}
			else
			{
				trafficLayout.setVisibility(View.GONE);
			}
			emptyLayout.setVisibility(View.GONE);
		}

		else {

			loadingLayout.setVisibility(View.GONE);
			if(isDevice)
			{
				listViewLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				trafficLayout.setVisibility(View.VISIBLE);	
			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Compares the checked button's label with the IN and OUT strings; a button with any other
		// label triggers no fetch.
		RadioButton rb = (RadioButton) parentView.findViewById(checkedId);
		radioButton = rb.getText().toString();
		if(radioButton.equals(getString(R.string.IN))){
			initData("IN");			
		}
		
		else if(radioButton.equals(getString(R.string.OUT)))
		{
			initData("OUT");
		}


	}

	/**
	 * -1 is passed as the selected position because no table row has been chosen yet.
	 */
	private void generateCharts() throws ParseException {

		if (isDevice){
			startGeneratingDeviceGraph(topApps, -1);
		}else{
			startGeneratingInterfaceGraph(topApps, topApplicationTableData, -1);
		}
	}

	private void startGeneratingDeviceGraph(JSONArray dataArray,
			int selectedItemPosition) {

		String title = (reportType.equals("topApp") ? getString(R.string.application)
				: getString(R.string.protocol));

		View pieChartView = uiUtil.getDashboardPieChart(dataArray, title,
				false, getActivity());

		// No pie chart means nothing to show, so the empty view gets the default no-data message.
		if (pieChartView == null) {

			constructEmptyLayout(emptyLayout, null, -1);

			return;
		}

		String[] names = null, values = null;

		if (dataArray != null) {

			names = new String[dataArray.length()];
			values = new String[dataArray.length()];
			
		// Each entry is first read as a [name, value] array, e.g. ["http", "1200"] gives names[0]
		// = "http" and values[0] = "1200". If an entry is not an array, optJSONArray returns null
		// and optString throws; the catch then rereads every entry as an object with "Name" and
		// "octets".
		try {
			for (int index = 0; index < dataArray.length(); index++) {

				JSONArray resultArray = dataArray.optJSONArray(index);

				String name = resultArray.optString(0);
				String value = resultArray.optString(1);

				values[index] = value;
				names[index] = name;

			}
		} catch(Exception e) {

			// Entries are objects instead of arrays
			for (int index = 0; index < dataArray.length(); index++) {

				JSONObject object = dataArray.optJSONObject(index);

				String name = object.optString("Name");
				String value = object.optString("octets");

				values[index] = value;
				names[index] = name;

			}
		}

			
		}

		// The chart and its card share these parameters, with the height taken from the
		// piechart_height dimension.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.piechart_height));
		pieChartView.setLayoutParams(params);

		CardView pieChartLayout = getChartLayout();

		pieChartLayout.setCardBackgroundColor(getResources().getColor(
				R.color.color_white));

		pieChartLayout.addView(pieChartView, params);

		// Removes the previous header found by chart_layout before adding the new card, so headers
		// do not pile up when reloads keep the same list.
		listview.removeHeaderView(parentView.findViewById(R.id.chart_layout));
		
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		listview.addHeaderView(pieChartLayout);

		// The table is built from the same array as the pie chart.
		constructTableListView(dataArray);

	}

	/**
	 * Each GraphData object gives a series name and a "data" array; parseTopIn column 0 gives the
	 * x values and column 1 gives the y values. xAxis and chartYaxis end up holding the last
	 * object's column 0.
	 */
	private void startGeneratingInterfaceGraph(JSONArray dataArray,
			JSONArray tableArray, int selectedItemPosition) throws ParseException {

		ArrayList<String> yAxisName = new ArrayList<String>();
		ArrayList<double[]> chartValues = new ArrayList<double[]>();

		if (dataArray == null) {

			constructEmptyLayout(emptyLayout, null, R.drawable.ic_nodata);

			return;
		}

		double[] xAxis = null;
		double[] chartYaxis = null;
		for (int i = 0; i < dataArray.length(); i++) {

			JSONObject obj = dataArray.optJSONObject(i);

			// Entries that are not JSON objects are skipped.
			if (obj != null) {
				yAxisName.add(obj.optString("seriesname"));

				JSONArray series = obj.optJSONArray("data");
				chartYaxis = jUtil.parseTopIn(series, 0);
				xAxis = jUtil.parseTopIn(series, 0);
				
				interfaceINchartArray.add(i,
						jUtil.parseTopIn(series, 1));
				chartValues.add(i, jUtil.parseTopIn(series, 1));

			}

		}

		// Copies the unit label parsed from the server's "yAxis" field.
		inYAxesName = this.yAxisName;
		boolcolors=new int[yAxisName.size()];
		
			// Only the first interface is selected initially
			for(int i=0;i<yAxisName.size();i++){
				if(i==0){
					boolcolors[i]=1;
				}
				else{
				boolcolors[i]=0;
				}
			}
		
		selectedInterfaces=new ArrayList<String>();
		
		if(yAxisName.size()>0){
			selectedInterfaces.add(yAxisName.get(0));
		}
		
		int[] COLORS_ARRAY = {Color.rgb(239, 154, 154),
				Color.rgb(255, 204, 128),Color.rgb(230, 238, 156),Color.rgb(179, 157, 219),
				Color.rgb(128, 222, 234),Color.rgb(128, 203, 196),
				Color.rgb(241, 223, 183)};

		
		// calledmethod 0 tells createInterfacesChart to build the visible series itself from
		// boolcolors.
		createInterfacesChart(interfaceINchartArray,chartYaxis, yAxisName, boolcolors,xAxis,
				chartValues, Constants.COLORS_ARRAY, 0,selectedInterfaces);


	}

	/**
	 * Redraws the interface chart. With calledmethod 0 it picks visible series from chartValues
	 * through boolcolors; otherwise it clones the list the caller built. It then replaces
	 * trafficLayout's children with the chart card, the axis title and a two-column legend whose
	 * touch handlers call back into this method.
	 */
	private void createInterfacesChart(
			ArrayList<double[]> interfaceINChartArray, double[] chartYaxis,final ArrayList<String> yAxisName,final int[] boolcolors,final double[] xAxis,
			final ArrayList<double[]> chartValues,final int[] colors_array, int calledmethod,final ArrayList<String> selectedInterfaces) throws ParseException {

		final int[] COLORS_ARRAY;
		int size= yAxisName.size();
		
		COLORS_ARRAY=new int[size];
		
		// Repeat the palette when there are more interfaces than colors
		int colorsLength=colors_array.length;
		// The modulo repeats the palette: with 7 colors and 9 series, series 7 and 8 get colors 0
		// and 1.
		for(int i=0;i<size;i++)
		{
			COLORS_ARRAY[i]=colors_array[i % colorsLength];
		}
		
		try {
			System.arraycopy(COLORS_ARRAY, 0, COLORS_ARRAY, 0, yAxisName.size());
		} catch(IndexOutOfBoundsException e) {

		} 			
		
		ArrayList<double[]> chartInterfaceValues=new ArrayList<double[]>();
		
		// Hidden series are added as null so that indexes still line up with names and colors.
		if(calledmethod==0){
		for(int k=0;k<yAxisName.size();k++){
			if(boolcolors[k]==0){
				chartInterfaceValues.add(null);}
			else{
				chartInterfaceValues.add(chartValues.get(k));
			}
		}
		}
		else{
			// ArrayList.clone is shallow: the new list shares the same double arrays.
			chartInterfaceValues=(ArrayList<double[]>) interfaceINChartArray.clone();
		}
		GridLayout grid = new GridLayout(getActivity());
		// Old chart, title and legend are removed before the new ones are added, so redraws do not
		// stack.
		if(trafficLayout.getChildCount()!=0){
			clearListView();
		}
		// this.yAxisName, the unit label, is passed along with the per-series names and the
		// selection.
		View chartView = uiUtil.generateLinegraph(getActivity(),
				chartInterfaceValues, xAxis, COLORS_ARRAY, yAxisName, false, null, null,this.yAxisName,selectedInterfaces);
		if (chartView == null) {

			constructEmptyLayout(emptyLayout, null, R.drawable.ic_nodata);

			yAxisTitle.setVisibility(View.GONE);
			return;
		}

		if(chartView != null)
		{
			emptyLayout.setVisibility(View.GONE);
			CardView chartView1 = getChartCard(chartView);
			trafficLayout.addView(chartView1);
			TextView axestextv=getAxesNames();
			trafficLayout.addView(axestextv);
			grid.setPadding(120, 50, 0, 0);
			grid.setColumnCount(2);
			for(int i=0;i<yAxisName.size();i++){
			
			LinearLayout interfaceLayout=new LinearLayout(getActivity());
			interfaceLayout.setOrientation(LinearLayout.HORIZONTAL);
			View view = new View(getActivity());
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(30,30);
			parms.gravity= Gravity.CENTER;
			
	        view.setLayoutParams(parms);
	        view.setPadding(0, 20, 0, 0);
	        // A selected series gets a filled oval in its color; an unselected one gets the
	        // radio_circle drawable.
	        if(boolcolors[i]==1){
	        	ShapeDrawable oval = new ShapeDrawable(new OvalShape());
	        	oval.getPaint().setColor(COLORS_ARRAY[i]);
	        	oval.getPaint().setStyle(Paint.Style.FILL);
	        	oval.getPaint().setStrokeWidth(5f);
	        	oval.getPaint().setAntiAlias(true);
	        	view.setBackground(oval);
	        	
	        	}
	        else{
	        	view.setBackgroundResource(R.drawable.radio_circle); 
	        	boolcolors[i]=0;
	        	}
	        
	        interfaceLayout.addView(view);
	        
	        TextView text = new TextView(getActivity());
	        text.setPadding(20, 5, 200, 0);
	        text.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
	        text.setText(yAxisName.get(i));
	        text.setTextColor(getResources().getColor(R.color.list_primary_text));
	        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
	        text.setTypeface(varel_regular);
	        interfaceLayout.addView(text);
			// The list is emptied here, and the touch handler below appends the name of every
			// selected series before it redraws.
			selectedInterfaces.clear();
			final int[] color=COLORS_ARRAY;
	        final int j=i;
			// Toggles the touched interface and redraws the chart
			interfaceLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// Tapping a hidden series marks it shown; tapping a shown one only sets
					// colorchange. The redraw runs only if more than one series is then shown.
					// Example: from {1,0,0}, tapping index 0 gives a count of 1 and nothing
					// changes; tapping index 1 gives {1,1,0} and a redraw.
					boolean colorchange=false;
					if(boolcolors[j]==0){
						boolcolors[j]=1;
					}
					else{
						colorchange=true;
					}
					
					int count=0;
					for(int m=0;m<color.length;m++){
						if(boolcolors[m]==1)
						{
							count++;
							
						}
					}
					
					// At least one interface stays selected
					if(count>1){
					if(colorchange)
					{
						boolcolors[j]=0;
					}
					
					final int m= chartValues.get(j).length;
					
					double[] zeroSeries=new double[m];
					
					for(int p=0;p<m;p++){
						
							zeroSeries[p]=0.0;
					}
					
					// Rebuilds the visible list from the updated flags; calledmethod 1 makes the
					// nested call clone it instead of recomputing.
					ArrayList<double[]> chartInterfaceValues=new ArrayList<double[]>();
					for(int k=0;k<yAxisName.size();k++){
						if(boolcolors[k]==0){
							chartInterfaceValues.add(null);}
						else{
							chartInterfaceValues.add(chartValues.get(k));
							selectedInterfaces.add(yAxisName.get(k));
						}
					}
					
					try {
						createInterfacesChart(chartInterfaceValues,xAxis, yAxisName, boolcolors,xAxis,
								chartValues, colors_array, 1,selectedInterfaces);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					}
					return false;
				}
			});
			grid.addView(interfaceLayout);
			grid.setUseDefaultMargins(true);
	        }
			additionalheight=grid.getHeight();
	        
	        trafficLayout.addView(grid);
			trafficLayout.setVisibility(View.VISIBLE);	
		}

	}

	/**
	 * Sets the y-axis title from the unit label and returns a new centered x-axis title derived
	 * from timePeriod through getgraphTitle.
	 */
	private TextView getAxesNames() {
		
		yAxisTitle.setText(yAxisName); 
		yAxisTitle.setTextColor(getActivity().getResources().getColor(R.color.listview_subtext));
		yAxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
		yAxisTitle.setTypeface(varel_regular);
		
		String xAxisTitle=jUtil.getgraphTitle(timePeriod);
		
		TextView xaxisTitle=new TextView(getActivity());
		xaxisTitle.setText(xAxisTitle);
		xaxisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.axis_title));
		xaxisTitle.setTextColor(getActivity().getResources().getColor(R.color.menu_selector));
		xaxisTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		 		LinearLayout.LayoutParams.WRAP_CONTENT));
		xaxisTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		xaxisTitle.setTypeface(varel_regular);
		xaxisTitle.setPadding(0, 20, 0, 0);
		return xaxisTitle;
	}

	private void clearListView() {
		
		trafficLayout.removeAllViews();
		
	}

	/**
	 * Puts the chart into the card from getAllChartLayout; removeAllViews first makes the card
	 * hold only the new chart, sized by linegraph_height.
	 */
	private CardView getChartCard(View chartView) {

		CardView aphaCardView = getAllChartLayout();

		aphaCardView.setCardBackgroundColor(getResources().getColor(
				R.color.color_white));

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.linegraph_height));

		chartView.setLayoutParams(param);

		aphaCardView.removeAllViews();

		aphaCardView.addView(chartView, param);

		return aphaCardView;
	}

	/**
	 * Builds the table adapter for the mode: the device adapter gets the column headers, and the
	 * interface adapter gets reportType and this fragment as the row click listener.
	 */
	private void constructTableListView(JSONArray array) {

		if (array == null || array.length() == 0) {

			listViewLayout.setVisibility(View.GONE);
		}

		if (isDevice) {

			NFADeviceApplicationAdapter adapter = new NFADeviceApplicationAdapter(
					getActivity(), -1, array, header);

			listview.setAdapter(adapter);

		}

		else {

			NFATableDataAdapter adapter = new NFATableDataAdapter(
					getActivity(), -1, array, true, reportType);
			listview.setOnItemClickListener(this);
			listview.setAdapter(adapter);

		}

		addFooterView(listview);

		listViewLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// ListView counts header views in positions, and the chart header sits at position 0, so
		// subtracting 1 gives the data row index.
		if (isDevice) {

			startGeneratingDeviceGraph(topApps, position - 1);

		}

		else {

			try {
				startGeneratingInterfaceGraph(topApps,
						topApplicationTableData, position - 1);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Skip the selection events fired while the spinners are set up
		if(++check > (isDevice ? 2 : 1)){		
		String title = (String) parent.getItemAtPosition(position);

		// Report labels start a new fetch of that report. Any other label is checked against the
		// time array and, on a match, converted to a period before the current report is fetched
		// again.
		if (!selectedText.equals(title) ) {

			selectedText = title;

			if (title.equals(getString(R.string.protocol))) {

				initData("topProt");

				setSelectedPosition(position);
			}

			else if (title.equals(getString(R.string.application))) {
				initData("topApp");
				
				setSelectedPosition(position);
			}

			else if (title.equals(getString(R.string.in))) {
				initData("IN");
				setSelectedPosition(position);
			}

			else if (title.equals(getString(R.string.out))) {
				initData("OUT");
				setSelectedPosition(position);
			}
	
			else {
				String[] timearray=getResources().getStringArray(R.array.device_time_array);
				for(String time : timearray){
					if(selectedText.equals(time)){
						// getTimePeriod turns the shown label into the period value sent with the
						// request.
						timePeriod=JSONUtil.INSTANCE.getTimePeriod(selectedText);
						initData(reportType);
						setSelectedTimePosition(position);
					}
				}
			}
		}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Returns null for a missing response or when isDataNotAvailable reports no data; otherwise
	 * the array under key goes through parseTopNObject.
	 */
	private JSONArray parseDeviceData(String result, String key) {

		if (result == null) {
			return null;
		}

		JSONObject resultObject = jUtil.getJSONObject(result);

		if (opmUtil.isDataNotAvailable(resultObject)) {
			return null;
		}

		JSONArray hubArray = resultObject.optJSONArray(key);

		return opmUtil.parseTopNObject(hubArray);

	}

	/**
	 * Any parse exception, an empty object or a no-data response gives null, which makes the
	 * interface graph show the no-data view.
	 */
	private JSONArray parseInterfaceData(String result) {

		try {

			JSONObject obj = jUtil.getJSONObject(result);

			if (obj != null && obj.length() > 0) {

				if (opmUtil.isDataNotAvailable(obj)) {

					return null;
				}

				yAxisName = obj.optString("yAxis");

				return obj.optJSONArray("GraphData");
			}

		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Reads the table rows from the "result" array of the same response; unlike
	 * parseInterfaceData, it has no try/catch around parsing.
	 */
	private JSONArray parseInterfaceTableData(String result) {

		JSONObject obj = jUtil.getJSONObject(result);

		if (obj != null && obj.length() > 0) {

			if (opmUtil.isDataNotAvailable(obj)) {

				return null;
			}

			JSONArray array = obj.optJSONArray("result");

			return opmUtil.parseTopNObject(array);

		}
		return null;
	}

	/**
	 * A null message falls back to the NoData string; the content of the current mode is hidden so
	 * only the message shows.
	 */
	private void constructEmptyLayout(LinearLayout emptyView, String message,
			int res) {

		emptyView.setVisibility(View.VISIBLE);
		TextView textView = (TextView) emptyView.findViewById(R.id.emptyMessage);

		message = (message == null ? getString(R.string.NoData) : message);

		textView.setText(message);

		if(isDevice)
		{
			listViewLayout.setVisibility(View.GONE);
		}
		else
		{
			trafficLayout.setVisibility(View.GONE);	
		}

	}

	/**
	 * Stores the period and re-fetches the current report before passing the value to the base
	 * class.
	 */
	@Override
	public void setTimePeriod(String time) {
		timePeriod=time;
		initData(reportType);
		super.setTimePeriod(time);
		
	}

}
