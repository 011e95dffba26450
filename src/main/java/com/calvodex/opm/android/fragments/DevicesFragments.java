/*
 * Shows the locally stored list of down devices. A background task syncs that list from the
 * server, and the user can filter it by category through an action-bar spinner or by a search
 * query. Two loaders split the work: loader 0 feeds the list adapter using categoryName and
 * searchString, and loader 1 rebuilds the category spinner from per-category counts plus an "all
 * devices" row. DeviceDetailsTask inserts the device lists and then calls loadData, which restarts
 * both loaders either directly or by collapsing the search item. The parent view is created once
 * and reused, and the isPaused and isSwitching flags decide whether onResume rebuilds the spinner.
 */
package com.calvodex.opm.android.fragments;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.DeviceListAdapter;
import com.calvodex.opm.android.adapters.DeviceListsActionBarAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment is used to display the down device list.
 * Users can search down devices and can view the particular down device details too.
 **/

public class DevicesFragments extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionBar.OnNavigationListener, SwipeRefreshLayout.OnRefreshListener, ActionBarRefreshLayout.PullActionListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, MenuItemCompat.OnActionExpandListener, AdapterView.OnItemSelectedListener {

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    ActionBar actionBar = null;
    DeviceListsActionBarAdapter actionBarAdapter = null;
    View parentView = null;
    ActionBarRefreshLayout deviceBarRefreshLayout = null;
    ListView deviceListView = null;
    UIUtil uiUtil = UIUtil.INSTANCES;
    View loadingView = null;
    DeviceListAdapter deviceListAdapter = null;
    /**
     * Unfiltered device list, reloaded each time loader 1 is created; its row count becomes the
     * total shown in the "all devices" spinner entry.
     */
    Cursor deviceCursor = null;
    /**
     * Its first row's bus_catg_status value becomes the status of the "all devices" spinner entry.
     */
    Cursor minStatusCursor = null;
    /**
     * True during a swipe-triggered refresh; it suppresses the full-page loading view and is reset
     * when the task ends or the view is reused.
     */
    boolean isPullToRefresh = false;
    Constants.LoaderMode loaderMode = Constants.LoaderMode.FRESH;
    /**
     * Null means no active search; non-null makes loader 0 run the search query and stops loader 1
     * from rebuilding the spinner.
     */
    String searchString = null;
    /**
     * Null means every category; otherwise loader 0 is limited to this category.
     */
    String categoryName = null;
    /**
     * Last selected spinner index, reapplied whenever a new spinner or a new spinner adapter is
     * set.
     */
    int actionBarPosition = 0;
    /**
     * Set only after a sync that returns no ResponseFailureException; while false, a reused view
     * reloads data in onCreateView.
     */
    boolean isTaskFinished = false;
    /**
     * Set when a device is opened; the next onResume then skips restarting loader 1, and
     * onQueryTextChange ignores empty text until it is cleared.
     */
    private boolean isSwitching = false;
    /**
     * Set in onPause so that the following onResume knows it returns from a pause.
     */
    private boolean isPaused = false;
    Spinner spinner;
    SearchView searchView = null;
    MenuItem menuItem = null;

