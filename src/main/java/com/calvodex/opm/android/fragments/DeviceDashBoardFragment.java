/*
 * Shows a dashboard grid of device categories and dashboard devices, plus a right-hand drawer list
 * where entries can be added to or removed from the dashboard. The first onCreateView inflates and
 * wires the layout. initData then either runs DashBoardTask, which fetches data into the database
 * and restarts the loader, or restarts the loader straight away. On each load, onCreateLoader also
 * queries the added-device cursor, and onLoadFinished fills the drawer first and the grid second.
 * In the grid, device rows are reshaped into the category column layout and appended after the
 * category rows. Clicking a grid cell opens a details fragment; clicking a drawer entry changes
 * database flags and reloads.
 */
package com.calvodex.opm.android.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.AddedDeviceAdapter;
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter;
import com.calvodex.opm.android.adapters.DashGridAdapter;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;

public class DeviceDashBoardFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Shared helper for network checks, database-needs-insert checks and the cursor loaders that
     * this fragment runs directly.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    Cursor alarmCursor = null, deviceCursor = null;

    ArrayList<String> overView;
    GridView dashGridView = null;
    ActionBarRefreshLayout dashBarRefreshLayout = null;
    /**
     * Kept across onCreateView calls so that a recreated fragment view reuses the already inflated
     * and wired layout instead of inflating it again.
     */
    View parentView = null;
    DashGridAdapter dashGridAdapter = null;

    UIUtil uiUtil = UIUtil.INSTANCES;
    Cursor downCursor = null;
    /**
     * Set by onRefresh and cleared in DashBoardTask.onPostExecute. While true, initData forces a
     * network fetch and onPreExecute skips the full-page loading view.
     */
    boolean isPullDown = false;

    DrawerLayout drawerLayout = null;

    ListView deviceCatgListView = null;
    /**
     * The drawer's child view; it is the target passed to openDrawer, closeDrawer and the open
     * check in onPrepareOptionsMenu.
     */
    LinearLayout layout;
    Cursor deviceCatgCursor = null;

    /**
     * Reloaded on every onCreateLoader, while shownAddedDeviceCursor is the one the drawer adapter
     * currently uses; keeping both lets each be closed only once the list no longer shows it.
     */
    Cursor addedDeviceCursor = null;
    private Cursor shownAddedDeviceCursor = null;
    AddedDeviceAdapter addedDeviceAdapter = null;

    Cursor notShowingCategory = null;

    public DeviceDashBoardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Only the first call inflates and runs setup; later calls return the same view, so
        // listeners and loaders are not registered twice.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_dash_grid, null);
            initFragment();
            initData();
            setDrawerListener();
        } else {
            /**
             * The view is already created and attached to its parent
             */
            ViewGroup rootView = (ViewGroup) parentView.getParent();
            // A retained view can still be attached to the old container, and Android refuses to
            // add a view that already has a parent, so it is detached before being returned.
            if (rootView != null)
                rootView.removeView(parentView);
        }

        // Runs on every call, including when the view is reused, so the action bar is set up again
        // after returning from another screen.
        initActionBar();

        return parentView;
    }

    /**
     * Returns whether the right drawer was open and starts closing it when it was, so a caller can
     * treat true as meaning the event was consumed.
     */
    public boolean isDrawerOpen() {

        if (null == drawerLayout)
            return false;

        // Checks by gravity, while the menu code checks by the drawer child view; both refer to
        // the same right-side drawer.
        boolean isOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);


        if (isOpen)
            drawerLayout.closeDrawer(Gravity.RIGHT);

        return isOpen;
    }


    private void setDrawerListener() {
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Every drawer state change invalidates the options menu, so onPrepareOptionsMenu
                // swaps the add and close items as the drawer moves.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // With the drawer open only the close item is visible, otherwise only the add item. Both
        // items must exist in the inflated menu, because findItem results are used without a null
        // check.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(layout)) {
            MenuItem addDeviceItem = menu.findItem(R.id.action_add_device);
            addDeviceItem.setVisible(false);
            MenuItem closeItem = menu.findItem(R.id.action_close);
            closeItem.setVisible(true);
        } else {
            MenuItem addDeviceItem = menu.findItem(R.id.action_add_device);
            addDeviceItem.setVisible(true);
            MenuItem closeItem = menu.findItem(R.id.action_close);
            closeItem.setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (null != activity) {
            // The menu is inflated only while the fragment is attached to an activity.
            activity.getMenuInflater().inflate(R.menu.dash_borad_add_menu, menu);
        }
    }


    /**
     * Initialize the action bar views
     */
    private void initActionBar() {
        // Requires the host activity to be a SliderBaseActivity with a support action bar; any
        // other host fails at this cast.
        SliderBaseActivity baseActivity = (SliderBaseActivity) getActivity();
        ActionBar support = baseActivity.getSupportActionBar();
        support.setDisplayShowHomeEnabled(true);
        support.setDisplayHomeAsUpEnabled(true);
        support.setDisplayShowTitleEnabled(false);
        support.setDisplayShowCustomEnabled(true);
        support.setTitle(getString(R.string.dashboard_text));
        support.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items only toggle the drawer. The resulting drawer state change invalidates the
        // menu, and the selection still falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_add_device:

                drawerLayout.openDrawer(layout);

                break;

            case R.id.action_close:
                drawerLayout.closeDrawer(layout);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Initialize the fragment view
     */
    private void initFragment() {
        // This fragment serves both as the refresh listener and as the pull-action listener of the
        // refresh layout, and the grid's item clicks also go to this fragment.
        dashBarRefreshLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(dashBarRefreshLayout);
        dashGridView = (GridView) parentView.findViewById(R.id.dash_grid_view);
        dashGridView.setVerticalScrollBarEnabled(false);
        dashBarRefreshLayout.setOnRefreshListener(this);
        dashBarRefreshLayout.setPullActionListener(this);
        dashGridView.setOnItemClickListener(this);

        layout = (LinearLayout) parentView.findViewById(R.id.layout);

        drawerLayout = (DrawerLayout) parentView.findViewById(R.id.drawer_layout);
        // Draws the drawer shadow on the right edge, which matches the Gravity.RIGHT drawer
        // checked in isDrawerOpen.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.RIGHT);

        deviceCatgListView = (ListView) parentView.findViewById(R.id.device_catg_listview);
        // Drawer list clicks add or remove dashboard entries.
        deviceCatgListListener();
    }


    /**
     * The method fetch or update the data in side the database
     */
    private void initData() {
        /**
         * Check the fragment is added to the activity
         */
        if (isAdded()) {
            // Offline: the user gets an error toast and the spinner stops, but the loader still
            // restarts, so data already in the database is still shown.
            if (!opmUtil.checkNetworkConnection()) {
                uiUtil.showToastError(getActivity(), getString(R.string.no_network));
                dashBarRefreshLayout.setRefreshing(false);
                getLoaderManager().restartLoader(0, null, DeviceDashBoardFragment.this);

                return;
            }

            /**
             *  Check the database data for need to insert the resources
             */
            if (opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI) || opmUtil.isInsertNeededForResources(DBContract.CATG_LISTS_URI)) {
                // When either the devices table or the category table needs filling, a network
                // fetch runs whether or not this is a pull. The task restarts the loader itself
                // when it finishes.
                OPMUtil.executeAsyncTask(new DashBoardTask(), new Void[0]);
            } else {
                /**
                 * If it is PullDown Action then we need to push the request
                 */
                if (isPullDown)
                    OPMUtil.executeAsyncTask(new DashBoardTask(), new Void[0]);

                else
                    /**
                     * Fetch the data from the database
                     */
                    getLoaderManager().restartLoader(0, null, DeviceDashBoardFragment.this);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The grid loader comes from DBUtil, but the drawer's device cursor is queried
        // synchronously here through loadInBackground, on whatever thread calls onCreateLoader.
        AsyncTaskLoader<Cursor> dashDataCursorLoader = DBUtil.INSTANCE.getDashData();
        // The previous cursor is closed only if the drawer list is not showing it; the shown one
        // is closed later in setAddedDeviceAdapter once it has been replaced.
        if (addedDeviceCursor != null && addedDeviceCursor != shownAddedDeviceCursor)
            addedDeviceCursor.close();
        addedDeviceCursor = (Cursor) opmUtil.getAddedDeviceCursor().loadInBackground();
        return dashDataCursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null result leaves both the grid and the drawer unchanged.
        if (null == cursor)
            return;

        try {
            // The drawer is rebuilt before the grid. Any exception is only logged, so a failure in
            // the drawer step also skips the grid update for this load.
            parseAddedDeviceDetails();
            setDashGridAdapter(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void setDashGridAdapter(Cursor cursor) {

        /**
         * Merge the Add Device Category and Add Catg together
         */
        Cursor deviceCursor = (Cursor) opmUtil.getDashDeviceCursor().loadInBackground();
        // Device rows are reshaped into the category column layout and merged after the category
        // cursor, so devices appear after categories in the grid.
        MatrixCursor matrixCursor = getDeviceMatrixCursor(deviceCursor);
        if (null != matrixCursor) {
            // Registers the reshaped device rows for change notifications on the devices list URI.
            matrixCursor.setNotificationUri(OPMDelegate.dINSTANCE.getContentResolver(), DBContract.DEVICES_LISTS_URI);
            MergeCursor mergedCursor = new MergeCursor(new Cursor[]{cursor, matrixCursor});
            setAdapter(mergedCursor);
        } else {
            setAdapter(cursor);
        }

        // Only the category cursor's count decides whether an empty view is attached. AdapterView
        // shows that view only while the whole adapter is empty, so device rows alone still fill
        // the grid.
        if (cursor.getCount() == 0) {
            int imgRes = R.drawable.ic_no_device;
            int stringRes = R.string.no_data_found;
            // Without a network connection, the no-network image and message replace the generic
            // no-data ones.
            if (!opmUtil.checkNetworkConnection()) {
                imgRes = R.drawable.ic_no_network;
                stringRes = R.string.no_network;
            }
            View emptyView = getEmptyView(R.id.emptyView, imgRes, stringRes);

            dashGridView.setEmptyView(emptyView);
        }
    }

    private View getEmptyView(int contentView, int imgRes, int stringRes) {
        // Looks up the given container inside parentView. The container must hold children with
        // the ids emptyMessage and emptyImage.
        View emptyView = parentView.findViewById(contentView);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.emptyImage);
        imageView.setBackgroundResource(imgRes);
        imageView.setVisibility(View.VISIBLE);
        emptyMessage.setText(getString(stringRes));
        emptyMessage.setTextColor(getResources().getColor(R.color.list_item_sub));
        return emptyView;
    }

    /**
     * Set the adapter data for the grid view
     *
     * @param cursor
     */
    private void setAdapter(Cursor cursor) {

        // The scroll position is saved before the data changes and restored afterwards, so
        // reloading does not jump the grid back to the top.
        Parcelable parcelable = dashGridView.onSaveInstanceState();
        // A new adapter is created when none exists yet or when the current one is empty;
        // otherwise the existing adapter takes the new cursor through swapCursor.
        if (null == dashGridAdapter || (dashGridAdapter != null && dashGridAdapter.getCount() == 0)) {
            dashGridAdapter = new DashGridAdapter(getActivity(), cursor, this);
            dashGridView.setAdapter(dashGridAdapter);
        } else {
            dashGridAdapter.swapCursor(cursor);
        }
        if (parcelable != null)
            dashGridView.onRestoreInstanceState(parcelable);
    }

    private void parseAddedDeviceDetails() {
        // Category rows are queried with aliased columns, so they share column names with the
        // added-device rows they are merged with.
        Cursor cursor = opmUtil.getShowCategoryCursor(getDeviceCursorProjection()).loadInBackground();
        if (null == cursor) {
            return;
        }

        MatrixCursor matrixCursor = getAddedDeviceMatrixCursor(cursor);
        // The added-device cursor is registered for change notifications on the devices list URI,
        // the same URI the grid's device rows use.
        addedDeviceCursor.setNotificationUri(OPMDelegate.dINSTANCE.getContentResolver(), DBContract.DEVICES_LISTS_URI);

        if (null != matrixCursor) {
            // Category rows come first in the drawer, followed by the added devices.
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{matrixCursor, addedDeviceCursor});
            setAddedDeviceAdapter(mergeCursor);
        } else {
            setAddedDeviceAdapter(addedDeviceCursor);
        }
    }


    private void setAddedDeviceAdapter(Cursor cursor) {
        Parcelable parcelable = deviceCatgListView.onSaveInstanceState();
        // A new adapter is built on every load, unlike the grid, which reuses its adapter.
        addedDeviceAdapter = new AddedDeviceAdapter(getActivity(), cursor, this);
        // The header is added once; later reloads reuse it
        if (deviceCatgListView.getHeaderViewsCount() == 0) {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_header_view, deviceCatgListView, false);
            // The header is added with isSelectable set to false, so clicks on it are not
            // delivered as items. getItemAtPosition still counts it when mapping positions.
            deviceCatgListView.addHeaderView(header, null, false);
        }
        deviceCatgListView.setAdapter(addedDeviceAdapter);
        // The previously shown cursor is closed only after the list has moved to the new adapter,
        // and then the new cursor is recorded as the shown one.
        if (shownAddedDeviceCursor != null && shownAddedDeviceCursor != addedDeviceCursor)
            shownAddedDeviceCursor.close();
        shownAddedDeviceCursor = addedDeviceCursor;
        if (parcelable != null) {
            deviceCatgListView.onRestoreInstanceState(parcelable);
        }

        // Here the merged cursor's count decides, so the empty view is attached only when both
        // categories and devices are absent.
        if (cursor.getCount() == 0) {
            int imgRes = R.drawable.ic_no_device;
            int stringRes = R.string.no_data_found;
            if (!opmUtil.checkNetworkConnection()) {
                imgRes = R.drawable.ic_no_network;
                stringRes = R.string.no_network;
            }
            View emptyView = getEmptyView(R.id.emptyViewDevice, imgRes, stringRes);

            deviceCatgListView.setEmptyView(emptyView);
        }
    }

    /**
     * Notify the data set changed for the adapter
     */
    public void notifyGridList() {
        // Must be called only after the first load has created the grid adapter.
        dashGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // The merged grid cursor, positioned at the clicked row, so both category and reshaped
        // device rows can be read by column name.
        final Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);

        // Any running refresh spinner is stopped and pull-to-refresh is re-enabled before
        // navigating away.
        dashBarRefreshLayout.setRefreshing(false);
        dashBarRefreshLayout.setEnabled(true);

        // A null fragment means a category with no devices and no alarms; the cell shakes instead
        // of opening anything.
        BaseFragment fragment = replaceDetailsPage(cursor);
        if (fragment == null) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation_up_down));
            return;
        }

        // The details fragment is built before the network check, but it is only shown when a
        // connection is available.
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            return;
        }

        fragment.setActionBarListener(getActionBarListner());
        switchContentFragment(fragment);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    /**
     * get the cursor and pass this to the details page
     *
     * @param cursor
     */
    private BaseFragment replaceDetailsPage(Cursor cursor) {

        // Reads catg_type and group_type. For device rows these columns hold the device's display
        // name and its added_device_type, as set in getDeviceMatrixCursor.
        String catgType = cursor.getString(cursor.getColumnIndex("catg_type"));
        String devicename = "";
        String dev_catg_status = "";
        String dev_all_count = "";
        String devAlarms = "";
        String numericStatus = "";

        String groupType = cursor.getString(cursor.getColumnIndex("group_type"));

        Bundle bundle = new Bundle();

        BaseFragment fragment = null;

        // Only rows whose group_type is exactly "Add Category" open category details; every other
        // row opens the device pager.
        if (groupType.equals("Add Category")) {
            String catgDisplayName = cursor.getString(cursor.getColumnIndex("catg_disp_name"));

            // The all-devices category takes its counts from the bus_* columns, while other
            // categories use the catg_* count columns.
            if (catgType.equals(getString(R.string.all_devices))) {
                dev_catg_status = cursor.getString(cursor.getColumnIndex("bus_catg_status"));
                dev_all_count = cursor.getString(cursor.getColumnIndex("bus_total"));
                devAlarms = cursor.getString(cursor.getColumnIndex("bus_alarms"));

                numericStatus = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
            } else {
                dev_catg_status = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));
                devAlarms = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
                dev_all_count = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
                numericStatus = cursor.getString(cursor.getColumnIndex("catg_status"));
            }

            // For example, catg_dev_count "0" and catg_alr_count "0" give null, so the caller
            // shakes the cell. A category with "0" devices but "2" alarms still opens.
            if (dev_all_count.equals("0") && devAlarms.equals("0")) {
                return null;
            }

            // key_dev_count receives the status or down count, while the total goes under
            // key_bus_total.
            bundle.putString(getString(R.string.key_dev_numericStatus), numericStatus);
            bundle.putString(getString(R.string.key_catg_type), catgType);
            bundle.putString(getString(R.string.key_dev_count), dev_catg_status);
            bundle.putString(getString(R.string.key_alarm), devAlarms);
            bundle.putString(getString(R.string.key_dev_devicename), catgDisplayName);
            bundle.putString(getString(R.string.key_bus_total), dev_all_count);

            fragment = new DashDetails();
            fragment.setArguments(bundle);
        } else {
            // For device rows, bus_total holds the source row's dev_name, because of the column
            // order used in getDeviceMatrixCursor.
            devicename = cursor.getString(cursor.getColumnIndex("bus_total"));
            bundle.putString(getString(R.string.key_dev_devicename), devicename);
            fragment = new CommonDetailsPagerFragment();
            ((CommonDetailsPagerFragment) fragment).fragmentType = CommonDetailsPagerAdapter.FragmentType.device;
            fragment.setArguments(bundle);
        }


        return fragment;
    }


    /**
     * An inner task that reads and writes the fragment's fields: isPullDown, the refresh layout
     * and parentView.
     */
    public class DashBoardTask extends AsyncTask<Void, Void, ArrayList<String>> {

        View loadingView = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;

        public DashBoardTask() {
            // The loading view is looked up when the task is constructed, so parentView must
            // already be inflated.
            loadingView = parentView.findViewById(R.id.pageLoadingView);
        }

        @Override

        protected void onPreExecute() {
            super.onPreExecute();
            // The full-page loading view appears only for non-pull loads. Disabling the refresh
            // layout blocks another pull until onPostExecute re-enables it.
            if (!isPullDown)
                loadingView.setVisibility(View.VISIBLE);
            weakReference = new WeakReference<Fragment>(DeviceDashBoardFragment.this);
            dashBarRefreshLayout.setEnabled(false);
        }

        /**
         * Fetch data from the network
         *
         * @param params
         * @return
         */
        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            try {
                // Device lists are inserted before the dashboard views are fetched. A
                // ResponseFailureException is kept for onPostExecute, while other exceptions are
                // only logged; both paths return null.
                opmUtil.insertDeviceLists();
                opmUtil.getDashBoardViews();

                return overView;
            } catch (ResponseFailureException e) {
                exception = e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Update Gui data
         *
         * @param strings
         */
        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            dashBarRefreshLayout.setRefreshing(false);
            dashBarRefreshLayout.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            // The spinner and loading view are reset before this check, so they are cleared even
            // when the fragment is gone.
            if (weakReference.get() == null || !isAdded())
                return;

            // A response failure is reported, but the loader below still restarts, so whatever is
            // already in the database is still displayed.
            if (null != exception) {
                opmUtil.handleException(exception.getTitle(), exception.getMessage());
                dashBarRefreshLayout.setRefreshing(false);
            }

            // Clears the pull flag so the next initData reads from the database unless the tables
            // still need inserting.
            isPullDown = false;
            dashBarRefreshLayout.setRefreshing(false);
            /**
             * Get data from the database
             */
            getLoaderManager().restartLoader(0, null, DeviceDashBoardFragment.this);
        }
    }


    @Override
    public boolean onPullDownAction() {
        // With no grid children this returns false. With the first item visible it returns whether
        // the grid can still scroll up, and otherwise it returns true.
        if (dashGridView.getChildCount() == 0)
            return false;

        if (dashGridView.getFirstVisiblePosition() == 0) {
            return dashGridView.canScrollVertically(-1);
        } else {
            return true;
        }
    }

    @Override
    public boolean onPullUpAction() {
        // Pull-up is never reported.
        return false;
    }

    @Override
    public void onRefresh() {
        // A refresh arriving before initFragment has created the refresh layout is ignored.
        if (null == dashBarRefreshLayout)
            return;

        // The flag makes initData fetch from the network even when the tables already hold data.
        isPullDown = true;

        initData();

    }

    private MatrixCursor getAddedDeviceMatrixCursor(Cursor cursor) {
        // Returns null for a null or empty input. On an exception it returns the rows copied so
        // far, and the finally block closes the input cursor whenever it is non-null.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "dev_disp_name", "added_device_name", "added_device_type", "dev_name"});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() == 0)
                return null;

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                String categoryType = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
                String addedDeviceType = cursor.getString(cursor.getColumnIndex("added_device_type"));
                String deviceName = cursor.getString(cursor.getColumnIndex("added_device_name"));
                // The source columns arrive under the aliases from getDeviceCursorProjection. A
                // category with catg_type "X", catg_show "true" and group_type "Add Category"
                // becomes the row (_id, "X", "true", "Add Category", catg_disp_name).
                matrixCursor.addRow(new Object[]{id, categoryType, deviceName, addedDeviceType, cursor.getString(cursor.getColumnIndex("dev_name"))});

                cursor.moveToNext();
            }
            return matrixCursor;
        } catch (Exception e) {
            e.printStackTrace();
            return matrixCursor;
        } finally {
            cursor.close();
        }
    }

    private MatrixCursor getDeviceMatrixCursor(Cursor cursor) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id",
                "catg_type",
                "catg_status",
                "dev_ip",

                "bus_catg_cpu",
                "group_type",

                "bus_alarms",
                "catg_show",
                "catg_fav",
                "bus_total",

                "catg_delete",
                "catg_alr_count",
                "catg_dev_count",
                "catg_status",
                "bus_catg_status",
                "catg_disp_name"
        });
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor returns null, so the grid falls back to the category cursor alone.
            if (!cursor.moveToFirst())
                return null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                String categoryType = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
                String deviceCatg = cursor.getString(cursor.getColumnIndex("dev_catg"));
                String devIp = cursor.getString(cursor.getColumnIndex("dev_ip"));

                String addedDeviceType = cursor.getString(cursor.getColumnIndex("added_device_type"));
                String deviceName = cursor.getString(cursor.getColumnIndex("added_device_name"));
                String devisFav = cursor.getString(cursor.getColumnIndex("added_device_fav"));
                String devName = cursor.getString(cursor.getColumnIndex("dev_name"));
                String numericStatus = cursor.getString(cursor.getColumnIndex("numeric_status"));

                // Reshapes a device row into the category layout: dev_disp_name goes into
                // catg_type, added_device_type into group_type, dev_name into bus_total, and
                // numeric_status into bus_catg_cpu; the columns with no device value are null.
                matrixCursor.addRow(new Object[]{id, categoryType, deviceCatg, devIp, numericStatus,
                        addedDeviceType, null,
                        deviceName, devisFav, devName, null, null, null, null, null, null});

                cursor.moveToNext();
            }
            return matrixCursor;
        } catch (Exception e) {
            e.printStackTrace();
            return matrixCursor;
        } finally {
            cursor.close();
        }
    }


    private String[] getDeviceCursorProjection() {
        // The aliases map category columns onto the drawer's device column names; for example
        // catg_type becomes dev_disp_name and group_type becomes added_device_type.
        String colMID = "_id as _id";
        String colAddedDevice = "catg_show as added_device_name";
        String devisFav = "group_type as added_device_type";
        String devName = "catg_disp_name as dev_name";
        String catgType = "catg_type as dev_disp_name";
        return new String[]{colMID, catgType, colAddedDevice, devisFav, devName};
    }

    private void deviceCatgListListener() {

        deviceCatgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);

                // Both branches read dev_disp_name, which for category rows is the catg_type
                // alias, so dispText is the category type or the device display name.
                String deviceName = cursor.getString(cursor.getColumnIndex("dev_name"));
                String type = cursor.getString(cursor.getColumnIndex("added_device_type"));
                ImageView addDeviceChecked = (ImageView) view.findViewById(R.id.add_device_checked);
                String dispText = "";

                if (null != type && type.equals("Add Category"))
                    dispText = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
                else
                    dispText = cursor.getString(cursor.getColumnIndex("dev_disp_name"));

                // A visible checkmark means the entry is already on the dashboard, so clicking
                // removes it; otherwise clicking adds it.
                if (addDeviceChecked.getVisibility() == View.VISIBLE) {
                    deleteAddedDevice(dispText, type);
                } else {
                    // Devices, meaning rows with a null type or "Add Device", are inserted through
                    // DBUtil and then the loader restarts. Categories only have their flags
                    // changed through the content resolver.
                    if (null == type || type.equals("Add Device")) {

                        upAddedDevice(dispText);

                        getLoaderManager().restartLoader(0, null, DeviceDashBoardFragment.this);
                    } else {
                        upDateCategoryData(dispText);
                    }
                }
            }
        });


    }

    private void deleteAddedDevice(String dispText, String type) {
        // The same device-or-category split as the add path: devices are deleted through OPMUtil
        // with a loader restart, and categories have their flags updated.
        if (null == type || type.equals("Add Device")) {
            OPMUtil.INSTANCE.deleteDashDevice(dispText);
            getLoaderManager().restartLoader(0, null, DeviceDashBoardFragment.this);
        } else {
            deleteCategoryData(dispText);
        }
    }

    private void upAddedDevice(String dispText) {
        // Builds one Properties entry with the display name and a favourite flag of "false", and
        // passes it as a one-element list to insertAddedDevice.
        ArrayList<Properties> catgItemDetails = new ArrayList<Properties>();

        DBUtil dbUtil = DBUtil.INSTANCE;
        Properties properties = new Properties();
        properties.put(getString(R.string.key_dev_devicename), dispText);
        properties.put(getString(R.string.key_catg_isfav), "false");
        catgItemDetails.add(properties);
        dbUtil.insertAddedDevice(catgItemDetails);
    }


    private void upDateCategoryData(String devName) {
        ContentValues contentValues = new ContentValues();
        // Updates every category row whose catg_type equals the given name, marking it shown and
        // setting catg_delete to "true".
        String whereClause = "catg_type =?";
        String[] args = new String[]{devName};

        contentValues.put("catg_show", "true");
        contentValues.put("catg_delete", "true");
        getActivity().getContentResolver().update(DBContract.CATG_LISTS_URI, contentValues, whereClause, args);
    }

    private void deleteCategoryData(String devName) {
        ContentValues contentValues = new ContentValues();
        String whereClause = "catg_type =?";
        String[] args = new String[]{devName};

        // Differs from upDateCategoryData only in setting catg_show to "false", which hides the
        // category from the dashboard.
        contentValues.put("catg_show", "false");
        contentValues.put("catg_delete", "true");
        getActivity().getContentResolver().update(DBContract.CATG_LISTS_URI, contentValues, whereClause, args);
    }
}
