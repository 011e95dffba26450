/*
 * Shows availability as a list of horizontal bars for the device details fragment, with one row
 * per JSONObject. getView reuses rows through a ViewHolder kept in the view tag and reads each key
 * of the row's object as a time label with an integer percentage. setWidth sizes the bar from the
 * screen width, so 100 percent spans about half the screen.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.DeviceDetailsFragmentV11;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailGraphAdapterV11 extends ArrayAdapter<JSONObject> {
    DeviceDetailsFragmentV11 detailsFragment=null;
    int position=0;
    public AvailGraphAdapterV11(Context context, int resource,
                                ArrayList<JSONObject> availValues, DeviceDetailsFragmentV11 detailsFragment, int position) {
        super(context, R.layout.layout_avail_graph_items_v11, availValues);
        this.detailsFragment=detailsFragment;
        this.availValues = availValues;
        this.position=position;
    }

    ArrayList<JSONObject> availValues = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse; its holder is stored
        // in the tag.
        if(convertView==null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_avail_graph_items_v11, null);
            ViewHolder holder=initHolder(convertView);
            convertView.setTag(holder);
        }

        JSONObject val = availValues.get(position);
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Each key rewrites the same views, so with several keys the last one processed stays on
        // screen. A value that is not an integer is logged and skipped.
        Iterator<String> availKeys = val.keys();
        while (availKeys.hasNext()) {
            try {
                String key = availKeys.next();
                int value=val.getInt(key);
                setWidth(value,holder,String.valueOf(value), key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Set in both branches because recycled rows keep the visibility from their previous
        // position.
        if((position == availValues.size() - 1)) {
            holder.lastView.setVisibility(View.VISIBLE);
        }else{
            holder.lastView.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(null);
        return convertView;
    }
    private ViewHolder initHolder(View convertView){
        ViewHolder holder=new ViewHolder();
        holder.timePeriod=(TextView)convertView.findViewById(R.id.time);
        holder.availPercentage=(TextView)convertView.findViewById(R.id.avail_percentage);
        holder.lastView=(LinearLayout)convertView.findViewById(R.id.last_view);
        holder.availBar=(TextView)convertView.findViewById(R.id.avail_bar);
        return holder;
    }
    /**
     * The width is deviceWidth / 200 in integer division, times the value. For example, 1080 px
     * gives 5, so 80 gives 400 px. Math.abs turns a negative product into a positive width. The
     * height comes from the green_bg drawable.
     */
    private void setWidth(int value,ViewHolder holder,String percentage, String time){
        DisplayMetrics dm = new DisplayMetrics();
        detailsFragment.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        double widthPercentage = deviceWidth / 200;
        int percentageValue = value;
        Double screenWidth = widthPercentage * percentageValue;

        Drawable d = detailsFragment.getResources().getDrawable(
                R.drawable.green_bg);
        int height=d.getIntrinsicHeight();

        holder.availBar.setHeight(height);
        holder.availBar.setWidth(Math.abs(screenWidth.intValue()));

        holder.availBar.setBackgroundResource(R.color.ics_blue);
        holder.availPercentage.setText(percentage + " %");
        holder.timePeriod.setText(time);
    }
    public class ViewHolder{
        TextView timePeriod=null;
        TextView availPercentage=null;
        TextView availBar=null;
        LinearLayout lastView=null;
    }

}
