/*
 * Renders a list of availability rows, each drawn from one JSONObject whose keys are period labels
 * and whose integer values are percentages. getView reuses a row view through its tagged
 * ViewHolder. For each key it then sets the label, a "N %" text and a bar whose width setWidth
 * scales with the percentage. Row click listeners are cleared, so rows do nothing when tapped.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.AvailabilityBottomSheetFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailGraphAdapter extends ArrayAdapter<JSONObject> {
    ArrayList<JSONObject> availValues;
    AvailabilityBottomSheetFragment availabilityBottomSheetFragment;
    int position;

    public AvailGraphAdapter(Context context, int layoutResourceId, ArrayList<JSONObject> availValues, AvailabilityBottomSheetFragment availabilityBottomSheetFragment, int padding){
        super(context, R.layout.layout_avail_graph_items, availValues);
        this.availabilityBottomSheetFragment = availabilityBottomSheetFragment;
        this.availValues = availValues;
        this.position = padding;
    }

    /**
     * A new row is inflated and tagged only when convertView is null; a recycled row already
     * carries its holder, and the holder is read back from the tag either way.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_avail_graph_items, null);
            holder = initHolder(convertView);
            convertView.setTag(holder);
        }

        JSONObject availObject = availValues.get(position);
        holder = (ViewHolder) convertView.getTag();
        // Every key writes into the same holder views, so for an object with several keys only the
        // last key read stays visible. A value that getInt cannot read as an int throws
        // JSONException, which is logged, and that key is skipped.
        Iterator<String> at = availObject.keys();
        while (at.hasNext()) {
            try {
                String ss = at.next();
                int ans = availObject.getInt(ss);
                String val = String.valueOf(ans);
                String perc = val + " %";
                setWidth(ans, holder, perc, ss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        convertView.setOnClickListener(null);

        return convertView;
    }

    private ViewHolder initHolder(View view){
        ViewHolder holder = new ViewHolder();

        holder.timePeriod = view.findViewById(R.id.time);
        holder.availPercentage = view.findViewById(R.id.avail_percentage);
        holder.lastView = view.findViewById(R.id.last_view);
        holder.availBar = view.findViewById(R.id.avail_bar);

        return holder;
    }

    /*To set width according to the obtained availability*/

    private void setWidth(int check, ViewHolder holder, String perc, String s) {

        // Uses the system display metrics. The screen width is divided by 200 in integer
        // arithmetic before multiplying, so on a 1080-pixel screen each percent is 5 pixels and 80
        // gives a 400-pixel bar. The bar is 10 dp tall, which is 30 pixels at density 3, and
        // Math.abs turns a negative value into a positive width.
        int s_width_pixels=Resources.getSystem().getDisplayMetrics().widthPixels;
        float scale=Resources.getSystem().getDisplayMetrics().density;
        Double doubleVal = (double) (check * (s_width_pixels/200));
        holder.availBar.setHeight((int)(10 * scale));
        holder.availBar.setWidth(Math.abs(doubleVal.intValue()));
        holder.availBar.setBackgroundColor(Color.parseColor("#93E8A1"));
        holder.availPercentage.setText(perc);
        holder.timePeriod.setText(s);

    }

    public class ViewHolder {
        TextView timePeriod = null;
        TextView availPercentage = null;
        TextView availBar = null;
        LinearLayout lastView = null;
    }
}
