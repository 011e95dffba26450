/*
 * Binds dashboard grid tiles from a cursor, treating rows with group_type "Add Category" as
 * category tiles and all other rows as device tiles. bindView fills the views through
 * setCategoryData or setDeviceData and tags the star icon with the favourite flag, group type and
 * catg_type. Clicking the star reads those tags, flips the flag, and updates the category or
 * added-device table through the ContentResolver. For device tiles it then restarts loader 0 on
 * the owning fragment so the grid requeries. Severity codes 1 to 5 map to label text in
 * getSeverity and to drawables in setDeviceStatusIndicator.
 */
package com.calvodex.opm.android.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.DeviceDashBoardFragmentV11;
import com.calvodex.opm.android.fragments.FavouriteDashBoard;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.OPMUtilV11;

public class DashGridAdapterV11 extends CursorAdapter {
    Context context;
    /**
     * Fragment that owns the grid. The click handler restarts its loader with the fragment itself
     * as callbacks, so it must be a DeviceDashBoardFragmentV11 or a FavouriteDashBoard.
     */
    BaseFragment deviceDashBoardFragment;
    String deviceCount, alarmCount, severity, totalDownCount;

    /**
     * autoRequery is false, so the adapter never requeries its cursor by itself.
     */
    public DashGridAdapterV11(Context context, Cursor cursor, BaseFragment deviceDashBoardFragment) {
        super(context, cursor, false);
        this.context = context;
        this.deviceDashBoardFragment = deviceDashBoardFragment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Uses the holder stored as the view's tag if there is one, else builds one from the
        // view's ids.
        GridHolder holder = (GridHolder) view.getTag();
        if (holder == null) {
            holder = initViewHolder(view);
        }
        final String category = cursor.getString(cursor.getColumnIndex("catg_type"));
        String displayName = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
        String isFav = cursor.getString(cursor.getColumnIndex("catg_fav"));
        String infoMsg = cursor.getString(cursor.getColumnIndex("group_type"));
        // "Add Category" rows are labelled with catg_disp_name and filled with category counts;
        // other rows are labelled with catg_type and filled with device details. group_type must
        // be non-null for this comparison.
        if (infoMsg.equals("Add Category")) {
            holder.categoryName.setText(displayName);
            setCategoryData(cursor, holder);
        } else {
            holder.categoryName.setText(category);
            setDeviceData(cursor, holder);
        }

        // Only "true", in any case, parses as true; null and other text mean not favourite.
        boolean isfav = Boolean.parseBoolean(isFav);
        // State goes in the plain tag and the group type and catg_type in keyed tags. The listener
        // reads them when clicked, not when attached, so a reused view always acts on its latest
        // row.
        holder.favIcon.setTag(isfav);
        holder.favIcon.setTag(R.id.fav_icon, infoMsg);
        holder.favIcon.setTag(R.layout.layout_dash_grid_items_v11, category);
        if (isfav)
            holder.favIcon.setImageResource(R.drawable.ic_fav);
        else
            holder.favIcon.setImageResource(R.drawable.ic_unfav);
        // Attached on each bind; a new setOnClickListener call replaces the previous listener.
        favouriteIconListener(holder);
    }

    /**
     * Device tile: catg_status and dev_ip joined by " | ", a severity label and indicator from
     * bus_catg_cpu, and a line with the device's alarm count.
     */
    private void setDeviceData(Cursor cursor, GridHolder holder) {
        String deviceName = cursor.getString(cursor.getColumnIndex("catg_type"));
        String severityValue = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
        String deviceCount = cursor.getString(cursor.getColumnIndex("catg_status"));
        String deviceType = cursor.getString(cursor.getColumnIndex("dev_ip"));
        // A null bus_catg_cpu skips both severity updates; a present value must be a plain integer
        // for Integer.parseInt.
        if (severityValue != null) {
            setDeviceStatusIndicator(Integer.parseInt(severityValue), holder);
            holder.dashSeverity.setText(getSeverity(Integer.parseInt(severityValue)));
        }
        holder.deviceAlarmCount.setText(deviceCount + " | " + deviceType);
        holder.deviceAlarmCount.setVisibility(View.VISIBLE);
        holder.dashCategoryView.setVisibility(View.GONE);
        // Runs the alarm loader for this catg_type synchronously, counts its rows and closes the
        // cursor. For example, 0 rows produce "0 " plus the dash_alarm_count string.
        Cursor cursorCount = OPMUtilV11.INSTANCE.getDeviceAlarmCount(deviceName).loadInBackground();
        deviceCount = String.valueOf(cursorCount.getCount());
        cursorCount.close();
        holder.dashMessage.setText(deviceCount + " " + context.getString(R.string.dash_alarm_count));
        // Only the text is cleared; the drawable placed on the right of the down count by
        // setDeviceStatusIndicator remains.
        holder.downCount.setText("");
        holder.dashMessage.setVisibility(View.VISIBLE);
    }

