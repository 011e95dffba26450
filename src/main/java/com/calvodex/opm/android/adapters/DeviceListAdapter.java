/*
 * Binds device rows from a cursor into list items showing dev_disp_name, a status icon chosen from
 * numeric_status, and dev_ip with dev_type joined by " | ". newView inflates each item, bindView
 * fills it, and setAlarmStatus maps the status text to a drawable.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.calvodex.opm.R;

public class DeviceListAdapter extends CursorAdapter {
    String category = null;
    Context context;

    /**
     * false as autoRequery means the adapter does not requery its cursor on its own.
     */
    public DeviceListAdapter(Context context, Cursor cursor) {
        super(context, cursor, false);
        this.context = context;

    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder comes from the view's tag when set, otherwise from fresh findViewById
        // lookups.
        DeviceListHolder holder = (DeviceListHolder) view.getTag();
        if (holder == null) {
            holder = initViewHolder(view);
        }

        String displayName = cursor.getString(cursor.getColumnIndex("dev_disp_name"));
        holder.deviceName.setText(displayName);

        // A null numeric_status skips setAlarmStatus and leaves the icon empty on this view.
        String alarmStatus = cursor.getString(cursor.getColumnIndex("numeric_status"));
        if (alarmStatus != null)
            setAlarmStatus(holder, alarmStatus);
        else
            holder.deviceStatus.setImageDrawable(null);


        String deviceIp = cursor.getString(cursor.getColumnIndex("dev_ip"));
        String type = cursor.getString(cursor.getColumnIndex("dev_type"));

        // A null dev_ip or dev_type shows as the text "null" through string concatenation.
        holder.deviceIpType.setText(deviceIp + " | " + type);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Inflated with the constructor's context and no parent view, so no parent layout params
        // are applied.
        return LayoutInflater.from(this.context).inflate(R.layout.layout_device_list_item, null);
    }


    private DeviceListHolder initViewHolder(View view) {
        DeviceListHolder holder = new DeviceListHolder();
        holder.deviceName = view.findViewById(R.id.mon_disp_name);
        holder.deviceStatus = view.findViewById(R.id.mon_status);
        holder.deviceIpType = view.findViewById(R.id.mon_ip_address_type);
        return holder;
    }

    public static class DeviceListHolder {
        TextView deviceName = null;
        ImageView deviceStatus = null;
        TextView deviceIpType = null;
    }

    /**
     * Compares the status text exactly: "1" critical, "2" trouble, "3" attention, "4" down. Any
     * other text, including "5" or " 3", shows the clear icon.
     */
    private void setAlarmStatus(DeviceListHolder holder, String status) {
        if (status.equals("3")) {
            holder.deviceStatus.setImageResource(R.drawable.ic_attention);
        } else if (status.equals("4")) {
            holder.deviceStatus.setImageResource(R.drawable.ic_down);
        } else if (status.equals("2")) {
            holder.deviceStatus.setImageResource(R.drawable.ic_trouble);
        } else if (status.equals("1")) {
            holder.deviceStatus.setImageResource(R.drawable.ic_critical);
        } else {
            holder.deviceStatus.setImageResource(R.drawable.ic_clear);
        }

    }
}
