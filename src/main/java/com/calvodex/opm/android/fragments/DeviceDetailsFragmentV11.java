/*
 * Shows one device's details, taken from the device name in the fragment arguments. onCreateView
 * inflates the layout, wires up the right-hand drawer and the graph pager, then reads the
 * arguments. If the network is up, it starts DeviceDetailsTask. That task fetches a JSON string in
 * the background. On the UI thread it fills the summary text views, the utilization dial grid, the
 * alarm list and the alarm severity circle from that string and two cursors. Once the task
 * finishes, the options menu is rebuilt so its items appear; each selected item opens a dialog for
 * the device. The graph pager gets its adapter only when the drawer opens.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.GraphDataAdapterV11;
import com.calvodex.opm.android.adapters.GridAdapterV11;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.AlarmCircleViewV11;
import com.calvodex.opm.android.views.Circle;
import com.calvodex.opm.android.views.ExpandableHeightGridView;
import com.calvodex.opm.android.views.ZoomPageTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsFragmentV11 extends BaseFragment implements OnClickListener, OnPageChangeListener{
	
	OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
	UIUtil uiUtil = UIUtil.INSTANCES;
	ExpandableHeightGridView gridview;
	View parentView = null;
	String deviceName = null, responseKey = null;
	DrawerLayout drawerLayout = null;
	ViewPager viewPager = null;
	boolean isFromActivity = false, isTaskFinished = false;
	GridAdapterV11 adapter = null;
	/**
	 * Each flag is set by setCircle when it handles the matching title; setDial reads them to
	 * decide whether a default zero dial is still needed.
	 */
	boolean isCPUPresent = false, isMemoryPresent = false, isDiskPresent = false;
	GraphDataAdapterV11 graphDataAdapter = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		parentView = inflater.inflate(R.layout.layout_device_details_v11, null);
		// initFragment must run first, because initData's setDrawerListener uses drawerLayout.
		// initActionBar must run last, because it reads isFromActivity, which initData sets.
		initFragment();
		initData();
		initActionBar();
		return parentView;
		
	}
	
	private void initFragment(){
		((TextView) parentView.findViewById(R.id.load_graph_data)).setOnClickListener(this);
		drawerLayout = (DrawerLayout) parentView.findViewById(R.id.drawer_layout);
		// The graph drawer slides in from the right edge
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.RIGHT);
		viewPager = (ViewPager)parentView.findViewById(R.id.graph_list_pager);
		// The same transformer is set again in setGraphAdapter each time the drawer opens.
		viewPager.setPageTransformer(true, new ZoomPageTransformer());
		gridview = (ExpandableHeightGridView) parentView.findViewById(R.id.gridview);
	}
	
	private void initActionBar(){
		// The title is shown with the two flags derived from isFromActivity. When the fragment was
		// not opened from an activity, the activity's own slider drawer is hidden.
		ActionBarListener actionBarListner = getActionBarListner();
		if (actionBarListner != null) {
			actionBarListner.setActionBarTitle(
					getString(R.string.action_bar_device_details), isFromActivity,
					!isFromActivity);
		}
		ActionBar actionBar = ((SliderBaseActivityV11)getActivity()).getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.action_bar_device_details));
		if (!isFromActivity) {
			((SliderBaseActivityV11) getActivity()).hideDrawer();
		}
	}
	
	private void initData(){
		// Without arguments there is no device name: no task runs, no drawer listener is set and
		// isFromActivity stays false.
		Bundle bundle = getArguments(); 
		if(bundle == null)
			return;
		deviceName = bundle.getString(getString(R.string.key_dev_devicename));
		// The listener is set before the network check, so the graph drawer still loads graphs
		// when details cannot be fetched.
		setDrawerListener();
		isFromActivity = bundle.getBoolean(getString(R.string.key_ack_message));
		// With no network, the empty view shows the no-network icon and message, and the task is
		// never started. isTaskFinished therefore stays false and the options menu is never
		// inflated.
		if(!opmUtil.checkNetworkConnection()){
			uiUtil.showToastError(getActivity(), getString(R.string.no_network));
			View emptyView = parentView.findViewById(R.id.emptyView);
			emptyView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) emptyView.findViewById(R.id.emptyMessage);
			textView.setText(getString(R.string.no_network));
			textView.setVisibility(View.VISIBLE);
			ImageView img = (ImageView)emptyView.findViewById(R.id.emptyImage);
			img.setImageResource(R.drawable.ic_no_network);
			textView.setTextColor(getResources().getColor(R.color.list_item_sub));
			img.setVisibility(View.VISIBLE);
			return;
		}
		opmUtil.executeAsyncTask(new DeviceDetailsTask(), new Void[]{});
	}
	
	/**
	 * Fetches the device details off the UI thread and then builds the whole details screen from
	 * the response. The loading view is shown in onPreExecute and hidden in onPostExecute. A
	 * ResponseFailureException caught in the background is kept in a field so that it can be
	 * reported on the UI thread.
	 */
	public class DeviceDetailsTask extends AsyncTask<Void, Void, String>{
		
		String  graphData = null;
		WeakReference<Fragment> weakReference = null;
		ResponseFailureException exception = null;
		View loadingView = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			weakReference = new WeakReference<Fragment>(DeviceDetailsFragmentV11.this);
			loadingView = parentView.findViewById(R.id.pageLoadingView);
			loadingView.setVisibility(View.VISIBLE);
			
		}

		@Override
		protected String doInBackground(Void... params) {
			try{
				// A ResponseFailureException is stored for onPostExecute. Any other exception is
				// only printed and yields a null result, which onPostExecute treats as no data.
				return opmUtil.insertDeviceDetails(deviceName);
			}catch (ResponseFailureException e){
				exception = e;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The fragment may have been removed while the request ran; returning here avoids
			// touching views or resources of a detached fragment.
			if(weakReference.get() == null || !isAdded())
				return;
			loadingView.setVisibility(View.GONE);
			if(exception != null){
				opmUtil.handleException(exception.getTitle(), exception.getMessage());
				showEmptyView();
				return;
			}
			// A null result from a generic failure hides the loading view and shows the empty view.
			if(result == null){
				showEmptyView();
				return;
			}
			
			// Any response containing the substring "error" anywhere is treated as a failure and
			// shows the empty view, even if it is valid JSON.
			if(result.contains("error")){
				showEmptyView();
				return;
			}
			Cursor cursor = opmUtil.getDeviceAlarmCount(deviceName).loadInBackground();
			// The flag is set before parsing. The options menu therefore still appears even if a
			// JSONException below stops the screen from filling in.
			isTaskFinished = true;
			try{
				JSONObject json = new JSONObject(result);
				// Order matters: setDial creates the grid adapter that setAlarmResponseData later
				// uses to decide where packet loss goes. A missing key in setDeviceDetails throws
				// and skips everything after it.
				setDeviceDetails(json);
				json.getString(getString(R.string.key_dev_status));
				JSONArray dialArray = json.getJSONArray(getString(R.string.key_dev_dials));
				setDial(dialArray);
				setAlarmDetails(json, cursor);
				getAlarmSeverityByCount(cursor);
			}catch(JSONException e){
				e.printStackTrace();
			}finally{
				// setAlarmDetails already closes this cursor in its own finally block, so the
				// isClosed check prevents a second close.
				if(cursor != null && !cursor.isClosed())
					cursor.close();
				((SliderBaseActivityV11)getActivity()).supportInvalidateOptionsMenu();
			}
		}
	}
	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(isTaskFinished && (AppCompatActivity)getActivity() != null)
			((AppCompatActivity) getActivity()).getMenuInflater().inflate(R.menu.ping_trace_menu_v11, menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every item except Home is passed to the dialog by its id, after a network check. Home
		// falls through to the superclass.
		if(id != android.R.id.home){
			if(opmUtil.checkNetworkConnection())
				showResponseDialog(id);
			else{
				uiUtil.showToastError(getActivity(), getString(R.string.no_network));
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showResponseDialog(int id){
			CustomDialogFragmentV11 myDialogFragment = new CustomDialogFragmentV11();
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.key_dev_devicename), deviceName);
			// The menu item id is stored under the key_dev_ip key; the dialog receives it together
			// with the device name.
			bundle.putInt(getString(R.string.key_dev_ip),id);
			myDialogFragment.setArguments(bundle);
			myDialogFragment.show(fragmentManager, "nn");
		
	}
	
	/**
	 * Returns true only when the right drawer was open and has now been closed. It returns false
	 * before initFragment has run or when the drawer is already shut.
	 */
	public boolean closeDrawer(){
		
		if(drawerLayout == null)
			return false;
		
		boolean isDrawerOpened = drawerLayout.isDrawerOpen(Gravity.RIGHT);
		if(isDrawerOpened)
			drawerLayout.closeDrawer(Gravity.RIGHT);
		return isDrawerOpened;
			
	}
	
	/**
	 * Only sets the no-data message and shows the empty view; unlike the no-network case, the icon
	 * is left untouched.
	 */
	private void showEmptyView(){
		View videView = parentView.findViewById(R.id.emptyView);
		TextView textView = (TextView) videView.findViewById(R.id.emptyMessage);
		textView.setText(getString(R.string.no_data_found));
		textView.setTextColor(getResources().getColor(R.color.list_item_sub));
		videView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a severity-to-count JSON object from the grouped count query. For example, rows
	 * (count "5", severity "1") and (count "2", severity "3") become {"1":"5","3":"2"}. A repeated
	 * severity overwrites the earlier count. A null cursor means no circle is drawn. An empty
	 * cursor draws the circle with an empty object.
	 */
	private void getAlarmSeverityByCount(Cursor tableCursor){
		Cursor cursor = (Cursor) opmUtil.getAlarmCountByDeviceName(deviceName).loadInBackground();
		if(cursor == null)
			return;
		JSONObject data = new JSONObject();
		if(cursor.getCount() == 0){
			cursor.close();
			getAlarmCircle(data, tableCursor);
		}else{
			try{
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String columnName = "count(*)";
					String count =cursor.getString(cursor.getColumnIndex(columnName));
					String alarmSev = cursor.getString(cursor.getColumnIndex("alr_severity"));
					data.put(alarmSev, count);
					cursor.moveToNext();
				}
				}catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
				
			}
			getAlarmCircle(data,tableCursor);
		}
	}
	
	private void getAlarmCircle(JSONObject data,Cursor cursor){
		// The row count of the alarm cursor is used as the total passed to the circle view, next
		// to the per-severity counts.
		int status = cursor.getCount();
		AlarmCircleViewV11 alarmView = new AlarmCircleViewV11(getActivity(), null, data, status, 50);
		LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.alarm_dial_layout);
		layout.addView(alarmView);
	}
	/**
	 * Collects the value and label of each dial into two parallel lists that share indexes. When a
	 * protocol is present it is appended to the label, e.g. "Disk" with protocol "abc" becomes
	 * "Disk (abc)". Any missing key throws JSONException back to onPostExecute.
	 */
	private void setDial(JSONArray jsonArray) throws JSONException{
		int size = jsonArray.length();
		ArrayList<String> utilValues = new ArrayList<String>();
		ArrayList<String> keyLabels = new ArrayList<String>();
		for(int index = 0; index < size; index++){
			JSONObject dials = jsonArray.getJSONObject(index);
			String utilValue = dials.getString(getString(R.string.key_dev_util_value));
			String dispName = dials.getString(getString(R.string.key_dev_dispname));
			String protocol = dials.getString(getString(R.string.key_dial_protocol));
			
			if(protocol != null && !protocol.isEmpty())
				dispName = dispName + " (" + protocol + ")";
			
			utilValues.add(utilValue);
			keyLabels.add(dispName);
		}
		
		adapter = new GridAdapterV11(this,utilValues,keyLabels);
		gridview.setAdapter(adapter);
		gridview.setExpanded(true);
		// The flags all start false, so on the first call each of the three titles gets a
		// zero-percent Circle and its flag is set; a later call on the same instance skips them.
		if(!isCPUPresent){
			setCircle(0, "0", getString(R.string.cpu_utilization));
		}
		if(!isMemoryPresent){
			setCircle(0, "0", getString(R.string.memory_utilization));
		}
		if(!isDiskPresent){
			setCircle(0, "0", getString(R.string.disk_utilization));
		}
	}
	
	private void setCircle(int percentage, String value, String title){
		
		// The Circle is drawn at the given percentage of a maximum of 100. The label gets a
		// percent sign, e.g. "0" becomes "0%".
		Circle circ = new Circle(getActivity(), null, percentage, 100, 50, false);
		value = value + "%";
		// Titles are matched against string resources; a title matching none of the three does
		// nothing and sets no flag.
		if(title.equals(getString(R.string.disk_utilization))){
			addDiskUtilization(circ, value);
			isDiskPresent = true;
		}else if (title.equals(getString(R.string.cpu_utilization))) {
			addCPUUtilization(circ, value);
			isCPUPresent = true;
		}else if (title.equals(getString(R.string.memory_utilization))) {
			addMemoryUtilization(circ, value);
			isMemoryPresent = true;
		}
	}
	
	private void addCPUUtilization(View circ, String utilizationPercentage){
	}
	
	private void addMemoryUtilization(View circ, String utilizationPercentage){
	}
	
	private void addDiskUtilization(View circ, String utilizationPercentage){
	}
	
	private void setAlarmDetails(JSONObject data, Cursor cursor){
		
		if(cursor == null)
			return;
		try {
			// The row count is shown as the alarm total. Each row then becomes one inflated list
			// entry under alarm_layout. With zero rows the list layout is hidden instead.
			int size = cursor.getCount();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.alarm_layout);
			TextView alarmText = (TextView) parentView.findViewById(R.id.alarm_count);
			alarmText.setText(String.valueOf(size));
			if(size != 0){
				parentView.findViewById(R.id.alarm_empty_view).setVisibility(View.GONE);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String alarmMessage = cursor.getString(cursor.getColumnIndex("alr_message"));
					String alarmSeverity = cursor.getString(cursor.getColumnIndex("alr_severity"));
					View listView = getAlarmMesageView(inflater, alarmMessage, alarmSeverity);
					layout.addView(listView);
					cursor.moveToNext();
				}
			}else{
				layout.setVisibility(View.GONE);
			}
			// Response time and packet loss are filled in here, so their exceptions, including a
			// JSONException, are caught and printed by the catch below.
			setAlarmResponseData(data,String.valueOf(size));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// This method owns closing the cursor, even though the caller created it.
			cursor.close();
		}
		
	}
	
	private View getAlarmMesageView(LayoutInflater inflater, String alarmMessage, String alarmStatus){
		View listView = inflater.inflate(R.layout.layout_device_alarm_list_v11, null);
		TextView message = (TextView) listView.findViewById(R.id.alarm_message);
		message.setText(alarmMessage);
		ImageView status = (ImageView)listView.findViewById(R.id.alarm_status);  
		setAlarmStatus(status,alarmStatus);
		return listView;
	}
	
	// Maps the numeric alarm severity to its icon
	private void setAlarmStatus(ImageView status, String alarmStatus){
		// Severity "1" is critical, "2" trouble, "3" attention and "4" down; any other code shows
		// the clear icon.
		if(alarmStatus.equals("3"))
			status.setImageResource(R.drawable.ic_attention);
		else if(alarmStatus.equals("4"))
			status.setImageResource(R.drawable.ic_down);
		else if(alarmStatus.equals("2"))
			status.setImageResource(R.drawable.ic_trouble);
		else if(alarmStatus.equals("1"))
			status.setImageResource(R.drawable.ic_critical);	
		else
			status.setImageResource(R.drawable.ic_clear);
	}
	
	private void setDeviceStatus(ImageView status, String alarmStatus){
		// Compares the status text against string resources rather than numeric codes; any
		// unmatched text falls back to the down icon.
		if(alarmStatus.equals(getString(R.string.alarms_status_attention)))
			status.setImageResource(R.drawable.ic_attention);
		else if(alarmStatus.equals(getString(R.string.alarm_status_clear)))
			status.setImageResource(R.drawable.ic_clear);
		else if(alarmStatus.equals(getString(R.string.alarms_status_trouble)))
			status.setImageResource(R.drawable.ic_trouble);
		else if(alarmStatus.equals(getString(R.string.alarms_status_critical)))
			status.setImageResource(R.drawable.ic_critical);
		else
			status.setImageResource(R.drawable.ic_down);
	}
	
	/**
	 * Each summary field is required; getString throws JSONException for a missing key, leaving
	 * the later fields unset.
	 */
	private void setDeviceDetails(JSONObject data) throws JSONException{
		TextView textView = (TextView) parentView.findViewById(R.id.device_ip);
		textView.setText(data.getString(getString(R.string.key_dev_sum_ip)));
		textView = (TextView) parentView.findViewById(R.id.device_status);
		textView.setText(data.getString(getString(R.string.key_dev_sum_status)));
		textView = (TextView) parentView.findViewById(R.id.device_catg);
		textView.setText(data.getString(getString(R.string.key_dev_sum_catg)));
		textView = (TextView) parentView.findViewById(R.id.device_type);
		textView.setText(data.getString(getString(R.string.key_dev_sum_type)));
		textView = (TextView) parentView.findViewById(R.id.device_vendor);
		textView.setText(data.getString(getString(R.string.key_dev_sum_vendor)));
		textView = (TextView) parentView.findViewById(R.id.device_ram);
		textView.setText(data.getString(getString(R.string.key_dev_sum_ram)));
		textView = (TextView) parentView.findViewById(R.id.device_hard_disk);
		textView.setText(data.getString(getString(R.string.key_dev_sum_harddisk)));
		textView = (TextView) parentView.findViewById(R.id.device_displ_name);
		textView.setText(data.getString(getString(R.string.key_dev_sum_dispname)));
		textView = (TextView) parentView.findViewById(R.id.device_desc);
		String desc = data.getString(getString(R.string.key_dev_sum_desc));
		// An empty description hides the whole system-description section; the empty text is still
		// set on the hidden view.
		if(desc.length() == 0)
			parentView.findViewById(R.id.sys_desc).setVisibility(View.GONE);
		textView.setText(desc);
	}
	
	private void setAlarmResponseData(JSONObject data, String alarmCount) throws JSONException{
		
		int circularValue = 0;
		TextView textView = (TextView) parentView.findViewById(R.id.dev_response_time);
		// Response time is required, while packet loss is optional and defaults to "0". Packet
		// loss must parse as a whole number, e.g. "12" gives a dial at 12 of 100. A value like
		// "12.5" throws NumberFormatException, which the caller's catch prints.
		textView.setText(data.getString(getString(R.string.key_dev_responsetime)));
		
		String packetLoss = "0";
		if(data.has(getString(R.string.key_dev_packetLoss))){
			packetLoss = data.getString(getString(R.string.key_dev_packetLoss));
			circularValue = Integer.parseInt(packetLoss);
		}
		Circle circ = new Circle(getActivity(), null, circularValue, 100, 50, true);
		addPacketCount(circ, packetLoss + "%");
		// Without grid dials the packet loss gets its own dial view
		if(adapter == null || adapter.getCount() == 0){
		
			// This branch inflates a standalone dial_details view titled with the packet-loss
			// string and shows the otherwise hidden dials layout.
			FragmentActivity activity = getActivity();
	
			LayoutInflater layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View circle = layoutInflater.inflate(R.layout.dial_details, null);
			String packetLossText = packetLoss + "%";
			LinearLayout childLayout = (LinearLayout) parentView.findViewById(R.id.dials);
			childLayout.setVisibility(View.VISIBLE);
			textView = (TextView) circle.findViewById(R.id.circ_util_percentage);
			textView.setText(packetLossText);
			textView = (TextView) circle.findViewById(R.id.circ_util_title);
			textView.setText(getString(R.string.packet_loss));
			LinearLayout layout = (LinearLayout) circle.findViewById(R.id.circ_util_layout);
			layout.addView(circ);
			childLayout.addView(circle);
		}else{
			// When the grid already holds dials, packet loss is added to it as one more cell,
			// using the percent-free value.
			adapter.addData(packetLoss,getString(R.string.packet_loss));
		}
	}
	
	private void addPacketCount(View circ, String utilizationPercentage){
	}

	/**
	 * Only the load_graph_data text is registered with this listener. Opening the drawer in turn
	 * triggers onDrawerOpened, which loads the graphs.
	 */
	@Override
	public void onClick(View v) {
		drawerLayout.openDrawer(Gravity.RIGHT);
	}
	
	private void setDrawerListener(){
		// Only onDrawerOpened does work; the other callbacks are left empty because DrawerListener
		// requires all four.
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

		    @Override
		    public void onDrawerStateChanged(int newState) { 
		    }

		    @Override
		    public void onDrawerSlide(View drawerView, float slideOffset) { 
		    }

		    @Override
		    public void onDrawerOpened(View drawerView) {
		    	setGraphAdapter();
		    }

			@Override
			public void onDrawerClosed(View drawerView) {
			}

		});
	}
	
	/**
	 * The adapter is created once per fragment instance and reused. The pager adapter and the tab
	 * binding are set again on every drawer open. Without a device name there is nothing to graph,
	 * so nothing is set.
	 */
	private void setGraphAdapter(){
		if(deviceName == null)
			return;
		if(graphDataAdapter == null)
			graphDataAdapter = new GraphDataAdapterV11(this, deviceName);
		viewPager.setAdapter(graphDataAdapter);
		// Keeps one page on each side of the current graph page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageTransformer(true, new ZoomPageTransformer());
		TabLayout tabLayout = (TabLayout) parentView.findViewById(R.id.tabs);
		// Builds the tabs from the pager adapter's pages and keeps tab selection and paging in
		// step.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		
	}
	
	@Override
    public void doCrossFadeAnimation(View toHide, View toShow) {
		// Adds no behaviour of its own; the call goes straight to BaseFragment.
		super.doCrossFadeAnimation(toHide,toShow);
    }
	
}
