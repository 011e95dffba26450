/*
 * Shows a dashboard grid of category summaries and added devices, plus a right-hand drawer list
 * where categories and devices are added to or removed from that dashboard. initData either runs a
 * DashBoardTask that refreshes the local database from the server, or restarts loader 0 at once.
 * The loader callbacks then build two merged cursors: summary rows plus device rows for the grid,
 * and category rows plus added devices for the drawer. Grid clicks open a detail fragment, and
 * drawer clicks write to the database and reload. The inflated view, the pull-down and
 * pending-reload flags, and the cursors of the drawer list are kept in fields shared between the
 * view lifecycle, the loader and the task.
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
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.AddedDeviceAdapterV11;
import com.calvodex.opm.android.adapters.DashGridAdapterV11;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Acts as its own loader callback, refresh listener and item listener for the grid, so every
 * reload goes through restartLoader(0, null, this).
 */
public class DeviceDashBoardFragmentV11 extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
    Cursor alarmCursor = null, deviceCursor = null;
    GridView dashGridView = null;
    ActionBarRefreshLayout dashBarRefreshLayout = null;
    /**
     * Kept across view recreation, so onCreateView builds the views and starts loading only the
     * first time.
     */
    View parentView = null;
    DashGridAdapterV11 dashGridAdapter = null;
    UIUtil uiUtil = UIUtil.INSTANCES;
    Cursor downCursor = null;
    /**
     * Set by onRefresh and cleared when a DashBoardTask finishes; while it is true, initData
     * always runs the task and the task hides the full-page loading view.
     */
    boolean isPullDown = false;
    DrawerLayout drawerLayout = null;
    LinearLayout layout;
    ListView deviceCatgListView = null;
    /**
     * addedDeviceCursor is queried anew in each onCreateLoader and becomes the data of the drawer
     * list in parseAddedDeviceDetails.
     */
    Cursor deviceCatgCursor = null, addedDeviceCursor = null;
    AddedDeviceAdapterV11 addedDeviceAdapter = null;
    Cursor notShowingCategory = null;
    /**
     * The added-device cursor now backing the drawer list; onCreateLoader must not close it, and
     * it is closed only after a newer cursor replaces it.
     */
    Cursor shownAddedDeviceCursor = null;
    /**
     * Set when a DashBoardTask ends while the fragment is not added; the next onCreateView turns
     * it into a loader restart.
     */
    boolean isReloadPending = false;

    public DeviceDashBoardFragmentV11() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (this.parentView == null) {
            // Inflated with no parent; the view is attached by whatever container receives the
            // return value.
            this.parentView = inflater.inflate(R.layout.layout_dash_grid_v11, null);
            initFragment();
            initData();
            setDrawerListener();
        } else {
            // A reused view may still sit in its old container, and it has to be detached before
            // it can be returned and added again.
            if ((ViewGroup) this.parentView.getParent() != null)
                ((ViewGroup) this.parentView.getParent()).removeView(this.parentView);
            if (isReloadPending) {
                isReloadPending = false;
                getLoaderManager().restartLoader(0, null, this);
            }
        }
        // Runs on every view creation, even when the view is reused, because the activity may have
        // changed the action bar in between; it requires the host to be a SliderBaseActivityV11.
        initActionBar();
        return this.parentView;
    }

    /**
     * Closes the right-hand drawer as a side effect when it is open, and returns whether it was
     * open; it returns false before the views exist.
     */
    public boolean isDrawerOpen() {
        if (drawerLayout == null)
            return false;
        boolean value = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        if (value)
            drawerLayout.closeDrawer(Gravity.RIGHT);
        return value;
    }

    private void setDrawerListener() {
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {
                // Any drawer state change rebuilds the options menu, so onPrepareOptionsMenu can
                // swap the add and close items.
                getActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (drawerLayout != null && drawerLayout.isDrawerOpen(this.layout)) {
            menu.findItem(R.id.action_add_device).setVisible(false);
            menu.findItem(R.id.action_close).setVisible(true);
        } else {
            menu.findItem(R.id.action_add_device).setVisible(true);
            menu.findItem(R.id.action_close).setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if ((AppCompatActivity) getActivity() != null) {
            ((AppCompatActivity) getActivity()).getMenuInflater().inflate(R.menu.dash_borad_add_menu_v11, menu);
        }
    }


    private void initActionBar() {
        final ActionBar actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(this.getString(R.string.dashboard_text));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    public void closeDrawer() {
        this.drawerLayout.closeDrawer(this.layout);
    }

    /**
     * Both items only open or close the drawer; the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add_device) {
            this.drawerLayout.openDrawer(this.layout);
        } else if (itemId == R.id.action_close) {
            this.drawerLayout.closeDrawer(this.layout);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before initData and setDrawerListener, which use the refresh layout, grid and
     * drawer fields it assigns.
     */
    private void initFragment() {
        dashBarRefreshLayout = (ActionBarRefreshLayout) parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(dashBarRefreshLayout);

        dashGridView = (GridView) parentView.findViewById(R.id.dash_grid_view);
        dashGridView.setVerticalScrollBarEnabled(false);


        dashBarRefreshLayout.setOnRefreshListener(this);
        dashBarRefreshLayout.setPullActionListener(this);
        dashGridView.setOnItemClickListener(this);

        layout = (LinearLayout) parentView.findViewById(R.id.layout);
        this.drawerLayout = (DrawerLayout) parentView.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.RIGHT);
        this.deviceCatgListView = (ListView) parentView.findViewById(R.id.device_catg_listview);
        deviceCatgListListener();
    }

    /**
     * Decides between a network refresh and a database-only load; isPullDown is not cleared on the
     * offline path.
     */
    private void initData() {
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            dashBarRefreshLayout.setRefreshing(false);
            // Even offline, the loader is restarted so that data already in the database is still
            // shown.
            getLoaderManager().restartLoader(0, null, this);
            return;
        }

        // A refresh runs when either the device table or the category table needs data, or when
        // the user pulled down; otherwise only the local query is reloaded.
        if (opmUtil.isInsertNeededForResources(DBContract.DEVICES_LISTS_URI) || opmUtil.isInsertNeededForResources(DBContract.CATG_LISTS_URI))
            opmUtil.executeAsyncTask(new DashBoardTask());

        else if (isPullDown)
            opmUtil.executeAsyncTask(new DashBoardTask());

        else
            getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = DBUtil.INSTANCE.getDashData();
        // The previous cursor is closed only when it is not the one the drawer list still
        // displays; closing that one would break the visible adapter.
        if (addedDeviceCursor != null && addedDeviceCursor != shownAddedDeviceCursor)
            addedDeviceCursor.close();
        addedDeviceCursor = (Cursor) opmUtil.getAddedDeviceCursor().loadInBackground();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null)
            return;
        try {
            parseAddedDeviceDetails();
            setDashGridAdapter(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDashGridAdapter(Cursor sumDetailsCursor) {
        // Device rows are queried here, synchronously, and appended after the summary rows, so the
        // grid lists categories first and then individual devices.
        Cursor all_devicecursor = (Cursor) opmUtil.getDashDeviceCursor().loadInBackground();
        MatrixCursor matrixCursorSumDetail = null;
        matrixCursorSumDetail = getDeviceMatrixCursor(all_devicecursor);
        if (matrixCursorSumDetail != null) {
            // The merged device rows get the device list URI, so changes to that table notify
            // observers of this cursor.
            matrixCursorSumDetail.setNotificationUri(OPMDelegate.dINSTANCE.getContentResolver(), DBContract.DEVICES_LISTS_URI);
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{sumDetailsCursor, matrixCursorSumDetail});
            setAdapter(mergeCursor);
        } else
            setAdapter(sumDetailsCursor);
        // Only the summary cursor's count is checked; when it is empty, the empty view shows
        // either the no-device or the no-network icon and text.
        if (sumDetailsCursor.getCount() == 0) {
            View empty = null;
            int iconRes = R.drawable.ic_no_device;
            int stringRes = R.string.no_data_found;
            if (!opmUtil.checkNetworkConnection()) {
                iconRes = R.drawable.ic_no_network;
                stringRes = R.string.no_network;
            }
            empty = getEmptyView(R.id.emptyView, iconRes, stringRes);
            dashGridView.setEmptyView(empty);
        }
    }

    /**
     * Fills the shared empty layout with the given icon and message, and makes its image visible
     * before it is attached to a list as its empty view.
     */
    private View getEmptyView(int id, int ic_no_device, int contentDesc) {
        View emptyView = parentView.findViewById(id);
        TextView tv = (TextView) emptyView.findViewById(R.id.emptyMessage);
        ImageView imgPage = (ImageView) emptyView.findViewById(R.id.emptyImage);
        imgPage.setBackgroundResource(ic_no_device);
        imgPage.setVisibility(View.VISIBLE);
        tv.setText(getString(contentDesc));
        tv.setTextColor(getResources().getColor(R.color.list_item_sub));
        return emptyView;
    }


    private void setAdapter(Cursor dashGridDetailCursor) {
        // The scroll position is saved before the adapter changes and restored afterwards, so a
        // reload keeps the user's place.
        Parcelable listViewState = dashGridView.onSaveInstanceState();
        // Creates a new adapter when none exists or the current one has zero rows, and otherwise
        // swaps in the new cursor.
        if (dashGridAdapter == null || !(dashGridAdapter == null || dashGridAdapter.getCount() != 0)) {
            dashGridAdapter = new DashGridAdapterV11(getActivity(), dashGridDetailCursor, DeviceDashBoardFragmentV11.this);
            dashGridView.setAdapter(dashGridAdapter);
        } else
            dashGridAdapter.swapCursor(dashGridDetailCursor);
        if (listViewState != null)
            dashGridView.onRestoreInstanceState(listViewState);
    }

    private void parseAddedDeviceDetails() {
        // The projection aliases category columns to the added-device names, so the category rows
        // and the added-device rows can share one adapter.
        Cursor categoryCursor = (Cursor) opmUtil.getShowCategoryCursor(getDeviceCursorProjection()).loadInBackground();
        if (categoryCursor == null)
            return;
        MatrixCursor matrixCursor = null;
        matrixCursor = getAddedDeviceMatrixCursor(categoryCursor);
        addedDeviceCursor.setNotificationUri(OPMDelegate.dINSTANCE.getContentResolver(), DBContract.DEVICES_LISTS_URI);
        if (matrixCursor != null) {
            // Category rows come first, then the devices already added; when there are no category
            // rows, the added devices are shown alone.
            MergeCursor mergeCursor = new MergeCursor(new Cursor[]{matrixCursor, addedDeviceCursor});
            setAddedDeviceAdapter(mergeCursor);
        } else
            setAddedDeviceAdapter(addedDeviceCursor);
        // Ownership passes to the new cursor here: the old displayed cursor is closed once nothing
        // shows it any more.
        if (shownAddedDeviceCursor != null && shownAddedDeviceCursor != addedDeviceCursor)
            shownAddedDeviceCursor.close();
        shownAddedDeviceCursor = addedDeviceCursor;
    }

    private void setAddedDeviceAdapter(Cursor mergeCursor) {
        Parcelable listViewState = deviceCatgListView.onSaveInstanceState();
        // Unlike the grid, a new adapter is built on every load, and it holds a reference to this
        // fragment.
        addedDeviceAdapter = new AddedDeviceAdapterV11(getActivity(), mergeCursor, DeviceDashBoardFragmentV11.this);

        View header = getLayoutInflater().inflate(R.layout.layout_header_view, deviceCatgListView, false);
        RobotoTextView textView = (RobotoTextView) header.findViewById(R.id.header_view);
        // The method runs on every load, so the header is added only on the first call; it is not
        // selectable, and its positions are skipped by the click handler.
        if (deviceCatgListView.getHeaderViewsCount() == 0)
            deviceCatgListView.addHeaderView(header, null, false);
        deviceCatgListView.setAdapter(addedDeviceAdapter);
        if (listViewState != null)
            deviceCatgListView.onRestoreInstanceState(listViewState);


        // The empty view is chosen from the merged count, so it appears only when there are
        // neither category rows nor added devices.
        if (mergeCursor.getCount() == 0) {
            View empty = null;
            int iconRes = R.drawable.ic_no_device;
            int stringRes = R.string.no_data_found;
            if (!opmUtil.checkNetworkConnection()) {
                iconRes = R.drawable.ic_no_network;
                stringRes = R.string.no_network;
            }
            empty = getEmptyView(R.id.emptyViewDevice, iconRes, stringRes);
            deviceCatgListView.setEmptyView(empty);
        }
    }


    public void notifyGridList() {
        // Only valid after the first load has created the grid adapter.
        this.dashGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter returns its cursor moved to the clicked row, which
        // replaceDetailsPage then reads.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        // Stops any refresh spinner and re-enables pull-down before leaving the dashboard.
        dashBarRefreshLayout.setRefreshing(false);
        dashBarRefreshLayout.setEnabled(true);
        BaseFragment fragment = replaceDetailsPage(cursor);
        // A null fragment comes from a category with no devices and no alarms; the tile shakes
        // instead of opening a page.
        if (fragment == null) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation_up_down));
            return;
        }
        // The network check follows the null check, so an empty tile shakes even offline, while a
        // real target shows the no-network toast.
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            return;
        }
        fragment.setActionBarListener(getActionBarListner());
        switchContentFragment(fragment);
    }

    private BaseFragment replaceDetailsPage(Cursor cursor) {
        BaseFragment fragment = null;
        Bundle bundle = new Bundle();
        // For device rows from getDeviceMatrixCursor, catg_type holds dev_disp_name and group_type
        // holds added_device_type, so one column layout serves both kinds of row.
        String devicename = cursor.getString(cursor.getColumnIndex("catg_type"));
        String devicetypename = cursor.getString(cursor.getColumnIndex("group_type"));

        if (devicetypename.equals("Add Category")) {
            String catg_count = "", catg_type = "", catg_alarm = "", catg_device = "", catg_numericstatus = "";

            catg_type = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
            // The all-devices summary keeps its counts in the bus_* columns, and other categories
            // keep theirs in the catg_* columns.
            if (devicename.equals(getString(R.string.all_devices))) {
                catg_count = cursor.getString(cursor.getColumnIndex("bus_catg_status"));
                catg_device = cursor.getString(cursor.getColumnIndex("bus_total"));
                catg_alarm = cursor.getString(cursor.getColumnIndex("bus_alarms"));
                catg_numericstatus = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
            } else {
                catg_count = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));
                catg_alarm = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
                catg_device = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
                catg_numericstatus = cursor.getString(cursor.getColumnIndex("catg_status"));
            }

            // Nothing to show for a category without devices and alarms
            if (catg_device.equals("0") && catg_alarm.equals("0"))
                return fragment;

            fragment = (DashDetails) new DashDetails();
            bundle.putString(getString(R.string.key_dev_numericStatus), catg_numericstatus);
            bundle.putString(getString(R.string.key_catg_type), devicename);
            bundle.putString(getString(R.string.key_dev_count), catg_count);
            bundle.putString(getString(R.string.key_alarm), catg_alarm);
            bundle.putString(getString(R.string.key_dev_devicename), catg_type);
            bundle.putString(getString(R.string.key_bus_total), catg_device);
        } else {
            // For a device row, bus_total holds the device's dev_name (see getDeviceMatrixCursor),
            // and it is passed on as the device name.
            fragment = (DeviceDetailsFragmentV11) new DeviceDetailsFragmentV11();
            String display_name = cursor.getString(cursor.getColumnIndex("bus_total"));
            bundle.putString(getString(R.string.key_dev_devicename), display_name);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    @Override
    public boolean onPullDownAction() {
        if (dashGridView.getChildCount() == 0)
            return false;
        if (dashGridView.getFirstVisiblePosition() == 0) {
            if (dashGridView.canScrollVertically(-1))
                return true;
            else
                return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        if (dashBarRefreshLayout == null) {
            return;
        }
        // Forces initData to start a DashBoardTask even when no table needs data.
        isPullDown = true;
        initData();
    }

    /**
     * Inner class, so it reaches the fragment's views and flags directly; it must be created after
     * parentView has been inflated.
     */
    public class DashBoardTask extends AsyncTask<Void, Void, ArrayList<String>> {

        View loadingView = null;
        WeakReference<Fragment> weakReference = null;

        ResponseFailureException exception = null;

        public DashBoardTask() {
            loadingView = parentView.findViewById(R.id.pageLoadingView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A pull-down already shows the swipe spinner, so the full-page loading view appears
            // only for the other loads.
            if (!isPullDown) {
                loadingView.setVisibility(View.VISIBLE);
            }
            weakReference = new WeakReference<Fragment>(DeviceDashBoardFragmentV11.this);
            // Pull-down is disabled while the task runs, so a second refresh cannot start during
            // this one.
            dashBarRefreshLayout.setEnabled(false);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // The device lists, dashboard views and alarm details are fetched in this order; the
            // first failure skips the rest.
            try {
                opmUtil.insertDeviceLists();
                opmUtil.getDashBoardViews();
                opmUtil.insertAlarmDetails(1, 100, 101);
            } catch (ResponseFailureException e) {
                // A ResponseFailureException is kept for onPostExecute so it can be reported on
                // the main thread, while other exceptions are only printed.
                exception = e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            // The kept view is reset even when the fragment is no longer attached. The reload waits
            // for the view to be recreated, because getLoaderManager needs an attached fragment.
            dashBarRefreshLayout.setRefreshing(false);
            dashBarRefreshLayout.setEnabled(true);
            loadingView.setVisibility(View.GONE);
            // A fragment that is no longer added cannot use its loader manager, so the reload is
            // deferred to the next onCreateView.
            if (weakReference.get() == null || !isAdded()) {
                isPullDown = false;
                isReloadPending = true;
                return;
            }

            if (exception != null) {
                // After the error is reported, the loader still restarts below, so whatever the
                // database holds is shown.
                opmUtil.handleException(exception.getTitle(), exception.getMessage());
                dashBarRefreshLayout.setRefreshing(false);
            }
            isPullDown = false;
            dashBarRefreshLayout.setRefreshing(false);
            // Reloads from the database, which the background step has just refreshed.
            getLoaderManager().restartLoader(0, null, DeviceDashBoardFragmentV11.this);
        }
    }

    /**
     * Copies category rows into the five-column layout of the drawer list, returning null for a
     * null or empty input; for example, zero category rows gives null, and parseAddedDeviceDetails
     * then shows the added devices alone.
     */
    private MatrixCursor getAddedDeviceMatrixCursor(Cursor cursor) {
        MatrixCursor matrixCursor = new MatrixCursor(
                new String[]{"_id", "dev_disp_name", "added_device_name", "added_device_type", "dev_name"});
        if (cursor == null)
            return null;
        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    matrixCursor.addRow(new Object[]{String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))),
                            cursor.getString(cursor.getColumnIndex("dev_disp_name")),
                            cursor.getString(cursor.getColumnIndex("added_device_name")),
                            cursor.getString(cursor.getColumnIndex("added_device_type")),
                            cursor.getString(cursor.getColumnIndex("dev_name"))});
                    cursor.moveToNext();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The input cursor is always closed, even on the empty return, so callers must not use
            // it afterwards; after an exception the rows copied so far are returned.
            cursor.close();
        }
        return matrixCursor;

    }

    /**
     * Maps device rows onto the grid's summary column layout, so they can be merged after the
     * summary rows: dev_disp_name goes to catg_type, added_device_type to group_type, dev_name to
     * bus_total, and the count columns stay null.
     */
    private MatrixCursor getDeviceMatrixCursor(Cursor allDevicesCursor) {
        MatrixCursor sumDetailsCursor = new MatrixCursor(
                new String[]{"_id", "catg_type", "catg_status", "dev_ip", "bus_catg_cpu", "group_type",
                        "bus_alarms", "catg_show", "catg_fav", "bus_total", "catg_delete",
                        "catg_alr_count", "catg_dev_count", "catg_status",
                        "bus_catg_status", "catg_disp_name"});
        if (allDevicesCursor == null)
            return null;
        try {
            // A null or empty input returns null, so the grid falls back to the summary cursor
            // alone; the input is closed in finally in both cases.
            if (allDevicesCursor.moveToFirst()) {
                allDevicesCursor.moveToFirst();
                while (!allDevicesCursor.isAfterLast()) {
                    sumDetailsCursor.addRow(new Object[]{String.valueOf(allDevicesCursor.getInt(allDevicesCursor.getColumnIndex("_id"))),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("dev_disp_name")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("dev_catg")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("dev_ip")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("numeric_status")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("added_device_type")),
                            null,
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("added_device_name")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("added_device_fav")),
                            allDevicesCursor.getString(allDevicesCursor.getColumnIndex("dev_name")),
                            null, null, null, null, null, null});
                    allDevicesCursor.moveToNext();
                }
            } else
                return null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            allDevicesCursor.close();
        }
        return sumDetailsCursor;
    }

    // Category columns aliased to the column names of the added device list
    private String[] getDeviceCursorProjection() {
        // Category rows are read through these aliases: catg_type becomes dev_disp_name and
        // group_type becomes added_device_type, which the drawer's click handler compares with
        // "Add Category" and "Add Device".
        String[] order = new String[]{"_id as _id",
                "catg_type as dev_disp_name",
                "catg_show as added_device_name",
                "group_type as added_device_type",
                "catg_disp_name as dev_name"

        };
        return order;
    }

    private void deviceCatgListListener() {

        deviceCatgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // ListView positions include the header, and getItemAtPosition accounts for it, so
                // the cursor is moved to the clicked data row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                cursor.getString(cursor.getColumnIndex("dev_name"));
                String addedDeviceType = cursor.getString(cursor.getColumnIndex("added_device_type"));
                ImageView img = (ImageView) item.findViewById(R.id.add_device_checked);
                // For category rows, dev_disp_name holds catg_type through the projection alias,
                // which matches the catg_type = ? filter of the category updates.
                String displayName = null;
                if (addedDeviceType != null && addedDeviceType.equals("Add Category"))
                    displayName = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
                else
                    displayName = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
                // A visible check mark means the entry is already on the dashboard, so clicking it
                // removes the entry, and clicking an unchecked entry adds it.
                if (img.getVisibility() == View.VISIBLE) {
                    deleteAddedDevice(displayName, addedDeviceType);
                } else {
                    // A non-null type other than "Add Device" is treated as a category; a null
                    // type or "Add Device" adds a device and then reloads.
                    if (addedDeviceType != null && (addedDeviceType == null || !addedDeviceType.equals("Add Device")))
                        upDateCategoryData(displayName);
                    else {
                        upAddedDevice(displayName);
                        getLoaderManager().restartLoader(0, null, DeviceDashBoardFragmentV11.this);
                    }

                }
            }
        });
    }

    private void deleteAddedDevice(String deviceDispname, String deviceTypename) {
        // Uses the same type rule as the click handler: a non-null type other than "Add Device" is
        // a category, and everything else is removed as a device and reloaded.
        if (deviceTypename != null && (deviceTypename == null || !deviceTypename.equals("Add Device"))) {
            deleteCategoryData(deviceDispname);
        } else {
            OPMUtilV11.INSTANCE.deleteDashDevice(deviceDispname);
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    private void upAddedDevice(String dispName) {
        DBUtil dbUtil = DBUtil.INSTANCE;
        ArrayList<Properties> properties = new ArrayList<>();
        Properties prop = new Properties();
        // One Properties entry holds the display name and a false favourite flag, and is passed as
        // a one-item list to insertAddedDevice.
        prop.put(getString(R.string.key_dev_devicename), dispName);
        prop.put(getString(R.string.key_catg_isfav), "false");
        properties.add(prop);
        dbUtil.insertAddedDevice(properties);
    }

    /**
     * Marks every category whose catg_type equals the name as shown; unlike the device path, it
     * restarts no loader itself.
     */
    private void upDateCategoryData(String name) {
        ContentValues value = new ContentValues();
        String[] userArr = { name };
        value.put("catg_show", "true");
        value.put("catg_delete", "true");

        getActivity().getContentResolver().update(DBContract.CATG_LISTS_URI, value, "catg_type =?", userArr);
    }

    /**
     * Marks matching categories as not shown; both category updates also set catg_delete to
     * "true".
     */
    private void deleteCategoryData(String name) {
        ContentValues value = new ContentValues();
        String[] userArr = { name };
        value.put("catg_show", "false");
        value.put("catg_delete", "true");

        getActivity().getContentResolver().update(DBContract.CATG_LISTS_URI, value, "catg_type =?", userArr);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
}
