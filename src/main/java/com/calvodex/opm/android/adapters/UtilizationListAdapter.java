/*
 * Shows one row per JSONArray with a device name, a percentage and a horizontal bar whose length
 * and color follow that percentage. getView inflates layout_util_items only when there is no
 * recycled view and keeps a ViewHolder in its tag. addUtilViews then reads element 0 as the name
 * and element 4 as an integer percentage. getStatus turns the percentage into a color from
 * OPMDelegate's defaultColors.
 */
package com.calvodex.opm.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

class UtilizationListAdapter extends ArrayAdapter<JSONArray> {

    private ArrayList<JSONArray> utilValues;
    Activity activity;

    UtilizationListAdapter(Context context, int resource, Activity activity, ArrayList<JSONArray> util_values) {
        super(context, resource, util_values);
        this.activity = activity;
        this.utilValues = util_values;
    }

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
        holder.availPercentage = (TextView) convertView.findViewById(R.id.avail_percentage);
        holder.availBar = (TextView) convertView.findViewById(R.id.avail_bar);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_util_items,null);
            convertView.setTag(initHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        JSONArray rowArray = utilValues.get(position);
        try {
            addUtilViews(rowArray.getString(0),Integer.parseInt(rowArray.getString(4)),holder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void addUtilViews(String deviceName, int value, ViewHolder holder) {
        // widthPixels/200 is integer division done before boxing, so a screen 1080 pixels wide
        // gives 5, and a value of 75 then draws a 375-pixel bar.
        Double width_unit = (Double) (Double.valueOf(Resources.getSystem().getDisplayMetrics().widthPixels/200));
        int width = (value*width_unit.intValue()) ;
        Drawable bg = activity.getResources().getDrawable(R.drawable.green_bg);

        String avail_percentage = String.valueOf(value) + " %";
        holder.availPercentage.setText(avail_percentage);
        holder.availBar.setHeight(bg.getIntrinsicHeight());
        // Math.abs keeps the width non-negative when the parsed value is negative.
        holder.availBar.setWidth(Math.abs((width)));
        holder.availBar.setBackgroundColor(getStatus(value));
        holder.deviceName.setText(deviceName);
    }

    /**
     * Values of 80 and above use key "1", 61 to 79 use key "3", and anything lower uses key "5"; a
     * missing key or a bad color string returns 0.
     */
    private int getStatus(int value){
        try {
            if (value >= 80) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"));// critical
            } else if (value>60 && value<80) {
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"));// attention
            }else{
                return Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"));
            }
        }catch (Exception ignored){
            return 0;
        }
    }

    public class ViewHolder {
        TextView deviceName = null;
        TextView availPercentage = null;
        TextView availBar = null;
    }
}
