package com.calvodex.opm.android.fragments;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.DeviceListAdapter;
import com.calvodex.opm.android.adapters.DeviceListsActionBarAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the devices fragment which displays the list of devices.
 */
public class DevicesFragmentsV11 extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionBar.OnNavigationListener, SwipeRefreshLayout.OnRefreshListener,
		ActionBarRefreshLayout.PullActionListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
		MenuItemCompat.OnActionExpandListener, AdapterView.OnItemSelectedListener {

	/**
	 * Device category spinner shown in the action bar
	 */
    Spinner spinner;

	/**
	 * OPMUtil for performing common functionalities of this application
	 */
	OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;

	/**
	 * Action Bar
	 */
	ActionBar actionBar = null;

	/**
	 * Action Bar adapter list
	 */
	DeviceListsActionBarAdapter actionBarAdapter = null;

	/**
	 * Holds the view of this fragment.
	 */
	View parentView = null;

	/**
	 * SwipeRefreshLayout custom view used for the device lists.
	 */
	ActionBarRefreshLayout deviceBarRefreshLayout = null;

	/**
	 * ListView Object for the list of devices.
	 */
	ListView deviceListView = null;

	/**
	 * UIUtil object for the common UI activities.
	 */
	UIUtil uiUtil = UIUtil.INSTANCES;
	/**
	 * Loading view.
	 */
	View loadingView = null;

	/**
	 * Adapter object for the list of devices fetched from the server
	 */
	DeviceListAdapter deviceListAdapter = null;

	/**
	 * Represents the cursor containing the list of devices
	 */
	Cursor deviceCursor = null;

	/**
	 * Represents the cursor containing the minimum device status
	 */
	Cursor minStatusCursor = null;

	/**
	 * Represents whether the current is Pull to refresh or first hit
	 */
	boolean isPullToRefresh = false;

	/**
	 * Represents the loader mode
	 */
	Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;

	/**
	 * String for search view
	 */
	String searchString = null;

	/**
	 * Category Name of the devices
	 */
	String categoryName = null;

	/**
	 * Represents the action bar position
	 */
	int actionBarPosition = 0;

	/**
	 * Whether the device list insertion task has finished
	 */
	boolean isTaskFinished = false;

	/**
	 * To check whether the fragment has been changed or not
	 */
	private boolean isSwitching = false;

	/**
	 * Whether the fragment is in paused state
	 */
	private boolean isPaused = false;

	/**
	 * SearchView object for the search in the action bar
	 */
	SearchView searchView = null;

	/**
	 * Represents the search menu item.
	 */
	MenuItem menuItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// The inflated view is kept across revisits so the list and its adapter survive. Only the
		// first visit inflates and starts the network fetch; later visits reuse parentView.
		if (parentView == null) {
			parentView = inflater.inflate(R.layout.layout_device_list_v11_v11, null);
			initActionBar();
			initFragment();
			initData();
		} else {
			// This portion is triggered when the fragment is revisited.
			if (!isTaskFinished)
				loadData();
			isPullToRefresh = false;
			((SliderBaseActivityV11) getActivity())
					.supportInvalidateOptionsMenu();
			changeActionBarMode();

			// A reused view may still be attached to the previous container. Android rejects
			// adding a view that already has a parent, so it is detached before being returned.
			if (((ViewGroup) parentView.getParent()) != null)
				((ViewGroup) parentView.getParent()).removeView(parentView);
		}
		return parentView;
	}

	/**
	 * @return the flag if search view is visible
	 */
	public boolean isSearchViewOpened() {
		if (searchView == null)
			return false;
		return searchView.isShown();
	}

	/**
	 * Method to close the Search view
	 */
	public void closeSearchView() {

		if (menuItem == null) {
			return;
		}
		MenuItemCompat.collapseActionView(menuItem);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.search_menu_v11, menu);

		// Menu item to find the search action
		MenuItem searchMenuItem = menu.findItem(R.id.menu_action_search);
		addSearchViewListener(searchMenuItem);

		// Data is loaded only while the navigation drawer is closed.
		if (!isDrawerOpen())
			loadData();

	}

	/**
	 * Method to set ActionBar title & hide Spinner
	 */
	private void setActionBarTitle() {
		if (getActivity() == null || !isDrawerOpen()) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getString(R.string.down_devices_title));
		}
	}

	/**
	 * Search view listener
	 * 
	 * @param menuItem the search menu item
	 */
	private void addSearchViewListener(MenuItem menuItem) {
		if (menuItem == null)
			return;
		this.menuItem = menuItem;
		searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		MenuItemCompat.setOnActionExpandListener(menuItem, this);

		// Restores a search that was active before the menu was recreated.
		if (searchString != null) {
			MenuItemCompat.expandActionView(menuItem);
			searchView.setQuery(searchString, false);
		}
		searchView.setOnQueryTextListener(this);

	}

	/**
	 * Method to initialize Action Bar
	 */
	private void initActionBar() {

		actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();

	}

	/**
	 * Shows the action bar title once the device lists are available.
	 */
	public void changeActionBarMode() {
		if (isDrawerOpen())
			return;

		// The title is shown only once the device lists no longer need inserting.
		if (!opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI)) {
			if (actionBar == null)
				actionBar = ((SliderBaseActivityV11) getActivity())
						.getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(true);
		}
	}

	/**
	 * To check Drawer is open or not
	 * @return true if the drawer is open or there is no activity
     */
	private boolean isDrawerOpen() {
		// A missing activity counts as an open drawer, so callers skip action bar work.
		if (getActivity() == null)
			return true;
		return (((SliderBaseActivityV11) getActivity()).isDrawerOpen());
	}

	/**
	 * Method to initialize the fragment.
	 */
	private void initFragment() {

		deviceBarRefreshLayout = (ActionBarRefreshLayout) parentView
				.findViewById(R.id.device_swipelayout);
		uiUtil.setColorScheme(deviceBarRefreshLayout);

		deviceListView = (ListView) parentView.findViewById(R.id.device_list);
		// Header and footer are not selectable, but they still shift adapter positions by one.
		deviceListView.addHeaderView(getHeaderView(), null, false);
		deviceListView.addFooterView(getHeaderView(), null, false);

		deviceBarRefreshLayout.setPullActionListener(this);
		deviceBarRefreshLayout.setOnRefreshListener(this);

		deviceListView.setOnItemClickListener(this);

		loadingView = parentView.findViewById(R.id.pageLoadingView);

	}

	/**
	 * Method to initialize the data.
	 */
	private void initData() {
		// Without a network no fetch starts, and any refresh spinner is stopped.
		if (!opmUtil.checkNetworkConnection()) {
			uiUtil.showToastError(getActivity(),
					getString(R.string.no_network));
			deviceBarRefreshLayout.setRefreshing(false);
			return;
		}

		opmUtil.executeAsyncTask(new DeviceDetailsTask(), new Void[0]);
	}

	/**
	 * This will load the data from the database
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {

		Loader<Cursor> loader = null;
		// Loader 0 feeds the device list, filtered by categoryName and, if set, searchString. Any
		// other id (1 is used) feeds the category spinner. It also loads the full device cursor
		// and the minimum-status cursor synchronously here, because onLoadFinished needs both.
		if (loaderId == 0) {
			if (searchString == null)
				loader = opmUtil.getDeviceCategoryList(categoryName);
			else
				loader = opmUtil.getSearchDeviceList(categoryName, searchString);
		} else {
			loader = opmUtil.getDeviceList();
			if (deviceCursor != null)
				deviceCursor.close();
			if (minStatusCursor != null)
				minStatusCursor.close();
			deviceCursor = opmUtil.getDeviceCategoryList(null)
					.loadInBackground();
			minStatusCursor = (Cursor) DBUtil.INSTANCE.getDevicesMinStatus()
					.loadInBackground();
		}
		return loader;
	}

	/**
	 * This loads the adapter based on the loader
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 0) {
			setDeviceListAdapter(cursor);
		} else {
			// Getting the min device status
			if (cursor != null) {
				if (((cursor == null) || !cursor.isClosed())
						&& deviceCursor != null) {
					if (searchString == null && isAdded()) {
						// Fallback status for the "All devices" row when the minimum-status query
						// returns no row.
						String minStatus = "5";
						if (minStatusCursor != null
								&& minStatusCursor.moveToFirst()) {
							minStatusCursor.moveToFirst();
							minStatus = minStatusCursor
									.getString(minStatusCursor
											.getColumnIndex("bus_catg_status"));
						}
						// The columns mirror the group-by query, so MergeCursor yields one uniform
						// table with the "All devices" row at position 0. For example, 3 routers
						// and 2 switches give ("All devices", "5", min), then ("router", "3", ...)
						// and ("switch", "2", ...).
						MatrixCursor allDevices = new MatrixCursor(
								new String[] {
										"dev_catg",
										"count(*)",
										"MIN (numeric_status)" });
						allDevices.addRow(new Object[] {
								getString(R.string.all_devices_text),
								String.valueOf(deviceCursor.getCount()),
								minStatus });

						Cursor[] cursors = { allDevices, getGroupByDevices() };

						MergeCursor mergeCursor = new MergeCursor(cursors);
						changeActionBarMode();
						getMergeCursor(mergeCursor);
					}
				}
			}
		}

	}

	/**
	 * Method to get the list of group by devices
	 * 
	 * @return cursor with category, device count and minimum status per category
	 */
	private Cursor getGroupByDevices() {
		String groupQuery = "select dev_catg , count(*) , MIN (numeric_status) from device_lists group by dev_catg";
		return DBUtil.INSTANCE.executeQuery(groupQuery, null);
	}

	/**
	 * Method to get the JSON Object List from cursor object
	 * 
	 * @param mergeCursor cursor with the category rows
	 */
	private void getMergeCursor(Cursor mergeCursor) {
		ArrayList<JSONObject> deviceListsJsonObjects = new ArrayList<>();
		try {
			// Columns are read by index 0..2, so the column order of both merged cursors must stay
			// category, count, status. If a JSONException occurs, the rows built so far are still
			// shown.
			mergeCursor.moveToFirst();
			while (!mergeCursor.isAfterLast()) {
				// Creating JSON and adding to the ArrayList
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(getString(R.string.key_catg_type),
						mergeCursor.getString(0));
				jsonObject.put(getString(R.string.key_dev_count),
						mergeCursor.getString(1));
				jsonObject.put(getString(R.string.key_dev_status),
						mergeCursor.getString(2));

				deviceListsJsonObjects.add(jsonObject);

				// Set the cursor to next row
				mergeCursor.moveToNext();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Closing the MergeCursor also closes the two cursors it wraps.
			mergeCursor.close();
		}

		setActionBarAdapter(deviceListsJsonObjects);

	}

	/**
	 * Sets the cursor data to the adapter and the adapter to list view.
	 * 
	 * @param cursor cursor with the devices
	 */
	private void setDeviceListAdapter(Cursor cursor) {

		if (deviceListView == null)
			return;

		if (cursor == null)
			return;

		// An empty adapter is replaced rather than given a new cursor, so the list is rebuilt with
		// the new data.
		if (deviceListAdapter == null
				|| (deviceListAdapter != null && deviceListAdapter.getCount() == 0)) {
			deviceListAdapter = new DeviceListAdapter(getActivity(), cursor);
			deviceListView.setAdapter(deviceListAdapter);
			setEmptyView(cursor.getCount());
		} else {
			deviceListAdapter.swapCursor(cursor);
			setEmptyView(cursor.getCount());
		}
	}

	/**
	 * Sets the empty view.
	 */
	private void setEmptyView(int count) {
		if (parentView == null)
			return;

		// The empty view is only set up when there are no rows. Its image and text depend on
		// whether the network is available.
		if (count <= 0) {

			setActionBarTitle();
			View emptyView = parentView.findViewById(R.id.emptyView);

			int emptyImage = R.drawable.ic_no_device;
			int emptyString = R.string.no_data_found;
			if (!opmUtil.checkNetworkConnection()) {
				emptyImage = R.drawable.ic_no_network;
				emptyString = R.string.no_network;
			}

			ImageView imageView = (ImageView) emptyView
					.findViewById(R.id.emptyImage);
			imageView.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(emptyImage);

			TextView name = (TextView) emptyView.findViewById(R.id.emptyMessage);
			name.setTextColor(getResources().getColor(R.color.list_item_sub));
			name.setText(getString(emptyString));
			deviceListView.setEmptyView(emptyView);

		}
	}

	/**
	 * Action bar adapter
	 */
	private void setActionBarAdapter(ArrayList<JSONObject> deviceListsJsonObjects) {

		actionBarAdapter = new DeviceListsActionBarAdapter(getActivity(),
				deviceListsJsonObjects);
		if (spinner != null) {
			actionBar.setCustomView(spinner);
			actionBar.setDisplayShowCustomEnabled(true);
			spinner.setAdapter(actionBarAdapter);
			spinner.setSelection(actionBarPosition);
		} else {

			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getString(R.string.down_devices_title));

			// Without a spinner there is nothing to bind to, so the category loader is restarted.
			// Its result comes back through onLoadFinished to this method.
			getLoaderManager().restartLoader(1, null,
					this);
		}
	}

	/**
	 * Method to handle the action bars actions.
	 */
	@Override
	public boolean onNavigationItemSelected(int position, long itemId) {
		if (!isAdded()) {
			return true;
		}
		actionBarPosition = position;
		if (actionBarAdapter != null) {
			JSONObject deviceJsonObject = actionBarAdapter.getItem(position);

			String devCatType = "";
			try {
				devCatType = deviceJsonObject
						.getString(getString(R.string.key_catg_type));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The "All devices" label maps to a null category, which means no category filter.
			if (devCatType.equals(getString(R.string.all_devices_text)))
				categoryName = null;
			else
				categoryName = devCatType;

			if (deviceListAdapter != null) {
				getLoaderManager().restartLoader(0, null,
						this);
			}
		}
		// Returns false even after handling the selection.
		return false;
	}

	@Override
	public void onRefresh() {
		isPullToRefresh = true;
		initData();

	}

	/**
	 * Triggers when the pull to refresh happens on the list
	 */
	@Override
	public boolean onPullDownAction() {

		int firstPostition = deviceListView.getFirstVisiblePosition();
		// Returns true while the list is scrolled away from the top, which blocks the pull
		// gesture. Position 0 is the header view added in initFragment.
		boolean up = ((firstPostition == 0)) ? false : true;
		return up;
	}

	@Override
	public boolean onPullUpAction() {
		// this is for Pull Up which is not needed here.
		return false;
	}

	/**
	 * This async task fetches the device lists as a background process
	 */
	public class DeviceDetailsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the calling fragement object.
		 */
		WeakReference<Fragment> weakReference = null;

		/**
		 * Response Failure exception Object
		 */
		ResponseFailureException exception = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			setActionBarTitle();
			// The full-page loading view appears only on a first load that has to fill the
			// database. A pull-to-refresh keeps the list visible.
			if (!isPullToRefresh
					&& (opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI))) {
				loadingView.setVisibility(View.VISIBLE);
			}

			weakReference = new WeakReference<>(DevicesFragmentsV11.this);
			// Refresh is blocked until onPostExecute, so two fetches cannot overlap.
			deviceBarRefreshLayout.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				opmUtil.insertDeviceLists();

			} catch (ResponseFailureException failureException) {
				// The failure is kept for onPostExecute because error UI can only be shown on the
				// main thread. Any other exception is only printed, and the run is then treated as
				// successful.
				exception = failureException;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The fragment may have been collected while the task ran; its views must not be
			// touched then. A detached fragment keeps its views for reuse, so they are reset.
			if (weakReference.get() == null)
				return;

			deviceBarRefreshLayout.setEnabled(true);
			deviceBarRefreshLayout.setRefreshing(false);
			loadingView.setVisibility(View.GONE);
			deviceListView.setEnabled(true);
			isPullToRefresh = false;
			if (!isAdded()) {
				return;
			}
			// On failure isTaskFinished stays false, so a revisit of this fragment calls loadData
			// again.
			if (exception != null) {
				opmUtil.handleException(exception.getTitle(),
						exception.getMessage());
				return;
			}
			isTaskFinished = true;
			loadData();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if (!opmUtil.checkNetworkConnection()) {
			uiUtil.showToastError(getActivity(),
					getString(R.string.no_network));
			return;
		}

		// Collapsing the search item runs onMenuItemActionCollapse, which clears searchString and
		// restarts the loaders before the details screen opens.
		if (isSearchViewOpened()) {
			closeSearchView();
			onResume();
			deviceBarRefreshLayout.setRefreshing(true);
		}

		deviceBarRefreshLayout.setRefreshing(false);
		loadingView.setVisibility(View.GONE);
		Cursor cursor = null;
		cursor = (Cursor) adapterView.getItemAtPosition(position);
		String devieName = cursor.getString(cursor
				.getColumnIndex("dev_name"));

		Bundle args = new Bundle();
		args.putString(getString(R.string.key_dev_devicename), devieName);
		args.putBoolean(getString(R.string.key_ack_message), false);
		DeviceDetailsFragmentV11 deviceDetailsFragment = new DeviceDetailsFragmentV11();
		deviceDetailsFragment.setActionBarListener(getActionBarListner());
		deviceDetailsFragment.setArguments(args);
		switchContentFragment(deviceDetailsFragment);

		deviceBarRefreshLayout.setEnabled(true);
		// Set so that, on returning from the details screen, onResume skips restarting the
		// category loader and onQueryTextChange keeps the current search.
		isSwitching = true;

	}

	/**
	 * Query on searching object.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		// An emptied query restores the full list, except while switching to the details fragment.
		if (!isSwitching && newText.length() == 0) {
			searchString = null;
			if (deviceListAdapter != null)
				getLoaderManager().restartLoader(0, null,
						this);

			if (deviceBarRefreshLayout != null)
				deviceBarRefreshLayout.setEnabled(true);
		}

		return false;
	}

	/**
	 * Searches the devices for the submitted text.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Empty submissions are ignored. Pull-to-refresh stays disabled while search results are
		// shown.
		if (query.length() > 0) {
			searchString = query;
			getLoaderManager().restartLoader(0, null, this);

			if (deviceBarRefreshLayout != null)
				deviceBarRefreshLayout.setEnabled(false);

		}
		return false;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		searchString = null;
		getLoaderManager().restartLoader(0, null, this);
		getLoaderManager().restartLoader(1, null, this);
		changeActionBarMode();
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	/**
	 * To load data
	 */
	private void loadData() {
		changeActionBarMode();
		// Before the options menu exists, loaders are not started. onCreateOptionsMenu calls this
		// method again once the menu is built.
		if (menuItem == null) {
			return;
		}

		getLoaderManager().restartLoader(0, null, this);
		getLoaderManager().restartLoader(1, null, this);
		// Without an active search, expanding and then collapsing the search item forces
		// onMenuItemActionCollapse. That restarts both loaders again and refreshes the action bar.
		if (searchString == null) {
			MenuItemCompat.expandActionView(menuItem);
			MenuItemCompat.collapseActionView(menuItem);
		}
	}

	/**
	 * Handles the category selection in the action bar spinner
	 */
	@Override
	public void onItemSelected(AdapterView<?> parentView, View view,
			int position, long id) {
		if (!isAdded()) {
			return;
		}

		actionBarPosition = position;
		if (actionBarAdapter != null) {
			JSONObject deviceJsonObject = actionBarAdapter.getItem(position);

			String devCatType = "";
			try {
				devCatType = deviceJsonObject
						.getString(getString(R.string.key_catg_type));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (devCatType.equals(getString(R.string.all_devices_text)))
				categoryName = null;
			else
				categoryName = devCatType;

			if (deviceListAdapter != null) {
				getLoaderManager().restartLoader(0, null,
						this);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Set Spinner to the Menu bar in the header
	 */
	private void setSpinner() {

		if (actionBar == null)
			actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
        spinner = new Spinner(getActivity(), null);
        spinner.setOnItemSelectedListener(this);
		spinner.setSelection(actionBarPosition);
	}

	@Override
	public void onPause() {

		if (actionBar == null)
			actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
		if (actionBar.getCustomView() != null)
			actionBar.getCustomView().setVisibility(View.GONE);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.down_devices_title));

		isPaused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		setSpinner();

		// After a pause, the category counts are reloaded unless the user is coming back from the
		// details fragment.
		if (isPaused && !isSwitching) {
			getLoaderManager().restartLoader(1, null, DevicesFragmentsV11.this);
			isPaused = false;
		}

		isSwitching = false;
		super.onResume();
	}
}
