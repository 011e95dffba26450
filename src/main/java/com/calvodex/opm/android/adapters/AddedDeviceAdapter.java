/*
 * Binds each cursor row to a list item showing a name and one of two icons, checked or unchecked.
 * newView inflates the row layout. bindView then reaches the row's widgets through a holder and
 * picks the icon and label from the added_device_type, added_device_name, dev_name and
 * dev_disp_name columns. The constructor stores the given fragment next to the cursor.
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
import com.calvodex.opm.android.fragments.DeviceDashBoardFragment;

public class AddedDeviceAdapter extends CursorAdapter {



    DeviceDashBoardFragment deviceDashBoardFragment;




    public AddedDeviceAdapter(Context context, Cursor c, DeviceDashBoardFragment deviceDashBoardFragment) {
        // Passing false turns off CursorAdapter's auto-requery mode.
        super(context, c, false);
        this.deviceDashBoardFragment = deviceDashBoardFragment;
    }







    /**
     * Groups the three widgets that bindView sets; each field stays null until initViews fills it.
     */
    public static class AddedDeviceHolder {
        TextView deviceName = null;
        ImageView addChecked = null;
        ImageView addUnChecked = null;
    }

    /**
     * Looks up each widget by id in the inflated row; if the row lacks an id, that field stays
     * null and bindView fails when it uses it.
     */
    private AddedDeviceHolder initViews(View rowItem) {
        AddedDeviceHolder  holder = new AddedDeviceHolder();
        holder.deviceName = rowItem.findViewById(R.id.device_name);
        holder.addChecked = rowItem.findViewById(R.id.add_device_checked);
        holder.addUnChecked = rowItem.findViewById(R.id.add_device_unchecked);
        return holder;
    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // A holder already tagged on the row is reused; otherwise one is built afresh from the
        // row's views.
        AddedDeviceHolder holder = (AddedDeviceHolder) view.getTag() ;

        if(holder == null) {
            holder = initViews(view);
        }
        // dev_name is the default label; only the Add Device branches and a null type switch it to
        // dev_disp_name.
        String deviceName =  cursor.getString(cursor.getColumnIndex("dev_name"));

        String addedDeviceDisplayName = cursor.getString(cursor.getColumnIndex("added_device_name"));
        String deviceType = cursor.getString(cursor.getColumnIndex("added_device_type"));
        // Add Device only checks whether added_device_name is null, while Add Category needs
        // exactly "true" or "false"; e.g. type "Add Category" with "false" gives the unchecked
        // icon and keeps dev_name.
        if(deviceType != null) {
           if(addedDeviceDisplayName == null && deviceType.equals("Add Device")) {
               holder.addUnChecked.setVisibility(View.VISIBLE);
               holder.addChecked.setVisibility(View.GONE);
               deviceName =  cursor.getString(cursor.getColumnIndex("dev_disp_name"));
           } else if(addedDeviceDisplayName != null && deviceType.equals("Add Device")) {
               holder.addUnChecked.setVisibility(View.GONE);
               holder.addChecked.setVisibility(View.VISIBLE);
               deviceName = cursor.getString(cursor.getColumnIndex("dev_disp_name"));

           } else if(addedDeviceDisplayName != null && addedDeviceDisplayName.equals("true") && deviceType.equals("Add Category")) {
               holder.addUnChecked.setVisibility(View.GONE);
               holder.addChecked.setVisibility(View.VISIBLE);

           } else if(addedDeviceDisplayName != null && addedDeviceDisplayName.equals("false") && deviceType.equals("Add Category")) {
               holder.addUnChecked.setVisibility(View.VISIBLE);
               holder.addChecked.setVisibility(View.GONE);
           } else {
               // Every other case, such as Add Category with a null added_device_name or an
               // unlisted type, shows the checked icon with dev_name.
               holder.addUnChecked.setVisibility(View.GONE);
               holder.addChecked.setVisibility(View.VISIBLE);
           }
        }else {
            // With no type, the row shows as not added: unchecked icon, dev_disp_name label.
            holder.addUnChecked.setVisibility(View.VISIBLE);
            holder.addChecked.setVisibility(View.GONE);
            deviceName =  cursor.getString(cursor.getColumnIndex("dev_disp_name"));
        }

        holder.deviceName.setText(deviceName);


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_added_deivce_list, null);
        return v;
    }

    public static class HeaderHolder {
        TextView headerView = null;
    }

    private HeaderHolder initHeaderViews(View rowItem) {
        HeaderHolder holder = new HeaderHolder();
        holder.headerView = rowItem.findViewById(R.id.header_view);
        return holder;
    }

}