    /**
     * Creates the view once and starts syncing the device list;
     * afterwards the existing view is reused.
     **/
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // if view was created then it will not create again.
        if (parentView == null) {
            // Inflated without a parent; the same instance is returned on every later call.
            parentView = inflater.inflate(R.layout.layout_device_list, null);
            initActionBar();
            initFragment();
            initData();
        } else {
            // A reused view only reloads its data while the first sync has not completed
            // successfully.
            if (!isTaskFinished)
                loadData();
            isPullToRefresh = false;
            // Re-initialize the ActionBar
            ((SliderBaseActivity) getActivity()).supportInvalidateOptionsMenu();
            changeActionBarMode();
            // parent view was not destroyed
            if ((ViewGroup) parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        // Any previous parent was removed above, because a view still attached to one container
        // cannot be added to another.
        return parentView;
    }

    public boolean isSearchViewOpened(){
        // Before the options menu exists there is no search view, so the search counts as closed.
        if(searchView==null)
            return false;
        return searchView.isShown();
    }

    public void closeSearchView() {
        if (menuItem == null)
            return;
        MenuItemCompat.collapseActionView(menuItem);
    }

    /**
     * Add a menu item for search
     **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Menu for SearchView
        menuInflater.inflate(R.menu.search_menu, menu);
        addSearchViewListener(menu.findItem(R.id.menu_action_search));
        // loadData needs menuItem, so this is the first point where it can do its work; it is
        // skipped while the drawer is open.
        if(!isDrawerOpen())
            loadData();
    }

    /**
     * Set title to action bar.
     **/

    private void setActionBarTitle() {
        // The title is left alone while the navigation drawer is open.
        if (getActivity() != null && isDrawerOpen())
            return;
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString actionBarTitle = new SpannableString(getString(R.string.down_devices_title));
        // The typeface span covers the whole title, from index 0 to its length.
        actionBarTitle.setSpan(new CustomTypefaceSpan("", myFont), 0, actionBarTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(actionBarTitle);
    }

    /**
     * Search Listener for SearchView
     **/
    private void addSearchViewListener(final MenuItem menuItem) {
        if (menuItem == null)
            return;
        this.menuItem = menuItem;
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);
        // Restores an earlier search when the menu is recreated; passing false fills in the text
        // without submitting it.
        if(searchString!=null){
            MenuItemCompat.expandActionView(menuItem);
            searchView.setQuery(searchString,false);
        }
        searchView.setOnQueryTextListener(this);
    }

    /**
     * initialize ActionBar
     **/

    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Change Action Bar Mode
     **/

    public void changeActionBarMode() {
        // The action bar is left untouched while the drawer is open or while the device table
        // still needs its first insert.
        if(isDrawerOpen() || opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI))
            return;
        if (actionBar == null)
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
    }

    private boolean isDrawerOpen() {
        // With no activity the drawer counts as open, so callers skip their action-bar work.
        if(getActivity()==null)
            return true;
        return ((SliderBaseActivity) getActivity()).isDrawerOpen();
    }

    /**
     * initialize all the View of the fragment
     **/

