/*
 * Shows the user's favourites as a grid. The loader started on first inflation delivers one
 * cursor, which onLoadFinished merges with a matrix of favourite added devices from
 * getDeviceMatrixCursor, then hands to DashGridAdapter or replaces with an empty view. A tap reads
 * that row back from the merged cursor, and replaceDetailsPage picks a summary page or a device
 * page from its group_type column. onItemClick then either shakes the cell when nothing opens or
 * switches to the page if the network is up.
 */
package com.calvodex.opm.android.fragments;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.DashGridAdapter;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.DBUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;

public class FavouriteDashBoard extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    DBUtil dbUtil = DBUtil.INSTANCE;
    View parentView = null;
    GridView favoutiteGridView = null;
    Cursor alarmCursor = null, deviceCursor = null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused. On later calls it is first detached from its
        // previous parent, because a view that still has a parent throws when the container adds
        // it again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_fav_grid, null);
            initFragment();
            initData();
        } else {
            if (((ViewGroup) parentView.getParent()) != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }

        // Runs on every call, so the title and up navigation are restored when coming back from a
        // details page. It casts the host to SliderBaseActivityV11, so any other host activity
        // fails here.
        initActionBar();

        return parentView;
    }

    private void initActionBar() {
        ActionBar actionBar = ((SliderBaseActivityV11) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(getString(R.string.favourite_text));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    private void initFragment() {

        favoutiteGridView = (GridView) parentView.findViewById(R.id.fav_grid_view);
        favoutiteGridView.setOnItemClickListener(this);
        favoutiteGridView.setVerticalScrollBarEnabled(false);
    }

    private void initData() {
        // restartLoader with id 0 drops any earlier loader under that id and starts a fresh one,
        // so each first inflation reads the database anew.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return dbUtil.getFavouriteDeviceCount();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null)
            return;
        try {
            Cursor cursor = null;
            // loadInBackground is called directly, so this device query runs synchronously inside
            // the load callback rather than on a loader thread.
            cursor = (Cursor) opmUtil.getDashDeviceCursor().loadInBackground();

            // The notification URI ties the device rows' cursor to changes under the devices list
            // URI.
            final MatrixCursor addRowToCursor = getDeviceMatrixCursor(cursor);
            addRowToCursor.setNotificationUri(
                    OPMDelegate.dINSTANCE.getContentResolver(),
                    DBContract.DEVICES_LISTS_URI);
            // Loader rows come first and favourite device rows follow them, which fixes their
            // order in the grid.
            MergeCursor mCursor = new MergeCursor(new Cursor[]{data, addRowToCursor});
            // The adapter is only set when there is at least one row. With no rows, the grid drops
            // its adapter and shows the empty view.
            if(mCursor.getCount() == 0){
                View emptyView = parentView.findViewById(R.id.emptyView);
                emptyView.setVisibility(View.VISIBLE);
                ImageView image = (ImageView)emptyView.findViewById(R.id.emptyImage);
                image.setBackgroundResource(R.drawable.ic_fav_new_empty);
                image.setVisibility(View.VISIBLE);
                TextView msg = (TextView) emptyView.findViewById(R.id.emptyMessage);
                msg.setText(getString(R.string.no_data_found));
                msg.setTextColor(getResources().getColor(R.color.list_item_sub));
                favoutiteGridView.setAdapter(null);
                favoutiteGridView.setEmptyView(emptyView);
            }
            else{
                DashGridAdapter adapter = new DashGridAdapter(getActivity(),
                        mCursor, this);
                favoutiteGridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * To create new matirx cursor by adding new rows from Added Devices Table
     * in Fav Groups.
     *
     */
    private MatrixCursor getDeviceMatrixCursor(Cursor dashDeviceCursor) {

        MatrixCursor matrixCursor = new MatrixCursor(new String[] { "_id", // 0
                "catg_type", // 1
                "catg_status", // 2
                "dev_ip", // 3
                "bus_catg_cpu", // 4
                "group_type", // 5
                "bus_alarms", // 6
                "catg_show", // 7
                "catg_fav", // 8
                "bus_total", // 9
                "catg_delete", // 10
                "catg_alr_count", // 11
                "catg_dev_count", // 12
                "catg_status", // 13
                "bus_catg_status", // 14
                "catg_disp_name", // 15

        });
        if (dashDeviceCursor== null)
            return null;
        try {
            // Walking from moveToFirst until isAfterLast also handles an empty cursor, since a
            // cursor with zero rows reports itself as after the last row.
            dashDeviceCursor.moveToFirst();
            while(!dashDeviceCursor.isAfterLast()){

                String dev_id =  String.valueOf(dashDeviceCursor.getInt(dashDeviceCursor.getColumnIndex("_id")));
                String dev_disp_name = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("dev_disp_name"));
                String dev_catg = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("dev_catg"));
                String dev_ip = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("dev_ip"));
                String dev_type = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("added_device_type"));
                String dev_name = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("added_device_name"));
                String fav = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("added_device_fav"));
                String bus_total = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("dev_name"));
                String num_status = dashDeviceCursor.getString(dashDeviceCursor.getColumnIndex("numeric_status"));

                // Only rows whose added_device_fav is exactly "true" are kept. Each device is
                // packed into the category-shaped columns: catg_type holds the display name,
                // bus_catg_cpu the numeric status, group_type the device type, catg_show the added
                // device name and bus_total the source dev_name column, while the unused columns
                // stay null.
                if (fav.equals("true"))
                    matrixCursor.addRow(new Object[] { dev_id, dev_disp_name, dev_catg, dev_ip, num_status,
                            dev_type, null, dev_name, fav, bus_total, null, null, null, null, null, null});
                dashDeviceCursor.moveToNext();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            dashDeviceCursor.close();
        }
        return matrixCursor;
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is the merged cursor moved to the tapped position, and replaceDetailsPage reads
        // that row's columns.
        Cursor cursor  = (Cursor) parent.getItemAtPosition(position);
        BaseFragment detailsFragment = replaceDetailsPage(cursor);
        // A null page means there is nothing to show, and the shake marks the cell as inactive.
        if (detailsFragment == null) {
            Animation shake_animation = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.shake_animation_up_down);
            view.startAnimation(shake_animation);
        } else {
            // Connectivity is checked only once a page exists. When offline, a toast is shown and
            // the grid stays in place.
            if(!opmUtil.checkNetworkConnection()){
                UIUtil.INSTANCES.showToastError(getActivity(),getString(R.string.no_network));
                return;
            }
            detailsFragment.setActionBarListener(getActionBarListner());
            switchContentFragment(detailsFragment);
        }

    }


    private BaseFragment replaceDetailsPage(Cursor cursor) {
        BaseFragment selectedFragment;

        String group_by = cursor.getString(cursor.getColumnIndex("catg_type"));
        String group_type = cursor.getString(cursor.getColumnIndex("group_type"));
        Bundle args = new Bundle();
        // Only rows whose group_type is "Add Category" open the summary page. Every other row
        // opens device details, including device rows whose group_type carries the added device
        // type.
        if (group_type.equals("Add Category")){

            String dev_disp_name = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
            String categoryCount = "";
            String alarmCount = "";
            String deviceCount = "";
            String categoryStatus = "";

            // The all-devices tile keeps its counts in the bus_* columns, while other categories
            // use the catg_* ones.
            if (group_by.equals(getString(R.string.all_devices))) {
                categoryCount = cursor.getString(cursor.getColumnIndex("bus_catg_status"));
                deviceCount = cursor.getString(cursor.getColumnIndex("bus_total"));
                alarmCount = cursor.getString(cursor.getColumnIndex("bus_alarms"));
                categoryStatus = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
            } else {
                categoryCount = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));
                alarmCount = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
                deviceCount = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
                categoryStatus = cursor.getString(cursor.getColumnIndex("catg_status"));

            }
            // The counts are compared as text. Device count "0" with alarm count "0" opens
            // nothing, while "0" devices with "2" alarms still opens DashDetails.
            if (deviceCount.equals("0") && alarmCount.equals("0")) {
                return null;

            } else {
                // The key_dev_count entry receives categoryCount, and key_bus_total receives
                // deviceCount.
                args.putString(getString(R.string.key_dev_numericStatus), categoryStatus);
                args.putString(getString(R.string.key_catg_type), group_by);
                args.putString(getString(R.string.key_dev_count), categoryCount);
                args.putString(getString(R.string.key_alarm), alarmCount);
                args.putString(getString(R.string.key_bus_total), deviceCount);
                args.putString(getString(R.string.key_dev_devicename), dev_disp_name);
                selectedFragment = new DashDetails();
                selectedFragment.setArguments(args);
                return selectedFragment;
            }
        }else{
            // For rows built by getDeviceMatrixCursor, bus_total holds the source dev_name column,
            // which becomes the device name handed to the details page.
            String deviceName = cursor.getString(cursor.getColumnIndex("bus_total"));
            args.putString(getString(R.string.key_dev_devicename), deviceName);
            selectedFragment = new DeviceDetailsFragmentV11();
            selectedFragment.setArguments(args);
            return selectedFragment;
        }

    }
}
