/*
 * Shows a list of device groups fetched from the server and opens a detail fragment for the one
 * the user taps. onCreate reads the optional device id and category arguments. onCreateView
 * inflates the layout only once, sets up the RecyclerView and starts InventoryTask. On later calls
 * it reuses the same view. InventoryTask requests the group list off the main thread, pulls the
 * "group"."value" array out of the response and binds it to an NFAInventoryListAdapter, or shows
 * an empty view when nothing comes back. Tapping a row passes that row's data to a new
 * InventoryNFA fragment and locks the drawer.
 */
package com.calvodex.opm.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.NFAAppsAdapter;
import com.calvodex.opm.android.adapters.NFAInventoryDropDownAdapterV12;
import com.calvodex.opm.android.adapters.NFAInventoryListAdapter;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.RecyclerItemClickListener;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFADeviceGroup extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener,ActionBar.OnNavigationListener,MenuItemCompat.OnActionExpandListener,SearchView.OnQueryTextListener {

	private Menu menu;
	OPMUtil opmUtil = OPMUtil.INSTANCE;
	JSONUtil jutil = JSONUtil.INSTANCE;
	ActionBar actionBar = null;
	ActionBarRefreshLayout deviceBarRefreshLayout = null;
	UIUtil uiUtil = UIUtil.INSTANCES;
	private View parentView = null;
	private ActionBar ab =  null;
	private NFAInventoryListAdapter inventoryAdapter = null;
	private NFAAppsAdapter appsAdapter = null;
	private RecyclerView deviceRecycler = null;
	private View loadingView = null;
	private String category = null;
	private SearchView searchView = null;
	MenuItem menuItem = null;
	private String searchString = null;
	private String deviceId = null;
	/**
	 * Stays true unless arguments were supplied; setActionbarListAdapter builds its dropdown only
	 * while this is true.
	 */
	private boolean isForAllDevices = true;
	/**
	 * Sent with every group-list request from doInBackground.
	 */
	String timePeriod = "hourly";//By Default
	private boolean isABStandard = true;
	private LinearLayoutManager layoutManager = null;
	NFAInventoryDropDownAdapterV12 abDropdownAdapter = null;
	SliderBaseActivity activity = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Default category; if arguments exist it is replaced by their "category" value, which is
		// null when that key is absent.
		category = getString(R.string.all_devices);
		if(bundle!=null){
			deviceId = bundle.getString("device_id");
			category = bundle.getString("category");
			isForAllDevices = false;
		}
		super.onCreate(bundle);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// The inflated view is kept across view recreations, so the list and its adapter survive
		// and data is loaded only on first inflation.
		if(parentView == null){
			parentView = inflater.inflate(R.layout.inventory_fragment_v12, null);
			initFragment();
			initData(category);
		}else{
			// A reused view must be detached from its old parent first, because adding a view that
			// already has a parent throws IllegalStateException.
			ViewGroup viewgroup = (ViewGroup) parentView.getParent();
			if(viewgroup != null)
				viewgroup.removeView(parentView);
		}
		// Cached here because onItemClick calls lockDrawer on it.
		activity = (SliderBaseActivity) getActivity();
		return parentView;
	}


	/*
	 * Initializing the inventory list realted data
	 */
	private void initData(String category){
		// Without a connection no request is made; only a toast is shown.
		if(!opmUtil.checkNetworkConnection()){
			uiUtil.showToastError(getActivity(), getString(R.string.no_network));
			return;
		}		
		// Parameter order matters: doInBackground reads category at index 0 and deviceId at index
		// 1.
		OPMUtil.executeAsyncTask(new InventoryTask(), new String[]{category, deviceId});
	}


	/*
	 * Gets the fields from the base layout
	 */
	private void initFragment(){
		loadingView = parentView.findViewById(R.id.pageLoadingView);
		deviceRecycler = (RecyclerView)parentView.findViewById(R.id.device_recycler_list);
		deviceRecycler.setHasFixedSize(true);
		deviceRecycler.setItemAnimator(new DefaultItemAnimator());
		// Routes row taps and long presses to this fragment's onItemClick and onItemLongClick.
		deviceRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), deviceRecycler, this));
		layoutManager = new LinearLayoutManager(getActivity());
		deviceRecycler.setLayoutManager(layoutManager);
	}

	class InventoryTask extends AsyncTask<String, Void, String>{
		/**
		 * Set on the background thread when the request fails, then read in onPostExecute to
		 * report the error instead of parsing a result.
		 */
		ResponseFailureException ex;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);			
		}

		@Override
		protected String doInBackground(String... params) {
			String category = params[0];
			String deviceId = params[1];
			String response = null;
			try {
				response = opmUtil.getdeviceGroupList(category,timePeriod);
			} catch (ResponseFailureException e) {
				ex = e;
			}
			return response;
		}


		@Override
		protected void onPostExecute(String result) {
			// The task can finish after the fragment is detached; getString or getResources would
			// then throw, so all UI work is skipped.
			if(isAdded()){
				loadingView.setVisibility(View.GONE);
				deviceRecycler.setEnabled(true);
				// A failure is reported and returns before the list is touched.
				if(ex != null){
					opmUtil.handleException(ex.getTitle(), OPMDelegate.dINSTANCE.getCustomMessageFromException(ex));
					return;
				}

				// A null or empty response leaves the current list as it is.
				if(result == null || result.length() <= 0){
					return;
				}

				// arr starts empty, so JSON that lacks "group" (e.g. {"x":1}) still reaches the
				// adapter and shows the empty view, while {"group":{}} makes optJSONArray return
				// null and leaves the list unchanged.
				JSONObject responseObject = new JSONObject();
				JSONArray arr = new JSONArray();
				try {
					responseObject = new JSONObject(result);
					if(responseObject != null && responseObject.length() > 0){
						JSONObject group = responseObject.optJSONObject("group");
						if(group != null){
							arr = group.optJSONArray("value");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// category here is the fragment's field; the local in doInBackground is out of
				// scope.
				setDeviceListAdapter(arr,category);
			}
		}

		/*
		 * Method to set the device list to show in device recycler using cursor
		 */
		private void setDeviceListAdapter(JSONArray arr,String category){
			if(deviceRecycler == null || arr == null){
				return;
			}
			// A new adapter is created when none exists or the current one holds no rows;
			// otherwise the existing one gets the new category and array and is notified to
			// redraw.
			if(inventoryAdapter == null || (inventoryAdapter != null && inventoryAdapter.getItemCount() == 0))
			{
				inventoryAdapter = new NFAInventoryListAdapter(getActivity(), arr, category);
				deviceRecycler.setAdapter(inventoryAdapter);
				setEmptyView(arr.length());			
			}else if(inventoryAdapter != null){
				inventoryAdapter.setCategory(category);
				inventoryAdapter.changeCursor(arr);
				inventoryAdapter.notifyDataSetChanged();
				setEmptyView(arr.length());			
			}
			
		}	


		/*
		 * Method to set proper view when no data is returned by server returned string is null or the 
		 * cursor holding data is null.
		 */
		private void setEmptyView(int count){
			// Only a zero count changes anything; a non-empty list leaves the views as they are.
			if(parentView == null || count > 0){
				return;
			}
			setActionBarTitle();
			View emptyView = parentView.findViewById(R.id.emptyView);

			int imageID = R.drawable.ic_no_device;//View which has to be shown
			int messageID = R.string.no_data_found;
			// When offline, the network image and message replace the no-data ones.
			if(!opmUtil.checkNetworkConnection()){
				imageID = R.drawable.ic_no_network;
				messageID = R.string.no_network;
			}
			ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImage);
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(imageID);

			TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
			emptyMessage.setTextColor(getResources().getColor(R.color.list_item_sub));
			emptyMessage.setText(getString(messageID));
			deviceRecycler.setVisibility(View.GONE);			
			emptyView.setVisibility(View.VISIBLE);	
		}


		private void setActionBarTitle(){
			if(getActivity() == null){
				return;
			}
			isDrawerOpen();
		}

		//Checks Whether Drawer is open or not
		private boolean isDrawerOpen()
		{
			// A detached fragment counts as drawer open, so callers skip action bar changes.
			if (getActivity() == null)
			{
				return true;
			}
			return ((SliderBaseActivity)getActivity()).isDrawerOpen();
		}
		
		/*
		 * Method to change the action bar mode.
		 */
		private void changeActionBarMode(){
			// Also skipped while opmUtil reports that the local device list resource still needs
			// inserting.
			if(isDrawerOpen() || opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI)){
				return;
			}
			if(actionBar == null){
				actionBar = ((SliderBaseActivity)getActivity()).getSupportActionBar();
			}
			actionBar.setDisplayShowTitleEnabled(true);	
		}

		/*
		 * Method to set an adapter to action bar. 
		 */
		private void setActionbarListAdapter(){
			if(!isForAllDevices)
				return;
			// The dropdown adapter is built once from the dropdown_menus string array and then
			// reused.
			if(abDropdownAdapter == null)
			{
				String[] timePeriods = getResources().getStringArray(R.array.dropdown_menus);
				abDropdownAdapter = new NFAInventoryDropDownAdapterV12(getActivity(), -1, timePeriods);
			}
		}


		
	}
	@Override
	public void onItemClick(View view, int postion, RecyclerView.Adapter adapter) {
		JSONObject selectedDeviceObject = new JSONObject();
		// Assumes the clicked adapter is the inventory list adapter; a null object at that
		// position means the tap is ignored.
		NFAInventoryListAdapter adapterRecy = (NFAInventoryListAdapter)adapter;
		selectedDeviceObject = adapterRecy.getJsonObjectAtPosition(postion);
		if(selectedDeviceObject != null){
			Intent mIntent = jutil.getIntentFromList(selectedDeviceObject,category);
			InventoryNFA fragment = new InventoryNFA();
			// The intent only carries the extras, which become the detail fragment's arguments.
			fragment.setArguments(mIntent.getExtras());
			this.switchContentFragment(fragment);
			// The drawer is locked once the detail fragment is shown.
			activity.lockDrawer();
		}
	}

	/**
	 * Long presses do nothing.
	 */
	@Override
	public void onItemLongClick(View view, int postion) {

	}

	
	/**
	 * Returning false from the expand and collapse callbacks tells the framework not to expand or
	 * collapse the action view.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem arg0) {
		return false;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem arg0) {
		return false;
	}

	/**
	 * Returning false marks the navigation event as not handled.
	 */
	@Override
	public boolean onNavigationItemSelected(int arg0, long arg1) {
		return false;
	}

	/**
	 * Returning false lets SearchView apply its default behaviour for text changes and submits.
	 */
	@Override
	public boolean onQueryTextChange(String arg0) {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		return false;
	}


}
