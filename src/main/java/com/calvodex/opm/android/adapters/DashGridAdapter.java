/*
 * Fills the dashboard grid from a cursor in which each row is either a category tile (group_type
 * equal to "Add Category") or a device tile. bindView looks up the tile's views and passes the row
 * to setCategoryData or setDeviceData. It then stores the favourite state, group type and
 * catg_type value as tags on the star icon. A click on that icon flips the stored state and writes
 * it back through the ContentResolver; for device tiles it also restarts loader 0 on the owning
 * fragment so the grid requeries. getSeverity and setDeviceStatusIndicator turn severity codes 1
 * to 5 into labels and indicator drawables.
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
import com.calvodex.opm.android.fragments.DeviceDashBoardFragment;
import com.calvodex.opm.android.fragments.FavouriteDashBoard;
import com.calvodex.opm.android.persistence.DBContract;
import com.calvodex.opm.android.utils.OPMUtil;

public class DashGridAdapter extends CursorAdapter {
    Context context;
    /**
     * Owning fragment, used by the favourite click handler as both LoaderManager owner and loader
     * callbacks, so it must be a DeviceDashBoardFragment or a FavouriteDashBoard.
     */
    BaseFragment deviceDashBoardFragment;
    String deviceCount, alarmCount, severity, totalDownCount;

    /**
     * Passing false as autoRequery means the adapter does not requery its cursor on its own.
     */
    public DashGridAdapter(Context context, Cursor cursor, BaseFragment deviceDashBoardFragment) {
        super(context, cursor, false);
        this.context = context;
        this.deviceDashBoardFragment = deviceDashBoardFragment;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is taken from the view's tag when present and otherwise built by findViewById
        // lookups.
        GridHolder holder = (GridHolder) view.getTag();
        if (holder == null) {
            holder = initViewHolder(view);
        }
        final String category = cursor.getString(cursor.getColumnIndex("catg_type"));
        String displayName = cursor.getString(cursor.getColumnIndex("catg_disp_name"));
        String isFav = cursor.getString(cursor.getColumnIndex("catg_fav"));
        String infoMsg = cursor.getString(cursor.getColumnIndex("group_type"));
        // group_type decides the tile kind: "Add Category" rows show catg_disp_name and category
        // counts, and any other value shows catg_type itself with device details. Every row must
        // carry a non-null group_type for this equals call.
        if (infoMsg.equals("Add Category")) {
            holder.categoryName.setText(displayName);
            setCategoryData(cursor, holder);
        } else {
            holder.categoryName.setText(category);
            setDeviceData(cursor, holder);
        }

        // Boolean.parseBoolean gives true only for "true", ignoring case, so null or any other
        // text counts as not favourite.
        boolean isfav = Boolean.parseBoolean(isFav);
        // The untagged slot holds the Boolean favourite state, and two keyed slots hold the group
        // type and catg_type. The click handler reads these tags at click time, so a recycled view
        // acts on the row it was last bound to.
        holder.favIcon.setTag(isfav);
        holder.favIcon.setTag(R.id.fav_icon, infoMsg);
        holder.favIcon.setTag(R.layout.layout_dash_grid_items, category);
        if (isfav)
            holder.favIcon.setImageResource(R.drawable.ic_fav);
        else
            holder.favIcon.setImageResource(R.drawable.ic_unfav);
        // Each bind replaces the icon's click listener, since setOnClickListener keeps only the
        // latest one.
        favouriteIconListener(holder);
    }

    /**
     * Device tile: shows catg_status and dev_ip joined by " | ", a severity label and indicator
     * from bus_catg_cpu, and a message counting the device's alarms.
     */
    private void setDeviceData(Cursor cursor, GridHolder holder) {
        String deviceName = cursor.getString(cursor.getColumnIndex("catg_type"));
        String severityValue = cursor.getString(cursor.getColumnIndex("bus_catg_cpu"));
        String deviceCount = cursor.getString(cursor.getColumnIndex("catg_status"));
        String deviceType = cursor.getString(cursor.getColumnIndex("dev_ip"));
        // Severity is applied only when bus_catg_cpu is present, and the value must then be a
        // plain integer for Integer.parseInt.
        if (severityValue != null) {
            setDeviceStatusIndicator(Integer.parseInt(severityValue), holder);
            holder.dashSeverity.setText(getSeverity(Integer.parseInt(severityValue)));
        }
        holder.deviceAlarmCount.setText(deviceCount + " | " + deviceType);
        holder.deviceAlarmCount.setVisibility(View.VISIBLE);
        holder.dashCategoryView.setVisibility(View.GONE);
        // The alarm count is the row count of a cursor loaded synchronously with loadInBackground
        // for this catg_type, and the cursor is closed once counted. For example, a 3-row cursor
        // gives "3 " followed by the dash_alarm_count string.
        Cursor cursorCount = OPMUtil.INSTANCE.getDeviceAlarmCount(deviceName).loadInBackground();
        deviceCount = String.valueOf(cursorCount.getCount());
        cursorCount.close();
        holder.dashMessage.setText(deviceCount + " " + context.getString(R.string.dash_alarm_count));
        // The down count text is cleared, but the device drawable set by setDeviceStatusIndicator
        // stays on its right edge.
        holder.downCount.setText("");
        holder.dashMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Category tile: the tile whose catg_type equals the all_devices string resource takes its
     * numbers from the bus_* columns, and any other category takes them from its own catg_*
     * columns.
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
        // The label is set only when the value contains at least one digit. For example, "1" gives
        // the critical label, while null or "" leave the text unchanged.
        if (severityValue != null && severityValue.matches(".*\\d.*")) {
            int severity = Integer.parseInt(severityValue);
            holder.dashSeverity.setText(getSeverity(severity));
        }

        // Removes any device drawable that setDeviceStatusIndicator left on a recycled view, since
        // category tiles show only a number here.
        holder.downCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.downCount.setText(totalDownCount);

        // Indicator rule: a down count of exactly "0" shows clear, and any other text, such as
        // "2", shows critical. totalDownCount must be non-null here.
        if (totalDownCount.equals("0")) {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_clear);
        } else {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_critical);
        }


        holder.deviceAlarmCount.setVisibility(View.GONE);
        holder.dashCategoryView.setVisibility(View.VISIBLE);
        holder.catgDeviceCount.setText(deviceCount);
        holder.catgAlarmCount.setText(alarmCount);

        // An empty category overrides the choices above. With device and alarm counts "0" and "0",
        // the indicator becomes empty, the down count "-" and the severity "N/A", even when the
        // down count already gave clear.
        if (deviceCount.equals("0") && alarmCount.equals("0")) {
            holder.dashStatusIndicator.setBackgroundResource(R.drawable.ic_label_empty);
            holder.downCount.setText("-");
            holder.dashSeverity.setText("N/A");
        }

        holder.dashMessage.setVisibility(View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflates with the constructor's context and no parent, so the grid does not supply
        // layout params for the item's root.
        return LayoutInflater.from(this.context).inflate(R.layout.layout_dash_grid_items, null);
    }

    /**
     * Builds a holder by looking up each child view by id in the inflated tile.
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
                // The three tags written in bindView give the row's catg_type, its group_type and
                // the current favourite state.
                String category = (String) viewHolder.favIcon.getTag(R.layout.layout_dash_grid_items);
                String gridAdapterData = (String) viewHolder.favIcon.getTag(R.id.fav_icon);
                boolean mTaskData = (boolean) viewHolder.favIcon.getTag();
                // fav is the new state as text: a current true writes "false" and a current false
                // writes "true". The icon and tag are flipped to match before the database write.
                String fav = String.valueOf(!mTaskData);
                if (mTaskData) {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_unfav);
                    viewHolder.favIcon.setTag(false);

                } else {
                    viewHolder.favIcon.setImageResource(R.drawable.ic_fav);
                    viewHolder.favIcon.setTag(true);
                }
                // Category rows are only written. Device rows are written and then loader 0 is
                // restarted with the fragment as its callbacks so the grid reloads.
                if (gridAdapterData.equals("Add Category")) {
                    upDateCategoryData(category, fav);
                } else {
                    updateDeviceData(category, fav);
                    // Any fragment that is not a DeviceDashBoardFragment is cast to
                    // FavouriteDashBoard, so the constructor must receive one of the two.
                    if (deviceDashBoardFragment instanceof DeviceDashBoardFragment) {
                        DeviceDashBoardFragment deviceDashBoardFragment = (DeviceDashBoardFragment) DashGridAdapter.this.deviceDashBoardFragment;
                        deviceDashBoardFragment.getLoaderManager().restartLoader(0, null, deviceDashBoardFragment);
                    } else {
                        FavouriteDashBoard deviceDashBoardFragment = (FavouriteDashBoard) DashGridAdapter.this.deviceDashBoardFragment;
                        deviceDashBoardFragment.getLoaderManager().restartLoader(0, null, deviceDashBoardFragment);
                    }
                }
            }
        });
    }

    /**
     * Sets added_device_fav on every ADDED_DEV_LIST row whose added_device_name equals the tile's
     * catg_type; the name column is rewritten with the same value.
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
     * Sets catg_fav on CATG_LISTS_URI rows whose catg_type matches. The category is bound through
     * "?" as a selection argument rather than pasted into the clause.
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
     * Caches the tile's views. deviceAlarmCount and dashMessage serve device tiles, and
     * dashCategoryView, catgDeviceCount and catgAlarmCount serve category tiles; the rest are
     * shared.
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
     * Maps severity codes to label strings: 1 critical, 2 trouble, 3 attention, 4 down and 5
     * clear; any other code gives "".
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
     * For codes 1 to 5, sets the label background and the device drawable to the right of the down
     * count. For any other code both stay 0, which clears the background and leaves no compound
     * drawable.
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