    private void initFragment() {
        deviceBarRefreshLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.device_swipelayout);
        uiUtil.setColorScheme(deviceBarRefreshLayout);
        deviceListView = (ListView) parentView.findViewById(R.id.device_list);
        // The same helper supplies both the header and the footer, and both are added as
        // non-selectable, so neither can be clicked; getItemAtPosition in onItemClick accounts for
        // the header offset.
        deviceListView.addHeaderView(getHeaderView(), null, false);
        deviceListView.addFooterView(getHeaderView(), null, false);
        deviceBarRefreshLayout.setPullActionListener(this);
        deviceBarRefreshLayout.setOnRefreshListener(this);
        deviceListView.setOnItemClickListener(this);
        loadingView = parentView.findViewById(R.id.pageLoadingView);
    }

    /**
     * Entry point to call async task
     **/
    private void initData() {
        // Without a network, no task starts, so isTaskFinished stays false and the refresh spinner
        // is stopped.
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            deviceBarRefreshLayout.setRefreshing(false);
        } else {
            OPMUtil.executeAsyncTask(new DeviceDetailsTask());
        }
    }

    /**
     * call when id loader is switched.
     * return the current loader.
     **/
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Loader<Cursor> loader = null;
        if (id == 0) {
            // Loader 0 serves the device list itself: the category query when there is no search,
            // otherwise the search within the category.
            if (searchString == null) {
                loader = opmUtil.getDeviceCategoryList(categoryName);
            } else {
                loader = opmUtil.getSearchDeviceList(categoryName, searchString);
            }
        } else {
            // Loader 1 also loads the unfiltered device cursor and the min-status cursor
            // synchronously on the calling thread, closing the previous ones first; onLoadFinished
            // reads both.
            loader = opmUtil.getDeviceList();
            if (deviceCursor != null)
                deviceCursor.close();
            if (minStatusCursor != null)
                minStatusCursor.close();
            deviceCursor = opmUtil.getDeviceCategoryList(null).loadInBackground();
            minStatusCursor = (Cursor) DBUtil.INSTANCE.getDevicesMinStatus().loadInBackground();
        }
        return loader;
    }

    /**
     * called when loader data finished load.
     **/

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 0) {
            setDeviceListAdapter(cursor);
        } else {
            // Loader 1 result: the spinner is not rebuilt if the cursor is closed, the device
            // cursor is missing, a search is active or the fragment is detached.
            if (cursor == null || cursor != null && cursor.isClosed())
                return;
            if (deviceCursor == null || searchString != null || !isAdded())
                return;

            // Used when the min-status cursor has no row.
            String minStatus = "5";
            if (minStatusCursor != null) {
                if (minStatusCursor.moveToFirst()) {
                    minStatusCursor.moveToFirst();
                    minStatus = minStatusCursor.getString(minStatusCursor.getColumnIndex("bus_catg_status"));
                }
            }
            // The synthetic row uses the same three columns as the group-by query so the merged
            // rows line up; for example, 5 devices in A and 7 in B give the rows [All, 12, min],
            // [A, 5, …] and [B, 7, …].
            String[] columnNames = {"dev_catg", "count(*)", "MIN (numeric_status)"};
            MatrixCursor matrixCursor = new MatrixCursor(columnNames);
            Object[] values = {getString(R.string.all_devices_text), String.valueOf(deviceCursor.getCount()), minStatus};
            matrixCursor.addRow(values);
            Cursor[] cursors = {matrixCursor, getGroupByDevices()};
            MergeCursor mergeCursor = new MergeCursor(cursors);

            changeActionBarMode();
            getMergeCursor(mergeCursor);
        }
    }

    // Get the device count corresponding to each category present in the db.
    private Cursor getGroupByDevices() {
        // One row per dev_catg holding its device count and its lowest numeric_status.
        return DBUtil.INSTANCE.executeQuery("select dev_catg , count(*) , MIN (numeric_status) from device_lists group by dev_catg", null);
    }

    private void getMergeCursor(Cursor mergeCursor) {
        // Each merged row becomes one JSON object, with columns 0 to 2 read by index under keys
        // taken from string resources.
        ArrayList<JSONObject> categoryList = new ArrayList<>();
        JSONObject object;
        try {
            mergeCursor.moveToFirst();
            while (!mergeCursor.isAfterLast()) {
                object = new JSONObject();
                object.put(getString(R.string.key_catg_type), mergeCursor.getString(0));
                object.put(getString(R.string.key_dev_count), mergeCursor.getString(1));
                object.put(getString(R.string.key_dev_status), mergeCursor.getString(2));
                categoryList.add(object);
                mergeCursor.moveToNext();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even if a JSON error cuts the loop short; the spinner is then
            // built from the rows converted so far.
            mergeCursor.close();
        }
        setActionBarAdapter(categoryList);
    }

    /**
     * Adapter for Device List
     **/
    private void setDeviceListAdapter(Cursor cursor) {
        if (deviceListView == null)
            return;
        if (cursor == null)
            return;
        // A new adapter is made when there is none or the current one is empty; otherwise the
        // existing adapter receives the new cursor.
        if (deviceListAdapter == null || deviceListAdapter != null && deviceListAdapter.getCount() == 0) {
            deviceListAdapter = new DeviceListAdapter(getActivity(), cursor);
            deviceListView.setAdapter(deviceListAdapter);
            setEmptyView(cursor.getCount());
        } else {
            deviceListAdapter.swapCursor(cursor);
            setEmptyView(cursor.getCount());
        }
    }


    private void setEmptyView(int count) {
        // Acts only when there are no rows: it resets the title and picks the no-network or
        // no-data image and message from connectivity at this moment.
        if (parentView != null && count <= 0) {
            setActionBarTitle();
            View emptyView = parentView.findViewById(R.id.emptyView);
            int emptyImageId = R.drawable.ic_no_device;
            int emptymsgId = R.string.no_data_found;
            if (!opmUtil.checkNetworkConnection()) {
                emptyImageId = R.drawable.ic_no_network;
                emptymsgId = R.string.no_network;
            }
            ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.emptyImage);
            emptyImageView.setVisibility(View.VISIBLE);
            emptyImageView.setBackgroundResource(emptyImageId);
            TextView emptyMsgView = (TextView) emptyView.findViewById(R.id.emptyMessage);
            emptyMsgView.setTextColor(getResources().getColor(R.color.list_item_sub));
            emptyMsgView.setText(getString(emptymsgId));
            deviceListView.setEmptyView(emptyView);
        }
    }

    /**
     * Set ActionBar adapter for spinner
     **/
    private void setActionBarAdapter(ArrayList<JSONObject> categoryList) {
        actionBarAdapter = new DeviceListsActionBarAdapter(getActivity(), categoryList);
        // The spinner exists once onResume has run setSpinner; without it the plain title is shown
        // and loader 1 is restarted, so this method runs again through onLoadFinished.
        if (spinner != null) {
            actionBar.setCustomView(spinner);
            actionBar.setDisplayShowCustomEnabled(true);
            spinner.setAdapter(actionBarAdapter);
            spinner.setSelection(actionBarPosition);
        } else {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.down_devices_title));
            getLoaderManager().restartLoader(1, null, DevicesFragments.this);
        }
    }

    /**
     * when nav item is selected from spinner
     **/
    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // When detached, the selection is ignored and reported as handled.
        if (!isAdded())
            return true;
        actionBarPosition = position;
        JSONObject object;
        String catgName = "";
        if (actionBarAdapter != null) {
            object = actionBarAdapter.getItem(position);
            try {
                catgName = object.getString(getString(R.string.key_catg_type));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The "all devices" entry maps to a null category, so loader 0 loads every category;
            // the list reloads only once an adapter exists.
            if (catgName.equals(getString(R.string.all_devices_text))) {
                categoryName = null;
            } else {
                categoryName = catgName;
            }
            if (deviceListAdapter != null) {
                getLoaderManager().restartLoader(0, null, DevicesFragments.this);
            }
        }
        return false;
    }

    /**
     * SwipeRefresh onRefresh listener.
     **/

    @Override
    public void onRefresh() {
        isPullToRefresh = true;
        initData();
    }

    /**
     * used for scroll from top.
     * if list scrolled to middle then it will not allow for swipe refresh.
     **/

    @Override
    public boolean onPullDownAction() {
        // Returns true whenever the first visible position is not 0, that is, when the list is
        // scrolled away from its top, and false at the top.
        return deviceListView.getFirstVisiblePosition() == 0 ? false : true;
    }

    @Override
    public boolean onPullUpAction() {
        // Pull-up is never reported as handled.
        return false;
    }

    /**
     * DeviceDetailsFragment will be invoked based on device name click
     **/

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Without a network no details screen is opened.
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            return;
        }
        // An open search is collapsed first, which clears searchString and restarts both loaders
        // through the collapse listener, before the details screen is shown.
        if(isSearchViewOpened()){
            closeSearchView();
            onResume();
            deviceBarRefreshLayout.setRefreshing(true);
        }
        deviceBarRefreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // The device is identified to DeviceDetailsFragment only by its dev_name column.
        String devName = cursor.getString(cursor.getColumnIndex("dev_name"));
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_dev_devicename), devName);
        bundle.putBoolean(getString(R.string.key_ack_message), false);
        DeviceDetailsFragment detailsFragment = new DeviceDetailsFragment();
        detailsFragment.setActionBarListener(getActionBarListner());
        detailsFragment.setArguments(bundle);
        switchContentFragment(detailsFragment);
        deviceBarRefreshLayout.setEnabled(true);
        // Set after the switch so that the next onResume of this fragment skips the loader 1
        // restart; onResume then clears the flag.
        isSwitching=true;
    }

    /**
     * SearchView listeners with onQueryText(String newText)
     **/

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the query text ends the search unless a switch to the details screen is in
        // progress; the swipe refresh is enabled again.
        if (!isSwitching && newText.length() == 0) {
            searchString = null;
            if (deviceListAdapter != null) {
                getLoaderManager().restartLoader(0, null, DevicesFragments.this);
            }
            if (deviceBarRefreshLayout != null) {
                deviceBarRefreshLayout.setEnabled(true);
            }
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    /**
     * SearchView listeners with onQueryTextSubmit(String query)
     **/

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty submissions are ignored; swipe refresh stays disabled while search results are
        // shown.
        if (query.length() > 0) {
            searchString = query;
            getLoaderManager().restartLoader(0, null, DevicesFragments.this);
            if (deviceBarRefreshLayout != null) {
                deviceBarRefreshLayout.setEnabled(false);
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * called while pressing back button from search view
     **/
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing clears the search and restarts both loaders, so the list and the spinner
        // counts return to the unfiltered state.
        searchString = null;
        getLoaderManager().restartLoader(0, null, DevicesFragments.this);
        getLoaderManager().restartLoader(1, null, DevicesFragments.this);
        changeActionBarMode();
        // Returning true lets the collapse proceed.
        return true;
    }


    private void loadData() {
        changeActionBarMode();
        // Before the menu exists there is no search item to drive the reload, so nothing is
        // loaded.
        if (menuItem == null)
            return;
        if(isSearchViewOpened()) {
            getLoaderManager().restartLoader(0, null, this);
            getLoaderManager().restartLoader(1, null, this);
        }else{
            // Expanding and collapsing the search item restarts both loaders
            MenuItemCompat.expandActionView(menuItem);
            MenuItemCompat.collapseActionView(menuItem);
        }
    }

    /**
     * AsyncTask for Loading Data
     **/


    public class DeviceDetailsTask extends AsyncTask<Void, Void, Void> {

        WeakReference<Fragment> weakReference = null;
        /**
         * Holds a server failure from the background thread so it can be reported on the UI thread
         * in onPostExecute.
         */
        ResponseFailureException exception = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setActionBarTitle();
            // The full-page loading view appears only for a non-pull sync while the device table
            // still needs its first insert; swipe refresh is disabled until the task ends.
            if (!isPullToRefresh && opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI)) {
                loadingView.setVisibility(View.VISIBLE);
            }
            // Used to check that the fragment is still alive after the task finishes
            weakReference = new WeakReference<>((Fragment) DevicesFragments.this);
            deviceBarRefreshLayout.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any other exception is only printed, so the task then counts as successful and
                // loadData still runs.
                opmUtil.insertDeviceLists();
            } catch (ResponseFailureException e) {
                exception = e;
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The UI is restored only if the fragment is still referenced and attached.
            if (weakReference.get() != null && isAdded()) {
                deviceBarRefreshLayout.setEnabled(true);
                deviceBarRefreshLayout.setRefreshing(false);
                loadingView.setVisibility(View.GONE);
                deviceListView.setEnabled(true);
                isPullToRefresh = false;
                if (exception != null) {
                    opmUtil.handleException(exception.getTitle(), exception.getMessage());
                } else {
                    isTaskFinished = true;
                    // Reloads the list and spinner from the freshly inserted data.
                    loadData();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void setSpinner() {
        if (actionBar == null)
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        // A new spinner is created on every resume; its adapter is attached later in
        // setActionBarAdapter.
        spinner = new Spinner(getActivity(), null);
        spinner.setOnItemSelectedListener(this);
        spinner.setSelection(actionBarPosition);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (!isAdded())
            return;
        // Uses the same category mapping as onNavigationItemSelected: "all devices" becomes a null
        // category, and loader 0 restarts only once the list adapter exists.
        actionBarPosition = position;
        JSONObject object;
        String catgName = "";
        if (actionBarAdapter != null) {
            object = actionBarAdapter.getItem(position);
            try {
                catgName = object.getString(getString(R.string.key_catg_type));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (catgName.equals(getString(R.string.all_devices_text))) {
                categoryName = null;
            } else {
                categoryName = catgName;
            }
            if (deviceListAdapter != null) {
                getLoaderManager().restartLoader(0, null, DevicesFragments.this);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onPause() {
        if (actionBar == null)
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        // Hides this fragment's spinner and restores the plain title, so the next screen does not
        // show the category spinner.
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
        // After an ordinary pause, loader 1 is restarted so the new spinner gets its categories;
        // after opening a device it is skipped, and isSwitching is cleared on every resume.
        if(isPaused && !isSwitching) {
            getLoaderManager().restartLoader(1, null, this);
            isPaused = false;
        }
        isSwitching=false;
        super.onResume();
    }
}