    /**
     * When catg_type equals the all_devices string resource, counts come from the bus_* columns;
     * any other category reads its catg_* columns.
     */
    private void setCategoryData(Cursor cursor, GridHolder holder) {
        String severityValue, deviceCount, alarmCount, totalDownCount;
        if (!cursor.getString(cursor.getColumnIndex("catg_type")).equals(context.getString(R.string.all_devices))) {
            severityValue = cursor.getString(cursor.getColumnIndex("catg_status"));
            deviceCount = cursor.getString(cursor.getColumnIndex("catg_dev_count"));
            alarmCount = cursor.getString(cursor.getColumnIndex("catg_alr_count"));
            totalDownCount = cursor.getString(cursor.getColumnIndex("catg_dwn_count"));

        } else {
            deviceCount = cursor.getString(cursor.getColumnIndex("bus_total"));
            alarmCount = cursor.getString(cursor.getColumnIndex("bus_alarms"));
            totalDownCount = cursor.getString(cursor.getColumnIndex("bus_catg_status"));
            severityValue = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
        }
        // The severity label is updated only when the value holds a digit. For example, "4" gives
        // the down label, and null leaves the previous text.
        if (severityValue != null && severityValue.matches(".*\\d.*")) {
            int severity = Integer.parseInt(severityValue);
            holder.dashSeverity.setText(getSeverity(severity));
        }

        // Clears any device drawable left by a device binding of this recycled view.
        holder.downCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.downCount.setText(totalDownCount);

        // An exact "0" down count picks the clear indicator, and anything else, for example "1",
        // picks critical. totalDownCount must be non-null.
        if (totalDownCount.equals("0")) {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_clear);
        } else {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_critical);
        }

        holder.deviceAlarmCount.setVisibility(View.GONE);
        holder.dashCategoryView.setVisibility(View.VISIBLE);
        holder.catgDeviceCount.setText(deviceCount);
        holder.catgAlarmCount.setText(alarmCount);

        // Checked last so it overrides the indicator above. When both counts are "0", the tile
        // shows the empty indicator, "-" as the down count and "N/A" as severity.
        if (deviceCount.equals("0") && alarmCount.equals("0")) {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_empty);
            holder.downCount.setText("-");
            holder.dashSeverity.setText("N/A");
        }

        holder.dashMessage.setVisibility(View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Uses the constructor's context and a null parent, so no parent layout params are applied
        // to the item's root.
        return LayoutInflater.from(this.context).inflate(R.layout.layout_dash_grid_items_v11, null);
    }

    /**
     * Looks up each child view of the tile by id and keeps it in a new holder.
     */
    private GridHolder initViewHolder(View view) {
        GridHolder holder = new GridHolder();
        holder.categoryName = view.findViewById(R.id.category_name);
        holder.favIcon = view.findViewById(R.id.fav_icon);
        holder.deviceAlarmCount = view.findViewById(R.id.device_alarm_count);
        holder.dashMessage = view.findViewById(R.id.dash_message);
        holder.dashStatusIndicator = view.findViewById(R.id.dash_status_indicator);
        holder.downCount = view.findViewById(R.id.dash_down_count);
        holder.dashSeverity = view.findViewById(R.id.severity);
        holder.dashCategoryView = view.findViewById(R.id.category_dash_layout);
        holder.catgDeviceCount = view.findViewById(R.id.device_count);
        holder.catgAlarmCount = view.findViewById(R.id.alarm_count);
        return holder;
    }

    private void favouriteIconListener(GridHolder viewHolder) {
        viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back catg_type, group_type and the favourite flag that bindView tagged
                // onto the icon.
                String category = (String) viewHolder.favIcon.getTag(R.layout.layout_dash_grid_items_v11);
                String gridAdapterData = (String) viewHolder.favIcon.getTag(R.id.fav_icon);
                boolean mTaskData = (boolean) viewHolder.favIcon.getTag();
                // The written value is the negated flag, so true becomes "false" and false becomes
                // "true". The icon and its tag are switched first to show the new state.
                String fav = String.valueOf(!mTaskData);
                if (mTaskData) {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_unfav);
                    viewHolder.favIcon.setTag(false);

                } else {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_fav);
                    viewHolder.favIcon.setTag(true);
                }
                // Category favourites are only stored. Device favourites are stored and then
                // loader 0 is restarted so the grid reloads.
                if (gridAdapterData.equals("Add Category")) {
                    upDateCategoryData(category, fav);
                } else {
                    updateDeviceData(category, fav);
                    // Fragments other than DeviceDashBoardFragmentV11 are cast straight to
                    // FavouriteDashBoard, which requires the constructor to receive one of these
                    // two types.
                    if (deviceDashBoardFragment instanceof DeviceDashBoardFragmentV11) {
                        DeviceDashBoardFragmentV11 deviceDashBoardFragment = (DeviceDashBoardFragmentV11) DashGridAdapterV11.this.deviceDashBoardFragment;
                        deviceDashBoardFragment.getLoaderManager().restartLoader(0, null, deviceDashBoardFragment);
                    } else {
                        FavouriteDashBoard deviceDashBoardFragment = (FavouriteDashBoard) DashGridAdapterV11.this.deviceDashBoardFragment;
                        deviceDashBoardFragment.getLoaderManager().restartLoader(0, null, deviceDashBoardFragment);
                    }
                }
            }
        });
    }

    /**
     * Updates ADDED_DEV_LIST rows whose added_device_name matches the tile's catg_type, setting
     * added_device_fav to "true" or "false" and writing the same name back.
     */
    private void updateDeviceData(String category, String fav) {
        String selection = "added_device_name =?";
        String args[] = new String[]{category};
        ContentValues cv = new ContentValues();
        cv.put("added_device_name", category);
        cv.put("added_device_fav", fav);
        context.getContentResolver().update(DBContract.ADDED_DEV_LIST, cv, selection, args);

    }

    /**
     * Updates catg_fav for CATG_LISTS_URI rows with a matching catg_type; the category is passed
     * as a "?" argument rather than embedded in the clause.
     */
    private void upDateCategoryData(String category, String fav) {
        ContentValues cv = new ContentValues();
        String selection = "catg_type =?";
        String args[] = new String[]{category};
        cv.put("catg_fav", fav);
        cv.put("catg_type", category);
        context.getContentResolver().update(DBContract.CATG_LISTS_URI, cv, selection, args);
    }

    /**
     * View cache for a tile. Device tiles use deviceAlarmCount and dashMessage, category tiles use
     * dashCategoryView, catgDeviceCount and catgAlarmCount, and both use the rest.
     */
    public class GridHolder {
        TextView categoryName = null;
        ImageView favIcon = null;
        TextView deviceAlarmCount = null;
        TextView dashMessage = null;
        View dashStatusIndicator = null;
        TextView downCount = null;
        TextView dashSeverity = null;
        View dashCategoryView = null;

        TextView catgDeviceCount = null;
        TextView catgAlarmCount = null;

    }

    private String getString(int value) {
        return context.getString(value);
    }

    /**
     * Returns the label string for codes 1 critical, 2 trouble, 3 attention, 4 down and 5 clear,
     * and "" for any other code.
     */
    private String getSeverity(int severity) {
        switch (severity) {
            case 5:
                return getString(R.string.alarm_status_clear);
            case 4:
                return getString(R.string.alarms_status_down);
            case 3:
                return getString(R.string.alarms_status_attention);
            case 2:
                return getString(R.string.alarms_status_trouble);
            case 1:
                return getString(R.string.alarms_status_critical);
            default:
                return "";
        }
    }

    /**
     * Sets a label background and a right-hand device drawable for codes 1 to 5. Other codes leave
     * both at 0, which removes the background and shows no compound drawable.
     */
    private void setDeviceStatusIndicator(int severity, GridHolder holder) {
        int indicator = 0;
        int drawableInt = 0;
        switch (severity) {
            case 5:
                indicator = R.drawable.ic_label_clear;
                drawableInt = R.drawable.ic_device_clear;
                break;
            case 4:
                indicator = R.drawable.ic_label_down;
                drawableInt = R.drawable.ic_device_down;
                break;
            case 3:
                indicator = R.drawable.ic_label_attention;
                drawableInt = R.drawable.ic_device_attention;
                break;
            case 2:
                drawableInt = R.drawable.ic_device_trouble;
                indicator = R.drawable.ic_label_trouble;
                break;
            case 1:
                indicator = R.drawable.ic_label_critical;
                drawableInt = R.drawable.ic_device_critical;
                break;

        }
        holder.dashStatusIndicator.setBackgroundResource(indicator);
        holder.downCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableInt, 0);
    }
}
